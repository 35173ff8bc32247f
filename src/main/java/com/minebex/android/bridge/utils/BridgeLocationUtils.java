package com.minebex.android.bridge.utils;

import android.content.Context;

import com.valsaro.minebex.utils.LocationUtils;

public class BridgeLocationUtils extends LocationUtils {

    public interface BridgeLocationStatesListener extends LocationUtils.LocationListener {

    }

    public BridgeLocationUtils(Context context) {
        super(context);
    }

    /**
     * Narrows the accepted listener to the bridge type and forwards it to the parent's setter.
     */
    public void setLocationListener(BridgeLocationStatesListener mLocationListener) {
        super.setLocationLister(mLocationListener);
    }

}
