/*
 * Default item delegate for the mart-show list: setup keeps the Context and Fragment for
 * subclasses to use, while the layout, view and binding hooks do nothing until a subclass
 * overrides them.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.adapteritemview;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.martshow.adapter.adapterbyzgy.comadapter.ItemDelegate;

public class BaseMartShowItem implements ItemDelegate<Object> {
    protected Context context;
    protected Fragment fragment;

    /**
     * Used to let the delegate do initialization after Fragment/Activity/Context created
     */
    @Override
    public void setup(Context ctx, Fragment fragment) {
        context = ctx;
        this.fragment = fragment;
    }

    @Override
    public int getLayoutId() {
        // Zero means no layout resource, so a subclass has to return its own layout id for rows to
        // inflate.
        return 0;
    }

    @Override
    public void initView(View view) {
    }

    /**
     * Prepare to show the provided data
     */
    @Override
    public void bindData(Object data, int position) {

    }

}
