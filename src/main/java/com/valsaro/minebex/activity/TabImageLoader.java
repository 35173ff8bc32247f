/*
 * Preloads the remote images of the configured bottom tabs and, once all have loaded, builds a
 * pressed/selected StateListDrawable per tab and hands them, with a background drawable, to a
 * TabDrawablesCallback. preloadTabImages starts only when isWithinTabPeriod holds and at least 11
 * URLs are found. Each successful load adds a drawable to drawableCache and bumps loadedCount, and
 * the load that reaches the URL count triggers dispatchDrawables. Tabs are matched to cached
 * images by URL prefix.
 */
package com.valsaro.minebex.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.net.request.HomeBottomTabs;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载底部tab切换图
 */
public class TabImageLoader {
    /**
     * Counts successful loads only. A failed load never increments it, so if any image fails,
     * dispatch never happens.
     */
    private int loadedCount = 0;
    private Context context = null;
    /**
     * Keyed by the URL the image loader reports on success; lookups below match keys by prefix
     * against the configured URLs.
     */
    private HashMap<String, Drawable> drawableCache = new HashMap<>();
    private TabDrawablesCallback callback = null;


    public TabImageLoader(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setCallback(TabDrawablesCallback callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * 预加载用到的图片 文件 到缓存
     * 使用ImageLoader
     */
    public void preloadTabImages() {
        try {
            List<HomeBottomTabs> tabs = ConfigManager.getInstance().getHomeBottomTabs();
            if (isWithinTabPeriod()) {
                ArrayList<String> remoteImages = new ArrayList<>();
                for (HomeBottomTabs tab : tabs) {
                    if (!TextUtils.isEmpty(tab.mTabImg))
                        remoteImages.add(tab.mTabImg);
                    if (!TextUtils.isEmpty(tab.mTabSelectImg))
                        remoteImages.add(tab.mTabSelectImg);
                }
                // 图片数量足够时才预加载
                if (remoteImages.size() >= 11) {
                    // Reset so a repeated preload counts from zero.
                    loadedCount = 0;
                    loadImages(remoteImages);
                }
            }
        } catch (Exception e) {
            // Any exception is only logged, and the callback is never fired.
            e.printStackTrace();
        }
    }

    /**
     * 当前时间是否在tab切换时间区间内
     */
    public boolean isWithinTabPeriod() {
        boolean isWithinIt = false;
        try {
            List<HomeBottomTabs> tabs = ConfigManager.getInstance().getHomeBottomTabs();
            // A null list or fewer than six tabs counts as outside the period.
            if (tabs != null && tabs.size() >= 6) {
                // Config bounds are in seconds, scaled to milliseconds for server time and both
                // inclusive: start 1700 and end 1800 accept now from 1,700,000 to 1,800,000 ms.
                long start = ConfigManager.getInstance().getHomeBottomTabsStart() * 1000L;
                long end = ConfigManager.getInstance().getHomeBottomTabsEnd() * 1000L;
                long now = TimeUtils.getServerTimeMillis();
                isWithinIt = now >= start && now <= end;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWithinIt;
    }

    /**
     * 加载图片
     */
    private void loadImages(final ArrayList<String> urls) {
        if (urls.size() == 0) {
            return;
        }
        int count = urls.size();
        for (int i = 0; i < count; i++) {
            final String url = urls.get(i);
            ImageLoader.with(AppHelper.getApplication()).load(url).listener(new ImageLoadListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String errorStr, String failUrl) {
                }

                @Override
                public void onLoadSuccessed(View view, String successUrl, Object object) {
                    try {
                        loadedCount++;
                        // loadedCount is already incremented if the cast or put throws, and the
                        // return then skips the completion check for this load.
                        BitmapDrawable drawable = new BitmapDrawable(null, (Bitmap) object);
                        drawableCache.put(successUrl, drawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // Whichever success brings the count to the list size builds and delivers the
                    // drawables; with 11 URLs this is the 11th success.
                    if (loadedCount >= urls.size()) {
                        dispatchDrawables();
                    }
                }
            }).cache();
        }
    }

    /**
     * 构建StateDrawable，并回调
     */
    private void dispatchDrawables() {
        if (callback != null) {
            List<HomeBottomTabs> tabs = ConfigManager.getInstance().getHomeBottomTabs();
            int readyCount = 0;
            StateListDrawable home = null;
            StateListDrawable cart = null;
            StateListDrawable tuan = null;
            StateListDrawable oversea = null;
            StateListDrawable zone = null;
            Drawable bg = null;
            // Each recognised type fills one slot. Icon tabs count even when buildTabDrawable
            // returns null, while the background tab counts only when its image is found in the
            // cache.
            for (HomeBottomTabs tab : tabs) {
                if (TextUtils.equals(tab.mTabType, "martshow")) {
                    zone = buildTabDrawable(tab);
                    readyCount++;
                } else if (TextUtils.equals(tab.mTabType, "oversea")) {
                    oversea = buildTabDrawable(tab);
                    readyCount++;
                } else if (TextUtils.equals(tab.mTabType, "fight_group")) {
                    tuan = buildTabDrawable(tab);
                    readyCount++;
                } else if (TextUtils.equals(tab.mTabType, "cart")) {
                    cart = buildTabDrawable(tab);
                    readyCount++;
                } else if (TextUtils.equals(tab.mTabType, "mine")) {
                    home = buildTabDrawable(tab);
                    readyCount++;
                } else if (TextUtils.equals(tab.mTabType, "bg_img")) {
                    for (Map.Entry<String, Drawable> entry : drawableCache.entrySet()) {
                        if (entry.getKey().startsWith(tab.mTabImg)) {
                            bg = entry.getValue();
                            readyCount++;
                            break;
                        }
                    }
                }
            }
            // Delivery needs exactly six counts, so a missing type blocks it and a repeated type
            // also changes the count; callback is rechecked here.
            if (readyCount == 6 && callback != null) {
                callback.onDrawablesReady(zone, oversea, tuan, cart, home, bg);
            }
        }
    }

    /**
     * 根据HomeBottomTabs构建一个StateListDrawable
     */
    private StateListDrawable buildTabDrawable(HomeBottomTabs tab) {
        StateListDrawable tabDrawable = null;
        Drawable normalDrawable = null;
        Drawable selectedDrawable = null;
        for (Map.Entry<String, Drawable> entry : drawableCache.entrySet()) {
            // Both checks run for every entry, and a later matching entry overwrites an earlier
            // one; the result is null unless both images are found.
            if (entry.getKey().startsWith(tab.mTabImg)) {
                normalDrawable = entry.getValue();
            }
            if (entry.getKey().startsWith(tab.mTabSelectImg)) {
                selectedDrawable = entry.getValue();
            }
        }
        if (normalDrawable != null && selectedDrawable != null) {
            // The selected image also serves the pressed state.
            tabDrawable = createStateDrawable(context, normalDrawable, selectedDrawable, selectedDrawable);
        }
        return tabDrawable;
    }

    /**
     * 构建StateDrawable
     */
    private StateListDrawable createStateDrawable(Context context, Drawable normalImg, Drawable pressedImg,
                                                  Drawable selectImg) {
        // StateListDrawable uses the first matching state set, so pressed precedes selected, then
        // enabled-only, and the empty set comes last as the fallback for a disabled view.
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedImg);
        sd.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, selectImg);
        sd.addState(new int[]{android.R.attr.state_enabled}, normalImg);
        sd.addState(new int[]{}, normalImg);
        return sd;
    }


    /**
     * Invoked from the image loader's success listener with all six drawables at once.
     */
    public interface TabDrawablesCallback {
        public void onDrawablesReady(StateListDrawable zone, StateListDrawable oversea, StateListDrawable tuan, StateListDrawable cart, StateListDrawable home, Drawable bg);
    }
}
