/*
 * Turns a list of TuanGroup entries into list rows, reusing each inflated row through a ViewHolder
 * kept as the view's tag. getView fills the cached child views with the title, promotion labels,
 * image, prices, member-count text, and one of three states: sold out, group formed at three
 * members, or still gathering. Tapping a row opens GroupDetailActivity with the item's iid and
 * passes the position and a formed/not-formed status to analyse. mData and mActivity come from
 * BaseListAdapter.
 */
package com.valsaro.minebex.tuan.tuan.limit;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.tuan.activity.GroupDetailActivity;
import com.valsaro.minebex.tuan.tuan.model.TuanGroup;
import com.valsaro.minebex.utils.FontManager;
import com.valsaro.minebex.utils.ImageLabelUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精品组团的适配器
 */
public class GroupListAdapter extends BaseListAdapter {

    public GroupListAdapter(Activity context, List data) {
        super(context, data);
    }

    @Override
    public Object getItem(int position) {
        // Delegates to getGroup, so every item handed out is the cast TuanGroup.
        return getGroup(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    public TuanGroup getGroup(int position) {
        // The cast throws ClassCastException if mData holds anything that is not a TuanGroup.
        return (TuanGroup) mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so an id follows the slot and not the group when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TuanGroup item = (TuanGroup) mData.get(position);
        ViewHolder viewHolder = null;
        // Inflation and the findViewById lookups happen only when the list has no recycled row to
        // hand back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            ViewGroup layoutView = (ViewGroup) LayoutInflater.from(mActivity).inflate(
                    TuanResources.Layout2.tuan_item_tuan_grpup, null);
            viewHolder.labelContainer = (LinearLayout) layoutView.findViewById(TuanResources.Id.ll_label_container);
            viewHolder.title = (TextView) layoutView.findViewById(TuanResources.Id.tv_title);
            viewHolder.price = (PriceTextView) layoutView.findViewById(TuanResources.Id.tv_price);
            viewHolder.originPrice = (PriceTextView) layoutView.findViewById(TuanResources.Id.tv_origin_price);
            viewHolder.productImage = (CustomImageView) layoutView.findViewById(TuanResources.Id.img_product);
            viewHolder.memberCount = (TextView) layoutView.findViewById(TuanResources.Id.tv_member_count);
            viewHolder.priceContainer = (RelativeLayout) layoutView.findViewById(TuanResources.Id.ll_price_container);
            viewHolder.groupTip = (TextView) layoutView.findViewById(TuanResources.Id.tv_group_tip);
            viewHolder.selloutImage = (CustomImageView) layoutView.findViewById(TuanResources.Id.group_sellout_img);
            viewHolder.groupLabel = (ImageView) layoutView.findViewById(TuanResources.Id.iv_group_label);

            // Storing the holder as the tag lets the else branch fetch all child views from a
            // recycled row without searching the hierarchy again.
            layoutView.setTag(viewHolder);
            convertView = layoutView;
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.groupTip.setTypeface(FontManager.getTypeface(mActivity.getResources(), 1));
        viewHolder.title.setText(item.title);

        // 促销标签
        if (item.mIconPromotions != null && item.mIconPromotions.size() > 0) {
            ImageLabelUtils.setPromotionIcons(mActivity, item.mIconPromotions, viewHolder.labelContainer);
        } else {
            // Rows without promotion icons hide the label container.
            viewHolder.labelContainer.setVisibility(View.GONE);
        }

        ImageLoader.with(mActivity).load(item.img).centerCrop().defaultPlaceholder().into(viewHolder.productImage);

        viewHolder.price.setPriceText(item.price);
        viewHolder.originPrice.setOrigiPrice(item.mTuanPrice);

        // With three or more members the text reports success; otherwise it shows the shortfall,
        // e.g. member_count 1 gives "1人参团,还差2人" because 3 - 1 = 2.
        if (item.member_count >= 3) {
            viewHolder.memberCount.setText(item.member_count + "人参团,组团成功");
        } else {
            viewHolder.memberCount.setText(item.member_count + "人参团,还差" + (3 - item.member_count) + "人");
        }

        // Zero stock overrides the member count: the sold-out overlay, gray background, grey label
        // and "已抢光" tip show even for a formed group. In each branch the overlay visibility, tip
        // text, background and label image are all set, so a recycled row keeps none of these from
        // its previous item.
        if (item.mStock == 0) {// 已抢光
            viewHolder.selloutImage.setVisibility(View.VISIBLE);
            viewHolder.priceContainer.setBackgroundDrawable(MineBexApplication.getInstance().getResources().getDrawable(
                    TuanResources.Drawable.tuan_corner_group_bg_gray));
            viewHolder.groupTip.setText("已抢光");
            viewHolder.groupLabel.setImageDrawable(MineBexApplication.getInstance().getResources().getDrawable(
                    TuanResources.Drawable.tuan_ic_group_grey));
        } else {
            viewHolder.selloutImage.setVisibility(View.GONE);
            // Uses the same three-member threshold as the member-count text, giving a red "立即购买"
            // state when formed and a green "喊人参团" state when short.
            if (item.member_count >= 3) {// 人数达3组团成功
                viewHolder.groupTip.setText("立即购买");
                viewHolder.priceContainer.setBackgroundDrawable(MineBexApplication.getInstance().getResources().getDrawable(
                        TuanResources.Drawable.tuan_corner_group_bg_red));
                viewHolder.groupLabel.setImageDrawable(MineBexApplication.getInstance().getResources().getDrawable(
                        TuanResources.Drawable.tuan_ic_group_red));
            } else {// 少于三人
                viewHolder.groupTip.setText("喊人参团");
                viewHolder.priceContainer.setBackgroundDrawable(MineBexApplication.getInstance().getResources().getDrawable(
                        TuanResources.Drawable.tuan_corner_group_bg_green));
                viewHolder.groupLabel.setImageDrawable(MineBexApplication.getInstance().getResources().getDrawable(
                        TuanResources.Drawable.tuan_ic_group));
            }
        }

        // A new listener is set on every bind, capturing this call's item and position, so a
        // recycled row always opens the group it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent intent = new Intent(mActivity, GroupDetailActivity.class);
                intent.putExtra("iid", item.iid);
                TuanNavigator.startActivityWithTransition(mActivity, intent);
                // 统计
                Map eventMap = new HashMap<>();
                eventMap.put("item_id", item.iid);
                if (item.member_count >= 3) {
                    eventMap.put("status", "成团");
                } else {
                    eventMap.put("status", "未成团");
                }
                analyse(position, "list_点击", eventMap);
            }
        });

        return convertView;
    }

    /**
     * Holds the child views of one inflated row; its fields are filled once at inflation and read
     * on every later bind of that row.
     */
    private static class ViewHolder {
        // 标题
        TextView title;
        // 出售价
        PriceTextView price;
        // 原价
        PriceTextView originPrice;
        //参团人数
        TextView memberCount;
        // 商品图
        CustomImageView productImage;
        /**
         * Its background drawable shows the row's state: gray, red or green.
         */
        RelativeLayout priceContainer;
        LinearLayout labelContainer;
        // 参团
        TextView groupTip;
        // sell完成
        CustomImageView selloutImage;
        /**
         * Its image is swapped to match the same state as the price background.
         */
        ImageView groupLabel;
    }

}
