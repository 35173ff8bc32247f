/*
 * Converts dimension strings with a px, vw or vh suffix, or a bare number, to pixels or to dip,
 * using the screen width for vw and the screen height for vh. A value whose number part fails to
 * parse yields 0 in both methods, while a null string throws because the catch only handles
 * NumberFormatException.
 */
package com.valsaro.minebex.hbautumn.util2;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;

import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.DeviceInfo;

public class DimensionParser {

    /**
     * 把dp、px、vw、vh转为px
     */
    public static int toPx(Context context, String dimension) {
        int dimension_px = 0;
        try {
            if (dimension.endsWith("px")) {
                // A px value goes through DisplayUtils.dip2px exactly like a bare number, so
                // "10px" and "10" give the same result.
                dimension_px = DisplayUtils.dip2px(Float.valueOf(dimension.replace("px", "")));
            } else if (dimension.endsWith("vw")) {
                // Percent of the screen width: "50vw" on a 1080-pixel-wide screen gives 1080 * 50
                // / 100 = 540, truncated toward zero by the int cast.
                dimension_px = (int) (CommonUtils.getScreenWidth(context) * Float.valueOf(dimension.replace("vw", "")) / 100);
            } else if (dimension.endsWith("vh")) {
                dimension_px = (int) (DisplayUtils.getScreenHeight(context) * Float.valueOf(dimension.replace("vh", "")) / 100);
            } else {
                float dimension_float = Float.valueOf(dimension);
                // A negative bare number skips dip2px and is only truncated, so "-1" stays -1.
                if (dimension_float < 0) {
                    dimension_px = (int) dimension_float;
                } else {
                    dimension_px = DisplayUtils.dip2px(dimension_float);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            dimension_px = 0;
        }

        return dimension_px;
    }

    /**
     * 把dp、px、vw、vh转为dip
     */
    public static float toDip(Context context, String dimension) {
        float dimension_dip = 0;
        try {
            if (dimension.endsWith("px")) {
                // A px value is returned as its plain number, the same as a bare number, so "10px"
                // and "10" both give 10; only vw and vh are converted.
                dimension_dip = Float.valueOf(dimension.replace("px", ""));
            } else if (dimension.endsWith("vw")) {
                dimension_dip = DeviceInfo.px2dip(context, (CommonUtils.getScreenWidth(context) * Float.valueOf(dimension.replace("vw", "")) / 100));
            } else if (dimension.endsWith("vh")) {
                dimension_dip = DeviceInfo.px2dip(context, (DisplayUtils.getScreenHeight(context) * Float.valueOf(dimension.replace("vh", "")) / 100));
            } else {
                dimension_dip = Float.valueOf(dimension);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            dimension_dip = 0;
        }

        return dimension_dip;
    }
}
