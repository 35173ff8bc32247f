/*
 * Holds one on-screen sticker: its image, a crop rectangle, a rotation angle, and the selection,
 * mode and handle state that the overlay reads and writes during gestures. setup must run first,
 * because it stores the crop rect and builds displayRect and the rotation matrix through
 * computeLayout. getHandleAt turns a touch into handle bits after undoing the rotation.
 * resizeCropBy grows or shrinks the crop rect in the image's proportions, and computeLayout
 * refreshes displayRect and the matrix after a change. saveToSticker writes the current state into
 * the sticker info after edits.
 */
package com.valsaro.minebex.c2c.filtershow.views;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.filtershow.model.StickerInfo;
import com.valsaro.minebex.c2c.filtershow.views.drawable.SizedDrawable;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.TaskUtils;

public final class HighlightView {

    /**
     * Drawable state sets for the background: none, selected, selected while being edited, and
     * focused.
     */
    private static final int[] EMPTY_STATE = new int[] {};

    private static final int[] SELECTED_STATE = new int[] {
            android.R.attr.state_selected
    };

    private static final int[] SELECTED_PRESSED_STATE = new int[] {
            android.R.attr.state_selected, android.R.attr.state_pressed
    };

    private static final int[] FOCUSED_STATE = new int[] {
            android.R.attr.state_focused
    };

    public enum AlignModeV
    {
        Top,
        Bottom,
        Center
    }

    public SizedDrawable imageModel;

    DrawableOverlay overlay;

    /**
     * Bits packed into stateFlags, which starts with only FLAG_DEFAULT set; setSelected toggles
     * the selected bit.
     */
    private int FLAG_DEFAULT = 1 << 0;

    private int FLAG_SELECTED = 1 << 1;

    private int FLAG_FOCUSED = 1 << 2;

    private int stateFlags = FLAG_DEFAULT;

    Drawable backgroundDrawable;

    /**
     * displayRect is a copy of cropRect made by computeLayout and stays null until setup runs.
     * cropRect is the caller's rect held by reference, so edits here change it too. drawRect is
     * scratch space filled by the overlay's onDraw.
     */
    RectF displayRect;
    RectF cropRect;
    final RectF drawRect = new RectF();

    public HighlightListener listener;

    /**
     * Rotation in degrees about the display-rect centre, applied when drawing and undone in hit
     * tests.
     */
    float mRotateAngle = 0;

    boolean hidden;

    public boolean movable;

    boolean canRotate;

    boolean canScale;

    /**
     * Content width over height, which resizeCropBy uses to keep the crop rect's proportions.
     */
    private float imageAspect = 1;

    private int handleFlags;

    /**
     * Handle bits returned by getHandleAt and stored in mode; MASK_NONE is 1, not 0, and it also
     * marks the idle mode.
     */
    public static final int MASK_NONE = 1 << 0;

    public static final int MASK_LEFT = 1 << 1;

    public static final int MASK_RIGHT = 1 << 2;

    public static final int MASK_TOP = 1 << 3;

    public static final int MASK_BOTTOM = 1 << 4;

    public static final int MASK_CROP = 1 << 5;

    public static final int MASK_MOVE = 1 << 6;

    /**
     * Edit mode set by the overlay in onDown and read in onScroll; setMode refreshes the
     * background state when it changes.
     */
    int mode;

    /**
     * Rotation about displayRect's centre, rebuilt by computeLayout and concatenated onto the
     * canvas in onDraw.
     */
    Matrix mTransformMatrix = new Matrix();

    /**
     * Latest screen movement of a scroll, written by the overlay and rotated in place during edge
     * resizing.
     */
    final float[] scrollDelta = {0, 0};

    public boolean locked = false;

    /**
     * Corner icons with their half sizes; the overlay draws each one centred on a corner of the
     * padded rect.
     */
    Drawable drawableResizeHandle;
    int mResizeHandleWidth;
    int mResizeHandleHeight;

    Drawable drawableClose;
    int mCloseHandleWidth;
    int mCloseHandleHeight;

    Drawable drawableTurn;
    int mTurnHandleWidth;
    int mTurnHandleHeight;

    /**
     * Pixels added around displayRect for the frame, background and hit tests.
     */
    int padding = 2;

    Path path;

    private StickerInfo stickerInfo;

