/*
 * Shows the user's wallet. The balance, coupon count, points and brand coupon count are read once
 * in onCreate from the session's user info, and four entries route to their detail pages on tap. A
 * banner area lists ads of the BalanceBanners type and is rebuilt whenever a successful AdsEvent
 * for that type arrives. The activity stays registered on the default EventBus from onCreate to
 * onDestroy, which lets the two onEventMainThread handlers update the ads and the point count.
 */
package com.valsaro.minebex.mine.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsEvent;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.events.IndexHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.views.CustomImageView;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 我的钱包,包括余额,抵用券,积分和品牌券.
 */
@PageTrack
@Router(value = {"bb/user/wallet", "wallet"}, bundleName = "Base", login = true)
public class MyWalletActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    // Holds the ad rows; refreshAds rebuilds it and hides it when there are no ads.
    private LinearLayout adContainer;
    // Kept as a field because IndexHolder events update it after onCreate.
    private TextView pointText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_wallet);
        getSupportActionBar().setTitle(getString(R.string.wallet_wallet_title));
        findViewById(R.id.my_wallet_balance).setOnClickListener(this);
        findViewById(R.id.my_wallet_ticket).setOnClickListener(this);
        findViewById(R.id.my_wallet_point).setOnClickListener(this);
        findViewById(R.id.rv_brand_coupon).setOnClickListener(this);

        adContainer = (LinearLayout) findViewById(R.id.layout);
        pointText   = (TextView) findViewById(R.id.tv_point_num);

        TextView balanceText = (TextView) findViewById(R.id.tv_balance_num);
        TextView ticketText = (TextView) findViewById(R.id.tv_ticket_num);
        TextView brandCouponText = (TextView) findViewById(R.id.tv_brand_coupon_num);

        // With no user info, all four counts keep whatever text the layout supplies.
        MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
        if (userInfo != null) {
            pointText.setText(userInfo.mPoint + "个");
            balanceText.setText("￥" + userInfo.getBalanceString());
            // A zero or negative brand coupon count clears the text instead of showing a count,
            // while the ticket count is shown even when it is zero.
            if (userInfo.mCouponBrandCnt > 0) {
                brandCouponText.setText(userInfo.mCouponBrandCnt + "个可用");
            } else {
                brandCouponText.setText("");
            }
            ticketText.setText(userInfo.mCouponCount + "张可用");
        }

        // It is registered here and unregistered in onDestroy, so AdsEvent and IndexHolder posts
        // reach this activity only during that span.
        EventBus.getDefault().register(this);

        refreshAds();
    }

    /**
     * 显示余额页的广告位,没有广告时隐藏.
     */
    private void refreshAds() {
        // Called from onCreate and again on each successful BalanceBanners event.
        List<Ads> ads = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.BalanceBanners);
        if (ads != null && !ads.isEmpty()) {
            adContainer.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated refreshes from stacking duplicate rows.
            adContainer.removeAllViews();
            for (final Ads ad : ads) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_mine_ad, null);
                RelativeLayout adLayout = (RelativeLayout)view.findViewById(R.id.rl_mine_ad);
                CustomImageView adImage =  (CustomImageView)view.findViewById(R.id.img_mine_ad);
                TextView adText         =  (TextView) view.findViewById(R.id.tv_mine_ad);
                TextView adViewText     =  (TextView) view.findViewById(R.id.mine_ad_show);

                adText.setText(ad.title);

                // The image is loaded only for a non-empty URL; the title is set regardless.
                if(!TextUtils.isEmpty(ad.img))
                    ImageLoader.with(this).load(ad.img).into(adImage);

                // The mine_ad_show label is visible only when the ad has a non-empty mRightImg.
                if(!TextUtils.isEmpty(ad.mRightImg))
                    adViewText.setVisibility(View.VISIBLE);
                else
                    adViewText.setVisibility(View.GONE);

                adLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each loop iteration captures its own ad, so every row opens the ad it
                        // displays through AdRouter.
                        AdRouter.openAd(ad, mContext);
                    }
                });
                adContainer.addView(view);

                // Every ad row, including the last, is followed by a full-width divider 1 pixel
                // high.
                View divider = new View(this);
                LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                divider.setLayoutParams(divParams);
                divider.setBackgroundColor(getResources().getColor(R.color.bg_light_divider));
                adContainer.addView(divider);
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(AdsEvent event) {
        // Failed loads are ignored and leave the current banners in place; the switch also ignores
        // every ad type except BalanceBanners.
        if (!event.success)
            return;
        switch (event.adsType) {
            case BalanceBanners:
                refreshAds();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Balance and points open router URLs, while brand coupons and tickets go through
        // UserNavigator.
        if (id == R.id.my_wallet_balance) {
            HBRouter.open(this, String.format("minebex://bb/user/balance"));
        } else if (id == R.id.rv_brand_coupon) {
            UserNavigator.openBrandCouponList(this);
        } else if (id == R.id.my_wallet_point) {
            HBRouter.open(this, String.format("minebex://bb/user/shell"));
        } else if (id == R.id.my_wallet_ticket) {
            UserNavigator.openCouponPage(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(IndexHolder event) {
        // An index of 0 is ignored, so it never overwrites the shown count; any other value
        // replaces it, e.g. 12 shows "12个".
        if (event.index != 0) {
            pointText.setText(event.index + "个");
        }
    }

}
