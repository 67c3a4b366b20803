/*
 * Shows a bitmap the user can drag and pinch-zoom while keeping it covering the padded view.
 * Touches go to a ScaleGestureDetector, when zoom is enabled, and to a GestureDetector; a scale
 * change goes through setScaleFactor, which recomputes the minX and minY limits, and a drag goes
 * through move, which shifts posX and posY; both clamp with checkBounds and redraw. onDraw
 * translates by posX and posY, then scales. Centers are fractions of the bitmap, and a center or
 * scale set before the view has a size is reapplied in onSizeChanged on first layout, after
 * initScale picks the smallest covering scale.
 */
package com.elbelio.hitachievents.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PanImageView extends ImageView {

    /**
     * View-pixel offset of the bitmap's top-left corner, applied in onDraw before scaling and kept
     * by checkBounds between minX/minY and the left/top padding.
     */
    private float posX;
    private float posY;

    /**
     * Last pointer position, used to turn the next touch into a drag delta; set when a drag starts
     * and when the active pointer lifts.
     */
    private float lastTouchX;
    private float lastTouchY;
    private static final int INVALID_POINTER_ID = -1;

    private Bitmap bitmap;
    private float viewWidth;
    private float viewHeight;
    private int bitmapWidth;
    private int bitmapHeight;

    /**
     * Last value given to setScaleFactor; onSizeChanged reapplies it on first layout.
     */
    private float savedScaleFactor;
    private float scaleFactor;
    /**
     * Smallest scale at which the bitmap covers the padded view, set by initScale; pinch zoom and
     * resizing do not go below it.
     */
    private float minScaleFactor;

    private int activePointerId = INVALID_POINTER_ID;

    /**
     * Lowest allowed top-left drawing offsets, at which the bitmap's far edges meet the right and
     * bottom padding; at or below the left and top padding once the bitmap covers the padded view.
     */
    private float minX;
    private float minY;
    /**
     * Set only by the public setCenter, so a center requested before layout can be applied once
     * the view has a size.
     */
    private PointF savedCenter;
    private AttributeSet attrs;
    private int defStyle;
    /**
     * True from the first scroll of a drag until the finger lifts or the gesture is cancelled.
     */
    private boolean moveInProgress;
    private boolean panEnabled = true;
    private boolean zoomEnabled = true;

    @SuppressWarnings("WeakerAccess")
    public PanImageView(Context context) {
        super(context);
        setup();
    }

    public PanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        setup();
    }

    public PanImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.attrs = attrs;
        this.defStyle = defStyle;
        setup();
    }

    /**
     * Builds a view with the same attributes and copies its image, sizes, scale, offsets and id.
     */
    public PanImageView(PanImageView clonable) {
        this(clonable.getContext(), clonable.attrs, clonable.defStyle);
        scaleDetector = clonable.scaleDetector;
        moveDetector = clonable.moveDetector;
        setImageBitmap(clonable.bitmap);
        viewWidth = clonable.viewWidth;
        viewHeight = clonable.viewHeight;
        scaleFactor = clonable.scaleFactor;
        minScaleFactor = clonable.minScaleFactor;
        posX = clonable.posX;
        posY = clonable.posY;
        setId(clonable.getId());
    }

    private ScaleGestureDetector scaleDetector;
    private GestureDetector moveDetector;

    /**
     * Scale type CENTER only affects drawing done by ImageView itself, which happens only when no
     * bitmap is held.
     */
    private void setup() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        moveDetector = new GestureDetector(getContext(), new MoveListener());
        setScaleType(ImageView.ScaleType.CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bmp) {
        this.bitmap = bmp;
        // Bias the bitmap dimensions to zero if null.
        if (bmp != null) {
            bitmapWidth = bmp.getWidth();
            bitmapHeight = bmp.getHeight();
            initScale();
        } else {
            bitmapHeight = bitmapWidth = 0;
        }
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Does not move posX or posY itself; callers clamp with checkBounds. For a 1000-wide view
     * without padding and a 500-wide bitmap at scale 4, minX = 1000 - 2000 = -1000, letting the
     * image slide left by up to 1000 pixels.
     */
    public void setScaleFactor(float scale) {
        scaleFactor = savedScaleFactor = scale;
        if (bitmapWidth > 0 && bitmapHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            minX = viewWidth - getPaddingRight() - (bitmapWidth * scale);
            minY = viewHeight - getPaddingBottom() - (bitmapHeight * scale);
            invalidate();
        } else {
            minX = minY = 0;
        }
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public PointF getOffset() {
        return new PointF(posX, posY);
    }

    /**
     * The larger axis ratio fills both axes: a 1000x800 view and a 500x200 bitmap give xScale 2
     * and yScale 4, so scale 4 makes the bitmap 2000x800 and only horizontal panning is left.
     */
    private void initScale() {
        if (bitmapWidth > 0 && bitmapHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            float xScale = (viewWidth - getPaddingRight() - getPaddingLeft()) / bitmapWidth;
            float yScale = (viewHeight - getPaddingTop() - getPaddingBottom()) / bitmapHeight;
            minScaleFactor = Math.max(xScale, yScale);
            setScaleFactor(minScaleFactor);
            setCenter(.5f, .5f);
        }
    }

    public void setCenter(PointF center) {
        savedCenter = center;
        setCenter(center.x, center.y);
    }

    /**
     * Puts bitmap point (x, y), as fractions, at the view center; with the numbers above, x = 0.5
     * gives posX = 500 - 500 * 0.5 * 4 = -500, inside the range -1000 to 0. Does nothing until
     * view, bitmap and scale are all non-zero.
     */
    private void setCenter(float x, float y) {
        if (viewWidth != 0 && viewHeight != 0 && bitmapWidth != 0 && bitmapHeight != 0 && scaleFactor != 0) {
            posX = (viewWidth / 2.0f) - (bitmapWidth * x * scaleFactor);
            posY = (viewHeight / 2.0f) - (bitmapHeight * y * scaleFactor);
            checkBounds();
            invalidate();
        }
    }

    /**
     * Inverse of setCenter: (500 - (-500)) / 4 / 500 = 0.5; returns (0, 0) without a bitmap.
     */
    public PointF getCenter() {
        float x = 0;
        float y = 0;
        if (bitmapWidth != 0 && bitmapHeight != 0) {
            x = ((viewWidth / 2.0f) - posX) / scaleFactor / bitmapWidth;
            y = ((viewHeight / 2.0f) - posY) / scaleFactor / bitmapHeight;
        }
        return new PointF(x, y);
    }

    private void checkBounds() {

        // The upper bound is tested first, so it wins if minX ever exceeds it.
        int maxX = getPaddingLeft();

        if (posX > maxX) {
            posX = maxX;
        } else if (posX < minX) {
            posX = minX;
        }

        int maxY = getPaddingTop();
        if (posY > maxY) {
            posY = maxY;
        } else if (posY < minY) {
            posY = minY;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // Save and restore keep the translate and scale from leaking into later drawing on
            // this canvas.
            canvas.save();
            // Translating before scaling keeps posX and posY in view pixels rather than scaled
            // bitmap pixels.
            canvas.translate(posX, posY);
            if (scaleFactor != 1.0f) {
                canvas.scale(scaleFactor, scaleFactor);
            }
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restore();
        } else {
            // Proxy to super.
            // Will probably draw nothing but this maximizes compatibility with
            // sub-classes and the framework.
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees events first so that isInProgress is current when the move
        // detector's onScroll checks it.
        if (isZoomEnabled()) {
            scaleDetector.onTouchEvent(ev);
        }
        moveDetector.onTouchEvent(ev);
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Applies the final finger position of a drag before it ends.
                if (moveInProgress) {
                    move(ev);
                    moveInProgress = false;
                }
                activePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Extract the index of the pointer that left the touch sensor.
                final int pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // Choose a new active finger for the current pointer.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                    activePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
            }
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Deltas come from lastTouchX and lastTouchY rather than from the GestureDetector's distances,
     * then are clamped.
     */
    private void move(MotionEvent ev) {
        int pointerIndex = ev.findPointerIndex(activePointerId);
        // Fall back to the first pointer if the active one is gone.
        if (pointerIndex == -1 && ev.getPointerCount() > 0) {
            pointerIndex = 0;
        }
        final float x = ev.getX(pointerIndex);
        final float y = ev.getY(pointerIndex);
        // Calculate distance moved.
        final float dx = x - lastTouchX;
        final float dy = y - lastTouchY;
        // Remember this touch position for the next move event.
        lastTouchX = x;
        lastTouchY = y;
        // Move.
        posX += dx;
        posY += dy;
        checkBounds();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float newScale;
        PointF newCenter = null;
        // A resize of an already laid-out view, or a collapse to zero, keeps the current scale and
        // center; the first layout from zero size uses any saved center and scale instead.
        // getCenter runs here with the old size.
        if (oldw != 0 && oldh != 0 || w == 0 || h == 0) {
            newScale = scaleFactor;
            newCenter = getCenter();
        } else {
            newCenter = savedCenter != null ? savedCenter : getCenter();
            newScale = savedScaleFactor != 0 ? savedScaleFactor : scaleFactor;
        }
        // Stored before initScale, which reads them to compute the covering scale.
        viewHeight = h;
        viewWidth = w;
        initScale();
        // Zero means no scale was ever set; otherwise the chosen scale is raised to at least the
        // new minimum before the center is restored.
        if (newScale != 0) {
            if (newScale < minScaleFactor) {
                newScale = minScaleFactor;
            }
            setScaleFactor(newScale);
            setCenter(newCenter.x, newCenter.y);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A bitmap drawable is panned and zoomed; no drawable clears the image, and any other
        // drawable is drawn by ImageView.
        if (drawable instanceof BitmapDrawable) {
            this.setImageBitmap(((BitmapDrawable) drawable).getBitmap());
        } else {
            this.setImageBitmap(null);
            super.setImageDrawable(drawable);
        }
    }

    /**
     * Wraps the current bitmap in a new drawable on each call, and getDrawable returns the same,
     * so callers see the panned bitmap.
     */
    public BitmapDrawable getImageDrawable() {
        return new BitmapDrawable(getContext().getResources(), bitmap);
    }

    @Override
    public BitmapDrawable getDrawable() {
        return getImageDrawable();
    }


    public boolean isPanEnabled() {
        return panEnabled;
    }

    public void setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Multiplies the running scale by this step's ratio, then clamps it to the covering
            // minimum through setScaleFactor, which also refreshes the pan limits.
            scaleFactor *= detector.getScaleFactor();
            setScaleFactor(Math.max(minScaleFactor, scaleFactor));
            // We may have changed the scale of the bitmap, so let's make sure this is valid.
            checkBounds();
            invalidate();
            return true;
        }
    }

    private class MoveListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent ev) {
            // Records the first finger as the active pointer for the drag.
            activePointerId = ev.getPointerId(0);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // drag / pan
            if (panEnabled && !scaleDetector.isInProgress()) {
                // The first scroll only records the start position; later scrolls move by the
                // difference, and panning is skipped while a pinch is in progress.
                if (!moveInProgress) {
                    moveInProgress = true;
                    final int pointerIndex = e2.findPointerIndex(activePointerId);
                    lastTouchX = e2.getX(pointerIndex);
                    lastTouchY = e2.getY(pointerIndex);
                } else {
                    move(e2);
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Turns a long press into the view's long-click callback.
            performLongClick();
        }
    }

}
