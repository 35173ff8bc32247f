/*
 * Shows a tabbed list of family travel blocks for one city. Tabs come from ConfigManager, and the
 * inner pager adapter builds one FamilyBlockItemListFragment per tab from the intent extras plus
 * the tab's category, the title, the city and a load flag. onCreate settles the city first: from
 * the intent, then from the stored preference, and finally from a fixed fallback city while a
 * location request starts. The location callbacks then store any resolved city and push it into
 * already created tab fragments through changeCity, so cityId and shouldGetData must be set before
 * the pager builds its first page.
 */
package com.valsaro.minebex.family.home;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.AnalyseParam;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.family.home.fragment.FamilyBlockItemListFragment;
import com.valsaro.minebex.family.util.SearchHistoryStore;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.model.RegionModel;
import com.valsaro.minebex.utils.FontUtils;
import com.valsaro.minebex.utils.LocationHelper;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PermissionDialog;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲子游 栏目页面
 *
 */
@Router(bundleName = "Family", value = {"bb/family/category"})
@PageName(track = true, name = "栏目页")
public class CategoryActivity extends BaseActivity {

    // Only created by initLocation, so it stays null when a city id came from the intent or the
    // stored preference.
    LocationHelper locationHelper;
    // Replaced in onCreate by the configured tabs; its size drives both the pager count and the
    // fragment loops in the location callbacks.
    List<MartShowTab> tabs = new ArrayList<>();
    private int cityId;
    // Set to false only when onCreate falls back to the default city; each fragment reads it once,
    // when the adapter builds it.
    private boolean shouldGetData = true;

    @AnalyseParam(name = "title")
    private String title;

    public CategoryActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        useToolBarHelper(false);
        setContentView(R.layout.family_activity_category);
        tabs = ConfigManager.getInstance().getFamilyBlockTabs();

        Bundle b = getIntent().getExtras();
        // Falls back to the default title when the extra is missing.
        title = b.getString("target_title", "游玩主题");
        if (title == null) {
            title = "游玩主题";
        }
        HBTopbar hbTopbar = (HBTopbar) findViewById(R.id.top_bar);
        hbTopbar.setTitle(title);
        hbTopbar.showBottomLine(false);

