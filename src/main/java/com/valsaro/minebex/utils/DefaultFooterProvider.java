/*
 * Footer provider usable through both page-view and holder provider interfaces. It always reports
 * itself enabled and available, because availability just defers to isEnabled, and it builds each
 * footer through FooterViewFactory for the given parent.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.PageViewHelper;
import com.valsaro.minebex.ViewProviderHolder;

public class DefaultFooterProvider implements PageViewHelper.ViewProvider, ViewProviderHolder.ViewProvider {
    @Override
    public boolean isAvailable() {
        return isEnabled();
    }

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
