/*
 * Subclass of ImageLoader with no added behavior, giving the bridge its own image loader type.
 */
package com.minebex.android.bridge.imageloader;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.imageloader.ImageLoader;

public class BridgeImageLoader extends ImageLoader {
    public BridgeImageLoader() {
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }
}
