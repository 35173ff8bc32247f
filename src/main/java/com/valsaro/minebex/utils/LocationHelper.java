/*
 * Wraps a location client set up for high-accuracy positioning with address lookup, and passes
 * each result to one replaceable callback. The constructor registers an inner receiver with the
 * client. start or requestLocation begins locating and stop halts it. destroy or unRegistLoc stops
 * the client, unregisters the receiver, and drops both the callback and the client.
 * setLocationLister adapts the simpler LocationListener interface into a LocationCallback.
 */
package com.valsaro.minebex.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 此类已经废弃
 * 百度地图api调用的帮助类
 */
@Deprecated
public class LocationHelper {

	private LocationClient locationClient;
	private LocationCallback callback;
	/**
	 * Created with the helper and kept so destroy can unregister the same instance.
	 */
	private BDLocationListener locationListener = new LocationReceiver();

	public LocationHelper(Context context) {
		locationClient = new LocationClient(context.getApplicationContext());

		LocationClientOption option = new LocationClientOption();
		// 高精度定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);

		locationClient.setLocOption(option);
		locationClient.registerLocationListener(locationListener);
	}

	/**
	 * 设置定位回调接口
	 */
	public void setCallback(LocationCallback callback) {
		this.callback = callback;
	}

	/**
	 * 开启定位
	 */
	public void start() {
		locationClient.start();
	}

	/**
	 * 停止定位
	 */
	public void stop() {
		locationClient.stop();
	}

	/**
	 * 释放资源
	 */
	public void destroy() {
		locationClient.stop();
		locationClient.unRegisterLocationListener(locationListener);
		this.callback = null;
		// With the client set to null, any later start, stop or destroy on this helper fails, so
		// destroy must be the last call.
		this.locationClient = null;
	}

	/**
	 * 设置定位结果的监听，结果通过 LocationCallback 转交
	 */
	public void setLocationLister(final LocationListener listener) {
		// Replaces any callback set earlier; success and failure are forwarded unchanged to the
		// listener.
		setCallback(new LocationCallback() {
			@Override
			public void onLocationFailed(String errMsg) {
				listener.onLocationFailed(errMsg);
			}

			@Override
			public void onLocationReceived(String province, String city,
					String district, double latitude, double longitude) {
				listener.onLocationSuccess(province, city, district, latitude, longitude);
			}
		});
	}

	/**
	 * 请求一次定位
	 */
	public void requestLocation() {
		// Same as start; no separate single-shot request is made.
		start();
	}

	/**
	 * 注销定位监听并释放资源
	 */
	public void unRegistLoc() {
		destroy();
	}

	public interface LocationListener {
		public void onLocationSuccess(String province, String city,
				String district, double lat, double lon);

		public void onLocationFailed(String errorMsg);
	}

	public interface LocationCallback {
		public void onLocationFailed(String errMsg);

		public void onLocationReceived(String province, String city,
				String district, double latitude, double longitude);
	}

	/**
	 * 定位的receiver
	 */
	public class LocationReceiver implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Without a callback the result is dropped; a null location is reported as a failure
			// with a fixed message.
			if (callback != null) {
				if (location != null) {
					callback.onLocationReceived(location.getProvince(),
							location.getCity(), location.getDistrict(),
							location.getLatitude(), location.getLongitude());
				} else {
					callback.onLocationFailed("定位失败");
				}
			}
		}

	}

}
