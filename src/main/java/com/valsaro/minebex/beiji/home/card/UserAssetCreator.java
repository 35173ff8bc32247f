/*
 * Fills the user asset card from mUserAsset: an optional rotating strip of atmosphere texts, then
 * either a logged-out prompt or the logged-in total, per-asset rows and a bottom withdraw tip.
 * bindData handles these sections in that order. The logged-out branch returns early, so the later
 * sections are skipped and keep whatever an earlier bind set. Click listeners are anonymous
 * classes that read the data field when clicked, so they always act on the most recently bound
 * model rather than the one current at binding time.
 */
package com.valsaro.minebex.beiji.home.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.common.format.LoginGuard;
import com.valsaro.minebex.beiji.common.view.AutoRiseNumberTextView;
import com.valsaro.minebex.beiji.common.view.MarqueeFlipperView;
import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;
import com.valsaro.minebex.dialog.CommonAlertDialog;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;

/**
 * 资产信息创建器
 *
 */
public final class UserAssetCreator extends HomeItemCreator<BeiJiHomeModel.UserAssetBean, BeiJiHomeModel> {

    /**
     * Passed to the flipper as its interval between texts.
     */
    private static int flipInterval = 3000;

    /**
     * Divides stored amounts into the animated counter's units, matching formatCentsAsYuan: a
     * start of 1250 and an end of 1999 animate from 12.5 to 19.99.
     */
    private static float amountScale = 100f;

    // 登录容器
    private RelativeLayout loginStatusContainer;

    private RelativeLayout unloginStatusContainer;

    private MarqueeFlipperView atmosphereFlipper;

    private ImageView atmosphereIcon;

    private TextView totalAssetText;

    private ImageView totalAssetIcon;

    private AutoRiseNumberTextView totalAssetNumber;

    private LinearLayout assetInfoContainer;

    private TextView unloginTip;

    private TextView unloginButton;

    private RelativeLayout assetBottomTipContainer;

    private TextView assetBottomTipText;

    private TextView assetBottomButtonText;

    /**
     * Reused across binds; cleared before each rebuild so texts from earlier binds do not pile up.
     */
    private List<View> atmosphereViews = new ArrayList<>();

