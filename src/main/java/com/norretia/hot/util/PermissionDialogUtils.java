/*
 * Builds and shows the app's permission explanation dialogs, returning each one so callers can add
 * listeners or dismiss it. The overload with only content shows a notice with one button. The
 * overload with a title offers cancel and a settings button, which reuses
 * NotificationUtil.toSetting to open this app's system details page.
 */
package com.norretia.hot.util;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.flyco.dialog.listener.OnBtnClickL;
import com.norretia.hot.R;
import com.norretia.hot.widget.dialog.CustomDialog;

public class PermissionDialogUtils {


    @NonNull
    public static CustomDialog showPermissionDialog(final Context context, String content) {
        final CustomDialog qlDialog = new CustomDialog(context);
        qlDialog.setTitle(context.getString(R.string.kindlyreminder))
                .setBtnNum(1)
                .setBtnTextColor(context.getResources().getColor(R.color.theme_color_E7453C))
                .setBtnText(context.getString(R.string.ensure))
                .setContentIsShow(true)
                .setContent(content)
                .setContentColor(context.getResources().getColor(R.color.text_666))
                .show();
        // The back key and outside taps are both blocked, so the user can't dismiss the notice
        // without the button. Setting this after show() still applies to the visible dialog.
        qlDialog.setCancelable(false);
        qlDialog.setCanceledOnTouchOutside(false);
        return qlDialog;
    }

    @NonNull
    public static CustomDialog showPermissionDialog(final Activity activity, String title, String content) {
        final CustomDialog qlDialog = new CustomDialog(activity);
        qlDialog.setBtnNum(2)
                .setBtnText(activity.getResources().getString(R.string.cancel)
                        , activity.getResources().getString(R.string.toSetting))
                .setTitle(title)
                .setContentIsShow(true)
                .setContent(content)
                .setContentColor(activity.getResources().getColor(R.color.text_666))
                .show();
        // Only outside taps are blocked here. setCancelable is not called, so the back key keeps
        // the dialog's default behaviour.
        qlDialog.setCanceledOnTouchOutside(false);
        // The first (cancel) button gets a null listener. The second opens this app's details
        // settings and then dismisses the dialog.
        qlDialog.setOnBtnClickL(null, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                NotificationUtil.toSetting(activity);
                qlDialog.superDismiss();
            }
        });
        return qlDialog;
    }
}
