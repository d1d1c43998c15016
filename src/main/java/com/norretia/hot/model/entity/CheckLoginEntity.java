/*
 * Write-only request body. Setters fill the user id, device id, device name and login address, and
 * there is no getter, so only serialization of the object reads the values.
 */
package com.norretia.hot.model.entity;

/**
 * Body of the login check (100000018).
 */
public class CheckLoginEntity {
    private String uacUserId;
    private String deviceId;
    private String deviceName;
    private String loginAddress;

    public void setUacUserId(String uacUserId) {
        this.uacUserId = uacUserId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setLoginAddress(String loginAddress) {
        this.loginAddress = loginAddress;
    }
}
