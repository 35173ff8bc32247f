/*
 * Renders OrderRefund records as list rows, reusing row views through a ViewHolder stored as the
 * view tag. Each bind fills in status, application time, item count, title, SKU description and
 * product image. It then decides which of the bottom bar, refund amount, shipment button and
 * confirm button to show, from the refund amount, the status code and whether the viewer is the
 * seller. Tapping the row container opens AfterSaleDetailActivity for that record. Rows come from
 * the inherited mData and mActivity.
 */
package com.valsaro.minebex.aftersale.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.aftersale.activity.AfterSaleDetailActivity;
import com.valsaro.minebex.aftersale.model.OrderRefund;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

public final class RefundListAdapter extends BaseDataAdapter<OrderRefund> {

    public RefundListAdapter(Activity activity, List<OrderRefund> orderRefund) {
        super(activity, orderRefund);
    }

    /**
     * Row ids are just positions, so they change whenever the list's order or contents change.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reads mData directly, so the list passed to the constructor has to be non-null.
     */
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        ViewHolder holder;
        final OrderRefund refund;
        if (rowView == null) {
            rowView = LayoutInflater.from(mActivity).inflate(R.layout.item_aftersale, null);
            holder = new ViewHolder();
            holder.container = rowView.findViewById(R.id.ll_container);
            holder.statusText = (TextView) rowView.findViewById(R.id.tv_order_status);
            TextView textView = (TextView) rowView.findViewById(R.id.tv_order_id_tips);
            // The label text is the same for every record, so it is set only when the row is first
            // inflated.
            textView.setText("申请时间: ");
            holder.timeText = (TextView) rowView.findViewById(R.id.tv_trade_time);
            holder.productIcon = (ImageView) rowView.findViewById(R.id.img_product_icon);
            holder.shipmentButton = (TextView) rowView.findViewById(R.id.btn_shipment);
            holder.bottomLayout = (LinearLayout) rowView.findViewById(R.id.rl_item_bottom);
            holder.feeText = (TextView) rowView.findViewById(R.id.tv_order_fee);
            holder.titleText = (TextView) rowView.findViewById(R.id.tv_title);
            holder.descText = (TextView) rowView.findViewById(R.id.tv_desc);
            holder.moneyTitle = (TextView) rowView.findViewById(R.id.tv_money_title);
            holder.moneyCount = (TextView) rowView.findViewById(R.id.tv_money_count);
            holder.confirmButton = (TextView) rowView.findViewById(R.id.btn_order_confirm);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        refund = mData.get(position);
        // Made visible on every bind, whatever state a recycled row was left in.
        holder.statusText.setVisibility(View.VISIBLE);
        holder.statusText.setText(refund.mStatusDesc);
        // mCreateTime is in seconds and is scaled to milliseconds; the long literal keeps the
        // product in long arithmetic, e.g. 1700000000 becomes 1700000000000.
        holder.timeText.setText(TimeUtils.formatDateTimeSeconds(refund.mCreateTime * 1000L));
        holder.feeText.setText(String.format("共%d件", refund.num));
        holder.titleText.setText(refund.mTitle);
        holder.descText.setText(refund.mSkuDesc);
        ImageRequest imageRequest = ImageLoader.with(mActivity).load(refund.mImg);
        imageRequest.placeholderType = 2;
        imageRequest.into(holder.productIcon);
        // The bar appears when there is a refund amount or the status is 2, 3 or 7. Inside it,
        // each child's visibility is set both ways because recycled rows would otherwise keep the
        // previous record's state.
        if (refund.mRefund != 0 || refund.mStatus == 2 || refund.mStatus == 3 || refund.mStatus == 7) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            if (refund.mRefund != 0) {
                holder.moneyCount.setVisibility(View.VISIBLE);
                holder.moneyTitle.setVisibility(View.VISIBLE);
                // mRefund is in cents: 1999 / 100d gives 19.99, shown as ￥19.99. Dividing by a
                // double keeps the fraction.
                holder.moneyCount.setText(String.format("￥%.2f", refund.mRefund / 100d));
            } else {
                holder.moneyCount.setVisibility(View.GONE);
                holder.moneyTitle.setVisibility(View.GONE);
            }
            // Only the non-seller side gets buttons: shipment at status 2 and confirm at status 7.
            // Status 3 shows the bar with just the amount, if there is one.
            if (!refund.mIsSeller && refund.mStatus == 2) {
                holder.shipmentButton.setVisibility(View.VISIBLE);
            } else {
                holder.shipmentButton.setVisibility(View.GONE);
            }
            if (!refund.mIsSeller && refund.mStatus == 7) {
                holder.confirmButton.setVisibility(View.VISIBLE);
            } else {
                holder.confirmButton.setVisibility(View.GONE);
            }
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind so that it captures the record at the current
        // position, not the one the recycled row first showed.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AfterSaleDetailActivity.class);
                // Both extras carry the same mId value.
                intent.putExtra("id", refund.mId);
                intent.putExtra("orid", refund.mId);
                intent.putExtra("is_seller", refund.mIsSeller);
                PageNavigator.startActivityWithAnim2(mActivity, intent);
            }
        });
        return rowView;
    }

    /**
     * Caches the child views so findViewById runs only when a row is first inflated.
     */
    static final class ViewHolder {
        TextView statusText, timeText, feeText, shipmentButton, titleText, descText, moneyTitle, moneyCount,
                confirmButton;
        LinearLayout bottomLayout;
        ImageView productIcon;
        View container;
    }
}
