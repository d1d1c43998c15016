/*
 * Shows a centred loading dialog whose image runs a frame animation from show until dismiss;
 * touching outside does not close it.
 */
package com.norretia.info.member.thappy.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norretia.info.mobile.sdk.R;

public class FaceLoadingDialog extends Dialog {


    AnimationDrawable animationDrawable;
    ImageView iv;

    public FaceLoadingDialog(@NonNull Context context) {
        super(context, R.style.DefaultDialog);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_face_loading, null);
        setContentView(v);
        setCanceledOnTouchOutside(false);
        iv = (ImageView) findViewById(R.id.face_loading_iv);
        // The image's drawable in the layout must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) iv.getDrawable();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        context.getResources().getDisplayMetrics();
        layoutParams.gravity = Gravity.CENTER;
        // 这里的50需要根据情况来设置
        getWindow().getDecorView().setPadding(0, 0, 0, 50);
        this.getWindow().setAttributes(layoutParams);

    }

    @Override
    public void show() {
        super.show();
        // The animation starts after the window is shown and stops in dismiss, so it runs only
        // while the dialog is visible.
        animationDrawable.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        animationDrawable.stop();
    }
}
