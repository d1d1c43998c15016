/*
 * Opens SelectDialog over a real Robolectric activity and drives it through its list and its
 * cancel view. Every listener call goes into one shared list. The final assertion therefore also
 * checks the order in which the pick and the cancel arrived across two separate dialogs.
 */
package com.norretia.hot.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norretia.hot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bottom pick list: a pick or cancel tells its listener and closes the dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectDialogTest {

    /**
     * Builds the dialog with a style, a pick listener and a cancel listener that both append to
     * events, and two items. Idling the main looper after show lets the window attach and the list
     * lay out its rows before the test looks them up.
     */
    private SelectDialog open(Activity activity, final List<String> events) {
        SelectDialog dialog = new SelectDialog(activity, R.style.transparentFrameWindowStyle,
                new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        events.add("pick " + position);
                    }
                }, new SelectDialog.SelectDialogCancelListener() {
                    @Override
                    public void onCancelClick(View v) {
                        events.add("cancel");
                    }
                }, new ArrayList<>(Arrays.asList("百度地图", "高德地图")));
        dialog.show();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void pickAndCancelTellTheListenersAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        SelectDialog dialog = open(activity, events);
        ListView list = (ListView) dialog.findViewById(R.id.widget_select_dialog_list);
        assertEquals(2, list.getAdapter().getCount());
        // The child at index 1 is clicked as position 1, which the listener records as pick 1, and
        // the dialog must then have dismissed itself.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertFalse(dialog.isShowing());

        // A second dialog is opened because the first one is already dismissed and cannot be
        // cancelled.
        dialog = open(activity, events);
        dialog.findViewById(R.id.widget_select_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("pick 1", "cancel"), events);
    }
}
