package com.valsaro.minebex.utils;

import android.view.View;

/**
 * {@link DisplayUtils} under the name these callers use, plus a typed findViewById.
 */
public class DensityUtils extends DisplayUtils {

    /** findViewById typed as the caller's field. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View root, int id) {
        return (T) root.findViewById(id);
    }
}
