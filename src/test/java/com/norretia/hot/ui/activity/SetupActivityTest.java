/*
 * Builds SetupActivity for a logged-in user on a fresh stub server and checks its rows, its logout
 * and its rate-the-app popup. opens clicks a row, idles, and pops the next started intent, so each
 * call sees only the screen that row started. During the logout test the test class subscribes
 * itself to the default EventBus to capture the UserInfoEntity the screen posts. It unregisters in
 * finally because that bus is process-wide, and a registration left behind would reach later
 * tests. The rate test first checks the toast shown when no market is installed, then installs a
 * market package and gives it a resolve entry before tapping again.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norretia.hot.AppTestSupport;
import com.norretia.hot.R;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.UserInfoEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Setup: its rows open their screens and logout signs the app out; rate the app:
 * the installed markets are offered in a popup, and the one chosen opens this app's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

    private SetupActivity activity;
    /**
     * Holds the last entity posted to onUserInfo; it stays null until something is posted.
     */
    private UserInfoEntity posted;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshServer();
        AppTestSupport.logIn("13800000001");
        activity = Robolectric.buildActivity(SetupActivity.class).setup().get();
    }

    @Subscribe
    public void onUserInfo(UserInfoEntity entity) {
        posted = entity;
    }

    private String opens(int rowId) {
        activity.findViewById(rowId).performClick();
        AppTestSupport.idle();
        // If the row started nothing, getNextStartedActivity returns null and this line throws a
        // NullPointerException rather than failing an assertion.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theRowsOpenTheirScreens() {
        assertEquals(MessageSettingActivity.class.getName(), opens(R.id.setup_message_rel));
        assertEquals(SafeSettingActivity.class.getName(), opens(R.id.setup_security_rel));
        assertEquals(SuggestActivity.class.getName(), opens(R.id.setup_problem_rel));
        assertEquals(PrivacyActivity.class.getName(), opens(R.id.setup_privacy));
        assertEquals(AboutUsActivity.class.getName(), opens(R.id.setup_about_rel));
    }

    @Test
    public void confirmedLogoutSignsTheAppOut() {
        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.setup_quit_login).performClick();
            // The left dialog button cancels: the login flag stays true and the screen keeps
            // running.
            ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btnLeft).performClick();
            AppTestSupport.idle();
            assertTrue(Const.commonConstEntity.getREQUEST_LOGIN_OK());
            assertFalse(activity.isFinishing());

            activity.findViewById(R.id.setup_quit_login).performClick();
            // The right button confirms: the token and user id are cleared to "", the posted
            // entity carries code "2", and the screen finishes.
            ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_btnRight).performClick();
            AppTestSupport.idle();
            assertFalse(Const.commonConstEntity.getREQUEST_LOGIN_OK());
            assertEquals("", Const.commonConstEntity.getTOKEN());
            assertEquals("", Const.commonConstEntity.getUSER_ID());
            assertEquals("2", posted.getCode());
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void rateTheAppInAnInstalledMarket() {
        activity.findViewById(R.id.setup_score_rel).performClick();
        AppTestSupport.idle();
        // With no market installed, the tap shows the noMarketLists toast and no popup.
        assertEquals(activity.getString(R.string.noMarketLists), MineTestSupport.toastText());

        Application app = RuntimeEnvironment.getApplication();
        PackageInfo market = new PackageInfo();
        market.packageName = "com.xiaomi.market";
        market.applicationInfo = new ApplicationInfo();
        market.applicationInfo.packageName = market.packageName;
        market.applicationInfo.nonLocalizedLabel = "小米应用商店";
        // The installed package supplies the label the list shows. The resolve entry makes the
        // details intent for this app's package resolve to that market.
        shadowOf(app.getPackageManager()).installPackage(market);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = market.packageName;
        resolve.activityInfo.name = "com.xiaomi.market.ui.AppDetailActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())), resolve);

        activity.findViewById(R.id.setup_score_rel).performClick();
        AppTestSupport.idle();
        // The popup is found through the application shadow as the most recently shown popup
        // window.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView markets = popup.getContentView().findViewById(R.id.rv_marketList);
        // One installed market gives exactly one row, labelled with the market's non-localized
        // name.
        assertEquals(1, markets.getChildCount());
        assertEquals("小米应用商店",
                ((TextView) markets.getChildAt(0).findViewById(R.id.tv_market_name)).getText().toString());

        markets.getChildAt(0).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rating intent opens this app's details page, is limited to the chosen market's
        // package, and the popup is dismissed.
        assertEquals("market://details?id=com.norretia.hot", rate.getDataString());
        assertEquals("com.xiaomi.market", rate.getPackage());
        assertFalse(popup.isShowing());
    }
}
