/*
 * Builds a small fingerprint prompt in code, with no layout file: a title, an instruction line and
 * a full-width cancel text on a white rounded card. The cancel text does nothing until the owner
 * passes a listener through setOnBtnClickListener, so whatever the cancel should stop or close
 * belongs to that listener.
 */
package com.norretia.info.member.thappy.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norretia.info.mobile.sdk.R;

/**
 * The prompt shown while the fingerprint sensor listens, with one cancel button. The owner
 * decides what the button does (setOnBtnClickListener) and stops the sensor in dismiss().
 */
public class FingerprintDialog extends Dialog {
    private final TextView cancelTV;

    public FingerprintDialog(@NonNull Context context) {
        super(context, R.style.DefaultDialog);
        // Sizes are given in dp and converted here; the card's bottom padding is only 8 dp because
        // the cancel text brings its own 12 dp of vertical padding.
        int pad = dp(context, 24);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, dp(context, 8));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);
        // Keeps the card at least 280 dp wide even when its texts are short.
        root.setMinimumWidth(dp(context, 280));

        TextView titleTV = new TextView(context);
        titleTV.setText("指纹登录");
        titleTV.setTextColor(Color.parseColor("#333333"));
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(titleTV);

        TextView infoTV = new TextView(context);
        infoTV.setText("请按压指纹感应区验证指纹");
        infoTV.setTextColor(Color.parseColor("#666666"));
        infoTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        infoTV.setPadding(0, dp(context, 16), 0, dp(context, 16));
        root.addView(infoTV);

        cancelTV = new TextView(context);
        cancelTV.setText("取消");
        cancelTV.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        cancelTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancelTV.setGravity(Gravity.CENTER);
        cancelTV.setPadding(pad, dp(context, 12), pad, dp(context, 12));
        root.addView(cancelTV, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // Only outside taps are blocked; the dialog stays cancelable, so the back key can still
        // close it without the cancel listener running.
        setCanceledOnTouchOutside(false);
    }

    public void setOnBtnClickListener(View.OnClickListener listener) {
        cancelTV.setOnClickListener(listener);
    }

    /**
     * Converts dp to whole pixels for the screen density, truncating: 24 dp at density 2.0 gives
     * 48 px, and 8 dp at density 1.5 gives 12 px.
     */
    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
