/*
 * Runs CommentsListActivity and ImagePagerActivity under Robolectric against a fresh StubServer.
 * Feedback is put on the server through the same backend calls the app uses (the feedback helper).
 * The list is then opened, and rows are found by their text with row. The tests check how a row
 * shows its type and pictures, the intent a picture tap sends to the pager, and what the list
 * shows without a logged-in user.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norretia.hot.AppTestSupport;
import com.norretia.hot.R;

import java.util.ArrayList;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Comment list (100000003 type 0): everyone's feedback, newest first; a picture opens the image pager. */
@RunWith(RobolectricTestRunner.class)
public class CommentsListActivityTest {

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so feedback from another test never shows in the list.
        AppTestSupport.freshServer();
    }

    /** Feedback as another user's app sends it: pictures uploaded (100000008), then submitted (100000002). */
    private static void feedback(String userId, String type, String content, int pictures) throws Exception {
        // Stays an empty array when pictures is zero, so the feedback is still sent, with no
        // picture URLs.
        JsonArray urls = new JsonArray();
        if (pictures > 0) {
            JsonArray images = new JsonArray();
            for (int i = 0; i < pictures; i++) {
                JsonObject image = new JsonObject();
                // The last byte is the picture's index, so the pictures of one feedback differ
                // from each other.
                image.addProperty("fileIO", Base64.getEncoder().encodeToString(new byte[]{1, 2, 3, (byte) i}));
                image.addProperty("fileType", "jpg");
                images.add(image);
            }
            JsonObject upload = new JsonObject();
            upload.addProperty("uacUserId", userId);
            upload.add("imageMsg", images);
            // The URLs returned by the upload are what the submitted feedback refers to.
            urls = MineTestSupport.api("100000008", upload).getAsJsonObject("respBizMsg").getAsJsonArray("imageUrl");
        }
        JsonObject f = new JsonObject();
        f.addProperty("uacUserId", userId);
        JsonArray types = new JsonArray();
        types.add(type);
        // The type is sent as a one-element list.
        f.add("FeedbacktypeList", types);
        f.addProperty("feedbackContent", content);
        f.add("feedbackPictureUrl", urls);
        MineTestSupport.api("100000002", f);
    }

    /**
     * Returns the first laid-out row whose description equals content, or null while that row is
     * not yet bound; the tests poll on it.
     */
    private static View row(RecyclerView list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_massage_dec);
            if (text != null && content.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void showsEveryonesFeedbackAndOpensAPictureInThePager() throws Exception {
        // Both feedbacks are stored before anyone logs in, so the list must show other users'
        // feedback too.
        feedback("u10002", "使用体验", "页面很清楚", 2);
        feedback("u10001", "功能建议", "希望增加夜间模式", 0);
        AppTestSupport.logIn("13800000001");
        CommentsListActivity activity = Robolectric.buildActivity(CommentsListActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_comment);
        // Both feedbacks exist before the screen opens, so once one row appears the list reply has
        // been handled.
        AppTestSupport.idleUntil("the feedback list", () -> row(list, "页面很清楚") != null);

        View mine = row(list, "希望增加夜间模式");
        assertEquals("功能建议", ((TextView) mine.findViewById(R.id.tv_type)).getText().toString());
        // Feedback without pictures hides the picture grid.
        assertEquals(View.GONE, mine.findViewById(R.id.commentlist_rv).getVisibility());
        View other = row(list, "页面很清楚");
        GridView pictures = other.findViewById(R.id.commentlist_rv);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(2, pictures.getAdapter().getCount());

        // Taps the second picture; the pager intent must carry index 1 and every URL of that
        // feedback.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("image_index", -1));
        ArrayList<String> urls = pager.getStringArrayListExtra("image_urls");
        assertEquals(2, urls.size());
        // The URLs point at the local StubServer's upload path, as the upload call returned them.
        assertTrue(urls.get(0), urls.get(0).startsWith("http://127.0.0.1:") && urls.get(0).contains("/upload/"));

        // Built from the very intent the list sent, so the pager starts at the tapped picture.
        ImagePagerActivity images = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
        TextView index = images.findViewById(R.id.tv_image_index);
        ViewPager viewPager = images.findViewById(R.id.vp_image);
        // The counter is one-based: item index 1 of 2 shows 2/2.
        assertEquals("2/2", index.getText().toString());
        assertEquals(1, viewPager.getCurrentItem());
        viewPager.setCurrentItem(0);
        assertEquals("1/2", index.getText().toString());
        // A tap on a page closes the pager.
        viewPager.getChildAt(0).performClick();
        assertTrue(images.isFinishing());
    }

    @Test
    public void notLoggedInShowsTheLoadFailedPage() {
        // No logIn here, so the list is requested without a user.
        CommentsListActivity activity = Robolectric.buildActivity(CommentsListActivity.class).setup().get();
        AppTestSupport.idleUntil("the error page", () -> activity.findViewById(R.id.tv_error_des) != null
                && ((View) activity.findViewById(R.id.tv_error_des).getParent()).isShown());
        assertEquals(activity.getString(R.string.load_fail),
                ((TextView) activity.findViewById(R.id.tv_error_des)).getText().toString());
    }

    @Test
    public void aSecondOpeningSignedInListsTheFeedback() throws Exception {
        feedback("u10002", "使用体验", "页面很清楚", 0);
        // The first opening is made without a user and ends on the error page.
        CommentsListActivity first = Robolectric.buildActivity(CommentsListActivity.class).setup().get();
        AppTestSupport.idleUntil("the error page", () -> first.findViewById(R.id.tv_error_des) != null
                && first.findViewById(R.id.tv_error_des).isShown());
        // Closed with back before logging in, so only the second opening has a user.
        first.onBackPressed();
        AppTestSupport.logIn("13800000001");
        // The closing page still waits for its next layout as the new one opens: the new window is
        // laid out before the swipe-back helper moves its content.
        first.getWindow().getDecorView().requestLayout();
        // A new instance, which must load the list now that a user is logged in.
        CommentsListActivity activity = Robolectric.buildActivity(CommentsListActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_comment);
        AppTestSupport.idleUntil("the feedback list", () -> row(list, "页面很清楚") != null);
    }
}
