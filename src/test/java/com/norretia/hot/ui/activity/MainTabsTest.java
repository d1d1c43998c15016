/*
 * Drives MainFragmentActivity under Robolectric against StubServer and checks the Home, News and
 * Reservations tabs in three ways: what they show, which request codes StubServer logged, and
 * which activity each tap starts. Each test opens the activity through start(), which records its
 * controller in started so that tearDown can wind down whatever is still alive. Server traffic is
 * read with count() over StubServer.requestCodes(), usually as a count taken before an action and
 * compared after it. tap() clears earlier started intents before clicking, and settle() advances
 * the main looper clock for delayed work such as the refresh header closing.
 */
package com.norretia.hot.ui.activity;

import static com.norretia.hot.ui.activity.MainFragmentActivityTest.drain;
import static com.norretia.hot.ui.activity.MainFragmentActivityTest.fragment;
import static com.norretia.hot.ui.activity.MainFragmentActivityTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.norretia.hot.AppTestSupport;
import com.norretia.hot.R;
import com.norretia.hot.common.Const;
import com.norretia.hot.external.MyPhoneEx;
import com.norretia.hot.ui.fragment.ReservationFragment;
import com.norretia.hot.util.AppManager;
import com.norretia.hot.widget.dialog.HtmlShareDialog;
import com.norretia.info.member.thappy.activity.UACLoginCodeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The Home tab (banner 100000001, adverts 100000004, five sections 100000055, happiness appointments
 * 100000068, weather 100000057, step card, taps, pull to refresh, the second floor), the News tab
 * (head 100000052, paged articles 100000034, share 100000046 and collect 100000041) and the
 * Reservations tab (100000053 by status, the signed-out page, the detail).
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Holds every controller built by start(). A test that destroys one itself leaves it in this
     * list, which is why tearDown checks isDestroyed first.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Each test gets a fresh StubServer. Const.commonConstEntity is static state shared by the
     * app, so its step value and jump tag are put back to the same starting values before each
     * test.
     */
    @Before
    public void setUp() {
        AppTestSupport.freshServer();
        Const.commonConstEntity.setCURRENT_STEP(-2);
        Const.commonConstEntity.setJumpTag("");
        // on first install the user allows location and storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Only controllers that are still alive are taken through pause, stop and destroy; the
        // reservations test has already destroyed its first one.
        for (ActivityController<?> c : started) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // AppManager keeps its own list of activities, so that list is finished as well and the
        // next test starts with nothing registered there.
        AppManager.getAppManager().finishAllActivity();
    }

    /**
     * Uses the package's launch intent, which is what a launcher tap sends. setup() then carries
     * the activity through create, start and resume to visible.
     */
    private MainFragmentActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Unlike DetailTestSupport.texts, this also visits hidden views and keeps each text as its own
     * entry. List.contains on the result therefore matches a whole text, not a substring.
     */
    private static void collectTexts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collectTexts(v, out);
        return out;
    }

    /**
     * Counts how many times a request code has been sent since freshServer. Tests compare this
     * count before and after an action rather than expecting a fixed number.
     */
    private static int count(String code) {
        return Collections.frequency(StubServer.requestCodes(), code);
    }

    /** A finger pulls the page down by dy pixels and lets go. */
    private static void pull(View v, float dy) {
        // All four events share the down time t and are 10 ms apart. The finger goes down at
        // y=100, first moves 60 px to y=160, and then travels a further dy. With a density of 2, a
        // 250dp pull gives dy=500 and the finger lifts at y=660.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 160, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 160 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 160 + dy, 0));
    }

    /**
     * Runs five rounds of 500 ms looper time, 2.5 s in all. AppTestSupport.idle runs between the
     * rounds, so work that one delay posts can run before the next delay.
     */
    private static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            AppTestSupport.idle();
        }
    }

    /**
     * Drains first so that nextStarted finds only the intent this click started, of the expected
     * class.
     */
    private static Intent tap(android.app.Activity activity, View v, Class<?> expected) {
        drain(activity);
        v.performClick();
        AppTestSupport.idle();
        return nextStarted(activity, expected);
    }

    @Test
    public void homeShowsTheServersDataAndItsTapsOpenTheirScreens() throws Exception {
        MainFragmentActivity activity = start();
        // The weather and the last section list arrive through separate requests, so both are
        // waited for before anything on the page is read.
        AppTestSupport.idleUntil("weather chip", () ->
                ((TextView) activity.findViewById(R.id.tv_temperature)).getText().toString().endsWith("°C"));
        AppTestSupport.idleUntil("home sections", () ->
                ((ViewGroup) activity.findViewById(R.id.ll_priCompany_list)).getChildCount() > 0);

        // the located city and its air quality
        assertEquals("杭州", ((TextView) activity.findViewById(R.id.tv_cityName)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_api_level)).getText().length() > 0);
        // banner pages, the last two adverts, the five service sections, the happiness appointments
        assertTrue(texts(activity.findViewById(R.id.banner_home)).contains("海南康养旅居"));
        // of the three adverts the page keeps the last two
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.ll_advertising)).getChildCount());
        assertTrue(texts(activity.findViewById(R.id.ll_advertising)).containsAll(Arrays.asList("当代书画艺术品鉴会", "亲子自然研学营")));
        // Each of the five service section lists must have at least one row.
        for (int list : new int[]{R.id.ll_priHealth_list, R.id.ll_priTravel_list, R.id.ll_priLaywer_list,
                R.id.ll_priCollection_list, R.id.ll_priCompany_list}) {
            assertTrue(((ViewGroup) activity.findViewById(list)).getChildCount() > 0);
        }
        assertTrue(texts(activity.findViewById(R.id.ll_priHealth_list)).contains("春季健康养生讲座"));
        RecyclerView happiness = activity.findViewById(R.id.rv_happiness);
        assertEquals(3, happiness.getAdapter().getItemCount());
        // Each home request code must have been sent at least once during startup.
        for (String code : new String[]{"100000001", "100000004", "100000055", "100000068", "100000057"}) {
            assertTrue(code, StubServer.requestCodes().contains(code));
        }
        // signed out, the step card offers the login
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_step_unlogin).getVisibility());

        // taps
        ViewPager bannerPages = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner_home)).getChildAt(0);
        // The banner's ViewPager is the first child of banner_home. Its child 0 is whichever
        // banner page view the pager holds at that index.
        Intent detail = tap(activity, bannerPages.getChildAt(0), WebViewActServiceActivity.class);
        assertNotNull(detail);
        assertTrue(detail.getStringExtra("WEB_URL").contains("/h5/service?id="));
        assertNotNull(tap(activity, ((ViewGroup) activity.findViewById(R.id.ll_advertising)).getChildAt(0), WebViewActServiceActivity.class));
        assertNotNull(tap(activity, ((ViewGroup) activity.findViewById(R.id.ll_priHealth_list)).getChildAt(0), WebViewActServiceActivity.class));
        Intent happy = tap(activity, happiness.getChildAt(0), WebViewActServiceActivity.class);
        // A happiness appointment opens the service page with SERVICE_TYPE "6", the same type that
        // the see-all tap below sends.
        assertEquals("6", happy.getStringExtra("SERVICE_TYPE"));
        assertTrue(happy.getStringExtra("WEB_URL").contains("?id="));
        // The two PriEnjoyActivity entries differ only by the type extra: 5 for the health entry
        // and 6 for the housekeeper entry.
        assertEquals(5, tap(activity, activity.findViewById(R.id.tv_prihealth), PriEnjoyActivity.class).getIntExtra("type", 0));
        assertEquals(6, tap(activity, activity.findViewById(R.id.iv_prihousekeeper), PriEnjoyActivity.class).getIntExtra("type", 0));
        assertEquals("6", tap(activity, activity.findViewById(R.id.tv_seeall), WebViewActServiceActivity.class).getStringExtra("SERVICE_TYPE"));
        assertNotNull(tap(activity, activity.findViewById(R.id.home_title_search), SearchActivity.class));
        assertNotNull(tap(activity, activity.findViewById(R.id.ll_voice), VoiceActivity.class));
        Intent weather = tap(activity, activity.findViewById(R.id.rl_location), CityWeatherActivity.class);
        assertEquals("杭州市", weather.getStringExtra("city"));
        // The user is still signed out, so the step card's tap leads to the login-code screen.
        assertNotNull(tap(activity, activity.findViewById(R.id.rl_towardshappiness), UACLoginCodeActivity.class));
    }

    @Test
    public void homePullRefreshesAndPullingFurtherOpensTheSecondFloor() throws Exception {
        MainFragmentActivity activity = start();
        AppTestSupport.idleUntil("home adverts", () ->
                ((ViewGroup) activity.findViewById(R.id.ll_advertising)).getChildCount() > 0);
        SmartRefreshLayout refresh = activity.findViewById(R.id.srl_home);
        // Pull lengths are given in dp and converted with the reported density, so the refresh and
        // second-floor thresholds hold at any density.
        float dp = activity.getResources().getDisplayMetrics().density;
        // Banner fetches before the pull are the baseline; a refresh shows up as a higher count.
        int banners = count("100000001");

        // a person's pull (250dp of a 640dp screen) refreshes the page
        pull(refresh, 250 * dp);
        AppTestSupport.idleUntil("home fetched again", () -> count("100000001") > banners);
        // settle lets the header finish closing, so the layout can be back in RefreshState.None.
        settle();
        assertEquals(RefreshState.None, refresh.getState());
        // The refresh fetches the sections again as well as the banner.
        assertTrue(count("100000055") > 1);

        // a longer pull (450dp) opens the second floor page
        drain(activity);
        // The drain above means nextStarted below can only report the second floor that this pull
        // started.
        pull(refresh, 450 * dp);
        settle();
        Intent floor = nextStarted(activity, LuckySignWebActivity.class);
        assertNotNull(floor);
        // Built with the floor intent, so its web view loads the lucky-sign URL from resources, as
        // the next assertion checks.
        LuckySignWebActivity lucky = Robolectric.buildActivity(LuckySignWebActivity.class, floor).setup().get();
        WebView web = lucky.findViewById(R.id.wv_lucky_sign);
        assertEquals(activity.getString(R.string.setting_h5_lucky_sign), shadowOf(web).getLastLoadedUrl());
        // The page's JavaScript bridge is registered under the name "Android". fromPage calls
        // share on a thread with no looper, as a WebView does, and idle then lets the dialog
        // appear.
        MyPhoneEx bridge = (MyPhoneEx) shadowOf(web).getJavascriptInterface("Android");
        DetailTestSupport.fromPage(() -> bridge.share(new int[]{1}, StubServer.baseUrl() + "/h5/lucky.html", "签", "", ""));
        AppTestSupport.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HtmlShareDialog);
        // The close button finishes the second-floor activity.
        lucky.findViewById(R.id.iv_lucky_close).performClick();
        assertTrue(lucky.isFinishing());
        // behind it the home page closes its second floor again
        settle();
        // Once the floor page is gone and the clock has run on, the home refresh layout must be
        // back at rest.
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void leavingTheHomeBeforeItsFirstInstallPullDropsThePull() {
        start();
        // started.get(0) is the controller start() just added; the test drives its lifecycle by
        // hand.
        ActivityController<?> main = started.get(0);
        AppTestSupport.idle();
        // Banner requests made during startup are the baseline that the end of the test compares
        // against.
        int banners = count("100000001");
        // the guide that a first install opens is closed: the home page holds its pull 2.5 s
        main.pause().resume();
        // and the user goes back out before then
        main.pause().stop().destroy();
        // Three seconds passes the 2.5 s hold, so a pull that was still pending would have run by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppTestSupport.idle();
        // An unchanged count means the pending pull was dropped when the activity was destroyed.
        assertEquals(banners, count("100000001"));
    }

    @Test
    public void newsTabPagesArticlesAndCollectsOneFromItsShareSheet() throws Exception {
        // Signs in first, because the collection at the end is looked up under u10001.
        AppTestSupport.logIn("13800000001");
        MainFragmentActivity activity = start();
        AppTestSupport.idle();
        // tv_business switches to the News tab.
        activity.findViewById(R.id.tv_business).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_reference);
        // Waits until the adapter exists and holds at least ten items.
        AppTestSupport.idleUntil("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
        settle();
        assertTrue(StubServer.requestCodes().contains("100000052"));
        assertTrue(count("100000034") >= 1);
        TextView headTitle = activity.findViewById(R.id.tv_title_large);
        assertTrue(headTitle.getText().length() > 0);

        // scrolling to the end asks for the next page
        int firstPage = count("100000034");
        // Scrolling to the last item is what makes the list ask for its next page; firstPage is
        // the count before that scroll.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.idleUntil("second page", () -> count("100000034") > firstPage);

        // tapping an article opens it and counts the read
        ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(1, 0);
        // settle lets the layout catch up after the scroll, so a view holder exists at position 1.
        // Position 0 is the list's head.
        settle();
        // the first article under the list's head
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertNotNull(first);
        Intent article = tap(activity, first, WebViewActServiceActivity.class);
        // Articles open the service page with SERVICE_TYPE "4".
        assertEquals("4", article.getStringExtra("SERVICE_TYPE"));
        String id = article.getStringExtra("SERVICE_ID");
        // The read is recorded in StubServer's statistic under "0" for this article id.
        AppTestSupport.idleUntil("read counted", () -> StubServer.statistic("0", id) > 0);

        // share from the list: the sheet's collect entry collects the article
        Thread.sleep(1001);
        // The one-second sleep above makes this tap come more than a second after the article tap,
        // so the guard described at DetailTestSupport.tap lets it through.
        first.findViewById(R.id.iv_share).performClick();
        AppTestSupport.idleUntil("share sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Opening the share sheet sends 100000046.
        assertTrue(StubServer.requestCodes().contains("100000046"));
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_recycler);
        // The dialog's recycler is measured to 1000 px wide and at most 1000 px tall, then laid
        // out. This creates its tile children so they can be clicked.
        sheet.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        sheet.layout(0, 0, 1000, sheet.getMeasuredHeight());
        // The fifth tile is the collect entry in this sheet's order.
        sheet.getChildAt(4).performClick();
        AppTestSupport.idleUntil("collected", () -> StubServer.collections("u10001").contains(id));
    }

    @Test
    public void reservationsTabListsByStatusOrAsksForTheLogin() throws Exception {
        // signed out: the page offers the login
        MainFragmentActivity activity = start();
        AppTestSupport.idle();
        // tv_order switches to the Reservations tab.
        activity.findViewById(R.id.tv_order).performClick();
        AppTestSupport.idle();
        View login = activity.findViewById(R.id.btn_operation);
        assertTrue(login.isShown());
        TextView bold = fragment(activity, ReservationFragment.class).getView().findViewById(R.id.tv_error_des_bold);
        assertEquals(activity.getString(R.string.exclusive_services), bold.getText().toString());
        assertNotNull(tap(activity, login, UACLoginCodeActivity.class));
        // The signed-out activity is destroyed before signing in; tearDown then skips it.
        started.get(0).pause().stop().destroy();

        // signed in: the bookings by status, a tap opens the detail
        AppTestSupport.logIn("13800000001");
        MainFragmentActivity signedIn = start();
        AppTestSupport.idle();
        signedIn.findViewById(R.id.tv_order).performClick();
        ViewPager pages = signedIn.findViewById(R.id.vp_reservation);
        // all, booking, booked, refused: each page asks for its status when it is shown
        int[] expected = {2, 0, 1, 1};
        // Walks pages 3 down to 0, so each page's fragment is shown and asks for its status. The
        // expected counts are 2 for all, 0 for booking, 1 for booked and 1 for refused. The loop
        // ends on page 0, whose list is read below.
        for (int i = 3; i >= 0; i--) {
            // Copies the loop index into a final variable so the wait's lambda can use it.
            final int page = i;
            pages.setCurrentItem(page);
            settle();
            // listOf is null until that page's fragment has created its view, so the wait checks
            // for null before reading the count.
            AppTestSupport.idleUntil("page " + page, () -> listOf(pages, page) != null
                    && listOf(pages, page).getAdapter().getItemCount() == expected[page]);
        }
        assertTrue(StubServer.requestCodes().contains("100000053"));
        settle();
        RecyclerView all = listOf(pages, 0);
        assertNotNull(fragment(signedIn, ReservationFragment.class));
        // Tapping the first row of the all page opens the detail with its CRM record id.
        Intent detail = tap(signedIn, all.getChildAt(0), ReservationDetailActivity.class);
        assertNotNull(detail);
        assertTrue(detail.getStringExtra("serviceCrmRecordId").length() > 0);
    }

    /** The list on page i of the reservations pager (its fragments are the adapter's items). */
    private static RecyclerView listOf(ViewPager pages, int i) {
        android.support.v4.app.FragmentPagerAdapter adapter = (android.support.v4.app.FragmentPagerAdapter) pages.getAdapter();
        View v = adapter.getItem(i).getView();
        // Returns null while the fragment has no view yet; the waits in the test rely on this.
        return v == null ? null : (RecyclerView) v.findViewById(R.id.rv_pri_service);
    }
}