    public boolean handlesEnabled = true;

    private AlignModeV alignMode = AlignModeV.Center;

    final Paint paint = new Paint();

    private RectF scratchRect = new RectF();

    private Rect scratchBounds = new Rect();

    public interface HighlightListener {

        void onDelete();

        void onMirror(HighlightView paramHighlightView, SizedDrawable paramSizedDrawable);
    }

    /**
     * Loads the three corner icons and gives each loaded icon a half size of half of 24 dp, so
     * each is drawn 24 dp square. Moving, rotating and scaling start enabled.
     */
    public HighlightView(DrawableOverlay owner, SizedDrawable boundedShape) {
        imageModel = boundedShape;
        overlay = owner;
        movable = true;
        canRotate = true;
        canScale = true;

        drawableResizeHandle = owner.getResources().getDrawable(R.drawable.c2c_img_editor_zoom);
        drawableClose = owner.getResources().getDrawable(R.drawable.c2c_img_editor_close);
        drawableTurn = owner.getResources().getDrawable(R.drawable.c2c_img_editor_mirror);
        int iconSize = DeviceInfo2.dipToPx(owner.getContext(), 24f) / 2;
        if (drawableResizeHandle != null) {
            mResizeHandleWidth = iconSize;
            mResizeHandleHeight = iconSize;
        }
        if (drawableClose != null) {
            mCloseHandleWidth = iconSize;
            mCloseHandleHeight = iconSize;
        }
        if (drawableTurn != null) {
            mTurnHandleWidth = iconSize;
            mTurnHandleHeight = iconSize;
        }
        imageAspect = imageModel.getContentWidth() / imageModel.getContentHeight();
    }

    /**
     * Must run before the view is drawn or hit-tested. Stores the crop rect without copying it and
     * prepares the stroke paint and path for the frame. It then builds the layout and writes to
     * the sticker info.
     */
    public final void setup(StickerInfo stickerInfo, RectF cropRect, float angle) {
        this.stickerInfo = stickerInfo;
        this.mRotateAngle = angle;
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        path = new Path();
        this.cropRect = cropRect;
        setMode(HighlightView.MASK_NONE);
        computeLayout();
        saveToSticker();
    }

    /**
     * Drops the references to the listener, overlay and image; clearHighlightViews calls this
     * after removing the view.
     */
    public final void release() {
        listener = null;
        overlay = null;
        imageModel = null;
    }

    private static RectF copyRect(RectF rect) {
        return new RectF(rect);
    }

    /**
     * Rotates the touch by minus the angle about the padded rect's centre, then tests it against
     * the axis-aligned rect with a 40 px tolerance. A touch inside that extended area gives
     * MASK_MOVE, plus edge bits for each edge within 40 px that handleFlags enables. Within 40 px
     * of the bottom-right corner, the result becomes MASK_CROP alone if rotating or scaling is
     * allowed. E.g. padded rect 100..200 on both axes, unrotated touch (195,205): both distances
     * are 5, giving MASK_CROP.
     */
    public final int getHandleAt(float x, float y) {
        RectF rect = new RectF(displayRect);
        rect.inset(-padding, -padding);
        float[] point = new float[2];
        point[0] = x;
        point[1] = y;
        Matrix mTransformMatrix = new Matrix();
        mTransformMatrix.postTranslate(-rect.centerX(), -rect
                .centerY());
        mTransformMatrix.postRotate(-mRotateAngle);
        mTransformMatrix.postTranslate(rect.centerX(),
                rect.centerY());
        mTransformMatrix.mapPoints(point);
        x = point[0];
        y = point[1];
        boolean inY = (y >= (rect.top - 40) && y < (rect.bottom + 40)) ? true : false;
        boolean inX = (x >= (rect.left - 40) && x < (rect.right + 40)) ? true : false;
        int ret = MASK_NONE;
        if (inY && inX) {
            ret = MASK_MOVE;
        }
        if (canScale) {
            if (Math.abs(rect.left - x) < 40 && inY
                    && TaskUtils.hasFlag(handleFlags, MASK_LEFT)) {
                ret |= MASK_LEFT;
            }
            if (Math.abs(rect.right - x) < 40 && inY
                    && TaskUtils.hasFlag(handleFlags, MASK_RIGHT)) {
                ret |= MASK_RIGHT;
            }
            if (Math.abs(rect.top - y) < 40 && inX
                    && TaskUtils.hasFlag(handleFlags, MASK_TOP)) {
                ret |= MASK_TOP;
            }
            if (Math.abs(rect.bottom - y) < 40 && inX
                    && TaskUtils.hasFlag(handleFlags, MASK_BOTTOM)) {
                ret |= MASK_BOTTOM;
            }
        }
        if (canRotate || canScale) {
            if (Math.abs(rect.right - x) < 40
                    && Math.abs(rect.bottom - y) < 40 && inY && inX) {
                ret = MASK_CROP;
            }
        }
        if (movable && ret == MASK_NONE && rect.contains((int) x, (int) y)) {
            ret = MASK_MOVE;
        }
        return ret;
    }

