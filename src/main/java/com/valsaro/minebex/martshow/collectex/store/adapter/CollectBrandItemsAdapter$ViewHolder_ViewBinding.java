/*
 * Connects CollectBrandItemsAdapter.ViewHolder to the views of one goods cell. The constructor
 * finds the root, image, price and see-all views by id and casts them, and unbind nulls them and
 * the holder reference so the holder no longer keeps the views.
 */
package com.valsaro.minebex.martshow.collectex.store.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SelectableRoundedImageView;

public class CollectBrandItemsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CollectBrandItemsAdapter.ViewHolder holder;

    @UiThread
    public CollectBrandItemsAdapter$ViewHolder_ViewBinding(CollectBrandItemsAdapter.ViewHolder holder, View view) {
        this.holder = holder;
        // Each lookup throws, naming the field, if the id is missing or, for the typed lookups, if
        // the view has another class.
        holder.mRootView = Utils.findRequiredView(view, R.id.item_root, "field 'mRootView'");
        holder.mProductImage = Utils.findRequiredViewAsType(view, R.id.iv_product_img, "field 'mProductImage'", SelectableRoundedImageView.class);
        holder.mTvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'mTvPrice'", PriceTextView.class);
        holder.mTvSeeAll = Utils.findRequiredViewAsType(view, R.id.tv_last_see_all, "field 'mTvSeeAll'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectBrandItemsAdapter.ViewHolder holder = this.holder;
        // Null here means unbind already ran, so a second call is rejected with an exception.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.mRootView = null;
            holder.mProductImage = null;
            holder.mTvPrice = null;
            holder.mTvSeeAll = null;
        }
    }
}
