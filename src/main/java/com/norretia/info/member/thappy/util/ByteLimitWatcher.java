package com.norretia.info.member.thappy.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

/**
 * Cuts the text of a field back to at most maxBytes bytes in GBK (a Chinese character is 2).
 */
public class ByteLimitWatcher implements TextWatcher {
    private final EditText editText;
    private final int maxBytes;

    public ByteLimitWatcher(EditText editText, int maxBytes) {
        this.editText = editText;
        this.maxBytes = maxBytes;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (gbkLength(text) <= maxBytes) {
            return;
        }
        int end = text.length();
        while (end > 0 && gbkLength(text.substring(0, end)) > maxBytes) {
            end--;
        }
        // The delete below calls this watcher again; by then the text fits.
        s.delete(end, s.length());
        editText.setSelection(s.length());
    }

    private static int gbkLength(String s) {
        try {
            return s.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            return s.length() * 2;
        }
    }
}
