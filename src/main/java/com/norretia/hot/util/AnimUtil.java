/*
 * Static factories, each returning a new animation with the same duration for the caller to start.
 * None of them sets fillAfter, so a view returns to its first state when the animation ends unless
 * the caller changes that.
 */
package com.norretia.hot.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The slide and fade animations of the voice search screens.
 */
public class AnimUtil {

    /**
     * Duration in milliseconds, shared by all four animations.
     */
    private static final long DURATION = 400;

    public AnimUtil() {
    }

    /**
     * A vertical slide between fractions of the view's own height: (1, 0) comes in from below,
     * (0, -1) goes out upwards.
     */
    public static TranslateAnimation setVoiceTransAnim(float fromY, float toY) {
        // X stays at 0 at both ends, so only Y moves. For example, fromY 1 on a view 200 px tall
        // starts it 200 px lower.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(DURATION);
        return anim;
    }

    /**
     * A vertical slide between two offsets in pixels.
     */
    public static TranslateAnimation setVoiceTransAnim2(float fromY, float toY) {
        // The offsets are in pixels, whatever the view's size. For example, 0 to -120 moves the
        // view up by 120 px.
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, fromY, Animation.ABSOLUTE, toY);
        anim.setDuration(DURATION);
        return anim;
    }

    /** Fades in from transparent. */
    public static AlphaAnimation setVoiceAppearAlphAnim() {
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(DURATION);
        return anim;
    }

    /** Fades out to transparent. */
    public static AlphaAnimation setVoiceDisappearAlphAnim() {
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(DURATION);
        return anim;
    }
}
