/*
 * Shows a city picker: a server-fetched list grouped by index key, with a hot-cities block first,
 * and, when opened through the bb/life/city route, a header that locates the device and offers the
 * detected city. onCreate builds that header only for that route, starts location, binds the
 * adapter to the shared cities list and sends the request. cityListListener then refills that list
 * in place and notifies the adapter. Location permission prompts are gated by a per-app-version
 * preference flag that is set after a denial. Picking the located city posts an EventBus event and
 * finishes the activity.
 */
package com.valsaro.minebex.life.module.city;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.ClickTrack;
import com.valsaro.minebex.annotations.ViewInject;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.e.JsonPayload;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.life.module.city.model.CityChangeEvent;
import com.valsaro.minebex.life.module.city.model.LifeCityKeyCities;
import com.valsaro.minebex.life.module.city.model.LifeCityListResult;
import com.valsaro.minebex.life.module.city.model.LifeCityNameId;
import com.valsaro.minebex.life.module.city.model.LifeCityStruct;
import com.valsaro.minebex.life.module.city.model.LifeHotCitiesModel;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.LocationHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.location.CityLocationHelper;
import com.valsaro.minebex.views.AlphabetListView;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ClickTrack("")
@Router(value = {"bb/life/city", "bb/life/store_city"}, isPublic = true, bundleName = "Life")
public class LifeCityActivity extends BaseActivity {

    @ViewInject
    private AlphabetListView alphabetListView;
    @ViewInject
    private CityListAdapter cityAdapter;

    private TextView locationTextView;
    private TextView tipTextView;
    private TextView locatingTextView;
    private ImageView refreshImageView;
    private LinearLayout locationLayout;

    // Backing list of the adapter built in initCityList. It is cleared and refilled in place and
    // never replaced, so the adapter keeps seeing the current data.
    private List<LifeCityStruct> cities = new ArrayList<>();
    @ViewInject
    private EmptyView emptyView;

