/*
 * Holds a login-check response together with an optional string code, both changeable through
 * setters without validation. The one-argument constructor leaves code null, and the two-argument
 * constructor sets both fields.
 */
package com.norretia.hot.model.entity;

public class UserInfoEntity {
    private CheckLoginResponseEntity loginResponseEntity;
    private String code;

    public UserInfoEntity(CheckLoginResponseEntity loginResponseEntity) {
        this.loginResponseEntity = loginResponseEntity;
    }

    public CheckLoginResponseEntity getLoginResponseEntity() {
        return loginResponseEntity;
    }

    public void setLoginResponseEntity(CheckLoginResponseEntity loginResponseEntity) {
        this.loginResponseEntity = loginResponseEntity;
    }

    public UserInfoEntity(String code, CheckLoginResponseEntity loginResponseEntity) {
        this.code = code;
        this.loginResponseEntity = loginResponseEntity;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
