/*
 * Fills the five view fields of an ActItemHolder.HolderItem from its item view by id, and clears
 * them again in unbind. ButterKnife.bind, called in the HolderItem constructor, finds this class
 * through the target's binary class name plus "_ViewBinding", so renaming either class breaks the
 * binding. Utils.findRequiredViewAsType throws if an id is missing from the inflated layout or
 * names a view of another type.
 */
package com.valsaro.minebex.martshow.ex.category.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.view.IconPromotionView;
import com.valsaro.minebex.views.PriceTextView;

public class ActItemHolder$HolderItem_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind uses it to tell whether the views
     * were already cleared.
     */
    private ActItemHolder.HolderItem holder;

    @UiThread
    public ActItemHolder$HolderItem_ViewBinding(ActItemHolder.HolderItem holder, View view) {
        this.holder = holder;

        // Each id must be in the ms_home_category_actitem_item layout inflated by
        // HolderItem.create.
        holder.mIvProduct = Utils.findRequiredViewAsType(view, R.id.ms_category_actitem_iv_product, "field 'mIvProduct'", ImageView.class);

        holder.mIpvProduct = Utils.findRequiredViewAsType(view, R.id.ms_category_actitem_ipv, "field 'mIpvProduct'", IconPromotionView.class);

        holder.mPtvPrice = Utils.findRequiredViewAsType(view, R.id.ms_category_actitem_tv_price, "field 'mPtvPrice'", PriceTextView.class);

        holder.mTvOriPrice = Utils.findRequiredViewAsType(view, R.id.ms_category_actitem_tv_ori, "field 'mTvOriPrice'", TextView.class);

        holder.mTvTitle = Utils.findRequiredViewAsType(view, R.id.ms_category_actitem_tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActItemHolder.HolderItem target = holder;

        if (target != null) {
            // The reference is cleared before the fields, so a repeated call reaches the exception
            // below.
            holder = null;

            target.mIvProduct = null;

            target.mIpvProduct = null;

            target.mPtvPrice = null;

            target.mTvOriPrice = null;

            target.mTvTitle = null;

            return;
        }

        // Reached only on a second unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
