/*
 * Tests the message summary screen and the per-kind message list against the stub server's seeded
 * messages. The summary shows each kind's latest content and unread point; opening a kind's list
 * marks that kind read on the server, and pausing and resuming the summary makes it show the
 * change. Lists for the behaviour and steward kinds are started directly with a msgType and title,
 * and their rows' buttons are checked by the intents they start.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norretia.hot.AppTestSupport;
import com.norretia.hot.R;
import com.norretia.hot.common.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * My messages: each kind's latest message with its unread point (100000024); a kind's list
 * (100000025) shows its messages and marks them read, so the point goes when the user comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessagesActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshServer();
        AppTestSupport.logIn("13800000001");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MessageListActivity openList(Intent intent, int rows) {
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_messages);
        // Rows are read through getChildAt, so the wait needs them both in the adapter and laid
        // out as children.
        AppTestSupport.idleUntil("messages shown", () -> rv.getAdapter().getItemCount() >= rows && rv.getChildCount() >= rows);
        return list;
    }

    @Test
    public void readingTheSystemMessagesClearsTheirUnreadPoint() {
        // The controller is kept so the test can pause and resume the summary later.
        ActivityController<MyMessagesActivity> controller = Robolectric.buildActivity(MyMessagesActivity.class).setup();
        MyMessagesActivity activity = controller.get();
        // The summary loads after setup; seeing the expected system content means the reply has
        // been shown.
        AppTestSupport.idleUntil("summary shown", () -> text(activity, R.id.tv_sys_msg_content).equals("您的账号在新设备上登录。"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_sys_msg_unread).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_behave_msg_unread).getVisibility());
        assertEquals("名额有限，欢迎报名。", text(activity, R.id.tv_behave_msg_content));

        activity.findViewById(R.id.rl_sys_msg).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The system row opens the list with msgType "1".
        assertEquals("1", intent.getStringExtra("msgType"));
        MessageListActivity list = openList(intent, 2);
        assertEquals(activity.getString(R.string.system_message), text(list, R.id.app_title));
        RecyclerView rv = list.findViewById(R.id.rv_messages);
        assertEquals(activity.getString(R.string.login_remind),
                ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.sys_announcement),
                ((TextView) rv.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        View announcement = rv.getChildAt(1).findViewById(R.id.tv_content_only);
        assertEquals(View.VISIBLE, announcement.getVisibility());
        assertEquals("幸福生活App已更新，新增城市天气与本地服务。", ((TextView) announcement).getText().toString());
        // Opening the system list marks only its own kind read: every message of type "1" now
        // reads "1" and every other still reads "0".
        for (JsonObject m : StubServer.messages("u10001")) {
            assertEquals("1".equals(m.get("msgType").getAsString()) ? "1" : "0", m.get("readFlag").getAsString());
        }

        // Pausing and resuming makes the summary show the new state, the way coming back from the
        // list would: the system point goes and the behaviour point stays.
        controller.pause().resume();
        AppTestSupport.idleUntil("point cleared", () -> activity.findViewById(R.id.iv_sys_msg_unread).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_behave_msg_unread).getVisibility());
    }

    @Test
    public void theBehaviourListGreysOutEndedActivitiesAndALiveOneOpensItsPage() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MessageListActivity.class)
                .putExtra("msgType", "2").putExtra("title", "行为消息");
        MessageListActivity list = openList(intent, 2);
        View row = ((RecyclerView) list.findViewById(R.id.rv_messages)).getChildAt(0);
        assertEquals("亲子自然研学营开始报名", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Row 0 is an ended activity: its end overlay is visible and the booking card is disabled.
        assertEquals(View.VISIBLE, row.findViewById(R.id.fl_act_end).getVisibility());
        assertFalse(row.findViewById(R.id.cardView_act_book).isEnabled());

        View live = ((RecyclerView) list.findViewById(R.id.rv_messages)).getChildAt(1);
        // Row 1 is live: no overlay, and its card opens the web page for service 101.
        assertEquals(View.GONE, live.findViewById(R.id.fl_act_end).getVisibility());
        live.findViewById(R.id.cardView_act_book).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActServiceActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("SERVICE_ID"));
    }

    @Test
    public void theStewardListShowsTheBookingTheButlerMadeAndOpensIt() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MessageListActivity.class)
                .putExtra("msgType", "3").putExtra("title", "管家消息");
        // A steward list started with msgType "3" holds one row, the booking made for service 104.
        MessageListActivity list = openList(intent, 1);
        View row = ((RecyclerView) list.findViewById(R.id.rv_messages)).getChildAt(0);
        assertEquals(list.getString(R.string.booked), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_content)).getText().toString().contains("名医问诊绿色通道"));

        row.findViewById(R.id.cardView_sys_book).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ReservationDetailActivity.class.getName(), detail.getComponent().getClassName());
        String booking = null;
        // The booking id is looked up on the server for service 104 rather than fixed, so the
        // check follows whatever id the server made; if none is found it stays null.
        for (JsonObject r : StubServer.reservations("u10001")) {
            if ("104".equals(r.get("privateServiceId").getAsString())) {
                booking = r.get("serviceCrmRecordId").getAsString();
            }
        }
        assertEquals(booking, detail.getStringExtra("serviceCrmRecordId"));
    }

    @Test
    public void aRefusedSummarySaysWhy() {
        // With an empty user id the summary request is refused, and the test only waits for the
        // refusal toast.
        Const.commonConstEntity.setUSER_ID("");
        Robolectric.buildActivity(MyMessagesActivity.class).setup();
        AppTestSupport.idleUntil("refusal", () -> "请先登录".equals(MineTestSupport.toastText()));
    }
}
