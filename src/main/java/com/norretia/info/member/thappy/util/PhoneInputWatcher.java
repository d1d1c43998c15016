package com.norretia.info.member.thappy.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.norretia.info.member.thappy.constant.SDKConstants;

/**
 * Shows the phone as 3-4-4 with spaces (138 1234 5678); every reader strips the spaces. The
 * number of the stored account (loginMobile) is left as it is. Once the field holds another
 * number, the avatar (when given) falls back to the default head.
 */
public class PhoneInputWatcher implements TextWatcher {
    private final EditText editText;
    private final ImageView header;
    private final String loginMobile;
    private boolean formatting;

    public PhoneInputWatcher(EditText editText, ImageView header, String loginMobile) {
        this.editText = editText;
        this.header = header;
        this.loginMobile = loginMobile;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        String digits = text.replace(" ", "");
        if (loginMobile != null && loginMobile.length() > 0 && digits.equals(loginMobile)) {
            return;
        }
        if (header != null && SDKConstants.defaultHeadRes != 0) {
            header.setImageResource(SDKConstants.defaultHeadRes);
        }
        String formatted = FormatUtils.formatPhone(digits);
        if (formatted.equals(text)) {
            return;
        }
        // Keep the cursor after the same number of digits as before.
        int cursor = editText.getSelectionEnd();
        if (cursor < 0) {
            cursor = text.length();
        }
        int digitsBefore = 0;
        for (int i = 0; i < cursor && i < text.length(); i++) {
            if (text.charAt(i) != ' ') {
                digitsBefore++;
            }
        }
        int newCursor = 0;
        for (int seen = 0; newCursor < formatted.length() && seen < digitsBefore; newCursor++) {
            if (formatted.charAt(newCursor) != ' ') {
                seen++;
            }
        }
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        editText.setSelection(Math.min(newCursor, editText.getText().length()));
    }
}
