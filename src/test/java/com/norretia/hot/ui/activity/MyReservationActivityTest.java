/*
 * Tests the reservation screen, whose status tabs are pages of a ViewPager inside the fragment
 * held in fl_myreservation. The book extra chooses the starting tab; helpers find a tab's fragment
 * by the pager's tag and reach its list, giving null while the page is not built. Tests wait for
 * the lists to fill from the stub server, then check counts, row text, the detail intent and the
 * empty page.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norretia.hot.AppTestSupport;
import com.norretia.hot.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** My reservations (100000053) by status, opened from the Mine tab with "book"; a tap opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class MyReservationActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshServer();
        AppTestSupport.logIn("13800000001");
    }

    private static MyReservationActivity open(String book) {
        // The book extra picks the starting tab: "tv_booked" opens tab 2 and "tv_book_my" tab 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyReservationActivity.class).putExtra("book", book);
        return Robolectric.buildActivity(MyReservationActivity.class, intent).setup().get();
    }

    /** The page (tab) of the pager: MyReservationFragment keeps its tabs among its own child fragments. */
    private static View page(MyReservationActivity activity, int tab) {
        // FragmentPagerAdapter tags its pages "android:switcher:" plus the pager's view id and the
        // position; the pager sits inside the fragment in fl_myreservation, so its pages are in
        // that fragment's child manager.
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fl_myreservation).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_reservation + ":" + tab);
        // Null until the pager has created this page.
        return f == null ? null : f.getView();
    }

    private static RecyclerView list(MyReservationActivity activity, int tab) {
        View page = page(activity, tab);
        return page == null ? null : (RecyclerView) page.findViewById(R.id.rv_pri_service);
    }

    @Test
    public void bookedTabListsTheBookedServiceAndATapOpensItsDetail() {
        MyReservationActivity activity = open("tv_booked");
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_reservation)).getCurrentItem());
        // The list only fills after the page is built and the reply arrives, so both the list and
        // a laid-out row are waited for.
        AppTestSupport.idleUntil("the booked list", () -> list(activity, 2) != null && list(activity, 2).getChildCount() > 0);

        // The booked record's id is taken from the server by its status value, and get throws if
        // the seed data holds no such record.
        String booked = StubServer.reservations("u10001").stream()
                .filter(r -> "821350001".equals(r.get("serviceStatus").getAsString())).findFirst().get()
                .get("serviceCrmRecordId").getAsString();
        RecyclerView rows = list(activity, 2);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals(activity.getString(R.string.booked),
                ((TextView) row.findViewById(R.id.tv_reservation_state)).getText().toString());

        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(booked, detail.getStringExtra("serviceCrmRecordId"));

        // The detail (100000054) shows the same booking.
        String name = ((TextView) row.findViewById(R.id.tv_reservation_name)).getText().toString();
        ReservationDetailActivity shown = Robolectric.buildActivity(ReservationDetailActivity.class, detail).setup().get();
        TextView title = shown.findViewById(R.id.tv_head_title);
        AppTestSupport.idleUntil("the detail", () -> name.equals(title.getText().toString()));
        assertEquals(activity.getString(R.string.booked),
                ((TextView) shown.findViewById(R.id.tv_reservation_state)).getText().toString());
    }

    @Test
    public void allTabHoldsEveryReservationAndAnEmptyStatusSaysNoRecords() {
        MyReservationActivity activity = open("tv_book_my");
        ViewPager pager = activity.findViewById(R.id.vp_reservation);
        assertEquals(0, pager.getCurrentItem());
        AppTestSupport.idleUntil("the whole list", () -> list(activity, 0) != null
                && list(activity, 0).getChildCount() > 0);
        // The all tab holds both of the user's reservations.
        assertEquals(2, list(activity, 0).getAdapter().getItemCount());

        // Moving to tab 1 builds that page; its status has no records, so it shows the empty page
        // with the no_data text.
        pager.setCurrentItem(1);
        AppTestSupport.idleUntil("the empty page", () -> page(activity, 1) != null
                && page(activity, 1).findViewById(R.id.tv_error_des) != null
                && page(activity, 1).findViewById(R.id.tv_error_des).isShown());
        assertEquals(activity.getString(R.string.no_data),
                ((TextView) page(activity, 1).findViewById(R.id.tv_error_des)).getText().toString());
    }
}
