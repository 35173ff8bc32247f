/*
 * ImageRequest subclass with two constructors. Each passes a Fragment or a Context straight to the
 * matching superclass constructor, and the class adds no behavior of its own.
 */
package com.minebex.android.bridge.imageloader;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.imageloader.ImageRequest;

public class BridgeImageRequest extends ImageRequest {
    public BridgeImageRequest(Fragment fragment) {
        super(fragment);
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }

    public BridgeImageRequest(Context context) {
        super(context);
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }
}
