/*
 * Stand-in for the Baidu OCR SDK's AccessToken: the token the OCR licence server grants. The
 * stand-in server never grants one, so no AccessToken is ever made.
 */
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private final String accessToken;

    AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
