/*
 * Checks MD5Util.encrypt against fixed digests for an empty string, an ASCII digit string and a
 * non-ASCII string. This pins both the UTF-8 encoding and the lower-case hex output.
 */
package com.norretia.info.member.thappy.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Passwords leave the device as the lower-case hex MD5 of their UTF-8 bytes. */
public class MD5UtilTest {

    @Test
    public void encryptGivesLowerCaseHexMd5OfUtf8() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.encrypt(""));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.encrypt("123456"));
        assertEquals("a8105204604a0b11e916f3879aae3b0b", MD5Util.encrypt("密码"));
    }
}
