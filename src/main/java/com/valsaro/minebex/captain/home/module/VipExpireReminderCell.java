/*
 * Renders the renewal reminder block: a progress bar with a tip that opens a pop-up template, a
 * VIP icon and title, a renew button that opens a URL, and a config tip that an arrow expands or
 * collapses with a height animation. bindData logs an exposure event, fills every view from
 * vipExpireReminderBean, then posts a measurement of the tip container. The measured height, the
 * expanded flag and firstBind are shared by bindData, the arrow listener and the animation
 * callbacks. The toggle therefore relies on bindData having run and on its posted measurement
 * having completed.
 */
package com.valsaro.minebex.captain.home.module;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.VipExpireReminderBean;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PrivacyPolicyUtils;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.AdvancedTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 续费提醒区块
 */
public class VipExpireReminderCell extends BaseCell<CaptainHomeBean, VipExpireReminderBean> {
    private ProgressBar upgradeProgress;
    //进度文案
    private TextView tipsText;
    //vip图标
    private ImageView vipIcon;
    //标题
    private TextView titleText;
    //展开收起
    private ImageView expandArrow;
    //立即续费按钮
    private AdvancedTextView inviteButton;
    //配置提示
    LinearLayout configTipContainer;
    private View dottedLine;
    private TextView configTipText;
    /*是否展开*/
    boolean expanded;
    /*是否第一次绑定*/
    private boolean firstBind = true;
    /*展开的高度*/
    private int expandedHeight = 0;

    @Override
    protected VipExpireReminderBean extractBean(CaptainHomeBean data) {
        // Reads the field directly, so data must be non-null.
        return data.vipExpireReminderBean;
    }

    @Keep
    public VipExpireReminderCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected void initViews(Context context) {
        upgradeProgress = findView(R.id.vip_upgrade_progress);
        tipsText = findView(R.id.tv_tips_text);
        vipIcon = findView(R.id.iv_vip_icon);
        titleText = findView(R.id.tv_title);
        expandArrow = findView(R.id.iv_arrow);
        inviteButton = findView(R.id.atv_invite);
        configTipContainer = findView(R.id.ll_ctf_tips);
        dottedLine = findView(R.id.dotted_line);
        configTipText = findView(R.id.tv_cfg_tips);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.captain_home_cell_vip_expire_reminder;
    }

