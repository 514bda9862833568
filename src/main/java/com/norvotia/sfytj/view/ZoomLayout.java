/*
 * A FrameLayout that lets the user pinch-zoom and drag its first child by setting that child's
 * scale and translation. Scale is clamped to 1–3, and translation is clamped so the scaled child
 * still covers its original bounds. dispatchTouchEvent feeds every event to a ScaleGestureDetector
 * and a GestureDetector before normal dispatch; their callbacks update the child and raise the
 * optional listener's events. isScrolling is set on the first scroll callback and cleared on up or
 * cancel, which raises onScrollEnd. While a drag or pinch is in progress, onInterceptTouchEvent
 * takes the gesture away from the children.
 */
package com.norvotia.sfytj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可双指缩放、拖动的布局，作用于第一个子控件（设备图）
 */
public class ZoomLayout extends FrameLayout {
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;
    /**
     * Shared by both detectors; it is written only through setScale, which keeps it within
     * MIN_SCALE..MAX_SCALE.
     */
    private float scale = MIN_SCALE;
    private boolean isScrolling;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private ZoomLayoutGestureListener zoomLayoutGestureListener;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (zoomLayoutGestureListener != null) {
                    zoomLayoutGestureListener.onScaleGestureBegin();
                }
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous callback, so multiplying accumulates the
                // pinch: 1.5 × 1.2 gives 1.8, while 2.8 × 1.2 = 3.36 is clamped to 3.
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!isScrolling) {
                    isScrolling = true;
                    if (zoomLayoutGestureListener != null) {
                        zoomLayoutGestureListener.onScrollBegin();
                    }
                }
                View child = getChildAt(0);
                if (child != null) {
                    // GestureDetector reports distance as previous position minus current, so
                    // subtracting it moves the child with the finger.
                    moveTo(child, child.getTranslationX() - distanceX, child.getTranslationY() - distanceY);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles between the two states: any zoom above 1 resets to 1, and 1
                // zooms to 2.
                setScale(scale > MIN_SCALE ? MIN_SCALE : 2.0f);
                if (zoomLayoutGestureListener != null) {
                    zoomLayoutGestureListener.onDoubleTap();
                }
                return true;
            }
        });
    }

    public void setZoomLayoutGestureListener(ZoomLayoutGestureListener zoomLayoutGestureListener) {
        this.zoomLayoutGestureListener = zoomLayoutGestureListener;
    }

    private void setScale(float newScale) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, newScale));
        View child = getChildAt(0);
        if (child != null) {
            child.setScaleX(scale);
            child.setScaleY(scale);
            // Re-clamps the current translation because a smaller scale allows less movement; at
            // scale 1 the range is zero, so the child snaps back to 0.
            moveTo(child, child.getTranslationX(), child.getTranslationY());
        }
    }

    //拖动范围不超出放大后的图
    private void moveTo(View child, float x, float y) {
        // Scaling about the child's centre, which is the View default pivot, pushes each side out
        // by width × (scale − 1) / 2. For example, width 400 at scale 2 gives maxX 200, so
        // translation stays within −200..200 and no empty edge shows.
        float maxX = child.getWidth() * (scale - 1) / 2;
        float maxY = child.getHeight() * (scale - 1) / 2;
        child.setTranslationX(Math.max(-maxX, Math.min(maxX, x)));
        child.setTranslationY(Math.max(-maxY, Math.min(maxY, y)));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Feeding the detectors here, before super, lets them see events that a child would
        // otherwise consume, so a pinch or drag can start over clickable content.
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        // Only up or cancel ends a drag, and onScrollEnd is raised only if onScroll actually
        // started one.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isScrolling) {
            isScrolling = false;
            if (zoomLayoutGestureListener != null) {
                zoomLayoutGestureListener.onScrollEnd();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //拖动或缩放开始后由本布局处理，子控件不再收到点击
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once this returns true, the child receives ACTION_CANCEL and the rest of the gesture
        // comes to this layout, so a drag never ends as a click on the child.
        return isScrolling || scaleDetector.isInProgress();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming every event keeps the rest of a gesture flowing to dispatchTouchEvent, and so
        // to the detectors, even when no child consumed ACTION_DOWN.
        return true;
    }

    public interface ZoomLayoutGestureListener {
        void onScrollBegin();

        void onScrollEnd();

        void onScaleGestureBegin();

        void onDoubleTap();
    }
}