    public UserAssetCreator(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    BeiJiHomeModel.UserAssetBean selectData(BeiJiHomeModel bean) {
        return bean.mUserAsset;
    }

    @Override
    int getLayoutId() {
        return R.layout.beiji_home_user_asset_creator;
    }

    /**
     * Runs from the base constructor, before this class's field initializers, so it only looks
     * views up and stores them.
     */
    @Override
    void initViews() {
        loginStatusContainer = findView(R.id.login_status_container);
        unloginStatusContainer = findView(R.id.unlogin_status_container);
        atmosphereIcon = findView(R.id.atmosphere_icon);
        atmosphereFlipper = findView(R.id.atmosphere_flipper);
        totalAssetText = findView(R.id.total_asset_text);
        totalAssetIcon = findView(R.id.total_asset_icon);
        totalAssetNumber = findView(R.id.total_asset_number);
        assetInfoContainer = findView(R.id.asset_info_container);
        unloginTip = findView(R.id.unlogin_tip);
        unloginButton = findView(R.id.unlogin_button);
        assetBottomTipContainer = findView(R.id.asset_bottom_tip_container);
        assetBottomTipText = findView(R.id.asset_bottom_tip_text);
        assetBottomButtonText = findView(R.id.asset_bottom_button_text);
    }

    @Override
    void bindData() {
        // 展示氛围数据
        if (data.mAtmosphereBean != null) {
            // The icon shows whenever the atmosphere bean exists; the flipper is hidden again
            // below if there are no texts.
            atmosphereIcon.setVisibility(View.VISIBLE);
            atmosphereFlipper.setVisibility(View.VISIBLE);

            ImageLoader.with(context).load(data.mAtmosphereBean.mIcon).into(atmosphereIcon);

            if (data.mAtmosphereBean.mDatas != null && !data.mAtmosphereBean.mDatas.isEmpty()) {
                atmosphereFlipper.setVisibility(View.VISIBLE);
                atmosphereViews.clear();
                // Both the cached list and the flipper's children are reset so the flipper shows
                // only this bind's texts.
                atmosphereFlipper.removeAllViews();
                for (String atmosphere : data.mAtmosphereBean.mDatas) {
                    // Null or empty strings get no view, so the flipper can end up with fewer
                    // items than mDatas.
                    if (!TextUtils.isEmpty(atmosphere)) {
                        View atmosphereView = LayoutInflater.from(context).inflate(R.layout.beiji_home_atmosphere_item, atmosphereFlipper, false);
                        ((TextView) atmosphereView.findViewById(R.id.atmosphere_text)).setText(atmosphere);
                        atmosphereViews.add(atmosphereView);
                    }
                }

                // If every text was blank, the flipper keeps no children and no views are set.
                if (!atmosphereViews.isEmpty()) {
                    atmosphereFlipper.setViews(atmosphereViews);
                    atmosphereFlipper.setInAnimation(atmosphereFlipper.getContext(), R.anim.beiji_up_in);
                    atmosphereFlipper.setOutAnimation(atmosphereFlipper.getContext(), R.anim.beiji_up_out);
                    atmosphereFlipper.setFlipInterval(flipInterval);

                    // Flipping starts only with at least two items and when not already running,
                    // so rebinding does not restart it; with a single item any running flip is
                    // stopped.
                    if (atmosphereViews.size() > 1) {
                        if (!atmosphereFlipper.isFlipping() && atmosphereFlipper.getChildCount() > 1) {
                            atmosphereFlipper.startFlipping();
                        }
                    } else {
                        if (atmosphereFlipper.isFlipping()) {
                            atmosphereFlipper.stopFlipping();
                        }
                    }
                }
            } else {
                atmosphereFlipper.setVisibility(View.GONE);
            }
        } else {
            atmosphereIcon.setVisibility(View.GONE);
            atmosphereFlipper.setVisibility(View.GONE);
        }

        // 未登录态
        if (data.mUnloginStatusBean != null) {
            loginStatusContainer.setVisibility(View.GONE);

            unloginStatusContainer.setVisibility(View.VISIBLE);
            unloginTip.setText(data.mUnloginStatusBean.mUnloginTip);
            unloginButton.setText(data.mUnloginStatusBean.mUnloginButtonText);
            unloginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the card's context to be an Activity.
                    LoginGuard.interceptIfNotLogin((Activity) context);
                }
            });
            // Leaves the total, asset rows and bottom tip as they were.
            return;
        }

        // 登录态
        loginStatusContainer.setVisibility(View.VISIBLE);
        unloginStatusContainer.setVisibility(View.GONE);

        // 总资产
        if (data.mTotalAsset != null) {
            totalAssetText.setText(data.mTotalAsset.mText);
            // No question icon URL means no icon and no explanation dialog.
            if (TextUtils.isEmpty(data.mTotalAsset.mQuestionIcon)) {
                totalAssetIcon.setVisibility(View.GONE);
            } else {
                totalAssetIcon.setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(data.mTotalAsset.mQuestionIcon).into(totalAssetIcon);
                totalAssetIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog shows the total's question title and message with one fixed
                        // acknowledge button.
                        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(context)
                                .setMessage(data.mTotalAsset.mQuestionMessage);
                        builder.title = data.mTotalAsset.mQuestionTitle;
                        builder.leftText = "我知道了";
                        builder.leftBackgroundRes = R.drawable.beiji_button_solid_bg;
                        builder.leftTextColorRes = R.color.white;
                        builder.create().show();
                    }
                });
            }

            // Without a start value the amount is shown formatted at once; with one, the number
            // view animates from start to end.
            if (data.mTotalAsset.mStartNum == null) {
                totalAssetNumber.setText(AppUtils3.formatCentsAsYuan(data.mTotalAsset.mNum));
            } else {
                float startCounter = data.mTotalAsset.mStartNum / amountScale;
                float endCounter = data.mTotalAsset.mNum / amountScale;
                totalAssetNumber.setRange(startCounter, endCounter);
                totalAssetNumber.startAnimation(true);
            }

            // The click route and automation tag are attached only when a target is present.
            if (!TextUtils.isEmpty(data.mTotalAsset.mTarget)) {
                totalAssetNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HBRouter.open(context, data.mTotalAsset.mTarget);
                    }
                });
                ViewBindHelper.setViewTag(totalAssetNumber, "累计红包收益");
            }
        }

        // 可用余额等资产
        if (data.mAssetInfos != null) {
            // Rows are rebuilt from scratch each bind, so the container always matches the current
            // list.
            assetInfoContainer.removeAllViews();
            int size = data.mAssetInfos.size();
            for (int i = 0; i < size; i++) {
                // Final so the click listener below keeps this row's bean.
                final BeiJiHomeModel.UserAssetBean.AssetInfosBean assetInfosBean = data.mAssetInfos.get(i);
                View assetInfoItem = LayoutInflater.from(context).inflate(R.layout.beiji_home_asset_info_item, assetInfoContainer, false);
                TextView title = assetInfoItem.findViewById(R.id.asset_info_title);
                AutoRiseNumberTextView number = assetInfoItem.findViewById(R.id.asset_info_number);
                View divider = assetInfoItem.findViewById(R.id.asset_info_divider);
                title.setText(assetInfosBean.mText);

                if (assetInfosBean.mStartNum == null) {
                    number.setText(AppUtils3.formatCentsAsYuan(assetInfosBean.mNum));
                } else {
                    float startCounter = assetInfosBean.mStartNum / amountScale;
                    float endCounter = assetInfosBean.mNum / amountScale;
                    number.setRange(startCounter, endCounter);
                    number.startAnimation(true);
                }

                // The last row hides its divider; a one-item list shows none.
                if (i == size - 1) {
                    divider.setVisibility(View.GONE);
                }

                assetInfoItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HBRouter.open(context, assetInfosBean.mTarget);
                    }
                });

                assetInfoContainer.addView(assetInfoItem);
                // Rows 0 and 1 get their own tags and every later row shares the third.
                ViewBindHelper.setViewTag(assetInfoItem, i == 0 ? "余额" : i == 1 ? "待提现" : "提现中");
            }
        }

        // 底部提示
        if (data.mBottomTipBean != null) {
            assetBottomTipContainer.setVisibility(View.VISIBLE);
            assetBottomTipText.setText(data.mBottomTipBean.mText);
            assetBottomButtonText.setText(data.mBottomTipBean.mButtonText);
            if (data.mWithdraw != null) {
                assetBottomTipContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(context)
                                .setMessage(data.mWithdraw.mTip);
                        builder.title = data.mWithdraw.mTitle;
                        builder.leftText = data.mWithdraw.mButton;
                        builder.imageUrl = data.mWithdraw.contentImgUrl;
                        builder.leftBackgroundRes = R.drawable.beiji_button_solid_bg;
                        builder.leftTextColorRes = R.color.white;
                        builder.leftListener = new CommonAlertDialog.OnButtonClickListener() {
                            @Override
                            public void onClick(Dialog dialog, int which) {
                                // The dialog's button routes only when the withdraw target is
                                // non-empty; otherwise it does nothing.
                                if (!TextUtils.isEmpty(data.mWithdraw.mTarget)) {
                                    HBRouter.open(context, data.mWithdraw.mTarget);
                                }
                            }
                        };
                        builder.create().show();
                    }
                });
                ViewBindHelper.setViewTag(assetBottomTipContainer, "去提现");
            }

        } else {
            assetBottomTipContainer.setVisibility(View.GONE);
            // Clearing the listener keeps the hidden container from acting on a stale withdraw
            // model.
            assetBottomTipContainer.setOnClickListener(null);
        }
    }
}
