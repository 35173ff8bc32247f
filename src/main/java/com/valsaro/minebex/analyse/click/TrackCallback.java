/*
 * Receives the clicked view and its bound position whenever a wrapped click fires.
 */
package com.valsaro.minebex.analyse.click;

import android.view.View;

public interface TrackCallback {

    public void onTrack(View v, int position);

}
