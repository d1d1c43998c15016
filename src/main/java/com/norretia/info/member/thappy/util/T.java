/*
 * Shows a message as a toast on the given context, for the short or the long system duration;
 * every call builds a new Toast.
 */
package com.norretia.info.member.thappy.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the account module.
 */
public class T {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
