/*
 * Loads a brand list from a tomorrow endpoint by reusing the parent screen with its own URL
 * template and an OverseaTomorrowAdapter that holds this fragment. showAds fills topAdsContainer
 * with one full-width image per OverseaTomorrow ad, sized from the ad's own dimensions. Clicks go
 * through adsClickHandler with a callback that opens login or reports unknown targets. When ads
 * are disabled or none exist, the header is hidden instead.
 */
package com.valsaro.minebex.module.oversea.fragment;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.manager.MineBexAdsManager;
import com.valsaro.minebex.manager.MineBexAdsManager.AdsType;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.module.oversea.adapter.OverseaAdapter;
import com.valsaro.minebex.module.oversea.adapter.OverseaTomorrowAdapter;
import com.valsaro.minebex.module.oversea.request.GetOverseaListRequest;
import com.valsaro.minebex.tracking.TrackingReporter;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdsJumpCallback;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.CustomImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import com.valsaro.minebex.tuan.support.TuanNavigator;

public class OverSeaTomorrowFragment extends OverseaTodayFragment {
    @Override
    protected GetOverseaListRequest clearInjectedFields() {
        super.clearInjectedFields();
        // Assigned after the parent call, so this template replaces any URL the parent set. The
        // method then returns the overseaListRequest field, not the parent's return value.
        apiUrl = "http://api.shop.example/oversea/brand/tomorrow/%d-%d-gender_age.html";
        return overseaListRequest;
    }

    @Override
    protected OverseaAdapter createAdapter() {
        OverseaTomorrowAdapter adapter = new OverseaTomorrowAdapter(getActivity(), new ArrayList<>());
        adapter.setFragment(this);
        return adapter;
    }

    @Override
    public void initBackToTop(){
        backToTopButton = (BackToTopButton) findInRootView(R.id.back_top);
        backToTopButton.attachToList(pullRefreshList, 6);
    }

    @Override
    protected void showAds() {
        // Emptied first so that a second call replaces the banners instead of stacking copies.
        topAdsContainer.removeAllViews();
        List<Ads> baoAdsList = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.OverseaTomorrow);
        // The disabled flag, a null list and an empty list all fall through to hiding headerView.
        if (!disabled && baoAdsList != null && !baoAdsList.isEmpty()) {
            for (final Ads bao : baoAdsList) {
                ImageView iv = new CustomImageView(getActivity());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                int w = DisplayUtils.getScreenWidth((Context) getActivity());
                int h = 0;
                // Height keeps the ad's aspect ratio and multiplies before dividing to limit
                // integer truncation: a 1080-pixel screen and a 640x200 ad give 1080*200/640 =
                // 337. The zero check avoids dividing by zero; a 640:100 ratio is then used,
                // giving 168 on the same screen.
                if (bao.width != 0 && bao.height != 0) {
                    h = w * bao.height / bao.width;
                } else {
                    h = w * 100 / 640;
                }
                iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h));
                ImageLoader.with(this).load(bao.img).into(iv);
                topAdsContainer.addView(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        MobclickAgent.onEvent(getActivity(), "kOverseaTopAdsClick");
                        // A null ad description is sent as an empty string.
                        TrackingReporter.logEvent(getActivity(), 6005, String.valueOf(AdsType.Oversea.getId()), bao.desc == null ? "" : bao.desc, "");
                        // Navigation is left to adsClickHandler. The callback only handles a
                        // required login, and a target it could not open, which is logged as an
                        // analytics event carrying the target and the ad's JSON.
                        adsClickHandler.handleClick(bao, new AdsJumpCallback() {
                            @Override
                            public void onNeedLogin() {
                                TuanNavigator.startLogin(getActivity());
                            }
                            @Override
                            public void onUnknownTarget() {
                                MobclickAgent.onEvent(MineBexApplication.getApp(), "",
                                        String.format("in OverseaTomorrowFrament showAd, unknow ad jump target[%s], ad content[%s]", bao.target, bao.toJsonString()));
                            }

                            @Override
                            public void onFinish() {

                            }
                        }, getActivity());
                    }
                });
            }
        }else{
            headerView.setVisibility(View.GONE);
        }
    }
}
