/*
 * Inflates the tab layout into the container, then links a HomeTabBar to an MsHomeViewPage whose
 * HomeVpAdapter builds one page per MsTabModel. The tabs come from MsTabConfig, or from its
 * default tabs when no config is loaded. The getCurrent accessors ask the page on screen, when it
 * is a HomeView, for its modules and return null otherwise. The remaining methods reload that
 * page, rebuild the tabs, size the pager and apply the theme to the tab bar.
 */
package com.valsaro.minebex.martshow.home.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.ThemeModel;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.MsTabConfig;
import com.valsaro.minebex.martshow.home.HomeModuleProvider;
import com.valsaro.minebex.martshow.home.HomeView;
import com.valsaro.minebex.martshow.home.adapter.HomeVpAdapter;
import com.valsaro.minebex.martshow.home.model.MsTabModel;
import com.valsaro.minebex.martshow.home.util.SkinDrawableHelper;
import com.valsaro.minebex.martshow.home.view.MsHomeViewPage;
import com.valsaro.minebex.martshow.home.view.tabstrip.HomeTabBar;
import com.valsaro.minebex.theme.ThemeHelper;

import java.util.List;

/**
 * 首页分类 tab：tab 栏加 ViewPager，每个 tab 一个分类页（见 HomeVpAdapter）。
 */
public final class HomeTabModule {
    private Context context;
    private View rootView;
    public HomeTabBar tabBar;
    public MsHomeViewPage viewPager;
    public HomeVpAdapter adapter;

    public HomeTabModule(Context context, FragmentManager fragmentManager, LinearLayout container, int layoutRes) {
        this.context = context;
        // The layout is inflated without attaching and then added by hand, so its layout params
        // are built for the container.
        rootView = LayoutInflater.from(context).inflate(layoutRes, container, false);
        container.addView(rootView);
        tabBar = (HomeTabBar) rootView.findViewById(R.id.ms_home_tab_bar);
        viewPager = (MsHomeViewPage) rootView.findViewById(R.id.ms_home_view_pager);

        MsTabConfig config = ConfigManager.getInstance().getConfig(MsTabConfig.class);
        // A null config falls back to MsTabConfig.defaultTabs().
        List<MsTabModel> tabs = config == null ? MsTabConfig.defaultTabs() : config.getTabs();
        adapter = new HomeVpAdapter(fragmentManager, tabs, context, tabBar, viewPager);
        viewPager.setAdapter(adapter);
        // setViewPager runs after setAdapter, so the pager already holds its adapter when the bar
        // is attached.
        tabBar.setViewPager(viewPager);
    }

    private HomeModuleProvider getCurrentProvider() {
        Fragment fragment = viewPager.getCurrentFragment();
        // A page that is not a HomeView gives null, and each getter below then returns null as
        // well, so callers must check for null.
        return fragment instanceof HomeView ? (HomeView) fragment : null;
    }

    public final MsLoopModule getCurrentLoopModule() {
        HomeModuleProvider provider = getCurrentProvider();
        return provider == null ? null : provider.getLoopModule();
    }

    /**
     * The getter's name and the provider method differ: this returns the provider's
     * getHeaderModule(), typed SeckillModule.
     */
    public final SeckillModule getCurrentGrid() {
        HomeModuleProvider provider = getCurrentProvider();
        return provider == null ? null : provider.getHeaderModule();
    }

    public final CapsuleProductModule getCurrentNavigation() {
        HomeModuleProvider provider = getCurrentProvider();
        return provider == null ? null : provider.getFooterModule();
    }

    public final HotspotModule getCurrentBanner() {
        HomeModuleProvider provider = getCurrentProvider();
        return provider == null ? null : provider.getTimeModule();
    }

    /**
     * Reloads the list of the tab on screen (HomeView.showError reloads a category page).
     */
    public final void refreshCurrentFragment() {
        Fragment fragment = viewPager.getCurrentFragment();
        // A page that is not a HomeView is left untouched.
        if (fragment instanceof HomeView) {
            ((HomeView) fragment).showError();
        }
    }

    /**
     * Rebuilds the tabs when the tab config has changed.
     */
    public final void refreshAdapter() {
        adapter.refreshTabs();
    }

    /**
     * Gives the pager the height the container leaves below the tab bar.
     */
    public final void adjustLayoutHeight() {
        // Example: a root 1200 px high with a tab bar 120 px high gives the pager 1080 px. Before
        // layout both heights are 0, so the difference is not positive and nothing changes; call
        // this after the views have been measured.
        int height = rootView.getHeight() - tabBar.getHeight();
        if (height > 0) {
            viewPager.getLayoutParams().height = height;
            viewPager.requestLayout();
        }
    }

    /**
     * Applies the theme's tab area colours and image to the tab bar.
     */
    public final void applyThemeToTabBar() {
        ThemeModel theme = ConfigManager.getInstance().getTheme();
        GradientDrawable background;
        // Theme colours are used only when the theme is valid and its tab area passes
        // isValidity(). Otherwise the bar gets a plain white gradient, the same white that
        // createGradientDrawable is given as its fallback.
        if (ThemeHelper.isThemeValid() && theme != null && theme.mTabArea != null && theme.mTabArea.isValidity()) {
            background = ThemeHelper.createGradientDrawable(theme.mTabArea.mBgColors, "#FFFFFF", "#FFFFFF");
        } else {
            background = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")});
        }
        String bgImage = null;
        // The image is checked apart from the colours, so a tab area with an image but invalid
        // colours still gets the image over the white background.
        if (ThemeHelper.isThemeValid() && theme != null && theme.mTabArea != null && !TextUtils.isEmpty(theme.mTabArea.mBgImg)) {
            bgImage = theme.mTabArea.mBgImg;
        }
        SkinDrawableHelper.applyBackground(background, bgImage, tabBar, context);
        // The text colours are set on every call, whichever background branch ran.
        tabBar.setTextColor(ThemeHelper.getTabAreaFontColor());
        tabBar.setTabTextColorSelected(ThemeHelper.getTabAreaSelectedFontColor());
    }
}
