/*
 * Stand-in for the Baidu location SDK's BDAbstractLocationListener: what LocationClient calls with
 * each location it delivers.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
