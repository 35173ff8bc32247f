/*
 * Binds the invite-progress section of the captain home screen. It has a clickable title row with
 * a fan count and avatars, a progress bar between minimum and maximum labels, an invite-fans
 * button that dispatches a share, and a one-tap upgrade block that opens a target. extractBean
 * takes the progress bean from the home bean, initViews looks up every view once, and bindData
 * shows or hides each block depending on whether its part of the bean is present. A block that is
 * hidden or has no target gets a null click listener, so a rebind with less data keeps no click
 * from an earlier bean. Click handlers read the bean field at tap time.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bizview.view.HorizontalAvatarsView;
import com.valsaro.minebex.bizview.view.RoundAngleFrameLayout;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.CaptainBecomeProgressBean;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.CaptainShareAware;
import com.valsaro.minebex.captain.share.CaptainShareHandler;
import com.valsaro.minebex.captain.views.InviteFansButton;
import com.valsaro.minebex.captain.views.ProgressSeekBar;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请粉丝进度
 * 一键升级VIP入口
 */
public class CaptainBecomeProgressCell extends BaseCell implements CaptainShareAware {

    private TextView titleView;

    private TextView fansCountView;

    private RelativeLayout titleContainer;

    private HorizontalAvatarsView avatarsView;
    private ImageView arrowView;
    private LinearLayout progressContainer;
    private TextView leftCountView;
    private ProgressSeekBar progressBar;
    private TextView rightCountView;

    private InviteFansButton inviteButton;

    private RoundAngleFrameLayout quickUpgradeLayout;
    private TextView quickUpgradeDescView;
    private TextView quickUpgradeButtonView;

    /**
     * Stays null until bindShareInfo is called; while it is null the invite click returns early.
     */
    private CaptainShareHandler shareHelper;

    @Keep
    public CaptainBecomeProgressCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public final void bindShareInfo(CaptainShareHandler handler) {
        this.shareHelper = handler;
    }

    @Override
    protected final Object extractBean(Object data) {
        CaptainHomeBean captainHomeBean = (CaptainHomeBean) data;
        if (captainHomeBean != null) {
            // A null home bean yields a null cell bean instead of failing on the field read.
            return captainHomeBean.mCaptainBecomeProgressBean;
        }
        return null;
    }

    @Override
    protected final void initViews(Context context) {
        titleContainer = (RelativeLayout) findView(R.id.title_container);
        titleView = (TextView) findView(R.id.title);
        fansCountView = (TextView) findView(R.id.fans_count);
        avatarsView = (HorizontalAvatarsView) findView(R.id.hav_fens_avatars);
        arrowView = (ImageView) findView(R.id.iv_arrow);

        progressContainer = (LinearLayout) findView(R.id.progress_container);
        leftCountView = (TextView) findView(R.id.tv_left_count);
        progressBar = (ProgressSeekBar) findView(R.id.psb_people_count);
        rightCountView = (TextView) findView(R.id.tv_right_count);

        inviteButton = (InviteFansButton) findView(R.id.invite_fans_btn);

        quickUpgradeLayout = (RoundAngleFrameLayout) findView(R.id.quick_upgrade);
        quickUpgradeDescView = (TextView) findView(R.id.quick_upgrade_desc);
        quickUpgradeButtonView = (TextView) findView(R.id.quick_upgrade_button_text);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.captain_home_cell_captain_become_progress;
    }

