/*
 * Steps a guide overlay through the frames of a GuideFrames host, one frame per click. The image
 * view's tag holds a count of the frames already shown. While frames remain, a click raises the
 * count and shows and positions the next frame through GuideFrames.applyFrame. Once the count
 * reaches the list size, the next click removes the dimmed overlay view from the container.
 */
package com.valsaro.minebex.pdtdetail.guide;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 新手引导播放图片切换
 *
 */
public final class FrameClickListener implements View.OnClickListener {

    private GuideFrames host;
    private ImageView imageView;
    private FrameLayout container;

    public FrameClickListener(GuideFrames host, ImageView imageView, FrameLayout container) {
        this.host = host;
        this.imageView = imageView;
        this.container = container;
    }

    @Override
    public final void onClick(View v) {
        // tag 保存下一帧的序号
        int currentIndex = (int) imageView.getTag();

        if (currentIndex < this.host.frames.size()) {
            currentIndex++;
            imageView.setTag(currentIndex);
            imageView.setImageResource(this.host.frames.get(currentIndex - 1).resId);

            GuideFrames.applyFrame(imageView, this.host.frames.get(currentIndex - 1));

        } else { // 引导结束，移除引导页
            View homeDim = container.findViewWithTag("home_dim_view_tag");
            if (homeDim != null) {
                container.removeView(homeDim);
            }
        }
    }

}
