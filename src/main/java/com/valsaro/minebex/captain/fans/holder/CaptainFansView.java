/*
 * Vertical container for the my-fans page. It builds six section holders, each of which inflates
 * its own layout into this view, and it hands one share listener to three of them. The order in
 * which the holders are constructed fixes the order of the sections on screen, from top to bottom.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valsaro.minebex.captain.fans.activity.FansShareListener;

public final class CaptainFansView extends LinearLayout {

  private Context context;

  public UpgradeVipHolder upgradeVipHolder; // 升级会员

  public HotspotHolder hotspotHolder; // 热区

  public MyFansRenewalHolder renewalHolder; // 团长续费

  public CaptainBecomeProgressHolder becomeProgressHolder; // 升级进度条

  public MyFansInviteProcessHolder inviteProcessHolder; // 邀请粉丝进度

  public MyFansInviteHolder inviteHolder; // 邀请粉丝

  public CaptainFansView(Context context) {
    this(context, null);
  }

  /**
   * This constructor and the three-argument one are private, so only the one-argument constructor
   * can create the view. It is built in code, with no XML attributes.
   */
  private CaptainFansView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private CaptainFansView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    this.context = context;
    setOrientation(VERTICAL);
    setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

    // Each holder appends its layout to this view when it is constructed, so reordering these
    // lines reorders the sections on screen.
    upgradeVipHolder = new UpgradeVipHolder(this.context, this);

    hotspotHolder = new HotspotHolder(this.context, this);

    renewalHolder = new MyFansRenewalHolder(this.context, this);

    becomeProgressHolder = new CaptainBecomeProgressHolder(this.context, this);

    inviteProcessHolder = new MyFansInviteProcessHolder(this.context, this);

    inviteHolder = new MyFansInviteHolder(this.context, this);

  }

  /**
   * Stores the listener on the progress, invite progress and hotspot holders. Their click handlers
   * read it when tapped, so it may be set after construction.
   */
  public final void setClickEventListener(FansShareListener clickListener) {
    this.becomeProgressHolder.clickListener = clickListener;
    this.inviteProcessHolder.shareListener = clickListener;
    this.hotspotHolder.clickListener = clickListener;
  }
}
