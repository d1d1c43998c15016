package com.norretia.info.member.thappy.bean;

/**
 * The real-name record of the signed-in user, built by Gson from the data of GET /mobile/user.
 */
public class UACUserInfo {
    private String name;
    private String mobile;
    /** key of SDKConstants.SEX_TYPE */
    private String gender;
    /** key of SDKConstants.CARD_TYPE, "0" = ID card */
    private String certificateType;
    private String certificateCode;
    /** pinyin of the surname */
    private String firstName;
    /** pinyin of the given name */
    private String lastName;
    /** yyyy-MM-dd */
    private String birthday;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public String getCertificateCode() {
        return certificateCode;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getBirthday() {
        return birthday;
    }
}
