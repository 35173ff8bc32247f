/*
 * Lays out child views as equal-sized squares spaced along a circular arc around the layout's
 * center, and toggles them between that arc and a collapsed pile at the center. onMeasure derives
 * the arc radius from the arc span, child count and child size, sizes the layout as a square
 * around that circle and measures each child at exactly childSize. onLayout then places the
 * children from fromDegrees to toDegrees at that radius, or at radius zero while collapsed.
 * switchState flips the shared expanded flag, optionally animates each child between its two
 * spots, and requests the relayout that moves them.
 */
package com.valsaro.minebex.forum.view.arcmenu;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;

public class ArcLayout extends ViewGroup {
    /**
     * Arc radius in pixels. It is recomputed on every measure pass and read by onLayout and
     * switchState.
     */
    private int radius;
    private int padding = 0;
    /**
     * The default arc runs from 270 degrees, which is straight up because screen y grows downward,
     * to 210 degrees, which is up and to the left.
     */
    private float fromDegrees = 270.0f;
    private float toDegrees = 210.0f;
    private boolean expanded = false;
    /**
     * Set to 30dp only by the attribute constructor; the one-argument constructor leaves it at 0.
     */
    private int margin;

    public ArcLayout(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        margin = DisplayUtils.dip2px(context, 30);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.ArcLayout, 0, 0);
            fromDegrees = a.getFloat(R.styleable.ArcLayout_fromDegrees, 270f);
            toDegrees = a.getFloat(R.styleable.ArcLayout_toDegrees, 210f);
            // Clamped so a negative attribute value becomes 0.
            childSize = Math.max(a.getDimensionPixelSize(R.styleable.ArcLayout_childSize, 0), 0);

            a.recycle();
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The size of a child.
     */
    private int childSize;

    /**
     * Picks the radius at which neighbouring child centers are a chord of childSize + margin
     * apart: half that chord divided by the sine of half the angle between neighbours. Example: a
     * 60 degree span over 3 children gives 30 degrees per gap; with childSize 100 and margin 60
     * this is 80 / sin 15° ≈ 309. With fewer than two children, or a smaller result, defaultRadius
     * is returned.
     */
    private static int computeRadius(float arcDegrees, int childCount,
                                     int childSize, int margin, int defaultRadius) {
        return (childCount >= 2) ? Math.max(
                (int) (((childSize + margin) / 2)
                        / Math.sin(Math
                        .toRadians((arcDegrees / (childCount - 1)) / 2))),
                defaultRadius) : defaultRadius;
    }

    /**
     * Returns a childSize square centered on the point at the given radius and angle from the
     * center. Angles grow clockwise on screen because y points down.
     */
    private static Rect childRect(int centerX, int centerY,
                                  int radius, float degreesFromXAxis, int childSize) {
        double childCenterX = centerX + radius * Math.cos(Math.toRadians(degreesFromXAxis));
        double childCenterY = centerY + radius * Math.sin(Math.toRadians(degreesFromXAxis));

        return new Rect((int) (childCenterX - childSize / 2),
                (int) (childCenterY - childSize / 2),
                (int) (childCenterX + childSize / 2),
                (int) (childCenterY + childSize / 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        radius = computeRadius(Math.abs(toDegrees - fromDegrees), getChildCount(), childSize, margin, 100);

        // The layout is a full diameter plus one child, the margin and padding on both sides, so
        // that children at full radius stay inside. Example: radius 309, childSize 100, margin 60
        // gives 778. The incoming measure specs are not consulted.
        int layoutSize = radius * 2 + childSize + margin + padding * 2;

        setMeasuredDimension(layoutSize, layoutSize);

        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // While collapsed, every child is laid out centered on the middle of the layout.
        int radius = expanded ? this.radius : 0;

        int childCount = getChildCount();
        // The signed step places the first child at fromDegrees and the last at toDegrees, so the
        // arc can run in either direction.
        float degreesInterval = (toDegrees - fromDegrees) / (childCount - 1);
        float degrees = fromDegrees;
        for (int i = 0; i < childCount; i++) {
            Rect frame = childRect(centerX, centerY, radius,
                    degrees, childSize);

            // The angle advances only after this child's frame is computed, so child 0 sits
            // exactly at fromDegrees.
            degrees += degreesInterval;
            getChildAt(i).layout(frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    public void setChildSize(int childSize) {
        // Negative sizes and unchanged values are ignored, which avoids needless relayouts.
        if (this.childSize != childSize && childSize >= 0) {
            this.childSize = childSize;
            requestLayout();
        }
    }

    public int getChildSize() {
        return childSize;
    }

    public void setArc(float fromDegrees, float toDegrees) {
        // Exact float comparison; only an identical arc skips the relayout.
        if (this.fromDegrees == fromDegrees && this.toDegrees == toDegrees) {
            return;
        }
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        requestLayout();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Expands or collapses the children. With showAnimation each child slides from the spot it
     * held before the switch to its new spot; without it the children jump there on relayout.
     */
    public void switchState(boolean showAnimation) {
        if (showAnimation) {
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;
            int childCount = getChildCount();
            float degreesInterval = (toDegrees - fromDegrees) / (childCount - 1);
            float degrees = fromDegrees;
            for (int i = 0; i < childCount; i++) {
                // Uses the radius from the last measure pass. Both frames are built at the same
                // angle, so only the distance from the center differs.
                Rect arcFrame = childRect(centerX, centerY, radius, degrees, childSize);
                Rect centerFrame = childRect(centerX, centerY, 0, degrees, childSize);
                degrees += degreesInterval;
                // After the relayout the child sits at the new spot; it starts offset back to
                // the old one and moves to zero translation.
                Rect from = expanded ? arcFrame : centerFrame;
                Rect to = expanded ? centerFrame : arcFrame;
                View child = getChildAt(i);
                child.setTranslationX(from.left - to.left);
                child.setTranslationY(from.top - to.top);
                child.animate().translationX(0).translationY(0).setDuration(300).start();
            }
        }
        // The flag flips only after the animation frames are chosen, because that choice depends
        // on the old state.
        expanded = !expanded;
        // The relayout moves the children to their new frames, and any translations set above
        // shrink back to zero from there.
        requestLayout();
    }
}
