/*
 * Logs in u10001 on a fresh stub server and prepares shared Const state before the screen opens.
 * It sets today as the base step date and 9000 as the phone's count, and marks u10002 as anonymous
 * through the settings request. The first test waits for two attached rank rows, then checks the
 * pushed count, both rows, the masked name and the derived distance, time and calorie figures.
 * Taps are spaced more than a second apart because the screen drops quick repeats. The second test
 * clears the user id and token, so the screen shows its load-failed page and pushes nothing.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norretia.hot.AppTestSupport;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.common.Const;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Steps and rank: the phone's steps are pushed (100000056) after the server's are read (100000059),
 * then the rank (100000060), where a walker who chose 匿名 (100000058) shows as a masked number.
 */
@RunWith(RobolectricTestRunner.class)
public class StepRankActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshServer();
        AppTestSupport.logIn("13800000001");
    }

    private static TextView rankRowText(RecyclerView list, int row, int id) {
        // Reads from the attached child at that position, so only rows that have been laid out can
        // be checked.
        return list.getChildAt(row).findViewById(id);
    }

    @Test
    public void todaysStepsArePushedAndTheRankShowsThem() throws Exception {
        // The phone has counted 9000 steps today and already took the server's count this morning.
        MyApplication.getSpApp().setBaseStepTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        Const.commonConstEntity.setSTEP_COUNT(9000f);
        // The second walker turned 匿名 on.
        com.google.gson.JsonObject anonymous = new com.google.gson.JsonObject();
        anonymous.addProperty("uacUserId", "u10002");
        anonymous.addProperty("rankFlag", "1");
        anonymous.addProperty("stageNameFlag", "1");
        // The anonymous flag is stored before the screen opens, so the rank read sees it.
        MineTestSupport.api("100000058", anonymous);
        StepRankActivity activity = Robolectric.buildActivity(StepRankActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        AppTestSupport.idleUntil("the rank list", () -> list.getChildCount() >= 2);

        // The stub stores steps as a string; the phone's 9000 arrived unchanged.
        assertEquals("9000", StubServer.steps("u10001"));
        assertEquals("9000", ((TextView) activity.findViewById(R.id.tv_step_num)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_item_step_rank).getVisibility());
        assertEquals("9000", rankRowText(list, 0, R.id.tv_step_num).getText().toString());
        assertEquals("张明", rankRowText(list, 0, R.id.tv_user_name).getText().toString());
        assertEquals("8632", rankRowText(list, 1, R.id.tv_step_num).getText().toString());
        // The anonymous walker shows as a masked phone number: first three and last four digits.
        assertEquals("138****0002", rankRowText(list, 1, R.id.tv_user_name).getText().toString());
        // These three strings follow from the 9000 steps and fix both the calculation and the
        // format, for example two decimals for the distance.
        assertEquals("6.30", ((TextView) activity.findViewById(R.id.tv_km)).getText().toString());
        assertEquals("105", ((TextView) activity.findViewById(R.id.tv_minute)).getText().toString());
        assertEquals("392", ((TextView) activity.findViewById(R.id.tv_calorie)).getText().toString());

        // The screen drops a tap that comes within a second of the last one (ButtonUtils).
        Thread.sleep(1100);
        activity.findViewById(R.id.iv_setting).performClick();
        AppTestSupport.idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SportSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen gets the user's current rankFlag as a string extra.
        assertEquals("1", settings.getStringExtra("rankFlag"));

        // "My steps" opens the sport data page for this user.
        Thread.sleep(1100);
        activity.findViewById(R.id.head_back).performClick();
        AppTestSupport.idle();
        Intent data = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), data.getComponent().getClassName());
        assertEquals("SPORTDATA", data.getStringExtra("TAG"));
        // The sport data URL carries the current token and the user id as query parameters.
        assertTrue(data.getStringExtra("WEB_URL"), data.getStringExtra("WEB_URL").endsWith("/h5/sportdata.html?token="
                + Const.commonConstEntity.getTOKEN() + "&userId=u10001"));
    }

    @Test
    public void notLoggedInShowsTheLoadFailedPage() {
        Const.commonConstEntity.setUSER_ID("");
        Const.commonConstEntity.setTOKEN("");
        StepRankActivity activity = Robolectric.buildActivity(StepRankActivity.class).setup().get();
        // isShown is true only when the view and all its ancestors are visible.
        AppTestSupport.idleUntil("the error page", () -> activity.findViewById(R.id.fl_default).isShown());
        assertEquals(activity.getString(R.string.load_fail),
                ((TextView) activity.findViewById(R.id.tv_error_des)).getText().toString());
        // "0" means the stub never received a step count.
        assertEquals("0", StubServer.steps("u10001"));
    }
}
