/*
 * Binds each oversea flash-sale item to a recycled row through a ViewHolder kept in the row's tag.
 * Each row gets its title, description, current and struck-through original price, and its product
 * and country images. A state label is chosen from the item's begin and end times and its stock,
 * and a click opens the product detail. Every field is set on each bind because rows are reused
 * for other items.
 */
package com.valsaro.minebex.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.oversea.model.OverSeaPromItem;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

/**
 * Rows of OverseaMoreSKActivity: one oversea flash-sale item each, with its price, original price
 * and a state button (opening hour, buy now, ended, sold out). A tap opens the product.
 */
class OverseaSkAdapter extends BaseDataAdapter<OverSeaPromItem> {

    private final LayoutInflater inflater;

    OverseaSkAdapter(Activity activity, Context context, List<OverSeaPromItem> list) {
        super(activity, list);
        inflater = LayoutInflater.from(context);
    }

    public void clearData() {
        // mData is cleared here without a notify call, so the list view shows the change only
        // after the caller notifies.
        mData.clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.oversea_item_promotion_today, parent, false);
            holder = new ViewHolder();
            holder.productImage = (CustomImageView) convertView.findViewById(R.id.img_product);
            holder.selloutImage = (CustomImageView) convertView.findViewById(R.id.group_sellout_img);
            holder.countryImage = (CustomImageView) convertView.findViewById(R.id.img_new_flag);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.originPriceView = (TextView) convertView.findViewById(R.id.tv_origin_price);
            holder.shootView = (TextView) convertView.findViewById(R.id.tv_shoot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OverSeaPromItem item = mData.get(position);
        // The country name with the "直采 " suffix is prefixed only when it is not empty, and a null
        // title falls back to an empty string.
        String title = TextUtils.isEmpty(item.mCountryName) ? "" : item.mCountryName + "直采 ";
        holder.titleView.setText(title + (item.mTitle == null ? "" : item.mTitle));
        holder.descView.setText(item.mDesc == null ? "" : item.mDesc);
        holder.priceView.setText("￥" + DisplayUtils.formatPrice(item.mPrice, 100));
        holder.originPriceView.setText(DisplayUtils.formatPrice(item.mPriceOri, 100));
        // setFlags replaces all paint flags, so strike-through and anti-aliasing are both set
        // together on every bind.
        holder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ImageLoader.with(mActivity).load(item.mImg).into(holder.productImage);
        ImageLoader.with(mActivity).load(item.mCountryIcon).into(holder.countryImage);

        // An item counts as started once elapsedSince for its begin time is zero or more. Before
        // that, the label shows the begin hour from TimeUtils.getHourOfDay.
        boolean started = TimeUtils.elapsedSince(item.mGmtBegin) >= 0;
        if (!started) {
            holder.shootView.setText(TimeUtils.getHourOfDay(item.mGmtBegin) + "点开抢");
        } else if (TimeUtils.elapsedSince(item.mGmtEnd) > 0) {
            holder.shootView.setText("已结束");
        } else {
            holder.shootView.setText("立即抢");
        }
        // Stock is checked only after the start, so an unstarted item with zero stock still shows
        // its opening hour.
        boolean soldOut = started && item.mStock == 0;
        // Visibility is set both ways because a recycled row may still show the sold-out image
        // from an earlier item.
        holder.selloutImage.setVisibility(soldOut ? View.VISIBLE : View.GONE);
        if (soldOut) {
            // Sold out overrides the time label, so a started item with mStock 0 reads "已抢光" even
            // if it has ended.
            holder.shootView.setText("已抢光");
        }

        // A new listener is set on every bind so that a reused row opens its current item, not the
        // one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openProductDetail(mActivity, item.mIid, item.mVid);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        CustomImageView productImage;
        CustomImageView selloutImage;
        CustomImageView countryImage;
        TextView titleView;
        TextView descView;
        TextView priceView;
        TextView originPriceView;
        TextView shootView;
    }
}
