/*
 * Shows a Baidu map centered on a shop whose coordinates, name and address come from the router
 * bundle. It marks the shop, shows an info window for it and tracks the user's position through a
 * location client. onCreate finds the views, wires the control buttons and then loads the shop.
 * Tapping the info window offers the installed navigation apps, and the chosen one is launched
 * with the stored destination address. The map view follows the activity lifecycle and is nulled
 * on destroy, which the location callback checks before updating.
 */
package com.valsaro.minebex.map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.valsaro.android.update.util.AppUtils;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.TrackPage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.ListDialog;

import java.util.ArrayList;

/**
 * 地图
 */
@Router(bundleName = "Base", value = {"bb/map/home"})
@TrackPage
public class MapActivity extends BaseActivity {

    private MapView mapView;
    private ImageView locateButton;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;

    private BaiduMap baiduMap;

    // Stays null until the first location callback arrives; the locate button passes whatever
    // value it holds to newLatLng.
    private LatLng userLatLng;
    // Pixel height of the shop marker bitmap, used as a negative offset so the info window sits
    // above the marker instead of over it.
    private int markerHeight;
    // Kept as a field so the navigation dialog listener can build its route URI after
    // loadShopFromIntent has returned.
    private String destinationAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.compat_map_activity);
        mapView = (MapView) findViewById(R.id.map_view);
        locateButton = (ImageView) findViewById(R.id.map_iv_location);
        zoomInButton = (ImageView) findViewById(R.id.map_iv_enlarge);
        zoomOutButton = (ImageView) findViewById(R.id.map_iv_shrink);
        // Must run before loadShopFromIntent, because that method uses baiduMap, which is only
        // assigned inside initMapControls.
        initMapControls();
        loadShopFromIntent();
    }

    private void initMapControls() {
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);

        locateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(userLatLng);
                baiduMap.animateMapStatus(update);
            }
        });

        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
            }
        });

        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
            }
        });
    }

    /**
     * 打开地图，定位用户位置，标注商家位置，点击可导航
     */
    private void loadShopFromIntent() {
        Bundle bundle = getIntent().getExtras();
        // A missing or empty "lat" or "lng" value becomes 0, while a non-numeric one makes
        // Double.valueOf throw NumberFormatException.
        double lat = !TextUtils.isEmpty(HBRouter.getString(bundle, "lat")) ? Double.valueOf(HBRouter.getString(bundle, "lat")) : 0;
        double lng = !TextUtils.isEmpty(HBRouter.getString(bundle, "lng")) ? Double.valueOf(HBRouter.getString(bundle, "lng")) : 0;
        String shopName = HBRouter.getString(bundle, "title");
        destinationAddress = HBRouter.getString(bundle, "address");

        // The bundle coordinates are converted from the COMMON type before they are used for the
        // marker, the camera and the info window, so all three use the same converted point.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(new LatLng(lat, lng));
        LatLng originalShopLatLng = converter.convert();

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.compat_map_ic_shop);
        // Read before the info window is built, since showShopInfoWindow uses this height for its
        // offset.
        markerHeight = bitmapDescriptor.getBitmap().getHeight();
        MarkerOptions options = new MarkerOptions().position(originalShopLatLng).icon(bitmapDescriptor);
        baiduMap.addOverlay(options);

        // Centers on the converted shop point at zoom level 15, independent of where the user is.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(originalShopLatLng, 15);
        baiduMap.animateMapStatus(update);
        showShopInfoWindow(shopName, destinationAddress, originalShopLatLng);

        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Fixes are requested as bd09ll, so the latitude and longitude go straight into
        // setMyLocationData without conversion.
        locationOption.setCoorType("bd09ll");
        LocationClient client = new LocationClient(this);
        client.setLocOption(locationOption);
        client.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // onDestroy sets mapView to null, so a fix that arrives after the activity is
                // destroyed is dropped here.
                if (location == null || mapView == null) {
                    return;
                }
                // Draws the user's position with the fix radius as accuracy and a fixed direction
                // value, then keeps the point for the locate button.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                baiduMap.setMyLocationData(locData);
                userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        });

        client.start();
        // Turns on the my-location layer; without it, the data set in the callback is not drawn.
        baiduMap.setMyLocationEnabled(true);

        // An optional "topbar_title" overrides the top bar title, and an empty or missing value
        // leaves the layout's title unchanged.
        String barTitle = HBRouter.getString(bundle, "topbar_title");
        if (!TextUtils.isEmpty(barTitle)) {
            ((HBTopbar) findViewById(R.id.top_bar)).setTitle(barTitle);
        }
    }

    /**
     * 展示店铺信息：商家名称和店铺地址
     */
    private void showShopInfoWindow(String name, String address, LatLng latLng) {
        // The window appears when the name or the address is non-empty. If both are empty, no
        // window is shown and there is nothing to tap to open the navigation chooser.
        if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(address)) {
            View view = LayoutInflater.from(this).inflate(R.layout.compat_map_other_shop_info, null);
            ((TextView) view.findViewById(R.id.map_tv_title)).setText(name);
            ((TextView) view.findViewById(R.id.map_tv_address)).setText(address);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapTracker.trackClick("地图_导航", "bb/map/home");
                    showMapAppChooser();
                }
            });
            // The offset is -markerHeight pixels, so a 60 px tall icon places the window 60 px
            // above the shop point, clear of the marker.
            InfoWindow window = new InfoWindow(view, latLng,
                    -markerHeight);
            baiduMap.showInfoWindow(window);
        }
    }

    /**
     * 选择地图APP进行导航(仅限高德、百度地图)
     */
    private void showMapAppChooser() {
        // Lists only the apps that are installed, Baidu first and then Amap, so the dialog shows
        // one or two entries.
        final ArrayList<String> modes = new ArrayList<>();
        if (AppUtils.isAppInstalled(this, "com.baidu.BaiduMap", 0)) {
            modes.add("百度地图");
        }

        if (AppUtils.isAppInstalled(this, "com.autonavi.minimap", 0)) {
            modes.add("高德地图");
        }

        // With neither app installed, a toast is shown and no dialog opens.
        if (CollectionUtils.isEmpty(modes)) {
            ToastUtils.showToast("本地未安装地图服务应用");
            return;
        }

        ListDialog choiceDialog = new ListDialog(this);
        choiceDialog.show("请选择地图", modes.toArray(new String[0]));
        choiceDialog.setListener(new ListDialog.ListDialogListener() {

            @Override
            public void onCancel() { }

            @Override
            public void onItemClick(String s, int which, String item) {
                // Matches on the label text, so each case string must equal the string added to
                // modes above.
                switch (item) {
                    case "百度地图":
                        Intent intent = new Intent();
                        // Asks Baidu Maps for driving directions to the stored address text rather
                        // than to the shop coordinates.
                        intent.setData(Uri.parse("baidumap://map/direction?destination=" + destinationAddress + "&mode=driving"));
                        startActivity(intent);
                        MapTracker.trackNavigation("百度地图");
                        break;
                    case "高德地图":
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=minebex" +
                                "&dname=" + destinationAddress + "&dev=0&t=2"));
                        // The Amap intent is pinned to its package, while the Baidu intent depends
                        // on the URI scheme alone to find a handler.
                        intent1.setPackage("com.autonavi.minimap");
                        startActivity(intent1);
                        MapTracker.trackNavigation("高德地图");
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before super.onDestroy and then nulled, so late location
        // callbacks stop at their null check.
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }
}
