/*
 * Lets the user pick a region for the delivery address, either from the device location or from a
 * letter-indexed city list fetched from the server. onCreate reads the current region, builds the
 * list and its header, and sets up location, then starts both the location lookup and the
 * city-list request. A location fix is checked against RegionDB. When all three levels resolve,
 * tapping the result posts a RegionHolder on the default EventBus and closes the page. The header
 * views are created inside initCityList and used by the location callbacks, so initCityList must
 * run before location starts.
 */
package com.valsaro.minebex.tuan.pintuan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.annotations.FieldTag;
import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.model.RegionModel;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.pintuan.adapter.RegionNameAdapter;
import com.valsaro.minebex.tuan.pintuan.model.CityListResult;
import com.valsaro.minebex.tuan.pintuan.model.RegionHolder;
import com.valsaro.minebex.tuan.pintuan.model.RegionName;
import com.valsaro.minebex.tuan.pintuan.request.GetCityListRequest;
import com.valsaro.minebex.utils.LocationHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AlphabetListView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SimpleTopBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageTrack(value = "切换城市页")
public class FightRegionActivity extends BaseSwipeBackActivity implements SimpleTopBar.TopBarListener {
    private SimpleTopBar topBar;
    @FieldTag
    private AlphabetListView cityListView;
    @FieldTag
    private RegionNameAdapter cityAdapter;

    @FieldTag
    private EmptyView emptyView;
    private TextView locationText, locationTipText;
    private LinearLayout locationLayout;
    private ImageView refreshIcon;
    private LocationHelper locationHelper;

