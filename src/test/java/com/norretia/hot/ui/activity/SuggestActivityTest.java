/*
 * Drives SuggestActivity for a logged-in user on a fresh stub server. picture writes a small PNG
 * into the cache directory so the upload has a real file. pick taps the last cell of the image
 * list, checks that the gallery screen was started, and returns ImageItems for the given paths as
 * the gallery's activity result. The first test fills in a type, text and two pictures, deletes
 * one, submits, and waits for one entry in my feedback; it then checks the stored record, the
 * upload count and the reset form. The second test checks the validation order and the server's
 * refusal for a signed-out user.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.norretia.hot.AppTestSupport;
import com.norretia.hot.R;
import com.norretia.hot.common.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Feedback: pictures uploaded (100000008), the feedback submitted (100000002), my feedback listed (100000003 type 1). */
@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshServer();
        AppTestSupport.logIn("13800000001");
    }

    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        // A solid 20x20 image is enough for an upload. PNG is lossless, so the quality value of
        // 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        // try-with-resources closes the stream, so the file is complete before its path is used.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the add-picture cell and answers for the gallery with the given files. */
    private static void pick(SuggestActivity activity, String... paths) {
        RecyclerView images = activity.findViewById(R.id.rv_suggest_image);
        // The add cell is the last attached child, after the chosen pictures; this needs the whole
        // image list to be attached.
        images.getChildAt(images.getChildCount() - 1).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGridPhotoActivity.class.getName(), gallery.getComponent().getClassName());
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String path : paths) {
            ImageItem item = new ImageItem();
            item.path = path;
            items.add(item);
        }
        // The result is delivered as the picker's own result code, with the items under its extra
        // key.
        shadowOf(activity).receiveResult(gallery, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        AppTestSupport.idle();
    }

    @Test
    public void feedbackWithAPictureIsSavedAndShowsUnderMyFeedback() throws Exception {
        SuggestActivity activity = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        // Waiting for the empty-feedback text ensures the first load of my feedback has finished
        // before the form is used.
        AppTestSupport.idleUntil("my (empty) feedback", () -> activity.findViewById(R.id.tv_no_feedback).isShown());

        ((CheckBox) activity.findViewById(R.id.cb_suggest_function)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_suggest)).setText("希望增加夜间模式");
        pick(activity, picture("a").getPath(), picture("b").getPath());
        RecyclerView images = activity.findViewById(R.id.rv_suggest_image);
        // Two pictures plus the add cell gives 3 items.
        assertEquals(3, images.getAdapter().getItemCount());
        // The delete button on the first picture removes it, leaving one picture and the add cell.
        images.getChildAt(0).findViewById(R.id.circle_del).performClick();
        AppTestSupport.idle();
        assertEquals(2, images.getAdapter().getItemCount());
        activity.findViewById(R.id.tv_suggest_submit).performClick();
        LinearLayout mine = activity.findViewById(R.id.ll_my_feedback);
        AppTestSupport.idleUntil("the feedback in my list", () -> mine.getChildCount() == 1);

        JsonObject saved = StubServer.suggestions("u10001").get(0);
        assertEquals("希望增加夜间模式", saved.get("feedbackContent").getAsString());
        // The function checkbox is sent as the type "功能建议".
        assertEquals("功能建议", saved.get("feedbackType").getAsString());
        assertEquals(1, saved.getAsJsonArray("feedbackPictureUrl").size());
        // The deleted picture is neither uploaded nor referenced: one upload and one URL.
        assertEquals(1, StubServer.uploads().size());
        assertEquals(activity.getString(R.string.suggest_submit_success), MineTestSupport.toastText());
        assertEquals("希望增加夜间模式", ((TextView) mine.getChildAt(0).findViewById(R.id.tv_massage_dec)).getText().toString());
        assertEquals(View.VISIBLE, mine.getChildAt(0).findViewById(R.id.commentlist_rv).getVisibility());
        // After a successful submit, the text is cleared and the image list is back to the add
        // cell alone.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_suggest)).getText().toString());
        assertEquals(1, images.getAdapter().getItemCount());
    }

    @Test
    public void aTypeAndTextAreNeededAndTheServerRefusesASignedOutUser() {
        // Only the user id is cleared, so the request still goes out and the server answers with
        // 请先登录, already when my feedback is loaded on opening.
        Const.commonConstEntity.setUSER_ID("");
        SuggestActivity activity = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        AppTestSupport.idleUntil("my feedback refused", () -> "请先登录".equals(MineTestSupport.toastText()));
        View submit = activity.findViewById(R.id.tv_suggest_submit);

        ((EditText) activity.findViewById(R.id.et_suggest)).setText("内容");
        submit.performClick();
        // With no type checked, the type message comes first, even though text is present.
        assertEquals(activity.getString(R.string.suggest_choose_type), MineTestSupport.toastText());

        ((CheckBox) activity.findViewById(R.id.cb_suggest_other)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_suggest)).setText("   ");
        // Idling lets work queued by the text change run before the tap.
        AppTestSupport.idle();
        submit.performClick();
        assertEquals(activity.getString(R.string.suggest_input_content), MineTestSupport.toastText());

        ((EditText) activity.findViewById(R.id.et_suggest)).setText("内容");
        AppTestSupport.idle();
        submit.performClick();
        AppTestSupport.idleUntil("the refusal", () -> "请先登录".equals(MineTestSupport.toastText()));
        // The refusal leaves nothing stored and my feedback still empty.
        assertTrue(StubServer.suggestions("u10001").isEmpty());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.ll_my_feedback)).getChildCount());
    }
}
