/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. There is no positioning
 * service here: start() reads the position the device is set to (the LocationManager's last known location, as the
 * run sets it) and, when the option asks for the address, its province, city and district from the platform's
 * Geocoder, else from the nearest of a few district centres kept here (within 50 km); each registered listener is
 * told on the main looper, with null when the device has no position (the callers read null as "location failed").
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** The device's position, or null when it has none. */
    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location position = null;
        try {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (position == null && manager != null) {
                    position = manager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (position == null) {
            return null;
        }
        String province = "";
        String city = "";
        String district = "";
        if (option.isNeedAddress) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(position.getLatitude(), position.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    province = orEmpty(address.getAdminArea());
                    city = orEmpty(address.getLocality());
                    district = orEmpty(address.getSubLocality());
                }
            } catch (IOException | IllegalArgumentException e) {
                // no address for this position
            }
            if (city.isEmpty()) {
                String[] place = nearestPlace(position);
                if (place != null) {
                    province = place[0];
                    city = place[1];
                    district = place[2];
                }
            }
        }
        return new BDLocation(position.getLatitude(), position.getLongitude(), position.getAccuracy(), province, city, district);
    }

    /** District centres: province, city, district, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"北京市", "北京市", "东城区", 39.93, 116.42}, {"北京市", "北京市", "朝阳区", 39.92, 116.44},
            {"上海市", "上海市", "黄浦区", 31.23, 121.47}, {"上海市", "上海市", "浦东新区", 31.22, 121.54},
            {"浙江省", "杭州市", "西湖区", 30.26, 120.13}, {"浙江省", "杭州市", "滨江区", 30.21, 120.21},
            {"浙江省", "宁波市", "鄞州区", 29.82, 121.55}, {"江苏省", "南京市", "玄武区", 32.05, 118.80},
            {"江苏省", "苏州市", "姑苏区", 31.31, 120.62}, {"广东省", "广州市", "天河区", 23.13, 113.36},
            {"广东省", "深圳市", "南山区", 22.53, 113.93},
    };

    /** The nearest district centre within 50 km: province, city, district; null when none is that near. */
    private static String[] nearestPlace(Location position) {
        String[] nearest = null;
        float best = 50000f;
        float[] distance = new float[1];
        for (Object[] place : PLACES) {
            Location.distanceBetween(position.getLatitude(), position.getLongitude(), (Double) place[3], (Double) place[4], distance);
            if (distance[0] < best) {
                best = distance[0];
                nearest = new String[] {(String) place[0], (String) place[1], (String) place[2]};
            }
        }
        return nearest;
    }

    private static String orEmpty(String text) {
        return text == null ? "" : text;
    }
}