    /**
     * Grows the crop rect by val on each horizontal side and by val/imageAspect vertically, placed
     * according to alignMode; a negative val shrinks it. The change is committed only if the image
     * reports it can fit the result. E.g. imageAspect 2, val 10, Center: width grows by 20 and
     * height by 10 about the centre; Top keeps the top edge and moves the bottom down by 10.
     */
    final void resizeCropBy(float val) {
        float resultY = val / imageAspect;
        if (canScale) {
            RectF resultCrop = new RectF(cropRect);

            if (alignMode == AlignModeV.Center) {
                resultCrop.inset(-val, -resultY);
            } else if (alignMode == AlignModeV.Top) {
                resultCrop.inset(-val, 0);
                resultCrop.bottom += resultY * 2;
            } else /*bottom*/ {
                resultCrop.inset(-val, 0);
                resultCrop.top -= resultY * 2;
            }

            RectF r = copyRect(resultCrop);
            if (imageModel.canFit(r)) {
                cropRect.set(resultCrop);
                computeLayout();
            }
        }
    }

    /**
     * Replaces displayRect with a fresh copy of cropRect. It rebuilds the matrix as translate to
     * origin, rotate, translate back, so the rotation is about the rect's centre. Call it after
     * any change to cropRect or the angle.
     */
    final void computeLayout() {
        displayRect = copyRect(cropRect);
        new StringBuilder("computeLayout: ").append(displayRect);
        if (displayRect != null && displayRect.left > 1200) {
            new StringBuilder("computeLayout: ").append(displayRect);
        }
        mTransformMatrix.reset();
        mTransformMatrix.postTranslate(-displayRect.centerX(),
                -displayRect.centerY());
        mTransformMatrix.postRotate(mRotateAngle);
        mTransformMatrix.postTranslate(displayRect.centerX(),
                displayRect.centerY());
    }

    public final void setMode(int mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateDrawableState();
        }
    }

    /**
     * Maps selection and mode to the background state: unselected gives empty; selected and idle
     * gives selected or focused; selected while editing gives selected-pressed. Does nothing when
     * there is no background.
     */
    private void updateDrawableState() {
        if (backgroundDrawable == null) {
            return;
        }
        boolean selected = isSelected();
        boolean focused = isFocused();

        if (selected) {
            if (this.mode == MASK_NONE) {
                if (focused) {
                    backgroundDrawable.setState(FOCUSED_STATE);
                } else {
                    backgroundDrawable.setState(SELECTED_STATE);
                }
            } else {
                backgroundDrawable.setState(SELECTED_PRESSED_STATE);
            }
        } else {
            backgroundDrawable.setState(EMPTY_STATE);
        }
    }

    public final void setSelected(boolean selected) {
        if (isSelected() != selected) {
            // XOR flips just the selected bit; the check above ensures it actually needs flipping.
            stateFlags ^= FLAG_SELECTED;
            updateDrawableState();
        }
    }

    public final boolean isSelected() {
        return (this.stateFlags & FLAG_SELECTED) == FLAG_SELECTED;
    }

    public final boolean isFocused() {
        return (this.stateFlags & FLAG_FOCUSED) == FLAG_FOCUSED;
    }

    /**
     * Needs the sticker info from setup. Hands over cropRect itself, so later edits also show in
     * the sticker info.
     */
    public final void saveToSticker() {
        stickerInfo.cropBounds = cropRect;
        stickerInfo.scale = mRotateAngle;
        stickerInfo.selected = this.locked;
    }
}
