/*
 * Fills a ListView with product rows built from TuanLimitPintuan items. getView delegates to
 * getItemView, which inflates a row only when no recycled view is passed in, caches its child
 * views in a ViewHolder stored as the view's tag, and calls bindItem. bindItem sets the image,
 * title and prices, then picks one of three visual states from the begin time and the remaining
 * stock. A row click opens the item detail and reports analytics. The list starts empty and grows
 * only through append.
 */
package com.valsaro.minebex.tuan.tuan.limit;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.support.TuanEventTracker;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitPintuan;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LimitPintuanAdapter extends BaseListAdapter<TuanLimitPintuan> {

    public LimitPintuanAdapter(Activity activity) {
        super(activity, new ArrayList<TuanLimitPintuan>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    private static class ViewHolder {
        CustomImageView productImage;
        ImageView selloutImage;
        TextView title;
        TextView groupTip;
        PriceTextView originPrice;
        PriceTextView price;
        TextView limitText;
        View divider;
        View itemView;
        RelativeLayout priceContainer;
        ImageView groupLabel;
        View priceRightView;
    }

    private View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once. Otherwise the holder saved with setTag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.tuan_limit_pintuan_item, parent, false);
            viewHolder.itemView = convertView;
            viewHolder.productImage = (CustomImageView) convertView.findViewById(R.id.img_product);
            viewHolder.selloutImage = (ImageView) convertView.findViewById(R.id.group_sellout_img);
            viewHolder.price = (PriceTextView) convertView.findViewById(R.id.tv_price);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.originPrice = (PriceTextView) convertView.findViewById(R.id.tv_origin_price);
            // setFlags replaces the paint's existing flags with strike-through plus anti-aliasing.
            // This is done only at inflation because the paint stays with the row when it is
            // recycled.
            viewHolder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewHolder.limitText = (TextView) convertView.findViewById(R.id.tv_limit);
            viewHolder.divider = convertView.findViewById(R.id.v_divider);
            viewHolder.priceContainer = (RelativeLayout) convertView.findViewById(R.id.ll_price_container);
            viewHolder.groupTip = (TextView) convertView.findViewById(R.id.tv_group_tip);
            viewHolder.groupLabel = (ImageView) convertView.findViewById(R.id.iv_group_label);
            viewHolder.priceRightView = convertView.findViewById(R.id.price_item_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.groupTip.setTypeface(FontManager.getTypeface(mActivity.getResources(), 1));
        bindItem(mData.get(position), viewHolder, position);
        return convertView;
    }

    /**
     * Builds prefix + count + afix and colours only the number red. Example: prefix "已有" (2
     * chars), count 12 and afix "人参团" (3 chars) give a 7-char text, with start 2 and end 7 - 3 =
     * 4, so the span covers "12". SPAN_EXCLUSIVE_INCLUSIVE also colours text later inserted at the
     * span's end.
     */
    private SpannableStringBuilder buildCountText(String prefix, int count, String afix) {
        String text = prefix + count + afix;
        int start = prefix.length();
        int end = text.length() - afix.length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        int color = Color.RED;
        style.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return style;
    }

    /**
     * A recycled row keeps whatever state the previous item left. Each of the three states below
     * therefore sets the sold-out image, group label, both price backgrounds, group tip and limit
     * text. Any new visual property must likewise be set in every state.
     */
    private void bindItem(final TuanLimitPintuan item, ViewHolder holder, final int position) {
        ImageLoader.with(mActivity).load(item.img).defaultStyle().thumbnail().into(holder.productImage);
        holder.title.setText(item.title);
        holder.price.setPriceText(item.price_group);
        holder.originPrice.setOrigiPrice(item.price);

        // 倒计时开始或者已经结束
        String status; // 0：未开始 1：拼团中 2：已抢空
        // The item counts as started when TimeUtils.elapsedSince returns a positive value for
        // mBeginTime. Otherwise the not-started branch shows the follower count and the starting
        // hour.
        if (TimeUtils.elapsedSince(item.mBeginTime) > 0) {// 开始计时
            if (item.mJoinNum > 0) {
                holder.limitText.setText(buildCountText("已有", item.mJoinNum, "人参团"));
            } else {
                holder.limitText.setText("火热拼团中");
            }
            // Stock picks status "1": red styling, sold-out image hidden and the required group
            // size, e.g. "3人团". Zero or negative stock picks status "2": grey styling with the
            // sold-out image shown.
            if (item.mSurplusStock > 0) {
                status = "1";
                holder.selloutImage.setVisibility(View.GONE);
                holder.groupLabel.setImageResource(R.drawable.tuan_ic_group_red);
                holder.priceContainer.setBackgroundResource(R.drawable.tuan_corner_fight_bg_red);
                holder.priceRightView.setBackgroundResource(R.drawable.tuan_corner_red_half);
                holder.groupTip.setText(item.mRequireNum + "人团");
            } else {
                status = "2";
                holder.selloutImage.setVisibility(View.VISIBLE);
                holder.groupLabel.setImageResource(R.drawable.tuan_ic_group_grey);
                holder.priceContainer.setBackgroundResource(R.drawable.tuan_corner_group_bg_gray);
                holder.priceRightView.setBackgroundResource(R.color.transparent);
                holder.groupTip.setText("已抢光");
            }
        } else {     // 未开始
            status = "0";
            holder.selloutImage.setVisibility(View.GONE);
            holder.limitText.setText(buildCountText("已有", item.mFollowedNum, "人关注"));
            holder.groupLabel.setImageResource(R.drawable.tuan_ic_pintuan_green);
            holder.priceContainer.setBackgroundResource(R.drawable.tuan_corner_group_bg_green_half);
            holder.priceRightView.setBackgroundResource(R.drawable.tuan_half_corner_green);
            // The tip is TimeUtils.getHourOfDay of the begin time followed by "点抢"; an hour of 20
            // gives "20点抢".
            holder.groupTip.setText(TimeUtils.getHourOfDay(item.mBeginTime) + "点抢");
        }

        // statusCode fixes the chosen status ("0", "1" or "2") for the listener, which sends it
        // with the click analytics.
        final String statusCode = status;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item and position are captured at bind time, so a recycled row opens and reports
                // the item it currently shows.
                TuanNavigator.openItemDetail(mActivity, item.iid);
                Map<String, Object> data2 = new HashMap<>();
                data2.put("item_id", item.iid);
                data2.put("status", statusCode);
                // A click is reported twice, once through analyse with item id and status, and
                // once through TuanEventTracker with the position only.
                analyse(position, "限量购_精选拼团_商品list_点击", data2);
                TuanEventTracker.trackPintuanClick(position + "");
            }
        });
    }

    /**
     * A null or empty list is dropped without calling super.append, so the base adapter never
     * receives either.
     */
    @Override
    public void append(List<TuanLimitPintuan> data) {
        // only non-empty lists are appended
        if (data != null && !data.isEmpty()) {
            super.append(data);
        }
    }
}