    @Override
    protected final void bindData() {

        // With no target the title row gets no click handler. Otherwise a tap wraps the target in
        // an Ads object and routes it through AdRouter.
        if (TextUtils.isEmpty(((CaptainBecomeProgressBean) bean).target)) {
            titleContainer.setOnClickListener(null);
        } else {
            titleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Ads ads = new Ads();
                    ads.target = ((CaptainBecomeProgressBean) bean).target;
                    AdRouter.openAd(ads, context);
                }
            });
        }
        ViewUtils.setTextOrHideWithVisibility(titleView, ((CaptainBecomeProgressBean) bean).title, View.GONE);

        ViewUtils.setTextOrHideWithVisibility(fansCountView, ((CaptainBecomeProgressBean) bean).fansCount, View.GONE);

        // The avatars and the arrow beside them are shown or hidden together, and hidden for a
        // null or empty icon list.
        if (((CaptainBecomeProgressBean) bean).fansIcons == null || ((CaptainBecomeProgressBean) bean).fansIcons.isEmpty()) {
            avatarsView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            avatarsView.setVisibility(View.VISIBLE);
            avatarsView.setCircleImg(((CaptainBecomeProgressBean) bean).fansIcons);
        }

        // A null inviteProgress hides the whole row, including the min and max labels and the bar.
        // Otherwise the bar gets the current count text and the fill percentage.
        if (((CaptainBecomeProgressBean) bean).inviteProgress == null) {
            progressContainer.setVisibility(View.GONE);
        } else {
            progressContainer.setVisibility(View.VISIBLE);
            ViewUtils.setTextOrHideWithVisibility(leftCountView, ((CaptainBecomeProgressBean) bean).inviteProgress.minNum, View.GONE);
            ViewUtils.setTextOrHideWithVisibility(rightCountView, ((CaptainBecomeProgressBean) bean).inviteProgress.maxNum, View.GONE);
            progressBar.setProgressWithText(((CaptainBecomeProgressBean) bean).inviteProgress.realNumText,
                    ((CaptainBecomeProgressBean) bean).inviteProgress.barPercent);
        }

        // Without inviteFans the button is hidden and its listener cleared. With it, the button
        // gets the go icon, its data and a share click.
        if (((CaptainBecomeProgressBean) bean).inviteFans == null) {
            inviteButton.setVisibility(View.GONE);
            inviteButton.setOnClickListener(null);
        } else {
            inviteButton.setVisibility(View.VISIBLE);
            inviteButton.setRightIcon(R.drawable.captain_ic_go);
            inviteButton.bindData(((CaptainBecomeProgressBean) bean).inviteFans);
            inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InviteFansButton.InviteButtonData data = ((CaptainBecomeProgressBean) bean).inviteFans;
                    // Reads inviteFans again at tap time, so if the bean was rebound without it
                    // the click does nothing.
                    if (shareHelper == null || data == null) {
                        return;
                    }
                    // 设置自定义埋点数据
                    Map<String, Object> analyseData = new HashMap<>();
                    analyseData.put("e_name", "团长模式_团长tab_邀请更多粉丝区块_分享_点击");
                    shareHelper.setShareParams(analyseData);
                    // The event name set just before goes with this share; the second argument is
                    // an empty string.
                    shareHelper.dispatch(data.adsButtonType, "", data.shareType);
                }
            });
            ViewBindHelper.setViewTag(inviteButton, "邀请更多粉丝区块");
        }

        // The upgrade block stays visible when quickUpgrade exists but has no target; it is then
        // not clickable, and it is tagged only when it is clickable.
        if (((CaptainBecomeProgressBean) bean).quickUpgrade == null) {
            quickUpgradeLayout.setVisibility(View.GONE);
            quickUpgradeLayout.setOnClickListener(null);
        } else {
            quickUpgradeLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(((CaptainBecomeProgressBean) bean).quickUpgrade.target)) {
                quickUpgradeLayout.setOnClickListener(null);
            } else {
                quickUpgradeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ads ads = new Ads();
                        ads.target = ((CaptainBecomeProgressBean) bean).quickUpgrade.target;
                        AdRouter.openAd(ads, context);
                    }
                });
                ViewBindHelper.setViewTag(quickUpgradeLayout, "一键升级VIP");
            }

            ViewUtils.setTextOrHideWithVisibility(quickUpgradeDescView, ((CaptainBecomeProgressBean) bean).quickUpgrade.desc, View.GONE);
            ViewUtils.setTextOrHideWithVisibility(quickUpgradeButtonView, ((CaptainBecomeProgressBean) bean).quickUpgrade.buttonText, View.GONE);
        }

    }


}
