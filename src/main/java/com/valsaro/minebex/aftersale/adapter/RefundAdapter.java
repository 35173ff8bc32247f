/*
 * Shows one row per after-sale refund record. Each row holds a status, application time, quantity,
 * title, SKU text and a thumbnail. Tapping a row opens AfterSaleDetailActivity with the record's
 * id. A bottom bar appears when there is a refund amount or the status is 2, 3 or 7. Inside it,
 * the amount, a shipment button (status 2) and a confirm button (status 7) are shown or hidden
 * individually. Every branch sets visibility both ways, so recycled rows don't keep state from a
 * previous record.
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
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

public class RefundAdapter extends BaseDataAdapter<OrderRefund> {

    public RefundAdapter(Activity activity, List<OrderRefund> items) {
        super(activity, items);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundViewHolder holder;
		if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_aftersale, null);
            holder = new RefundViewHolder();
            holder.container = convertView.findViewById(R.id.ll_container);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_order_status);
            ((TextView) convertView.findViewById(R.id.tv_order_id_tips)).setText("申请时间: ");
            holder.tradeTimeText = (TextView) convertView.findViewById(R.id.tv_trade_time);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_product_icon);
            holder.shipmentButton = (TextView) convertView.findViewById(R.id.btn_shipment);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.rl_item_bottom);
            holder.feeText = (TextView) convertView.findViewById(R.id.tv_order_fee);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.totalNumText = (TextView) convertView.findViewById(R.id.tv_total_num);
            holder.moneyTitleText = (TextView) convertView.findViewById(R.id.tv_money_title);
            holder.moneyCountText = (TextView) convertView.findViewById(R.id.tv_money_count);
            holder.confirmButton = (TextView) convertView.findViewById(R.id.btn_order_confirm);
            convertView.setTag(holder);
        } else {
            holder = (RefundViewHolder) convertView.getTag();
        }

		bindItem(holder, position);

        return convertView;
    }

	private void bindItem(RefundViewHolder holder, int position) {
		final OrderRefund refund = mData.get(position);

        holder.statusText.setVisibility(View.VISIBLE);
        holder.statusText.setText(refund.mStatusDesc);
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AfterSaleDetailActivity.class);
                intent.putExtra("id", refund.mId);
                IntentHelper.startActivityAnimFromLeft(mActivity, intent);
            }
        });

        // The creation time is multiplied by 1000 to get milliseconds. The long literal keeps the
        // product from overflowing an int; for example, 1,500,000,000 × 1000 is far beyond the int
        // range.
        holder.tradeTimeText.setText(TimeUtils.formatDateMinute(refund.mCreateTime * 1000L));

        // A count of 3 is shown as "x3".
        holder.feeText.setText(String.format("x%d", refund.num));
        holder.titleText.setText(refund.mTitle);
        holder.descText.setText(refund.mSkuDesc);

        ImageLoader.with(mActivity).load(refund.mImg).small().into(holder.iconView);

        // With status 3 and no refund amount, the bar is shown but the amount and both buttons are
        // all hidden.
        if (refund.mRefund != 0 || refund.mStatus == 2 || refund.mStatus == 3 || refund.mStatus == 7) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            // 	设置退款信息
            if (refund.mRefund != 0) {
                holder.moneyCountText.setVisibility(View.VISIBLE);
                holder.moneyTitleText.setVisibility(View.VISIBLE);
                // The amount is divided by 100 and shown with two decimals. For example, 1250
                // becomes "￥12.50".
                holder.moneyCountText.setText(String.format("￥%.2f", (double) refund.mRefund / 100));
            } else {
                holder.moneyCountText.setVisibility(View.GONE);
                holder.moneyTitleText.setVisibility(View.GONE);
            }
            if (refund.mStatus == 2) {
                holder.shipmentButton.setVisibility(View.VISIBLE);
            } else {
                holder.shipmentButton.setVisibility(View.GONE);
            }

            if (refund.mStatus == 7) {
                holder.confirmButton.setVisibility(View.VISIBLE);
            } else {
                holder.confirmButton.setVisibility(View.GONE);
            }
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
        }
	}

    private static class RefundViewHolder {
        View container;
        ImageView iconView;
        TextView tradeTimeText;
        TextView statusText;

        LinearLayout bottomLayout;
        TextView feeText;
        TextView titleText;
        TextView descText;

        TextView shipmentButton;
        TextView confirmButton;

        TextView totalNumText;
        TextView moneyTitleText;
        TextView moneyCountText;
    }

}
