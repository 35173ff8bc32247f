/*
 * Lets the user choose a point on a map by panning it: each time the map settles, its center
 * becomes the selected location and is reverse-geocoded into the address shown on screen. The
 * "router_target" extra picks one of two modes. For "bb/life/report_loc", the shop's stored
 * coordinates are fetched first, the map is set up only after they arrive, and submit sends a
 * location-error report for the shop. In any other mode, the map starts from the "lat"/"lng"
 * extras, and submit posts the chosen MapLocation on EventBus and closes the screen.
 * mSelectedLocation is written by map moves and by the start-up code, and it is read by the submit
 * handler.
 */
package com.valsaro.minebex.life.module.enter.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.google.gson.JsonObject;
import com.valsaro.minebex.analyse.annotation.ClickTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.life.LifeBaseActivity;
import com.valsaro.minebex.life.module.report.net.GetShopInfoRequest;
import com.valsaro.minebex.life.module.report.net.ModifyErrorRequest;
import com.valsaro.minebex.life.module.report.net.model.ModifyErrorModel;
import com.valsaro.minebex.life.module.report.net.model.ShopInfoModel;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.toutiao.util.CollectionUtils;

import java.util.List;

/**
 * 商家入驻：地图位置选择
 */
@Router(bundleName = "Life", value = {"bb/life/store_map", "bb/life/report_loc"})
@ClickTrack
public class SelectMapActivity extends LifeBaseActivity implements BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {

    @BindView(R.id.mapview_activity_map_spot_map) MapView mMapView;
    @BindView(R.id.tv_activity_map_spot_address) TextView mTvAddress;
    @BindView(R.id.tv_activity_map_spot_submit) TextView mTvSubmit;
    @BindView(R.id.emptyView) EmptyView mEmptyView;

    // The selected point. Its latitude and longitude stay 0 until a start point or a settled map
    // center is known, and the submit handler treats 0/0 as no location yet. Its address is filled
    // in only just before it is posted in the plain selection mode.
    private MapLocation mSelectedLocation = new MapLocation();

    private GeoCoder mGeoCoder;

    // Holds the route the screen was opened through and chooses between report mode and plain
    // selection. It stays empty when the intent has no extras, which means plain selection.
    private String mRouterTarget = "";
    // Read from the "shop_id" extra in report mode. Any exception while reading it is swallowed,
    // which leaves the value at 0.
    private int mShopId = 0;

    // Holds the shop's GCJ coordinates from the shop info response. They are used as the start
    // point only in report mode.
    private double mShopLat;
    private double mShopLng;

