/*
 * Binds the view fields of an item view holder from the hot-item adapter by looking up each child
 * view by resource id. Butter Knife's generated binding calls the constructor with the holder, a
 * Finder and the source, such as a root view. The constructor fills every listed holder field
 * once, in order. unbind later drops this object's reference to the holder.
 */
package com.valsaro.minebex.oversea.module.groupbuy.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

/**
 * The bound holder type is generic, so any subclass of the adapter's ViewHolder can reuse these
 * bindings.
 */
public class ViewHolderUnbinder<T extends OverseaHotItemAdapter.ViewHolder> implements Unbinder {
    /**
     * Set in the constructor and set to null by unbind, so after unbinding this object no longer
     * reaches the holder.
     */
    protected T target;

    public ViewHolderUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // Each lookup is required: if the id is missing or the view has the wrong class, Butter
        // Knife throws, and the quoted field description names the field in the error.
        target.imgProduct = finder.findRequiredViewAsType(source, R.id.img_product, "field 'imgProduct'", CustomImageView.class);
        target.imgSellOut = finder.findRequiredViewAsType(source, R.id.group_sellout_img, "field 'imgSellOut'", CustomImageView.class);
        target.imgCountryIcon = finder.findRequiredViewAsType(source, R.id.iv_country_icon, "field 'imgCountryIcon'", CustomImageView.class);
        target.countryInfo = finder.findRequiredViewAsType(source, R.id.country_info, "field 'countryInfo'", TextView.class);
        target.tvProductDesc = finder.findRequiredViewAsType(source, R.id.tv_product_desc, "field 'tvProductDesc'", TextView.class);
        target.tvSaleState = finder.findRequiredViewAsType(source, R.id.tv_sale_state, "field 'tvSaleState'", TextView.class);
        // Uses the untyped lookup, so divider is bound as a plain View with no cast.
        target.divider = finder.findRequiredView(source, R.id.v_divider, "field 'divider'");
        target.labelContainer = finder.findRequiredViewAsType(source, R.id.ll_label_container, "field 'labelContainer'", LinearLayout.class);
        target.llOrginPriceContainer = finder.findRequiredViewAsType(source, R.id.ll_origin_price, "field 'llOrginPriceContainer'", LinearLayout.class);
        target.llPriceContainer = finder.findRequiredViewAsType(source, R.id.ll_group_price, "field 'llPriceContainer'", LinearLayout.class);
        target.ivOrginPriceBackground = finder.findRequiredViewAsType(source, R.id.iv_orgin_price_background, "field 'ivOrginPriceBackground'", ImageView.class);
        target.tvOrginPrice = finder.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'tvOrginPrice'", PriceTextView.class);
        target.tvGroupPrice = finder.findRequiredViewAsType(source, R.id.tv_group_price, "field 'tvGroupPrice'", PriceTextView.class);
        target.tvOrginInfo = finder.findRequiredViewAsType(source, R.id.tv_origin_info, "field 'tvOrginInfo'", TextView.class);
        target.tvGroupInfo = finder.findRequiredViewAsType(source, R.id.tv_group_info, "field 'tvGroupInfo'", TextView.class);
        target.tvPrmotionDesc = finder.findRequiredViewAsType(source, R.id.tv_prmotion_desc, "field 'tvPrmotionDesc'", TextView.class);
        target.tvPromotionTime = finder.findRequiredViewAsType(source, R.id.tv_prmotion_time, "field 'tvPromotionTime'", TextView.class);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // Releases the bound holder.
    @Override
    public void unbind() {
        // Only this reference is cleared; the view fields already written into the holder keep
        // their values.
        this.target = null;
    }
}
