package com.valsaro.minebex.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.PageViewHelper;

/**
 * Always enabled; the footer view itself comes from FooterViewFactory.
 */
public class DefaultFooterProvider implements PageViewHelper.ViewProvider {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = FooterViewFactory.createFooterView(context, parent);
        return view;
    }
}
