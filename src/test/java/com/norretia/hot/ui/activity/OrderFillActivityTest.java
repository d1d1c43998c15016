/*
 * Fills OrderFillActivity's booking form under Robolectric as a user does. The service comes from
 * StubServer through DetailTestSupport.serviceDetail and is handed in as the BookingMsg extra.
 * open() builds the activity and waits until the form has asked for holidays and workdays
 * (100000067) before any test taps it. Each dialog is then taken from ShadowDialog.getLatestDialog
 * after the tap that opens it and an idle. Outcomes are checked on StubServer's side (reservations
 * per user, request codes) and on screen (toast text, dialogs, whether the activity finishes).
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norretia.hot.AppTestSupport;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.ActiveServiceEntity;
import com.norretia.hot.widget.dialog.CalendarDialog;
import com.norretia.hot.widget.dialog.CityChoseDialog;
import com.norretia.hot.widget.dialog.CustomDialog;
import com.norretia.hot.widget.dialog.TravelNumDialog;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The booking form: the calendar with the server's holidays and workdays (100000067), then the
 * sign-up (100000012) that the server records as a reservation; a user below the level gets the
 * rank dialog (respCode 16); a template with a date asks for one first; a second sign-up shows
 * the server's refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFillActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.freshServer();
    }

    /**
     * The service id and user id choose which detail StubServer returns, and so which rows the
     * form shows. The result is passed whole as the BookingMsg extra.
     */
    private OrderFillActivity open(String serviceId, String userId) throws Exception {
        ActiveServiceEntity.DataBean service = DetailTestSupport.serviceDetail(serviceId, userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderFillActivity.class)
                .putExtra("BookingMsg", service);
        OrderFillActivity activity = Robolectric.buildActivity(OrderFillActivity.class, intent).setup().get();
        AppTestSupport.idleUntil("rest and work days asked",
                () -> StubServer.requestCodes().contains("100000067"));
        AppTestSupport.idle();
        return activity;
    }

    /** The day cells now on screen whose day can be picked, in order. */
    private static List<View> pickableDays(RecyclerView days) {
        List<View> out = new java.util.ArrayList<>();
        for (int i = 0; i < days.getChildCount(); i++) {
            View cell = days.getChildAt(i);
            TextView day = cell.findViewById(R.id.tv_day);
            if (day != null && day.getText().length() > 0 && cell.isClickable()) {
                out.add(cell);
            }
        }
        return out;
    }

    @Test
    public void aTravelServiceIsBookedWithDatesTravellersCityAndRemark() throws Exception {
        AppTestSupport.logIn("13800000001");
        OrderFillActivity activity = open("102", "u10001");
        assertEquals("私人健身教练预约", ((TextView) activity.findViewById(R.id.tv_service_name)).getText().toString());
        // For service 102 the traveller and city rows are shown. For service 101 in the next test,
        // the traveller row is gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_num).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_city).getVisibility());

        DetailTestSupport.tap(activity.findViewById(R.id.ll_date));
        AppTestSupport.idle();
        Dialog calendar = ShadowDialog.getLatestDialog();
        assertTrue(calendar instanceof CalendarDialog);
        RecyclerView days = calendar.findViewById(R.id.recyclerView);
        // The server's holidays and workdays are marked in the months ahead.
        Set<String> seen = new LinkedHashSet<>();
        // Scrolls at most 80 times, one view height each, and stops once both the rest and work
        // marks have been seen. If either is never found, the assertions below fail and print what
        // was seen.
        for (int i = 0; i < 80 && !(seen.contains(activity.getString(R.string.rest)) && seen.contains(activity.getString(R.string.work))); i++) {
            for (int c = 0; c < days.getChildCount(); c++) {
                TextView festival = days.getChildAt(c).findViewById(R.id.tv_festival);
                if (festival != null) {
                    seen.add(festival.getText().toString());
                }
            }
            days.scrollBy(0, days.getHeight());
            AppTestSupport.idle();
        }
        assertTrue(seen.toString(), seen.contains(activity.getString(R.string.rest)));
        assertTrue(seen.toString(), seen.contains(activity.getString(R.string.work)));
        // Returns to the top so that the pickable days are the earliest ones again.
        days.scrollToPosition(0);
        AppTestSupport.idle();
        List<View> pickable = pickableDays(days);
        // Picks the first and third pickable days as the start and end of a range.
        pickable.get(0).performClick();
        AppTestSupport.idle();
        pickableDays(days).get(2).performClick();
        AppTestSupport.idle();
        // Tapping the end of a chosen range again starts a new range there, drawn as chosen.
        pickableDays(days).get(2).performClick();
        AppTestSupport.idle();
        // White text marks the tapped day as the chosen start of a new range.
        assertEquals(Color.WHITE, ((TextView) pickableDays(days).get(2).findViewById(R.id.tv_day)).getCurrentTextColor());
        // Picks the same first-to-third range again before confirming.
        pickableDays(days).get(0).performClick();
        AppTestSupport.idle();
        pickableDays(days).get(2).performClick();
        AppTestSupport.idle();
        calendar.findViewById(R.id.btn_sure).performClick();
        AppTestSupport.idle();
        String dates = ((TextView) activity.findViewById(R.id.tv_date)).getText().toString();
        // A confirmed range is shown as two dates joined by " - ".
        assertTrue(dates, dates.contains(" - "));

        DetailTestSupport.tap(activity.findViewById(R.id.ll_num));
        AppTestSupport.idle();
        Dialog travellers = ShadowDialog.getLatestDialog();
        assertTrue(travellers instanceof TravelNumDialog);
        // One adult and one child are added. The expected text's arguments 2, 1, 0 show that the
        // adult count starts at 1 and the child count at 0.
        travellers.findViewById(R.id.iv_adultAdd).performClick();
        travellers.findViewById(R.id.iv_childAdd).performClick();
        travellers.findViewById(R.id.chose).performClick();
        AppTestSupport.idle();
        assertEquals(activity.getString(R.string.order_num_format, 2, 1, 0),
                ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());

        DetailTestSupport.tap(activity.findViewById(R.id.ll_city));
        AppTestSupport.idle();
        Dialog cities = ShadowDialog.getLatestDialog();
        assertTrue(cities instanceof CityChoseDialog);
        // Confirming without choosing keeps the dialog's default city, R.string.bj.
        cities.findViewById(R.id.chose).performClick();
        AppTestSupport.idle();
        assertEquals(activity.getString(R.string.bj), ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_remark)).setText("需要接机");
        DetailTestSupport.tap(activity.findViewById(R.id.tv_submit));
        AppTestSupport.idleUntil("reservation recorded", () -> StubServer.reservations("u10001").stream()
                .anyMatch(r -> "需要接机".equals(r.get("serviceRemark").getAsString())));

        JsonObject res = null;
        // If several reservations carry the remark, the last one wins.
        for (JsonObject r : StubServer.reservations("u10001")) {
            if ("需要接机".equals(r.get("serviceRemark").getAsString())) {
                res = r;
            }
        }
        assertEquals("102", res.get("privateServiceId").getAsString());
        // The server receives the range exactly as the form displayed it.
        assertEquals(dates, res.get("joinDate").getAsString());
        // The server receives 3 persons: 2 adults plus 1 child plus 0 of the third kind.
        assertEquals("3", res.get("personNumber").getAsString());
        assertEquals(activity.getString(R.string.bj), res.get("serviceCity").getAsString());
        AppTestSupport.idle();
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done instanceof CustomDialog);
        assertTrue(DetailTestSupport.texts(done).contains(activity.getString(R.string.order_success_title)));
        // Tapping the got-it text of the success dialog finishes the form.
        DetailTestSupport.withText(done.getWindow().getDecorView(), activity.getString(R.string.got_it)).performClick();
        AppTestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDateIsAskedForAndALowLevelUserGetsTheRankDialog() throws Exception {
        AppTestSupport.logIn("13800000002");
        // User u10002 with service 101 gets a form with only the date row.
        OrderFillActivity activity = open("101", "u10002");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_date).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_num).getVisibility());

        // Submitting with no date only shows a toast, and no sign-up (100000012) is sent.
        DetailTestSupport.tap(activity.findViewById(R.id.tv_submit));
        AppTestSupport.idle();
        assertEquals(activity.getString(R.string.order_choose_date), DetailTestSupport.toast());
        assertFalse(StubServer.requestCodes().contains("100000012"));

        DetailTestSupport.tap(activity.findViewById(R.id.ll_date));
        AppTestSupport.idle();
        Dialog calendar = ShadowDialog.getLatestDialog();
        RecyclerView days = calendar.findViewById(R.id.recyclerView);
        pickableDays(days).get(1).performClick();
        AppTestSupport.idle();
        calendar.findViewById(R.id.btn_sure).performClick();
        AppTestSupport.idle();
        DetailTestSupport.tap(activity.findViewById(R.id.tv_submit));
        // After a date is chosen the sign-up goes out, and for this user the reply brings up the
        // rank dialog instead of a reservation.
        AppTestSupport.idleUntil("rank dialog", () -> ShadowDialog.getLatestDialog() instanceof CustomDialog);

        assertTrue(DetailTestSupport.texts(ShadowDialog.getLatestDialog()).contains(activity.getString(R.string.content_nohigncustom)));
        // The refusal leaves no reservation for u10002, and the form stays open.
        assertTrue(StubServer.reservations("u10002").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSecondSignUpShowsTheServersMessage() throws Exception {
        AppTestSupport.logIn("13800000001");
        // Signs up u10001 for service 109 directly through the backend, so the form's submit below
        // is the second sign-up.
        JsonObject first = new JsonObject();
        first.addProperty("uacUserId", "u10001");
        first.addProperty("privateServiceId", "109");
        MineTestSupport.api("100000012", first);
        OrderFillActivity activity = open("109", "u10001");
        DetailTestSupport.tap(activity.findViewById(R.id.ll_date));
        AppTestSupport.idle();
        Dialog calendar = ShadowDialog.getLatestDialog();
        pickableDays(calendar.findViewById(R.id.recyclerView)).get(1).performClick();
        AppTestSupport.idle();
        calendar.findViewById(R.id.btn_sure).performClick();
        AppTestSupport.idle();
        DetailTestSupport.tap(activity.findViewById(R.id.tv_submit));
        // The server's refusal reaches the user as the form's toast.
        AppTestSupport.idleUntil("refusal", () -> "您已提交过该服务的预约，请勿重复提交".equals(DetailTestSupport.toast()));
    }
}
