/*
 * Shows the fans block for a user who is not yet a captain. It has a title, an optional
 * description with an arrow, a progress bar from 0 toward the required fan count, and an invite
 * button. extractBean picks captainBecomingArea from the home response. bindData fills the views
 * and stores the invite-button data that the button's click handler needs later. Tapping the block
 * opens the bean's target; tapping the invite button tracks an event and dispatches a share
 * through shareHelper.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.NotCaptainMyFansBean;
import com.valsaro.minebex.captain.share.CaptainShareHandler;
import com.valsaro.minebex.captain.views.InviteFansButton;
import com.valsaro.minebex.captain.views.ProgressSeekBar;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * @Comment 非团长-粉丝区块
 */
public class NotCaptainMyFansCell extends BaseCell {

    private RelativeLayout myFansLayout;
    private TextView myFansTitle;
    private TextView leftDescView;
    private ImageView arrowView;
    private TextView leftCountView;
    private ProgressSeekBar progressBar;
    private TextView rightCountView;
    private InviteFansButton inviteFansButton;
    /**
     * Copied from the bean in bindData. The click handler returns early while it is null, so the
     * button does nothing until a bind has supplied invite data.
     */
    private InviteFansButton.InviteButtonData inviteButtonData;
    private CaptainShareHandler shareHelper;

    @Keep
    public NotCaptainMyFansCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected void initViews(Context context) {
        myFansLayout = (RelativeLayout) findView(R.id.rl_my_fans);
        myFansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads ads = new Ads();
                ads.target = ((NotCaptainMyFansBean) bean).target;
                AdRouter.openAd(ads, NotCaptainMyFansCell.this.context);
            }
        });
        myFansTitle = (TextView) findView(R.id.tv_my_fans);
        myFansTitle.getPaint().setFakeBoldText(true);
        leftDescView = (TextView) findView(R.id.left_desc);
        arrowView = (ImageView) findView(R.id.iv_arrow);
        leftCountView = (TextView) findView(R.id.tv_left_count);
        progressBar = (ProgressSeekBar) findView(R.id.psb_people_count);
        rightCountView = (TextView) findView(R.id.tv_right_count);
        inviteFansButton = (InviteFansButton) findView(R.id.invite_fans_btn);
        inviteFansButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap needs both a share handler and invite data from a bind; otherwise it is
                // ignored.
                if (shareHelper == null || inviteButtonData == null) {
                    return;
                }
                Map<String, String> args = new HashMap<>();
                args.put("e_name", "团长模式_团长tab_邀请更多粉丝区块_分享_点击");
                shareHelper.trackEvent(args);
                // An empty string takes the item-id slot, since this share is not tied to a
                // product.
                shareHelper.dispatch(inviteButtonData.adsButtonType, "", inviteButtonData.shareType);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.captain_home_cell_not_captain_myfans;
    }

    @Override
    protected void bindData() {
        // The title view shows leftDecs, while the description view below shows rightDesc.
        ViewUtils.setTextOrHideWithVisibility(myFansTitle, ((NotCaptainMyFansBean) bean).leftDecs, View.GONE);
        // Ratio of current fans to the fans required, computed in double. For example, 30 of 50
        // gives 0.6, which becomes progress 60 below.
        double v = (double) ((NotCaptainMyFansBean) bean).fansCount / (double) ((NotCaptainMyFansBean) bean).captainFansCount;
        if (!TextUtils.isEmpty(((NotCaptainMyFansBean) bean).rightDesc)) {
            leftDescView.setText(((NotCaptainMyFansBean) bean).rightDesc);
            leftDescView.setVisibility(View.VISIBLE);
            arrowView.setVisibility(View.VISIBLE);
        } else {
            leftDescView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
        }
        // The left label is fixed at the start of the scale, and the right label shows
        // captainFansCount, the end of the scale.
        leftCountView.setText("0人");
        // The (int) cast truncates rather than rounds: 2 of 3 fans gives 0.666…, so progress is
        // 66.
        progressBar.setProgressWithText(((NotCaptainMyFansBean) bean).fansCountDesc, (int) (v * 100));
        rightCountView.setText(((NotCaptainMyFansBean) bean).captainFansCount + "人");
        // When inviteFans is null the button is hidden, but inviteButtonData keeps any value from
        // an earlier bind.
        if (((NotCaptainMyFansBean) bean).inviteFans != null) {
            this.inviteButtonData = ((NotCaptainMyFansBean) bean).inviteFans;
            inviteFansButton.bindData(((NotCaptainMyFansBean) bean).inviteFans);
            inviteFansButton.setVisibility(View.VISIBLE);
        } else {
            inviteFansButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected Object extractBean(Object data) {
        CaptainHomeBean captainHomeResponse = (CaptainHomeBean) data;
        if (captainHomeResponse != null) {
            return captainHomeResponse.captainBecomingArea;
        }
        return null;
    }
}
