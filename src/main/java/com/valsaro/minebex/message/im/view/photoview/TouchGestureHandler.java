/*
 * Turns raw MotionEvents from a photo view into scale, drag and fling callbacks on one shared
 * GestureListener. The handlers form a chain by inheritance. The scale handler feeds each event to
 * a ScaleGestureDetector and then passes it down to the pointer-tracking layer, which picks the
 * finger whose coordinates to follow. That layer then passes the event to the fling layer, which
 * measures drag distance and velocity. The fling layer reads coordinates only through getActiveX
 * and getActiveY, so the pointer-tracking override decides which finger drives drags. The listener
 * must be set before any event arrives, since no layer checks it for null.
 */
package com.valsaro.minebex.message.im.view.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchGestureHandler {

    /**
     * Every method here is called synchronously from inside a handler's onTouchEvent, on the
     * thread that delivers the touch events.
     */
    public interface GestureListener {
        //触摸放缩
        void onScale2(float scale, float focusX, float focusY);

        // Drag by the given delta once the touch slop has been exceeded
        void onDrag(float dx, float dy);

        //触摸飞速滑动
        void onFling(float startX, float startY, float velocityX, float velocityY);
    }

    /**
     * Process a MotionEvent and handle relevant gestures
     * @param ev MotionEvent you wish to handle
     * @return if the gesture was handled, if false some other gesture handler should try to pick it up
     */
    public abstract boolean onTouchEvent(MotionEvent ev);

    /**
     * Check if a scale gesture is in progress
     * @return true if scaling is in progress
     */
    public abstract boolean isScaling();

    /**
     * Shared by all nested handlers, which call it without a null check, so whoever creates a
     * handler has to assign it first.
     */
    GestureListener listener;

    /**
     * Standard scale gesture detector.
     * 使用ScaleGestureDetector来向外传递双指触摸屏幕放缩
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    static final class ScaleGestureHandler extends PointerTrackingHandler {
        /**
         * Built in the constructor from scaleListener, which is already non-null by then because
         * field initializers run before the constructor body.
         */
        private final ScaleGestureDetector detector;

        public ScaleGestureHandler(Context context) {
            super(context);
            detector = new ScaleGestureDetector(context, scaleListener);
        }

        private final ScaleGestureDetector.OnScaleGestureListener scaleListener
                = new ScaleGestureDetector.OnScaleGestureListener() {

            // Forwards the factor since the last handled event, not since the pinch began:
            // returning true makes the detector reset its base span, so spans of 100, 110 and then
            // 121 pixels give 1.1 twice.
            @Override
            public final boolean onScale(ScaleGestureDetector detector) {
                listener.onScale2(detector.getScaleFactor(), detector.getFocusX(),
                        detector.getFocusY());
                return true;
            }

            // Returning true lets the detector go on to deliver onScale; false would make it
            // ignore this gesture.
            @Override
            public final boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public final void onScaleEnd(ScaleGestureDetector detector) {
                // Intentionally empty 
            }
        };

        @Override
        public final boolean isScaling() {
            return detector.isInProgress();
        }

        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            // The detector sees each event before the drag layer does, so the active finger of a
            // two-finger pinch can also produce onDrag calls.
            detector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }
    }

    /**
     * Pointer tracking subclass that processes an event's x,y coordinates based on the position
     * of a particular pointer.
     * 事件处理
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    static class PointerTrackingHandler extends FlingGestureHandler {
        /**
         * Index of the followed pointer within the current event, recomputed on every event from
         * activePointerId because indices shift when fingers are added or lifted.
         */
        private int activePointerIndex = 0;
        /**
         * Id of the followed pointer; unlike an index, it stays the same for as long as that
         * finger is down.
         */
        private int activePointerId = MotionEvent.INVALID_POINTER_ID;

        @Override
        final float getActiveX(MotionEvent ev) {
            // If activePointerIndex is not valid for this event (findPointerIndex gives -1 when
            // the id is absent), the indexed read throws and the first pointer's coordinate is
            // used instead.
            try {
                return ev.getX(activePointerIndex);
            } catch (Exception e) {
                return ev.getX();
            }
        }

        @Override
        final float getActiveY(MotionEvent ev) {
            try {
                return ev.getY(activePointerIndex);
            } catch (Exception e) {
                return ev.getY();
            }
        }

        public PointerTrackingHandler(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            final int action = ev.getAction();
            // Masking strips the pointer index from secondary actions, so ACTION_POINTER_UP
            // matches whichever finger lifts.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Example: lifting the second finger gives action 0x0106; shifting right by 8
                    // and masking with 0xff yields index 1.
                    int pointerIndex = (action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) & 0xff;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // When the followed finger lifts, the other of the first two pointers is
                        // followed instead. The drag origin restarts at that finger's position, so
                        // the next move delta does not jump by the gap between the fingers.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newPointerIndex);
                        lastTouchX = ev.getX(newPointerIndex);
                        lastTouchY = ev.getY(newPointerIndex);
                    }
                    break;
            }
            // After UP or CANCEL the id is invalid, so pointer id 0 is looked up instead; if it is
            // absent the index is -1 and the getters fall back.
            activePointerIndex = ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Detector for dragging gestures, informs the receiver of deltas & flinging input
     * 触摸而移动的图片设置
     */
    static class FlingGestureHandler extends TouchGestureHandler {
        /**
         * Taken from ViewConfiguration, scaled to screen density: pixels per second here, and
         * pixels for touchSlop.
         */
        private float minimumFlingVelocity;
        private float touchSlop;

        /**
         * Last position given to onDrag; package-visible so the pointer-tracking layer can reset
         * it when the followed finger changes.
         */
        float lastTouchX;
        float lastTouchY;

        private boolean isDragging;

        private VelocityTracker velocityTracker;

        public FlingGestureHandler(Context context) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        float getActiveX(MotionEvent ev) {
            return ev.getX();
        }

        float getActiveY(MotionEvent ev) {
            return ev.getY();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The action is not masked here, so secondary pointer down and up events match none of
            // these cases; only the pointer-tracking layer reacts to them.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new tracker for each gesture, seeded with the down event and recycled on
                    // UP or CANCEL.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);

                    lastTouchX = getActiveX(ev);
                    lastTouchY = getActiveY(ev);
                    isDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    final float x = getActiveX(ev);
                    final float y = getActiveY(ev);
                    final float dx = x - lastTouchX, dy = y - lastTouchY;

                    // Until the slop is passed the origin stays at the down point, so distance
                    // accumulates. A finger at (3,4) and then (6,8) from the down point gives 5
                    // and then 10. With a slop of 8, the second move starts the drag and onDrag
                    // receives the whole (6,8).
                    if (!isDragging) {
                        // Use Pythagoras to see if drag length is larger than  touch slop
                        isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (isDragging) {
                        listener.onDrag(dx, dy);
                        lastTouchX = x;
                        lastTouchY = y;
                        // The tracker learns only from moves past the slop, plus the down and up
                        // events.
                        if(velocityTracker != null) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                }
                break;
                case MotionEvent.ACTION_CANCEL:
                    if(velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;

                // Fling is checked only after a drag, and the velocities are negated. For example,
                // vX -1200 and vY 300 with a minimum of 150 gives onFling(x, y, 1200, -300),
                // because the larger magnitude, 1200, clears the minimum.
                case MotionEvent.ACTION_UP:
                    if (isDragging) {
                        if (velocityTracker != null) {
                            lastTouchX = getActiveX(ev);
                            lastTouchY = getActiveY(ev);

                            // Compute velocity in pixels per second
                            velocityTracker.addMovement(ev);
                            velocityTracker.computeCurrentVelocity(1000);

                            final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minimumFlingVelocity) {
                                listener.onFling(lastTouchX, lastTouchY, -vX, -vY);
                            }
                        }
                    }

                    if(velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }

            // Every event is reported as consumed, so a caller cannot use this return value to
            // fall back to another handler.
            return true;
        }

        /**
         * Plain dragging never scales; ScaleGestureHandler overrides this with the detector's
         * state.
         */
        @Override
        public boolean isScaling() {
            return false;
        }
    }
}
