/*
 * Carries token and mobile through a Parcel. writeToParcel and the Parcel constructor must keep
 * the same order, token then mobile, or the two values swap on the receiving side.
 */
package com.norretia.info.member.thappy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data of the reset-phone reply (PUT /mobile), handed to the app through the resetphone
 * broadcast.
 */
public class MobileBean implements Parcelable {
    public String token;
    public String mobile;

    public MobileBean() {
    }

    protected MobileBean(Parcel in) {
        // Reads in the order writeToParcel writes. A null string written comes back as null.
        token = in.readString();
        mobile = in.readString();
    }

    public static final Creator<MobileBean> CREATOR = new Creator<MobileBean>() {
        @Override
        public MobileBean createFromParcel(Parcel in) {
            return new MobileBean(in);
        }

        @Override
        public MobileBean[] newArray(int size) {
            return new MobileBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(mobile);
    }
}
