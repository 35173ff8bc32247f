/*
 * Holds the ordered list of guide frames and applies one frame to an ImageView by setting its
 * image resource and its vertical gravity inside a FrameLayout.
 */
package com.valsaro.minebex.pdtdetail.guide;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍 guide 帧集合辅助类
 *
 */
public final class GuideFrames {

    public List<GuideFrame> frames = new ArrayList<>();

    /**
     * The view's layout params must be FrameLayout.LayoutParams or the cast fails. Position 0 pins
     * the image to the top and 1 to the bottom; any other value keeps the current gravity.
     */
    public static void applyFrame(ImageView imageView, GuideFrame frame) {
        imageView.setImageResource(frame.resId);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        if (frame.position == 0) {
            layoutParams.gravity = Gravity.TOP;
        } else if (frame.position == 1) {
            layoutParams.gravity = Gravity.BOTTOM;
        }
        imageView.setLayoutParams(layoutParams);
    }

    public static final class GuideFrame {
        int resId; // 图片资源 id
        int position; // gravity 参数

        public GuideFrame(int resId, int position) {
            this.resId = resId;
            this.position = position;
        }
    }

}
