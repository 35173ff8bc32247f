/*
 * Keeps its own copy of the rows' items: setItems only replaces the contents of tips, and nothing
 * is redrawn until refresh() hands over to the subclass's refreshLabels. Subclasses supply both
 * the rebuilding step and createLabelView, which makes the view for one item.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of tip rows, one view per item, rebuilt by {@link #refresh()}.
 */
public abstract class TipLayout<T> extends LinearLayout {

    protected Context context;
    protected List<T> tips = new ArrayList<>();

    public TipLayout(Context context) {
        this(context, null);
    }

    public TipLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public void setItems(List<T> items) {
        // The caller's list is copied rather than kept, so later changes to it do not show up
        // here; a null list leaves tips empty.
        tips.clear();
        if (items != null) {
            tips.addAll(items);
        }
    }

    public void refresh() {
        refreshLabels();
    }

    public abstract void refreshLabels();

    public abstract View createLabelView(T tip);
}
