package com.valsaro.minebex.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.beibeiapp.R;

/**
 * The footer shown at the end of a list that has no more pages.
 */
public final class FooterViewFactory {

    private FooterViewFactory() {
    }

    public static View createFooterView(Context context, ViewGroup parent) {
        // attachToRoot is false: parent only supplies layout params, the caller adds the view.
        return LayoutInflater.from(context).inflate(R.layout.loadmore_listfooter_last, parent, false);
    }
}
