/*
 * Connects one fan-record row holder to its item view. The constructor finds the row's views by id
 * under source and stores them into the holder's package-visible fields, and unbind releases them.
 * The holder is kept only until unbind, so unbind can run once per binding.
 */
package com.valsaro.minebex.captain.fans.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.views.AdvancedTextView;
import com.makeramen.RoundedImageView;

public class MyFansAdapter$RecordInfoHolder_ViewBinding implements Unbinder {
  private MyFansAdapter.RecordInfoHolder target;

  @UiThread
  public MyFansAdapter$RecordInfoHolder_ViewBinding(MyFansAdapter.RecordInfoHolder target, View source) {
    this.target = target;

    // Two lookups stay plain View and the rest are cast to their widget classes. Any id missing
    // from the row layout, or a view of another class, makes Butter Knife's Utils throw, so the
    // row layout and RecordInfoHolder's fields must change together.
    target.mRecordContainer = Utils.findRequiredView(source, R.id.record_container, "field 'mRecordContainer'");
    target.mRecordDivider = Utils.findRequiredView(source, R.id.divider, "field 'mRecordDivider'");
    target.mRecordAvatar = Utils.findRequiredViewAsType(source, R.id.record_avatar, "field 'mRecordAvatar'", RoundedImageView.class);
    target.mRecordBtn = Utils.findRequiredViewAsType(source, R.id.record_btn, "field 'mRecordBtn'", AdvancedTextView.class);
    target.mRecordNick = Utils.findRequiredViewAsType(source, R.id.record_nick, "field 'mRecordNick'", TextView.class);
    target.mRecordIcons = Utils.findRequiredViewAsType(source, R.id.record_icons, "field 'mRecordIcons'", LinearLayout.class);
    target.mRecordNickArea = Utils.findRequiredViewAsType(source, R.id.record_nick_area, "field 'mRecordNickArea'", RelativeLayout.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mAlreadyBought = Utils.findRequiredViewAsType(source, R.id.already_bought, "field 'mAlreadyBought'", TextView.class);
    target.mSuggestion = Utils.findRequiredViewAsType(source, R.id.suggestion, "field 'mSuggestion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFansAdapter.RecordInfoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored holder first makes a repeated unbind fail with the exception above
    // instead of clearing the holder's views twice.
    this.target = null;

    target.mRecordContainer = null;
    target.mRecordDivider = null;
    target.mRecordAvatar = null;
    target.mRecordBtn = null;
    target.mRecordNick = null;
    target.mRecordIcons = null;
    target.mRecordNickArea = null;
    target.mTime = null;
    target.mAlreadyBought = null;
    target.mSuggestion = null;
  }
}
