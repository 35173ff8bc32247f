/*
 * Binds a full-width image banner in the flash-sale list. bindData sizes the image to the screen
 * width, with a height that keeps the model's aspect ratio, and loads the model's image into it.
 * It also sets a row click that wraps the model's target in an Ads object and routes it through
 * AdRouter.
 */
package com.valsaro.minebex.tuan.tuanlimit.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.tuanlimit.model.ImgCircularBannerModel;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitItemModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * @className TuanlimitImgCircularBannerHolder
 * 限量秒杀圆角图片 holder
 */
public class TuanlimitImgCircularBannerHolder extends BaseBizHolder {
    private Context context;
    private ImageView bannerImage;

    public static TuanlimitImgCircularBannerHolder create(Context mContext, ViewGroup parent) {
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.tuanlimit_img_circular_banner, parent, false);
        return new TuanlimitImgCircularBannerHolder(mContext, itemView);
    }

    private TuanlimitImgCircularBannerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        bannerImage = (ImageView) itemView.findViewById(R.id.iv_banner);
    }

    @Override
    public final void bindData(BizModel2 baseModel, int position) {
        if (baseModel != null && baseModel instanceof TuanLimitItemModel) {
            TuanLimitItemModel model = (TuanLimitItemModel) baseModel;

            if (model.mImgCircularBannerModel == null) {
                return;
            }
            ImgCircularBannerModel bannerModel = model.mImgCircularBannerModel;

            // Layout params are rewritten on every bind because recycled holders may show banners
            // with different aspect ratios.
            ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
            int width = AppUtils3.getScreenWidth(context);
            layoutParams.width = width;
            layoutParams.height = calcHeight(bannerModel.mWidth, bannerModel.mHeight);
            bannerImage.setLayoutParams(layoutParams);

            ImageLoader.with(context)
                    .load(bannerModel.mImg)
                    .into(bannerImage);

            // A new listener is created on each bind so it captures the current bannerModel,
            // replacing the listener from the previous item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Ads ad = new Ads();
                    ad.target = bannerModel.mTarget;
                    AdRouter.openAd(ad, context);
                }
            });
        }
    }

    /**
     * Scales h by screenWidth / w. For example, with w = 750, h = 300 and a 1080 px screen, the
     * ratio is 1.44 and the height is 208 after truncation. w must be positive for a usable
     * height.
     */
    private int calcHeight(int w, int h) {
        int width = AppUtils3.getScreenWidth(context);
        float ratio = w / (float)width;
        return (int) (h / ratio);
    }
}
