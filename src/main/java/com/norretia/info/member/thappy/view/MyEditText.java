/*
 * An EditText that shows a small clear icon at its right end when it holds text; touching that
 * icon empties the field. setEditTextDrawable decides whether the icon is shown and runs on every
 * text change and when focus is gained, while losing focus removes it. onTouchEvent uses the
 * icon's bounds to detect a tap on it. setSeeAble switches between plain and masked password
 * display.
 */
package com.norretia.info.member.thappy.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.norretia.info.member.thappy.util.ScreenUtil;
import com.norretia.info.mobile.sdk.R;

/**
 * 可以选择清除text
 */
public class MyEditText extends EditText {

    private final String TAG = "MyEditText";
    private Drawable dRight;
    private Rect rBounds;
    private boolean seeAble;

    public MyEditText(Context context) {
        super(context);
        initEditText();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEditText();
    }

    /**
     * Called from every constructor so the icon state matches any initial text.
     */
    private void initEditText() {
        setEditTextDrawable();

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                setEditTextDrawable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    //失去焦点时将图片去除
    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            setEditTextDrawable();
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    /*load Drawable from resource*/
    private void setEditTextDrawable() {
        //如果没有文字就设置不显示
        if (this.getText().toString().length() == 0) {
            this.setCompoundDrawables(null, null, null, null);
        } else {
            // Decodes and scales the icon again on each call, that is on every non-empty text
            // change; the bitmap is scaled to 14 dp but drawn within fixed 40 x 40 px bounds.
            dRight = zoomDrawable(R.mipmap.uac_close, ScreenUtil.dip2px(getContext(), 14), ScreenUtil.dip2px(getContext(), 14));
            dRight.setBounds(0, 0, 40, 40);
            this.setCompoundDrawables(null, null, dRight, null);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        // Drops the icon and bounds references when the view leaves its window.
        super.onDetachedFromWindow();
        dRight = null;
        rBounds = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //点中右边图标
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (dRight != null) {
                rBounds = dRight.getBounds();
                // The tap counts only if it lands in the rightmost icon-width strip while focused:
                // with a width of 600 and bounds 40 px wide, x must exceed 560.
                final int x = (int) event.getX();

                // 点中DRAWABLE_RIGHT
                if (x > this.getWidth() - rBounds.width() * 1 && this.hasFocus()) {
                    // Clearing the text fires onTextChanged, which removes the icon; dRight is
                    // also nulled, so later taps fall through until text returns.
                    this.setText("");
                    this.dRight = null;
                    // Returning true consumes the down event instead of passing it to the
                    // EditText.
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置密码是否可见, 并将光标移到末尾
     *
     * @param seeAble
     */
    public void setSeeAble(boolean seeAble) {
        this.seeAble = seeAble;
        if (seeAble) {
            //可见
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //不可见
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Places the cursor after the last character, e.g. at 6 for a 6-character password.
        setSelection(getText().toString().length());
    }

    public boolean isSeeAble() {
        return seeAble;
    }

    /**
     * 获取指定大小的Drawable
     */
    public Drawable zoomDrawable(int drawableId, int w, int h) {
        Resources res = getResources();
        Bitmap oldbmp = BitmapFactory.decodeResource(res, drawableId);
        //压缩图片
        Bitmap newBmp = Bitmap.createScaledBitmap(oldbmp, w, h, true);
        Drawable drawable = new BitmapDrawable(res, newBmp);
        return drawable;
    }
}
