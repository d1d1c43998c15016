// Stand-in for AgentWeb's web client (com.just.agentweb.DefaultWebClient), written from the app's calls:
// only its rule for links that would open another app is used.
package com.just.agentweb;

public class DefaultWebClient {

    /** What a link to another app (a scheme other than http/https) does: open it, ask, or nothing. */
    public enum OpenOtherPageWays { DERECT, ASK, DISALLOW }
}
