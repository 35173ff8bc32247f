/*
 * Shows a BizModel's imageBannerModel as one image across the full screen width, with its height
 * scaled from the banner's own width and height. A tap opens mTarget through HBRouter. The bind
 * hides the row when data is missing or unusable. Otherwise it resizes the image view before
 * loading into it.
 */
package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.bizview.R;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.bizview.model.ImageBannerModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * 图片广告："type_img_banner" 的图片按原始宽高比铺满屏宽，点击打开 target
 */
public class ImageBannerHolder extends BaseBizHolder {

    private final Context context;
    private final ImageView image;
    private final int screenWidth;

    private ImageBannerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        image = (ImageView) itemView.findViewById(R.id.biz_banner_img);
        screenWidth = AppUtils3.getScreenWidth(context);
    }

    public static ImageBannerHolder create(Context context, ViewGroup parent) {
        return new ImageBannerHolder(context, LayoutInflater.from(context).inflate(R.layout.biz_image_banner_holder, parent, false));
    }

    /**
     * 没有图片或宽高为 0 时不显示
     */
    @Override
    public void bindViewHolder(BizModel2 model, int position) {
        final ImageBannerModel banner = model instanceof BizModel ? ((BizModel) model).imageBannerModel : null;
        // The zero checks also keep the height formula below from dividing by zero.
        if (banner == null || TextUtils.isEmpty(banner.mImg) || banner.mWidth == 0 || banner.mHeight == 0) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        // Example: a 750x200 banner on a 1080 px screen gets 200 * 1080 / 750 = 288 px. Changing
        // the LayoutParams field alone does not relayout the view, so requestLayout follows.
        image.getLayoutParams().height = banner.mHeight * screenWidth / banner.mWidth;
        image.requestLayout();
        ImageLoader.with(context).load(banner.mImg).into(image);
        // Captures the final banner; each bind replaces the listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HBRouter.open(context, banner.mTarget);
            }
        });
    }
}
