/*
 * Drives the service list screens under Robolectric against a fresh stub server for each test, and
 * checks both what the lists show and the intent each tap starts. The names helper joins the text
 * of the rows that are currently attached into one "a|b|" string, so a test can wait on it or
 * compare against it. Rows scrolled out of view are not in that string. Each test waits with
 * AppTestSupport.idleUntil on a condition instead of a fixed delay, then pops started intents from
 * the Robolectric shadow queue in the order they were started. The push test reads and writes
 * Const.commonConstEntity, which is static state shared across tests, so it sets the running flag
 * itself before sending.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norretia.hot.AppTestSupport;
import com.norretia.hot.R;
import com.norretia.hot.common.Const;
import com.norretia.hot.external.MyJPushReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The service lists and what opens a detail page: services by category (100000016, paged, the
 * category switched), more activities (100000006), my service detail (100000028), and a push
 * notification opening its page once, through the main screen (5 needs a login first).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceListsTest {

    private Activity host;

    @Before
    public void setUp() {
        // Each test starts from a fresh stub server; the paging test counts 100000016 requests and
        // depends on that count starting empty.
        AppTestSupport.freshServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Only attached child views are read, and a row without the given text view is skipped. Every
     * title gets a trailing '|', so rows A and B give "A|B|" and an empty list gives "".
     */
    private static String names(RecyclerView list, int textId) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null) {
                sb.append(t.getText()).append('|');
            }
        }
        return sb.toString();
    }

    @Test
    public void servicesOfACategoryComeInPagesAndOpenTheirPage() {
        // The list opens on the category given by the "type" extra; the titles expected below
        // depend on that value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriEnjoyActivity.class).putExtra("type", 6);
        PriEnjoyActivity activity = Robolectric.buildActivity(PriEnjoyActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_pri_service);
        // The adapter is checked for null because it may not be set until data arrives; 10 or more
        // items means a full first page is in.
        AppTestSupport.idleUntil("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
        assertTrue(names(list, R.id.tv_homeTab_title).startsWith("私人定制管家服务|亲子自然研学营|居家收纳整理|"));

        // Scrolling to the last item makes the list ask for its next page. The wait is on a title
        // that appears only on page two, and the request log must then hold exactly two list
        // calls.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.idleUntil("second page", () -> names(list, R.id.tv_homeTab_title).contains("家庭摄影跟拍"));
        assertEquals(2, java.util.Collections.frequency(StubServer.requestCodes(), "100000016"));

        // Scrolling back to the top and idling puts the first service at child 0 again before it
        // is clicked.
        list.scrollToPosition(0);
        AppTestSupport.idle();
        list.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent from the queue. Its extras belong to the first
        // service: id "111", type "2", and a page URL built on the stub's base URL.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActServiceActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("111", detail.getStringExtra("SERVICE_ID"));
        assertEquals("2", detail.getStringExtra("SERVICE_TYPE"));
        assertEquals(StubServer.baseUrl() + "/h5/service?id=111", detail.getStringExtra("WEB_URL"));

        // Another category from the grid reloads the list.
        GridView types = activity.findViewById(R.id.gv_enjoyType);
        // Clicking the grid's second cell (position 1, id 1) switches the category. The wait needs
        // exactly these two titles, so the old rows must be replaced rather than kept.
        types.performItemClick(types.getChildAt(1), 1, 1);
        AppTestSupport.idleUntil("health list", () -> names(list, R.id.tv_homeTab_title).equals("春季健康养生讲座|私人健身教练预约|"));
    }

    @Test
    public void moreActivitiesAreListedAndOpenTheirPage() {
        MoreActivitiesActivity activity = Robolectric.buildActivity(MoreActivitiesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreActivitiesActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_activity);
        // Both conditions are needed: 7 items in the adapter, and at least one attached child,
        // because the name check reads attached views.
        AppTestSupport.idleUntil("activities", () -> list.getAdapter().getItemCount() >= 7 && list.getChildCount() > 0);
        // The services that are activities (types 1 and 3), the latest first, all on one page.
        assertTrue(names(list, R.id.tv_name), names(list, R.id.tv_name).startsWith("当代书画艺术品鉴会|企业家私享会|"));
        assertEquals(7, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActServiceActivity.class.getName(), detail.getComponent().getClassName());
        // Only the URL prefix is checked, since the id depends on which activity sorts first.
        assertTrue(detail.getStringExtra("WEB_URL").startsWith(StubServer.baseUrl() + "/h5/service?id="));
    }

    @Test
    public void myServiceDetailShowsTheReservationAndAnotherOneFails() throws Exception {
        // The screen needs a logged-in user. The record id is read from the stub's own
        // reservations for u10001, so it belongs to that user.
        AppTestSupport.logIn("13800000001");
        JsonObject booked = StubServer.reservations("u10001").get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyServiceDetailsActivity.class)
                .putExtra("crmId", booked.get("serviceCrmRecordId").getAsString()).putExtra("serviceCode", "TRV002");
        MyServiceDetailsActivity activity = Robolectric.buildActivity(MyServiceDetailsActivity.class, intent).setup().get();
        AppTestSupport.idleUntil("service detail", () -> "名医问诊绿色通道".equals(
                ((TextView) activity.findViewById(R.id.tv_serviceDetName)).getText().toString()));
        // The status and type labels come from string resources, so the checks hold under any
        // locale.
        assertEquals(activity.getString(R.string.reviewsuccess), ((TextView) activity.findViewById(R.id.tv_serviceStatus)).getText().toString());
        assertEquals(activity.getString(R.string.pritravel), ((TextView) activity.findViewById(R.id.tv_servDetaType)).getText().toString());
        assertEquals("张明", ((TextView) activity.findViewById(R.id.tv_userName)).getText().toString());
        // The phone number keeps its first three and last four digits: 13800000001 is shown as
        // 138****0001.
        assertEquals("138****0001", ((TextView) activity.findViewById(R.id.tv_userPhone)).getText().toString());

        // Tapping the service name opens that service's page; the booking refers to service "104".
        DetailTestSupport.tap(activity.findViewById(R.id.tv_serviceDetName));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("104", detail.getStringExtra("SERVICE_ID"));

        // A booking that is not the user's: the server refuses and the page says it failed.
        Intent other = new Intent(RuntimeEnvironment.getApplication(), MyServiceDetailsActivity.class)
                .putExtra("crmId", "R999").putExtra("serviceCode", "TRV002");
        // "R999" is not among the user's reservations, so the server refuses the load.
        MyServiceDetailsActivity failed = Robolectric.buildActivity(MyServiceDetailsActivity.class, other).setup().get();
        AppTestSupport.idleUntil("failure page", () -> DetailTestSupport.texts(failed.getWindow().getDecorView())
                .contains(failed.getString(R.string.load_fail)));
        // No detail loaded, so the name field is left empty.
        assertEquals("", ((TextView) failed.findViewById(R.id.tv_serviceDetName)).getText().toString());
    }

    /**
     * Builds the broadcast the receiver handles: the notification-opened action, with the JSON
     * payload as a string under the EXTRA key.
     */
    private static Intent opened(String extra) {
        return new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", extra);
    }

    /** The screens the main screen started, in order ("EMPTY" for an intent that names none). */
    private static java.util.List<String> startedBy(Activity activity) {
        // Draining the queue means each call sees only the activities started since the previous
        // call. An intent with a component is recorded as its simple class name (the regex strips
        // everything up to the last dot) plus SERVICE_ID, or serviceCrmRecordId when SERVICE_ID is
        // absent, which gives "Name:null" when neither is present. An intent with no component and
        // no action is recorded as "EMPTY". An intent with an action but no component is dropped.
        java.util.List<String> out = new java.util.ArrayList<>();
        Intent i;
        while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
            if (i.getComponent() != null) {
                out.add(i.getComponent().getClassName().replaceAll(".*\\.", "") + ":"
                        + (i.hasExtra("SERVICE_ID") ? i.getStringExtra("SERVICE_ID") : i.getStringExtra("serviceCrmRecordId")));
            } else if (i.getAction() == null) {
                out.add("EMPTY");
            }
        }
        return out;
    }

    @Test
    public void aPushNotificationOpensItsPageAndAReservationOneNeedsALogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the running flag false, the receiver starts MainFragmentActivity from the
        // application instead of opening the page directly.
        Const.commonConstEntity.setIsRunning(false);
        new MyJPushReceiver().onReceive(app, opened("{\"jpushType\":\"2\",\"skipUrl\":\"" + StubServer.baseUrl()
                + "/h5/service?id=109\",\"privateServiceId\":\"109\",\"serviceCode\":\"CORP001\"}"));
        // The app was not running: it starts, and its main screen opens the page once.
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), start.getComponent().getClassName());
        // The main screen is built from the very intent the receiver started, so the push data it
        // carries reaches the main screen.
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, start).setup().get();
        AppTestSupport.idle();
        java.util.List<String> started = startedBy(main);
        assertTrue(started.toString(), started.contains("WebViewActServiceActivity:109"));
        // Exactly one start of page 109, and no empty intent, so the page opens only once along
        // this path.
        assertEquals(started.toString(), 1, java.util.Collections.frequency(started, "WebViewActServiceActivity:109"));
        assertTrue(started.toString(), !started.contains("EMPTY"));

        // A reservation push needs the user: the login comes first, then the reservation.
        String crmId = StubServer.reservations("u10001").get(0).get("serviceCrmRecordId").getAsString();
        // The second push goes to the same process while main is still alive. Type 5 needs a user,
        // who is not logged in yet.
        new MyJPushReceiver().onReceive(app, opened("{\"jpushType\":\"5\",\"serviceCrmRecordId\":\"" + crmId + "\"}"));
        AppTestSupport.idle();
        started = startedBy(main);
        assertEquals(started.toString(), 1, started.size());
        // The only start is a screen whose class name begins with "UAC", which is the login step.
        assertTrue(started.toString(), started.get(0).startsWith("UAC"));

        AppTestSupport.logIn("13800000001");
        // After logging in, the stored login response is passed to checkSucess directly, as a
        // successful login would. That call releases the pending reservation.
        main.checkSucess(Const.commonConstEntity.getCheckLoginResponseEntity());
        AppTestSupport.idle();
        started = startedBy(main);
        // A singleton list shows that the reservation opens once and that nothing else, including
        // a second login, is started.
        assertEquals(java.util.Collections.singletonList("ReservationDetailActivity:" + crmId), started);
    }
}
