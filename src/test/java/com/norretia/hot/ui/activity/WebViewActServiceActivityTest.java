/*
 * Drives WebViewActServiceActivity end to end under Robolectric against StubServer. Each test
 * opens the page through openActivity from a bare host activity, builds the started intent itself,
 * and loads the page before checking the native header and bottom bar. Because the page fills in
 * asynchronously, most checks wait with AppTestSupport.idleUntil for a request code or a view
 * text. They then compare StubServer's recorded state for the logged-in user, read as u10001
 * (reservations, interests, collections), with what the screens show.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norretia.hot.AppTestSupport;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.ActiveServiceEntity;
import com.norretia.hot.widget.dialog.CalendarDialog;
import com.norretia.hot.widget.dialog.CustomDialog;
import com.norretia.hot.widget.dialog.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The service and article detail page: status then detail (100000017, 100000009) under the H5
 * page, booking through the form (the new reservation then in the user's list and its detail,
 * 100000053, 100000054), the login and level rules of "book now" and an offline service, the interest toggle
 * (100000013), a sign-up activity and a call-to-book service, the article header (100000040,
 * offline on 22) with collect (100000041) and share (100000046) in the sheet, the map, and the
 * page's "Android" bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActServiceActivityTest {

    /**
     * Plain activity that the page is started from, so the outgoing intent can be read the way a
     * list would send it.
     */
    private Activity host;

    @Before
    public void setUp() {
        // Every test starts from the same seeded server data; the booking test counts on the
        // seed's existing reservations.
        AppTestSupport.freshServer();
        // ShareAction keeps the last share in static fields that outlive a test, so clearing them
        // here makes an assertNull on LAST_PLATFORM mean nothing was shared in the current test.
        ShareAction.LAST_PLATFORM = null;
        ShareAction.LAST_URL = null;
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the page as the lists do and lets the web engine load it. */
    private WebViewActServiceActivity open(String path, String id, String type, String code, String name) throws Exception {
        // openActivity only queues an intent on host, so the test has to take that intent from the
        // shadow and build the activity itself.
        WebViewActServiceActivity.openActivity(host, "", StubServer.baseUrl() + path, id, type, code, name);
        Intent next = shadowOf(host).getNextStartedActivity();
        WebViewActServiceActivity activity = Robolectric.buildActivity(WebViewActServiceActivity.class, next).setup().get();
        // Finds the activity's WebView under the decor view and loads its page through
        // DetailTestSupport before the activity is handed back.
        DetailTestSupport.loadPage(DetailTestSupport.webView(activity.getWindow().getDecorView()));
        return activity;
    }

    /**
     * Throws if the id is absent, because findViewById then gives null, and the cast fails if the
     * view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Follows one booking from the detail page through the form's calendar to the server, then
     * back into the user's reservation list and its detail screen.
     */
    @Test
    public void aServiceIsShownThenBookedAndItsReservationHasTheDate() throws Exception {
        AppTestSupport.logIn("13800000001");
        WebViewActServiceActivity activity = open("/h5/service?id=109", "109", "2", "CORP001", "企业税务筹划顾问");
        AppTestSupport.idleUntil("detail shown", () -> "企业税务筹划顾问".equals(text(activity, R.id.tv_head_title)));
        AppTestSupport.idle();
        // containsAll ignores order and repeats; 100000046 shows the share data was fetched on
        // load even though this test never opens the sheet.
        assertTrue(StubServer.requestCodes().containsAll(java.util.Arrays.asList("100000017", "100000009", "100000046")));
        assertEquals("上海市黄浦区外滩", text(activity, R.id.tv_head_location));
        // The seeded service has no fixed time, so the header shows the longtimeactivity text
        // instead of a date.
        assertEquals(activity.getString(R.string.longtimeactivity), text(activity, R.id.tv_head_time));
        assertEquals(activity.getString(R.string.book_now), text(activity, R.id.tv_bottom));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_bottom).getVisibility());

        DetailTestSupport.tap(activity.findViewById(R.id.tv_bottom));
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderFillActivity.class.getName(), form.getComponent().getClassName());
        // The form receives the service as a serializable ActiveServiceEntity.DataBean under the
        // BookingMsg extra, and its id must match the service that was opened.
        assertEquals("109", ((ActiveServiceEntity.DataBean) form.getSerializableExtra("BookingMsg")).getPrivateServiceId());
        OrderFillActivity order = Robolectric.buildActivity(OrderFillActivity.class, form).setup().get();
        // Waits for request 100000067 so that the calendar data is in before the date row is
        // tapped.
        AppTestSupport.idleUntil("calendar", () -> StubServer.requestCodes().contains("100000067"));
        AppTestSupport.idle();
        DetailTestSupport.tap(order.findViewById(R.id.ll_date));
        AppTestSupport.idle();
        Dialog calendar = ShadowDialog.getLatestDialog();
        assertTrue(calendar instanceof CalendarDialog);
        RecyclerView days = calendar.findViewById(R.id.recyclerView);
        View day = null;
        // The loop walks from the last child to the first and overwrites day each time it matches,
        // so it ends on the lowest-index clickable cell that has a day number. Blank padding cells
        // fail the length check and are skipped.
        for (int i = days.getChildCount() - 1; i >= 0; i--) {
            TextView t = days.getChildAt(i).findViewById(R.id.tv_day);
            if (t != null && t.getText().length() > 0 && days.getChildAt(i).isClickable()) {
                day = days.getChildAt(i);
            }
        }
        // Throws NullPointerException if the visible calendar page has no clickable day.
        day.performClick();
        AppTestSupport.idle();
        // The chosen date reaches tv_date only after btn_sure is pressed, so date is read
        // afterwards. It is later compared with the server's joinDate and with the detail screen.
        calendar.findViewById(R.id.btn_sure).performClick();
        AppTestSupport.idle();
        String date = text(order, R.id.tv_date);
        DetailTestSupport.tap(order.findViewById(R.id.tv_submit));
        // Three means the seed's two reservations plus the new one; get(2) below relies on the new
        // record being appended last.
        AppTestSupport.idleUntil("booked", () -> StubServer.reservations("u10001").size() == 3);

        // The form tells the page, which asks for the status again.
        AppTestSupport.idleUntil("page shows booking", () -> activity.getString(R.string.booking).equals(text(activity, R.id.tv_bottom)));

        JsonObject res = StubServer.reservations("u10001").get(2);
        assertEquals("109", res.get("privateServiceId").getAsString());
        // joinDate is stored as the same text the form displayed, so no reformatting stands
        // between the two values.
        assertEquals(date, res.get("joinDate").getAsString());
        // The new reservation heads the user's reservations being booked; a tap opens its detail.
        MyReservationActivity mine = Robolectric.buildActivity(MyReservationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyReservationActivity.class).putExtra("book", "tv_booking")).setup().get();
        // The book extra tv_booking opens the being-booked tab. Its fragment and list appear
        // asynchronously, so bookingRows returns null until they exist and the wait keeps polling.
        AppTestSupport.idleUntil("booking list", () -> bookingRows(mine) != null && bookingRows(mine).getChildCount() > 0);
        View row = bookingRows(mine).getChildAt(0);
        assertEquals("企业税务筹划顾问", ((TextView) row.findViewById(R.id.tv_reservation_name)).getText().toString());
        row.performClick();
        Intent detail = shadowOf(mine).getNextStartedActivity();
        // The row hands on the reservation's serviceCrmRecordId, which ties the detail screen to
        // the record the server just stored.
        assertEquals(res.get("serviceCrmRecordId").getAsString(), detail.getStringExtra("serviceCrmRecordId"));
        ReservationDetailActivity reservation = Robolectric.buildActivity(ReservationDetailActivity.class, detail).setup().get();
        AppTestSupport.idleUntil("reservation detail", () -> "企业税务筹划顾问".equals(text(reservation, R.id.tv_head_title)));
        assertEquals(activity.getString(R.string.booking), text(reservation, R.id.tv_reservation_state));
        assertEquals(date, text(reservation, R.id.tv_supplement_data));
    }

    /** The list of the "being booked" tab of the user's reservations. */
    private static RecyclerView bookingRows(MyReservationActivity activity) {
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so position
        // 1 is the being-booked tab inside the fragment hosted in fl_myreservation. Only the inner
        // fragment and its view may be missing; the outer lookup is assumed to succeed.
        android.support.v4.app.Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fl_myreservation)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_reservation + ":1");
        return f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.rv_pri_service);
    }

    /**
     * Checks the gates on book now in turn: no login, a user below the level, and an offline
     * service.
     */
    @Test
    public void bookingNeedsALoginTheLevelAndAnOnlineService() throws Exception {
        WebViewActServiceActivity activity = open("/h5/service?id=109", "109", "2", "CORP001", "企业税务筹划顾问");
        AppTestSupport.idleUntil("detail shown", () -> "企业税务筹划顾问".equals(text(activity, R.id.tv_head_title)));
        DetailTestSupport.tap(activity.findViewById(R.id.tv_bottom));
        Intent login = shadowOf(activity).getNextStartedActivity();
        // Only the package prefix is checked, so any activity in that package counts; on failure
        // the message shows the actual class name.
        assertTrue(login.getComponent().getClassName(), login.getComponent().getClassName()
                .startsWith("com.norretia.info.member.thappy.activity."));

        // This number's user lacks the level, so the same tap now leads to the CustomDialog
        // instead of the form.
        AppTestSupport.logIn("13800000002");
        AppTestSupport.idle();
        DetailTestSupport.tap(activity.findViewById(R.id.tv_bottom));
        AppTestSupport.idle();
        // getNextStartedActivity removes the intent it returns, so null here means the second tap
        // started nothing after the login intent was taken.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog rank = ShadowDialog.getLatestDialog();
        assertTrue(rank instanceof CustomDialog);
        assertTrue(DetailTestSupport.texts(rank).contains(activity.getString(R.string.content_nohigncustom)));

        // A second page opened from the same host for service 121, which the seed keeps offline.
        WebViewActServiceActivity offline = open("/h5/service?id=121", "121", "2", "PER011", "家庭摄影跟拍");
        AppTestSupport.idleUntil("offline", () -> offline.findViewById(R.id.tv_offline).getVisibility() == View.VISIBLE);
        assertFalse(offline.findViewById(R.id.tv_bottom).isClickable());
    }

    /**
     * The interest toggle is changed at the server first and the view follows; both adding and
     * removing are checked.
     */
    @Test
    public void theInterestToggleIsKeptAtTheServer() throws Exception {
        AppTestSupport.logIn("13800000001");
        WebViewActServiceActivity activity = open("/h5/service?id=109", "109", "2", "CORP001", "企业税务筹划顾问");
        AppTestSupport.idleUntil("detail shown", () -> "企业税务筹划顾问".equals(text(activity, R.id.tv_head_title)));
        TextView interest = activity.findViewById(R.id.tv_interested);
        assertFalse(interest.isSelected());
        // 41 is the seeded count, and a successful add shows it one higher.
        assertEquals("41", interest.getText().toString());

        DetailTestSupport.tap(activity.findViewById(R.id.fl_interested));
        // The server record changes before the view does, so each is waited for separately.
        AppTestSupport.idleUntil("interested", () -> StubServer.interests("u10001").contains("109"));
        AppTestSupport.idleUntil("shown", interest::isSelected);
        assertEquals("42", interest.getText().toString());

        // Idles before the second tap so that all of the first toggle's callbacks have already
        // run.
        AppTestSupport.idle();
        DetailTestSupport.tap(activity.findViewById(R.id.fl_interested));
        AppTestSupport.idleUntil("not interested", () -> !StubServer.interests("u10001").contains("109"));
        AppTestSupport.idleUntil("shown", () -> !interest.isSelected());
    }

    @Test
    public void aSignUpActivityShowsItsDateAndACallToBookServiceOffersTheHotline() throws Exception {
        AppTestSupport.logIn("13800000001");
        // Type "3" asks for the status as well as the detail, which is why 100000017 appears; type
        // "5" below is call-to-book.
        WebViewActServiceActivity activity = open("/h5/service?id=101", "101", "3", "FIT001", "春季健康养生讲座");
        AppTestSupport.idleUntil("activity shown", () -> "春季健康养生讲座".equals(text(activity, R.id.tv_head_title)));
        AppTestSupport.idle();
        // The seed's activity began 269 days before the day the server started.
        assertEquals(java.time.LocalDate.now().minusDays(269).format(java.time.format.DateTimeFormatter.ofPattern("yyyy年MM月dd日 09:00")),
                text(activity, R.id.tv_head_time));
        assertEquals(activity.getString(R.string.book_now), text(activity, R.id.tv_bottom));
        assertTrue(StubServer.requestCodes().contains("100000017"));

        // Resets the server so that the request log starts empty for the second page.
        StubServer.reset();
        WebViewActServiceActivity call = open("/h5/service?id=101", "101", "5", "FIT001", "春季健康养生讲座");
        AppTestSupport.idleUntil("service shown", () -> "春季健康养生讲座".equals(text(call, R.id.tv_head_title)));
        // Call-to-book asks for the detail alone.
        assertFalse(StubServer.requestCodes().contains("100000017"));
        // Call-to-book replaces the bottom book button with tv_call.
        assertEquals(View.VISIBLE, call.findViewById(R.id.tv_call).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.tv_bottom).getVisibility());
        DetailTestSupport.tap(call.findViewById(R.id.tv_call));
        // The dialog is read straight after the tap with no idling, so showing the hotline needs
        // no server round trip.
        Dialog hotline = ShadowDialog.getLatestDialog();
        assertTrue(hotline instanceof CustomDialog);
        assertTrue(DetailTestSupport.texts(hotline).contains("4000000000"));
    }

    /**
     * An article page (type 4) with the sheet's collect and share tiles, then a removed article,
     * then a link page.
     */
    @Test
    public void anArticleIsCollectedAndSharedFromTheSheetAndAnOfflineOneSaysSo() throws Exception {
        AppTestSupport.logIn("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActServiceActivity activity = open("/h5/article?refId=201", "201", "4", "", "");
        // Articles fill tv_title_second and tv_author rather than the service header fields.
        AppTestSupport.idleUntil("article header", () -> "春季养生：饮食起居的五个要点".equals(text(activity, R.id.tv_title_second)));
        assertEquals("健康频道", text(activity, R.id.tv_author));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_share).getVisibility());
        // Waits for the share data (100000046) before the sheet is opened.
        AppTestSupport.idleUntil("share data", () -> StubServer.requestCodes().contains("100000046"));
        AppTestSupport.idle();

        DetailTestSupport.tap(activity.findViewById(R.id.app_share));
        AppTestSupport.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog);
        // Tiles are found by their label text; collecting is one of the sheet's tiles, not a
        // separate button.
        DetailTestSupport.clickTile(sheet, R.id.share_dialog_recycler, "收藏");
        AppTestSupport.idleUntil("collected", () -> StubServer.collections("u10001").contains("201"));

        // The WEIXIN_CIRCLE app package is installed before sharing, because the sheet refuses a
        // platform whose app is missing.
        DetailTestSupport.install(SHARE_MEDIA.WEIXIN_CIRCLE.getAppPackage());
        AppTestSupport.idle();
        DetailTestSupport.tap(activity.findViewById(R.id.app_share));
        AppTestSupport.idle();
        DetailTestSupport.clickTile(ShadowDialog.getLatestDialog(), R.id.share_dialog_recycler, "微信朋友圈");
        AppTestSupport.idle();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.LAST_PLATFORM);
        // The shared link is the page URL extended with share markers plus the page's id and type.
        // Only its start and its &goto=wx ending are checked, which leaves the middle open.
        assertTrue(ShareAction.LAST_URL, ShareAction.LAST_URL.startsWith(StubServer.baseUrl() + "/h5/article?refId=201&shareType=3&fromShare=1&id=201&type=4"));
        assertTrue(ShareAction.LAST_URL.endsWith("&goto=wx"));

        // Article 299 is seeded as removed; the page learns this from 100000040 and then shows the
        // had_delete text.
        WebViewActServiceActivity offline = open("/h5/article?refId=299", "299", "4", "", "");
        AppTestSupport.idleUntil("offline", () -> StubServer.requestCodes().contains("100000040") && offlineShown(offline));
        // Cleared again after the earlier share, so the null check below covers only the removed
        // article's tap.
        ShareAction.LAST_PLATFORM = null;
        DetailTestSupport.tap(offline.findViewById(R.id.app_share));
        AppTestSupport.idle();
        // Sharing a removed article never reaches ShareAction.
        assertNull(ShareAction.LAST_PLATFORM);
        // a link page (type 8) has no bottom bar
        assertEquals(View.GONE, open("/h5/article?id=202", "", "8", "", "").findViewById(R.id.fl_bottom).getVisibility());
    }

    /**
     * Searches every text under the decor view, because no known id holds the had_delete message
     * here.
     */
    private static boolean offlineShown(Activity activity) {
        return DetailTestSupport.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.had_delete));
    }

    @Test
    public void theMapShowsTheServicePlaceAndHandsOnToAnInstalledMapApp() throws Exception {
        WebViewActServiceActivity activity = open("/h5/service?id=109", "109", "2", "CORP001", "企业税务筹划顾问");
        // Waits on the location rather than the title, because the map screen is opened from the
        // location row.
        AppTestSupport.idleUntil("detail shown", () -> "上海市黄浦区外滩".equals(text(activity, R.id.tv_head_location)));
        DetailTestSupport.tap(activity.findViewById(R.id.rl_head_location));
        Intent mapIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyBaiduActivity.class.getName(), mapIntent.getComponent().getClassName());
        MyBaiduActivity map = Robolectric.buildActivity(MyBaiduActivity.class, mapIntent).setup().get();
        AppTestSupport.idle();
        // The detail line repeats the service address that was passed in with the intent.
        assertEquals("上海市黄浦区外滩", text(map, R.id.tv_baidu_detail));
        // The reverse geocode of the marker's point (the stand-in names the point itself).
        assertEquals("31.24, 121.49", text(map, R.id.tv_baidu_address));

        // With only this one map package installed, the chooser lists exactly one app.
        DetailTestSupport.install("com.autonavi.minimap");
        DetailTestSupport.tap(map.findViewById(R.id.tv_bottom));
        AppTestSupport.idle();
        Dialog choose = ShadowDialog.getLatestDialog();
        // Opening the chooser hides ll_address as INVISIBLE, which keeps its space in the layout.
        assertEquals(View.INVISIBLE, map.findViewById(R.id.ll_address).getVisibility());
        android.widget.ListView apps = choose.findViewById(R.id.widget_select_dialog_list);
        assertEquals(1, apps.getAdapter().getCount());
        shadowOf(apps).performItemClick(0);
        Intent route = shadowOf(map).getNextStartedActivity();
        assertTrue(route.getData().toString(), route.getData().toString().startsWith("androidamap://route?"));
        assertTrue(route.getData().toString().contains("dname=31.24, 121.49"));
    }

    @Test
    public void thePageBridgeOpensAnotherDetailAndShowsTheTitle() throws Exception {
        // Type "6" with no id opens a list page whose WebView exposes the Android bridge.
        WebViewActServiceActivity activity = open("/h5/happylist.html", "", "6", "", "");
        WebView web = DetailTestSupport.webView(activity.getWindow().getDecorView());
        // The bridge is reached by reflection because its class is not referenced here, so
        // renaming jumpDetails or showTitle would fail with NoSuchMethodException.
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        bridge.getClass().getMethod("jumpDetails", String.class, String.class, String.class).invoke(bridge,
                StubServer.baseUrl() + "/h5/happy?id=1", "1", "幸福下午茶");
        // Advances the main looper by 200 ms so that work the bridge posts, including delayed
        // posts inside that window, runs before the title is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals("幸福下午茶", text(activity, R.id.app_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_share).getVisibility());
        // showTitle takes the string "true", not a boolean.
        bridge.getClass().getMethod("showTitle", String.class).invoke(bridge, "true");
        AppTestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_title).getVisibility());
    }
}
