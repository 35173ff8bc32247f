package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout of tag views built from a list of items: subclasses create one view per tag in
 * {@link #populateTags()} and lay them out in rows {@link #horizontalSpacing} and
 * {@link #verticalSpacing} apart.
 */
public abstract class BaseTagLayout<T> extends ViewGroup {

    protected Context context;
    protected List<T> tags = new ArrayList<>();
    /** Width available to a row, measured in onMeasure. */
    protected int availableWidth;
    protected int horizontalSpacing;
    protected int verticalSpacing;

    public BaseTagLayout(Context context) {
        this(context, null);
    }

    public BaseTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        horizontalSpacing = DisplayUtils.dip2px(context, 8f);
        verticalSpacing = DisplayUtils.dip2px(context, 8f);
    }

    /** Replaces the tags and rebuilds their views. */
    public void setItems(List<T> items) {
        tags.clear();
        if (items != null) {
            tags.addAll(items);
        }
        populateTags();
    }

    public List<T> getItems() {
        return tags;
    }

    public void refreshLabels() {
        populateTags();
    }

    /** Shows at most the given number of rows. */
    public void showLines(int lines) {
        setMaxLine(lines);
        requestLayout();
    }

    public abstract void setMaxLine(int maxLine);

    public abstract void populateTags();

    public abstract View createTagView(T tag);
}
