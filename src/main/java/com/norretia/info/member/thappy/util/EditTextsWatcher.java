package com.norretia.info.member.thappy.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norretia.info.member.thappy.view.TimeCountTextView;

/**
 * Enables a button while the fields it needs are filled. The fields' own checks (StringUtil) run
 * when the button is pressed.
 */
public class EditTextsWatcher {

    /** The login button: a phone, and a code or a password (the hidden one of the two is empty). */
    public static void watchEditTextsForCodeAndPwd(final View button, final EditText phone,
                                                   final EditText code, final EditText pwd) {
        TextWatcher watcher = new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                button.setEnabled(filled(phone) && (filled(code) || filled(pwd)));
            }
        };
        phone.addTextChangedListener(watcher);
        code.addTextChangedListener(watcher);
        pwd.addTextChangedListener(watcher);
        watcher.afterTextChanged(null);
    }

    /** The get-code button: a phone, and no countdown running. */
    public static void watchEditTextsForCode(final TextView codeButton, final EditText phone) {
        TextWatcher watcher = new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean counting = codeButton instanceof TimeCountTextView
                        && !((TimeCountTextView) codeButton).isFinished();
                if (!counting) {
                    codeButton.setEnabled(filled(phone));
                }
            }
        };
        phone.addTextChangedListener(watcher);
        watcher.afterTextChanged(null);
    }

    private static boolean filled(EditText et) {
        return et.getText().toString().replace(" ", "").length() > 0;
    }

    private abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
