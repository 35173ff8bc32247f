/*
 * Hosts the martshow home screen: a themed status bar spacer, a search top bar run by a
 * SearchKeywordModule, and a tab pager run by a HomeTabModule whose current page exposes the loop,
 * capsule, hotspot, icon and seckill modules. onCreate builds the top bar module; onCreateView
 * wires its views, creates the tab module and registers for EventBus events, so later callbacks
 * assume both exist. Ad lists flow from MineBexAdsManager's cache or from fetch events into those
 * page modules, and refreshData reloads them together. Lifecycle callbacks start or stop the home
 * toast, loop banner, video and HomeAlertManager stage.
 */
package com.valsaro.minebex.martshow.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.minebex.android.hbpoplayer.ScreenUtils.StatusBarHelper;
import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.JsonObject;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.LogoutEvent;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsRepository;
import com.valsaro.minebex.ad.AdsRepository.AdsEvent;
import com.valsaro.minebex.ad.AdsRepository.AdsFetchTask;
import com.valsaro.minebex.ad.MineBexAdsManager;
import com.valsaro.minebex.ad.MineBexAdsManager.AdsType;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigHelper;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.ThemeModel;
import com.valsaro.minebex.core.AppExecutors;
import com.valsaro.minebex.e.NameHolder;
import com.valsaro.minebex.event.SearchBarRefreshEvent;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbscene.HomeAlertManager;
import com.valsaro.minebex.hbscene.model.HomeAlertModel;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.MsTabConfig;
import com.valsaro.minebex.martshow.home.event.HomeMarker;
import com.valsaro.minebex.martshow.home.event.HomeStub;
import com.valsaro.minebex.martshow.home.module.BaseModule;
import com.valsaro.minebex.martshow.home.module.CapsuleProductModule;
import com.valsaro.minebex.martshow.home.module.HomeTabModule;
import com.valsaro.minebex.martshow.home.module.HotspotModule;
import com.valsaro.minebex.martshow.home.module.IconModule;
import com.valsaro.minebex.martshow.home.module.MsLoopModule;
import com.valsaro.minebex.martshow.home.module.SeckillModule;
import com.valsaro.minebex.martshow.home.module.SearchKeywordModule;
import com.valsaro.minebex.martshow.home.module.SearchKeywordModule.MenuCategoryListener;
import com.valsaro.minebex.martshow.home.module.SearchKeywordModule.MenuMessageListener;
import com.valsaro.minebex.martshow.home.module.SearchKeywordModule.ScanListener;
import com.valsaro.minebex.martshow.home.module.SearchKeywordModule.SearchClickListener;
import com.valsaro.minebex.pdtdetail.video.VideoModule;
import com.valsaro.minebex.martshow.home.util.HomeToastManager;
import com.valsaro.minebex.martshow.home.util.SkinDrawableHelper;
import com.valsaro.minebex.martshow.redrain.RedRainScheduler;
import com.valsaro.minebex.martshow.view.MartShowNestedScrollView;
import com.valsaro.minebex.theme.ThemeHelper;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ScanResultHandler;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.remind.event.RemindChangeEvent;
import com.valsaro.minebex.views.ActionListener;
import com.valsaro.minebex.views.BadgeTextView;
import com.valsaro.minebex.views.ViewUpdateCallback;
import com.valsaro.minebex.vipinfo.event.VipInfoUpdateEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(name = "", enabled = true)
public class HomeFragment extends BaseFragment implements SearchKeywordModule.SearchBarListener, ViewUpdateCallback {

    /**
     * True until the first onResume. That first resume only reports alert stage 2, while every
     * later resume goes through the time-gated notifyAdapterUpdate instead.
     */
    private boolean firstResume = true;

    /**
     * Created in onCreate with no views; onCreateView later fills in its topBar, msgNumView and
     * keywordView fields.
     */
    private SearchKeywordModule topBarModule;
    /**
     * Null until onCreateView. refreshTabs, notifyAdapterUpdate, onWindowFocusChanged and the
     * RemindChangeEvent handler check for that, but onResume, onHiddenChanged, refreshData and the
     * ad loaders dereference it directly.
     */
    private HomeTabModule tabModule;

