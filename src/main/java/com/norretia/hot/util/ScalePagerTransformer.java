/*
 * A ViewPager transformer that shrinks pages as they move off centre and shifts the neighbouring
 * pages back toward the middle.
 */
package com.norretia.hot.util;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {

        // Pages more than one position away keep whatever transform they last received.
        if (position < -1 || position > 1)
            return;

        float pageHeight = page.getHeight();
        float pageWidth = page.getWidth();

        // Scale drops linearly with distance but never falls below 0.85. For example, position 0.1
        // gives 0.9 and position 0.5 gives 0.85.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        Math.max(MIN_SCALE, Math.abs(position) - 1);
        float vertMargin = pageHeight * (1 - scaleFactor) / 2;
        float horzMargin = pageWidth * (1 - scaleFactor) / 2;

        page.setPivotY(pageHeight * 0.5f);
        page.setPivotX(pageWidth * 0.5f);

        // For a 1000x1500 page at scale 0.9, horzMargin is 50 and vertMargin is 75. A right-hand
        // page (position > 0) therefore shifts by -50 + 25 = -25 px.
        if (position < 0) {
            page.setTranslationX(horzMargin - vertMargin / 3);
        } else {
            page.setTranslationX(-horzMargin + vertMargin / 3);
        }

        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
    }
}
