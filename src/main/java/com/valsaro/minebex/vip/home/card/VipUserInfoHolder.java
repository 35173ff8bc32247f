/*
 * Shows the VIP user info card: an upgrade and expiry area, an animated total income figure, and a
 * row of account figures that each open their target on tap. createView inflates the layout and
 * keeps the containers and an UpgradeChannelBinder. bindData fills them from a VipUserInfoModel
 * and rebuilds the account rows on each bind. onScrolled checks whether this card is on screen and
 * tells the CardLifecycle passed to the constructor the opposite: onHide while the card shows,
 * onShow once it has left. The card's own onShow, onHide and reset start, pause and release the
 * upgrade countdown through the binder.
 */
package com.valsaro.minebex.vip.home.card;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.vip.R;
import com.valsaro.minebex.vip.util.VipTextUtils;
import com.valsaro.minebex.vip.home.dialog.CloseListener;
import com.valsaro.minebex.vip.home.dialog.ConfirmListener;
import com.valsaro.minebex.vip.home.dialog.VipExpiredDialog;
import com.valsaro.minebex.vip.home.model.VipAccountInfo;
import com.valsaro.minebex.vip.home.model.VipData;
import com.valsaro.minebex.vip.home.model.VipUserInfoModel;
import com.valsaro.minebex.vip.views.AutoRiseNumberTextView;

import java.util.List;

/**
 * 用户信息holder
 */
public final class VipUserInfoHolder extends BaseVipCard {
    /**
     * Clickable total-income area; its click listener is replaced on each bind.
     */
    private View detailContainer;
    private ViewGroup accountContainer;
    //用户升级及到期

    private RelativeLayout upgradeContainer;
    /**
     * Created in createView and shared by bindData, onShow, onHide and reset, which start, pause
     * and release its countdown.
     */
    private UpgradeChannelBinder upgradeHelper;

    //累计收益标题
    private TextView detailText;
    /**
     * Set in createView and used for inflating views, loading images, building dialogs and opening
     * targets.
     */
    Context context;
    //累计收益
    private AutoRiseNumberTextView totalIncomeView;
    /**
     * Receives onShow and onHide from onScrolled based on where this card sits; when it is null,
     * nothing is notified.
     */
    private CardLifecycle visibilityListener;

