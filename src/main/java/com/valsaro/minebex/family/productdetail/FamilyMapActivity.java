/*
 * Shows one routed location on a Baidu map, using coordinates, a title and an optional address
 * read from the launch extras. onCreate reads the extras first, then binds the top bar and map,
 * then centres the map on the point at zoom 12. It places a marker there with an info popup built
 * from an inflated view showing the title and address. The map view's lifecycle follows the
 * activity's resume, pause and destroy, and the marker icon is released on destroy.
 */
package com.valsaro.minebex.family.productdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;

@PageName(value = "地图定位页")
@Router(bundleName = "Family", value = {"bb/family/map_show"})
public class FamilyMapActivity extends BaseActivity {
    private MapView mapView;
    private BaiduMap baiduMap;
    private HBTopbar topBar;

    // These hold the parsed extras; a missing lat or lon string becomes 0.
    private double lat, lon;
    private String title, address;

    // The icon is decoded when the activity is constructed and shared by the marker and the popup
    // offset, so it must stay alive until onDestroy recycles it.
    private final BitmapDescriptor locationIcon = BitmapDescriptorFactory.fromResource(R.drawable.family_ic_map_location);
    private View popView;
    private TextView nameView;
    private TextView addressView;

    public FamilyMapActivity() {
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_map);

        // The extras bundle is dereferenced without a check, so a launch with no extras cannot get
        // past this point.
        Bundle params = getIntent().getExtras();
        lat = parseCoordinate(HBRouter.getString(params, "lat"));
        lon = parseCoordinate(HBRouter.getString(params, "lon"));
        title = params.getString("title");
        address = params.getString("address");

        initTopbar();
        initMapView();
        showLocation();
    }

    // An empty or null string yields 0. Any other text is parsed as a float and then widened to
    // double, and non-numeric text throws NumberFormatException.
    private float parseCoordinate(String coordinate) {
        return TextUtils.isEmpty(coordinate) ? 0 : Float.valueOf(coordinate);
    }

    private void initMapView() {
        mapView = (MapView) findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
    }

    private void initTopbar() {
        topBar = (HBTopbar) findViewById(R.id.top_bar);
        topBar.setTitle("地图");
        topBar.setBackVisible(false);
    }

    private void showLocation() {
        LatLng location = new LatLng(lat, lon);
        MarkerOptions locationOption = new MarkerOptions()
                .position(location)
                .icon(locationIcon)
                .zIndex(9)
                .draggable(false);

        // The camera is centred on the marker's own position, so the point opens in the middle of
        // the screen.
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .zoom(12f)
                .target(location)
                .build());
        baiduMap.setMapStatus(status);

        // The popup view is inflated without a parent because it is only turned into a bitmap for
        // the info window and is never attached to the layout.
        popView = getLayoutInflater().inflate(R.layout.activity_family_map_location_popview, null);
        nameView = (TextView) popView.findViewById(R.id.tv_name);
        addressView = (TextView) popView.findViewById(R.id.tv_address);
        nameView.setText(title);
        // The address line is made visible only when an address is present; otherwise the layout's
        // own visibility for that view is kept.
        if (!TextUtils.isEmpty(address)) {
            addressView.setVisibility(View.VISIBLE);
            addressView.setText(address);
        }

        baiduMap.addOverlay(locationOption);
        // The y offset is minus the icon's bitmap height, which shifts the popup up by one marker
        // height so it sits above the pin instead of covering it.
        InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popView), location, -locationIcon.getBitmap().getHeight(), null);
        baiduMap.showInfoWindow(infoWindow);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the host's lifecycle calls forwarded to it, so these overrides pass
        // resume, pause and destroy through after the superclass runs.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The icon is recycled only after the map is destroyed, so no overlay still draws with a
        // recycled bitmap.
        locationIcon.recycle();
    }
}
