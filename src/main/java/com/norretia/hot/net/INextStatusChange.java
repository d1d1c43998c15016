/*
 * Listener interface that receives an integer type whenever the network status changes.
 */
package com.norretia.hot.net;

//观察者注册接口
public interface INextStatusChange {
    void onNetStatusChange(int type);
}
