/*
 * Base RecyclerView holder whose public accepts method rejects null data and otherwise passes the
 * data to the subclass's matches test.
 */
package com.valsaro.minebex.hbhotplugui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerHolder<T> extends RecyclerView.ViewHolder {

    public BaseRecyclerHolder(View v) {
        super(v);
    }

    /**
     * 子类实现具体数据判断逻辑，决定是否渲染
     *
     * @param t 需要渲染的数据
     * @return 数据可以渲染时返回true，不能渲染时返回 false
     */
    protected abstract boolean matches(T t);

    /**
     * Final, so the null check always runs before matches and subclasses never receive null.
     */
    public final boolean accepts(T t) {
        if (t == null) {
            return false;
        }
        return matches(t);
    }
}
