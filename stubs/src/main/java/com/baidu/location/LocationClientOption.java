/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the settings of a location request.
 * The stand-in keeps them; the fix it delivers does not depend on them.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean openGps;
    boolean locationNotify;
    boolean enableSimulateGps;
    boolean isNeedAddress;
    int priority;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setEnableSimulateGps(boolean enable) {
        enableSimulateGps = enable;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }

    public void setPriority(int p) {
        priority = p;
    }
}
