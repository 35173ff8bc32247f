/*
 * Binds each TuanGroup to a recycled list row showing its title, product image, current and
 * original price, and a member line. The member wording, button tip, background and label switch
 * on whether the group has reached three members. A tap on the row starts the group detail
 * activity with the group's iid through TuanNavigator.
 */
package com.valsaro.minebex.module.tuan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.tuan.model.TuanGroup;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.tuan.activity.GroupDetailActivity;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.List;

/**
 * Group-buy list of BaotuanIntroFragment. A group succeeds at three members; a tap opens the
 * group's detail page.
 */
public class TuanGroupAdapter extends BaseListAdapter<TuanGroup> {

    public TuanGroupAdapter(Activity activity, List<TuanGroup> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has none to recycle. Views are looked up again on
        // every bind, since no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.tuan_item_tuan_grpup, parent, false);
        }
        final TuanGroup item = getItem(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        PriceTextView price = (PriceTextView) convertView.findViewById(R.id.tv_price);
        PriceTextView originPrice = (PriceTextView) convertView.findViewById(R.id.tv_origin_price);
        CustomImageView productImage = (CustomImageView) convertView.findViewById(R.id.img_product);
        TextView memberCount = (TextView) convertView.findViewById(R.id.tv_member_count);
        RelativeLayout priceContainer = (RelativeLayout) convertView.findViewById(R.id.ll_price_container);
        TextView groupTip = (TextView) convertView.findViewById(R.id.tv_group_tip);
        ImageView groupLabel = (ImageView) convertView.findViewById(R.id.iv_group_label);

        title.setText(item.title);
        ImageLoader.with(mActivity).load(item.img).centerCrop().defaultPlaceholder().into(productImage);
        price.setPriceText(item.price);
        originPrice.setOrigiPrice(item.price_ori);
        // Three members is the success threshold. Both branches set all four views, so a recycled
        // row never keeps the other state's text or colors.
        if (item.member_count >= 3) {
            memberCount.setText(item.member_count + "人参团,组团成功");
            groupTip.setText("立即购买");
            priceContainer.setBackgroundResource(R.drawable.tuan_corner_group_bg_red);
            groupLabel.setImageResource(R.drawable.tuan_ic_group_red);
        } else {
            // Shows how many members are still missing. For example, member_count 1 gives 3 - 1 =
            // 2, so the text reads 1人参团,还差2人.
            memberCount.setText(item.member_count + "人参团,还差" + (3 - item.member_count) + "人");
            groupTip.setText("喊人参团");
            priceContainer.setBackgroundResource(R.drawable.tuan_corner_group_bg_green);
            groupLabel.setImageResource(R.drawable.tuan_ic_group);
        }
        // The listener is set again on each bind, so a recycled row opens the group now bound to
        // it. item is final so the inner class can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, GroupDetailActivity.class);
                intent.putExtra("iid", item.iid);
                TuanNavigator.startActivityWithTransition(mActivity, intent);
            }
        });
        return convertView;
    }
}
