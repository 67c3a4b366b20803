package com.elbelio.hitachievents.ui.imageeditor.zoomable;

/**
 * Receives the raw scale, drag and fling deltas from the gesture detector. Unlike the public
 * listeners here, it is package-private, so only classes in this package can implement it and
 * translate these raw values into matrix changes.
 */
interface OnGestureListener {

    /**
     * Callback when a scale happens. Listener will receive the pointer coordinate(s) which
     * triggered the scale.
     *
     * @param scaleFactor The scale factor being applied: < 1.0 to indicate scaling down,
     *                    > 1.0 to indicate scaling up
     * @param focusX      Focal point X coordinate
     * @param focusY      Focal point Y coordinate
     */
    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * Callback when a drag happens.
     *
     * @param dx The change of the coordinate in the focal pointer's X direction.
     * @param dy The change of the coordinate in the focal pointer's Y direction.
     */
    void onDrag(float dx, float dy);

    /**
     * Callback when a fling happens. Listener will receive the pointer coordinate(s) when the gesture is stopped.
     *
     * @param startX The X component of the starting coordinate.
     * @param startY The Y component of the starting coordinate.
     * @param velocityX The velocity of this fling measured in pixels per second along the x axis.
     * @param velocityY The velocity of this fling measured in pixels per second along the y axis.
     */
    void onFling(float startX, float startY, float velocityX,
                 float velocityY);
}