    public VipUserInfoHolder(CardLifecycle visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    //用于判断自身是否可见
    private Rect visibleRect = new Rect();

    @Override
    protected void bindData(Object data, List allData) {
        // The model must be a VipUserInfoModel with a non-null mVipTotalIncome; the account list
        // may be null.
        VipUserInfoModel model = (VipUserInfoModel) data;
        //升级及到期布局
        if (model.mUpgradeChannelNormal != null) {
            // The upgrade area, including the expiry row and the binder call, appears only when
            // normal upgrade channel data exists.
            upgradeContainer.setVisibility(View.VISIBLE);

            // Expiry views are looked up from cardView on every bind rather than cached in
            // createView.
            final LinearLayout expirationContainer = (LinearLayout) cardView.findViewById(R.id.vip_upgrade_expiration_container);
            if (model.mExpiration != null) {
                expirationContainer.setVisibility(View.VISIBLE);
                final TextView expiration = (TextView) cardView.findViewById(R.id.vip_upgrade_expiration_desc);
                ImageView icon = (ImageView) cardView.findViewById(R.id.vip_upgrade_expiration_icon);
                ViewUtils.setTextOrHideWithVisibility(expiration, model.mExpiration.mExpirationTime, View.GONE);
                if (!TextUtils.isEmpty(model.mExpiration.mExpirationIcon)) {
                    ImageLoader.with(context).load(model.mExpiration.mExpirationIcon).into(icon);
                    icon.setVisibility(View.VISIBLE);
                    icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VipTextUtils.openAd(context, model.mExpiration.mExpirationTarget);
                        }
                    });
                } else {
                    icon.setVisibility(View.GONE);
                    // Clearing the listener stops the icon from opening a target set by an earlier
                    // bind.
                    icon.setOnClickListener(null);
                }
                ViewBindHelper.setViewTag(icon, "到期提示");
            } else {
                expirationContainer.setVisibility(View.GONE);
            }
            upgradeHelper.bind(context, model.mUpgradeChannelNormal, cardView, true);
        } else {
            upgradeContainer.setVisibility(View.GONE);
        }


        //顶部累计收益数据
        boolean needAnim = model.mVipTotalIncome.mLastMoney != -1 && model.mVipTotalIncome.mLastMoney < model.mVipTotalIncome.mTotalIncome;
        // Animation runs only when a previous value exists (-1 means none) and is below the new
        // total. For example, last 100 and total 150 rise from 100 to 150; an equal or higher last
        // value passes false to startRise.
        totalIncomeView.setRange(model.mVipTotalIncome.mLastMoney, model.mVipTotalIncome.mTotalIncome);
        totalIncomeView.setNeedFormat(true);
        totalIncomeView.startRise(needAnim);

        detailText.setText(model.mVipTotalIncome.mTitle);

        detailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipTextUtils.openAd(context, model.mVipTotalIncome.mTarget);
            }
        });
        //账户信息行数据
        accountContainer.removeAllViews();
        // Rows were removed just above and are rebuilt from scratch, so rebinding does not
        // duplicate them.
        if (model.mVipAccountInfos != null) {
            for (int i = 0; i < model.mVipAccountInfos.size(); i++) {
                final VipAccountInfo info = model.mVipAccountInfos.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.vip_account_info_item_layout, accountContainer, false);
                AutoRiseNumberTextView textView = (AutoRiseNumberTextView) view.findViewById(R.id.tv_vip_account_num);
                TextView title = (TextView) view.findViewById(R.id.tv_vip_account_title);
                ImageView imageView = (ImageView) view.findViewById(R.id.vip_fans_rule);

                // Same rule as the total income: animate only from a known last value that is
                // smaller.
                boolean needAnim2 = info.mLastNum != -1 && info.mLastNum < info.mAmount;

                //设置数字
                if (info.mDivisor != 0) {
                    // With a divisor, both values go through formatRatio and are parsed back to
                    // float, so the view gets scaled decimal values for its range.
                    float last = Float.parseFloat(VipTextUtils.formatRatio(info.mLastNum, info.mDivisor));
                    float total = Float.parseFloat(VipTextUtils.formatRatio(info.mAmount, info.mDivisor));
                    textView.setRange(last, total);
                } else {
                    //整数显示
                    int last = info.mLastNum;
                    // With a zero divisor, the integer fields are set directly and valueType marks
                    // integer display instead of calling setRange.
                    textView.endValue = info.mAmount;
                    textView.valueType = "int";
                    textView.currentValue = last;
                }

                textView.startRise(needAnim2);

                //设置问号
                if (!TextUtils.isEmpty(info.mHint)) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The dialog is assembled by filling the builder's fields by hand;
                            // defaultTitle, defaultButtonText, iconUrl and hideIcon keep whatever
                            // values the Builder starts with.
                            VipExpiredDialog.Builder builder = new VipExpiredDialog.Builder(context);
                            builder.defaultMessage = info.mHint;
                            builder.clickListener = new VipExpiredDialog.OnDialogClickListener() {

                                @Override
                                public void onClick(View view) {
                                    //跳转
                                    VipTextUtils.openAd(context, info.mHintTarget);
                                }
                            };
                            builder.dialog = new VipExpiredDialog(builder.context, R.style.Dialog);
                            View dialogView = LayoutInflater.from(builder.context).inflate(R.layout.vip_over_time_attention_dialog_layout, null);
                            builder.dialog.addContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            builder.titleView = (TextView) dialogView.findViewById(R.id.tv_title);
                            builder.avatarView = (CircleImageView) dialogView.findViewById(R.id.iv_icon);
                            builder.messageView = (TextView) dialogView.findViewById(R.id.tv_tip);
                            builder.confirmButton = (TextView) dialogView.findViewById(R.id.tv_get_now);
                            builder.closeView = dialogView.findViewById(R.id.iv_close);
                            builder.titleView.setText(builder.defaultTitle);
                            builder.messageView.setText(builder.defaultMessage);
                            builder.confirmButton.setText(builder.defaultButtonText);
                            builder.confirmButton.setOnClickListener(new ConfirmListener(builder));
                            if (!TextUtils.isEmpty(builder.iconUrl)) {
                                ImageLoader.with(builder.context).load(builder.iconUrl).into(builder.avatarView);
                            }
                            //隐藏图标时提示文字不居中
                            if (builder.hideIcon) {
                                builder.avatarView.setVisibility(View.GONE);
                                builder.messageView.setGravity(Gravity.NO_GRAVITY);
                            } else {
                                builder.avatarView.setVisibility(View.VISIBLE);
                                builder.messageView.setGravity(Gravity.CENTER);
                            }
                            builder.closeView.setOnClickListener(new CloseListener(builder));
                            builder.dialog.setContentView(dialogView);
                            // The back key and taps outside the dialog do not dismiss it.
                            builder.dialog.setCancelable(false);
                            builder.dialog.setCanceledOnTouchOutside(false);
                            builder.dialog.show();
                        }
                    });
                } else {
                    imageView.setVisibility(View.GONE);
                }

                title.setText(info.mTitle);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VipTextUtils.openAd(context, info.mTarget);
                    }
                });
                accountContainer.addView(view);
                // Dividers go only between rows, so three rows get two dividers.
                if (i != model.mVipAccountInfos.size() - 1) {
                    View divider = LayoutInflater.from(context).inflate(R.layout.vip_account_info_item_divider, accountContainer, false);
                    accountContainer.addView(divider);
                }
                //按标题设置tag：本月销售  粉丝收益 待入账
                if (info.mTitle.contains("本月销售")) {
                    ViewBindHelper.setViewTag(view, "本月销售");
                } else if (info.mTitle.contains("粉丝收益")) {
                    ViewBindHelper.setViewTag(view, "粉丝收益");
                } else if (info.mTitle.contains("待入账")) {
                    ViewBindHelper.setViewTag(view, "待入账");
                }
            }
        }
        ViewBindHelper.setViewTag(detailContainer, "累计收益");
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        this.context = context;
        cardView = LayoutInflater.from(context).inflate(R.layout.vip_level_layout, parent, false);
        //升级及到期
        upgradeHelper = new UpgradeChannelBinder();
        //累计收益部分
        detailContainer = cardView.findViewById(R.id.ll_vip_detail_container);
        totalIncomeView = (AutoRiseNumberTextView) cardView.findViewById(R.id.tv_price);
        detailText = (TextView) cardView.findViewById(R.id.tv_detail_text);
        //下部分账户数据
        accountContainer = (ViewGroup) cardView.findViewById(R.id.ll_vip_account_container);
        //vip 升级到期
        upgradeContainer = (RelativeLayout) cardView.findViewById(R.id.vip_upgrade_container);
        return cardView;
    }

    @Override
    public void bind(VipData vipData) {
        showItem(vipData.mVipUserInfoModel);
    }

    @Override
    public void reset() {
        // The base reset runs first, then the binder's countdown is released.
        super.reset();
        if (upgradeHelper != null) {
            upgradeHelper.releaseCountdown();
        }
    }


    @Override
    public void onScrolled(RecyclerView recyclerView) {
        //第一个可见元素的位置
        int itemNum = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // Nothing is reported while the card is hidden or not yet created.
        if (cardView == null || cardView.getVisibility() != View.VISIBLE) {
            return;
        }
        // A first position of 0 or below, including -1 when nothing is visible, means the top of
        // the list may still show this card, so its on-screen rectangle decides.
        if (itemNum <= 0) {
            // Example: a card partly on screen returns true and the listener gets onHide; a card
            // scrolled fully off returns false and the listener gets onShow.
            boolean isVisible = cardView.getGlobalVisibleRect(visibleRect);
            if (isVisible) {
                if (visibilityListener != null) {
                    visibilityListener.onHide();
                }
            } else {
                if (visibilityListener != null) {
                    visibilityListener.onShow();
                }
            }
        } else {
            // Any later first position means the card has been scrolled past, so onShow is sent
            // without measuring.
            if (visibilityListener != null) {
                visibilityListener.onShow();
            }
        }


    }

    @Override
    public void onHide() {
        //取消到期提示或者到期提示的倒计时
        if (upgradeHelper != null) {
            // Pauses rather than releases, so onShow can resume the countdown.
            upgradeHelper.pauseCountdown();
        }
    }

    @Override
    public void onShow() {
        if (upgradeHelper != null) {
            upgradeHelper.startCountdown();
        }
    }

    /**
     * No scroll-state handling here; visibility is tracked in onScrolled.
     */
    @Override
    public void onScrollStateChanged(int newState) {

    }
}
