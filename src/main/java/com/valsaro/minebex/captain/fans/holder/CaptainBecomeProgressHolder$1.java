/*
 * Click handler for the share button in the captain progress block. When a share listener is set,
 * it builds a tracking map with the fixed event name and the invite data's user type, then passes
 * the bean's share type and that map to onShare.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.view.View;

import com.valsaro.minebex.captain.home.bean.CaptainBecomeProgressBean;

import java.util.HashMap;
import java.util.Map;

public final class CaptainBecomeProgressHolder$1 implements View.OnClickListener {

  private CaptainBecomeProgressHolder holder;
  private CaptainBecomeProgressBean progressBean;

  public CaptainBecomeProgressHolder$1(CaptainBecomeProgressHolder holder,
      CaptainBecomeProgressBean progressBean) {
    this.holder = holder;
    this.progressBean = progressBean;
  }

  @Override public final void onClick(View view) {
    // The listener is read at click time, so one set later through
    // CaptainFansView.setClickEventListener still applies. With none set, the tap does nothing.
    if (holder.clickListener != null) {
      Map<String, String> params = new HashMap<>();
      params.put("e_name", "团长模式_团长tab_我的粉丝页面_邀请更多粉丝区块_分享_点击");
      params.put("user_type", progressBean.inviteFans.userType);
      holder.clickListener.onShare("share", progressBean.inviteFans.shareType, params,
          null);
    }
  }
}
