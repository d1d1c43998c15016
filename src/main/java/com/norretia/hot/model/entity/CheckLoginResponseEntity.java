/*
 * Holds the login-check reply: a profile object, an error message and two int flags. levelSign is
 * the only top-level value that can be changed. The profile and its nested message settings
 * implement Parcelable, so they can go into an Intent or Bundle and be rebuilt on the other side.
 * Each writeToParcel and its matching Parcel constructor walk the fields in one fixed order, and
 * that order is the whole format.
 */
package com.norretia.hot.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to the login check (100000018): the user's profile, level and message settings.
 */
public class CheckLoginResponseEntity {
    private DataBean data;
    private String errorMsg;
    /**
     * Plain int flags. The outer wrapper is not Parcelable, so only the data object survives being
     * parcelled.
     */
    private int highToNormalAlertFlag;
    private int levelSign;

    public DataBean getData() {
        return data;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getHighToNormalAlertFlag() {
        return highToNormalAlertFlag;
    }

    public int getLevelSign() {
        return levelSign;
    }

    public void setLevelSign(int levelSign) {
        this.levelSign = levelSign;
    }

    public static class DataBean implements Parcelable {
        private String userName;
        private String iconUrl;
        private String userSex;
        private String levelName;
        private String partyId;
        private String userLevel;
        private String email;
        private String birthDate;
        private MessageSetVoBean messageSetVo;

        public DataBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. If a field is added,
         * removed or moved in one place but not the other, every later value lands in the wrong
         * field.
         */
        protected DataBean(Parcel in) {
            userName = in.readString();
            iconUrl = in.readString();
            userSex = in.readString();
            levelName = in.readString();
            partyId = in.readString();
            userLevel = in.readString();
            email = in.readString();
            birthDate = in.readString();
            // The class loader lets the parcel find MessageSetVoBean's CREATOR. A settings object
            // written as null is read back as null.
            messageSetVo = in.readParcelable(MessageSetVoBean.class.getClassLoader());
        }

        /**
         * Parcelable requires this field; the system calls it to rebuild single instances and
         * arrays from a parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Zero because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(userName);
            dest.writeString(iconUrl);
            dest.writeString(userSex);
            dest.writeString(levelName);
            dest.writeString(partyId);
            dest.writeString(userLevel);
            dest.writeString(email);
            dest.writeString(birthDate);
            // flags is passed on so the nested object writes under the same context.
            dest.writeParcelable(messageSetVo, flags);
        }

        public String getUserName() {
            return userName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getUserSex() {
            return userSex;
        }

        public String getLevelName() {
            return levelName;
        }

        /**
         * levelName and email are the only profile fields with setters, so a level change or an
         * edited address can be reflected locally.
         */
        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getPartyId() {
            return partyId;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public MessageSetVoBean getMessageSetVo() {
            return messageSetVo;
        }

        public static class MessageSetVoBean implements Parcelable {
            private String sysMsgFlag;
            private String activityMsgFlag;
            private String stewardMsgFlag;

            public MessageSetVoBean() {
            }

            /**
             * The same rule holds as in the outer class: these three reads must stay in the order
             * of the three writes in writeToParcel.
             */
            protected MessageSetVoBean(Parcel in) {
                sysMsgFlag = in.readString();
                activityMsgFlag = in.readString();
                stewardMsgFlag = in.readString();
            }

            public static final Creator<MessageSetVoBean> CREATOR = new Creator<MessageSetVoBean>() {
                @Override
                public MessageSetVoBean createFromParcel(Parcel in) {
                    return new MessageSetVoBean(in);
                }

                @Override
                public MessageSetVoBean[] newArray(int size) {
                    return new MessageSetVoBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(sysMsgFlag);
                dest.writeString(activityMsgFlag);
                dest.writeString(stewardMsgFlag);
            }

            public String getSysMsgFlag() {
                return sysMsgFlag;
            }

            public String getActivityMsgFlag() {
                return activityMsgFlag;
            }

            public String getStewardMsgFlag() {
                return stewardMsgFlag;
            }
        }
    }
}