        // City resolution order: intent extra, then the stored "key_city_id" preference, then the
        // fallback below. E.g. with no city_id extra and nothing stored (0), the screen starts a
        // location request and uses the fallback city meanwhile.
        cityId = HBRouter.getInt(b, "city_id", 0);
        if (cityId == 0) {
            cityId = SearchHistoryStore.getPreferenceInt(AppGlobals.getApplication(), "key_city_id");
            if (cityId == 0) {
                initLocation();
                // Tabs built from now on get get_data=false; the location callbacks later hand
                // them a city through changeCity.
                shouldGetData = false;
                // Fallback city is the region looked up by the hangzhou string resource, its id
                // string parsed to an int (Integer.valueOf throws on a non-numeric id). Storing it
                // makes the next launch find a non-zero preference and skip location entirely.
                cityId = Integer.valueOf(RegionDB.getRegionModel(MineBexApplication.getInstance().getResources().getString(R.string.hangzhou)).id);
                SearchHistoryStore.putPreferenceInt(AppGlobals.getApplication(), "key_city_id", cityId);
            }
        }

        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.family_category_tabs);
        ViewPagerAnalyzer vpCategory = (ViewPagerAnalyzer) findViewById(R.id.vp_family_category);
        // The adapter reads title, cityId and shouldGetData from the activity as each page is
        // created, so these are all settled above before the pager is attached.
        CategoryPagerAdapter vpAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        vpCategory.setAdapter(vpAdapter);
        vpCategory.setPageBelong(this);
        // The strip takes its tabs from the pager's adapter, so the adapter is set on the pager
        // first.
        tabStrip.setViewPager(vpCategory);
        tabStrip.setShouldExpand(true);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.family_orange_FF7F00));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTypeface(FontUtils.getFontTypeFace(getResources()), 0);
        // Every callback is empty, so page changes trigger nothing here.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabStrip.setIndicatorHeight(3);

    }

    // Registers the location listener before asking LocationPermissionHelper for permission, so
    // any location result already has a handler.
    private void initLocation() {
        locationHelper = new LocationHelper(this);
        locationHelper.setLocationLister(new LocationHelper.LocationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLocationSuccess(String province, String city, String district, double lat, double lon) {
                boolean isValidLoc = false;
                // A result counts only when all three names are non-empty; lat and lon are then
                // stored as strings whatever the region lookups below find.
                if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
                    SearchHistoryStore.putPreferenceString(AppGlobals.getApplication(), "key_lat", String.valueOf(lat));
                    SearchHistoryStore.putPreferenceString(AppGlobals.getApplication(), "key_lon", String.valueOf(lon));
                    if (province != null) province = province.trim();
                    if (city != null) city = city.trim();
                    if (district != null) district = district.trim();
                    RegionModel provinceModel = RegionDB.getRegionModel(province);
                    RegionModel cityModel = RegionDB.getRegionModel(city);
                    RegionModel districtModel = RegionDB.getRegionModel(district);
                    // The city is accepted only if province, city and district each resolve to a
                    // region with a non-empty id; otherwise cityId and the stored preference stay
                    // as they were.
                    if (provinceModel != null && cityModel != null && districtModel != null
                            && !TextUtils.isEmpty(provinceModel.id)
                            && !TextUtils.isEmpty(cityModel.id)
                            && !TextUtils.isEmpty(districtModel.id)) {
                        isValidLoc = true;
                    }
                    if (isValidLoc) {
                        // Integer.valueOf throws NumberFormatException on a non-numeric id.
                        cityId = Integer.valueOf(cityModel.id);
                        SearchHistoryStore.putPreferenceInt(AppGlobals.getApplication(), "key_city_id", cityId);
                        // Only tab fragments already created are updated, found by the tag built
                        // from the pager id and position; pages not yet built pick up the new
                        // cityId in getItem instead.
                        for (int i = 0; i < tabs.size(); i++) {
                            Fragment f = getSupportFragmentManager().findFragmentByTag(ToastUtils.makeFragmentName(R.id.vp_family_category, i));
                            if (f != null && f instanceof FamilyBlockItemListFragment) {
                                ((FamilyBlockItemListFragment) f).changeCity(cityId);
                            }
                        }
                    }
                } else {
                    // With empty names and no network, the tabs get the current fallback cityId;
                    // with a network available nothing is pushed to them.
                    if (!NetworkUtils.isNetworkConnected(MineBexApplication.getInstance())) {
                        for (int i = 0; i < tabs.size(); i++) {
                            Fragment f = getSupportFragmentManager().findFragmentByTag(ToastUtils.makeFragmentName(R.id.vp_family_category, i));
                            if (f != null && f instanceof FamilyBlockItemListFragment) {
                                ((FamilyBlockItemListFragment) f).changeCity(cityId);
                            }

                        }
                    }
                }
            }

            @Override
            public void onLocationFailed(String msg) {
                // On failure every created tab still receives the current cityId, then the message
                // is shown as a toast.
                for (int i = 0; i < tabs.size(); i++) {
                    Fragment f = getSupportFragmentManager().findFragmentByTag(ToastUtils.makeFragmentName(R.id.vp_family_category, i));
                    if (f != null && f instanceof FamilyBlockItemListFragment) {
                        ((FamilyBlockItemListFragment) f).changeCity(cityId);
                    }
                }
                ToastUtils.showToast(msg);
            }
        });

        LocationPermissionHelper.requestPermission(this);

    }

    // Package-private, so other classes in this package can call it; it does nothing when
    // initLocation never ran.
    void requestLocation() {
        if (locationHelper != null) {
            locationHelper.requestLocation();
        }
    }

    // The rationale and the denied case both show the same location-permission dialog.
    void showLocationPermissionRationale() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_location);
    }

    void showLocationPermissionDenied() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_location);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only requestCode and grantResults are forwarded; the permission names are dropped.
        LocationPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    // Builds one FamilyBlockItemListFragment per configured tab, reading tabs, title, cityId and
    // shouldGetData from the enclosing activity.
    private class CategoryPagerAdapter extends AnalyseFragmentPagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).desc;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new FamilyBlockItemListFragment();
            // Starts from the intent extras, so every extra the screen was opened with also
            // reaches the fragment alongside the four keys set below.
            Bundle arguments = getIntent().getExtras();
            // The tab's cat string is parsed to an int, e.g. "3" gives tab=3; a non-numeric cat
            // throws NumberFormatException.
            arguments.putInt("tab", Integer.valueOf(tabs.get(position).cat));
            arguments.putString("block_title", title);
            arguments.putBoolean("get_data", shouldGetData);
            // Read at creation time, so a page built after a location update already carries the
            // new city.
            arguments.putInt("city_id", cityId);
            fragment.setArguments(arguments);
            return fragment;
        }
    }

}
