/*
 * Sets an image placeholder's height so it keeps the aspect ratio encoded in the image URL at full
 * screen width.
 */
package com.valsaro.minebex.toutiao.util;

import android.content.Context;
import android.widget.ImageView;

import com.valsaro.minebex.utils.DisplayUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageSizeUtils {

    /**
     * 根据比例调整图片占位控件高度
     * 宽高取自 url 中的 _{宽}x{高}.{扩展名}
     */
    public static void adjustHeightByRatio(ImageView holder, String imgUrl, Context context) {
        // The whole URL must match: a prefix, "_", width and height of 1 to 5 digits joined by
        // "x", then a dot and an extension, as in "pic_640x480.jpg".
        Pattern p = Pattern.compile(".+?_(\\d{1,5})x(\\d{1,5})\\..+?");
        Matcher matcher = p.matcher(imgUrl);
        if (matcher.matches()) {
            String widthStr = matcher.group(1);
            String heightStr = matcher.group(2);
            double width = Integer.parseInt(widthStr);
            double height = Integer.parseInt(heightStr);
            // Doubles keep the ratio from truncating before the cast. A 640x480 URL on a 1080-px
            // screen gives 480 * 1080 / 640 = 810. Non-matching URLs leave the height untouched.
            holder.getLayoutParams().height = (int) (height * DisplayUtils.getScreenWidth(context) / width);
        }
    }
}
