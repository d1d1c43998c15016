/*
 * Drives the message settings screen under Robolectric against the stub server, signed in with one
 * seeded phone number. Each test builds the activity, flips a switch and then either leaves the
 * screen or reads push state directly. Tests that leave wait for the activity to finish before
 * checking the server's record for u10001, the flags stored on the phone and the push tag set,
 * since the save only happens on the way out.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.ToggleButton;

import com.norretia.hot.AppTestSupport;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.common.Const;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Message settings: the switches are sent together when the user leaves (100000007), then
 * kept on the phone and given to push as tags; the push switch stops and resumes push.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshServer();
        AppTestSupport.logIn("13800000001");
        // JPushInterface's stopped flag and tag set are static, so they outlive a test; resetting
        // them here makes every test start with push running and no tags.
        JPushInterface.stopped = false;
        JPushInterface.tags.clear();
    }

    @Test
    public void turningOffSystemMessagesIsSavedWhenLeaving() {
        MessageSettingActivity activity = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        ToggleButton system = activity.findViewById(R.id.sc_systemMessage);
        // The switch starts checked, so the single click below turns system messages off.
        assertTrue(system.isChecked());

        system.performClick();
        assertEquals("开启后，您将收到系统公告和登录提醒",
                ((TextView) activity.findViewById(R.id.tv_systemMessagePrompt)).getText().toString());
        activity.findViewById(R.id.app_back).performClick();
        // Nothing is sent until the user leaves, so the checks below would race the save without
        // waiting for the activity to finish.
        AppTestSupport.idleUntil("settings saved", activity::isFinishing);

        assertEquals("0", StubServer.messageSettings("u10001").get("sysMsgFlag").getAsString());
        // The activity switch was never touched and still reads "1" on the server next to the
        // changed system flag.
        assertEquals("1", StubServer.messageSettings("u10001").get("activityMsgFlag").getAsString());
        assertEquals("0", MyApplication.getSpApp().getSysMsgFlag());
        // The tag set follows the flags: the system switch turned off drops sysMsg, while the
        // behaviour switch left on keeps behaveMsg.
        assertFalse(JPushInterface.tags.contains("sysMsg"));
        assertTrue(JPushInterface.tags.contains("behaveMsg"));
    }

    @Test
    public void thePushSwitchStopsAndResumesPush() {
        MessageSettingActivity activity = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        ToggleButton push = activity.findViewById(R.id.sc_push);
        assertTrue(push.isChecked());

        push.performClick();
        // One click stops push and the next resumes it; isPushStopped reads the state each click
        // left.
        assertTrue(JPushInterface.isPushStopped(activity));
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(activity));
    }

    @Test
    public void aRefusedSaveKeepsTheStoredSettingsAndCloses() {
        // With an empty user id the server refuses the save, but leaving still closes the screen.
        Const.commonConstEntity.setUSER_ID("");
        MessageSettingActivity activity = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        activity.findViewById(R.id.sc_behaveMessage).performClick();
        activity.onBackPressed();
        AppTestSupport.idleUntil("save refused", activity::isFinishing);

        assertEquals("请先登录", MineTestSupport.toastText());
        // Although the behaviour switch was flipped, neither the phone's stored flag nor the
        // server's activityMsgFlag changes after the refusal.
        assertEquals("1", MyApplication.getSpApp().getBehaveMsgFlag());
        assertEquals("1", StubServer.messageSettings("u10001").get("activityMsgFlag").getAsString());
    }
}
