/*
 * Footer provider usable through both page-view and holder provider interfaces. It is always
 * enabled and available, with availability deferring to isEnabled, and each createView call
 * inflates a new footer from a layout resource.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.PageViewHelper;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.beibeiapp.R;

public class ToutiaoFooterProvider implements PageViewHelper.ViewProvider, ViewProviderHolder.ViewProvider {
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
        // Passing false means the parent only supplies layout parameters; the caller attaches the
        // view.
        View footer = LayoutInflater.from(context).inflate(R.layout.layout_completed_footer_view_toutiao, parent, false);
        return footer;
    }
}
