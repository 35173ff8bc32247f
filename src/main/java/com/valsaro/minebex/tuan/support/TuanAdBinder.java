/*
 * Binds ads from MineBexAdsManager for a given AdsType into tuan page views. Each method reads the
 * ad list and loads each ad image through ImageLoader with a loading-banner placeholder. It then
 * either sets a click that opens the ad through AdRouter or hands the ad to a HotspotImageView.
 * bindAdsImage and fillAdsList filter with isInvalidAd and hide their target when nothing usable
 * is found, so it takes no space. fillAdsLayout uses the first ad without that filter.
 */
package com.valsaro.minebex.tuan.support;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.tuan.model.BaseImage;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.HotspotImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 拼团页面广告加载
 */
public class TuanAdBinder {
    /**
     * Top margin, converted from 3 dp when the class loads, placed above each ad view that is not
     * the first list entry in fillAdsList.
     */
    private static final int dividerMargin = DisplayUtils.dip2px(3);

    /**
     * 在LinearLayout中填充广告,只支持显示一个广告
     * @param adsType 广告类型
     */
    public static void fillAdsLayout(final Context context, LinearLayout layout, MineBexAdsManager.AdsType adsType) {
        if (context == null || layout == null) {
            return;
        }

        final List<Ads> list = MineBexAdsManager.getInstance().getAds(adsType);
        // Returning here skips removeAllViews, so the layout keeps whatever children it already
        // had.
        if (list == null || list.isEmpty()) {
            return;
        }

        layout.removeAllViews();
        final Ads ads = list.get(0);

        ImageView imageView = new ImageView(context);
        // Fixed 59 dp height; the ad's own width and height are not used in this method.
        int height = DisplayUtils.dip2px(59);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        imageView.setLayoutParams(params);
        ImageLoader.with(context)
                .load(ads.img)
                .placeholder(R.drawable.img_loading_banner)
                .into(imageView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layout.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                AdRouter.openAd(ads, context);
            }
        });
    }


    /**
     * 在ImageView中显示广告,只支持显示一个广告
     * @param adsType 广告类型
     */
    public static void bindAdsImage(final Context context, ImageView imageView, MineBexAdsManager.AdsType adsType) {
        if (context == null || imageView == null) {
            return;
        }

        final List<Ads> list = MineBexAdsManager.getInstance().getAds(adsType);
        if (list == null || list.isEmpty()) {
            // 列表不填充图片得时候不占位
            imageView.setVisibility(View.GONE);
        	return;
        }

        final Ads ads = list.get(0);
        // Validation runs before the size calculation, so scaleToScreenWidth never gets a zero
        // width or height from this method.
        if(isInvalidAd(ads)){
        	imageView.setVisibility(View.GONE);        	
        	return;
        }
        imageView.setVisibility(View.VISIBLE);
        
        int h = AppUtils3.scaleToScreenWidth(ads.height, ads.width);        
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // If the ImageView has no layout params yet, its size is left as it is and only the image
        // and click are bound.
        if(params != null){
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = h;
            imageView.setLayoutParams(params);
        }

        ImageLoader.with(context)
                .load(ads.img)
                .placeholder(R.drawable.img_loading_banner)
                .into(imageView);
        
        imageView.setOnClickListener(new View.OnClickListener(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

        	@Override
        	public void onClick(View v){
        		AdRouter.openAd(ads, context);
        		// Besides opening the ad, the click logs the Umeng event kMartGroupAdClick with
        		// the ad title as its label.
        		MobclickAgent.onEvent(context, "kMartGroupAdClick", ads.title);
        	}
        });
    }
    
    /**
     * 在LinearLayout中填充广告,支持多个动态广告
     * @param adsType 广告类型
     */    
    public static boolean fillAdsList(final Context context, LinearLayout layout, MineBexAdsManager.AdsType adsType) {

        if (context == null || layout == null) { return false; }

        final List<Ads> adsList = MineBexAdsManager.getInstance().getAds(adsType);
        if (adsList == null || adsList.isEmpty()) {
            // 列表不填充图片得时候不占位
            layout.setVisibility(View.GONE);
            return false;
        }

        // The layout is made visible before filtering. If every ad is invalid it stays visible
        // with no children, and the method returns false.
        layout.setVisibility(View.VISIBLE);
        layout.removeAllViews();
        for (int i = 0; i < adsList.size(); i++) {
        	final Ads ads = adsList.get(i);
        	if(isInvalidAd(ads)){
        		continue;
        	}
            int height = AppUtils3.scaleToScreenWidth(ads.height, ads.width);

            HotspotImageView iv = new HotspotImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

            // The test uses the list index, not the number of views added. If ad 0 is invalid, ad
            // 1 becomes the first child and still gets the top margin.
            if (i > 0) {
                llp.setMargins(0, dividerMargin, 0, 0);
            }
            iv.setLayoutParams(llp);
            ImageLoader.with(context)
                    .load(ads.img)
                    .placeholder(R.drawable.img_loading_banner)
                    .into(iv);
            // No click listener is set here; the ad is passed to the view through setData.
            iv.setData(ads);
            layout.addView(iv);
        }
        
        // True only when at least one valid ad produced a view.
        return layout.getChildCount() > 0;
    }
    
    /**
     * 判断是否是无效的Ad
     */
    public static boolean isInvalidAd(Ads ad){
    	if(ad == null){
    		return true;
    	}
    	// Zero sizes are rejected because callers scale the height from these values; negative
    	// values pass this check.
    	if(ad.width == 0 || ad.height == 0){
    		return true;
    	}
    	if(TextUtils.isEmpty(ad.img)){
    		return true;
    	}
    	return false;
    }
    
    /**
     * 判断是否是无效图片
     */
    public static boolean isInvalidImage(BaseImage image){
    	// Same three rules as isInvalidAd, applied to a BaseImage.
    	if(image == null){ return true; }
    	if(image.width == 0 || image.height == 0){
    		return true;
    	}
    	if(TextUtils.isEmpty(image.img)){
    		return true;
    	}
    	return false;
    }
}
