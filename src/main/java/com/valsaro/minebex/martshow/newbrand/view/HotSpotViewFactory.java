/*
 * Inflates a custom hot-zone item, sizes its image view to screen width at the zone's aspect
 * ratio, and lays a sold-out marker over the centre of each hot spot flagged as sold out. It then
 * attaches the item to the parent and returns the image view, which carries the model and event id
 * that its tap handling reads.
 */
package com.valsaro.minebex.martshow.newbrand.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.newbrand.model.HotSpot2;
import com.valsaro.minebex.martshow.newbrand.model.MartHotZonesModel;
import com.valsaro.minebex.utils.AppUtils3;

public final class HotSpotViewFactory {

    public static MartHotSpotView createHotSpotView(Activity context, ViewGroup parent,
                                                    MartHotZonesModel model, int eventId) {
        //设置视图
        RelativeLayout group = (RelativeLayout) context.getLayoutInflater().inflate(R.layout.martshow_activity_brand_custom_zone_item, parent, false);

        //填充遮罩
        int screenWidth = AppUtils3.getScreenWidth(context);
        // Keeps the zone's aspect ratio: with a 1080 px screen and a 750 x 500 model, the height
        // is 1080 * 500 / 750 = 720. mWidth must not be 0.
        final int holfZonesHeight = screenWidth * model.mHeight / model.mWidth;
        // Side length of each marker: 60 dp converted to pixels.
        final int dp_70 = AppUtils3.dpToPx(context, 60);

        final MartHotSpotView hotSpotView = group.findViewById(R.id.sv_brand_hot_spot);
        hotSpotView.getLayoutParams().width = screenWidth;
        hotSpotView.getLayoutParams().height = holfZonesHeight;
        hotSpotView.model = model;
        hotSpotView.eventId = eventId;

        if (model.mHotSpotList != null) {
            int soldOutFlag;
            for (int i = 0, count = model.mHotSpotList.size(); i < count; ++i) {
                HotSpot2 item = model.mHotSpotList.get(i);
                soldOutFlag = item.soldOut;
                // Only spots with a non-zero soldOut flag get a marker. Because markers are added
                // to the group after the hot spot view, they draw above it.
                if (soldOutFlag != 0) {
                    ImageView iv = new ImageView(context);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp_70, dp_70);
                    iv.setLayoutParams(lp);
                    iv.setImageResource(R.drawable.mart_ic_none);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    group.addView(iv);
                    if (item.rect != null && item.rect.length >= 4) {
                        // Centre of the spot's rect {left, top, right, bottom}, scaled by
                        // screenWidth / mWidth, which is the same factor as the height. For
                        // example, rect {100, 200, 300, 400} on a 1080 px screen with mWidth 750
                        // gives a centre x of 288 and a centre y of 432. Half the marker size is
                        // subtracted so the marker is centred there.
                        int x = (int) (screenWidth * (item.rect[0] + ((item.rect[2] - item.rect[0]) / 2)) / model.mWidth);
                        int y = (int) (screenWidth * (item.rect[1] + ((item.rect[3] - item.rect[1]) / 2)) / model.mWidth - (dp_70 / 2));
                        iv.setX(x - (dp_70 / 2));
                        iv.setY(y);
                    }
                }
            }
        }

        // The item was inflated without attaching, so it joins the parent only here, after all
        // markers are in place.
        parent.addView(group);

        return hotSpotView;
    }

}
