/*
 * Shows a city picker: a letter-indexed list of cities from a network request, with a header row
 * for the device's located city. onCreate builds the list and header views first, then the
 * location helper, then runs the permission check, then starts the city request. The request
 * listener refills the shared cities list and notifies the adapter, or shows a failed state with a
 * retry tap. A located city whose province, city and district all resolve to region entries with
 * ids becomes a tappable label that opens the home route with that city. Otherwise the header
 * shows a tip and refresh icon, and tapping the header asks for a location again.
 */
package com.valsaro.minebex.family.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.adapter.CityListAdapter;
import com.valsaro.minebex.family.home.modle.CityListResult;
import com.valsaro.minebex.family.home.modle.CityName;
import com.valsaro.minebex.family.home.request.GetCityListRequest;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.model.RegionModel;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.LocationHelper;
import com.valsaro.minebex.utils.PermissionDialog;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AlphabetListView;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市切换
 */
@Router(bundleName = "Family", value = {"bb/family/city"})
@PageName(value = "切换城市页")
public class FamilyCityActivity extends BaseActivity {
    private HBTopbar topbar;
    @ViewInject
    private AlphabetListView alphabetListView;
    @ViewInject
    private CityListAdapter adapter;
    @ViewInject
    private EmptyView emptyView;
    private TextView locationText;
    private TextView tipText;
    private LinearLayout locationLayout;
    private ImageView refreshIcon;
    private LocationHelper locationHelper;
    private GetCityListRequest cityListRequest;
    // Kept as one instance that is cleared and refilled, never reassigned, because it is handed to
    // the adapter when the adapter is built and is also scanned by the letter lookup.
    private List<CityName> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.useToolBarHelper(false);
        setContentView(R.layout.family_layout_city);
        topbar = (HBTopbar) findViewById(R.id.top_bar);
        topbar.setTitle("切换城市");

