/*
 * Runs InterestedActivity under Robolectric with a fresh StubServer and a user logged in before
 * every test. Interests are marked through MineTestSupport before the screen opens. open then
 * waits until the list shows the expected number of service rows. Tests compare what the rows show
 * with what StubServer still holds for the user. Rows are reached by adapter position through
 * their view holders, so they must be bound when row is called.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norretia.hot.AppTestSupport;
import com.norretia.hot.R;
import com.norretia.hot.common.Const;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * My interests: the services the user marked (100000050), deleted by swiping a row or by
 * choosing rows in edit mode (100000051); a row opens the service's detail; an empty list offers to
 * look around, which takes the Mine tab to the reservation tab (RESULT_OK).
 */
@RunWith(RobolectricTestRunner.class)
public class InterestedActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshServer();
        // Every test starts logged in; the last test clears the user id itself to get a refused
        // list.
        AppTestSupport.logIn("13800000001");
    }

    /**
     * An unloaded list has no rows, so open(0) returns before any reply arrives. Its callers then
     * wait for the page they expect themselves.
     */
    private InterestedActivity open(int rows) {
        ActivityController<InterestedActivity> controller = Robolectric.buildActivity(InterestedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InterestedActivity.class)).setup();
        InterestedActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_interested);
        AppTestSupport.idleUntil("list shown", () -> rowCount(list) == rows);
        return activity;
    }

    /** The service rows the list shows (the load-more footer is not one). */
    private static int rowCount(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children holding ll_interest count, so the footer and any other child is left
            // out.
            if (list.getChildAt(i).findViewById(R.id.ll_interest) != null) {
                n++;
            }
        }
        return n;
    }

    private static View row(InterestedActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_interested);
        // Fails with a NullPointerException when that position is not bound; callers use it only
        // after open has waited for the rows.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(InterestedActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tv_homeTab_title)).getText().toString();
    }

    @Test
    public void theMarkedServicesAreListedAndASwipeDeleteRemovesOne() throws Exception {
        for (String id : new String[]{"101", "102", "103"}) {
            MineTestSupport.markInterested("u10001", id);
        }
        InterestedActivity activity = open(3);
        // The newest mark comes first. 103, marked last, is row 0, as the server's remaining 101
        // and 102 after deleting row 0 show.
        assertEquals("海南康养旅居七日游", title(activity, 0));
        assertEquals("春季健康养生讲座", title(activity, 2));

        // The delete button is tapped directly; its click needs no swipe first.
        row(activity, 0).findViewById(R.id.btn_delete).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_interested);
        AppTestSupport.idleUntil("row deleted", () -> rowCount(list) == 2);
        assertEquals(Arrays.asList("101", "102"), StubServer.interests("u10001"));
        assertEquals("私人健身教练预约", title(activity, 0));
    }

    @Test
    public void rowsChosenInEditModeAreDeletedTogether() throws Exception {
        for (String id : new String[]{"101", "102", "103"}) {
            MineTestSupport.markInterested("u10001", id);
        }
        InterestedActivity activity = open(3);
        // app_right switches to edit mode, which shows the bottom delete bar.
        activity.findViewById(R.id.app_right).performClick();
        AppTestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_interested_bottom).getVisibility());
        // In edit mode a row tap selects it instead of opening the detail.
        row(activity, 0).findViewById(R.id.ll_interest).performClick();
        AppTestSupport.idle();
        row(activity, 2).findViewById(R.id.ll_interest).performClick();
        AppTestSupport.idle();
        // Two rows chosen: the counter shows (2) after two spaces.
        assertEquals("  (2)", ((TextView) activity.findViewById(R.id.tv_select_num)).getText().toString());

        activity.findViewById(R.id.ll_btn_delete).performClick();
        AppTestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.rv_interested);
        AppTestSupport.idleUntil("rows deleted", () -> rowCount(list) == 1);
        // Rows 0 and 2 were services 103 and 101, so only 102 is left on the server.
        assertEquals(Arrays.asList("102"), StubServer.interests("u10001"));
        // Deleting the chosen rows also leaves edit mode, hiding the bottom bar.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_interested_bottom).getVisibility());
    }

    @Test
    public void aRowOpensTheServiceDetail() throws Exception {
        MineTestSupport.markInterested("u10001", "112");
        InterestedActivity activity = open(1);
        row(activity, 0).findViewById(R.id.ll_interest).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActServiceActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("112", detail.getStringExtra("SERVICE_ID"));
        // The service type is passed as a string extra alongside the id.
        assertEquals("3", detail.getStringExtra("SERVICE_TYPE"));
    }

    @Test
    public void anEmptyListOffersToLookAroundAndARefusedListSaysItFailed() {
        InterestedActivity activity = open(0);
        AppTestSupport.idleUntil("empty page", () -> activity.findViewById(R.id.tv_error_des) != null
                && activity.findViewById(R.id.tv_error_des).isShown());
        assertEquals(activity.getString(R.string.interested_empty),
                ((TextView) activity.findViewById(R.id.tv_error_des)).getText().toString());
        // The look-around button finishes the screen with RESULT_OK for its caller.
        activity.findViewById(R.id.btn_operation).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // With the user id emptied, the list request is refused, so load_fail shows instead of the
        // empty page.
        Const.commonConstEntity.setUSER_ID("");
        InterestedActivity refused = open(0);
        AppTestSupport.idleUntil("failure page", () -> refused.findViewById(R.id.tv_error_des) != null
                && refused.findViewById(R.id.tv_error_des).isShown());
        assertEquals(refused.getString(R.string.load_fail),
                ((TextView) refused.findViewById(R.id.tv_error_des)).getText().toString());
    }
}
