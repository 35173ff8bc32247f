/*
 * Base for a reusable list cell that creates its view once and rebinds it to new data. A holder
 * calls inflate first, then setHost, then bind for each item. bind converts the raw data with
 * toModel before onBind, then re-attaches the click listener.
 */
package com.valsaro.minebex.hbcell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * HBCell
 *
 * @param <T> Cell 使用的数据
 */
public abstract class HBCell<T> {

    public CellHost host;

    public Context context;
    public ViewGroup parent;
    public View view;

    private View.OnClickListener clickListener;

    public final View inflate(Context ctx, ViewGroup parent) {
        this.context = ctx;
        this.parent = parent;
        // The view is created only on the first call. Later calls just update context and parent
        // and return the same view.
        if (view == null) {
            view = onCreateView(LayoutInflater.from(context), parent);
        }
        return view;
    }

    public final void bind(Object rawData) {
        T data = toModel(rawData);
        onBind(data);
        if (clickListener != null) {
            view.setOnClickListener(clickListener);
        }
    }

    public abstract View onCreateView(LayoutInflater layoutInflater, ViewGroup parent);

    public abstract void onBind(T data);

    public T toModel(Object rawData) {
        // This is an unchecked cast; subclasses override it when the raw data needs conversion.
        return ((T) rawData);
    }

    public void setHost(CellHost host) {
        this.host = host;
    }

    /**
     * Cell 容器上下文信息
     */
    public interface CellHost {
        int getCellPosition();

        Object getData();

        Map<String, Object> getExtras();
    }

    public final Object getExtra(Object key) {
        // Needs setHost to have been called first.
        return host.getExtras().get(key);
    }

}
