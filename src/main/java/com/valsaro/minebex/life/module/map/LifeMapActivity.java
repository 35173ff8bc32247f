/*
 * Shows one shop's position on a Baidu map. onCreate sets the layout, wires the locate and zoom
 * buttons, then reads lat, lng, title, address and topbar_title from the router extras. It
 * converts the coordinates to Baidu points, adds a marker, zooms to it and opens an info window. A
 * LocationClient feeds each device fix into the map's my-location layer and into currentLocation,
 * which the locate button pans to. Tapping the info window lists installed map apps and hands the
 * address to the chosen one for driving directions, while the MapView receives resume, pause and
 * destroy calls.
 */
package com.valsaro.minebex.life.module.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.log.Logger;
import com.valsaro.minebex.analyse.annotation.ClickTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.life.LifeBaseActivity;
import com.valsaro.android.update.util.AppUtils;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.ListDialog;

import java.util.ArrayList;

/**
 * HB_文件说明：地图商品位置
 *
 */
@ClickTrack
@Router(bundleName = "Life", value = {"bb/life/map"})
public class LifeMapActivity extends LifeBaseActivity {

    // ButterKnife injects these four views from the layout set in onCreate; initMapView uses all
    // of them at once, so binding must be done before it runs.
    @BindView(R.id.map_view)
    MapView mMapView;

    @BindView(R.id.map_iv_location)
    ImageView mIvLocation;

    @BindView(R.id.map_iv_enlarge)
    ImageView mIvEnlarge;

    @BindView(R.id.map_iv_shrink)
    ImageView mIvShrink;

