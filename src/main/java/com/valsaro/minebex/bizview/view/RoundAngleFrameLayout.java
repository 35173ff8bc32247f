/*
 * Rounds this layout's corners with a ViewOutlineProvider that reports a rounded rectangle of the
 * view's current size. Enabling clipToOutline then clips the children to that shape.
 */
package com.valsaro.minebex.bizview.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.valsaro.minebex.utils.AppUtils3;

/**
 * FrameLayout whose content is clipped to rounded corners.
 */
public class RoundAngleFrameLayout extends FrameLayout {

    private float radius;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4 dp converted to px once, at construction.
        radius = AppUtils3.dpToPx(4.0F);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads the width and height when the outline is requested, so the shape follows
                // later size changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this, the outline would shape only the shadow and would not clip the children.
        setClipToOutline(true);
    }
}
