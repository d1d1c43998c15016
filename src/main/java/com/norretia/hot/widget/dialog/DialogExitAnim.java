/*
 * Exit animation mirroring DialogEnterAnim: over 250 ms the view shrinks from full to half size on
 * both axes while it fades out to transparent.
 */
package com.norretia.hot.widget.dialog;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

public class DialogExitAnim extends BaseAnimatorSet {

    public DialogExitAnim() {
        duration = 250;
    }
    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(ObjectAnimator.ofFloat(view,"scaleY",1.0f,0.5f),
                ObjectAnimator.ofFloat(view,"alpha",1.0f,0.0f),
                ObjectAnimator.ofFloat(view,"scaleX",1.0f,0.5f));
    }
}
