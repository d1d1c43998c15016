/*
 * Opens the butler screen with the given extras and checks the server-fed pages of its ViewPager.
 * A page's fragment is found by the "android:switcher:" tag format of FragmentPagerAdapter, built
 * from the pager id and the tab index. The idleUntil conditions poll that lookup until the page
 * exists and its list is filled. Both tests end in callThroughDialog, which checks the confirm
 * dialog's number, makes a dialer resolvable, presses call and reads back the number from the
 * started ACTION_DIAL intent.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretia.hot.AppTestSupport;
import com.norretia.hot.R;
import com.norretia.hot.widget.PersonalCardScorllView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The user's personal butlers (100000033) and agents (100000036), each with a call through the dialer. */
@RunWith(RobolectricTestRunner.class)
public class PersonalButlerActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshServer();
        // Both tests run as the second account, so the butler card and agent checked below are
        // what the stub server holds for it.
        AppTestSupport.logIn("13800000002");
    }

    private static PersonalButlerActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalButlerActivity.class).putExtras(extras);
        return Robolectric.buildActivity(PersonalButlerActivity.class, intent).setup().get();
    }

    private static View page(PersonalButlerActivity activity, int tab) {
        Fragment f = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_butler + ":" + tab);
        // Null while the page's fragment is not added or its view not yet created, which lets the
        // polling conditions call this without throwing.
        return f == null ? null : f.getView();
    }

    /** Clicks "call" in the confirm dialog and gives the number handed to the dialer. */
    private static String callThroughDialog(PersonalButlerActivity activity, String shown) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(shown, ((TextView) dialog.findViewById(R.id.custom_dialog_content)).getText().toString());
        // A dialer takes the number, as on a phone.
        ResolveInfo dialer = new ResolveInfo();
        // Registered for exactly the tel: URI of the number the dialog shows, so the dial intent
        // resolves only for that number.
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "com.android.dialer.Dial";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shown)), dialer);
        View call = dialog.findViewById(R.id.custom_dialog_btnRight);
        assertEquals(activity.getString(R.string.call), ((TextView) call).getText().toString());
        call.performClick();
        AppTestSupport.idle();
        // The number comes back from the intent the app started; getSchemeSpecificPart strips the
        // scheme, so "tel:4000000000" gives "4000000000".
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getData().getSchemeSpecificPart();
    }

    @Test
    public void butlerCardsComeFromTheServerAndTheCallGoesToTheDialer() {
        PersonalButlerActivity activity = open(new Intent());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vp_butler)).getCurrentItem());
        // Waits both for the first page's fragment and for the card view's inner pager to get an
        // adapter, which only happens once the butler response is handled.
        AppTestSupport.idleUntil("the butler cards", () -> page(activity, 0) != null
                && ((PersonalCardScorllView) page(activity, 0).findViewById(R.id.personalcard_view)).getViewPager().getAdapter() != null);
        ViewPager cards = ((PersonalCardScorllView) page(activity, 0).findViewById(R.id.personalcard_view)).getViewPager();
        AppTestSupport.idle();
        // This account has one butler, so there is one card and child 0 is it.
        assertEquals(1, cards.getAdapter().getCount());
        View first = cards.getChildAt(0);
        assertEquals("林悦", ((TextView) first.findViewById(R.id.person_title)).getText().toString());

        first.findViewById(R.id.ll_goToCall).performClick();
        assertEquals("4000000000", callThroughDialog(activity, "4000000000"));
    }

    @Test
    public void agentTabFromTheDetailPageListsTheAgentsAndCallsOne() {
        // The "index" extra opens the agent tab directly, and with the "agent" extra set the
        // customer-service row must stay hidden, as checked below.
        PersonalButlerActivity activity = open(new Intent().putExtra("index", 1).putExtra("agent", "webToAgent"));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_butler)).getCurrentItem());
        // Polls until exactly one agent row is bound, not just until the page exists.
        AppTestSupport.idleUntil("the agents", () -> page(activity, 1) != null
                && ((RecyclerView) page(activity, 1).findViewById(R.id.rv_agent)).getChildCount() == 1);
        RecyclerView agents = page(activity, 1).findViewById(R.id.rv_agent);
        ViewGroup agent = (ViewGroup) agents.getChildAt(0);
        assertEquals("陈强", ((TextView) agent.findViewById(R.id.tv_agentName)).getText().toString());
        assertEquals("客户经理", ((TextView) agent.findViewById(R.id.tv_agentpm)).getText().toString());
        assertEquals(View.GONE, page(activity, 1).findViewById(R.id.rl_callCS).getVisibility());

        agent.findViewById(R.id.ll_goToCall).performClick();
        assertEquals("13900000012", callThroughDialog(activity, "13900000012"));
    }
}
