/* Stand-in for FlycoDialog's BottomBaseDialog (com.flyco.dialog is not served): a BaseDialog that sits on the bottom edge at full width and slides up in and down out unless given other animations. */
package com.flyco.dialog.widget.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {

    public BottomBaseDialog(Context context) {
        super(context);
        widthScale(1f);
        showAnim(new Slide(true));
        dismissAnim(new Slide(false));
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }

    private static final class Slide extends BaseAnimatorSet {
        private final boolean in;

        Slide(boolean in) {
            this.in = in;
            duration = 250;
        }

        @Override
        public void setAnimation(View view) {
            float height = view.getHeight() > 0 ? view.getHeight()
                    : view.getResources().getDisplayMetrics().heightPixels / 3f;
            animatorSet.play(in ? ObjectAnimator.ofFloat(view, "translationY", height, 0)
                    : ObjectAnimator.ofFloat(view, "translationY", 0, height));
        }
    }
}
