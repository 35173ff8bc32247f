/*
 * Builds a hot-zone image item scaled to the screen width and marks its sold-out spots.
 * createHotZoneView inflates a RelativeLayout item, sizes its MartHotSpotView to keep the model's
 * aspect ratio, hands it the model, overlays a 60dp marker on each sold-out spot, then attaches
 * the item to parentView and returns the spot view.
 */
package com.valsaro.minebex.martshow.brand;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.brand.model.HotSpot;
import com.valsaro.minebex.martshow.brand.model.MartHotZonesModel;
import com.valsaro.minebex.martshow.brand.views.MartHotSpotView;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;

public class HotZoneViewFactory {

    public static MartHotSpotView createHotZoneView(Activity activity, ViewGroup parentView, MartHotZonesModel model) {
        RelativeLayout view = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.martshow_activity_brand_custom_zone_item, parentView, false);
        int width = ScreenSizeUtil.getScreenWidth(activity);
        // Keeps the model's aspect ratio in integer math: a 750x500 model on a 1080px screen gives
        // 1080*500/750 = 720px. mWidth must be nonzero or this division throws
        // ArithmeticException.
        int height = width * model.mHeight / model.mWidth;  //根据返回的数据 算出real像素
        int hotspotWidth = DisplayUtils.dip2px(activity, 60); //宽度

        MartHotSpotView martHotSpotView = (MartHotSpotView) view.findViewById(R.id.sv_brand_hot_spot);
        martHotSpotView.getLayoutParams().width = width;
        martHotSpotView.getLayoutParams().height = height;
        martHotSpotView.setData(model);

        if (model.mHotSpotList != null) {
            int size = model.mHotSpotList.size();
            for (int i = 0; i < size; i++) {
                HotSpot hotSpot = model.mHotSpotList.get(i);
                // Any nonzero soldOut counts as sold out; only those spots get a marker, added
                // after the spot view so it draws on top of it.
                if (hotSpot.soldOut != 0) {
                    ImageView view1 = new ImageView(activity);
                    view1.setLayoutParams(new RelativeLayout.LayoutParams(hotspotWidth, hotspotWidth));
                    view1.setImageResource(R.drawable.mart_ic_none);
                    view1.setScaleType(ImageView.ScaleType.FIT_XY);
                    view.addView(view1);

                    // With fewer than four rect entries the marker is still added but stays at the
                    // layout's top-left corner.
                    if (hotSpot.rect != null && hotSpot.rect.length >= 4) {
                        // The marker is centred on the rect's midpoint, scaled by width/mWidth on
                        // both axes, which matches the height scale. With rect {100,200,300,400},
                        // mWidth 750, width 1080 and a 180px marker: x = 200*1080/750 - 90 = 198,
                        // y = 300*1080/750 - 90 = 342.
                        int x = hotSpot.rect[0] + (hotSpot.rect[2] - hotSpot.rect[0]) / 2;
                        x = x * width / model.mWidth - hotspotWidth / 2;
                        int y = hotSpot.rect[1] + (hotSpot.rect[3] - hotSpot.rect[1]) / 2;
                        y = y * width / model.mWidth - hotspotWidth / 2;
                        view1.setX(x);
                        view1.setY(y);
                    }

                }

            }
        }

        parentView.addView(view);
        return martHotSpotView;
    }
}
