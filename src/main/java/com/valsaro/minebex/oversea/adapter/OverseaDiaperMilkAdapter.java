/*
 * Fills one list row per OverseaMartShow. A new row has its views looked up once into an
 * ItemHolder kept on the view's tag, and every call rebinds all of them from the show at that
 * position, so a recycled row never keeps an earlier item's data. Each bind also installs a click
 * listener. The listener logs an analytics event with the item id and the tab given to setTab,
 * then opens the show's jump target through the router, or the item detail page when no target is
 * set.
 */
package com.valsaro.minebex.oversea.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.oversea.cache.GuidanceImageHelper;
import com.valsaro.minebex.oversea.cache.OverseaNavigator;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 奶粉纸尿裤商品列表adapter: one show per row, tracked under the tab the list sits in.
 */
public class OverseaDiaperMilkAdapter extends BaseListAdapter<OverseaMartShow> {
    /**
     * Read inside the click listener rather than at bind time, so a setTab call made after rows
     * are bound still applies to later clicks. Until setTab is called, the logged tab_name is
     * null.
     */
    private String tab;

    public OverseaDiaperMilkAdapter(Activity activity, List<OverseaMartShow> data) {
        super(activity, data);
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            // Inflating against parent without attaching gives the row the parent's layout params
            // and leaves it to the list to add the row.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.oversea_item_martshow, parent, false);
            holder = new ItemHolder();
            holder.pictureView = (CustomImageView) convertView.findViewById(R.id.iv_oversea_pic);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_oversea_title);
            holder.priceText = (PriceTextView) convertView.findViewById(R.id.tv_oversea_price);
            holder.originalPriceText = (PriceTextView) convertView.findViewById(R.id.tv_oversea_orgin_price);
            holder.discountText = (TextView) convertView.findViewById(R.id.tv_oversea_discount);
            holder.countryIcon = (ImageView) convertView.findViewById(R.id.iv_country_icon);
            holder.sellOutImage = (CustomImageView) convertView.findViewById(R.id.iv_sellout_img);
            convertView.setTag(holder);
        } else {
            // The cast holds because every row this adapter returns got its tag in the branch
            // above.
            holder = (ItemHolder) convertView.getTag();
        }
        final OverseaMartShow show = mData.get(position);
        ImageLoader.with(mActivity).load(show.mImg).into(holder.pictureView);
        ImageLoader.with(mActivity).load(show.mCountryCircleIcon).into(holder.countryIcon);
        holder.titleText.setText(show.mTitle);
        holder.priceText.setPrice(show.mPrice);
        holder.originalPriceText.setOrigiPrice(show.mPriceOri);
        // A non-empty unit price wins over the discount, so the discount label appears only for
        // items without one.
        if (!TextUtils.isEmpty(show.mUnitPrice)) {
            holder.discountText.setText(show.mUnitPrice);
        } else {
            holder.discountText.setText(GuidanceImageHelper.deRound(show.mDiscount, 10) + "折");
        }
        // Only a stock of exactly 0 shows the mark. GONE is set explicitly so that a recycled row
        // that was sold out loses the mark.
        holder.sellOutImage.setVisibility(show.mStock == 0 ? View.VISIBLE : View.GONE);
        // A fresh listener on each bind replaces the old one, so a recycled row reports the
        // current show and position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map map = new HashMap<>();
                map.put("item_id", show.mIId);
                map.put("tab_name", tab);
                analyse(position, "商品点击", map);
                if (!TextUtils.isEmpty(show.mJumpTarget)) {
                    HBRouter.open(mActivity, show.mJumpTarget);
                } else {
                    // Fallback when the show has no jump target: only mIId and mVid vary, and the
                    // other arguments are fixed.
                    OverseaNavigator.jumpToItemDetail(mActivity, show.mIId, show.mVid, null, 0, true, null, null, null, -1, -1);
                }
            }
        });
        return convertView;
    }

    private static class ItemHolder {
        CustomImageView pictureView;
        TextView titleText;
        PriceTextView priceText;
        PriceTextView originalPriceText;
        TextView discountText;
        ImageView countryIcon;
        CustomImageView sellOutImage;
    }
}
