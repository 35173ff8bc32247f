/*
 * Draws a text Layout that is set from outside, shifted by the view's padding, and draws nothing
 * while that layout is null. The component is held weakly, so this view does not keep its BdWXText
 * alive.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Host view of a promoted {@link BdWXText}: draws the text Layout that the component computed.
 */
public class BdWXTextView extends View {

    private Layout textLayout;
    private WeakReference<BdWXText> component;

    public BdWXTextView(Context context) {
        super(context);
    }

    public void holdComponent(BdWXText text) {
        component = new WeakReference<>(text);
    }

    public Layout getTextLayout() {
        return textLayout;
    }

    /**
     * No invalidate here, so callers must request a redraw after swapping layouts.
     */
    public void setTextLayout(Layout layout) {
        textLayout = layout;
    }

    public void setAriaLabel(String label) {
        setContentDescription(label);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (textLayout == null) {
            return;
        }
        canvas.save();
        // The translation puts the layout's origin inside the padding, and save/restore keeps the
        // shift from affecting later drawing.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        textLayout.draw(canvas);
        canvas.restore();
    }
}
