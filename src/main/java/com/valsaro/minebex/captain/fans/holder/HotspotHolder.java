/*
 * Inflates the hotspot layout into a parent view and exposes its container, inner layout and
 * invite button for binding. The two hotspot listener classes read its context and clickListener
 * fields.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.fans.activity.FansShareListener;
import com.valsaro.minebex.captain.views.InviteFansButton;

/**
 * 绑定热区的ViewHolder
 */
public final class HotspotHolder {

  public Context context;
  public FrameLayout hotspotContainer;
  public LinearLayout hotspotLayout;
  /**
   * Package access, and null until CaptainFansView.setClickEventListener assigns it.
   */
  FansShareListener clickListener;
  public InviteFansButton inviteButton;

  public HotspotHolder(Context context, ViewGroup parentView){
    this.context = context;
    // Because attachToRoot is true, view is the parent itself, and the lookups below search
    // everything already added to it.
    View view = LayoutInflater.from(context).inflate(R.layout.captain_fans_hotspot, parentView, true);

    hotspotContainer = view.findViewById(R.id.hot_spot_container);
    hotspotLayout = view.findViewById(R.id.captain_fans_hotspot);
    inviteButton = view.findViewById(R.id.captain_fans_invite_fans);

  }
}
