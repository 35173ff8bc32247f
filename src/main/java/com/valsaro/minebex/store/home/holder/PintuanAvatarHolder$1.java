/*
 * Click handler for a PintuanAvatarHolder row. It opens the avatar's mBtnTarget through HBRouter
 * with the holder's context, then records a click event with an empty parameter map and a null
 * context.
 */
package com.valsaro.minebex.store.home.holder;

import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.store.home.model.PintuanAvatar;

import java.util.HashMap;

public final class PintuanAvatarHolder$1 implements View.OnClickListener {
    private PintuanAvatarHolder holder;
    private PintuanAvatar avatar;

    public PintuanAvatarHolder$1(PintuanAvatarHolder holder, PintuanAvatar avatar) {
        this.holder = holder;
        this.avatar = avatar;
    }

    @Override
    public final void onClick(View v) {
        HBRouter.open(this.holder.context, this.avatar.mBtnTarget);
        HashMap<String, Object> paramsMap = new HashMap<>();
        EventTracker.getInstance().track(null, "动态点击", paramsMap);
    }
}
