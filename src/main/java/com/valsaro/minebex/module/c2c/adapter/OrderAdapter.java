package com.valsaro.minebex.module.c2c.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.R;
import com.valsaro.minebex.c2c.activity.C2CChangePriceActivity;
import com.valsaro.minebex.module.c2c.activity.C2CDeliverActivity;
import com.valsaro.minebex.module.c2c.activity.C2COrderDetailActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.Order;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

/**
 * Lists C2C orders, one row per order, with a status-dependent action button and links to the
 * order detail and the chat.
 */
public class OrderAdapter extends BaseDataAdapter<Order> {

    public OrderAdapter(Activity context, List<Order> datas) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        OrderItemHolder holder;
        if (convertView == null) {
            holder = new OrderItemHolder();
            convertView = mActivity.getLayoutInflater().inflate(
                    R.layout.c2c_order_item, null);
            holder.orderNumText = (TextView) convertView
                    .findViewById(R.id.order_item_num);
            holder.manageText = (TextView) convertView
                    .findViewById(R.id.tv_order_manage);
            holder.itemImage = (CustomImageView) convertView
                    .findViewById(R.id.iv_order_item_img);
            holder.itemDescText = (TextView) convertView
                    .findViewById(R.id.tv_order_item_desc);
            holder.itemCountText = (TextView) convertView
                    .findViewById(R.id.tv_item_count);
            holder.itemQuantityText = (TextView) convertView
                    .findViewById(R.id.tv_order_item_count);
            holder.totalPriceText = (TextView) convertView
                    .findViewById(R.id.tv_oder_item_total_price);
            holder.msgLayout = (LinearLayout) convertView
                    .findViewById(R.id.rl_order_msg);
            holder.itemNameText = (TextView) convertView
                    .findViewById(R.id.tv_order_item_name);
            holder.tipsContentText = (TextView) convertView
                    .findViewById(R.id.order_item_tips_content);
            holder.dealTimeText = (TextView) convertView
                    .findViewById(R.id.order_item_deal_time);
            holder.changeButton = (Button) convertView.findViewById(R.id.btn_order_change);
            holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.rl_to_order_detail);
            holder.shippingText = (TextView) convertView.findViewById(R.id.tv_oder_item_shipping);
            convertView.setTag(holder);
        } else {
            holder = (OrderItemHolder) convertView.getTag();
        }
        final Order order = mData.get(position);
        // The row shows only the first item, while the count text uses the order-level mItemCount.
        final Product product=order.mItems.get(0);
        holder.orderNumText.setText(order.mId);
        holder.manageText.setText(Order.getTradeStatusStringResourceId(order.mStatus));
        ImageLoader.with(mActivity).load(product.mImage)
                .into(holder.itemImage);
        holder.itemDescText.setText(product.mTitle);
        holder.itemCountText.setText(String.format("共%d件", order.mItemCount));
        holder.itemQuantityText.setText(String.format("X%d", product.mNum));
        // Amounts are in cents, e.g. mTotalPrice 1999 shows as "￥19.99".
        holder.totalPriceText.setText(String.format("￥%.2f", (double)order.mTotalPrice / 100));
        if (order.mShippingFee > 0) {
            holder.shippingText.setText(String.format(" (含运费￥%.2f)", (double)order.mShippingFee / 100));
        }
        else {
            // Clears the fee text a recycled row may still hold from an order with shipping.
            holder.shippingText.setText(null);
        }
        // Listeners are replaced on every bind, so a recycled row never opens the previous order.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, C2COrderDetailActivity.class);
                intent.putExtra("oid", order.mId);
                intent.putExtra("to_uid", order.mUid);
                intent.putExtra("avatar", order.mAvatar);
                intent.putExtra("nick", order.mNick);
                IntentHelper.startActivityAnimFromLeft(mActivity, intent);
            }
        });
        holder.msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChatWithOrder(order,product);
            }
        });
        holder.itemNameText.setText(order.mNick);
        holder.tipsContentText.setText(order.mRemark);
        if (order.mCreateTime != 0) {
            // The 1000L keeps the multiplication in long arithmetic, e.g. 1500000000 becomes
            // 1500000000000 before formatting.
            long cts = order.mCreateTime * 1000L;
            holder.dealTimeText.setText(TimeUtils.formatDateMinute(cts));
        }
        updateActionButton(order.mStatus, holder.changeButton, position);
        return convertView;
    }

    /**
     * View cache for one order row, stored as the row view's tag.
     */
    class OrderItemHolder {
        TextView orderNumText;
        TextView manageText;
        CustomImageView itemImage;
        TextView itemDescText;
        TextView itemCountText;
        TextView itemQuantityText;
        TextView totalPriceText;
        LinearLayout msgLayout;
        TextView itemNameText;
        TextView tipsContentText;
        TextView dealTimeText;
        Button changeButton;
        RelativeLayout detailLayout;
        TextView shippingText;
    }
    /**
     * Opens the chat with the order's counterpart and sends the order card.
     *
     * @param order
     * @param product
     */
    private void openChatWithOrder(Order order, Product product) {
        String partenerId = order.mUid;
        String avatar = order.mAvatar;
        String nick = order.mNick;
        String oid = order.mId;
        String createTime = String.valueOf(order.mCreateTime);
        int originPrice = order.mOriginPrice;
        String status = order.mStatus;
        String productImg = "";
        int productNum = 0;
        if (product != null) {
            productImg = product.mImage;
            productNum = product.mNum;
        }
        IntentHelper.jumpToIMAndSendOrder(mActivity, partenerId, nick, avatar, oid, createTime, productImg, status, productNum, originPrice, 1);
    }
    /**
     * Sets up the action button for the given trade status.
     *
     * @param tradeStatus
     * @param actionBtn
     * @param position
     */
    public void updateActionButton(String tradeStatus, Button actionBtn, final int position) {
        final Order order = mData.get(position);
        if (TextUtils.equals(tradeStatus, "WAIT_FOR_PAY")) {
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setText("修改价格");
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, C2CChangePriceActivity.class);
                    // Reads the order again from mData at click time instead of using the order
                    // captured at bind time.
                    intent.putExtra("oiid", mData.get(position).mId);
                    int origin_price = 0;
                    if (mData.get(position).mItems != null) {
                        // origin_price is the sum of the item subtotals in cents, e.g. 1000 + 550
                        // gives 1550. A null item list gives 0.
                        for (Product product : mData.get(position).mItems) {
                            origin_price += product.mSubTotal;
                        }
                    }
                    intent.putExtra("origin_price", origin_price);
                    intent.putExtra("origin_shipping", mData.get(position).mShippingFee);
                    intent.putExtra("with_coupon", mData.get(position).mWithCoupon);
                    IntentHelper.startActivityAnimFromLeft(mActivity, intent);
                }
            });
        } else if (TextUtils.equals(tradeStatus, "DONE")) {
            actionBtn.setVisibility(View.GONE);
        } else if (TextUtils.equals(tradeStatus, "WAIT_FOR_SHIPPING")) {
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setText("发货");
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mIsShipping 0 opens the deliver screen; any other value only shows the alert
                    // toast.
                    if (order.mIsShipping == 0) {
                        Intent intent = new Intent(mActivity, C2CDeliverActivity.class);
                        intent.putExtra("oid", mData.get(position).mId);
                        mActivity.startActivity(intent);
                    } else {
                        ToastUtils.showToast(mActivity.getString(R.string.c2c_deliver_alert));
                    }
                }
            });
            // The listener is still attached, but mUnableDelivery 1 hides the button for this
            // status.
            if (order.mUnableDelivery == 1) {
                actionBtn.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(tradeStatus, "WAIT_FOR_RECEIVING")) {
            actionBtn.setVisibility(View.GONE);
        } else if (TextUtils.equals(tradeStatus, "UNCOMMENT")) {
            actionBtn.setVisibility(View.GONE);
        } else if (TextUtils.equals(tradeStatus, "CLOSE")) {
            actionBtn.setVisibility(View.GONE);
        } else {
            actionBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a changed order (for example one just shipped) out of this list. A null or empty id
     * does nothing, without a refresh. Only the first matching order is removed.
     */
    public void updateOrder(String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            Order tmpOrder = null;
            for (Order order : mData) {
                if (TextUtils.equals(order.mId, orderId)) {
                    tmpOrder = order;
                    break;
                }
            }
            // If no order matches, tmpOrder stays null and remove(null) is still called; the list
            // refreshes either way.
            try {
                mData.remove(tmpOrder);
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }
    }
}
