/*
 * Sends the order shown in an order tip card into the conversation through the adapter's
 * CardSender.
 */
package com.valsaro.minebex.message.im.activity;

import android.view.View;

import com.valsaro.im.xmppsdk.bean.childbody.ChildOrder;

/**
 * Created per bind in getView with the order parsed from the tip's JSON.
 */
final class OrderSendClickListener implements View.OnClickListener {

  private ChatListAdapter adapter;
  private ChildOrder order;

  OrderSendClickListener(ChatListAdapter adapter, ChildOrder order) {
    this.adapter = adapter;
    this.order = order;
  }

  @Override
  public final void onClick(View v) {
    adapter.cardSender.sendOrder(order);
  }

}
