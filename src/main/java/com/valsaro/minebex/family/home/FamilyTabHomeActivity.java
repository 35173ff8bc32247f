/*
 * Shows a channel home screen with a city label, a search entry and a swipeable tab strip, where
 * each tab page is a FamilyHomeFragment built for the current city and tab id. onCreate wires the
 * views, resolves the city from stored preferences (falling back to a default city), starts a
 * location lookup and requests the tab list. The request listener then replaces the placeholder
 * tab with the server's tabs, or shows an empty or failed view with a retry. The cityId field is
 * shared state: the city picker result, the location callback and the switch dialog all update it
 * and store it under "key_city_id". The picker and the dialog also reload the tabs, while a silent
 * location match only updates the label and stored id.
 */
package com.valsaro.minebex.family.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.dialog.HBDialog;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.AnalyseParam;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.event.HeadCollapseEvent;
import com.valsaro.minebex.family.home.event.HeaderVisibilityEvent;
import com.valsaro.minebex.family.home.fragment.FamilyHomeFragment;
import com.valsaro.minebex.family.home.modle.HomeTab;
import com.valsaro.minebex.family.home.modle.HomeTabListResult;
import com.valsaro.minebex.family.home.request.GetHomeTabRequest;
import com.valsaro.minebex.family.search.SearchInputActivity;
import com.valsaro.minebex.family.util.FamilyImageLoader;
import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.family.util.SearchHistoryStore;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.model.RegionModel;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.utils.LocationHelper;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.UiUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * The tabs list is the single source for page count, page titles and per-page arguments; the
 * adapter and the click and page listeners all read it through the outer instance.
 */
@PageName(name = "频道首页", enable = true)
@Deprecated
public class FamilyTabHomeActivity extends BaseActivity {

    private static final String TAG = FamilyTabHomeActivity.class.getSimpleName();

    private HBTopbar topBar;
    private TextView locationView;
    private ImageView searchIconView;
    private View searchBarLayout;
    private RelativeLayout contentLayout;
    private HBDialog dialog;

    /**
     * Kept equal to the text shown in locationView after each city change; the annotation exposes
     * it under the name city_name.
     */
    @AnalyseParam(name = "city_name")
    private String cityName;
    /**
     * Zero means no city was resolved; the adapter substitutes a fixed id when it still sees zero
     * while building a page.
     */
    private int cityId;
    private LocationHelper locationHelper;
    private PagerSlidingTabStrip tabStrip;
    private ViewPagerAnalyzer viewPager;
    private HomeTabPagerAdapter pagerAdapter;
    private EmptyView emptyView;
    private View backTopView;
    private int touchSlop;

    /**
     * Starts with one placeholder tab added in initTabs, so the pager has a page before the
     * network answers; showTabs refills it in place.
     */
    private List<HomeTab> tabs = new ArrayList<>(); //tab集合
    private int headCollapseHeight;

