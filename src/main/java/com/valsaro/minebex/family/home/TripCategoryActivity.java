/*
 * Shows one list fragment for the scenic-spot ticket page and gives it a city id taken from the
 * intent, from the last saved city, or from a default city looked up by name. Only when neither
 * the intent nor the saved preference gives a city does it also start a location lookup. The
 * lookup's callbacks find the fragment already shown and tell it which city to use. Permission
 * results go to PermissionHelper.
 */
package com.valsaro.minebex.family.home;

import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.AnalyseParam;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.fragment.FamilyBlockItemListFragment;
import com.valsaro.minebex.family.util.SearchHistoryStore;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.model.RegionModel;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.LocationHelper;
import com.valsaro.minebex.utils.NetworkUtils;
import com.valsaro.minebex.utils.PermissionDialog;
import com.valsaro.minebex.utils.ToastUtils;

@Router(bundleName = "Family", value = {"bb/family/category_ticket"})
@PageName(name = "栏目页-景点门票", track = true)
public class TripCategoryActivity extends BaseActivity {
    FragmentSwitcher fragmentHelper;
    private int cityId;
    @AnalyseParam(key = "title")
    private String title;
    private HBTopbar topbar;
    private boolean shouldGetData = true;
    private LocationHelper locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.family_activity_fragment);

        Bundle args = getIntent().getExtras();
        // The tab arrives as a string extra and is stored back as an int under the same key,
        // defaulting to "1"; a non-numeric value makes Integer.valueOf throw.
        args.putInt("tab", Integer.valueOf(args.getString("tab", "1")));

        title = args.getString("target_title", "景点门票");
        if(title == null){
            title = "景点门票";
        }

        topbar = (HBTopbar) findViewById(R.id.top_bar);
        topbar.setTitle(title);
        topbar.setBottomLineVisible(false);

        // The city is chosen in order: intent extra, then saved "key_city_id", then the default
        // city; 0 means "not set" at each step.
        cityId = HBRouter.getInt(args, "city_id", 0);
        if (cityId == 0) {
            int lastCityId = SearchHistoryStore.getPreferenceInt(AppGlobals.getApplication(), "key_city_id");
            if (lastCityId == 0) {
                // 取默认城市
                shouldGetData = false;
                initLocationHelper();
                // If the default city name has no region row, cityId stays 0 and 0 is saved, so
                // the next launch takes this default path again.
                RegionModel regionModel = RegionDB.getRegionModel(MineBexApplication.getAppContext().getResources().getString(R.string.hangzhou));
                if(regionModel != null){
                    cityId = Integer.valueOf(regionModel.id);
                }
                // Saving a non-zero id here means later launches take the lastCityId branch and
                // skip the location lookup.
                SearchHistoryStore.putPreferenceInt(AppGlobals.getApplication(), "key_city_id", cityId);
            } else {
                cityId = lastCityId;
            }
        }

        // The same extras bundle, with these added keys, becomes the fragment's arguments.
        args.putInt("city_id", cityId);
        args.putString("analyse_target", "bb/family/category_ticket");//页面模块统计
        args.putString("block_title", title);
        args.putBoolean("get_data", shouldGetData);
        fragmentHelper = new FragmentSwitcher(this);
        // The fragment must be shown here because the location callbacks fetch it by class name
        // and cast it.
        fragmentHelper.showFragment(FamilyBlockItemListFragment.class.getName(), args);
    }

    private void initLocationHelper() {
        locationHelper = new LocationHelper(this);
        locationHelper.setLocationLister(new LocationHelper.LocationListener() {
            @Override
            public void onLocationSuccess(String provinceStr, String cityStr, String districtStr, double lat, double lng) {
                // With any empty part, the fragment is told to use the current cityId only when
                // there is no network; otherwise nothing changes.
                if (TextUtils.isEmpty(provinceStr) || TextUtils.isEmpty(cityStr) || TextUtils.isEmpty(districtStr)) {
                    if (!NetworkUtils.isNetworkConnected(MineBexApplication.getAppContext()))
                        ((FamilyBlockItemListFragment) fragmentHelper.findFragment(FamilyBlockItemListFragment.class.getName())).changeCity(cityId);
                } else {
                    SearchHistoryStore.putPreferenceString(AppGlobals.getApplication(), "key_lat", String.valueOf(lat));
                    SearchHistoryStore.putPreferenceString(AppGlobals.getApplication(), "key_lon", String.valueOf(lng));

                    // Names are trimmed before the by-name region lookups.
                    provinceStr = provinceStr.trim();
                    cityStr = cityStr.trim();
                    districtStr = districtStr.trim();

                    RegionModel provinceRM = RegionDB.getRegionModel(provinceStr);
                    RegionModel cityRM = RegionDB.getRegionModel(cityStr);
                    RegionModel districtRM = RegionDB.getRegionModel(districtStr);

                    // All three regions must resolve with non-empty ids, though only the city id
                    // is used; Integer.valueOf throws if that id is non-numeric.
                    if (provinceRM != null
                            && cityRM != null
                            && districtRM != null
                            && !TextUtils.isEmpty(provinceRM.id)
                            && !TextUtils.isEmpty(cityRM.id)
                            && !TextUtils.isEmpty(districtRM.id)) {

                        cityId = Integer.valueOf(cityRM.id);
                        SearchHistoryStore.putPreferenceInt(AppGlobals.getApplication(), "key_city_id", cityId);
                        ((FamilyBlockItemListFragment) fragmentHelper.findFragment(FamilyBlockItemListFragment.class.getName())).changeCity(cityId);
                    }
                }

            }

            @Override
            public void onLocationFailed(String message) {
                ((FamilyBlockItemListFragment) fragmentHelper.findFragment(FamilyBlockItemListFragment.class.getName())).changeCity(cityId);
                ToastUtils.showToast(message);
            }
        });
        PermissionHelper.requestLocationWithCheck(this);
    }

    void refreshLocation() {
        // locationHelper exists only when onCreate took the default-city path, so the call does
        // nothing otherwise.
        if (locationHelper != null) {
            locationHelper.requestLocation();
        }
    }

    void showLocationPermissionRationale() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_location);
    }

    // Shows the same dialog as the rationale case.
    void showLocationPermissionDenied() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_location);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
