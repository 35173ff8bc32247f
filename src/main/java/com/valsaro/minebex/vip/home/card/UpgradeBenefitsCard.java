/*
 * Builds the non-VIP upgrade card from VipData.mUpgradeBenefitsCardModel. The card has a row of
 * benefit items, a rotating feed of member activity entries, and the renewal channel that
 * UpgradeChannelBinder fills. bind goes through showItem, so reset runs before every bind and
 * stops the feed and the countdown before bindData rebuilds everything. onScrolled reports the
 * card's screen position to the CardLifecycle given to the constructor, while the card's own
 * onShow and onHide drive the countdown through the binder.
 */
package com.valsaro.minebex.vip.home.card;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.vip.R;
import com.valsaro.minebex.vip.util.VipTextUtils;
import com.valsaro.minebex.vip.home.model.UpgradeBenefitsCardModel;
import com.valsaro.minebex.vip.home.model.VipData;
import com.valsaro.minebex.vip.views.MarqueeFlipperView;
import com.valsaro.minebex.vip.views.VipAvatarView;

import java.util.ArrayList;
import java.util.List;

public final class UpgradeBenefitsCard extends BaseVipCard<UpgradeBenefitsCardModel> {

    /**
     * Reused across binds. It is cleared before each rebuild and handed to the flipper as its
     * pages.
     */
    private List<View> atmosphereViews = new ArrayList<>();//活动信息列表
    /**
     * May be null; onScrolled checks it before each call.
     */
    private CardLifecycle callbacks;
    private Context context;//上下文
    private MarqueeFlipperView atmosphereFlipper;//会员动态轮播
    /**
     * Reused output for getGlobalVisibleRect in onScrolled; only the call's boolean result is
     * read.
     */
    private Rect visibleRect = new Rect();
    /**
     * Null until createView, so reset, onShow and onHide check it first.
     */
    private UpgradeChannelBinder channelBinder;//立即续费布局

    public UpgradeBenefitsCard(CardLifecycle callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        this.context = context;
        cardView = LayoutInflater.from(context).inflate(R.layout.vip_not_vip_upgrade_benefits_card_layout, parent, false);
        channelBinder = new UpgradeChannelBinder();

        return cardView;
    }

    @Override
    public void bind(VipData data) {
        showItem(data.mUpgradeBenefitsCardModel);
    }

