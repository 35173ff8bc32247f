package com.valsaro.minebex.message.im.activity;

import android.view.View;

/**
 * "联系客服" in the contact card tip: opens the customer page of the chat's item, like the link
 * in the offline tip.
 */
final class JumpToCsClickListener implements View.OnClickListener {

  private ChatListAdapter adapter;

  JumpToCsClickListener(ChatListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    new ChatActivity.LinkClickSpan(((ChatActivity) adapter.mActivity).itemId).onClick(v);
  }
}
