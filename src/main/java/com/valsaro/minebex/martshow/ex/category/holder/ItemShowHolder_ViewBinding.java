/*
 * Connects ItemShowHolder's twelve view fields to views found under a source view, then nulls them
 * again on unbind. It covers only the annotated fields; the holder's tile arrays are filled
 * elsewhere and are not touched here.
 */
package com.valsaro.minebex.martshow.ex.category.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.bizview.view.PintuanAvatarView;
import com.valsaro.minebex.martshow.R;

public class ItemShowHolder_ViewBinding implements Unbinder {
    /**
     * Non-null exactly while the bindings are live; unbind uses it to detect a second call.
     */
    private ItemShowHolder holder;

    @UiThread
    public ItemShowHolder_ViewBinding(ItemShowHolder holder, View source) {
        this.holder = holder;

        holder.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
        holder.mIvContainer = Utils.findRequiredViewAsType(source, R.id.fl_iv_container, "field 'mIvContainer'", FrameLayout.class);
        holder.mIvBrangLogo = Utils.findRequiredViewAsType(source, R.id.iv_brand_logo, "field 'mIvBrangLogo'", ImageView.class);
        holder.mIvCountryFlag = Utils.findRequiredViewAsType(source, R.id.iv_country_flag, "field 'mIvCountryFlag'", ImageView.class);
        holder.mLlWrapper = Utils.findRequiredViewAsType(source, R.id.ll_wrapper, "field 'mLlWrapper'", LinearLayout.class);
        holder.mTvBrannerName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'mTvBrannerName'", TextView.class);
        holder.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        holder.mTvItemNewInfo = Utils.findRequiredViewAsType(source, R.id.tv_item_newinfo, "field 'mTvItemNewInfo'", TextView.class);
        holder.mIvPromotionIcon = Utils.findRequiredViewAsType(source, R.id.iv_promotion_icon, "field 'mIvPromotionIcon'", ImageView.class);
        holder.mLlContainerRoot = Utils.findRequiredViewAsType(source, R.id.rl_container_root, "field 'mLlContainerRoot'", LinearLayout.class);
        holder.mRlBottomRoot = Utils.findRequiredViewAsType(source, R.id.rl_bottom_root, "field 'mRlBottomRoot'", RelativeLayout.class);
        holder.mAvatarView = Utils.findRequiredViewAsType(source, R.id.pav_header_avatar_container, "field 'mAvatarView'", PintuanAvatarView.class);
    }

    /**
     * A second call throws IllegalStateException. The reference is cleared before the fields, so
     * an exception in between would still count as unbound.
     */
    @Override
    @CallSuper
    public void unbind() {
        ItemShowHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        // Nulling these drops the holder's references to the views. The tile arrays are left
        // untouched.
        holder.mLlRoot = null;
        holder.mIvContainer = null;
        holder.mIvBrangLogo = null;
        holder.mIvCountryFlag = null;
        holder.mLlWrapper = null;
        holder.mTvBrannerName = null;
        holder.mTvTitle = null;
        holder.mTvItemNewInfo = null;
        holder.mIvPromotionIcon = null;
        holder.mLlContainerRoot = null;
        holder.mRlBottomRoot = null;
        holder.mAvatarView = null;
    }
}
