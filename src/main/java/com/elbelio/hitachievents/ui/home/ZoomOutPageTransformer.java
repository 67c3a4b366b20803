package com.elbelio.hitachievents.ui.home;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

/**
 * Pager transform that fades side pages to MIN_ALPHA and, when zoom is on, shrinks them to
 * MIN_SCALE.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_ALPHA = 0.7f;
    /**
     * Static, so each new transformer changes the scale for every instance.
     */
    private static float MIN_SCALE = 1.0f;

    public ZoomOutPageTransformer(boolean isZoomEnable) {
        if(isZoomEnable){
            // Side pages shrink to 85% of full size.
            MIN_SCALE = 0.85f;
        }
        else{
            MIN_SCALE = 1;
        }
    }

    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        // With zoom on and height 1000, this is 1000 * 0.15 / 2 = 75.
        float minVMargin = pageHeight * (1 - MIN_SCALE) / 2;
        float shrink = 1 - MIN_SCALE;
        float minHMargin = pageWidth * shrink / 2;

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setTranslationX(minHMargin - minVMargin / 2);
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor =  Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vMargin = pageHeight * (1 - scaleFactor) / 2;
            float hMargin = pageWidth * (1 - scaleFactor) / 2;

            if (position < 0) {
                // Shifts the shrunken page back toward the centre so the gap between pages stays
                // small.
                view.setTranslationX(hMargin - vMargin / 2);
            } else {
                view.setTranslationX(-hMargin + vMargin / 2);
            }

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size; with zoom off the size does not change, so
            // relative to its distance from the centre.
            view.setAlpha(MIN_ALPHA +
                    (MIN_SCALE < 1 ? (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) : 1 - Math.abs(position)) * (1 - MIN_ALPHA));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(MIN_ALPHA);
            view.setTranslationX(-minHMargin + minVMargin / 2);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
