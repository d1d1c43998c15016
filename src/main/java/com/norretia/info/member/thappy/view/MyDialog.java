/*
 * Shows a centred message dialog from R.layout.dialog_layout with a title, text, an optional image
 * and either one OK button or a left/right button pair. init looks up the views and wires the
 * three buttons to onClick. Each setter returns this, so calls can be chained and finished with
 * show(). A click dismisses the dialog and then calls the matching listener if one was set.
 */
package com.norretia.info.member.thappy.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norretia.info.mobile.sdk.R;

public class MyDialog extends Dialog implements View.OnClickListener {


    TextView titleTV;
    TextView infoTV;
    TextView okTV;
    TextView leftTV;
    TextView rightTV;
    LinearLayout btnsLL;
    ImageView imageView;
    OnOkClickListener onOkClickListener;
    OnLeftClickListener onLeftClickListener;
    OnRightClickListener onRightClickListener;


    public MyDialog(@NonNull Context context) {
        super(context, R.style.DefaultDialog);
        init(context);
    }

    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        this.setContentView(v);
        titleTV = (TextView) findViewById(R.id.dialog_layout_title);
        infoTV = (TextView) findViewById(R.id.dialog_layout_tv_info);
        okTV = (TextView) findViewById(R.id.dialog_layout_tv_ok);
        leftTV = (TextView) findViewById(R.id.dialog_layout_tv_left);
        rightTV = (TextView) findViewById(R.id.dialog_layout_tv_right);
        imageView = (ImageView) findViewById(R.id.dialog_layout_iv);
        btnsLL = (LinearLayout) findViewById(R.id.dialog_layout_ll_btns);
        okTV.setOnClickListener(this);
        leftTV.setOnClickListener(this);
        rightTV.setOnClickListener(this);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        layoutParams.gravity = Gravity.CENTER;
        // Width is 90% of the screen width, truncated: 1080 px gives 972 px; the height follows
        // the content.
        layoutParams.width = (int) (d.widthPixels * 0.9);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Clears the decor view padding so the layout fills the window size set here.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        this.getWindow().setAttributes(layoutParams);
    }

    //改变Dialog按钮结构,
    public MyDialog setAButton(boolean b) {
        // true shows only the OK button and hides the left/right row; false does the opposite.
        if (b) {
            btnsLL.setVisibility(View.GONE);
            okTV.setVisibility(View.VISIBLE);
        } else {
            btnsLL.setVisibility(View.VISIBLE);
            okTV.setVisibility(View.GONE);
        }
        return this;
    }

    public MyDialog setTitle(String text) {
        titleTV.setText(text);
        return this;
    }

    public MyDialog setInfo(String text) {
        infoTV.setText(text);
        return this;
    }

    public MyDialog setOkText(String text) {
        okTV.setText(text);
        return this;
    }

    public MyDialog setLeftText(String text) {
        leftTV.setText(text);
        return this;
    }

    public MyDialog setRightText(String text) {
        rightTV.setText(text);
        return this;
    }

    /**
     * Uses the id as the image view's background, not its source, and makes the view visible;
     * setNoImg hides it again.
     */
    public MyDialog setImg(int img) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setBackgroundResource(img);
        return this;
    }

    public MyDialog setNoImg() {
        imageView.setVisibility(View.GONE);
        return this;
    }

    /**
     * Listeners are optional; with none set, a click only dismisses.
     */
    public MyDialog setOnOkClickListener(OnOkClickListener l) {
        this.onOkClickListener = l;
        return this;
    }

    public MyDialog setOnLeftClickListener(OnLeftClickListener l) {
        this.onLeftClickListener = l;
        return this;
    }
    public MyDialog setOnRightClickListener(OnRightClickListener l) {
        this.onRightClickListener = l;
        return this;
    }

    public MyDialog setNoTitle() {
        titleTV.setVisibility(View.GONE);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id; each button calls dismiss first, then runs its listener.
        int id = v.getId();
        if (id == R.id.dialog_layout_tv_ok) {
            dismiss();
            if (onOkClickListener!=null){
                onOkClickListener.onOkClick();
            }
        } else if (id == R.id.dialog_layout_tv_left) {
            dismiss();
            if (onLeftClickListener!=null){
                onLeftClickListener.onLeftClick();
            }
        } else if (id == R.id.dialog_layout_tv_right) {
            dismiss();
            if (onRightClickListener!=null){
                onRightClickListener.onRightClick();
            }
        }

    }

    /**
     * Callback for the single OK button shown by setAButton(true).
     */
    public interface OnOkClickListener {
        void onOkClick();
    }

    /**
     * Callback for the right button of the pair shown by setAButton(false).
     */
    public interface OnRightClickListener {
        void onRightClick();
    }

    /**
     * Callback for the left button of the pair shown by setAButton(false).
     */
    public interface OnLeftClickListener {
        void onLeftClick();
    }

}