    // Map controller taken from mMapView in initMapView; every later marker, camera, info window
    // and my-location call goes through it.
    private BaiduMap baiduMap;
    // Latest device fix, already in Baidu coordinates because the location option requests bd09ll;
    // replaced on every fix and used as the locate button's pan target.
    private LatLng currentLocation;// 当前定位的经纬度
    // Pixel height of the shop marker icon, set in loadShopLocation before showShopInfoWindow
    // reads it as the window's upward offset.
    private int markerHeight;
    // Kept as a field because the map-app chooser builds its navigation URIs from it long after
    // loadShopLocation has returned.
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.life_map_activity);

        // Must come before loadShopLocation, which uses the baiduMap assigned here.
        initMapView();

        loadShopLocation();
    }

    private void initMapView() {
        baiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);// 不显示缩放控件

        // 定位到当前位置
        mIvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // newLatLng only recentres the map and keeps the current zoom level.
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(currentLocation);
                baiduMap.animateMapStatus(mapStatusUpdate);
            }
        });

        // 放大地图
        mIvEnlarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // Each tap changes the zoom by one level, applied at once without the animation
                // used for the pans.
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
            }
        });

        // 缩小地图
        mIvShrink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
            }
        });

    }

    private void loadShopLocation() {
        Bundle bundle = getIntent().getExtras();

        // 宝贝地图使用：商铺坐标及标题
        // 百度地图上有四种经纬度，卫星点，真实点，谷歌点，百度点，URL上传的经纬度都要转换成百度点才能显示在百度地图上
        // 仅支持发送经度纬度
        double lat = !TextUtils.isEmpty(HBRouter.getString(bundle, "lat")) ? Double.valueOf(HBRouter.getString(bundle, "lat")) : 0;
        double lng = !TextUtils.isEmpty(HBRouter.getString(bundle, "lng")) ? Double.valueOf(HBRouter.getString(bundle, "lng")) : 0;
        String title = HBRouter.getString(bundle, "title");
        address = HBRouter.getString(bundle, "address");
        CoordinateConverter converter = new CoordinateConverter();// 坐标转换
        // COMMON marks the incoming pair as non-Baidu coordinates; convert() returns the shifted
        // Baidu point that the marker, camera and info window all share.
        converter.from(CoordinateConverter.CoordType.COMMON);// 原经纬度坐标转换为百度点
        converter.coord(new LatLng(lat, lng));// lat:纬度,lng:经度
        LatLng latLng = converter.convert();

        // 定制Marker覆盖物的图标
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.life_map_ic_shop);
        // Read here because showShopInfoWindow, called a few steps later, needs it to place the
        // window above the icon.
        markerHeight = bitmapDescriptor.getBitmap().getHeight();// 获取覆盖物图标的高度
        MarkerOptions markerOption = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
        baiduMap.addOverlay(markerOption);

        // 根据覆盖物所在的经纬度，缩放地图
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 15);
        baiduMap.animateMapStatus(mapStatusUpdate);

        // 显示商家信息
        showShopInfoWindow(title, address, latLng);

        // 当前位置定位
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置高精度定位模式(高精度，低功耗，仅设备)
        // Requesting Baidu coordinates lets each fix go straight to the map with no
        // CoordinateConverter step, unlike the shop's coordinates.
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认为gcj02
        LocationClient locationClient = new LocationClient(this);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // mMapView is set to null in onDestroy, so fixes that arrive after the activity is
                // destroyed are dropped here.
                if (bdLocation == null || mMapView == null) {
                    return;
                }
                MyLocationData data = new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())// 定位精度
                        .direction(100)// 方向盘的指向
                        .latitude(bdLocation.getLatitude())// 纬度
                        .longitude(bdLocation.getLongitude())// 经度
                        .build();
                baiduMap.setMyLocationData(data);
                currentLocation = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            }
        });
        locationClient.start();
        // The data passed to setMyLocationData is drawn only while this layer is enabled.
        baiduMap.setMyLocationEnabled(true);

        // 重设top bar标题
        String s = HBRouter.getString(bundle, "topbar_title");
        // The router may pass an alternative page title; when it is absent or empty the layout's
        // own top bar title is left in place.
        if (!TextUtils.isEmpty(s)) {
            HBTopbar mTopbar = (HBTopbar) findViewById(R.id.top_bar);
            mTopbar.setTitle(s);
        }
    }

    private void showShopInfoWindow(String title, String address, LatLng latLng) {
        // The window appears when either the title or the address is non-empty; with both empty
        // there is no window, so the map-app chooser cannot be opened.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(address)) {
            View view = LayoutInflater.from(this).inflate(R.layout.life_map_other_shop_info, null);
            ((TextView) view.findViewById(R.id.map_tv_title)).setText(title);
            ((TextView) view.findViewById(R.id.map_tv_address)).setText(address);
            // 弹出跳转APP选择地图框
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log("View onClick eventinject:" + v);
                    MapStatTracker.trackClick("地图_导航", "bb/life/map");
                    showMapAppChooser();
                }
            });
            // A negative y offset raises the window by the icon height; with a 60 px icon the
            // window is anchored 60 px above the shop's point, so it sits on top of the marker
            // instead of covering it.
            InfoWindow infoWindow = new InfoWindow(view, latLng, -markerHeight);// offset：相对该视图原始位置即view所要放置的地理位置的y轴偏移量
            baiduMap.showInfoWindow(infoWindow);// 最近的一次调用该接口所添加的InfoWindow将显示在地图上，添加多个，只会有最新的显示，之前的消失
        }
    }

    /**
     * 显示地图应用选择对话框
     */
    private void showMapAppChooser() {
        // Holds display labels only; the dialog returns the chosen label as content, and the
        // switch below matches on the same strings, so the two sets must stay identical.
        final ArrayList<String> list = new ArrayList<>();
        if (AppUtils.isAppInstalled(this, "com.baidu.BaiduMap", 0)) {
            list.add("百度地图");
        }
        if (AppUtils.isAppInstalled(this, "com.autonavi.minimap", 0)) {
            list.add("高德地图");
        }
        // With neither app installed the user gets a toast and no dialog.
        if (CollectionUtils.isEmpty(list)) {
            ToastUtils.showToast("本地未安装地图服务应用");
            return;
        }

        ListDialog dialog = new ListDialog(this);
        dialog.show("请选择地图", list.toArray(new String[0]));
        dialog.setListener(new ListDialog.ListDialogListener() {
            @Override
            public void onItemClick(String value, int position, String content) {
                switch (content) {
                    case "百度地图":
                        Intent intentB = new Intent();
                        // 百度地图路线规划：启动地图进行定位、路线规划等
                        intentB.setData(Uri.parse(
                                "baidumap://map/direction?destination="
                                        + Uri.encode(address)
                                        + "&mode=driving"));
                        startActivity(intentB);
                        MapStatTracker.trackMapAppSelected("百度地图");
                        break;
                    case "高德地图":
                        // 高德地图路线规划
                        Intent intent = new Intent("android.intent.action.VIEW",
                                android.net.Uri.parse("androidamap://route?sourceApplication=minebex" +
                                        "&dname=" + Uri.encode(address) +
                                        "&dev=0" +
                                        "&t=2"));
                        // Limits the VIEW intent to that one app so no other handler of the scheme
                        // is offered.
                        intent.setPackage("com.autonavi.minimap");
                        startActivity(intent);
                        MapStatTracker.trackMapAppSelected("高德地图");
                        break;
                }
            }

            // Closing the dialog opens nothing.
            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView must be told of each resume and pause so its rendering follows the activity's
        // lifecycle.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        // Cleared after destroying the view so the location listener sees null and stops touching
        // the map.
        mMapView = null;
        super.onDestroy();
    }

}
