/*
 * Static configuration shared across the SDK: endpoint URLs built from BaseUrl, server result
 * codes, login and register type numbers, verification code types, broadcast actions, stored key
 * names and lookup maps. It also holds mutable runtime values, such as deviceId, which
 * BaseActivity writes. The endpoint fields are computed once, at class initialization, from
 * BaseUrl. Changing BaseUrl alone does not change them; reSetUrls must then rebuild them.
 */
package com.norretia.info.member.thappy.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 静态常量类
 */
public class SDKConstants {

    //环境配置
    public static final String RELEASE_URL = "https://service.example";
    public static final String DEBUG_URL = "http://203.0.113.10";

    /**
     * To switch environments, assign this and then call reSetUrls.
     */
    public static String BaseUrl = RELEASE_URL;

    /**
     * Concatenated once at class initialization with the BaseUrl value at that time.
     */
    public static String REGISTERATION = BaseUrl + "/mobile/registration";

    public static String LOGIN_CODE_URL = BaseUrl + "/mobile/registration/code";

    public static String LOGIN_PWD_URL = BaseUrl + "/mobile/registration/password";

    public static String LOGIN_FACE_URL = BaseUrl + "/mobile/registration/veriface";

    public static String LOGIN_TOKEN_URL = BaseUrl + "/mobile/registration/fingerprint";

    public static String GET_VERIFY_CODE = BaseUrl + "/mobile/code";

    public static String AUTHENTICATION = BaseUrl + "/authentication/name";

    public static String RESET_PASSWORD = BaseUrl + "/mobile/password";

    public static String USER_INFO = BaseUrl + "/mobile/user";

    public static String RESET_MOBILE = BaseUrl + "/mobile";

    public static String EDIT_ENGLISH_NAME = BaseUrl + "/authentication/pinyin";

    public static String BINDING_PHONE_NUMBER = BaseUrl + "/mobile/reset";

    public static final String RESULT_TOKEN_TIMEOUT = "92008";

    /**
     * RESULT_TIMES_OUT and FACE_UPPER_LIMIT hold the same code, so a comparison against either one
     * also matches the other.
     */
    public static final String RESULT_TIMES_OUT = "91006";
    /**人脸注册上限*/
    public static final String FACE_UPPER_LIMIT = "91006";
    /**已被注册*/
    public static final String RESULT_FACE_REGISTERED = "92005";

    //注册用途
    public static final class RegisterType{
        //验证码登录
        public static final int REGISTER_TYPE_VERIFY_CODE = 1;
        //密码登录
        public static final int REGISTER_TYPE_PASSWORD = 2;
        //指纹登录
        public static final int REGISTER_TYPE_FINGERPRINT = 3;
        //人脸注册
        public static final int REGISTER_TYPE_FACEID = 4;
        //添加人脸显示
        public static final int REGISTER_TYPE_FACE_DETECT = 5;

    }

    //验证码类型
    public static final class CodeType{
        //登录验证码
        public static final String CODE_LOGIN = "0";
        //忘记密码验证码
        public static final String CODE_FIND_PASSWORD = "1";
        //修改密码验证码
        public static final String CODE_RESET_PASSWORD = "2";
        //修改手机号验证码
        public static final String CODE_RESET_MOBILE = "3";
    }

    //发送广播标记
    public static final String ACTION_LOGIN = "com.norretia.hot.login";
    public static final String ACTION_CERT = "com.norretia.hot.cert";
    public static final String ACTION_RESET_PHONE = "com.norretia.hot.resetphone";
    //找回密码
    public static final String ACTION_FIND_PASSWORD = "com.norretia.hot.findpassword";
    public static final String ACTION_RESET_PASSWORD = "com.norretia.hot.resetpassword";

    //返回值
    public static final int RESULT_OK = 0;
    /**
     * Mutable flag, true by default.
     */
    public static boolean LoginCert = true;

    /**
     * Key names grouped for stored user data.
     */
    public static final class ShareData{
        public static final String SHARE_NAME = "share_data";
        public static final String MOBILE = "mobile";
        public static final String TOKEN = "token";
        public static final String USER_ID = "user_id";
        public static final String CERT = "certificated";
        public static final String LOGIN_MOBILE="login_mobile";
        public static final String AUDIO_COMMAND= "liveness_audio_command";
    }

    /**
     * Double-brace initialization builds an anonymous HashMap subclass; final fixes only the
     * reference, so entries can still be changed. Code "0" maps to an empty string.
     */
    public static final Map<String,String> SEX_TYPE = new HashMap<String,String >()
    {
        {
            put("0","");
            put("1","男");
            put("2","女");
        }
    };

    /**
     * Maps a card type code to its display name.
     */
    public static final Map<String,String> CARD_TYPE = new HashMap<String,String >()
    {
        {
            put("0","身份证");
        }
    };

    /**
     * These numbers equal RegisterType values 1 to 4 for the same login methods.
     */
    public static final int LOGIN_PASSWORD = 2;
    public static final int LOGIN_CODE = 1;
    public static final int LOGIN_FINGERPRINT = 3;
    public static final int LOGIN_FACE = 4;

    /**
     * Runtime settings the host app assigns; they keep these defaults until then.
     */
    public static String HeaderUrl = "";
    public static int defaultHeadRes = 0;
    public static String appId = "";
    /**
     * Null until assigned, so readers must allow for that.
     */
    public static LoginTypeSetting Setting;
    public static final int DEVICE_TYPE = 1;
    public static String deviceType = "1";
    /**
     * Written by BaseActivity once READ_PHONE_STATE is granted.
     */
    public static String deviceId = "";

    /**
     * Rebuilds every endpoint from the current BaseUrl; the paths here must stay the same as the
     * field initializers above.
     */
    public static void reSetUrls() {
        REGISTERATION = BaseUrl + "/mobile/registration";

        LOGIN_CODE_URL = BaseUrl + "/mobile/registration/code";

        LOGIN_PWD_URL = BaseUrl + "/mobile/registration/password";

        LOGIN_FACE_URL = BaseUrl + "/mobile/registration/veriface";

        LOGIN_TOKEN_URL = BaseUrl + "/mobile/registration/fingerprint";

        GET_VERIFY_CODE = BaseUrl + "/mobile/code";

        AUTHENTICATION = BaseUrl + "/authentication/name";

        RESET_PASSWORD = BaseUrl + "/mobile/password";

        USER_INFO = BaseUrl + "/mobile/user";

        RESET_MOBILE = BaseUrl + "/mobile";

        EDIT_ENGLISH_NAME = BaseUrl + "/authentication/pinyin";

        BINDING_PHONE_NUMBER = BaseUrl + "/mobile/reset";
    }
}