    private HashMap<String, BaseModule> moduleMap;
    private LinearLayout tabContainer;
    /**
     * Copied from MsTabConfig.showPintuanToast in onCreate and again on every ConfigHelper event,
     * and stays false when no config exists. It gates every start, stop and teardown of the shared
     * HomeToastManager toast.
     */
    private boolean statsEnabled = false;
    /**
     * Makes onWindowFocusChanged adjust the tab layout height only once, on the first focus gain
     * after creation.
     */
    private boolean pendingFocusRefresh = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("", "HomeFragment onCreate" + this.toString());
        moduleMap = new HashMap<>();
        // The module receives this fragment as its callback before any view exists; its view
        // fields are assigned in onCreateView.
        topBarModule = new SearchKeywordModule(getActivity(), this);
        // When no MsTabConfig is available, statsEnabled keeps its false default and the toast is
        // never started.
        MsTabConfig tabConfig = ConfigManager.getInstance().getConfig(MsTabConfig.class);
        if (tabConfig != null) {
            statsEnabled = tabConfig.showPintuanToast;
        }
        // Reports stage 1 to the alert manager. Later code sends 2 when shown or resumed, 3 when
        // hidden or paused, and 4 on a HomeMarker event.
        HomeAlertManager.getInstance().updateLifecycle(1);
        // Polling is re-evaluated in the ConfigHelper handler, so a config change can alter it
        // after creation.
        RedRainScheduler.updatePolling(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mFragmentView = inflater.inflate(R.layout.ms_home_fragment, container, false);

        // 绑定顶部栏控件及点击事件
        topBarModule.topBar = mFragmentView.findViewById(R.id.ms_home_top_bar);
        topBarModule.msgNumView = (BadgeTextView) mFragmentView.findViewById(R.id.ms_home_top_bar_tv_msg_num);
        topBarModule.keywordView = (TextView) mFragmentView.findViewById(R.id.tv_keyword);
        View menuMessage = mFragmentView.findViewById(R.id.rl_menu_message);
        // Each click listener wraps the same top bar module, so all four controls act through its
        // state.
        menuMessage.setOnClickListener(new MenuMessageListener(topBarModule));
        menuMessage.setTag(2131623995, "");
        View menuCategory = mFragmentView.findViewById(R.id.rl_menu_category);
        menuCategory.setOnClickListener(new MenuCategoryListener(topBarModule));
        menuCategory.setTag(2131623995, "");
        View scan = mFragmentView.findViewById(R.id.rl_scan);
        scan.setOnClickListener(new ScanListener(topBarModule));
        scan.setTag(2131623995, "");
        View search = mFragmentView.findViewById(R.id.ll_search);
        search.setOnClickListener(new SearchClickListener(topBarModule));
        search.setTag(2131623995, "");

        tabContainer = ((LinearLayout) mFragmentView.findViewById(R.id.tab_page_container));
        // The tab module is only created here, so it is rebuilt on each onCreateView and is absent
        // before the first one.
        tabModule = new HomeTabModule(getContext(), getChildFragmentManager(), tabContainer, R.layout.ms_home_tab_container);

        View statusBar = mFragmentView.findViewById(R.id.status_bar);
        // Below Lollipop the spacer keeps its layout defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBar.setVisibility(View.VISIBLE);
            // Changing the LayoutParams height alone does not re-measure the view, so
            // requestLayout follows to apply the real status bar height.
            statusBar.getLayoutParams().height = StatusBarHelper.getStatusBarHeight(getActivity());
            statusBar.requestLayout();
            // This default background is replaced by applyStatusBarStyle when a valid theme is
            // active.
            statusBar.setBackgroundResource(R.drawable.martshow_status_bar_bg);
        }
        //注册EventBus
        EventBus.getDefault().register(this);
        // The cast requires the host activity to implement ActionListener; any other host throws
        // ClassCastException here when a session exists.
        if (UserSessionManager.hasSession()) {
            ((ActionListener) getActivity()).onAction();
        }
        // Does nothing unless statsEnabled was set from config in onCreate.
        startStats();
        MsLoopModule loopModule = tabModule.getCurrentLoopModule();
        // Not every tab page has a loop module; the loop is stopped again when the fragment is
        // hidden.
        if (loopModule != null) {
            loopModule.startLoop();
        }

