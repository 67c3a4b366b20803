package com.elbelio.hitachievents.ui.imageeditor.zoomable;

import android.widget.ImageView;

/**
 * Interface definition for a callback to be invoked when the ImageView is
 * tapped with a single tap outside the bounds of the displayed bitmap
 */
public interface OnOutsidePhotoTapListener {

    /**
     * A callback to receive where the user taps on a ImageView. You will only receive a callback if
     * the user taps on the ImageView, outside the displayed bitmap bounds
     * .
     *
     * @param imageView - The ImageView that was tapped.
     */
    void onOutsidePhotoTap(ImageView imageView);
}
