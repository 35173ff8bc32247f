/*
 * A RelativeLayout that runs touches through a ViewDragHelper and turns short taps on a child into
 * performClick calls. onInterceptTouchEvent decides whether the layout takes a gesture.
 * onTouchEvent passes every event to the helper, records the down point and, on release within the
 * touch slop over the child, clicks it. Touches with no child under them go to the
 * TouchUpListener. The drag flags, the captured view, the touch point and the release listener are
 * package-visible, so the DragCallback built with this layout can reach them.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import androidx.core.view.MotionEventCompat;
import androidx.customview.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class DragLayout extends RelativeLayout {

    /**
     * Created once in the constructor with sensitivity 1 and a DragCallback bound to this layout.
     */
    final ViewDragHelper dragHelper;
    boolean horizontalEnabled = true;
    boolean verticalEnabled = true;
    boolean clickEnabled = true;
    View capturedView;
    private TouchUpListener touchUpListener;
    DragReleasedListener dragReleasedListener;
    boolean isDragging = false;
    /**
     * The down point; it is used to measure how far a touch moved before release.
     */
    private float downX ;
    private float downY ;
    /**
     * The position of the latest event seen by onTouchEvent.
     */
    float touchX;
    float touchY;
    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback(this));
    }

    public void setOnTouchUpListener(TouchUpListener listener) {
        touchUpListener = listener;
    }

    public void setmOnDragReleasedListener(DragReleasedListener mReleasedListener) {
        this.dragReleasedListener = mReleasedListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean interceptForDrag = false;
        int action = MotionEventCompat.getActionMasked(event);
        // Any event other than ACTION_DOWN cancels the helper and falls back to RelativeLayout's
        // own decision, so only a down event can start interception here.
        if (action != MotionEvent.ACTION_DOWN) {
            dragHelper.cancel();
            interceptForDrag = super.onInterceptTouchEvent(event);
        } else if (action != MotionEvent.ACTION_CANCEL
        && action != MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            boolean interceptTap = false;

            switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // On down, finds the topmost child under the finger; if there is none, the default
                // interception applies.
                View capturedView = dragHelper.findTopChildUnder((int) x, (int) y);
                if (capturedView == null)
                    return super.onInterceptTouchEvent(event);

                // True when the down lands on that child, which makes the layout take the gesture
                // even when the helper alone would not.
                interceptTap = dragHelper.isViewUnder(capturedView, (int) x, (int) y);
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - downX);
                float dy = Math.abs(y - downY);
                if (dy > dragHelper.getTouchSlop() && dx > dy) {
                    dragHelper.cancel();
                    return false;
                }
                break;
            }
            interceptForDrag = dragHelper.shouldInterceptTouchEvent(event) || interceptTap;
        } else {
            dragHelper.cancel();
        }
        return interceptForDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw action, masked below so pointer-index bits don't affect the switch.
        final int action = event.getAction();
        touchX = event.getX();
        touchY = event.getY();
        // The helper sees every event before the hit tests run, so drags keep working whatever the
        // switch decides.
        dragHelper.processTouchEvent(event);
        View capturedView = dragHelper.findTopChildUnder((int) touchX, (int) touchY);
        if (capturedView != null) {
            boolean isHit = dragHelper.isViewUnder(capturedView, (int) touchX, (int) touchY);
            switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = touchX;
                downY = touchY;
                break;

            case MotionEvent.ACTION_UP:

                final float dx = touchX - downX;
                final float dy = touchY - downY;
                final int slop = dragHelper.getTouchSlop();
                // Compares squared distances to avoid a square root. With a slop of 8 px, a move
                // of (3, 4) gives 25 < 64, so it counts as a click.
                if (dx * dx + dy * dy < slop * slop
                        && isHit) {
                    capturedView.performClick();
                }

                break;
            }
            // Consumes the event only when both the helper's hit test and the screen-coordinate
            // check place the point on the child.
            return isHit && isViewUnder(capturedView, (int) touchX, (int) touchY);
        } else {
            // Called for every action, not only up, whenever no child is under the point;
            // setOnTouchUpListener must have been called first.
            touchUpListener.onTouchUp(touchX, touchY);
        }
        return super.onTouchEvent(event);
    }



    /**
     * Adds this layout's screen position to the local point and tests the result against the
     * child's on-screen bounds, with the right and bottom edges exclusive. A layout at (0, 100)
     * with the point (50, 20) tests the screen point (50, 120).
     */
    private boolean isViewUnder(View capturedView, int x, int y) {
        int[] viewLocation = new int[2];
        capturedView.getLocationOnScreen(viewLocation);

        int[] parentLocation = new int[2];
        this.getLocationOnScreen(parentLocation);

        int screenX = parentLocation[0] + x;
        int screenY = parentLocation[1] + y;
        return screenX >= viewLocation[0]
                && screenX < viewLocation[0] + capturedView.getWidth()
                && screenY >= viewLocation[1]
                && screenY < viewLocation[1] + capturedView.getHeight();
    }
}
