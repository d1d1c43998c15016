/*
 * Opens SportSettingActivity with the rank flag on and the stage-name flag off, taps the rank
 * toggle, and waits until the stub server stores "0" as rankFlag for u10001. It then checks that
 * the toggle is off, that the description shows the matching text, and that the untouched
 * stageNameFlag is stored as "0".
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norretia.hot.AppTestSupport;
import com.norretia.hot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Sport settings (100000058): a switch the user turns is saved for the user at the server. */
@RunWith(RobolectricTestRunner.class)
public class SportSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshServer();
        AppTestSupport.logIn("13800000001");
    }

    @Test
    public void turningOffTheRankSwitchSavesItAndSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SportSettingActivity.class)
                .putExtra("rankFlag", "1").putExtra("stageNameFlag", "0");
        SportSettingActivity activity = Robolectric.buildActivity(SportSettingActivity.class, intent).setup().get();
        ToggleButton rank = activity.findViewById(R.id.tb_rank);

        rank.performClick();
        // The save is asynchronous, so the test polls the server's stored settings instead of the
        // view.
        AppTestSupport.idleUntil("sport settings saved",
                () -> "0".equals(StubServer.sportSettings("u10001").get("rankFlag").getAsString()));

        assertFalse(rank.isChecked());
        // Once the rank switch is off, the description reads the can_show_ranking string.
        assertEquals(activity.getString(R.string.can_show_ranking),
                ((TextView) activity.findViewById(R.id.tv_rank_des)).getText().toString());
        assertEquals("0", StubServer.sportSettings("u10001").get("stageNameFlag").getAsString());
    }
}
