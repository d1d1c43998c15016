/*
 * Adapts Animation.AnimationListener so that subclasses implement only start and end; repeats are
 * ignored.
 */
package com.norretia.hot.util;

import android.view.animation.Animation;

/**
 * An AnimationListener that needs only a start and an end callback.
 */
public abstract class MyAnimListener implements Animation.AnimationListener {

    public abstract void onAnimStart();

    public abstract void onAnimEnd();

    @Override
    public void onAnimationStart(Animation animation) {
        // The Animation argument is dropped, so subclasses cannot tell which animation fired.
        onAnimStart();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        onAnimEnd();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
