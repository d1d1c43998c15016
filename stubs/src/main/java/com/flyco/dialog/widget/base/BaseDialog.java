/* Stand-in for FlycoDialog's BaseDialog (com.flyco.dialog is not served): an android.app.Dialog whose subclass makes its view in onCreateView and fills it in setUiBeforShow; it sizes the window by widthScale and plays optional show/dismiss animations. */
package com.flyco.dialog.widget.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.flyco.animation.BaseAnimatorSet;

@SuppressWarnings("unchecked")
public abstract class BaseDialog<T extends BaseDialog<T>> extends android.app.Dialog {

    protected Context mContext;
    /** The view onCreateView returned. */
    protected View mContentView;
    private float mWidthScale = 1f;
    private BaseAnimatorSet mShowAnim;
    private BaseAnimatorSet mDismissAnim;
    private boolean mDismissing;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Make the subclass's view; runs once, when the dialog is first shown. */
    public abstract View onCreateView();

    /** Fill the view in before each show. */
    public abstract void setUiBeforShow();

    /** The dialog's width as a share of the screen width (1 = full width). */
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return (T) this;
    }

    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        mDismissAnim = dismissAnim;
        return (T) this;
    }

    /** Where the window sits on the screen. */
    protected int gravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mContentView = onCreateView();
        FrameLayout root = new FrameLayout(mContext);
        root.addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity()));
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (dm.widthPixels * mWidthScale);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = gravity();
        window.setAttributes(lp);
        setUiBeforShow();
        mDismissing = false;
        if (mShowAnim != null) {
            mShowAnim.listener(null).playOn(mContentView);
        }
    }

    /** Plays the dismiss animation, if any, then closes. */
    @Override
    public void dismiss() {
        if (mDismissAnim == null || mContentView == null || !isShowing()) {
            superDismiss();
            return;
        }
        if (mDismissing) {
            return;
        }
        mDismissing = true;
        mDismissAnim.listener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                superDismiss();
            }
        }).playOn(mContentView);
    }

    /** Closes at once, without the dismiss animation. */
    public void superDismiss() {
        mDismissing = false;
        super.dismiss();
    }

    protected int dp2px(float dp) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
