package com.norretia.info.member.thappy.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks of the sign-in screens. The variants that take a Context toast the reason when the
 * check fails; their callers then return without a word.
 */
public class StringUtil {
    /**
     * 11 digits starting with 1. The middle four may be '*': the mobile the server hands back
     * (kept in prefs and put back into the phone field) may come masked, as 138****5678.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{2}[\\d*]{4}\\d{4}$");
    /** The SMS code: 6 digits. */
    private static final Pattern MSG_CODE = Pattern.compile("^\\d{6}$");
    /** 6 to 16 printable ASCII characters without spaces, at least one letter and one digit. */
    private static final Pattern PWD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7E]{6,16}$");

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isMobile(Context context, String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            T.showLong(context, "手机号不能为空，请确认");
            return false;
        }
        if (!MOBILE.matcher(mobile).matches()) {
            T.showLong(context, "手机号格式不正确，请确认");
            return false;
        }
        return true;
    }

    public static boolean isMsgCode(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            T.showLong(context, "验证码不能为空，请确认");
            return false;
        }
        if (!MSG_CODE.matcher(code).matches()) {
            T.showLong(context, "验证码为6位数字，请确认");
            return false;
        }
        return true;
    }

    /** The password rule, without a toast. */
    public static boolean isPwd(String pwd) {
        return pwd != null && PWD.matcher(pwd).matches();
    }

    /** The same as isPwd(String); the text watchers that enable a button use this name. */
    public static boolean isPwdWithoutHint(String pwd) {
        return isPwd(pwd);
    }

    /** The password rule for a new password, with a toast when it fails. */
    public static boolean isPwd(Context context, String pwd) {
        if (!isPwd(pwd)) {
            T.showLong(context, "密码须为6-16位字母和数字的组合，请确认");
            return false;
        }
        return true;
    }

    /** The password typed at sign-in: present, then the same rule. */
    public static boolean isPassword(Context context, String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            T.showLong(context, "密码不能为空，请确认");
            return false;
        }
        return isPwd(context, pwd);
    }
}
