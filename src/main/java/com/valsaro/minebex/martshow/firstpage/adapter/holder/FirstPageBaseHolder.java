/*
 * Base class for home-page row holders. Subclasses build their view in createView, which getView
 * calls, and fill it in bindData. bind wraps bindData so that any exception is logged and then
 * hide is called, and a failure inside hide is ignored. The constructor sets context, inflater and
 * screenWidth once, and subclasses use screenWidth to size their views.
 */
package com.valsaro.minebex.martshow.firstpage.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.utils.Logger;

public abstract class FirstPageBaseHolder {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Subclasses scale sizes as units times screenWidth divided by 750.
     */
    protected int screenWidth;

    public FirstPageBaseHolder(Context context, int screenWidth) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.screenWidth = screenWidth;
    }

    public View getView(ViewGroup parent) {
        return createView(parent);
    }

    public void bind(Object data, int position) {
        try {
            bindData(data, position);
        } catch (Exception e) {
            Logger.debug("FirstPageBaseHolder", "errorMsg:" + e.toString());
            try {
                hide();
            } catch (Exception ex) {
            }
        }
    }

    protected abstract View createView(ViewGroup parent);

    protected abstract void bindData(Object data, int position);

    protected abstract void hide();
}
