/*
 * Parcels as an empty object: writeToParcel writes no bytes and the Parcel constructor reads none.
 * Because the two match, values written after it in an enclosing parcel still line up when read
 * back.
 */
package com.norretia.info.member.thappy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The imInfo object of a login reply, carried inside UACUser. Nothing reads its content, so it
 * holds no fields.
 */
public class ImInfoBean implements Parcelable {

    public ImInfoBean() {
    }

    protected ImInfoBean(Parcel in) {
    }

    /**
     * Parcelable requires CREATOR to rebuild the object. Here it only makes a new empty instance.
     */
    public static final Creator<ImInfoBean> CREATOR = new Creator<ImInfoBean>() {
        @Override
        public ImInfoBean createFromParcel(Parcel in) {
            return new ImInfoBean(in);
        }

        @Override
        public ImInfoBean[] newArray(int size) {
            return new ImInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
