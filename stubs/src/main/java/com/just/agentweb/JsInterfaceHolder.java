// Stand-in for AgentWeb's JavaScript bridge holder (com.just.agentweb.JsInterfaceHolder): adds Java objects
// to the AgentWeb's WebView under a name the page can call.
package com.just.agentweb;

public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObject(String name, Object object);
}