    /**
     * Holds the latest tab request so a newer reload can finish one that is still running.
     */
    private GetHomeTabRequest homeTabRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.family_activity_tab_home_scroll_horizontal);

        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        headCollapseHeight = getApplication().getResources().getDimensionPixelSize(R.dimen.height_head_view_collapse);

        // Must run before initCity and reload, because those write locationView and the request
        // listener touches emptyView and tabStrip, which are only looked up here.
        initTopBar();
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        initCity();
        initLocation();
        // The empty view shows its fetching state until the first response replaces or hides it.
        emptyView.resetAsFetching();
        reload();
    }

    private void initTopBar() {
        topBar = (HBTopbar) findViewById(R.id.top_bar);
        searchBarLayout = findViewById(R.id.layout_title_search_bar);
        topBar.setBackVisible(false);
        topBar.setRightImage(R.drawable.ic_navibar_search, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                Intent intent = new Intent();
                intent.setClass(FamilyTabHomeActivity.this, SearchInputActivity.class);
                // The city id is read at click time, so a city changed later is the one passed to
                // search.
                intent.putExtra("city_id", cityId);
                IntentHelper.startActivityAnimFromLeft(FamilyTabHomeActivity.this, intent);
            }
        });
        locationView = (TextView) findViewById(R.id.tv_location);
        searchIconView = (ImageView) findViewById(R.id.iv_title_img);
        contentLayout = (RelativeLayout) findViewById(R.id.content);
        initTabs(findViewById(R.id.layout_tab_viewpager));
        emptyView = (EmptyView) findViewById(R.id.ev_empty);

        initBackTop();
    }

    private void initCity() {
        // City lookup order: the stored int id first, then the app-wide stored id and name
        // strings, then the default city resource.
        cityId = SearchHistoryStore.getPreferenceInt(AppGlobals.getApplication(), "key_city_id");

        // A non-zero stored id means an earlier visit settled a city; its name comes from the
        // region database.
        if (cityId != 0) {
            ErrorReporter.report("kFamilyHome", "亲子游-首页");
            cityName = RegionDB.getRegionNameWithoutShi(cityId);
            locationView.setText(cityName);
        } else {
            String cityIdStr = PrefUtils.getString(MineBexApplication.getApp(), "key_city_id");
            String cityNameStr = PrefUtils.getString(MineBexApplication.getApp(), "key_city_name");

            if (!TextUtils.isEmpty(cityIdStr) && !TextUtils.isEmpty(cityNameStr)) {
                ErrorReporter.report("kFamilyHomeWithCityId", "亲子游-首页-取到定位城市");
                // The stored string must be numeric, since Integer.valueOf throws on anything
                // else.
                cityId = Integer.valueOf(cityIdStr);
                // Copying the id into the int preference makes the next onCreate take the first
                // branch.
                SearchHistoryStore.putPreferenceInt(AppGlobals.getApplication(), "key_city_id", cityId);
                cityName = FamilyViewUtils.stripCitySuffix(cityNameStr);
                locationView.setText(cityName);
            } else {
                ErrorReporter.report("kFamilyHomeWithOutCityId", "亲子游-首页-定位城市默认杭州");
                // The default city is found by its resource name; if the region database has no
                // match, 0 is stored and the next launch falls through to this branch again.
                RegionModel region = RegionDB.getRegionModel(MineBexApplication.getApp().getResources().getString(R.string.hangzhou));
                if (region != null) {
                    cityId = Integer.valueOf(region.id);
                } else {
                    cityId = 0;
                }
                SearchHistoryStore.putPreferenceInt(AppGlobals.getApplication(), "key_city_id", cityId);
                cityName = "杭州";
            }
        }

        // The analytics map uses the full region name from the database, while the label shows the
        // stripped name; the picked city comes back through onNewIntent.
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("city_name", RegionDB.getRegionName(cityId));
                analyse(null, "亲子游_频道首页_切换城市_点击", map);
                HBRouter.open(FamilyTabHomeActivity.this, "minebex://bb/family/city");
            }
        });
    }

    private void initTabs(View view) {
        // The placeholder tab carries id 0 and no category.
        HomeTab defaultTab = new HomeTab();
        defaultTab.mTabName = "热门推荐";
        defaultTab.mTabId = 0;
        tabs.add(defaultTab);

        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabs);
        viewPager = (ViewPagerAnalyzer) view.findViewById(R.id.viewpager);

        pagerAdapter = new HomeTabPagerAdapter(getSupportFragmentManager());

        tabStrip.setShouldExpand(true);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.family_orange_FF7F00));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTypeface(FontUtils.getFontTypeFace(getResources()), Typeface.NORMAL);
        tabStrip.setIndicatorHeight(4);
        // Posted so it runs after layout, when the strip height and the window's visible frame are
        // known. Pager height is screen height minus strip height, minus the visible frame's top
        // offset, minus the collapsed header height, e.g. 1920 − 120 − 72 − 150 = 1578 px; -1 is
        // match-parent width.
        tabStrip.post(new Runnable() {
            @Override
            public void run() {
                Rect outRect = new Rect();
                FamilyTabHomeActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                viewPager.setLayoutParams(new LinearLayout.LayoutParams(-1, getResources()
                        .getDisplayMetrics().heightPixels
                        - tabStrip.getHeight()
                        - outRect.top
                        - getResources()
                        .getDimensionPixelSize(R.dimen.height_head_view_collapse)));
            }
        });
        // Set on the strip rather than the pager, because the strip installs its own pager
        // listener and forwards events to this one.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Pages are looked up by the tag ToastUtils.makeFragmentName builds from the pager
                // id and position; a page not yet created yields null and is skipped.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                        ToastUtils.makeFragmentName(R.id.viewpager, arg0));
                if (fragment instanceof FamilyHomeFragment) {
                    boolean total = ((FamilyHomeFragment) fragment).isScrolledFarEnough();
                    // The back-to-top button follows the newly selected page's own scroll depth.
                    backTopView.setVisibility(total ? View.VISIBLE : View.GONE);
                }
                HashMap<String, String> eventMap = new HashMap<>();
                // The position indexes the same tabs list the adapter counts, so it is always in
                // range for a selected page.
                eventMap.put("tab_name", pagerAdapter.getTabs().get(arg0).mTabName);
                analyse("亲子游_为您精选_tab_筛选_点击", eventMap);
            }
        });
        // The adapter must be attached before setViewPager, since the strip reads titles and count
        // from the pager's adapter.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageBelong(this);
        tabStrip.setViewPager(viewPager);
    }

    private void initBackTop() {
        backTopView = findViewById(R.id.img_back_top);
        backTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button and scrolls only the current page's list to the top; other
                // pages keep their positions.
                setCollapsed(false);
                backTopView.setVisibility(View.GONE);
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                        ToastUtils.makeFragmentName(R.id.viewpager, viewPager.getCurrentItem()));
                if (fragment instanceof FamilyHomeFragment) {
                    ((FamilyHomeFragment) fragment).scrollListToTop();
                }
            }
        });
    }

    private void setCollapsed(boolean collapsed) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new extras that are read right after.
        setIntent(intent);
        Bundle bundle = getIntent().getExtras();
        String title = HBRouter.getString(bundle, "title");
        // This local shadows the field; the intent is ignored unless it has both a non-empty title
        // and a non-zero city id.
        int cityId = HBRouter.getInt(bundle, "city_id", 0);
        if (!TextUtils.isEmpty(title) && cityId != 0) {
            cityName = FamilyViewUtils.stripCitySuffix(title);
            locationView.setText(cityName);
            this.cityId = cityId;
            reFillIdTags();
            // Persisting the id makes the next onCreate start on this city.
            SearchHistoryStore.putPreferenceInt(AppGlobals.getApplication(), "key_city_id", cityId);
            reload();
        }
    }

    public void onEventMainThread(HeadCollapseEvent event) {

    }

    /**
     * Delivered on the main thread by EventBus's onEventMainThread convention, so the view can be
     * changed directly.
     */
    public void onEventMainThread(HeaderVisibilityEvent event) {
        backTopView.setVisibility(event.isVisible() ? View.VISIBLE : View.GONE);
    }

    public void reload() {
        requestHomeTabs();
    }

    private RequestListener<HomeTabListResult> homeTabListener = new RequestListener<HomeTabListResult>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(HomeTabListResult result) {
            // The search icon is refreshed for any non-null result, even one with no tabs.
            if (result != null) {
                showSearchIcon(result);
                if (result.mHomeTabList != null && result.mHomeTabList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    showTabs(result.mHomeTabList);
                } else {
                    // With an empty tab list the strip is hidden and the pager keeps the pages it
                    // already has.
                    tabStrip.setVisibility(View.GONE);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                LogUtils.debug(TAG, "onSuccess, result == null");
                // Retry starts a new request, then puts the empty view back into its fetching
                // state.
                emptyView.resetAsEmpty("暂无数据", R.string.ic_actionbar_menu_refresh, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reload();
                        emptyView.resetAsFetching();
                    }
                });
            }
        }

        @Override
        public void onError(Exception e) {
            // A failed request shows the failure state with the same retry behaviour as an empty
            // result.
            emptyView.setVisibility(View.VISIBLE);
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    reload();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    private void requestHomeTabs() {
        // An unfinished earlier request is finished first, then a new one is built for the current
        // cityId with the shared listener.
        if (homeTabRequest != null && !homeTabRequest.isFinished) {
            homeTabRequest.finish();
        }
        homeTabRequest = new GetHomeTabRequest(cityId);
        homeTabRequest.setRequestListener(homeTabListener);
        addRequestToQueue(homeTabRequest);
    }

    private void showSearchIcon(HomeTabListResult result) {
        // The icon is shown only when its URL is non-empty and both dimensions are positive;
        // otherwise the view is hidden.
        if (result.mSearchIcon != null && !TextUtils.isEmpty(result.mSearchIcon.icon)
                && result.mSearchIcon.width > 0 && result.mSearchIcon.height > 0) {
            searchIconView.setVisibility(View.VISIBLE);

            //Convert to IconPromotion for FamilyImageLoader.displayImage()
            IconPromotion iconPromotion = new IconPromotion();
            iconPromotion.mIconWidth = result.mSearchIcon.width;
            iconPromotion.mIconHeight = result.mSearchIcon.height;
            iconPromotion.mIcon = result.mSearchIcon.icon;

            // The image is sized from 22 dp converted to pixels for the current screen density.
            FamilyImageLoader.displayImage(mContext, iconPromotion, searchIconView,
                    UiUtils.dpToPx(mContext, 22.0F));
        } else {
            searchIconView.setVisibility(View.GONE);
        }
    }

    private void showTabs(List<HomeTab> filteredTabs) {
        // A null or empty list returns early and leaves the current tabs and pages untouched.
        if (filteredTabs == null || filteredTabs.size() == 0) {
            return;
        }

        // Fragments stored under the tags of the old positions are removed in one transaction, so
        // pages built for the previous city or tab list do not stay attached.
        int count = tabs.size();
        if (count > 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < count; i++) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                        ToastUtils.makeFragmentName(R.id.viewpager, i));
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            ft.commit();
        }

        // The list is changed in place because the adapter reads this same object rather than a
        // copy.
        tabs.clear();
        tabs.addAll(filteredTabs);
        // A new adapter plus setAdapter makes the pager rebuild its pages, and
        // notifyDataSetChanged redraws the strip's titles.
        pagerAdapter = new HomeTabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.notifyDataSetChanged();
        // Any page still found under a tag gets the current city and its tab id pushed in and
        // reloads its data.
        for (int i = 0; i < filteredTabs.size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                    ToastUtils.makeFragmentName(R.id.viewpager, i));
            if (fragment != null && fragment instanceof FamilyHomeFragment) {
                ((FamilyHomeFragment) fragment).setCityId(cityId);
                ((FamilyHomeFragment) fragment).setTabId(tabs.get(i).mTabId);
                ((FamilyHomeFragment) fragment).loadData();
            }
        }
    }

    /**
     * Reads the outer tabs list and cityId at call time, so page arguments follow the latest city.
     */
    private class HomeTabPagerAdapter extends AnalyseFragmentPagerAdapter {

        public HomeTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public List<HomeTab> getTabs(){
            return tabs;
        }

        @Override
        public Fragment getItem(int arg0) {
            Bundle bundle = new Bundle();
            HomeTab curTab = tabs.get(arg0);
            // The substitute id is also written back to the field, so later requests and pages use
            // it too.
            if (cityId == 0) {
                cityId = 330100;    //default is hangzhou
            }
            bundle.putInt("city_id", cityId);
            bundle.putInt("tab_id", curTab.mTabId);
            // The tab's category is passed under "cat" along with the city and tab ids.
            bundle.putString("cat", curTab.mCat);
            FamilyHomeFragment fragment = new FamilyHomeFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns null for positions beyond the list, e.g. position 3 when there are three
            // tabs.
            return tabs.size() > 0 && tabs.size() > position ?
                    tabs.get(position).mTabName : null;
        }

        @Override
        public int getCount() {
            return tabs == null ? 0 : tabs.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates are unregistered and the helper dropped before the bus registration is
        // released.
        if (locationHelper != null) {
            locationHelper.unRegistLoc();
            locationHelper = null;
        }
        EventBus.getDefault().unregister(this);
    }

    private void showCitySwitchDialog(final RegionModel region) {
        HBDialog.Builder builder = new HBDialog.Builder(this);
        builder.setTitle("提醒");
        // Both places in the message show the located city's name with its suffix stripped.
        builder.setMessage("系统定位到您现在在" + FamilyViewUtils.stripCitySuffix(region.name) + "，是否切换到" + FamilyViewUtils.stripCitySuffix(region.name));
        builder.setPositiveButton(getString(R.string.family_btn_confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Confirming applies the same updates as a picked city: label, field, stored
                // preference and a tab reload.
                cityName = FamilyViewUtils.stripCitySuffix(region.name);
                locationView.setText(FamilyViewUtils.stripCitySuffix(region.name));
                cityId = Integer.valueOf(region.id);
                SearchHistoryStore.putPreferenceInt(AppGlobals.getApplication(), "key_city_id", cityId);
                reload();
                reFillIdTags();
            }
        }).setPositiveButtonColor(getResources().getColor(R.color.family_orange_FF7F00));
        builder.setNegativeButton(getString(R.string.family_btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancelling only clears the dialog field; the city stays as it was.
                FamilyTabHomeActivity.this.dialog = null;
            }
        }).setNegativeButtonColor(getResources().getColor(R.color.family_orange_FF7F00));
        dialog = builder.show();
    }

    private void initLocation() {
        locationHelper = new LocationHelper(this);
        locationHelper.setLocationLister(new LocationHelper.LocationListener() {
            @Override
            public void onLocationSuccess(String province, String city, String cityCode, double lat, double lng) {
                // Coordinates are stored as strings before any region checks, so they are saved
                // even when the city does not resolve.
                SearchHistoryStore.putPreferenceString(AppGlobals.getApplication(), "key_lat", String.valueOf(lat));
                SearchHistoryStore.putPreferenceString(AppGlobals.getApplication(), "key_lon", String.valueOf(lng));

                province = province.trim();
                city = city.trim();
                cityCode = cityCode.trim();
                RegionModel provinceModel = RegionDB.getRegionModel(province);
                RegionModel cityModel = RegionDB.getRegionModel(city);
                RegionModel cityCodeModel = RegionDB.getRegionModel(cityCode);
                // Acts only when province, city and city code each resolve to a region with a
                // non-empty id; otherwise the result is ignored.
                if(provinceModel != null && cityModel != null && cityCodeModel != null
                        && !TextUtils.isEmpty(provinceModel.id) && !TextUtils.isEmpty(cityModel.id)
                        && !TextUtils.isEmpty(cityCodeModel.id)){
                    int savedCityId = SearchHistoryStore.getPreferenceInt(AppGlobals.getApplication(), "key_city_id");
                    // The switch prompt is for a stored city that differs from the located one;
                    // with no stored city or the same city, the label is updated silently.
                    if (savedCityId != 0 && (Integer.valueOf(cityModel.id) != savedCityId)) {
                        long lastShowDialogTime = PrefUtils.getLong(MineBexApplication.getApp(), "location_dialog_show_time", 0);
                        // Times are in seconds; the prompt shows at most once per day. Example: a
                        // stored time of 0, or one from an earlier day, is replaced with now and
                        // the dialog shows, while a second result on the same day returns here.
                        if (lastShowDialogTime == 0 || !TimeUtils.isSameDay(lastShowDialogTime, System.currentTimeMillis()/1000)) {
                            PrefUtils.setLong(MineBexApplication.getApp(), "location_dialog_show_time", System.currentTimeMillis()/1000);
                        } else {
                            return;
                        }
                        // Reached only after the show time has been recorded.
                        showCitySwitchDialog(cityModel);

                    } else {
                        // The silent path sets the label, field and stored id but does not reload
                        // the tabs.
                        cityName = FamilyViewUtils.stripCitySuffix(cityModel.name);
                        locationView.setText(cityName);
                        cityId = Integer.valueOf(cityModel.id);
                        SearchHistoryStore.putPreferenceInt(AppGlobals.getApplication(), "key_city_id", Integer.valueOf(cityModel.id));
                    }
                }
            }

            @Override
            public void onLocationFailed(String msg) {
                // Failure shows a one-button dialog with the helper's message; confirming clears
                // the dialog field.
                HBDialog.Builder builder = new HBDialog.Builder(FamilyTabHomeActivity.this);
                builder.setTitle("定位失败");
                builder.setMessage(msg);
                builder.setNegativeButton(FamilyTabHomeActivity.this.getString(R.string.family_btn_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        FamilyTabHomeActivity.this.dialog = null;
                    }
                }).setNegativeButtonColor(getResources().getColor(R.color.family_orange_FF7F00));
                dialog = builder.show();
            }
        });
        // Requested only after the listener is set, so no result is missed.
        locationHelper.requestLocation();
    }
}
