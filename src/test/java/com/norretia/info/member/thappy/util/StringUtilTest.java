/*
 * Checks the StringUtil input validators. ShadowToast's latest toast text shows what, if anything,
 * a Context variant displayed on failure.
 */
package com.norretia.info.member.thappy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The input rules of the sign-in screens; the Context variants toast why a value fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilTest {
    /**
     * This is passed to the Context variants so that their toasts are recorded by ShadowToast.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mobileIsElevenDigitsFromOneAndMayComeMasked() {
        assertTrue(StringUtil.isMobile(app, "13812345678"));
        // The masked form, with four asterisks in the middle, also counts as a mobile number.
        assertTrue(StringUtil.isMobile(app, "138****5678"));
        // Checked before any failing call, because the latest toast stays set for the rest of the
        // test.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(StringUtil.isMobile(app, ""));
        assertEquals("手机号不能为空，请确认", ShadowToast.getTextOfLatestToast());
        assertFalse(StringUtil.isMobile(app, "1381234567"));
        assertFalse(StringUtil.isMobile(app, "23812345678"));
        // The spaced 3-4-4 form fails, so the spaces must be removed before the check.
        assertFalse(StringUtil.isMobile(app, "138 1234 5678"));
        // Only the latest toast is read, so this confirms the format message for the last failing
        // case only.
        assertEquals("手机号格式不正确，请确认", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsCodeIsSixDigits() {
        assertTrue(StringUtil.isMsgCode(app, "123456"));
        assertFalse(StringUtil.isMsgCode(app, ""));
        assertEquals("验证码不能为空，请确认", ShadowToast.getTextOfLatestToast());
        assertFalse(StringUtil.isMsgCode(app, "12345"));
        assertFalse(StringUtil.isMsgCode(app, "12345a"));
        assertEquals("验证码为6位数字，请确认", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordIsSixToSixteenCharactersWithALetterAndADigit() {
        assertTrue(StringUtil.isPwd("abc123"));
        // Sixteen characters, including an underscore and an upper-case letter, still pass.
        assertTrue(StringUtil.isPwdWithoutHint("Abc_1234567890ab"));
        assertFalse(StringUtil.isPwd("abc12"));
        // Seventeen characters fail, as do five at 300, which puts the limits at 6 and 16.
        assertFalse(StringUtil.isPwd("abc12345678901234"));
        assertFalse(StringUtil.isPwd("abcdefg"));
        assertFalse(StringUtil.isPwd("1234567"));
        assertFalse(StringUtil.isPwd("abc 123"));
        // Null gives false instead of throwing.
        assertFalse(StringUtil.isPwd(null));
        // None of the variants without a Context showed a toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        assertTrue(StringUtil.isPwd(app, "abc123"));
        assertFalse(StringUtil.isPwd(app, "abcdef"));
        assertEquals("密码须为6-16位字母和数字的组合，请确认", ShadowToast.getTextOfLatestToast());
        assertFalse(StringUtil.isPassword(app, ""));
        // isPassword gives its own message for an empty value.
        assertEquals("密码不能为空，请确认", ShadowToast.getTextOfLatestToast());
        assertTrue(StringUtil.isPassword(app, "abc123"));
    }
}
