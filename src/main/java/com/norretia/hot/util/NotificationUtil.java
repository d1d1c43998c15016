/*
 * Checks whether the app may post notifications and, when it may not, asks the user to open the
 * app's system details page. checkNotificationEnable calls isNotificationEnabled first and builds
 * its dialog only when that returns false. The dialog's second button calls toSetting, which
 * PermissionDialogUtils also uses to reach the same settings screen.
 */
package com.norretia.hot.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationManagerCompat;

import com.flyco.dialog.listener.OnBtnClickL;
import com.norretia.hot.R;
import com.norretia.hot.widget.dialog.CustomNormalDialog;

public class NotificationUtil {

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        // Reads the app-level notification switch through NotificationManagerCompat.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void checkNotificationEnable(final Activity activity) {

        if (!NotificationUtil.isNotificationEnabled(activity)) {
            final CustomNormalDialog dialog = new CustomNormalDialog(activity);

            dialog.setSpaceTopIsShow(false)
                    .setSpaceBottomIsShow(false)
                    .setTitle("检测到您还没有打开，通知是否去打开").setBtnNum(2)
                    .setBtnText("暂不打开", "去打开")//TODO 字符串写死
                    .setBtnBgColor(activity.getResources().getColor(R.color.dialog_btn_A9A9A9), activity.getResources().getColor(R.color.theme_color_bf9d46));
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // The listener is attached after show(), which still works because clicks arrive
            // later. The first button's listener is null. The second opens settings before
            // dismissing the dialog.
            dialog.setOnBtnClickL(null, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    toSetting(activity);
                    dialog.superDismiss();
                }
            });
        }
    }

    public static void toSetting(Activity activity) {
        Intent intent = new Intent();
        // The settings screen is started in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a URI of the form package:<this app's package name>. The details-settings action
        // uses it to choose which app's page to open.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }


}
