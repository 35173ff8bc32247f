/*
 * Renders after-sale refund records as list rows, reusing child views through a holder kept in the
 * view tag. Each bind fills in status text, request time, quantity, title, SKU description and
 * product image. It also sets a click handler that opens the detail screen for that refund's id. A
 * bottom bar is shown or hidden from the refund amount and status code, and its money views and
 * two buttons are toggled individually.
 */
package com.valsaro.minebex.mine.aftersale.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.mine.aftersale.activity.AfterSaleDetailActivity;
import com.valsaro.minebex.model.OrderRefund;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

public class OrderRefundAdapter extends BaseListAdapter<OrderRefund> {

    public OrderRefundAdapter(Activity context, List<OrderRefund> data){
        super(context, data);
    }

    @Override
    public int getCount() {
        // The count comes straight from mData, so the list length always matches the data list.
        return mData.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(
                    R.layout.item_aftersale, null);
            viewHolder = new ViewHolder();
            viewHolder.container = view.findViewById(R.id.ll_container);
            viewHolder.statusView = (TextView) view.findViewById(R.id.tv_order_status);
            TextView idTipsView = (TextView) view.findViewById(R.id.tv_order_id_tips);
            // The label is fixed text, so it is set only when a row is first inflated and survives
            // reuse.
            idTipsView.setText("申请时间: ");
            viewHolder.timeView = (TextView) view.findViewById(R.id.tv_trade_time);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.img_product_icon);
            viewHolder.shipmentButton = (TextView) view.findViewById(R.id.btn_shipment);
            viewHolder.bottomLayout = (LinearLayout) view.findViewById(R.id.rl_item_bottom);
            viewHolder.feeView = (TextView) view.findViewById(R.id.tv_order_fee);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.descView = (TextView) view.findViewById(R.id.tv_desc);
            viewHolder.totalNumView = (TextView) view.findViewById(R.id.tv_total_num);
            viewHolder.moneyTitleView = (TextView) view.findViewById(R.id.tv_money_title);
            viewHolder.moneyCountView = (TextView) view.findViewById(R.id.tv_money_count);
            viewHolder.confirmButton = (TextView) view.findViewById(R.id.btn_order_confirm);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        bindView(viewHolder, i);
        return view;
    }

    private void bindView(ViewHolder viewHolder, int index){
        final OrderRefund refund = mData.get(index);
        viewHolder.statusView.setVisibility(View.VISIBLE);
        viewHolder.statusView.setText(refund.mStatusDesc);
        // A new handler is attached on each bind and captures this row's refund, so a recycled row
        // opens the correct detail page.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AfterSaleDetailActivity.class);
                intent.putExtra("id", refund.mId);
                PageNavigator.startActivityWithAnim2(mActivity, intent);
            }
        });
        // mCreateTime holds seconds and is widened to long before multiplying by 1000 for
        // milliseconds. 3,000,000 seconds times 1000 is 3,000,000,000, which is above the int
        // maximum.
        viewHolder.timeView.setText(TimeUtils.formatDateMinute(((long)refund.mCreateTime) * 1000));
        // feeView shows the refund quantity through order_number_format, not an amount of money.
        viewHolder.feeView.setText(mActivity.getResources().getString(R.string.order_number_format, refund.num));
        viewHolder.titleView.setText(refund.mTitle);
        viewHolder.descView.setText(refund.mSkuDesc);
        ImageLoader.with(mActivity).load(refund.mImg).centerCrop().into(viewHolder.iconView);
        // The bar appears when the amount is nonzero or the status is 2, 3 or 7. For status 3 with
        // an amount of 0, the bar shows with both money views and both buttons hidden.
        if(refund.mRefund != 0 || refund.mStatus == 2 || refund.mStatus == 3 || refund.mStatus == 7){
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            // Every view inside the bar is set to either VISIBLE or GONE on each bind, so a
            // recycled row never keeps a previous row's state.
            if(refund.mRefund != 0){
                viewHolder.moneyCountView.setVisibility(View.VISIBLE);
                viewHolder.moneyTitleView.setVisibility(View.VISIBLE);
                // The amount is divided by 100 and shown with two decimals, so 1234 becomes
                // ￥12.34.
                viewHolder.moneyCountView.setText(String.format("￥%.2f", (double)refund.mRefund / 100));
            } else {
                viewHolder.moneyCountView.setVisibility(View.GONE);
                viewHolder.moneyTitleView.setVisibility(View.GONE);
            }
            // The shipment button appears only for status 2.
            if(refund.mStatus == 2){
                viewHolder.shipmentButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.shipmentButton.setVisibility(View.GONE);
            }
            // The confirm button appears only for status 7.
            if(refund.mStatus == 7){
                viewHolder.confirmButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.confirmButton.setVisibility(View.GONE);
            }
        } else {
            viewHolder.bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's child views after the first lookup, so rebinding a reused row skips the
     * findViewById calls.
     */
    private static class ViewHolder {

        View container;
        TextView statusView;
        TextView timeView;
        ImageView iconView;
        TextView titleView;
        TextView descView;
        TextView totalNumView;
        TextView shipmentButton;
        TextView confirmButton;
        LinearLayout bottomLayout;
        TextView feeView;
        TextView moneyTitleView;
        TextView moneyCountView;
    }
}