        topbar.setCustomTitleMode(false);
        // Must run before initLocation delivers any result, because createHeaderView (called from
        // here) assigns the locationText, tipText and refreshIcon fields that the location
        // listener writes to.
        initCityList();
        initLocation();
        // locate() only acts when locationHelper is set, so initLocation has to run before this
        // permission check.
        FamilyCityActivityPermissionsDispatcher.locateWithPermissionCheck(this);
        loadCityList();
    }

    // 以下三个方法由定位权限的调度类回调
    void locate() {
        if (locationHelper != null) {
            locationHelper.requestLocation();
        }
    }

    void showLocationPermissionRationale() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_location);
    }

    void showLocationPermissionDenied() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_location);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the grant results to the dispatcher, which calls back into locate() or one of the
        // two dialog methods above.
        FamilyCityActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // One listener object is reused for every request, including retries; onComplete does nothing,
    // so all UI changes happen in onSuccess and onError.
    private RequestListener<CityListResult> cityListListener = new RequestListener<CityListResult>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(CityListResult result) {
            // A null result is treated like a failure: the empty view gets a retry handler that
            // issues a fresh request and switches back to the fetching state.
            if (result == null) {
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCityList();
                        emptyView.resetAsFetching();
                    }
                });
            } else {
                // Cleared first so a second successful load replaces the entries instead of
                // appending to them.
                cities.clear();
                // Hot cities are folded into one synthetic first entry with pinyin "*" that
                // carries all of them; for example 3 hot cities and 20 cities give 21 entries,
                // with the hot group at index 0.
                if (result.mHotCitys != null && result.mHotCitys.size() > 0) {
                    CityName hotCity = new CityName();
                    hotCity.mPinYin = "*";
                    hotCity.mHotCitys.addAll(result.mHotCitys);
                    cities.add(hotCity);
                }
                cities.addAll(result.mCitys);
                adapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onError(Exception e) {
            // The exception goes to the base handler before the empty view is switched to its
            // failed state with the same retry behaviour as a null result.
            handleException(e);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCityList();
                    emptyView.resetAsFetching();
                }
            });
        }
    };

    // The previous request, if any, has finish() called before a new one is created and queued, so
    // only the latest request object is held.
    private void loadCityList() {
        if(cityListRequest != null){
            cityListRequest.finish();
        }
        cityListRequest = new GetCityListRequest();
        cityListRequest.setRequestListener(cityListListener);
        this.addRequestToQueue(cityListRequest);
    }

    private void initLocation() {
        locationHelper = new LocationHelper(this);
        locationHelper.setLocationLister(new LocationHelper.LocationListener() {
            @Override
            public void onLocationSuccess(String province, String city, String district, double lat, double lon) {
                // Any of the three names empty means the location can't be matched, so the header
                // falls back to the tip and refresh icon and hides the city label.
                if (TextUtils.isEmpty(province) ||
                        TextUtils.isEmpty(city) ||
                        TextUtils.isEmpty(district)) {
                    refreshIcon.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    locationText.setVisibility(View.GONE);
                    return;
                }

                // Trimmed so surrounding whitespace is not part of the names passed to RegionDB.
                province = province.trim();
                city = city.trim();
                district = district.trim();

                final RegionModel regionModelProvince = RegionDB.getRegionModel(province);
                final RegionModel regionModelCity = RegionDB.getRegionModel(city);
                RegionModel regionModeDistrict = RegionDB.getRegionModel(district);
                // Both failure branches, an unknown region or a region without an id, end in the
                // same tip-and-refresh state as an empty name.
                if (regionModelProvince == null ||
                        regionModelCity == null ||
                        regionModeDistrict == null) {
                    refreshIcon.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    locationText.setVisibility(View.GONE);
                } else if (TextUtils.isEmpty(regionModelProvince.id) ||
                        TextUtils.isEmpty(regionModelCity.id) ||
                        TextUtils.isEmpty(regionModeDistrict.id)) {
                    refreshIcon.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    locationText.setVisibility(View.GONE);
                } else {
                    refreshIcon.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                    locationText.setVisibility(View.VISIBLE);
                    // The label shows the city's region name after stripCitySuffix, the same text
                    // that is later passed as the route title.
                    locationText.setText(FamilyViewUtils.stripCitySuffix(regionModelCity.name));
                    locationText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The region id is a string and is parsed with Integer.valueOf for the
                            // %d placeholder; for example id "310100" produces city_id=310100 in
                            // the route.
                            HBRouter.open(FamilyCityActivity.this, String.format("minebex://bb/family/home?title=%s&city_id=%d", FamilyViewUtils.stripCitySuffix(regionModelCity.name), Integer.valueOf(regionModelCity.id)));
                        }
                    });
                }
            }

            @Override
            public void onLocationFailed(String errorMsg) {
                // A failed location shows the retry state and surfaces the helper's message as a
                // toast.
                refreshIcon.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.VISIBLE);
                locationText.setVisibility(View.GONE);
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    private void initCityList() {
        alphabetListView = (AlphabetListView) findViewById(R.id.alv_city_list);
        // The header is added before the adapter is set and occupies list position 0, which is why
        // every position returned by the letter lookup below is offset by one.
        alphabetListView.getListView().addHeaderView(this.createHeaderView());
        adapter = new CityListAdapter(this, cities);
        alphabetListView.setAdapter(adapter, new AlphabetListView.OnLetterChangedListener() {
            @Override
            public int getPositionForLetter(String name) {
                if (!name.equals("★")) {
                    int len = cities.size();
                    for (int i = 0; i < len; i++) {
                        // An entry matches when the first character of its pinyin equals the
                        // letter, with an empty pinyin counted as "#", or when the whole pinyin
                        // equals the letter.
                        if (TextUtils.equals(String.valueOf((TextUtils.equals(cities.get(i).mPinYin, "") ? "#" : cities.get(i).mPinYin).charAt(0)), name)) {
                            return i + 1; // XXX: headerview占了一个item
                        } else if (TextUtils.equals(cities.get(i).mPinYin, name)) {
                            return i + 1;
                        }
                    }
                } else {
                    return 1;
                }
                return -1;
            }
        });
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        alphabetListView.getListView().setEmptyView(emptyView);
        // Starts in the fetching state; the request listener later moves it to failed, or the
        // adapter's data replaces it.
        emptyView.resetAsFetching();
    }

    // Builds the header with the location label, tip text and refresh icon, and makes the whole
    // location row re-request the location when tapped.
    public View createHeaderView() {
        View v = View.inflate(this, R.layout.family_layout_city_header, null);
        locationText = (TextView)v.findViewById(R.id.tv_city_location);
        tipText = (TextView)v.findViewById(R.id.tv_city_tip);
        refreshIcon = (ImageView)v.findViewById(R.id.iv_refresh);
        locationLayout = (LinearLayout)v.findViewById(R.id.ll_location);
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // locationHelper is assigned in initLocation, which runs after this header is
                // built in onCreate but before any tap can arrive.
                locationHelper.requestLocation();
            }
        });
        return v;
    }
}
