/*
 * Handles the copy item of the bubble popup by closing the popup and placing the bubble's text on
 * the clipboard as a plain-text clip.
 */
package com.valsaro.minebex.message.im.activity;

import android.content.ClipData;
import android.view.View;
import android.widget.PopupWindow;

final class CopyMenuClickListener implements View.OnClickListener {

  private ChatListAdapter adapter;
  private PopupWindow popup;
  private String text;

  CopyMenuClickListener(ChatListAdapter adapter, PopupWindow popup, String text) {
    this.adapter = adapter;
    this.popup = popup;
    this.text = text;
  }

  @Override
  public final void onClick(View v) {
    // The popup is dismissed first, so it closes even if setting the clipboard fails.
    popup.dismiss();
    ClipData myClip = ClipData.newPlainText("zhazha", text);
    adapter.clipboardManager.setPrimaryClip(myClip);
  }

}
