/*
 * Inflates the captain progress layout into a parent view and keeps references to its title, count
 * labels, seek bar, quick upgrade area and invite button for later binding. The two click handler
 * classes in this package read its context and clickListener fields directly, which is why those
 * fields have package access.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.bizview.view.RoundAngleFrameLayout;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.fans.activity.FansShareListener;
import com.valsaro.minebex.captain.views.InviteFansButton;
import com.valsaro.minebex.captain.views.ProgressSeekBar;

/**
 * 绑定升级进度条的ViewHolder
 */
public final class CaptainBecomeProgressHolder {

  /**
   * Passed to AdRouter.openAd by the quick upgrade click handler.
   */
  Context context;

  public LinearLayout mainContent;
  // 进度条容器
  public LinearLayout progressContainer;
  // 进度条title
  public TextView title;
  // 进度条左侧文字
  public TextView leftCount;
  // 进度条
  public ProgressSeekBar progressSeekBar;
  // 进度条右侧文字
  public TextView rightCount;
  // 升级按钮
  public RoundAngleFrameLayout quickUpgrade;
  // 快速升级描述
  public TextView quickUpgradeDesc;
  // 升级按钮的文字
  public TextView quickUpgradeButtonText;
  // 邀请更多粉丝
  public InviteFansButton inviteButton;

  /**
   * Null until CaptainFansView.setClickEventListener sets it. The share click handler checks it
   * for null on every tap.
   */
  FansShareListener clickListener;

  public CaptainBecomeProgressHolder(Context context, ViewGroup parageView){
    this.context  = context;
    // With attachToRoot true, inflate adds the layout to the parent and returns the parent itself.
    // Each findViewById below therefore searches the whole parent, not only this layout.
    View view = LayoutInflater.from(context).inflate(R.layout.captain_fans_cell_captain_become_progress, parageView, true);

    mainContent = view.findViewById(R.id.main_content);
    title = view.findViewById(R.id.title);
    progressContainer = view.findViewById(R.id.progress_container);
    leftCount  = view.findViewById(R.id.tv_left_count);
    progressSeekBar = view.findViewById(R.id.psb_people_count);
    rightCount = view.findViewById(R.id.tv_right_count);
    inviteButton = view.findViewById(R.id.invite_fans_btn);
    quickUpgrade = view.findViewById(R.id.quick_upgrade);
    quickUpgradeDesc = view.findViewById(R.id.quick_upgrade_desc);
    quickUpgradeButtonText = view.findViewById(R.id.quick_upgrade_button_text);
  }
}
