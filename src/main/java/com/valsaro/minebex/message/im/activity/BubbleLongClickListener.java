/*
 * Shows a small copy/report popup above a text chat bubble when the user long-presses it.
 * ChatListAdapter creates one listener per text row and passes in the adapter, the row's holder,
 * the message and the text as shown. The popup's two items are handled by CopyMenuClickListener
 * and ReportMenuClickListener, and each of them dismisses the popup.
 */
package com.valsaro.minebex.message.im.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.message.R;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.im.xmppsdk.bean.ChatMessage;

final class BubbleLongClickListener implements View.OnLongClickListener {
  private ChatMessage message;
  private ChatListAdapter.ViewHolder holder;
  private ChatListAdapter adapter;

  private String text;

  BubbleLongClickListener(ChatListAdapter adapter, ChatListAdapter.ViewHolder holder,
      ChatMessage message, String text) {
    this.adapter = adapter;
    this.holder = holder;
    this.message = message;
    this.text = text;
  }

  @Override
  public final boolean onLongClick(View v) {
    View view = holder.content;
    // An empty text means no popup at all, so bubbles with nothing to copy ignore the long press.
    if (!TextUtils.isEmpty(text)) {
      LinearLayout ll_pop =
          (LinearLayout) adapter.inflater.inflate(R.layout.c2c_im_message_text_pop, null,
              false);

      TextView tv_copy =
          (TextView) ll_pop.findViewById(R.id.tv_pop_copy);
      TextView tv_report =
          (TextView) ll_pop.findViewById(R.id.tv_pop_report);
      View view_line = ll_pop.findViewById(R.id.line);

      // Only received messages can be reported, so for messages the user sent, the report item and
      // its divider line are hidden.
      if (message.getmDirect() == ChatMessage.Direct.SEND) {
        tv_report.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
      }

      // The popup is created before the item listeners because both of them need it in order to
      // dismiss it.
      final PopupWindow popupWindow = new PopupWindow(ll_pop, ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT, true);
      tv_copy.setOnClickListener(new CopyMenuClickListener(adapter, popupWindow, text));
      tv_report.setOnClickListener(new ReportMenuClickListener(adapter, popupWindow));
      popupWindow.setFocusable(true);
      popupWindow.setTouchable(true);
      popupWindow.setOutsideTouchable(true);
      // A transparent background, together with outside-touchable, lets a tap outside the popup
      // dismiss it.
      popupWindow.setBackgroundDrawable(adapter.mActivity.getResources().getDrawable(
          android.R.color.transparent));
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      // The popup's left edge sits 28dp left of the bubble's horizontal centre, and its top sits
      // 42dp above the bubble. For example, a bubble at (100, 500) that is 400px wide, at 2x
      // density, gives x = 100 + 200 - 56 = 244 and y = 500 - 84 = 416.
      popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
          location[0] + view.getWidth() / 2 - AppUtils3.dpToPx(adapter.mActivity, 28f),
          location[1] - AppUtils3.dpToPx(adapter.mActivity, 42f));
      popupWindow.update();
    }
    // Returning false reports the long press as not consumed.
    return false;
  }

}
