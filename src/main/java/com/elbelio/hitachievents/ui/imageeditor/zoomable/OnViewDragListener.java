package com.elbelio.hitachievents.ui.imageeditor.zoomable;

/**
 * Callback when the user drags the view by a single pointer.
 */
public interface OnViewDragListener {

    /**
     * Callback for when the photo is experiencing a drag event. Only called
     * when the detector detects a drag on the photo.
     *
     * @param dx - the change in the pointer's x coordinate.
     * @param dy - the change in the pointer's y coordinate.
     */
    void onDrag(float dx, float dy);
}
