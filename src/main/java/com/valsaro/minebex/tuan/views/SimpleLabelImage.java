/*
 * Shows promotion label icons from a list of IconPromotion entries, loading each image by URL
 * through ImageLoader into this view. An entry is used only when it has an icon, is not filtered,
 * and falls within its begin/end window when both are set. The view is sized from the entry's
 * declared width and height, or from the loaded bitmap (capped at 100 per side), and then scaled
 * from a 750-unit design width to the screen width.
 */
package com.valsaro.minebex.tuan.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

public class SimpleLabelImage extends ImageView {

    /**
     * Computed once at class load. For example, a 1080 px screen gives 1.44, so a 50×20 label
     * becomes 72×28 px.
     */
    private static final double SCALE_FACTOR = TuanUtils.getScreenWidth()/750.0;

    public SimpleLabelImage(Context context) {
        super(context);
        initView();
    }

    public SimpleLabelImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setScaleType(ScaleType.FIT_XY);
    }

    public void setLabel(List<IconPromotion> labels) {
        // The view becomes visible as soon as the list is non-empty, even when every entry is
        // skipped later.
        if (labels != null && !labels.isEmpty()) {
            setVisibility(View.VISIBLE);
            // The loop does not stop at the first usable entry; each usable entry starts its own
            // load into this same view.
            for (IconPromotion iconPromotion : labels) {
                if (TextUtils.isEmpty(iconPromotion.mIcon) || iconPromotion.mIconFilter) {
                    continue;
                }

                long validTime = iconPromotion.mGmtBegin;
                long expiredTime = iconPromotion.mGmtEnd;
                // The time window is checked only when both timestamps are positive. The entry is
                // skipped when TimeUtils.elapsedSince gives a negative value for the begin time or
                // a positive value for the end time.
                if(validTime > 0 && expiredTime > 0){
                    if(TimeUtils.elapsedSince(validTime) < 0 || TimeUtils.elapsedSince(expiredTime) > 0)
                        continue;
                }

                // With a declared size, the view is resized before loading; without one, sizing
                // waits for the bitmap in the success callback.
                if (iconPromotion.mIconWidth > 0 && iconPromotion.mIconHeight > 0) {
                    applySize(iconPromotion.mIconWidth, iconPromotion.mIconHeight);
                    ImageLoader.with(getContext()).load(iconPromotion.mIcon).into(this);
                } else {
                    ImageLoader.with(getContext()).load(iconPromotion.mIcon)
                            .listener(new ImageLoadListener() {

                                @Override
                                public void onLoadStarted(View view) {

                                }

                                @Override
                                public void onLoadFailed(View view, String url, String failReason) {

                                }

                                @Override
                                public void onLoadSuccessed(View view, String url, Object resultObj) {
                                    if (resultObj != null && resultObj instanceof Bitmap) {
                                        Bitmap result = (Bitmap) resultObj;
                                        int w = result.getWidth();
                                        int h = result.getHeight();
                                        // Each side is capped on its own, so a 200×60 bitmap
                                        // becomes 100×60 before scaling, which changes its aspect
                                        // ratio.
                                        w = w > 100 ? 100 : w;
                                        h = h > 100 ? 100 : h;
                                        applySize(w, h);
                                        setImageBitmap(result);
                                    }

                                }
                            }).start();
                }
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Only the fields of the existing layout params are changed; a view with no layout params yet
     * keeps its size.
     */
    private void applySize(int w, int h) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = (int) (w * SCALE_FACTOR);
            lp.height = (int) (h * SCALE_FACTOR);
        }
    }

}
