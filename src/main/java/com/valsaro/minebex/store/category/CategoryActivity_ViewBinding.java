/*
 * Binds and unbinds the three view fields of CategoryActivity in ButterKnife's generated style.
 * The constructor looks up each view by id in the given source view, casts it to the declared
 * type, and fails if one is missing. unbind clears the held activity and all three fields.
 */
package com.valsaro.minebex.store.category;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.store.R;
import com.valsaro.minebex.views.EmptyView;

public class CategoryActivity_ViewBinding implements Unbinder {
    private CategoryActivity activity;

    @UiThread
    public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
        this.activity = target;
        target.mLinerLayout = Utils.findRequiredViewAsType(source, R.id.store_category_container, "field 'mLinerLayout'", LinearLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ev_empty, "field 'mEmptyView'", EmptyView.class);
        target.mHBTopBar = Utils.findRequiredViewAsType(source, R.id.store_category_hbtopbar, "field 'mHBTopBar'", HBTopbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryActivity target = this.activity;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            target.mLinerLayout = null;
            target.mEmptyView = null;
            target.mHBTopBar = null;
        }
    }
}
