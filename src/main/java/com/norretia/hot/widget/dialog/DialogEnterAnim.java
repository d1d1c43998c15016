/*
 * Enter animation for the dialog: over 300 ms the view grows from half to full size on both axes
 * while it fades in from transparent, all animators running together.
 */
package com.norretia.hot.widget.dialog;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class DialogEnterAnim extends BaseAnimatorSet {

    public DialogEnterAnim() {
        duration = 300;
    }
    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view,"scaleY",0.5f,1.0f),
                ObjectAnimator.ofFloat(view,"alpha",0.0f,1.0f),
                ObjectAnimator.ofFloat(view,"scaleX",0.5f,1.0f));
    }
}
