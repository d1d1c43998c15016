/*
 * Drives PhoneInputWatcher through a Robolectric EditText. The watcher rewrites the text inside
 * each change, so every assertion reads the field after the reformatting has already happened.
 */
package com.norretia.info.member.thappy.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The phone field shows 3-4-4 with spaces, except the stored account's number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneInputWatcherTest {

    @Test
    public void phoneIsShownThreeFourFour() {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.addTextChangedListener(new PhoneInputWatcher(et, null, null));
        et.setText("1381");
        // With four digits, a space goes in after the third: "1381" becomes "138 1".
        assertEquals("138 1", et.getText().toString());
        et.setText("13812345678");
        assertEquals("138 1234 5678", et.getText().toString());
        // Typing one digit at a time ends the same way.
        et.setText("");
        for (char c : "13812345678".toCharArray()) {
            // Each digit is inserted at the caret, so the watcher also has to move the caret past
            // the spaces it adds.
            et.getText().insert(et.getSelectionEnd(), String.valueOf(c));
        }
        assertEquals("138 1234 5678", et.getText().toString());
        // The caret ends at 13, the length of "138 1234 5678", that is 11 digits and 2 spaces.
        assertEquals(13, et.getSelectionEnd());
        // Deleting the digit after a space closes the group up.
        et.getText().delete(12, 13);
        assertEquals("138 1234 567", et.getText().toString());
    }

    @Test
    public void storedAccountNumberIsLeftAsItIs() {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.addTextChangedListener(new PhoneInputWatcher(et, null, "138****5678"));
        et.setText("138****5678");
        // Text equal to the watcher's third constructor argument is left unformatted.
        assertEquals("138****5678", et.getText().toString());
        et.setText("13912345678");
        // Any other number is still formatted, even with the same watcher.
        assertEquals("139 1234 5678", et.getText().toString());
    }
}
