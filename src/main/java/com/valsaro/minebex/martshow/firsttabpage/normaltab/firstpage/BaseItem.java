/*
 * No-op base for list item binders: init stores the context and fragment that subclasses read when
 * binding, while the layout id of 0 and the empty initView and bind leave all rendering to
 * subclasses.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.firstpage;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter2.ItemBinder;

public class BaseItem implements ItemBinder<Object> {
    protected Context context;
    protected Fragment fragment;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void init(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public void bind(Object data, int position) {

    }
}
