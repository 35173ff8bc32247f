/*
 * Shows the invite-code card on the captain home page: a red-packet icon, a title and an action
 * text, all taken from the invite-code area of the home response. extractBean selects that area
 * and bindData fills the three views from it. A tap anywhere on the root view routes an action
 * that opens the invite-code dialog with the coupon image. initViews only looks up views and sets
 * the listener, so it needs no bean; the listener reads bean at tap time.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.InviteCodeAreaBean;
import com.valsaro.minebex.imageloader.ImageLoader;

/**
 * @Comment 首页邀请码模块
 */
public class InviteCodeCell extends BaseCell {
    private ImageView redPackageIcon;
    private TextView titleView;
    private TextView actionTextView;

    @Keep
    public InviteCodeCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected void initViews(Context context) {
        redPackageIcon = (ImageView) findView(R.id.iv_red_package);
        titleView = (TextView) findView(R.id.tv_title);
        actionTextView = (TextView) findView(R.id.tv_action_text);

        setRootClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon image value is appended unchanged as the img query parameter,
                // followed by the fixed type=0.
                HBRouter.action("beibeiaction://minebex/show_invite_code_dialog?img=" + ((InviteCodeAreaBean) bean).getCouponImage() + "&type=0");
            }
        });
        ViewBindHelper.setViewTag(rootView, "团长绑定邀请码");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.captain_home_cell_invite_code;
    }

    @Override
    protected void bindData() {
        ImageLoader.with(context).load(((InviteCodeAreaBean) bean).getRedPacketIcon()).into(redPackageIcon);
        // An empty or null title makes the view INVISIBLE rather than GONE, so it keeps its layout
        // space; the action text below is handled the same way.
        if (TextUtils.isEmpty(((InviteCodeAreaBean) bean).getTitle())) {
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(((InviteCodeAreaBean) bean).getTitle());
        }
        if (TextUtils.isEmpty(((InviteCodeAreaBean) bean).getActionText())) {
            actionTextView.setVisibility(View.INVISIBLE);
        } else {
            actionTextView.setVisibility(View.VISIBLE);
            actionTextView.setText(((InviteCodeAreaBean) bean).getActionText());
        }
    }

    @Override
    protected Object extractBean(Object data) {
        // Both bindData and the click handler cast bean to InviteCodeAreaBean, so this field must
        // hold that type.
        return ((CaptainHomeBean)data).inviteCodeArea;
    }
}
