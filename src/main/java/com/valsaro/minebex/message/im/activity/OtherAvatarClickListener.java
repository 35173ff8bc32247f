/*
 * Opens the chat partner's profile page when the partner's avatar is tapped.
 */
package com.valsaro.minebex.message.im.activity;

import android.view.View;

import com.valsaro.minebex.message.config.C2CRouter;

final class OtherAvatarClickListener implements View.OnClickListener {

  private ChatListAdapter adapter;

  OtherAvatarClickListener(ChatListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    // Reads partnerId at click time, so it uses the adapter's current value.
    C2CRouter.openWegoMine(adapter.mActivity, adapter.partnerId);
  }

}
