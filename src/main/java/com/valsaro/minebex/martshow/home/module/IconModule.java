/*
 * Shows a fixed row of five tappable icons, each with an image and a title, bound from the
 * MsIconAds list and restyled from the current theme. create builds the module and binds live ads
 * when there are at least five, otherwise cached ones. Every bind also writes the list back to
 * JsonCache on a background thread. applyTheme sets the row background and title colors and can be
 * called again when the theme changes.
 */
package com.valsaro.minebex.martshow.home.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.ThemeModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.marshowlibs.cache.JsonCache;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.home.util.SkinDrawableHelper;
import com.valsaro.minebex.theme.ThemeHelper;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标模块
 */
public class IconModule extends BaseModule {

    /**
     * Sets the length of the three view arrays and the number of ads each bind reads; layout
     * ms_home_ads_icon must contain the five item ids looked up below.
     */
    private final int iconCount = 5;

    private View[] iconViews = new View[iconCount];
    private TextView[] iconTitles = new TextView[iconCount];
    private ImageView[] iconImages = new ImageView[iconCount];
    private View iconRoot;

    private IconModule(Context context, ViewGroup parent, int resId) {
        super(context, parent, resId);

        iconViews[0] = mRootView.findViewById(R.id.item_icon1);
        iconViews[1] = mRootView.findViewById(R.id.item_icon2);
        iconViews[2] = mRootView.findViewById(R.id.item_icon3);
        iconViews[3] = mRootView.findViewById(R.id.item_icon4);
        iconViews[4] = mRootView.findViewById(R.id.item_icon5);

        for (int i = 0; i < iconCount; i++) {
            iconTitles[i] = (TextView) iconViews[i].findViewById(R.id.tv_title);
            iconImages[i] = (ImageView) iconViews[i].findViewById(R.id.iv_icon);
        }
        iconRoot = mRootView.findViewById(R.id.view_icon_root);

    }

    public static IconModule create(Context context, ViewGroup parent) {
        IconModule iconModule = new IconModule(context, parent, R.layout.ms_home_ads_icon);
        List<Ads> adses = MineBexAdsManager.getInstance().getAds(MineBexAdsManager.AdsType.MsIconAds);
        // Fewer than five live ads would make bindIcons index past the end, so the cache is used
        // instead; bindIcons then requires the cached list to hold five entries too.
        if (adses == null || adses.size() < 5) {
            List<Ads> adsCache = AdsCacheLoader.loadIconCache();
            if (adsCache != null) {
                iconModule.bindIcons(adsCache);
            }
        } else {
            iconModule.bindIcons(adses);
        }
        return iconModule;
    }


    private void saveIconCache(final List<Ads> adsList) {
        // The background thread writes this ArrayList copy, so later changes to the caller's list
        // do not change what gets saved; the Ads objects themselves are shared.
        final List<Ads> copy = new ArrayList<>(adsList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonCache.getInstance().saveJson(copy, "v750_icon_block_cache");
            }
        }).start();
    }


    @Override
    public void accept(Object ads) throws Exception {
        List<Ads> icons = (List<Ads>) ads;
        // A null list leaves the icons as they were; a non-null list must hold at least five ads.
        if (icons != null) {
            bindIcons(icons);
        }
    }

    public final void bindIcons(List<Ads> icons) {
        for (int i = 0; i < iconCount; i++) {
            // Binds entries 0 to 4 only and ignores any extra ads; for a shorter list, get throws
            // IndexOutOfBoundsException before the cache is saved.
            bindIcon(icons.get(i), iconViews[i], iconImages[i], iconTitles[i]);
        }
        saveIconCache(icons);
    }

    private void bindIcon(final Ads ad, View view, ImageView iconImage, TextView titleText) {
        // Each view gets a fresh listener that captures its ad, so a rebind replaces the previous
        // target.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdRouter.openAd(ad, mContext);
            }
        });
        if (!TextUtils.isEmpty(ad.img) && ad.img.endsWith(".gif")) {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().priority(Priority.IMMEDIATE)
                    .placeholder(R.drawable.default_160_160).centerCrop();
            Glide.with(mContext).load(ad.img).apply(options).into(iconImage);
        } else {
            ImageRequest request = ImageLoader.with(mContext).placeholderSmall().load(ad.img);
            request.displayMode = 1;
            request.into(iconImage);
        }
        titleText.setText(ad.title);
    }

    public final void applyTheme() {
        GradientDrawable mBgGradient;
        // The theme's own background colors are used only when the theme is valid and its icon
        // section exists and reports itself valid; otherwise both gradient stops are the same
        // fixed color.
        if (ThemeHelper.isThemeValid() && null != ConfigManager.getInstance().getTheme().mIcon && ConfigManager.getInstance().getTheme().mIcon.isValidity()) {
            mBgGradient = ThemeHelper.createGradientDrawable(ConfigManager.getInstance().getTheme().mIcon.mBgColors, "#FFFFFF", "#FFFFFF");
        } else {
            mBgGradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")});
        }

        String bgImage = null;
        // The background image is chosen separately from the gradient check: it needs only a valid
        // theme and a non-empty mBgImg, and stays null otherwise.
        if (ThemeHelper.isThemeValid()) {
            ThemeModel theme = ConfigManager.getInstance().getTheme();
            if (null != theme && theme.mIcon != null && !TextUtils.isEmpty(theme.mIcon.mBgImg)) {
                bgImage = theme.mIcon.mBgImg;
            }
        }

        SkinDrawableHelper.applyBackground(mBgGradient, bgImage, iconRoot, mContext);

        for (int i = 0; i < iconTitles.length; i++) {
            iconTitles[i].setTextColor(ThemeHelper.getIconColor());
        }

    }

}
