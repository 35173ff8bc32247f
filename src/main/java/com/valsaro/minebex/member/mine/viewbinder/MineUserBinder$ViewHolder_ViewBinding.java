/*
 * Wires the fields of a MineUserBinder.ViewHolder to views inside a row and releases them again.
 * The constructor looks up each view by id under the given source and assigns it with the expected
 * type. unbind nulls the same fields and may be called only once per binding.
 */
package com.valsaro.minebex.member.mine.viewbinder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.valsaro.minebex.member.R;
import com.valsaro.minebex.views.CircleImageView;

public class MineUserBinder$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind and is null afterwards, which marks the binding as
     * released.
     */
    private MineUserBinder.ViewHolder target;

    @UiThread
    public MineUserBinder$ViewHolder_ViewBinding(MineUserBinder.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is not found or the view has another type, and
        // the quoted field description names the field in that failure's message.
        target.mProfileAvatar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.profile_avatar, "field 'mProfileAvatar'", CircleImageView.class);
        target.mIvBack = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mProfileNick = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.profile_nick, "field 'mProfileNick'", TextView.class);
        target.mLlProfileIcons = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_profile_icons, "field 'mLlProfileIcons'", LinearLayout.class);
        target.mProfilePanel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.profile_panel, "field 'mProfilePanel'", RelativeLayout.class);
        target.mLoginPanel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.login_panel, "field 'mLoginPanel'", RelativeLayout.class);
        // This field binds only as a ViewGroup, so any container type in the layout satisfies it.
        target.mLogin = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_login_container, "field 'mLogin'", ViewGroup.class);
        target.adsView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.member_mine_ads, "field 'adsView'", ImageView.class);
        target.rlMain = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineUserBinder.ViewHolder target = this.target;
        // A second unbind finds the target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so the binding no longer refers to
        // the holder.
        this.target = null;

        target.mProfileAvatar = null;
        target.mIvBack = null;
        target.mProfileNick = null;
        target.mLlProfileIcons = null;
        target.mProfilePanel = null;
        target.mLoginPanel = null;
        target.mLogin = null;
        target.adsView = null;
        target.rlMain = null;
    }
}
