/*
 * Tests the collection list against the stub server with two articles collected before each test.
 * Helpers open the activity and wait until a given number of article rows are laid out, count rows
 * by their row layout, and enter edit mode and choose rows. Each test acts through taps on the
 * laid-out rows and then waits for the server's collection list, the adapter data or the started
 * intents to change.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norretia.hot.AppTestSupport;
import com.norretia.hot.R;
import com.norretia.hot.adapter.MyCollectionAdapter;
import com.norretia.hot.model.entity.MyCollectionEntity;
import com.norretia.hot.widget.dialog.ShareDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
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
 * My collection: the collected articles (100000048), deleted by swiping or by choosing rows
 * in edit mode (100000049); a row opens the article (and counts a view, 100000035); share asks the
 * server for the share data (100000046) and opens the share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshServer();
        AppTestSupport.logIn("13800000001");
        // Every test starts with articles 201 and 202 collected, which is why open(2) waits for
        // two rows.
        collect("201");
        collect("202");
    }

    private static void collect(String id) throws Exception {
        JsonObject r = new JsonObject();
        r.addProperty("uacUserId", "u10001");
        r.addProperty("refId", id);
        r.addProperty("collectStatus", "1");
        // Collects through the backend directly, so the setup does not depend on any collect
        // button.
        MineTestSupport.api("100000041", r);
    }

    /** Edit mode, with the first two rows chosen. */
    private static void chooseTheFirstTwoRows(MyCollectionActivity activity) {
        // app_right switches the list into edit mode, where a row tap chooses the row instead of
        // opening it; the idle after each step lets the adapter rebind before the next row is
        // looked up.
        activity.findViewById(R.id.app_right).performClick();
        AppTestSupport.idle();
        row(activity, 0).findViewById(R.id.ll_iteMyCollections).performClick();
        AppTestSupport.idle();
        row(activity, 1).findViewById(R.id.ll_iteMyCollections).performClick();
        AppTestSupport.idle();
    }

    private MyCollectionActivity open(int rows) {
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_reference);
        // The list loads after setup returns, so the activity is handed back only once exactly the
        // expected number of rows is laid out.
        AppTestSupport.idleUntil("list shown", () -> rowCount(list) == rows);
        return activity;
    }

    private static int rowCount(RecyclerView list) {
        int n = 0;
        // Only children that carry the row layout ll_iteMyCollections are counted, so any other
        // child of the list is left out and the count is the number of article rows shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.ll_iteMyCollections) != null) {
                n++;
            }
        }
        return n;
    }

    private static View row(MyCollectionActivity activity, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, which
        // would make itemView throw; callers only ask for rows already on screen.
        return ((RecyclerView) activity.findViewById(R.id.rv_reference)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theCollectedArticlesAreListedAndASwipeDeleteRemovesOne() {
        MyCollectionActivity activity = open(2);
        assertEquals("家庭资产配置的三个层次",
                ((TextView) row(activity, 0).findViewById(R.id.tv_content)).getText().toString());

        // Deleting row 0 leaves only "201" on the server, so the first row holds article 202.
        row(activity, 0).findViewById(R.id.btn_delete).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_reference);
        AppTestSupport.idleUntil("row deleted", () -> rowCount(list) == 1);
        assertEquals(Collections.singletonList("201"), StubServer.collections("u10001"));
    }

    @Test
    public void deletingEveryChosenRowLeavesTheEmptyPage() {
        MyCollectionActivity activity = open(2);
        chooseTheFirstTwoRows(activity);
        // The chosen count shows as two spaces and the count in brackets, "  (2)" after two rows.
        assertEquals("  (2)", ((TextView) activity.findViewById(R.id.tv_select_num)).getText().toString());

        activity.findViewById(R.id.ll_btn_delete).performClick();
        // The empty page view may not exist until the list is empty, hence the null check before
        // isShown.
        AppTestSupport.idleUntil("empty page", () -> activity.findViewById(R.id.tv_error_des) != null
                && activity.findViewById(R.id.tv_error_des).isShown());
        assertEquals(activity.getString(R.string.no_data),
                ((TextView) activity.findViewById(R.id.tv_error_des)).getText().toString());
        assertTrue(StubServer.collections("u10001").isEmpty());
    }

    @Test
    public void afterDeletingTwoRowsTheNextPageBringsOnlyTheRowNotYetShown() throws Exception {
        // With 201 and 202 from setUp this makes eleven collections, so the first page holds ten
        // and one is left for the next page.
        for (int id = 203; id <= 211; id++) {
            collect(String.valueOf(id));
        }
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_reference);
        // getData is read once and polled below, so it must be the adapter's live list for the
        // waits to see it change.
        List<MyCollectionEntity.ReferenceListBean> rows = ((MyCollectionAdapter) list.getAdapter()).getData();
        AppTestSupport.idleUntil("first page", () -> rows.size() == 10);

        chooseTheFirstTwoRows(activity);
        activity.findViewById(R.id.ll_btn_delete).performClick();
        // After deleting two rows the server holds nine collections and the adapter eight.
        AppTestSupport.idleUntil("two deleted", () -> StubServer.collections("u10001").size() == 9 && rows.size() == 8);

        // The next page must bring back exactly the one row not yet shown: a repeated row makes
        // the id set smaller than the row count, and a missing one keeps the list at eight.
        activity.onLoadMoreRequested();
        AppTestSupport.idleUntil("next page", () -> rows.size() > 8);
        Set<String> ids = new HashSet<>();
        for (MyCollectionEntity.ReferenceListBean row : rows) {
            ids.add(row.getCollectId());
        }
        assertEquals(9, rows.size());
        assertEquals(9, ids.size());
    }

    @Test
    public void aRowOpensTheArticleAndShareOpensTheShareSheet() {
        // Write-storage permission is granted up front, so the share path runs in the test without
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyCollectionActivity activity = open(2);
        // Row 1 holds article 201; tapping it counts a view of 201 and starts the web detail page
        // with service type "4".
        row(activity, 1).findViewById(R.id.ll_iteMyCollections).performClick();
        AppTestSupport.idleUntil("view counted", () -> StubServer.statistic("0", "201") == 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActServiceActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("SERVICE_TYPE"));
        assertEquals("201", detail.getStringExtra("SERVICE_ID"));
        // a second tap opens the same page: refId is added to the URL once
        row(activity, 1).findViewById(R.id.ll_iteMyCollections).performClick();
        // The second tap counts again, to 2, and the started page must carry the same WEB_URL as
        // the first.
        AppTestSupport.idleUntil("counted again", () -> StubServer.statistic("0", "201") == 2);
        assertEquals(detail.getStringExtra("WEB_URL"), shadowOf(activity).getNextStartedActivity().getStringExtra("WEB_URL"));

        row(activity, 1).findViewById(R.id.iv_share).performClick();
        // The share sheet only appears after the server's reply, so the test waits for the latest
        // dialog to be a ShareDialog.
        AppTestSupport.idleUntil("share sheet", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Arrays.asList(StubServer.requestCodes().toArray()).contains("100000046"));
    }
}
