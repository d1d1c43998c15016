package com.norretia.info.member.thappy.constant;

/**
 * 模块配置
 */
public class LoginTypeSetting {
    /** 是否开启指纹验证 */
    public boolean fingerprint = false;
    /** 是否开启人脸验证 */
    public boolean face = false;
}
