/*
 * Shows a full-width image card whose height follows the model's width and height for
 * mImgBannerTitle. The screen width is read once at construction, and each bind with non-null data
 * resizes the image view and then loads the picture.
 */
package com.valsaro.minebex.beiji.home.card;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valsaro.minebex.beiji.R;
import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * 图片banner和标题创建器
 *
 */
public final class ImgBannerTitleCreator extends HomeItemCreator<BeiJiHomeModel.ImgBannerTitleBean, BeiJiHomeModel> {

    private int screenWidth;

    private ImageView bannerImage;

    public ImgBannerTitleCreator(Context context, ViewGroup parent) {
        super(context, parent);
        // Set after super returns, so it is still 0 while initViews runs; only bindData reads it.
        screenWidth = AppUtils3.getScreenWidth(context);
    }

    @Override
    BeiJiHomeModel.ImgBannerTitleBean selectData(BeiJiHomeModel bean) {
        return bean.mImgBannerTitle;
    }

    @Override
    int getLayoutId() {
        return R.layout.beiji_home_img_banner_title_creator;
    }

    @Override
    void initViews() {
        bannerImage = findView(R.id.img_banner_title);
    }

    @Override
    void bindData() {
        if (data.mWidth == 0) {
            return;
        }

        // A 720x400 image on a 1080-pixel screen gives 1080*400/720 = 600; a zero mHeight gives
        // zero height.
        int bannerHeight = screenWidth * data.mHeight / data.mWidth;


        // The cast requires the image's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerImage.getLayoutParams();
        layoutParams.height = bannerHeight;
        layoutParams.width = screenWidth;
        bannerImage.setLayoutParams(layoutParams);
        ImageLoader.with(context).load(data.mImg).into(bannerImage);
    }
}
