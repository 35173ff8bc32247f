/*
 * Base item holder whose methods do nothing except setup, which stores the context and fragment
 * that subclasses read. Subclasses override the other methods, and those overriding setup call
 * super.setup first.
 */
package com.valsaro.minebex.martshow.firstpage.holder;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.valsaro.minebex.martshow.firstpage.base.ItemHolder;

public class BaseAdsHolder implements ItemHolder<Object> {
    protected Context context;
    protected Fragment fragment;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void bindView(View itemView) {

    }

    @Override
    public void setup(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void bind(Object model, int position) {

    }
}
