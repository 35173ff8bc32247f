/*
 * ImageLoadListener under a bridge name, adding no methods.
 */
package com.minebex.android.bridge.imageloader;

import com.valsaro.minebex.imageloader.ImageLoadListener;

public interface BridgeImageLoaderListener extends ImageLoadListener {
}
