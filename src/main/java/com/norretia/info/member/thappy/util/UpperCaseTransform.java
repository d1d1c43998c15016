/*
 * Displays typed lower-case ASCII letters as capitals by swapping each character at an index of
 * one array for the one at the same index of the other.
 */
package com.norretia.info.member.thappy.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case letters as upper-case; the text itself is left as typed.
 */
public class UpperCaseTransform extends ReplacementTransformationMethod {
    /**
     * The two arrays pair by position, so they must keep the same length and order: 'c' at index 2
     * shows as 'C'.
     */
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
