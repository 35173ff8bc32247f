/*
 * Location helper subclass whose setter accepts only the narrower listener interface and passes it
 * to the parent's setLocationLister.
 */
package com.minebex.android.bridge.utils;

import android.content.Context;

import com.valsaro.minebex.utils.LocationHelper;

public class BridgeLocationUtils extends LocationHelper {

    /**
     * Adds nothing to LocationListener; it only narrows what setLocationListener accepts.
     */
    public interface BridgeLocationStatesListener extends LocationHelper.LocationListener {

    }

    public BridgeLocationUtils(Context context) {
        super(context);
    }

    public void setLocationListener(BridgeLocationStatesListener mLocationListener) {
        super.setLocationLister(mLocationListener);
    }

}
