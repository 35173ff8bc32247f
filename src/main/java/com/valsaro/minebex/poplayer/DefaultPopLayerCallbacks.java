/*
 * Uses DefaultFaceAdapter unchanged as the pop layer's callbacks.
 */
package com.valsaro.minebex.poplayer;

import com.minebex.android.hbpoplayer.config.DefaultFaceAdapter;

public final class DefaultPopLayerCallbacks extends DefaultFaceAdapter {
}
