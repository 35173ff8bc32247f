/*
 * Base class for the filter grid adapters. Subclasses supply data loading and collapse handling,
 * and the shared greenTheme flag selects the style of the selected cell.
 */
package com.valsaro.minebex.martshow.newbrand.filter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class FilterBaseAdapter<T> extends BaseAdapter {

    /**
     * 是否使用绿色选中样式
     */
    protected boolean greenTheme;

    public abstract void setData(List<T> data);

    public abstract void setExpanded(boolean expanded);

    public final void setGreenTheme(boolean green) {
        this.greenTheme = green;
    }
}
