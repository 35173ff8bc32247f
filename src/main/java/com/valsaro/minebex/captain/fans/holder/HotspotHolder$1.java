/*
 * Click handler for the hotspot block's invite button. When a share listener is set, it builds a
 * tracking map with the fixed event name and the button data's user type, then passes the button's
 * share type and that map to onShare.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.view.View;

import com.valsaro.minebex.captain.views.InviteFansButton;

import java.util.HashMap;
import java.util.Map;

public final class HotspotHolder$1 implements View.OnClickListener {
    private HotspotHolder hotspotHolder;
    private InviteFansButton.InviteButtonData inviteData;

    public HotspotHolder$1(HotspotHolder hotspotHolder, InviteFansButton.InviteButtonData inviteData) {
        this.hotspotHolder = hotspotHolder;
        this.inviteData = inviteData;
    }

    @Override
    public final void onClick(View view) {
        // Checked on each tap, so clicks that happen before setClickEventListener is called are
        // ignored.
        if (this.hotspotHolder.clickListener != null) {
            Map<String, String> params = new HashMap<>();
            params.put("e_name", "团长模式_团长tab_我的粉丝页面_邀请更多粉丝区块_分享_点击");
            params.put("user_type", this.inviteData.userType);
            hotspotHolder.clickListener.onShare("share", this.inviteData.shareType, params, null);
        }
    }
}