    @Override
    protected void bindData() {
        Map<String, Object> target_show_param = new HashMap<>();
        // The event fires on every bind, not only the first, so repeated setData calls are tracked
        // as repeated exposures.
        target_show_param.put("e_name", " VIPtab_续费提醒区块_曝光");
        EventTracker.getInstance().track("target_show", target_show_param);
        //进度条
        upgradeProgress.setMax(bean.totalNum);
        upgradeProgress.setProgress(bean.currentNum);

        //进度文案
        ViewUtils.setTextOrHideWithVisibility(tipsText, bean.tipText, View.GONE);
        if (bean.tipTextTarget != null) {
            tipsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the pop-up arguments: the template name and its data serialized to
                    // JSON, opened through the router with a pop animation.
                    Bundle bundle = new Bundle();
                    bundle.putString("animate", "pop");
                    bundle.putString("template_name", bean.tipTextTarget.templateName);
                    bundle.putString("data", GsonUtils.toJson3(bean.tipTextTarget.templateData));
                    bundle.putInt("dismiss_when_back_clicked", 0); //点击后退按钮是否关闭弹出的感叹号
                    HBRouter.open(context, "minebex://bb/autumn/popview", bundle);
                }
            });
            ViewBindHelper.setViewTag(tipsText, "感叹号");
        } else {
            tipsText.setOnClickListener(null);
        }

        //vip图标和标题
        if (bean.img != null && bean.img.isLegal()) {
            vipIcon.setVisibility(View.VISIBLE);
            // The cast requires the icon's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vipIcon.getLayoutParams();
            // Height is fixed at 18dp and width follows the image's aspect ratio. The double cast
            // keeps the fraction until the final truncation: a 60x20 image at a height of 54px
            // gives 60*54/20 = 162px.
            layoutParams.height = AppUtils3.dpToPx(18.0f);
            layoutParams.width = (int) ((double) bean.img.width * layoutParams.height / bean.img.height);
            vipIcon.setLayoutParams(layoutParams);
            ImageLoader.with(context).load(bean.img.url).into(vipIcon);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        ViewUtils.setTextOrHideWithVisibility(titleText, bean.title, View.GONE);

        //是否展开的箭头 btnArrowFlag false 不展开
        if (!bean.btnArrowFlag) {
            expandArrow.setVisibility(View.GONE);
        } else {
            // firstBind makes the initial expanded state come from configTip only once. Later
            // binds keep whatever state the user toggled to.
            if (firstBind) {
                firstBind = false;//是否第一次绑定
                expanded = !TextUtils.isEmpty(bean.configTip); // 若bean.configTip不为空则expanded为true
            }
            expandArrow.setVisibility(View.VISIBLE);
            expandArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collapse shrinks the container from the measured height to 0, and only when
                    // the animation ends does it hide the container and clear expanded. Meanwhile
                    // the arrow turns from 0 to 180 degrees over the same 500 ms.
                    if (expanded) { //收起
                        ValueAnimator animator = ValueAnimator.ofInt(expandedHeight, 0);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                configTipContainer.clearAnimation();
                                configTipContainer.setVisibility(View.GONE);
                                expanded = false;
                            }
                        });

                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                // Writing the animated value into the existing layout params and
                                // requesting layout is what changes the height on each frame.
                                Integer value = (Integer) valueAnimator.getAnimatedValue();
                                ViewGroup.LayoutParams layoutParams = configTipContainer.getLayoutParams();
                                layoutParams.height = value.intValue();
                                configTipContainer.requestLayout();
                            }
                        });
                        animator.setDuration(500);
                        animator.start();

                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(expandArrow, "rotation", 0f, 180f);
                        animator1.setDuration(500);
                        animator1.start();

                    } else { //展开
                        // Expand makes the container visible and sets expanded as the animation
                        // starts, so the container is shown while it grows from 0 to
                        // expandedHeight. The arrow turns back from 180 to 0 degrees.
                        ValueAnimator animator = ValueAnimator.ofInt(0, expandedHeight);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                super.onAnimationStart(animator);
                                configTipContainer.clearAnimation();
                                configTipContainer.setVisibility(View.VISIBLE);
                                expanded = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                Integer value = (Integer) valueAnimator.getAnimatedValue();
                                ViewGroup.LayoutParams layoutParams = configTipContainer.getLayoutParams();
                                layoutParams.height = value.intValue();
                                configTipContainer.requestLayout();
                            }
                        });
                        animator.setDuration(500);
                        animator.start();

                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(expandArrow, "rotation", 180f, 0f);
                        animator1.setDuration(500);
                        animator1.start();
                    }
                }
            });
        }
        //立即续费
        ViewBindHelper.setViewTag(inviteButton, "续费提醒区块_立即续费按钮");
        // A missing button text hides the button and drops its click listener.
        if (TextUtils.isEmpty(bean.btnText)) {
            inviteButton.setVisibility(View.GONE);
            inviteButton.setOnClickListener(null);
        } else {
            inviteButton.setVisibility(View.VISIBLE);
            inviteButton.setText(bean.btnText);
            inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrivacyPolicyUtils.openUrl(context, bean.targetUrl);
                }
            });
        }
        // Clears any view Animation attached to the tip views before their visibility is reset for
        // this bind.
        configTipContainer.clearAnimation();
        configTipText.clearAnimation();
        // Visibility here follows configTip alone, whatever the expanded flag holds.
        if (TextUtils.isEmpty(bean.configTip)) {
            configTipContainer.setVisibility(View.GONE);
        } else {
            configTipContainer.setVisibility(View.VISIBLE);
        }
        ViewUtils.setTextOrHideWithVisibility(configTipText, bean.configTip, View.GONE);

        //计算高度
        configTipContainer.post(new Runnable() { //configTipContainer宽度确定以后回调run
            @Override
            public void run() {
                // Measures at the exact current width with an unspecified height to get the full
                // content height, even while the container is collapsed to 0.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(configTipContainer.getWidth(), View.MeasureSpec.EXACTLY);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                configTipContainer.measure(widthSpec, heightSpec);
                expandedHeight = configTipContainer.getMeasuredHeight();
            }
        });
    }
}