    // Kept so that requestShopInfo can tell whether an earlier request is still running.
    private GetShopInfoRequest mShopInfoRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_enter_activity);

        if (getIntent().getExtras() != null) {
            mRouterTarget = getIntent().getExtras().getString("router_target","");
        }
        // In report mode the map cannot be set up yet, because its start point comes from the
        // server, so a loading state is shown until the shop info arrives.
        if("bb/life/report_loc".equals(mRouterTarget)){
            try {
                mShopId = HBRouter.getInt(getIntent().getExtras(),"shop_id",123);
            } catch (Exception e) {

            }
            mEmptyView.resetAsFetching();
            requestShopInfo();
        }else{
            mEmptyView.setVisibility(View.GONE);
            setupMap();
        }

    }

    // On success, copies the shop coordinates, hides the empty view and sets up the map. On
    // failure, it only toasts a non-empty message, so the map is not set up and the empty view is
    // not hidden.
    private void onShopInfoLoaded(ShopInfoModel shopInfoModel){
        if(shopInfoModel.success){
            mShopLat = shopInfoModel.shopGps.latGcj;
            mShopLng = shopInfoModel.shopGps.lngGcj;
            mEmptyView.setVisibility(View.GONE);
            setupMap();
        }else {
            if(!TextUtils.isEmpty(shopInfoModel.message)){
                ToastUtils.show(shopInfoModel.message);
            }
        }
    }

    public void requestShopInfo(){
        // A new request is sent only when none exists or the previous one has finished, so
        // repeated retry taps do not stack up parallel requests.
        if(mShopInfoRequest == null || mShopInfoRequest.isFinished) {
            mShopInfoRequest = new GetShopInfoRequest();
            mShopInfoRequest.setShopId(mShopId);
            mShopInfoRequest.setRequestListener(new SimpleListener<ShopInfoModel>() {
                @Override
                public void onSuccess(ShopInfoModel data) {
                    onShopInfoLoaded(data);
                }

                @Override
                public void onError(Exception exception) {
                    // The failed state's click listener calls requestShopInfo again, which gives
                    // the user a retry loop.
                    mEmptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestShopInfo();
                        }
                    });
                }
            });
            RequestSender.send(mShopInfoRequest);
        }

    }

    private void setupMap(){
        final Bundle extra = getIntent().getExtras();
        final double lat;
        final double lng;
        if("bb/life/report_loc".equals(mRouterTarget)){//修改位置
            lat = mShopLat;
            lng = mShopLng;
        }else {
            // A missing or empty extra gives 0. A non-empty value is parsed with Double.valueOf,
            // which throws on non-numeric text.
            lat = !TextUtils.isEmpty(HBRouter.getString(extra,"lat")) ? Double.valueOf(HBRouter.getString(extra,"lat")):0 ;
            lng = !TextUtils.isEmpty(HBRouter.getString(extra,"lng"))? Double.valueOf(HBRouter.getString(extra,"lng")) : 0;
        }

        LatLng latlnt;

        // Unless the "geo_type" extra is exactly "baidu", the point is treated as a COMMON
        // coordinate and converted to the map's own system. A missing extra is not equal to
        // "baidu", so it also converts. In report mode this same extra decides whether the shop's
        // GCJ coordinates get converted.
        if (!TextUtils.equals(HBRouter.getString(extra, "geo_type"), "baidu")) {
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.COMMON);
            converter.coord(new LatLng(lat, lng));
            latlnt = converter.convert();
        } else {
            latlnt = new LatLng(lat, lng);
        }

        mMapView.showZoomControls(false);
        // Registering this activity means every pan or zoom that finishes updates the selection
        // through onMapStatusChangeFinish.
        mMapView.getMap().setOnMapStatusChangeListener(this);

        // 点击提交，传递经纬度与地址
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit needs both a non-empty address text and a non-zero center. A point at
                // exactly 0/0 is indistinguishable from "not located yet".
                if (TextUtils.isEmpty(mTvAddress.getText().toString())) {
                    ToastUtils.show("稍等一下，还未找到你当前的位置哦");
                    return;
                }
                if(mSelectedLocation.latitude == 0 && mSelectedLocation.longitude == 0){
                    ToastUtils.show("稍等一下，还未找到你当前的位置哦");
                    return;
                }
                if("bb/life/report_loc".equals(mRouterTarget)){
                    // The arguments are passed as longitude then latitude, matching the parameter
                    // order of submitLocation(address, lng, lat).
                    submitLocation(mTvAddress.getText().toString(),mSelectedLocation.longitude,mSelectedLocation.latitude);
                }else{
                    mSelectedLocation.address = mTvAddress.getText().toString();
                    de.greenrobot.event.EventBus.getDefault().post(mSelectedLocation);
                    finish();
                }

            }
        });


        // 纬度经度都为0，重置到用户当前位置
        if (lat == 0 && lng == 0) {
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build());
            mMapView.getMap().setMapStatus(msu);

            // 定位SDK，重置到用户的精确位置
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
            // The bd09ll result type lets the fix be passed straight to the map and geocoder
            // without converting it.
            option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
            LocationClient mLocationClient = new LocationClient(this);      //声明LocationClient类

            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    if (location == null || mMapView.getMap() == null) {
                        return;
                    }
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                    mMapView.getMap().animateMapStatus(msu);

                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .direction(100).latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    mMapView.getMap().setMyLocationData(locData);

                    // Reverse-geocoding the fix fills the address at once, so submit can work
                    // before the user pans.
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    reverseGeocode(ll);
                }
            });
            mLocationClient.start();
            mMapView.getMap().setMyLocationEnabled(true);
        } else {
            // The selection is preset to the converted start point, so submit is possible before
            // any pan. The location client in this branch only draws the device's position and
            // never moves the map.
            mSelectedLocation.latitude = latlnt.latitude;
            mSelectedLocation.longitude = latlnt.longitude;
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).target(latlnt).build());
            mMapView.getMap().setMapStatus(msu);

            reverseGeocode(latlnt);
            // 定位SDK，显示用户当前位置
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
            option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
            LocationClient mLocationClient = new LocationClient(this);      //声明LocationClient类

            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    if (location == null || mMapView.getMap() == null) {
                        return;
                    }
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .direction(100).latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    mMapView.getMap().setMyLocationData(locData);
                }
            });
            mLocationClient.start();
            mMapView.getMap().setMyLocationEnabled(true);
        }
    }

    // Creates a new GeoCoder on each call and replaces mGeoCoder with it. It then starts a
    // reverse-geocode query for the point and registers this activity to receive the result in
    // onGetReverseGeoCodeResult.
    private void reverseGeocode(LatLng latLng) {

        mGeoCoder = GeoCoder.newInstance();
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(latLng);
        mGeoCoder.reverseGeoCode(reverseGeoCodeOption);

        mGeoCoder.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    // Runs whenever the map settles. Its center becomes the selection, and the existing GeoCoder
    // is reused when there is one, instead of building a new one.
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (mapStatus == null) {
            return;
        }
        LatLng cenpt = mapStatus.target;
        //中心点坐标
        mSelectedLocation.latitude = cenpt.latitude;
        mSelectedLocation.longitude = cenpt.longitude;

        // 定位结果返回前地图可能已移动，此时还没有GeoCoder
        if (mGeoCoder == null) {
            reverseGeocode(cenpt);
        } else {
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume, pause and destroy calls forwarded to it, and these
        // overrides pass each one through.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mMapView = null;
        mGeoCoder = null;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

        List<PoiInfo> pois = reverseGeoCodeResult.getPoiList();
        if (!CollectionUtils.isEmpty(pois)) {
            StringBuilder sb = new StringBuilder();
            // Only the first POI is used, with its address followed directly by its name and no
            // separator, so "Road 1" and "Mall" give "Road 1Mall". With no POIs the previous
            // address text is left unchanged.
            sb.append(pois.get(0).address).append(pois.get(0).name);
            mTvAddress.setText(sb.toString());
        }
    }

    // Builds a "location_error" report for mShopId. Its update info is a JSON string holding
    // address, lng, lat and geo_type 2. On success it toasts and finishes; on a server failure it
    // toasts the message and stays open; on a network error it shows a fixed toast.
    public void submitLocation(String address,double lng,double lat) {
        ModifyErrorRequest request = new ModifyErrorRequest();
        request.setShopId(mShopId);
        request.setErrorType("location_error");
        request.setReasonType("location_error");
        JsonObject object = new JsonObject();
        object.addProperty("address",address);
        object.addProperty("lng",lng);
        object.addProperty("lat",lat);
        object.addProperty("geo_type",2);
        request.setUpdateInfo(object.toString());

        request.setRequestListener(new SimpleListener<ModifyErrorModel>() {
            @Override
            public void onSuccess(ModifyErrorModel data) {
                if(data.success) {
                    ToastUtils.show(data.message);
                    finish();
                }else {
                    ToastUtils.show(data.message);
                }
            }

            @Override
            public void onError(Exception exception) {
                ToastUtils.show("报错失败");
            }
        });
        RequestSender.send(request);

    }
}
