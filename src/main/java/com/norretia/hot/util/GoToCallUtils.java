/*
 * Builds and shows a two-button dialog with the phone number as its content, wires up both
 * buttons, and returns the dialog already showing.
 */
package com.norretia.hot.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.flyco.dialog.listener.OnBtnClickL;
import com.norretia.hot.R;
import com.norretia.hot.widget.dialog.CustomDialog;

/**
 * The call dialog of the service pages (the same dialog as the butler card's callPhone): the
 * number with cancel and call buttons; call opens the dialer with the number filled in, if the
 * phone has one, and does not place the call itself.
 */
public class GoToCallUtils {

    public static CustomDialog getPhoneDialog(final Activity activity, final String phone) {
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle(activity.getResources().getString(R.string.call_phone))
                .setBtnNum(2)
                .setBtnText(activity.getResources().getString(R.string.cancel), activity.getResources().getString(R.string.call))
                .setContentIsShow(true)
                .setContent(phone)
                .setContentColor(activity.getResources().getColor(R.color.text_666))
                .show();
        // A tap outside the dialog does not close it; only the buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // Skips the launch when no app can handle the intent, which would otherwise throw
                // ActivityNotFoundException.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
                dialog.superDismiss();
            }
        });
        return dialog;
    }
}
