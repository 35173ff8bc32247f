/*
 * Sets an ImageView's height from the width and height encoded in an image URL, keeping that
 * aspect ratio at the view's current layout width.
 */
package com.valsaro.minebex.forum.common.base;

import android.widget.ImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用以计算图片尺寸的Util
 */
public class ImageSizeUtils {

    /**
     * 调整Imageview高度，适应带尺寸信息的链接结构
     * @param view imageview的容器
     * @param sizeUrl 带尺寸信息的url，如：..._740x616.jpg
     */
    public static void setHeightFromSizeUrl(ImageView view, String sizeUrl) {
        Pattern pattern = Pattern.compile(".+?_(\\d{1,5})x(\\d{1,5})\\..+?");
        Matcher matcher = pattern.matcher(sizeUrl);
        if (matcher.matches()) {
            double width = Integer.parseInt(matcher.group(1));
            double height = Integer.parseInt(matcher.group(2));
            int barWidth = view.getLayoutParams().width;
            // Needs a concrete pixel width in the layout params; e.g. a_740x616.jpg at width 370
            // gives 616*370/740 = 308. A URL that does not match leaves the height unchanged.
            view.getLayoutParams().height = (int) ((height * barWidth) / width);
        }
    }
}
