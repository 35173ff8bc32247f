/*
 * Opens an order's detail page from an order card in a message row. The screen chosen depends on
 * whether the current user is the seller on that order.
 */
package com.valsaro.minebex.message.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.message.config.C2CRouter;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;

final class OrderCardClickListener implements View.OnClickListener {

  private ChatListAdapter adapter;
  private ChildOrder order;
  private String orderId;

  OrderCardClickListener(ChatListAdapter adapter, ChildOrder order, String orderId) {
    this.adapter = adapter;
    this.order = order;
    this.orderId = orderId;
  }

  @Override
  public final void onClick(View v) {
    // When the order's seller id equals the user's own id, the seller-side detail opens with the
    // partner's id, avatar and name. Otherwise the general order detail opens, flagged as coming
    // from chat.
    if (TextUtils.equals(order.getmSellerId(), adapter.selfId)) {
      C2CRouter.openOrderDetail(adapter.mActivity,
          orderId, adapter.partnerId, adapter.partnerAvatar, adapter.partnerName);
    } else {
      Activity context = adapter.mActivity;
      Intent intent = PageNavigator.createOrderDetailIntent();
      intent.putExtra("oid", orderId);
      intent.putExtra("comefrom_chat", true);
      PageNavigator.startActivityWithAnim2(adapter.mActivity, intent);
    }
  }

}