    // Request in flight, kept so that a new request can finish the previous one before being
    // queued.
    private GetCityListRequest cityListRequest;
    private String cityChecksum;
    private HBTopbar topBar;
    // True only when the router target is bb/life/city. In that case the location header exists
    // and location runs; the flag also decides which event a picked located city posts.
    public boolean fromRouter;
    // Created in startLocating; showLocating calls requestLocation on it, so it must exist first.
    private LocationHelper locationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.life_city_activity);
        topBar = (HBTopbar)findViewById(R.id.top_bar);
        topBar.setTitle("");
        topBar.setBottomLineVisible(false);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            String target = bundle.getString("router_target", "");
            // The other route, bb/life/store_city, leaves fromRouter false, so the list is shown
            // without the location header.
            if(TextUtils.equals(target, "bb/life/city")){
                fromRouter = true;
            }
        }
        alphabetListView = (AlphabetListView)findViewById(R.id.alv_city_list);
        if(fromRouter){
            // The header is inflated before initLocation because the location callbacks and the
            // show methods write to its views.
            alphabetListView.getListView().addHeaderView(createHeaderView());
            initLocation();
        }
        initCityList();
        requestCityList();
    }

    private void initLocation() {
        // Installs the callback before anything can call showLocating, which needs the helper.
        startLocating();
        SharedPreferences sp = getSharedPreferences("", 0);
        // The flag key includes the version code, for example version code 35 gives "version352".
        // 0 means no denial has been recorded for this app version.
        int version = sp.getInt("version" + DeviceInfo.getVersionCode(this) + "2", 0);
        if (version == 0) {
            // No denial recorded yet, so the user is asked for permission.
            LocationPermissionHelper.requestPermission(this);
        } else {
            //检查是否已取得权限
            boolean hasPermissions = permissions.dispatcher.PermissionUtils.hasSelfPermissions((Context) this, locationPermissions);
            // After a recorded denial there is no new prompt; location runs only if the permission
            // is already held, otherwise the failed state is shown.
            if (hasPermissions) {
                showLocating();
            } else {
                showLocationFailed();
            }
        }
    }

    private void requestCityList() {
        // Finishing the old request first keeps a single request active before the field is
        // overwritten.
        if(cityListRequest != null){
            cityListRequest.finish();
        }
        cityListRequest = new GetCityListRequest();
        // The stored checksum is sent only when non-empty, so a first run sends no check_sum
        // parameter.
        cityChecksum = getSharedPreferences("city", 0).getString("city_checksum_key", "");
        if(!TextUtils.isEmpty(cityChecksum)){
            cityListRequest.setCheckSum(cityChecksum);
        }
        cityListRequest.addLocationParams();
        cityListRequest.setRequestListener(cityListListener);
        addRequestToQueue(cityListRequest);
    }

    private RequestListener<LifeCityListResult> cityListListener = new RequestListener<LifeCityListResult>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(LifeCityListResult cityListResult) {
            // A null result is treated like an error: the empty view shows failure with a retry.
            if(cityListResult == null){
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry sends a fresh request and switches the empty view back to its
                        // fetching state.
                        requestCityList();
                        emptyView.resetAsFetching();
                    }
                });
            }else{
                cities.clear();
                // Hot cities go into one row keyed "*", placed first, holding all hot cities in
                // mHotCitys. The row is skipped when the list is null or empty.
                if(cityListResult.mHotCities != null && cityListResult.mHotCities.size() > 0){
                    LifeCityStruct lifeCityStruct = new LifeCityStruct();
                    lifeCityStruct.mPinYin = "*";
                    lifeCityStruct.mHotCitys.addAll(convertHotCities(cityListResult.mHotCities));
                    cities.add(lifeCityStruct);
                }
                // mCities and each group's city list must be non-null here, because convertCities
                // reads their sizes.
                cities.addAll(convertCities(cityListResult.mCities));
                cityAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onError(Exception e) {
            // Also leaves the current cities untouched and offers the same retry as a null result.
            handleException(e);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCityList();
                    emptyView.resetAsFetching();
                }
            });
        }
    };


    // Only installs the callback; the actual lookup starts in showLocating.
    public void startLocating() {
        locationHelper = new LocationHelper(this);
        locationHelper.setCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(String province, String cityName, String address, double latitude, double longitude) {
                // Any empty province, city or address counts as a failed location.
                if (TextUtils.isEmpty(province) || TextUtils.isEmpty(cityName) || TextUtils.isEmpty(address)) {
                    showLocationFailed();
                } else {
                    final String jvProvince = province.trim();
                    final String jvCity = cityName.trim();
                    final String jvAddr = address.trim();
                    if (jvProvince == null || cityName == null || jvAddr == null) {
                        showLocationFailed();
                    } else {
                        refreshImageView.setVisibility(View.GONE);
                        tipTextView.setVisibility(View.GONE);
                        locatingTextView.setVisibility(View.GONE);
                        locationTextView.setVisibility(View.VISIBLE);
                        // The city name is shown with its suffix stripped, and the same stripped
                        // value is tracked and posted on click.
                        locationTextView.setText(FamilyViewUtils.stripCitySuffix(jvCity));
                        locationTextView.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    String convert = FamilyViewUtils.stripCitySuffix(jvCity);
                                                                    Map<String, String> clickTrack = new HashMap();
                                                                    clickTrack.put("city_name", convert);
                                                                    analyse("", clickTrack);
                                                                    // The router case saves the city with id 0 and posts
                                                                    // a JsonPayload of type 4 with city_name and city_id
                                                                    // "0"; otherwise it posts a CityChangeEvent with id
                                                                    // 0.
                                                                    if (fromRouter){
                                                                        CityLocationHelper.getInstance().saveCity(convert, 0);
                                                                        EventBus.getDefault().post(new JsonPayload(4).put("city_name", convert).put("city_id", "0").build());
                                                                    }else{
                                                                        EventBus.getDefault().post(new CityChangeEvent(convert, 0));
                                                                    }
                                                                    // The activity closes before the stats call, so the
                                                                    // choice is final on a single tap.
                                                                    finish();
                                                                    CityStatsTracker.track("", convert);
                                                                }
                                                            }
                        );
                    }
                }
            }

            @Override
            public void onLocationFailed(String jsonResult) {
                showLocationFailed();
                LogUtils.error("LifeCityActivity", jsonResult);
            }
        });
    }

    private void showLocationFailed() {
        // Header views are null when the header was never built, so the method does nothing in
        // that case.
        if(refreshImageView != null && tipTextView != null && locationTextView != null){
            refreshImageView.setVisibility(View.VISIBLE);
            tipTextView.setVisibility(View.VISIBLE);
            locatingTextView.setVisibility(View.GONE);
            locationTextView.setVisibility(View.GONE);
        }
    }

    // Requires the header views and locationHelper; shows the locating label and starts the
    // lookup.
    public void showLocating() {
        locatingTextView.setVisibility(View.VISIBLE);
        refreshImageView.setVisibility(View.GONE);
        tipTextView.setVisibility(View.GONE);
        locationTextView.setVisibility(View.GONE);
        locationHelper.requestLocation();
    }

    // Shows the failed state and a toast, then sets the flag to 1 so later launches of this app
    // version check permission without prompting.
    void onLocationPermissionDenied() {
        showLocationFailed();
        ToastUtils.show(R.string.life_location_permission);
        // Same key as read in initLocation; a new version code gives a new key and so a fresh
        // prompt.
        getSharedPreferences("", 0).edit().putInt("version" + DeviceInfo.getVersionCode(this)+"2", 1).apply();
    }

    // Same outcome as a denial: failed state, toast and the no-prompt flag.
    void onLocationPermissionRefused() {
        if(refreshImageView != null && tipTextView != null && locationTextView != null){
            refreshImageView.setVisibility(View.VISIBLE);
            tipTextView.setVisibility(View.VISIBLE);
            locatingTextView.setVisibility(View.GONE);
            locationTextView.setVisibility(View.GONE);
        }
        ToastUtils.show(R.string.life_location_permission);
        getSharedPreferences("", 0).edit().putInt("version" + DeviceInfo.getVersionCode(this)+"2", 1).apply();
    }

    // 后台获取到的城市列表数据构建
    private List<LifeCityStruct> convertHotCities(List<LifeHotCitiesModel> list) {
        // Each hot city becomes a row with key "*", the same key as the block row, with its region
        // id and name.
        List<LifeCityStruct> result = new ArrayList<LifeCityStruct>();
        for (int i = 0; i < list.size(); ++i) {
            LifeHotCitiesModel hot = list.get(i);
            LifeCityStruct object = new LifeCityStruct();
            object.mCityId = hot.regionId;
            object.mCityName = hot.name;
            object.mPinYin = "*";
            result.add(object);
        }
        return result;
    }

    // Flattens the grouped cities into one list, each city tagged with its group key. For example,
    // groups A:[Anshan, Anqing] and B:[Beijing] become three rows keyed A, A and B.
    private List<LifeCityStruct> convertCities(List<LifeCityKeyCities> list){
        List<LifeCityStruct> result = new ArrayList<>();
        for(int i = 0; i < list.size(); i++){
            LifeCityKeyCities keyCities = list.get(i);
            List<LifeCityNameId> keyCivies = keyCities.mCities;
            for(int j = 0; j < keyCivies.size(); j++){
                LifeCityStruct _struct = new LifeCityStruct();
                LifeCityNameId nameId = keyCivies.get(j);
                _struct.mCityId = nameId.regionId;
                _struct.mCityName = nameId.name;
                _struct.mPinYin = keyCities.mKey;
                result.add(_struct);
            }
        }
        return result;
    }

    // Only fine location is checked when deciding whether to locate without prompting.
    private static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        // Result handling is delegated; the helper reports back through onLocationPermissionDenied
        // or onLocationPermissionRefused.
        LocationPermissionHelper.handleResult(this, requestCode, grantResults);
    }


    // 实例化城市列表
    private void initCityList() {
        // The adapter holds the same cities list that the listener refills.
        cityAdapter = new CityListAdapter(this, cities);
        alphabetListView.setAdapter(cityAdapter, new AlphabetListView.OnLetterChangedListener() {
            @Override
            public int getPositionForLetter(String key) {
                // Finds the first row whose key, or the first character of its key, equals the
                // letter, and returns its index plus one. An empty key is read as '#'. With rows
                // [*, A, A, B], "*" gives 1 and "B" gives 4. An empty letter gives 1, and no match
                // gives -1.
                if (!key.equals("")) {
                    int count = cities.size();
                    for (int i = 0; i < count; i++) {
                        Character character = TextUtils.equals(cities.get(i).mPinYin, "") ? '#' : cities.get(i).mPinYin.charAt(0);
                        if (character.toString().equals(key)) {
                            return i + 1;
                        } else if (cities.get(i).mPinYin.equals(key)) {
                            return i + 1;
                        }
                    }
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        // The empty view stands in for the list and stays in the fetching state until the listener
        // resets it.
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        alphabetListView.getListView().setEmptyView(emptyView);
        emptyView.resetAsFetching();
    }

    // Stores the header's views in fields so the location callbacks and the show methods can
    // update them.
    public View createHeaderView(){
        View header = View.inflate(this, R.layout.life_city_header, null);
        locationTextView = (TextView)header.findViewById(R.id.tv_city_location);
        tipTextView = (TextView)header.findViewById(R.id.tv_city_tip);
        locatingTextView = (TextView)header.findViewById(R.id.tv_locating);
        refreshImageView = (ImageView)header.findViewById(R.id.iv_refresh);
        locationLayout = (LinearLayout)header.findViewById(R.id.ll_location);
        // Tapping the location row requests permission again, regardless of the stored flag.
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationPermissionHelper.requestPermission(LifeCityActivity.this);
            }
        });
        return header;
    }
}
