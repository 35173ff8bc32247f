/*
 * Opens the full-size image viewer when a chat image is tapped, passing on both the local file
 * path and the remote URL.
 */
package com.valsaro.minebex.message.im.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.c2c.im.view.ShowBigImageActivity;

final class ImageClickListener implements View.OnClickListener {

  private ChatListAdapter adapter;
  private String remotePath;
  private String localPath;

  ImageClickListener(ChatListAdapter adapter, String localPath, String remotePath) {
    this.adapter = adapter;
    this.localPath = localPath;
    this.remotePath = remotePath;
  }

  @Override
  public final void onClick(View v) {
    // Either path may be empty or null; the viewer receives whatever getView had at bind time.
    Intent intent = new Intent(adapter.mActivity, ShowBigImageActivity.class);
    intent.putExtra("localpath", localPath);
    intent.putExtra("remotepath", remotePath);
    adapter.mActivity.startActivity(intent);
  }

}
