/*
 * Replaces Robolectric's Toast.makeText, so a null text yields a plain Toast with only its
 * duration set instead of an exception; any other text is set as usual.
 */
package com.norretia.hot;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host adaptation (robolectric.properties): Android's Toast.makeText accepts null text, as
 * ToastUtils uses it before setting its own view, but Robolectric's shadow dereferences it.
 */
@Implements(Toast.class)
public class NullTextToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        if (text != null) {
            toast.setText(text);
        }
        return toast;
    }
}
