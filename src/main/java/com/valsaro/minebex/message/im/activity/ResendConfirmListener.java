package com.valsaro.minebex.message.im.activity;

import android.content.DialogInterface;

import com.valsaro.im.xmppsdk.bean.ChatMessage;

/**
 * 消息重发: a failed image goes through the upload path again, any other message is sent or
 * queued until the connection is back.
 */
final class ResendConfirmListener implements DialogInterface.OnClickListener {

  private ChatActivity activity;
  private ChatMessage message;

  ResendConfirmListener(ChatActivity activity, ChatMessage message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    if (activity.imService == null) {
      return;
    }
    if (message.getMsgType() == ChatMessage.IMAGE) {
      activity.imService.sendImageMessage(message);
    } else {
      activity.imService.sendOrQueueMessage(message);
    }
  }
}
