/*
 * Builds every home-page operation module into one container and exposes them through the
 * HomeModuleProvider roles. The seckill block is filled from live ads when at least two exist,
 * otherwise from the local cache; a HomeAdsLoader is then attached to it and loaded. The clearance
 * block is seeded from its cache. refresh reapplies the theme to the loop and icon modules only.
 */
package com.valsaro.minebex.martshow.home.module;

import android.content.Context;
import android.view.ViewGroup;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.home.HomeAdsLoader;
import com.valsaro.minebex.martshow.home.HomeModuleProvider;

import java.util.List;

/**
 * 首页运营位模块集合
 */
public final class HomeModules implements HomeModuleProvider {
    private Context mContext;
    private ViewGroup mViewGroup;

    public MsLoopModule loopModule;
    public SeckillModule seckillModule;
    /**
     * The capsule module is kept only here; none of the provider getters return it.
     */
    private CapsuleModule capsuleModule;
    public IconModule iconModule;
    public CapsuleProductModule bannerModule;
    public HotspotModule hotspotModule;

    public HomeModules(Context ctx, ViewGroup container) {
        this.mContext = ctx;
        this.mViewGroup = container;

        loopModule = MsLoopModule.create(mContext, mViewGroup);
        capsuleModule = new CapsuleModule(mContext, mViewGroup, R.layout.ms_home_capsule);

        iconModule = IconModule.create(mContext, mViewGroup);
        bannerModule = new CapsuleProductModule(mContext, mViewGroup);
        hotspotModule = new HotspotModule(mContext, mViewGroup, R.layout.ms_home_hotspot);

        seckillModule = new SeckillModule(mContext, mViewGroup, R.layout.ms_home_seckill_1x4);
        List<Ads> seckillCache = null;
        List<Ads> seckillAds = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MsSecKillAds);
        // Two ads is the minimum showSeckill accepts, so a shorter live list falls back to the
        // cache; showSeckill also ignores a cached list with fewer than two entries.
        if (seckillAds == null || seckillAds.size() < 2) {
            seckillCache = AdsCacheLoader.loadSeckillCache();
            if (seckillCache != null) {
                seckillModule.showSeckill(seckillCache);
            }
        } else {
            seckillModule.showSeckill(seckillAds);
        }
        // SeckillModule is the loader's callback, so ads it loads arrive in onAdsLoaded and fill
        // the clearance block.
        seckillModule.controller = new HomeAdsLoader(seckillModule);
        seckillModule.controller.load();

        List<Ads> clearanceCache = AdsCacheLoader.loadClearanceCache();
        if (clearanceCache != null) {
            seckillModule.showClearance(clearanceCache);
        }
    }

    @Override
    public SeckillModule getHeaderModule() {
        return seckillModule;
    }

    @Override
    public IconModule getGridModule() {
        return iconModule;
    }

    @Override
    public MsLoopModule getLoopModule() {
        return loopModule;
    }

    @Override
    public CapsuleProductModule getFooterModule() {
        return bannerModule;
    }

    @Override
    public HotspotModule getTimeModule() {
        return hotspotModule;
    }

    public void refresh() {
        loopModule.applyTheme();
        iconModule.applyTheme();
    }

}
