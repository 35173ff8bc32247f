/*
 * Handles the report item of the bubble popup by closing the popup and opening the complaint page
 * for the chat partner.
 */
package com.valsaro.minebex.message.im.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.valsaro.minebex.message.config.C2CRouter;

final class ReportMenuClickListener implements View.OnClickListener {

  private ChatListAdapter adapter;
  private PopupWindow popup;

  ReportMenuClickListener(ChatListAdapter adapter, PopupWindow popup) {
    this.adapter = adapter;
    this.popup = popup;
  }

  @Override
  public final void onClick(View v) {
    popup.dismiss();
    // The complaint targets the partner, never the message itself. The third argument is passed
    // through unexplained.
    C2CRouter.openComplain(adapter.mActivity, adapter.partnerId, 1);
  }

}
