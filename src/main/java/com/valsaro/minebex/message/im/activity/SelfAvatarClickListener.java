/*
 * Opens the current user's own profile page when their avatar is tapped.
 */
package com.valsaro.minebex.message.im.activity;

import android.view.View;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.message.config.C2CRouter;

final class SelfAvatarClickListener implements View.OnClickListener {

  private ChatListAdapter adapter;

  SelfAvatarClickListener(ChatListAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View v) {
    // The session is checked at click time. When there is no user info, the tap does nothing.
    if (UserSessionManager.getUserInfo() != null) {
      C2CRouter.openWegoMine(adapter.mActivity, UserSessionManager.getUserInfo().mUId + "");
    }

  }

}
