package com.valsaro.minebex.martshow.productdetail.activity;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;

/**
 * 大图浏览页底部的缩略图：选中时换成选中边框，滑动时按比例放大
 */
public class ThumbnailView extends FrameLayout {

    public static final int THUMB_WIDTH = DisplayUtils.dip2px(50f);
    public static final int THUMB_SPACING = DisplayUtils.dip2px(2f);

    private final ImageView thumbImage;

    public ThumbnailView(Context context) {
        super(context);
        thumbImage = new ImageView(context);
        thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The background shows around the image as a border of THUMB_SPACING.
        thumbImage.setPadding(THUMB_SPACING, THUMB_SPACING, THUMB_SPACING, THUMB_SPACING);
        addView(thumbImage, new LayoutParams(THUMB_WIDTH, THUMB_WIDTH));
        setSelectState(0, false);
    }

    /** The position is kept as the view's tag, which the click listener reads back. */
    public void setPosition(int position) {
        setTag(position);
    }

    /**
     * State 0 is normal and any other value selected. showEffect shows the selected thumbnail
     * enlarged at once; otherwise it stays at normal size.
     */
    public void setSelectState(int state, boolean showEffect) {
        thumbImage.setBackgroundResource(state == 0
                ? R.drawable.pdtdetail_thumb_view_bg_normal : R.drawable.pdtdetail_thumb_view_bg_selected);
        setSelectedRatio(showEffect ? 1f : 0f);
    }

    /** Scales the thumbnail between 1.0x (ratio 0) and 1.25x (ratio 1) while the pager swipes. */
    public void setSelectedRatio(float ratio) {
        float scale = 1.0f + 0.25f * ratio;
        thumbImage.setScaleX(scale);
        thumbImage.setScaleY(scale);
    }

    public void loadImage(Context context, String url) {
        ImageLoader.with(context).load(url).into(thumbImage);
    }
}
