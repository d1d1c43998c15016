package com.norretia.info.member.thappy.util;

import android.graphics.Color;
import android.view.View;

import com.norretia.info.mobile.sdk.R;

/**
 * Colours the underline of a field: the primary colour while the field has focus, grey otherwise.
 */
public class OnFocusChangedListener implements View.OnFocusChangeListener {
    private static final int UNFOCUSED = Color.parseColor("#E0E0E0");
    private final View underline;

    public OnFocusChangedListener(View underline) {
        this.underline = underline;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (underline == null) {
            return;
        }
        if (hasFocus) {
            underline.setBackgroundColor(v.getResources().getColor(R.color.colorPrimary));
        } else {
            underline.setBackgroundColor(UNFOCUSED);
        }
    }
}
