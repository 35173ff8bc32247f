/*
 * Fills a ListView with limited-quantity product rows built from TuanItem items. Each row shows
 * promotion icons, prices, a sales progress bar and a state chosen from the begin time and the
 * sales figures. getView delegates to getItemView, which inflates a row only when no recycled view
 * exists, caches its child views in a ViewHolder kept as the view's tag, hides the divider on the
 * first row and calls bindItem. A click opens GroupDetailActivity with the item id and reports
 * analytics. The list starts empty and grows through append.
 */
package com.valsaro.minebex.tuan.tuan.limit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.tuan.activity.GroupDetailActivity;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.utils.ImageLabelUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LimitTuanAdapter3 extends BaseListAdapter<TuanItem> {

    public LimitTuanAdapter3(Activity activity) {
        super(activity, new ArrayList<TuanItem>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    private static class ViewHolder {
        LinearLayout labelContainer;
        CustomImageView productImage;
        CustomImageView selloutImage;
        TextView hotTag;
        TextView title;
        PriceTextView price;
        PriceTextView originPrice;
        TextView sellProgress;
        TextView limitText;
        TextView groupTip;
        View itemView;
        View divider;
        View paddingView;
        ProgressBar progressBar;
        RelativeLayout priceContainer;
        ImageView groupLabel;
    }

    public View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and view lookup happen only for a fresh row. A recycled row returns the holder
        // stored in its tag below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.tuan_item_limit_quality_brand, parent, false);
            viewHolder.itemView = convertView;
            viewHolder.labelContainer = (LinearLayout) convertView.findViewById(R.id.ll_label_container);
            viewHolder.productImage = (CustomImageView) convertView.findViewById(R.id.img_product);
            viewHolder.selloutImage = (CustomImageView) convertView.findViewById(R.id.group_sellout_img);
            viewHolder.price = (PriceTextView) convertView.findViewById(R.id.tv_price);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.originPrice = (PriceTextView) convertView.findViewById(R.id.tv_origin_price);
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing. This
            // runs once at inflation because the paint stays with the recycled row.
            viewHolder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewHolder.limitText = (TextView) convertView.findViewById(R.id.tv_limit);
            viewHolder.sellProgress = (TextView) convertView.findViewById(R.id.tv_sell_progress);
            viewHolder.hotTag = (TextView) convertView.findViewById(R.id.tv_hot_tag);
            viewHolder.divider = convertView.findViewById(R.id.v_divider);
            viewHolder.paddingView = convertView.findViewById(R.id.view_padding);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_count_sold);
            viewHolder.priceContainer = (RelativeLayout) convertView.findViewById(R.id.ll_price_container);
            viewHolder.groupTip = (TextView) convertView.findViewById(R.id.tv_group_tip);
            viewHolder.groupLabel = (ImageView) convertView.findViewById(R.id.iv_group_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The divider is reset on every bind. Otherwise a row recycled from position 0 would keep
        // it hidden elsewhere, and another recycled row would show it at the top.
        if (position == 0) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        viewHolder.groupTip.setTypeface(FontManager.getTypeface(mActivity.getResources(), 1));
        bindItem(mData.get(position), viewHolder, position);
        return convertView;
    }

    private void bindItem(final TuanItem item, final ViewHolder viewHolder, final int positon) {
        viewHolder.title.setText(item.mTitle);
        viewHolder.price.setPriceText(item.mTuanPrice);
        viewHolder.originPrice.setOrigiPrice(item.mPrice);
        // A null or empty promotion list hides the label container. Otherwise
        // ImageLabelUtils.setPromotionIcons fills it from the list.
        if (item.mIconPromotions != null && item.mIconPromotions.size() > 0) {
            ImageLabelUtils.setPromotionIcons(mActivity, item.mIconPromotions, viewHolder.labelContainer);
        } else {
            viewHolder.labelContainer.setVisibility(View.GONE);
        }
        ImageLoader.with(mActivity).load(item.mImage).defaultStyle().thumbnail().into(viewHolder.productImage);

        // The row counts as started when TimeUtils.elapsedSince returns a positive value for
        // mBeginTime.
        if (TimeUtils.elapsedSince(item.mBeginTime) > 0) {// 开始计时
            // Positive stock, or an event type equal to "show", hides the sold-out image here.
            // TextUtils.equals returns false rather than throwing when mEventType is null.
            if (item.mSurplusStock > 0 || TextUtils.equals(item.mEventType, "show")) {
                viewHolder.selloutImage.setVisibility(View.GONE);
            } else {
                viewHolder.selloutImage.setVisibility(View.VISIBLE);
            }


            // The count is multiplied before dividing so integer division still yields whole
            // percents. Example: 30 sold of 200 gives 3000 / 200 = 15, while 29 gives 14.
            // mTotalStock must be nonzero, since integer division by zero throws
            // ArithmeticException. Overselling such as 250 of 200 gives 125, which is clamped to
            // 100.
            int sold = item.mSaleNumber * 100 / item.mTotalStock;
            if (sold > 100) {
                sold = 100;
            }
            // At 15 percent or more the bar uses the other progress drawable. Both drawables are
            // fetched and set on every bind, so a recycled row cannot keep the wrong one.
            if (sold >= 15) {
                Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.tuan_limit_progress_ovel_bg);
                viewHolder.progressBar.setProgressDrawable(drawable);
            } else {
                Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.tuan_limit_progress_bg);
                viewHolder.progressBar.setProgressDrawable(drawable);
            }
            viewHolder.sellProgress.setText(String.valueOf(sold) + "%");
            viewHolder.sellProgress.setTypeface(FontManager.getTypeface(mActivity.getResources(), 2));

            viewHolder.limitText.setText("限量" + item.mTotalStock + "件");
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setProgress(sold);
            // A value of exactly 100, including clamped overselling, switches the row to grey with
            // "已抢光" and the sold-out image. Any lower value shows red with "去组团" and hides the
            // image, whatever the stock check above chose.
            if (sold == 100) {
                viewHolder.selloutImage.setVisibility(View.VISIBLE);
                viewHolder.priceContainer.setBackgroundDrawable(MineBexApplication.getInstance().getResources().getDrawable(R.drawable.tuan_corner_group_bg_gray));
                viewHolder.groupLabel.setImageDrawable(MineBexApplication.getInstance().getResources().getDrawable(R.drawable.tuan_ic_group_grey));
                viewHolder.groupTip.setText("已抢光");
            } else {
                viewHolder.selloutImage.setVisibility(View.GONE);
                viewHolder.priceContainer.setBackgroundDrawable(MineBexApplication.getInstance().getResources().getDrawable(R.drawable.tuan_corner_group_bg_red));
                viewHolder.groupLabel.setImageDrawable(MineBexApplication.getInstance().getResources().getDrawable(R.drawable.tuan_ic_group_red));
                viewHolder.groupTip.setText("去组团");
            }
        } else { // 未开始
            // A not-started row makes the progress bar INVISIBLE rather than GONE, so the bar
            // keeps its space in the layout.
            viewHolder.selloutImage.setVisibility(View.GONE);
            viewHolder.limitText.setText("限量" + item.mTotalStock + "件，即将开抢");
            viewHolder.priceContainer.setBackgroundDrawable(MineBexApplication.getInstance().getResources().getDrawable(R.drawable.tuan_corner_group_bg_green));
            viewHolder.groupTip.setText("即将开抢");
            viewHolder.groupLabel.setImageDrawable(MineBexApplication.getInstance().getResources().getDrawable(R.drawable.tuan_ic_group_green));
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
        }

        // The listener captures item and positon at bind time, so a recycled row opens the item it
        // shows. The intent carries mIId under "iid", and analyse gets the same id under
        // "item_id".
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mActivity, GroupDetailActivity.class);
                i.putExtra("iid", item.mIId);
                TuanNavigator.startActivityWithTransition(mActivity, i);
                Map<String, Object> data = new HashMap<>();
                data.put("item_id", item.mIId);
                analyse(positon, "list_点击", data);
            }
        });
    }

    /**
     * A null or empty list skips super.append entirely.
     */
    @Override
    public void append(List<TuanItem> data) {
        // only non-empty lists are appended
        if (data != null && !data.isEmpty()) {
            super.append(data);
        }
    }
}
