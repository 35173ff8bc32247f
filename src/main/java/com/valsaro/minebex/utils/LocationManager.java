/*
 * Wraps a LocationHelper so callers get one location fix at a time through a LocationListener.
 * setLocationLister installs the callback that stops the helper, caches the coordinates and the
 * province and city names via LocationPreferences, then reports to the listener. requestLocation
 * starts the helper, stopLocation halts it, and unRegistLoc destroys it for good.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.text.TextUtils;

public class LocationManager
{
	private Context mContext;
	private LocationHelper mBaiduLocationUtils;
	private LocationListener mListener;
	
	public LocationManager(Context context) {
		mContext = context;
		
		mBaiduLocationUtils = new LocationHelper(mContext);
	}
	
	/**
	 * The helper callback is installed only here, so call this before requestLocation or no result
	 * reaches mListener.
	 */
	public void setLocationLister(final LocationListener listener) {
		this.mListener = listener;
		
		if (null != mBaiduLocationUtils) {
			mBaiduLocationUtils.setCallback(new LocationHelper.LocationCallback() {
			
				@Override
				public void onLocationReceived(String province, String city, String district, double lat, double lon)
				{
					// Stops the helper on every result, so each requestLocation call yields one
					// fix.
					mBaiduLocationUtils.stop();
			        
			        // Checked before the trim calls below, which would throw on null; coordinates
			        // are not cached in this case.
			        if (province == null || city == null || district == null) {
			        	mListener.onFailure("获取位置信息失败!");
			        	return;
			        }

					LocationPreferences.putString(mContext, "key_lat", String.valueOf(lat));
					LocationPreferences.putString(mContext, "key_lon", String.valueOf(lon));
					
					province = province.trim();
					city = city.trim();
					district = district.trim();
					
					// Names that are empty after trimming are not written, so the last stored
					// value stays; district is never stored but is still passed on.
					if (!TextUtils.isEmpty(province))
					{
						LocationPreferences.putString(mContext, "key_province_name", province);
					}
					
					if (!TextUtils.isEmpty(city))
					{
						LocationPreferences.putString(mContext, "key_city_name", city);
					}
					
					mListener.onSuccess(province, city, district, lat, lon);
				}
			
				@Override
				public void onLocationFailed(String errorMsg)
				{
					mBaiduLocationUtils.stop();
			        
			        mListener.onFailure(errorMsg);
				}
			});
		}
	}
	
	public void requestLocation() {
		if (null != mBaiduLocationUtils) {
			mBaiduLocationUtils.start();
		}
	}
	
	public void stopLocation() {
		if (null != mBaiduLocationUtils) {
			mBaiduLocationUtils.stop();
		}
	}
	
	public void unRegistLoc() {
		if (null != mBaiduLocationUtils) {
			mBaiduLocationUtils.destroy();
			// Nulling the field turns requestLocation and stopLocation into no-ops, so a destroyed
			// helper is never restarted.
			mBaiduLocationUtils = null;
		}
	}
	
	public interface LocationListener{
		public void onSuccess(String province, String city, String district, double lat, double lon);
		public void onFailure(String errorMsg);
	}

}
