/*
 * Builds and shows the microphone-permission prompt for VoiceActivity. Its two buttons are cancel
 * and go-to-settings, and the title carries the message.
 */
package com.norretia.hot.widget.dialog;

import com.flyco.dialog.listener.OnBtnClickL;
import com.norretia.hot.R;
import com.norretia.hot.ui.activity.VoiceActivity;
import com.norretia.hot.util.NotificationUtil;

public class DialogUtils {
    public static CustomDialog voiceSpeechDialog(final VoiceActivity mContext) {
        final CustomDialog qlDialog = new CustomDialog(mContext);
        qlDialog.setBtnNum(2)
                .setBtnText(mContext.getResources().getString(R.string.cancel), mContext.getResources().getString(R.string.toSetting))
                .setContentIsShow(true)
                .setTitle("使用语音助手，需要在设置中开启麦克风/录音权限。")
                .setTitleColor(mContext.getResources().getColor(R.color.text_666))
                .setBtnTextColor(mContext.getResources().getColor(R.color.theme_text_light), mContext.getResources().getColor(R.color.theme_color_E7453C))
                .show();
        // Outside taps do not cancel the prompt, so the user has to press a button.
        qlDialog.setCanceledOnTouchOutside(false);
        // The first listener closes the dialog and finishes the calling VoiceActivity. The second
        // closes it and opens the system settings through NotificationUtil.toSetting.
        qlDialog.setOnBtnClickL(new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        qlDialog.superDismiss();
                                        mContext.finish();
                                    }
                                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        qlDialog.dismiss();
                        NotificationUtil.toSetting(mContext);
                        qlDialog.superDismiss();
                    }
                });
        // The dialog is returned already shown, so callers do not need to call show() again.
        return qlDialog;
    }
}
