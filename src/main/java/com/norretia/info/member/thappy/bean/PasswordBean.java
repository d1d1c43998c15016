package com.norretia.info.member.thappy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data of the reset-password reply (PUT /mobile/password), handed to the app through the
 * resetpassword broadcast.
 */
public class PasswordBean implements Parcelable {
    public String token;

    public PasswordBean() {
    }

    protected PasswordBean(Parcel in) {
        token = in.readString();
    }

    public static final Creator<PasswordBean> CREATOR = new Creator<PasswordBean>() {
        @Override
        public PasswordBean createFromParcel(Parcel in) {
            return new PasswordBean(in);
        }

        @Override
        public PasswordBean[] newArray(int size) {
            return new PasswordBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
    }
}
