package com.elbelio.hitachievents.ui.imageeditor.zoomable;

import android.view.MotionEvent;

/**
 * Lets a caller take over fling handling. The boolean return decides whether the event is treated
 * as consumed, so returning true should mean no further fling handling is wanted.
 */
public interface OnSingleFlingListener {

    /**
     * Notified of a fling event.
     *
     * @param e1        The first down motion event that started the fling.
     * @param e2        The move motion event that triggered the current onFling.
     * @param velocityX The velocity of this fling measured in pixels per second along the x axis.
     * @param velocityY The velocity of this fling measured in pixels per second along the y axis.
     * @return true if the listener consumed the event, else false.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
