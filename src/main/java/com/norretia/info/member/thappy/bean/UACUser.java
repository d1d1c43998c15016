/*
 * Parcelable holding a signed-in user's identity: user ID, token, mobile number, certification and
 * device-change flags, and a nested ImInfoBean. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, and CREATOR uses that constructor to rebuild instances.
 * toString serializes the object to JSON with Gson.
 */
package com.norretia.info.member.thappy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 用户身份
 */
public class UACUser implements Parcelable {
    public String userId;
    public String token;
    /**
     * 是否经过实名认证
     */
    public boolean certificated;
    /** 手机号*/
    public String mobile;
    /**
     * 设备是否变更
     */
    public boolean deviceChanged;

    private ImInfoBean imInfo;

    public UACUser(){

    }

    /**
     * The read order must match writeToParcel field by field; a swapped pair would put the token
     * into userId, for example.
     */
    protected UACUser(Parcel in) {
        userId = in.readString();
        token = in.readString();
        // Booleans travel as a byte, 1 for true and 0 for false.
        certificated = in.readByte() != 0;
        mobile = in.readString();
        deviceChanged = in.readByte() != 0;
        // ImInfoBean's class loader lets the Parcel find that class; a null imInfo written by
        // writeParcelable reads back as null.
        imInfo = in.readParcelable(ImInfoBean.class.getClassLoader());
    }

    public static final Creator<UACUser> CREATOR = new Creator<UACUser>() {
        @Override
        public UACUser createFromParcel(Parcel in) {
            return new UACUser(in);
        }

        @Override
        public UACUser[] newArray(int size) {
            return new UACUser[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isCertificated() {
        return certificated;
    }

    public void setCertificated(boolean certificated) {
        this.certificated = certificated;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isDeviceChanged() {
        return deviceChanged;
    }

    public void setDeviceChanged(boolean deviceChanged) {
        this.deviceChanged = deviceChanged;
    }

    public ImInfoBean getImInfo() {
        return imInfo;
    }

    public void setImInfo(ImInfoBean imInfo) {
        this.imInfo = imInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(token);
        dest.writeByte((byte) (certificated ? 1 : 0));
        dest.writeString(mobile);
        dest.writeByte((byte) (deviceChanged ? 1 : 0));
        dest.writeParcelable(imInfo, flags);
    }

    @Override
    public String toString() {
        // Gson skips static fields such as CREATOR and by default omits null fields, e.g.
        // {"userId":"7","token":"t","certificated":false,"deviceChanged":false}.
        return new Gson().toJson(this);
    }
}
