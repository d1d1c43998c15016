/*
 * Tests the dossier screen's avatar and e-mail editing against the stub server. The avatar flow
 * taps the avatar row, chooses camera or gallery in the dialog that opens, and for the gallery
 * answers the picker with a real photo file, after which the upload and the save run on their own.
 * The e-mail flow starts ReviseEmailActivity from the intent the dossier fires, saves through it
 * and reads the result on the server and on the still-open dossier.
 */
package com.norretia.hot.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.norretia.hot.AppTestSupport;
import com.norretia.hot.R;
import com.norretia.hot.common.Const;
import com.norretia.hot.util.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The dossier: a new avatar from the picker is uploaded (100000008) and saved (100000020);
 * the e-mail row opens ReviseEmailActivity, which saves the address (100000022) and shows it on the
 * dossier.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDossierActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshServer();
        AppTestSupport.logIn("13800000001");
        // The stored avatar url is cleared, so a test can tell a newly saved avatar apart and the
        // refusal test can expect "" afterwards.
        SPUtils.put(RuntimeEnvironment.getApplication(), "iconUrl", "");
    }

    /** The dossier as the Mine header starts it, with the signed-in user's data. */
    private MyDossierActivity startDossier() {
        // The dossier reads the user's fields from the UserInfoBean extra, filled here from the
        // data the login left in Const.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyDossierActivity.class)
                .putExtra("UserInfoBean", Const.commonConstEntity.getCheckLoginResponseEntity().getData());
        return Robolectric.buildActivity(MyDossierActivity.class, intent).setup().get();
    }

    /** Taps the avatar row and picks an entry of the dialog that opens (0 camera, 1 gallery). */
    private void pickAvatarSource(MyDossierActivity activity, int position) {
        // The avatar row opens a list dialog; performItemClick with a view built by the adapter
        // calls the same item listener a real tap would, with the position used as the id too.
        activity.findViewById(R.id.rl_mydossier_photo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.widget_select_dialog_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppTestSupport.idle();
    }

    /** Picks a photo in the gallery picker that the avatar row opens; returns the picker's intent. */
    private Intent pickFromGallery(MyDossierActivity activity) throws Exception {
        pickAvatarSource(activity, 1);
        // The gallery choice starts the picker for a result; the test answers it directly rather
        // than running the picker.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // A real 40 by 40 JPEG goes into the cache directory, so the upload has an actual file to
        // send.
        File photo = new File(activity.getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The reply mimics the picker's own result: RESULT_CODE_ITEMS with the chosen items under
        // EXTRA_RESULT_ITEMS, delivered for the picker's intent.
        shadowOf(activity).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        return picker.intent;
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedAndSavedAsTheAvatar() throws Exception {
        MyDossierActivity activity = startDossier();
        Intent picker = pickFromGallery(activity);
        assertEquals(ImageGridPhotoActivity.class.getName(), picker.getComponent().getClassName());
        assertFalse(picker.getBooleanExtra("TAKE", false));
        // The server's iconUrl only contains "/upload/" once the uploaded file's url has been
        // saved; the extra idle lets the phone finish storing it after the reply.
        AppTestSupport.idleUntil("avatar saved", () -> StubServer.user("u10001").get("iconUrl").getAsString().contains("/upload/"));
        AppTestSupport.idle();

        String saved = StubServer.user("u10001").get("iconUrl").getAsString();
        // The last path segment of the saved url must be one of the uploaded file names, tying the
        // save to this upload.
        assertTrue(StubServer.uploads().contains(saved.substring(saved.lastIndexOf('/') + 1)));
        assertEquals(saved, SPUtils.get(activity, "iconUrl", ""));
    }

    @Test
    public void anAvatarTheServerRefusesIsNotKept() throws Exception {
        MyDossierActivity activity = startDossier();
        pickFromGallery(activity);
        // the upload has gone out; the save that follows it names a user the server does not know
        Const.commonConstEntity.setUSER_ID("u99999");
        AppTestSupport.idleUntil("refusal shown", () -> "用户不存在".equals(DetailTestSupport.toast()));
        // The refused avatar is not stored; the value is still the "" set in setUp.
        assertEquals("", SPUtils.get(activity, "iconUrl", ""));
    }

    @Test
    public void takingAPhotoOpensThePickerOnTheCamera() {
        // With camera permission granted, the camera choice goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyDossierActivity activity = startDossier();
        pickAvatarSource(activity, 0);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageGridPhotoActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertTrue(picker.intent.getBooleanExtra("TAKE", false));
        // The camera path starts the picker with TAKE true and request code 100, while the gallery
        // path leaves TAKE false.
        assertEquals(100, picker.requestCode);
    }

    @Test
    public void aNewEmailIsSavedAndShownOnTheDossier() {
        MyDossierActivity dossier = startDossier();
        assertEquals("zhangming@example.com", ((TextView) dossier.findViewById(R.id.tv_email)).getText().toString());
        dossier.findViewById(R.id.rl_email).performClick();
        Intent next = shadowOf(dossier).getNextStartedActivity();
        // ReviseEmailActivity is built from the intent the dossier fired, so it gets exactly the
        // extras the dossier passes.
        ReviseEmailActivity revise = Robolectric.buildActivity(ReviseEmailActivity.class, next).setup().get();
        EditText email = revise.findViewById(R.id.et_email);
        assertEquals("zhangming@example.com", email.getText().toString());

        email.setText("ming.zhang@example.com");
        revise.findViewById(R.id.app_right).performClick();
        // The screen finishes only after a successful save, so waiting for it covers the server
        // reply.
        AppTestSupport.idleUntil("email saved", revise::isFinishing);

        assertEquals("ming.zhang@example.com", StubServer.user("u10001").get("email").getAsString());
        // The dossier, never restarted, already shows the new address.
        assertEquals("ming.zhang@example.com", ((TextView) dossier.findViewById(R.id.tv_email)).getText().toString());
    }

    @Test
    public void anEmptyOrMalformedEmailIsNotSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviseEmailActivity.class)
                .putExtra("UserInfoBean", Const.commonConstEntity.getCheckLoginResponseEntity().getData());
        ReviseEmailActivity revise = Robolectric.buildActivity(ReviseEmailActivity.class, intent).setup().get();
        EditText email = revise.findViewById(R.id.et_email);

        // A blank entry of spaces counts as empty: it is refused on the phone with a toast and no
        // 100000022 request goes out.
        email.setText("  ");
        revise.findViewById(R.id.app_right).performClick();
        AppTestSupport.idle();
        assertEquals(revise.getString(R.string.revise_email_empty), MineTestSupport.toastText());
        assertFalse(StubServer.requestCodes().contains("100000022"));

        // "ming.zhang" passes the phone's own check and is sent, so the refusal comes from the
        // server.
        email.setText("ming.zhang");
        revise.findViewById(R.id.app_right).performClick();
        AppTestSupport.idleUntil("server refused", () -> StubServer.requestCodes().contains("100000022"));
        // The extra idle lets the toast from the server's reply show before it is read.
        AppTestSupport.idle();
        assertEquals("邮箱格式不正确", MineTestSupport.toastText());
        assertFalse(revise.isFinishing());
        // After the refusal the screen stays open and the server keeps the old address.
        assertEquals("zhangming@example.com", StubServer.user("u10001").get("email").getAsString());
    }
}