        // Runs last so that a themed status bar replaces the default background set above.
        applyTheme();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refreshes the current tab only after the activity exists, once the tab module built in
        // onCreateView is in place.
        tabModule.refreshCurrentFragment();
    }

    /**
     * Sizes the status bar spacer as onCreateView does, then builds its background. It uses the
     * theme's gradient when the theme's status bar entry is valid, otherwise a fixed two-colour
     * top-left to bottom-right gradient, optionally paired with the theme's background image.
     */
    private void applyStatusBarStyle() {
        View statusBar = mFragmentView.findViewById(R.id.status_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBar.setVisibility(View.VISIBLE);
            statusBar.getLayoutParams().height = StatusBarHelper.getStatusBarHeight(getActivity());
            statusBar.requestLayout();
            GradientDrawable gradientDrawable;
            if (ThemeHelper.isThemeValid() && ConfigManager.getInstance().getTheme().mStatusBar != null && ConfigManager.getInstance().getTheme().mStatusBar.isValidity()) {
                gradientDrawable = ThemeHelper.createGradientDrawable(ConfigManager.getInstance().getTheme().mStatusBar.mBgColors, "", "");
            } else {
                int[] colors = new int[]{
                        Color.parseColor(""),
                        Color.parseColor("")
                };
                gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
            }
            // Stays null unless a valid theme has a status bar entry with a non-empty image, in
            // which case SkinDrawableHelper gets only the gradient.
            String bgImg = null;
            if (ThemeHelper.isThemeValid()) {
                ThemeModel themeModel = ConfigManager.getInstance().getTheme();
                bgImg = themeModel == null || themeModel.mStatusBar == null || TextUtils.isEmpty(themeModel.mStatusBar.mBgImg)
                        ? null : themeModel.mStatusBar.mBgImg;
            }
            SkinDrawableHelper.applyBackground(gradientDrawable, bgImg, statusBar, getContext());
        }
    }


    /**
     * Icon and seckill ads are not read from the cache here. They are fetched in the background
     * and bound only by the AdsEvent handlers, which are the only callers of showIconAds and
     * showSecKillAds.
     */
    private void refreshData() {
        //恢复首页的数据绑定
        loadLoopAds();
        loadCapsuleAds();
        loadHotspotAds();
        SeckillModule seckillModule = tabModule.getCurrentGrid();
        // The current tab may have no seckill module, or one without a controller; either way its
        // reload is skipped.
        if (seckillModule != null && seckillModule.controller != null) {
            seckillModule.controller.load();
        }

        AdsRepository repository = AdsRepository.getInstance();
        AdsType[] adsTypes = new AdsType[]{AdsType.MsIconAds,AdsType.MsSecKillAds};
        // Runs on the app's background executor rather than AsyncTask's default serial one, with
        // the repository's adsByType map handed to the task.
        new AdsFetchTask(repository.adsByType).executeOnExecutor(AppExecutors.backgroundExecutor(), adsTypes);
        tabModule.refreshCurrentFragment();
        // Any playing video is paused on every refresh, including those triggered by login, logout
        // and VIP events.
        pauseVideo();
    }

    /**
     * videoModule may be null; every use of it in this class checks first.
     */
    private void pauseVideo() {
        if (videoModule != null) {
            videoModule.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible is false while the fragment is hidden, so stats and alert stage 2 are then
        // left to onHiddenChanged(false).
        if (isVisible()) {
            startStats();
            HomeAlertManager.getInstance().updateLifecycle(2);
        }
        // Passes true here and on un-hide, but false for SearchBarRefreshEvent.
        topBarModule.updateSearchBar(true);
        // 切到下一页再切回当前页
        int currentItem = tabModule.viewPager.getCurrentItem();
        // The modulo wraps the last page to the first: with 3 pages and current item 2 it goes to
        // (2+1)%3=0, then back to 2. An adapter count of 0 would throw ArithmeticException.
        tabModule.viewPager.setCurrentItem((currentItem + 1) % tabModule.adapter.getCount());
        tabModule.viewPager.setCurrentItem(currentItem);

        if (firstResume) {
            firstResume = false;
            HomeAlertManager.getInstance().updateLifecycle(2);
        } else {
            // notifyAdapterUpdate ignores its bundle, so null is passed.
            notifyAdapterUpdate(null);
        }

        // refreshTabs is null-safe on tabModule, unlike the pager calls above.
        refreshTabs();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A no-op when statsEnabled is false.
        stopStats();
        HomeAlertManager.getInstance().updateLifecycle(3);
        pauseVideo();
        // 清除当前焦点控件的焦点
        Activity activity = getActivity();
        // getActivity can be null once the fragment is detached.
        if (activity != null) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                ViewParent parent = currentFocus.getParent();
                if (parent != null) {
                    parent.clearChildFocus(currentFocus);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopStats();
            pauseVideo();
            MsLoopModule loopModule = tabModule.getCurrentLoopModule();
            if (loopModule != null) {
                loopModule.stopLoop();
            }
            CapsuleProductModule navigation = tabModule.getCurrentNavigation();
            if (navigation != null) {
                navigation.pause();
            }
            HomeAlertManager.getInstance().updateLifecycle(3);
        } else {
            startStats();
            topBarModule.updateSearchBar(true);
            MsLoopModule loopModule = tabModule.getCurrentLoopModule();
            if (loopModule != null) {
                loopModule.startLoop();
            }
            CapsuleProductModule navigation = tabModule.getCurrentNavigation();
            if (navigation != null) {
                navigation.resume();
            }
            HomeAlertManager.getInstance().updateLifecycle(2);
            refreshTabs();
        }
    }

    private void refreshTabs() {
        if (tabModule != null) {
            tabModule.refreshAdapter();
        }
    }

    @Override
    public void onDestroyView() {
        // Before unregistering and destroying the view, this cancels the video handler's pending
        // messages for codes 1 to 4 and stops and releases the player. It then logs a
        // product_detail_video event recording whether a path was set and whether playback was
        // prepared.
        if (videoModule != null) {
            videoModule.handler.removeMessages(1);
            videoModule.handler.removeMessages(2);
            videoModule.handler.removeMessages(4);
            videoModule.handler.removeMessages(3);
            videoModule.videoView.stopPlayback();
            videoModule.videoView.release(true);
            HashMap<String, Object> params = new HashMap<>();
            params.put("router", "bb/base/product");
            params.put("has_video", !TextUtils.isEmpty(videoModule.videoPath));
            params.put("is_played", videoModule.prepared);
            AnalyseManager.getAnalyser().trackEvent("product_detail_video", params);
        }

        // Matches the register call in onCreateView, so no event reaches this fragment after its
        // view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // The toast is reset and its manager unregistered only when statsEnabled is true at this
        // point.
        if (statsEnabled) {
            HomeToastManager toastManager = HomeToastManager.getInstance();
            toastManager.toast.reset();
            EventBus.getDefault().unregister(toastManager);
        }
    }

    @Override
    public void onDestroy() {
        // Empties the repository's adsByType map, the one refreshData's fetch task is given, so
        // its cached entries do not outlive this fragment.
        AdsRepository repository = AdsRepository.getInstance();
        if (repository.adsByType != null) {
            repository.adsByType.clear();
        }
        super.onDestroy();
    }

    final void refreshFeed() {
        // helper is only assigned in onCloseRequested, so this requires that call to have happened
        // first.
        helper.notifyListener();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Permission results go straight to CameraPermissionHelper.
        CameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped. So are results that arrive before
        // onCloseRequested has created a helper.
        if (resultCode == Activity.RESULT_OK && helper != null) {
            helper.handleResult(requestCode, data);
        }
    }

    /**
     * Replaced with a new handler on each onCloseRequested, just before the camera permission
     * check, so the next activity result goes to the latest one.
     */
    ScanResultHandler helper;

    VideoModule videoModule;

    @Override
    public void notifyDoubleClickUpdata() {
    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {
        if (tabModule == null) {
            return;
        }
        //距离上次刷新超过15分钟则刷新；否则仅在0点、9点、21点后的半小时内且上次刷新早于该整点时刷新
        long lastRefreshTime = PreferenceUtils.getLongOrDefault(getActivity(), "martshow_refresh", TimeUtils.getServerTimeMillis());
        // Example: a last refresh at 08:50 with now at 09:10 is 20 minutes, which is over 15, so
        // the data is refreshed.
        boolean need = (TimeUtils.getServerTimeMillis() - lastRefreshTime) > 15 * 60 *
                1000;
        if (!need) {
            Calendar currentTime = Calendar.getInstance();
            currentTime.setTimeInMillis(TimeUtils.getServerTimeMillis());
            int hour = currentTime.get(Calendar.HOUR_OF_DAY);
            int minute = currentTime.get(Calendar.MINUTE);
            // Covers the first half hour after 00, 09 or 21 o'clock, and minute <= 30 includes all
            // of minute 30. Example: last refresh 08:55 and now 09:05 is only 10 minutes, but
            // 09:00 is after 08:55, so it refreshes. With the last refresh at 09:02 and now at
            // 09:10, it does not.
            if ((hour == 0 || hour == 9 || hour == 21) && minute <= 30) {
                // Only minutes are zeroed; seconds and milliseconds are kept, so at 09:05:40 the
                // compared time is 09:00:40. Hours come from the device's default time zone
                // applied to server millis.
                currentTime.set(Calendar.MINUTE, 0);
                //整点时间晚于上次刷新时间才刷新
                need = currentTime.getTimeInMillis() > lastRefreshTime;
            } else {
                need = false;
            }
        }
        if (!need) {
            return;
        } else {
            refreshData();
        }
    }


    /**
     * Acts only on scroll state -1, only while the pager shows its first page, and only if that
     * page is a HomeView.
     */
    private MartShowNestedScrollView.ScrollListener mScrollListener = new MartShowNestedScrollView.ScrollListener() {

        @Override
        public final void onScrolled(int state) {
            if (state == -1) {
                int index = tabModule.viewPager.getCurrentItem();
                if (index == 0) {
                    Fragment fragment = tabModule.viewPager.getCurrentFragment();
                    if (fragment instanceof HomeView) {
                        HomeView view = (HomeView) fragment;
                        view.showContent();
                    }
                }
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && pendingFocusRefresh) {
            pendingFocusRefresh = false;
            if (tabModule != null && tabModule.viewPager != null) {
                tabModule.adjustLayoutHeight();
            }
        }
    }

    /***********SearchBarListener**********/
    @Override
    public final void onCloseRequested() {
        // Creates the result handler before the permission check so onActivityResult has somewhere
        // to forward scan results.
        helper = new ScanResultHandler(this);
        CameraPermissionHelper.checkCameraPermission(this);
    }

    @Override
    public void onTopBarSelected(View view) {

    }

    /*************  AD  **************/
    private void loadHotspotAds() {
        // Each of these three loaders reads the cached list from MineBexAdsManager and skips
        // silently when the current tab has no matching module.
        HotspotModule banner = tabModule.getCurrentBanner();
        if (banner != null) {
            List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.HomeHotspotAds);
            banner.loadHotspots(ads);
        }
    }

    private void loadCapsuleAds() {
        CapsuleProductModule navigation = tabModule.getCurrentNavigation();
        if (navigation != null) {
            List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.MartShowCapsuleProductAds);
            navigation.setAds(ads);
        }
    }

    private void loadLoopAds() {
        MsLoopModule loopModule = tabModule.getCurrentLoopModule();
        if (loopModule != null) {
            List<Ads> ads = MineBexAdsManager.getInstance().getAds(AdsType.MsHomeLoopAds);
            loopModule.setAds(ads);
        }
    }

    private void showIconAds(List<Ads> iconAds) {
        // Fewer than five icon ads, for example four, binds nothing and leaves the current icons
        // as they are.
        if (iconAds == null || iconAds.size() < 5) {
            return;
        }
        IconModule iconModule = null;
        Fragment fragment = tabModule.viewPager.getCurrentFragment();
        if (fragment instanceof HomeView) {
            HomeView view = (HomeView) fragment;
            // Icons are bound only when the current page is a HomeView that already has content;
            // otherwise this batch is dropped.
            if (view.hasContent()) {
                iconModule = view.getGridModule();
            }
        }
        if (iconModule != null) {
            iconModule.bindIcons(iconAds);
        }
    }

    private void showSecKillAds(List<Ads> bottomAds) {
        // Needs at least two ads; a null or one-item list is ignored.
        if (bottomAds == null || bottomAds.size() < 2) {
            return;
        }
        SeckillModule seckillModule = tabModule.getCurrentGrid();
        if (seckillModule != null) {
            seckillModule.showSeckill(bottomAds);
        }
        // ad_show is tracked for every ad even when the current tab has no seckill module to
        // display them.
        for (Ads ads : bottomAds) {
            Map<String, Object> params = new HashMap<>();
            params.put("router", "bb/martshow/home");
            params.put("", ads.rid);
            params.put("title", ads.title);
            AnalyseManager.getAnalyser().trackEvent("ad_show", params);
        }
    }

    /*************  Event  *************/
    public void onEventMainThread(VipInfoUpdateEvent event) {
        // VIP, login, logout and HomeMarker events call refreshData directly, bypassing
        // notifyAdapterUpdate's time gate.
        if (event == null) {
            return;
        }
        refreshData();
    }

    public void onEventMainThread(SearchBarRefreshEvent event) {
        if (event == null) {
            return;
        }
        topBarModule.updateSearchBar(false);
    }

    /**
     * Handles AdsRepository's nested AdsEvent, which carries the ad list itself. The
     * com.valsaro.minebex.ad.AdsEvent handler below carries only a type and re-reads the list from
     * MineBexAdsManager. EventBus picks the overload by the posted event's class.
     */
    public void onEventMainThread(AdsEvent event) {
        if (event == null) {
            return;
        }
        if (AdsType.MsSecKillAds == event.type) {
            showSecKillAds(event.ads);
        } else if (AdsType.MsIconAds == event.type) {
            showIconAds(event.ads);
        }
    }

    public void onEventMainThread(com.valsaro.minebex.ad.AdsEvent event) {
        if (event == null) {
            return;
        }
        // Five types are handled here; any other type is ignored.
        if (AdsType.MsIconAds == event.adsType) {
            showIconAds(MineBexAdsManager.getInstance().getAds(AdsType.MsIconAds));
        } else if (AdsType.MsSecKillAds == event.adsType) {
            showSecKillAds(MineBexAdsManager.getInstance().getAds(AdsType.MsSecKillAds));
        } else if (AdsType.MsHomeLoopAds == event.adsType) {
            loadLoopAds();
        } else if (AdsType.MartShowCapsuleProductAds == event.adsType) {
            loadCapsuleAds();
        } else if (AdsType.HomeHotspotAds == event.adsType) {
            loadHotspotAds();
        }
    }

    /**
     * 主题切换
     */
    public void onEventMainThread(ConfigHelper event) {
        // Reapplies the theme and re-reads statsEnabled. The toast restarts only if it is not
        // already running, so a repeated event does not start it twice. startStats still does
        // nothing when statsEnabled is now false.
        applyTheme();
        MsTabConfig tabConfig = ConfigManager.getInstance().getConfig(MsTabConfig.class);
        if (tabConfig != null) {
            statsEnabled = tabConfig.showPintuanToast;
        }
        if (!HomeToastManager.getInstance().toast.running) {
            startStats();
        }
        tabModule.refreshAdapter();
        RedRainScheduler.updatePolling(getActivity());
    }

    public void onEventMainThread(NameHolder event) {
        // Ignored while a red rain is already showing. Otherwise the alert model is built with key
        // red_rain_dialog and the event's name as its url. It is set as pending and appended to
        // the manager's list, which is created on first use, before startAlert runs.
        if (!HomeAlertManager.redRainShowing) {
            HomeAlertModel model = new HomeAlertModel();
            model.mKey = "red_rain_dialog";
            model.mAlertInfo = new JsonObject();
            model.mAlertInfo.addProperty("url", event.name);
            HomeAlertManager alertManager = HomeAlertManager.getInstance();
            alertManager.pendingAlert = model;
            if (alertManager.alertModels == null) {
                alertManager.alertModels = new ArrayList<>();
            }
            alertManager.alertModels.add(model);
            alertManager.startAlert();
        }
    }

    public void onEventMainThread(RemindChangeEvent event) {
        // Only tabModule is null-checked; the current page is emptied only if it is a HomeView.
        if (tabModule != null) {
            Fragment fragment = tabModule.viewPager.getCurrentFragment();
            if (fragment instanceof HomeView) {
                HomeView view = (HomeView) fragment;
                view.showEmpty();
            }
        }
    }

    public void onEventMainThread(HomeStub homeStub) {
    }

    public void onEventMainThread(HomeMarker marker) {
        refreshData();
        // Stage 4 is reported after the refresh has been started.
        HomeAlertManager.getInstance().updateLifecycle(4);
    }

    public void onEventMainThread(LoginEvent event) {
        refreshData();
    }

    public void onEventMainThread(LogoutEvent event) {
        refreshData();
    }

    private void applyTheme() {
        // When the theme is not valid nothing changes, so the status bar, top bar and tab bar keep
        // whatever styling they last had.
        if (ThemeHelper.isThemeValid()) {
            applyStatusBarStyle();
            topBarModule.openSearch();
            tabModule.applyThemeToTabBar();
        }
    }

    private void startStats() {
        // Both toast helpers act on the shared HomeToastManager toast and are no-ops when
        // statsEnabled is false.
        if (statsEnabled) {
            HomeToastManager.getInstance().toast.start();
        }
    }

    private void stopStats() {
        if (statsEnabled) {
            HomeToastManager.getInstance().toast.stop();
        }
    }
}