    /**
     * Shared by the adapter and the letter lookup; the callback refills it in place rather than
     * replacing it, so both keep seeing the same list.
     */
    private List<RegionName> regionNames = new ArrayList<>();
    /**
     * Read in onCreate before initCityList so that createHeaderView can show it.
     */
    private String currentRegion;
    private TextView currentLocationText;
    /**
     * Set once a location resolves; after that, taps on the header location row no longer restart
     * the lookup.
     */
    private boolean locationResolved = false;
    /**
     * Kept so that a retry can finish the previous request before creating a new one with the same
     * callback.
     */
    private GetCityListRequest cityListRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.pintuan_layout_city);
        currentRegion = getIntent().getStringExtra("key_current_region");
        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        topBar.setBackgroundResource(R.color.base_act_bg);
        setupTopBar(topBar);

        initCityList();
        initLocation();

        // Header views exist only after initCityList, and locationHelper only after initLocation,
        // so these lines need both calls above.
        locationText.setVisibility(View.VISIBLE);
        refreshIcon.setVisibility(View.GONE);
        locationTipText.setVisibility(View.GONE);
        locationText.setText("定位中...");
        locationHelper.start();

        requestCityList();
    }

    private void requestCityList() {
        if (cityListRequest != null) {
            cityListRequest.finish();
        }
        cityListRequest = new GetCityListRequest();
        cityListRequest.setRequestListener(cityListCallback);
        addRequestToQueue(cityListRequest);
    }

    private void initLocation(){
        locationHelper = new LocationHelper(this);
        locationHelper.setCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(String province, String city, final String district, double latitude, double longitude) {
                // The helper is stopped on every result, so a new lookup needs another start(),
                // which the header tap provides.
                locationHelper.stop();
                // All three names must be non-empty; a fix missing any of them is shown the same
                // way as a failure.
                if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
                    final String provinceName = province.trim();
                    final String cityName = city.trim();
                    final String districtName = district.trim();
                    final RegionModel provinceModel = RegionDB.getRegionModel(provinceName);
                    RegionModel cityModel = RegionDB.getRegionModel(cityName);
                    RegionModel districtModel = RegionDB.getRegionModel(districtName);
                    // Each trimmed name is looked up in RegionDB by name, and all three must match
                    // with a non-empty id, yet only the province is displayed and returned.
                    if (provinceModel == null || cityModel == null || districtModel == null ||
                            TextUtils.isEmpty(provinceModel.id)|| TextUtils.isEmpty(cityModel.id) ||
                            TextUtils.isEmpty(districtModel.id)) { // 地址未找到
                        locationTipText.setVisibility(View.VISIBLE);
                        refreshIcon.setVisibility(View.VISIBLE);
                        locationText.setVisibility(View.GONE);
                    } else {
                        refreshIcon.setVisibility(View.GONE);
                        locationTipText.setVisibility(View.GONE);
                        locationText.setVisibility(View.VISIBLE);
                        locationText.setText(provinceModel.name);
                        locationResolved = true;
                        // The listener is attached only after a successful match, so before that,
                        // tapping the text does nothing.
                        locationText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RegionName regionName = new RegionName();
                                regionName.mRegionName = provinceName;
                                // The RegionDB id is a string and is parsed here into the integer
                                // id that RegionName carries.
                                regionName.mRegionId = Integer.parseInt(provinceModel.id);
                                EventBus.getDefault().post(new RegionHolder(regionName));
                                finish();
                            }
                        });
                    }
                } else {
                    refreshIcon.setVisibility(View.VISIBLE);
                    locationTipText.setVisibility(View.VISIBLE);
                    locationText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLocationFailed(String msg) {
                locationHelper.stop();
                refreshIcon.setVisibility(View.VISIBLE);
                locationTipText.setVisibility(View.VISIBLE);
                locationText.setVisibility(View.GONE);
                ToastUtils.showToast(msg);
            }
        });
    }

    private void initCityList() {
        cityListView = (AlphabetListView) findViewById(R.id.alv_city_list);
        // The header is added before the adapter is set, so list positions sit one above the
        // matching regionNames index.
        cityListView.getListView().addHeaderView(createHeaderView());

        cityAdapter = new RegionNameAdapter(this, regionNames);
        cityListView.setAdapter(cityAdapter, new AlphabetListView.OnLetterChangedListener() {
            @Override
            public int getPositionForLetter(String letter) {
                int size = regionNames.size();
                // 位置加 1 以跳过列表头部
                for (int i = 0; i < size; i++) {
                    // An entry with an empty pinyin is filed under '#'; otherwise the first
                    // character of its pinyin is compared with the letter. For pinyins beijing and
                    // shanghai and letter s, index 1 matches and position 2 is returned.
                    if (TextUtils.equals(Character.valueOf(TextUtils.equals(regionNames.get(i).mPinYin, "") ? '#' : regionNames
                            .get(i).mPinYin.charAt(0)).toString(), letter)) {
                        return i + 1;
                    } else if (TextUtils.equals(regionNames.get(i).mPinYin, letter)) {
                        return i + 1;
                    }
                }
                // -1 means no entry matched the letter.
                return -1;
            }
        });
        cityListView.setAlphabetVisible(false);

        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        cityListView.getListView().setEmptyView(emptyView);
        // The list shows this fetching state while empty, until the callback either fills the list
        // or switches the view to a failure state.
        emptyView.resetAsFetching();
    }

    public View createHeaderView() {
        View headerView = View.inflate(this, R.layout.pintuan_layout_city_header, null);
        locationText = (TextView) headerView.findViewById(R.id.tv_city_location);
        locationTipText = (TextView) headerView.findViewById(R.id.tv_city_tip);
        refreshIcon = (ImageView) headerView.findViewById(R.id.iv_refresh);
        locationLayout = (LinearLayout) headerView.findViewById(R.id.ll_location);
        // Tapping the location row retries only while no location has resolved, resetting the
        // header to its searching state first.
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!locationResolved) {
                    locationText.setVisibility(View.VISIBLE);
                    refreshIcon.setVisibility(View.GONE);
                    locationTipText.setVisibility(View.GONE);
                    locationText.setText("定位中...");
                    locationHelper.start();
                }
            }
        });
        currentLocationText = (TextView) headerView.findViewById(R.id.tv_current_location);
        currentLocationText.setText(currentRegion);
        return headerView;
    }

    public void setupTopBar(SimpleTopBar topBar) {
        topBar.clearViews();
        // Item id 1 is the one onTopBarSelected treats as back.
        topBar.addLeftItem(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
        topBar.setMiddleTextViewVisible(true);
        topBar.setMiddleTextSize(18);
        topBar.setMiddleText("选择收货地址");
        topBar.setTitleColorResource(R.color.text_main_33);
    }


    @Override
    public void onTopBarSelected(View v) {
        switch (v.getId()) {
            case 1:
                onBackPressed();
                break;
        }
    }

    private ApiCallback<CityListResult> cityListCallback = new ApiCallback<CityListResult>() {
        @Override
        public void onSuccess(CityListResult result) {
            // A null result is handled like an error, showing the failure state with the same
            // retry.
            if (result == null) {
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry reissues the request and puts the empty view back into its
                        // fetching state.
                        requestCityList();
                        emptyView.resetAsFetching();
                    }
                });
            } else {
                // Clearing and refilling keeps the list instance the adapter holds, and
                // notifyDataSetChanged then redraws it.
                regionNames.clear();
                regionNames.addAll(result.mCitys);
                cityAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Exception e) {
            // Passes the error to handleException before offering the same retry as a null result.
            handleException(e);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCityList();
                    emptyView.resetAsFetching();
                }
            });
        }

        @Override
        public void onComplete() {

        }
    };
}
