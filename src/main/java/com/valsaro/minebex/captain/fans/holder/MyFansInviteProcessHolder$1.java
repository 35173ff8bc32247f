/*
 * Forwards a tap to the holder's shareListener as a share request carrying an event name and the
 * model's user type.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.view.View;

import com.valsaro.minebex.captain.fans.model.InviteProcessBean;

import java.util.HashMap;
import java.util.Map;

public final class MyFansInviteProcessHolder$1 implements View.OnClickListener {
    private MyFansInviteProcessHolder holder;

    private InviteProcessBean model;


    public MyFansInviteProcessHolder$1(MyFansInviteProcessHolder holder, InviteProcessBean model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at tap time, so one set after construction is used; with none set
        // the tap does nothing, otherwise model.adsInfo must be non-null.
        if (holder.shareListener != null) {
            Map<String, String> extraMap = new HashMap<>();
            extraMap.put("e_name", "团长模式_团长tab_我的粉丝页面_邀请更多粉丝区块_分享_点击");
            extraMap.put("user_type", model.adsInfo.userType);
            holder.shareListener.onShare("share", model.adsInfo.shareType, extraMap, null);
        }

    }
}
