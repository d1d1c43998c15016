package com.norretia.info.member.thappy.util;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Chinese characters to pinyin, through the platform's ICU transliterator (Android 10 and up).
 */
public class PinYinUtil {

    /**
     * The pinyin of the text, without tone marks or spaces, e.g. 小明 gives xiaoming. Below
     * Android 10 the platform has no transliterator: the result is empty and the user types it.
     */
    public static String hanyu2PINYIN(String hanyu) {
        if (hanyu == null || hanyu.length() == 0 || Build.VERSION.SDK_INT < 29) {
            return "";
        }
        String latin = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(hanyu);
        return latin.replace(" ", "");
    }
}
