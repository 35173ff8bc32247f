/*
 * Builds banner views for a product detail page and adds them to a container. addBanners keeps
 * only the banners whose position matches the requested one and inflates a fresh layout for each.
 * It passes that layout to addBanner, which checks the banner data, sizes the layout to the screen
 * width, loads the image and attaches a click handler. A null from addBanner means the banner
 * failed validation and is skipped. Otherwise the insert type decides whether the banner goes
 * before the container's last child or at its end.
 */
package com.valsaro.minebex.pdtdetail.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.marshowlibs.Conditions;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.module.PdtModuleConstants$1;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

public final class BannerInserter {

    /**
     * 添加广告
     */
    public static void addBanners(Context context, List<ItemDetail.ImageBanner> photoBanners, ViewGroup container, String position) {
        // With a null or empty list nothing is inflated or added.
        if(Conditions.isListEmpty(photoBanners)){
            return;
        }
        for (ItemDetail.ImageBanner banner : photoBanners) {
            if(!banner.mPosition.equals(position) || Conditions.isNull(context)){
                continue;
            }
            LayoutInflater mInflater = LayoutInflater.from(context);
            // Inflated with attachToRoot false, so the view joins the container only below, once
            // it passes validation, and at the chosen index.
            View iv = mInflater.inflate(R.layout.pdtdetail_banners, container, false);
            View unInsertBanner = addBanner(context, banner, iv); // 如果元素为空，不添加
            if (!Conditions.isNull(unInsertBanner)) {
                if (banner.mInsertType.equals(ItemDetail.ImageBanner.TYPE_BEFORE)) {
                    // 插入到最后一个子视图之前
                    int position1 = 0;
                    // Example: with 3 children the banner goes at index 2, ahead of the current
                    // last child; with no children the index stays 0.
                    if (container.getChildCount() - 1 >= 0) {
                        position1 = container.getChildCount() - 1;
                    }
                    container.addView(unInsertBanner, position1);
                } else if (banner.mInsertType.equals(ItemDetail.ImageBanner.TYPE_AFTER)) {
                    // An insert type other than TYPE_BEFORE or TYPE_AFTER leaves the banner out.
                    container.addView(unInsertBanner);
                }
            }
        }
    }

    private static View addBanner(Context context, ItemDetail.ImageBanner banner, View iv) {
        if (Conditions.isNotNull(iv)) {
            LinearLayout bannerLayout = iv.findViewById(R.id.ll_banner);
            ImageView bannerImage = iv.findViewById(R.id.iv_banner);
            // 验证banner数据
            boolean isValid = Conditions.isNotNull(banner) &&
                            !TextUtils.isEmpty(banner.mImageUrl) &&
                            banner.mWidth > 0 &&
                            banner.mHeight > 0 &&
                            ((banner.mGmtBegin == 0 && banner.mGmtEnd == 0) || //都等于0是可以的；
                            (TimeUtils.elapsedSince(banner.mGmtBegin) > 0 &&
                                    TimeUtils.elapsedSince(banner.mGmtEnd) < 0));
            // The banner is valid only with a non-empty URL and a positive width and height. Its
            // time fields must either both be 0 (no time window), or elapsedSince must be positive
            // for the begin time and negative for the end time.
            if (!isValid) {
                bannerLayout.setVisibility(View.GONE);
                return null;
            }
            // 按banner的原始宽度，等比缩放到屏幕宽度，以此计算图片高度
            int screenWidth = AppUtils3.getScreenWidth(context);
            // Multiplying before dividing keeps precision in integer math; a 750x300 banner on a
            // 1080-pixel screen gives 300*1080/750 = 432.
            int imageHeight = (banner.mHeight * screenWidth) / banner.mWidth;

            // 设置LinearLayout的布局参数
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    imageHeight
            );
            bannerLayout.setLayoutParams(layoutParams);
            ImageLoader.with(context).load(banner.mImageUrl).into(bannerImage);
            // The click handler is built from this banner and context, so each banner view gets
            // its own.
            bannerLayout.setOnClickListener(new PdtModuleConstants$1(banner, context));
        }

        // A null iv is returned as null, so the caller skips it the same way it skips an invalid
        // banner.
        return iv;
    }
}
