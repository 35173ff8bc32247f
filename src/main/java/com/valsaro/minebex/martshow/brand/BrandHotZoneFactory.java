package com.valsaro.minebex.martshow.brand;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsaro.minebex.martshow.MartshowR;
import com.valsaro.minebex.martshow.model.HotSpot;
import com.valsaro.minebex.martshow.model.MartHotZonesModel;
import com.valsaro.minebex.martshow.util.MartShowUtils;
import com.valsaro.minebex.martshow.view.MartHotSpotView;

/**
 * 品牌热点区域Factory类
 */
public class BrandHotZoneFactory {

    /**
     * Inflates one hot-spot block, scales it to the screen width, adds it to parent and returns
     * its spot view.
     */
    public static MartHotSpotView createHotZoneView(final Activity activity, final ViewGroup parent,
                                                    MartHotZonesModel model) {
        RelativeLayout rootLayout = (RelativeLayout) activity.getLayoutInflater()
                .inflate(MartshowR.layout2.martshow_activity_brand_custom_zone_item, parent, false);
        int screenWidth = MartShowUtils.getScreenWidth(activity);
        // The height keeps the model's aspect ratio, and model.mWidth must be non-zero. For
        // example, a 750x300 model on a 1080px screen gives 300 * 1080 / 750 = 432px.
        int rootHeight = model.mHeight * screenWidth / model.mWidth;
        int padding60 = MartShowUtils.dpToPx(activity, 60.0F);

        MartHotSpotView mMartHotSpotView = (MartHotSpotView) rootLayout.findViewById(MartshowR.id.sv_brand_hot_spot);
        mMartHotSpotView.getLayoutParams().width = screenWidth;
        mMartHotSpotView.getLayoutParams().height = rootHeight;
        mMartHotSpotView.setData(model);

        if (model.mHotSpotList != null) {
            int size = model.mHotSpotList.size();
            for (int i = 0; i < size; i++) {
                HotSpot zone = model.mHotSpotList.get(i);
                // Hotspots not sold out get no overlay image.
                if (zone.isSoldOut != 0) {
                    ImageView ivClock = new ImageView(activity);
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(padding60, padding60);
                    ivClock.setLayoutParams(param);
                    ivClock.setImageResource(MartshowR.drawable2.mart_ic_none);
                    ivClock.setScaleType(ImageView.ScaleType.FIT_XY);
                    rootLayout.addView(ivClock);
                    // The image is positioned only when coords has at least four values. Otherwise it
                    // keeps its default layout position.
                    if (zone.coords != null && zone.coords.length >= 4) {
                        // Midpoint of coords[0] and coords[2] in model units, scaled to the screen and moved
                        // back by half the 60dp image so the image is centred. For example,
                        // coords[0]=100 and coords[2]=300 give 200, which is 288px on 1080/750.
                        int x = (zone.coords[2] - zone.coords[0]) / 2 + zone.coords[0];
                        x = x * screenWidth / model.mWidth - padding60 / 2;
                        // Same centring for coords[1] and coords[3]. The scale also uses width, because the
                        // height was scaled by the same ratio.
                        int y = (zone.coords[3] - zone.coords[1]) / 2;
                        y = (y + zone.coords[1]) * screenWidth / model.mWidth - padding60 / 2;
                        ivClock.setX(x);
                        ivClock.setY(y);
                    }
                }
            }
        }
        parent.addView(rootLayout);

        return mMartHotSpotView;
    }
}
