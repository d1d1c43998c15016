/*
 * Drives the main screen through Robolectric against StubServer. Each test builds
 * MainFragmentActivity from the launcher intent or a view intent, lets the main looper run, and
 * then checks three things: views, the request codes the server logged, and the intents the
 * activity started. Shared state lives in Const.commonConstEntity, MyApplication's stored settings
 * and the server, so every test starts with a fresh server and reset step fields, and ends with
 * every built controller destroyed. The static helpers nextStarted, drain, toastText and fragment
 * are also used by MainTabsTest. The login tests call the account module's HTTP paths directly
 * with OkHttp to change the session behind the running activity.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.norretia.hot.AppTestSupport;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.common.Const;
import com.norretia.hot.ui.fragment.HomeFragment;
import com.norretia.hot.ui.fragment.MyFragment;
import com.norretia.hot.ui.fragment.ReferenceFragment;
import com.norretia.hot.ui.fragment.ReservationFragment;
import com.norretia.hot.util.AppManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norretia.info.member.thappy.activity.UACLoginCodeActivity;
import com.norretia.info.member.thappy.util.MD5Util;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

/**
 * The start (launcher, city list 100000064, steps 100000059/100000056, welcome guide, tabs, unread point
 * 100000031, double back), the Mine tab with its login gate and the login through the account module
 * (check-login 100000018), and a deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    /**
     * Every controller built by start, in order. Tests drive the first activity's lifecycle by
     * hand through started.get(0), and tearDown walks the list to destroy whatever is still alive.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        AppTestSupport.freshServer();
        // The step counters and the jump tag sit in a static shared by all tests, so a value left
        // by one test would carry into the next; they are set back before each run.
        Const.commonConstEntity.setCURRENT_STEP(-2);
        Const.commonConstEntity.setSTEP_COUNT(0);
        Const.commonConstEntity.setSERVICE_STEP(0);
        Const.commonConstEntity.setJumpTag("");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            // A test may already have destroyed its activity through the controller itself, and
            // this check skips a second destroy.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // Activities built directly rather than through start, such as WelcomeActivity and
        // UACLoginCodeActivity, never enter started, so AppManager is asked to finish all
        // activities as well.
        AppManager.getAppManager().finishAllActivity();
    }

    /**
     * Builds the intent the home screen would send, with its launcher action and category, rather
     * than a bare component intent.
     */
    private static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The controller is
     * recorded so tearDown can destroy it, and the live activity is returned.
     */
    private MainFragmentActivity start(Intent intent) {
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class, intent).setup();
        started.add(c);
        return c.get();
    }

    /**
     * Pops started intents off the activity's shadow queue until one names the given class. Every
     * intent before it is consumed and lost, so a later call only sees what came after. Returns
     * null once the queue runs out, as for WelcomeActivity on a second start.
     */
    static Intent nextStarted(android.app.Activity activity, Class<?> type) {
        Intent i;
        while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
            // Implicit intents carry no component; they are skipped here instead of failing on
            // null.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    /** The app's toasts carry their text in their own view. */
    static String toastText() {
        // Throws if no toast was shown or if the latest toast's view has no tv_myToast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_myToast)).getText().toString();
    }

    /**
     * Empties the started-activity queue so the next lookup only sees intents fired after this
     * point. Tests call it before a tap whose result they want on its own.
     */
    static void drain(android.app.Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what was started before
        }
    }

    /**
     * Returns the first fragment of the given type that the support manager holds. When none is
     * attached it fails the test with an AssertionError naming the type, so callers never get
     * null.
     */
    static <T extends Fragment> T fragment(MainFragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void firstStartShowsHomeCachesCitiesAndGuidesOnce() {
        MainFragmentActivity activity = start(launcher());
        // Waiting on the advert strip gives the home requests time to return before the checks
        // below.
        AppTestSupport.idleUntil("home adverts", () ->
                ((android.view.ViewGroup) activity.findViewById(R.id.ll_advertising)).getChildCount() > 0);

        // the city list is fetched once and cached for the city screens
        assertTrue(StubServer.requestCodes().contains("100000064"));
        // Checking the stored settings for the "cityCn" key shows the reply was kept, not only
        // requested.
        AppTestSupport.idleUntil("city list cached", () -> MyApplication.getSpApp().getCityListModel().contains("cityCn"));
        assertTrue(fragment(activity, HomeFragment.class).isVisible());

        // first install: the guide opens over the main screen; its last page closes it
        Intent guide = nextStarted(activity, WelcomeActivity.class);
        assertNotNull(guide);
        // Robolectric records a started activity without creating it, so the guide is built by
        // hand from the captured intent.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, guide).setup().get();
        android.support.v4.view.ViewPager pager = welcome.findViewById(R.id.vp_welcome);
        assertEquals(View.GONE, welcome.findViewById(R.id.tv_welcome_enter).getVisibility());
        // The enter button stays GONE until the pager reaches index 2 and turns VISIBLE there;
        // clicking it must finish the guide.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.tv_welcome_enter).getVisibility());
        welcome.findViewById(R.id.tv_welcome_enter).performClick();
        assertTrue(welcome.isFinishing());

        // back from the guide: the first install is over, a later start shows no guide
        started.get(0).pause().stop().restart().start().resume();
        started.get(0).pause().stop().destroy();
        // A second start with the same stored settings; the guide must not be among the intents it
        // fires.
        MainFragmentActivity again = start(launcher());
        AppTestSupport.idle();
        assertNull(nextStarted(again, WelcomeActivity.class));
    }

    @Test
    public void tabsSwitchAndBackTwiceExits() {
        MainFragmentActivity activity = start(launcher());
        AppTestSupport.idle();

        // A tab click shows its fragment and hides the previous one. The fragments stay attached,
        // which is why fragment() still finds HomeFragment and reports it not visible.
        activity.findViewById(R.id.tv_business).performClick();
        AppTestSupport.idle();
        assertTrue(fragment(activity, ReferenceFragment.class).isVisible());
        assertFalse(fragment(activity, HomeFragment.class).isVisible());
        assertTrue(activity.findViewById(R.id.tv_business).isSelected());

        activity.findViewById(R.id.tv_order).performClick();
        AppTestSupport.idle();
        assertTrue(fragment(activity, ReservationFragment.class).isVisible());
        assertFalse(fragment(activity, ReferenceFragment.class).isVisible());

        activity.findViewById(R.id.tv_mine).performClick();
        AppTestSupport.idle();
        assertTrue(fragment(activity, MyFragment.class).isVisible());
        // Selection follows the tab: the order tab loses its selected state once Mine is chosen.
        assertFalse(activity.findViewById(R.id.tv_order).isSelected());

        activity.findViewById(R.id.tv_home).performClick();
        AppTestSupport.idle();
        assertTrue(fragment(activity, HomeFragment.class).isVisible());

        // back once: a hint; back again at once: the app closes
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.toast_shut_down), toastText());
        assertFalse(activity.isFinishing());
        // The second press comes straight after, within whatever interval the activity allows, so
        // the activity finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedInStartShowsUnreadPointAndPushesWalkedSteps() throws Exception {
        // Signs in the second account. The token and step user id are stored before start, so the
        // activity starts with them as if restarted.
        AppTestSupport.logIn("13800000002");
        // the session of an earlier run: the step account and its token
        MyApplication.getSpApp().setToken(StubServer.token("u10002"));
        MyApplication.getSpApp().setStepUserId("u10002");
        // A step counter is added to the shadow SensorManager before the activity starts, so it is
        // there when the activity looks for one and registers a listener.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);

        MainFragmentActivity activity = start(launcher());
        AppTestSupport.idleUntil("unread point", () -> activity.findViewById(R.id.iv_red_point).getVisibility() == View.VISIBLE);
        // The unread point shows only on a signed-in start; its request code is checked once the
        // point appears.
        assertTrue(StubServer.requestCodes().contains("100000031"));
        AppTestSupport.idleUntil("steps fetched", () -> StubServer.requestCodes().contains("100000059"));
        // the home page's step card shows the day's steps kept at the server
        AppTestSupport.idleUntil("step card", () -> "8632".equals(((TextView) activity.findViewById(R.id.tv_setps)).getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_step_login).getVisibility());

        // the phone's counter reads 5000, then 5120: 120 steps walked with the app running
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{5000f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{5120f}).build());
        assertEquals(8752f, activity.getShowStep(), 0.1f);

        // leaving the app pushes the day's steps
        started.get(0).pause().stop();
        AppTestSupport.idleUntil("steps pushed", () -> "8752".equals(StubServer.steps("u10002")));
    }

    @Test
    public void signedOutStartAsksNoUnreadStateAndNoSteps() {
        MainFragmentActivity activity = start(launcher());
        AppTestSupport.idleUntil("home adverts", () ->
                ((android.view.ViewGroup) activity.findViewById(R.id.ll_advertising)).getChildCount() > 0);
        // The activity is stopped too, so a push on leaving would have run if it were going to.
        // Neither the unread request nor the step push may appear.
        started.get(0).pause().stop();
        AppTestSupport.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_red_point).getVisibility());
        assertFalse(StubServer.requestCodes().contains("100000031"));
        assertFalse(StubServer.requestCodes().contains("100000056"));
    }

    @Test
    public void deepLinkOpensItsDetailPage() {
        // The page address holds its own '?' but no '&'. As the last query value it survives
        // parsing whole and must come back unchanged in WEB_URL.
        String page = StubServer.baseUrl() + "/h5/service?id=104";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("happiness://open?code=S104&id=104&type=2&topic=&url=" + page));
        // the manifest routes the link to the main screen
        assertEquals(MainFragmentActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);

        // The activity starts with the link itself as its intent, and the detail page must carry
        // code, id and type as string extras.
        MainFragmentActivity activity = start(link);
        Intent detail = nextStarted(activity, WebViewActServiceActivity.class);
        assertNotNull(detail);
        assertEquals(page, detail.getStringExtra("WEB_URL"));
        assertEquals("104", detail.getStringExtra("SERVICE_ID"));
        assertEquals("2", detail.getStringExtra("SERVICE_TYPE"));
        assertEquals("S104", detail.getStringExtra("SERVICE_CODE"));

        // a happiness appointment (type 6): the page gets its id and topic
        Intent happy = new Intent(Intent.ACTION_VIEW, Uri.parse("happiness://open?code=&id=7&type=6&topic=%E8%8C%B6%E8%89%BA&url="
                + StubServer.baseUrl() + "/h5/happy.html?x=1"));
        // newIntent hands the second link to the activity already running instead of building a
        // new one. In the expected URL the link's own query x=1 is replaced by id and the decoded
        // topic.
        started.get(0).newIntent(happy);
        detail = nextStarted(activity, WebViewActServiceActivity.class);
        assertNotNull(detail);
        assertEquals(StubServer.baseUrl() + "/h5/happy.html?id=7&topic=茶艺", detail.getStringExtra("WEB_URL"));
        assertEquals("6", detail.getStringExtra("SERVICE_TYPE"));
    }

    @Test
    public void mineTabAsksForLoginAndTheAccountModuleLoginFillsIt() throws Exception {
        MainFragmentActivity activity = start(launcher());
        AppTestSupport.idle();
        activity.findViewById(R.id.tv_mine).performClick();
        AppTestSupport.idle();
        // Signed out, the Mine tab shows its unlogin block and hides the logged-in header.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_unlogin_state).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_login_state).getVisibility());
        // Clears start-up intents, such as the guide, so the lookups below only see what the
        // collection tap fires.
        drain(activity);

        // signed out, "my collection" opens the account module's login instead
        activity.findViewById(R.id.tv_collcetion).performClick();
        AppTestSupport.idle();
        Intent login = nextStarted(activity, UACLoginCodeActivity.class);
        assertNotNull(login);
        // nextStarted above consumed the queue up to the login intent, and the collection screen
        // must not follow it yet.
        assertNull(nextStarted(activity, MyCollectionActivity.class));

        // the user logs in with the password
        UACLoginCodeActivity sdk = Robolectric.buildActivity(UACLoginCodeActivity.class, login).setup().get();
        // Switches the login screen from code mode to password mode before the fields are filled.
        sdk.findViewById(R.id.login_code_ac_tv_pwd).performClick();
        ((TextView) sdk.findViewById(R.id.login_code_ac_et_phone)).setText("13800000001");
        ((TextView) sdk.findViewById(R.id.login_pwd_ac_et_pwd)).setText("abc12345");
        sdk.findViewById(R.id.login_code_ac_btn_login).performClick();
        // The wait is on the Mine tab itself, so the login result has to reach the main activity's
        // fragment, not only the login screen.
        AppTestSupport.idleUntil("Mine tab filled", () -> activity.findViewById(R.id.rl_login_state).getVisibility() == View.VISIBLE);

        assertTrue(Const.commonConstEntity.getREQUEST_LOGIN_OK());
        assertEquals("u10001", Const.commonConstEntity.getUSER_ID());
        assertTrue(StubServer.requestCodes().contains("100000018"));
        assertEquals("张明", ((TextView) activity.findViewById(R.id.myFragment_tv_username)).getText().toString());
        assertEquals("钻石会员", ((TextView) activity.findViewById(R.id.tv_user_level)).getText().toString());
        // the screen asked for before the login opens after it
        assertNotNull(nextStarted(activity, MyCollectionActivity.class));

        // signed in, each entry opens its screen
        int[] entries = {R.id.tv_booking, R.id.tv_interesting, R.id.myFragment_rl_housekeeper, R.id.myFragment_rl_safe,
                R.id.myFragment_rl_messagesetting, R.id.myFragment_rl_suggest, R.id.myFragment_rl_aboutus,
                R.id.myFragment_rl_secrets, R.id.tv_level_show, R.id.tv_right, R.id.rl_login_state, R.id.iv_message_state};
        // entries and screens are parallel arrays: clicking index i of one must open index i of
        // the other. tv_level_show and tv_right both open WebViewActivity.
        Class<?>[] screens = {MyReservationActivity.class, InterestedActivity.class, PersonalButlerActivity.class,
                SafeSettingActivity.class, MessageSettingActivity.class, SuggestActivity.class, AboutUsActivity.class,
                PrivacyActivity.class, WebViewActivity.class, WebViewActivity.class, MyDossierActivity.class, MyMessagesActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Emptying the queue before each click makes getNextStartedActivity return this
            // click's intent and nothing older.
            drain(activity);
            Thread.sleep(1001); // the Mine tab ignores a second tap within a second
            activity.findViewById(entries[i]).performClick();
            AppTestSupport.idle();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertNotNull("entry " + i, opened);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // toUri(0) writes extras as well as data, so P10001 may appear in either.
            if (entries[i] == R.id.tv_right) {
                assertTrue(opened.toUri(0).contains("P10001"));
            }
        }
    }

    /** The same account signs in on another device (the sign-in stand-in's password login). */
    private static String signInElsewhere(String mobile) throws Exception {
        // Logs the account in through the password path directly over HTTP, outside the app,
        // sending the MD5 of the password. It returns data.token, so the server now holds a newer
        // session for that account.
        JsonObject login = new JsonObject();
        login.addProperty("mobile", mobile);
        login.addProperty("password", MD5Util.encrypt("abc12345"));
        return sdk("POST", "/mobile/registration/password", login).getAsJsonObject("data").get("token").getAsString();
    }

    /**
     * Calls the /sdk paths of StubServer and parses the reply synchronously as JSON. A body is
     * attached only when one is given; with a null body the builder keeps its default GET,
     * whatever method names.
     */
    private static JsonObject sdk(String method, String path, JsonObject body) throws Exception {
        Request.Builder request = new Request.Builder().url(StubServer.baseUrl() + "/sdk" + path);
        if (body != null) {
            request.method(method, RequestBody.create(MediaType.parse("application/json"), body.toString()));
        }
        return new JsonParser().parse(new OkHttpClient().newCall(request.build()).execute().body().string()).getAsJsonObject();
    }

    /** Signs u10002 in on this phone, as a finished login leaves it, and starts the app. */
    private MainFragmentActivity startSignedIn() throws Exception {
        AppTestSupport.logIn("13800000002");
        // Copies the token that logIn set into stored settings, so the new activity finds the
        // session a finished login leaves.
        MyApplication.getSpApp().setToken(Const.commonConstEntity.getTOKEN());
        MyApplication.getSpApp().setStepUserId("u10002");
        MainFragmentActivity activity = start(launcher());
        // The step fetch is taken as the sign that start-up requests have run before Mine is
        // opened.
        AppTestSupport.idleUntil("steps fetched", () -> StubServer.requestCodes().contains("100000059"));
        activity.findViewById(R.id.tv_mine).performClick();
        AppTestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_login_state).getVisibility());
        // u10002 has dropped a level since: the Mine tab says so
        assertTrue(DetailTestSupport.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .contains(activity.getString(R.string.content_nohigncustom)));
        return activity;
    }

    @Test
    public void aLoginOnAnotherDeviceLogsThisOneOut() throws Exception {
        MainFragmentActivity activity = startSignedIn();
        // This phone's session at the server is now older than the new one, and the app only
        // learns of it from its next request.
        signInElsewhere("13800000002");

        // the next step call (the clock was set) is answered 2100
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        // The logout clears REQUEST_LOGIN_OK, blanks the token, shows the unlogin block, hides the
        // unread point and shows the hasLogin toast. The extra idle lets the views catch up after
        // the flag changes.
        AppTestSupport.idleUntil("logged out", () -> !Const.commonConstEntity.getREQUEST_LOGIN_OK());
        AppTestSupport.idle();
        assertEquals(activity.getString(R.string.hasLogin), toastText());
        assertEquals("", Const.commonConstEntity.getTOKEN());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_unlogin_state).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_red_point).getVisibility());
    }

    @Test
    public void aChangedPhoneOrAnEndedSessionLogsOut() throws Exception {
        // the phone number was changed on another device: 2101
        MainFragmentActivity activity = startSignedIn();
        String mobile = "13900000002";
        // Asks for a messageType 3 code for the new number; StubServer keeps it, and lastCode
        // reads it back for the change.
        sdk("GET", "/mobile/code?mobile=" + mobile + "&messageType=3", null);
        JsonObject change = new JsonObject();
        change.addProperty("token", signInElsewhere("13800000002"));
        change.addProperty("mobile", mobile);
        change.addProperty("code", StubServer.lastCode(mobile));
        // Code 0 means the number change was accepted. It is made with the new sign-in's token,
        // not this phone's.
        assertEquals(0, sdk("PUT", "/mobile", change).get("code").getAsInt());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        AppTestSupport.idleUntil("logged out", () -> !Const.commonConstEntity.getREQUEST_LOGIN_OK());
        AppTestSupport.idle();
        assertEquals(activity.getString(R.string.loginPhoneChange), toastText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_unlogin_state).getVisibility());
        // The first activity is destroyed so the second part starts from a new one with a
        // different account.
        started.get(0).pause().stop().destroy();

        // a session the server no longer knows: 2010, logged out without a word
        AppTestSupport.logIn("13800000001");
        // The server never issued this token. Start-up calls get the ended-session answer, and
        // only the cleared flag and blank token are checked.
        MyApplication.getSpApp().setToken("tk-ended");
        MyApplication.getSpApp().setStepUserId("u10001");
        start(launcher());
        AppTestSupport.idleUntil("logged out", () -> !Const.commonConstEntity.getREQUEST_LOGIN_OK());
        assertEquals("", Const.commonConstEntity.getTOKEN());
    }
}
