/*
 * Base for list cell holders built around a Context. Subclasses inflate their view in onCreateView
 * and apply data in bind, and createView and accepts wrap those two hooks. createView tags the
 * returned view with the holder, so callers can get the holder back from the view later.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class CellViewHolder<T extends Object> {

    public Context context;

    public CellViewHolder(Context context) {
        // Rejecting null here lets onCreateView implementations pass context to LayoutInflater
        // directly.
        if (context == null) {
            throw new IllegalArgumentException("Create ViewHolder fail, content is null");
        }
        this.context = context;
    }

    /**
     * 子类实现具体数据判断逻辑，决定是否渲染
     *
     * @param t 需要渲染的数据
     * @return 数据可以渲染时返回true，不能渲染时返回 false
     */
    protected abstract boolean bind(T t);

    /**
     * 调用Inflater创建View，并返回创建的View
     */
    protected abstract View onCreateView(ViewGroup container);

    public View createView(ViewGroup container) {
        View view = onCreateView(container);
        // A subclass may return null. In that case no tag is set and the null goes back to the
        // caller.
        if (view != null) {
            view.setTag(this);
        }
        return view;
    }

    /**
     * Returns false for null data without calling bind.
     */
    public boolean accepts(T t) {
        if (context == null || t == null) {
            return false;
        }
        return bind(t);
    }

}