    @Override
    protected void bindData(@Nullable UpgradeBenefitsCardModel model, @Nullable List objList) {

        Context context = this.context;
        //绑定会员权益模块
        LinearLayout vipAccountContainer = cardView.findViewById(R.id.ll_vip_account_container);

        // A null or empty benefit list hides the container. Otherwise the container is cleared and
        // refilled, so rebinding never appends a second set of items.
        if (model.mBenefits == null || model.mBenefits.size() == 0) {
            vipAccountContainer.setVisibility(View.GONE);
        } else {
            vipAccountContainer.setVisibility(View.VISIBLE);
            vipAccountContainer.removeAllViews();
            for (final UpgradeBenefitsCardModel.BenefitsBean bean : model.mBenefits) {
                View view = LayoutInflater.from(context).inflate(R.layout.vip_not_vip_benefits_item,
                        vipAccountContainer, false);
                ImageView ivAccountIcon = view.findViewById(R.id.benefits_icon);
                TextView tvSub = view.findViewById(R.id.benefits_text);
                ImageLoader.with(context).load(bean.mIcon).into(ivAccountIcon);
                tvSub.setText(bean.mTitle);
                // Each item captures its own bean, so a tap opens that benefit's target.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        VipTextUtils.openAd(context, bean.mTarget);
                    }
                });
                vipAccountContainer.addView(view);
                ViewBindHelper.setViewTag(view, "VIP权益");
            }
        }

        Context context1 = this.context;
        //活动快讯
        atmosphereFlipper = cardView.findViewById(R.id.vip_atmosphere);
        if (model.mAtmosphere == null || model.mAtmosphere.size() == 0) {
            atmosphereFlipper.setVisibility(View.GONE);
        } else {
            atmosphereFlipper.setVisibility(View.VISIBLE);
            // Both the page list and the flipper's children are cleared, so pages from the
            // previous model do not remain.
            atmosphereViews.clear();
            atmosphereFlipper.removeAllViews();
            for (UpgradeBenefitsCardModel.AtmosphereBean bean : model.mAtmosphere) {
                View view = LayoutInflater.from(context1).inflate(R.layout.vip_atmosphere_item_layout, atmosphereFlipper, false);
                TextView tvDesc = view.findViewById(R.id.tv_desc);
                VipAvatarView avatarView = view.findViewById(R.id.avatar_view);
                List<String> avatars = bean.mAvatars;
                if (avatars == null || avatars.isEmpty()) {
                    avatarView.setVisibility(View.GONE);
                } else {
                    avatarView.setVisibility(View.VISIBLE);
                    // Avatar slots are filled from the last one backward: avatar i goes into slot
                    // maxAvatarNum - 1 - i. With 3 slots and 2 URLs, URL 0 lands in slot 2 and URL
                    // 1 in slot 1, while slot 0 is hidden. URLs beyond the slot count are ignored.
                    for (int i = 0; i < avatarView.maxAvatarNum; i++) {
                        if (avatars.size() > i) {
                            CircleImageView avatar = avatarView.getAvatarView(avatarView.maxAvatarNum - i - 1);
                            avatar.setVisibility(View.VISIBLE);
                            ImageRequest request = ImageLoader.with(avatarView.getContext());
                            request.imageType = 0;
                            request.placeholderRes = DefaultImageRes.loadingAvatarRes;
                            request.errorRes = DefaultImageRes.defaultBoyAvatarRes;
                            request.load(avatars.get(i)).into(avatar);
                        } else {
                            avatarView.getAvatarView(avatarView.maxAvatarNum - i - 1).setVisibility(View.GONE);
                        }
                    }
                }
                if (!TextUtils.isEmpty(bean.mDesc)) {
                    tvDesc.setText(bean.mDesc);
                }
                atmosphereViews.add(view);
            }
            if (!atmosphereViews.isEmpty()) {
                //设置Views
                atmosphereFlipper.setViews(atmosphereViews);
                // 设置动画
                atmosphereFlipper.setInAnimation(atmosphereFlipper.context, R.anim.up_in);
                // 设置动画
                atmosphereFlipper.setOutAnimation(atmosphereFlipper.context, R.anim.up_out);
                // 设置轮播时间
                atmosphereFlipper.setFlipInterval(5000);
                //设置轮播
                if (model.mAtmosphere.size() > 1) {
                    if (!atmosphereFlipper.isFlipping() && atmosphereFlipper.getChildCount() > 1) {
                        atmosphereFlipper.startFlipping();
                    }
                } else {
                    atmosphereFlipper.stopFlipIfRunning();
                }
            }
        }

        // isMaxLevel is false here, so the binder uses its non-VIP tag. A null channel hides both
        // channel containers.
        channelBinder.bind(this.context, model.mUpgradeChannelNormal, cardView, false);
    }


    /**
     * Runs before every bind through showItem, also when the model is null. It stops the feed and
     * has the binder release its countdown view and drop the reference, so later start or pause
     * calls do nothing until the next bind.
     */
    @Override
    public void reset() {
        super.reset();
        if (atmosphereFlipper != null) {
            atmosphereFlipper.stopFlipIfRunning();
        }
        if (channelBinder != null) {
            channelBinder.releaseCountdown();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (cardView == null) {
            return;
        }
        if (cardView.getVisibility() == View.VISIBLE) {
            // Position 0 or NO_POSITION (-1) means the top of the list may be showing. In that
            // case the listener gets onHide if any part of the card is on screen, and onShow if
            // none is. Past position 0 it gets onShow, and a card that is not VISIBLE sends
            // nothing.
            if (firstVisibleItemPosition <= 0) {
                if (cardView.getGlobalVisibleRect(visibleRect)) {
                    if (callbacks != null) {
                        callbacks.onHide();
                    }
                } else {
                    if (callbacks != null) {
                        callbacks.onShow();
                    }
                }
            } else {
                if (callbacks != null) {
                    callbacks.onShow();
                }
            }
        }
    }

    @Override
    public void onHide() {
        // Runs as this card's HideListener and hands off to the binder's pauseCountdown.
        if (channelBinder != null) {
            channelBinder.pauseCountdown();
        }
    }

    @Override
    public void onShow() {
        // Runs as this card's ShowListener and hands off to the binder's startCountdown.
        if (channelBinder != null) {
            channelBinder.startCountdown();
        }
    }
}
