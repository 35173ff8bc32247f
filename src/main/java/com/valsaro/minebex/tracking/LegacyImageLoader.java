/*
 * Keeps a deprecated preload entry point whose body does nothing.
 */
package com.valsaro.minebex.tracking;

import android.content.Context;

@Deprecated
public class LegacyImageLoader {

    @Deprecated
    public static void preload(Context context, int maxCount, String... imageUrls) {
    }
}
