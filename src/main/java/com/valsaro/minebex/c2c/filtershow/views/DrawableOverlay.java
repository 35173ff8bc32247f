/*
 * Hosts sticker views over an image and turns touch gestures into moves, rotations, resizes,
 * deletes and mirrors on them. Touches enter onTouchEvent. A label tag being dragged takes them
 * first; otherwise they go to a GestureDetector. Its listener picks the touched HighlightView on
 * down, edits that view's crop rectangle on scroll, and fires its delete or mirror callback on a
 * confirmed tap. The selected view's mode is set in onDown and cleared on tap-up or finger-up, and
 * it decides which edit a scroll performs. onDraw paints each non-hidden view in list order,
 * rotated by its own matrix, adding its frame and corner icons when it is selected or focused.
 */
package com.valsaro.minebex.c2c.filtershow.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.valsaro.minebex.c2c.filtershow.util.ImageUtils;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.TaskUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DrawableOverlay extends View {

    /**
     * onFling rejects any fling that arrives within this many milliseconds of lastPointerUpTime.
     */
    private static long minFlingDelayMs = 150;

    /**
     * Views in drawing order: the last entry is painted on top, and onDown moves a touched view
     * there. Copy-on-write lets onDown reorder the list while for-each loops keep iterating their
     * own snapshot.
     */
    public List<HighlightView> highlightViews = new CopyOnWriteArrayList<>();

    /**
     * The view that gestures edit; setSelectedHighlightView keeps this in step with each view's
     * selected flag.
     */
    public HighlightView selectedView;

    private DrawableListener drawableListener;

    private SingleTapListener singleTapListener;

    /**
     * When true, a press that hits no handle still selects the view if it is the only one.
     */
    boolean selectSingleOnEmpty = false;

    /**
     * Event time of the last secondary-pointer release, read by onFling.
     */
    private long lastPointerUpTime;

    private boolean dirty = false;

    /**
     * Registered label tags; removeLabelView clears activeLabel whichever tag is removed.
     */
    public List<LabelTagView> labelViews = new ArrayList<>();

    private LabelClickListener labelClickListener;

    /**
     * While non-null, every touch event drags this label and bypasses the gesture detector until
     * the finger lifts or the gesture is cancelled.
     */
    public LabelTagView activeLabel;

    /**
     * Raw screen coordinates of the press on activeLabel; the raw release point is compared
     * against them to tell a tap from a drag.
     */
    public float downX;

    public float downY;

    /**
     * Offset between the touch point and the label position, subtracted on each move so the label
     * keeps its place relative to the finger.
     */
    public float touchOffsetX;

    public float touchOffsetY;

    public interface LabelClickListener {

        void onLabelClick(LabelTagView labelTagView);
    }

    /**
     * Last touch point seen by onDown or onScroll; onScroll derives its own movement deltas from
     * it instead of using the detector's distances.
     */
    float lastScrollX;

    float lastScrollY;

    /**
     * False until the first onScroll after a down, and that first scroll reports zero movement.
     */
    boolean scrolling;

    /**
     * Only controls whether onDown moves the touched view to the top of the drawing order;
     * selection still happens when this is false.
     */
    boolean canSelectDrawable = true;

    private GestureDetector gestureDetector = new GestureDetector(getContext(),
            new GestureListener(), null, true);

    public DrawableOverlay(Context context) {
        this(context, null);
    }

    public DrawableOverlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableOverlay(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        // Long-press detection is switched off, so the detector does not deliver onLongPress.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public final void addLabelView(LabelTagView labelTagView) {
        labelViews.add(labelTagView);
    }

    public final void removeLabelView(LabelTagView labelTagView) {
        activeLabel = null;
        labelViews.remove(labelTagView);
    }

    public void setOnLableViewClickListener(LabelClickListener listener) {
        labelClickListener = listener;
    }

    /**
     * Implements every editing gesture by working directly on the outer overlay's fields; most
     * callbacks return true so the detector keeps receiving the event stream.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private DrawableOverlay overlay;

        public GestureListener() {
            overlay = DrawableOverlay.this;
        }

        /**
         * Acts only on the first selected view. A tap within 40 px of the padded rect's top-left
         * corner calls onDelete, and one within 40 px of its top-right corner calls onMirror. A
         * tap with a selected view present is consumed even when it hits neither icon; the
         * single-tap listener is told only when no view is selected.
         */
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            DrawableOverlay overlay = this.overlay;
            boolean handled = false;
            for (HighlightView hv : overlay.highlightViews) {
                if (hv.isSelected()) {
                    float x = e.getX();
                    float y = e.getY();
                    boolean inY;
                    boolean inX;
                    // Same geometry as getHandleAt: the padded display rect, with the tap rotated
                    // about its centre by minus the view's angle, so the 40 px icon checks run
                    // against the axis-aligned rect whatever the rotation.
                    RectF r = new RectF(hv.displayRect);
                    r.inset(-hv.padding, -hv.padding);
                    float[] point = {x, y};
                    Matrix mTransformMatrix = new Matrix();
                    mTransformMatrix.postTranslate(-r.centerX(), -r.centerY());
                    mTransformMatrix.postRotate(-hv.mRotateAngle);
                    mTransformMatrix.postTranslate(r.centerX(), r.centerY());
                    mTransformMatrix.mapPoints(point);
                    x = point[0];
                    y = point[1];
                    inY = (y >= (r.top - 40) && y < (r.bottom + 40)) ? true : false;
                    inX = (x >= (r.left - 40) && x < (r.right + 40)) ? true : false;
                    if (hv.drawableClose != null
                            && Math.abs(r.left - x) < 40
                            && Math.abs(r.top - y) < 40 && inY && inX) {
                        if (hv.listener != null) {
                            hv.listener.onDelete();
                        }
                    }
                    if (hv.drawableTurn != null
                            && Math.abs(r.right - x) < 40
                            && Math.abs(r.top - y) < 40 && inY && inX) {
                        if (hv.listener != null) {
                            hv.listener.onMirror(hv, hv.imageModel);
                        }
                    }
                    overlay.postInvalidate();
                    handled = true;
                    break;
                }
            }
            if (!handled) {
                if (overlay.singleTapListener != null) {
                    overlay.singleTapListener.onSingleTap();
                }
            }
            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        /**
         * Forwards a long press to the View's own long-click handling when the view is
         * long-clickable.
         */
        @Override
        public final void onLongPress(MotionEvent e) {
            if (!isLongClickable()) {
                return;
            }
            setPressed(true);
            performLongClick();
        }

        /**
         * Multi-pointer scrolls are ignored. Mode MASK_MOVE (64) offsets the crop rect, and
         * MASK_CROP (32) rotates and scales from the corner handle. Any other mode except
         * MASK_NONE (1) resizes from the edges. After the edit the overlay redraws and the view
         * writes its state back to its sticker info.
         */
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return false;
            }

            DrawableOverlay overlay = this.overlay;
            float x = e2.getX();
            float y = e2.getY();
            if (!overlay.scrolling) {
                overlay.scrolling = true;
                distanceX = 0f;
                distanceY = 0f;
            } else {
                // Same sign as the detector's distances: last x 100 and new x 110 give distanceX
                // -10, so scrollX below is +10, the finger's movement.
                distanceX = overlay.lastScrollX - x;
                distanceY = overlay.lastScrollY - y;
            }
            overlay.lastScrollX = x;
            overlay.lastScrollY = y;

            if (overlay.selectedView != null
                    && overlay.selectedView.mode != 1) {
                HighlightView selectedView = overlay.selectedView;
                int mMode = overlay.selectedView.mode;
                float scrollX = -distanceX;
                float scrollY = -distanceY;
                if (mMode != 1) {
                    // The raw screen delta is stored on the view so the edge branch can rotate it
                    // in place.
                    selectedView.scrollDelta[0] = scrollX;
                    selectedView.scrollDelta[1] = scrollY;
                    if (mMode == 64) {
                        // move
                        scrollX *= (selectedView.cropRect.width() / selectedView.displayRect.width());
                        scrollY *= (selectedView.cropRect.height() / selectedView.displayRect.height());
                        if (selectedView.movable) {
                            selectedView.cropRect.offset(scrollX, scrollY);
                            selectedView.computeLayout();
                        }
                    } else if (mMode == 32) {
                        // rotate and scale from the corner handle
                        scrollX = selectedView.scrollDelta[0];
                        scrollY = selectedView.scrollDelta[1];
                        float aspectX = (selectedView.cropRect.width() / selectedView.displayRect
                                .width());
                        float aspectY = (selectedView.cropRect.height() / selectedView.displayRect
                                .height());
                        float eventX = e2.getX();
                        float eventY = e2.getY();

                        if (selectedView.canRotate || selectedView.canScale) {
                            float[] center = {
                                    selectedView.displayRect.centerX(),
                                    selectedView.displayRect.centerY()
                            };
                            float[] right = {
                                    selectedView.displayRect.right,
                                    selectedView.displayRect.bottom
                            };
                            float[] event = {eventX, eventY};
                            // The angle from the centre to the unrotated bottom-right corner is
                            // the reference. The view's angle is then set absolutely from the
                            // finger's angle relative to that reference, not accumulated across
                            // scroll events.
                            double old_angle = ImageUtils.angleBetween(right, center);
                            double new_angle = ImageUtils.angleBetween(event, center);
                            if (selectedView.canRotate) {
                                selectedView.mRotateAngle = -(float) (new_angle - old_angle);
                            }
                            if (selectedView.canScale) {
                                // The screen delta is rotated by minus the view's angle into the
                                // view's own axes, scaled to crop units and added to the unrotated
                                // corner. The change in centre-to-corner distance is the resize
                                // amount. E.g. centre (100,100), corner (150,150) and rotated
                                // delta (10,10) at ratio 1 take the distance from about 70.7 to
                                // 84.9, so resizeCropBy gets about 14.1.
                                Matrix mTransformMatrix = new Matrix();
                                mTransformMatrix.postRotate(-selectedView.mRotateAngle);
                                float[] scroll = {
                                        scrollX,
                                        scrollY
                                };
                                mTransformMatrix.mapPoints(scroll);
                                scrollX = scroll[0] * aspectX;
                                scrollY = scroll[1] * aspectY;
                                float[] bottom = {
                                        selectedView.displayRect.right + scrollX,
                                        selectedView.displayRect.bottom + scrollY
                                };
                                double old_dist = ImageUtils.distanceBetween(center, right);
                                double dist = ImageUtils.distanceBetween(center, bottom);
                                selectedView.resizeCropBy((float) (dist - old_dist));
                            }
                        }
                        selectedView.computeLayout();
                    } else {
                        // resize from the edges
                        Matrix mTransformMatrix = new Matrix();
                        mTransformMatrix.postRotate(-selectedView.mRotateAngle);
                        mTransformMatrix.mapPoints(selectedView.scrollDelta);
                        scrollX = selectedView.scrollDelta[0];
                        scrollY = selectedView.scrollDelta[1];
                        if ((mMode & (HighlightView.MASK_TOP
                                | HighlightView.MASK_BOTTOM)) == 0) {
                            scrollY = 0;
                        }
                        if ((mMode & (HighlightView.MASK_LEFT
                                | HighlightView.MASK_RIGHT)) == 0) {
                            scrollX = 0;
                        }
                        scrollX *= (selectedView.cropRect.width() / selectedView.displayRect.width());
                        scrollY *= (selectedView.cropRect.height() / selectedView.displayRect.height());
                        boolean isLeft = TaskUtils.hasFlag(mMode, HighlightView.MASK_LEFT);
                        boolean isTop = TaskUtils.hasFlag(mMode, HighlightView.MASK_TOP);
                        float xDeltaSign = isLeft ? -1f : 1f;
                        float yDeltaSign = isTop ? -1f : 1f;
                        float finalScroll = Math.abs(scrollX) >= Math.abs(scrollY)
                                ? (scrollX * xDeltaSign)
                                : (scrollY * yDeltaSign);
                        new StringBuilder("x: ").append(scrollX).append(
                                ", y: ").append(scrollY).append(
                                ", final: ").append(finalScroll);
                        selectedView.resizeCropBy(finalScroll);

                        selectedView.computeLayout();
                    }
                }
                // Runs on every scroll that edits a non-idle selected view, so the sticker info
                // follows the crop rect after each step.
                overlay.postInvalidate();
                overlay.selectedView.saveToSticker();
            }
            return true;
        }

        /**
         * Claims a fling only when all of these hold: a single pointer, outside the delay after a
         * pointer-up, and the selected view absent or idle. A fling that ends an edit returns
         * false.
         */
        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
                return false;
            }
            if (SystemClock.uptimeMillis() - overlay.lastPointerUpTime <= minFlingDelayMs) {
                return false;
            }
            if (overlay.selectedView != null
                    && overlay.selectedView.mode != 1) {
                return false;
            }
            return true;
        }

        /**
         * A tap where the selected view's handle lacks the move bit ends that view's edit mode;
         * this includes the MASK_CROP corner. With more than one view the selection is also
         * cleared, while a sole view stays selected.
         */
        @Override
        public final boolean onSingleTapUp(MotionEvent ev) {
            DrawableOverlay overlay = this.overlay;
            float x = ev.getX();
            float y = ev.getY();
            if (overlay.selectedView != null) {
                int mHandle = overlay.selectedView.getHandleAt(x, y);
                if ((mHandle & HighlightView.MASK_MOVE) != HighlightView.MASK_MOVE) {
                    overlay.selectedView.setMode(HighlightView.MASK_NONE);
                    overlay.postInvalidate();
                    if (overlay.highlightViews.size() != 1) {
                        overlay.setSelectedHighlightView(null);
                    }
                }
            }
            return true;
        }

        /**
         * Resets scroll tracking, then hit-tests every view and keeps the last hit, so the topmost
         * overlapping view wins. That view is moved to the end of the list when allowed, then
         * selected, and its handle sets the edit mode for the coming scroll. A press on nothing
         * clears the selection unless selectSingleOnEmpty picks the lone view.
         */
        @Override
        public final boolean onDown(MotionEvent e) {
            DrawableOverlay overlay = this.overlay;
            overlay.scrolling = false;
            float x = e.getX();
            float y = e.getY();
            overlay.lastScrollX = x;
            overlay.lastScrollY = y;
            HighlightView newSelection = null;
            for (HighlightView hv : overlay.highlightViews) {
                int handle = hv.getHandleAt(e.getX(), e.getY());
                if (handle != HighlightView.MASK_NONE) {
                    newSelection = hv;
                }
            }
            // bring the touched view to the top of the drawing order
            if (overlay.canSelectDrawable && newSelection != null) {
                // Skips reordering when the view is already last.
                if (overlay.highlightViews.size() - 1 != overlay.highlightViews
                        .indexOf(newSelection)) {
                    overlay.highlightViews.remove(newSelection);
                    overlay.highlightViews.add(newSelection);
                }
            }
            if (newSelection == null
                    && overlay.highlightViews.size() == 1
                    && overlay.selectSingleOnEmpty) {
                newSelection = overlay.highlightViews.get(0);
            }
            overlay.setSelectedHighlightView(newSelection);

            if (overlay.selectedView != null) {
                // Hit-tests again because the selection may be the lone view picked above rather
                // than a hit one; a miss leaves its mode unchanged.
                int handle = overlay.selectedView.getHandleAt(e.getX(), e.getY());
                if (handle != HighlightView.MASK_NONE) {
                    HighlightView cur = overlay.selectedView;
                    switch (handle) {
                        case HighlightView.MASK_MOVE:
                        case HighlightView.MASK_CROP:
                            cur.setMode(handle);
                            break;
                        // Any other handle value, such as the move bit combined with edge bits,
                        // becomes a resize on all four edges.
                        default:
                            cur.setMode(HighlightView.MASK_LEFT | HighlightView.MASK_RIGHT
                                    | HighlightView.MASK_TOP | HighlightView.MASK_BOTTOM);
                            break;
                    }
                    overlay.postInvalidate();
                }
            }
            return true;
        }
    }

    /**
     * Every event is consumed. An active label takes the whole stream. Otherwise the detector
     * runs, and a finger-up returns the selected view to MASK_NONE so the next gesture starts
     * idle.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_POINTER_UP) {
            lastPointerUpTime = event.getEventTime();
        }
        if (activeLabel != null) {
            activeLabel.setPosition((int) (event.getX() - touchOffsetX), (int) (event.getY() - touchOffsetY));
            activeLabel.invalidate();
        }
        if (activeLabel != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float moveX = event.getRawX();
                    float moveY = event.getRawY();
                    // A release within 15 px (raw screen distance) of the press counts as a click.
                    // E.g. 9 px right and 12 px down is exactly 15 and is not a click.
                    if (Math.sqrt(Math.abs(moveX - downX) * Math.abs(moveX - downX) + Math.abs(moveY - downY) * Math.abs(moveY - downY)) < 15) {
                        if (labelClickListener != null) {
                            labelClickListener.onLabelClick(activeLabel);
                        }
                    }
                    // The label stops following the finger after release or cancel.
                    activeLabel = null;
                    break;
            }
            return true;
        }
        // Touches above or below the view are consumed without reaching the gesture detector or
        // the finger-up reset below.
        if (event.getY() < 0 || event.getY() > getHeight()) {
            return true;
        }
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (selectedView != null) {
                selectedView.setMode(HighlightView.MASK_NONE);
                postInvalidate();
            }
        }
        return true;
    }

    public float getmLastMotionScrollX() {
        return lastScrollX;
    }

    public float getmLastMotionScrollY() {
        return lastScrollY;
    }

    /**
     * Paints views in list order so later entries cover earlier ones. Each view is drawn through
     * its own matrix, which rotates it about its display-rect centre, so background, image, frame
     * and icons rotate together. The background fills the padded rect and the image fills the
     * unpadded display rect. The icons are centred on the padded corners: resize at bottom-right,
     * close at top-left, mirror at top-right.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < highlightViews.size(); i++) {
            // The outer save is restored on the hidden path too, keeping saves and restores paired
            // on every iteration.
            canvas.save();
            HighlightView hv = highlightViews.get(i);
            if (hv.hidden) {
                canvas.restore();
                continue;
            }

            // drawRect is reused each frame as the display rect grown by padding on every side;
            // e.g. padding 2 turns a width of 100 into 104.
            RectF drawRect = hv.drawRect;
            drawRect.set(hv.displayRect);
            drawRect.inset(-hv.padding, -hv.padding);

            int saveCount = canvas.save();
            canvas.concat(hv.mTransformMatrix);
            if (hv.backgroundDrawable != null) {
                hv.backgroundDrawable.setBounds((int) hv.drawRect.left,
                        (int) hv.drawRect.top,
                        (int) hv.drawRect.right,
                        (int) hv.drawRect.bottom);
                hv.backgroundDrawable.draw(canvas);
            }
            boolean selected = hv.isSelected();
            boolean focused = hv.isFocused();
            hv.imageModel
                    .setBounds((int) hv.displayRect.left, (int) hv.displayRect.top,
                            (int) hv.displayRect.right, (int) hv.displayRect.bottom);
            hv.imageModel.draw(canvas);
            if ((selected || focused) && hv.handlesEnabled) {
                // draw rect/handles
                hv.path.reset();
                hv.path.addRect(hv.drawRect, Path.Direction.CW);
                hv.paint.setColor(Color.parseColor("#99FFFFFF"));
                hv.paint.setStrokeWidth(
                        DeviceInfo2.dipToPx(hv.overlay.getContext(), 1f));
                canvas.drawPath(hv.path, hv.paint);
                //画图标
                int left = (int) hv.drawRect.left;
                int right = (int) hv.drawRect.right;
                int top = (int) hv.drawRect.top;
                int bottom = (int) hv.drawRect.bottom;
                if (hv.drawableResizeHandle != null) {
                    hv.drawableResizeHandle.setBounds(
                            right - hv.mResizeHandleWidth,
                            bottom - hv.mResizeHandleHeight,
                            right + hv.mResizeHandleWidth,
                            bottom + hv.mResizeHandleHeight);
                    hv.drawableResizeHandle.draw(canvas);
                }
                if (hv.drawableClose != null) {
                    hv.drawableClose.setBounds(
                            left - hv.mCloseHandleWidth,
                            top - hv.mCloseHandleHeight,
                            left + hv.mCloseHandleWidth,
                            top + hv.mCloseHandleHeight);
                    hv.drawableClose.draw(canvas);
                }
                if (hv.drawableTurn != null) {
                    hv.drawableTurn.setBounds(
                            right - hv.mTurnHandleWidth,
                            top - hv.mTurnHandleHeight,
                            right + hv.mTurnHandleWidth,
                            top + hv.mTurnHandleHeight);
                    hv.drawableTurn.draw(canvas);
                }
            }
            canvas.restoreToCount(saveCount);
            canvas.restore();
        }
    }

    /**
     * Returns false without adding when an equal view is already present. Only a view added to an
     * empty overlay is selected automatically.
     */
    public final boolean addHighlightView(HighlightView hv) {
        DrawableOverlay overlay = this;
        for (int i = 0; i < overlay.highlightViews.size(); i++) {
            if (overlay.highlightViews.get(i).equals(hv)) {
                return false;
            }
        }
        overlay.highlightViews.add(hv);
        overlay.postInvalidate();
        if (overlay.highlightViews.size() == 1) {
            overlay.setSelectedHighlightView(hv);
        }
        return true;
    }

    /**
     * Deselects first so the old selection's flag is cleared, then releases each view as it is
     * removed.
     */
    public final void clearHighlightViews() {
        DrawableOverlay overlay = this;
        overlay.setSelectedHighlightView(null);
        while (overlay.highlightViews.size() > 0) {
            HighlightView hv = overlay.highlightViews.remove(0);
            hv.release();
        }
        overlay.selectedView = null;
    }

    /**
     * The previous view is deselected unless it equals the new one, so re-selecting the current
     * view leaves it selected; null clears the selection.
     */
    public void setSelectedHighlightView(HighlightView hv) {
        if (selectedView != null && !selectedView.equals(hv)) {
            selectedView.setSelected(false);
        }
        if (hv != null) {
            hv.setSelected(true);
        }
        postInvalidate();
        selectedView = hv;
    }

    public interface DrawableListener {

    }

    public void setOnSingleTapListener(SingleTapListener tapListener) {
        singleTapListener = tapListener;
    }

    public void setOnDrawableListener(DrawableListener listener) {
        this.drawableListener = listener;
    }

    public void setCanSelectDrawable(boolean can) {
        canSelectDrawable = can;
    }

    public interface SingleTapListener {

        void onSingleTap();
    }
}
