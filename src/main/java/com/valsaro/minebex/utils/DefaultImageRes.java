/*
 * Holds drawable ids for the banner and avatar placeholders shown while images load, plus the
 * default avatar.
 */
package com.valsaro.minebex.utils;

import androidx.annotation.DrawableRes;

import com.valsaro.minebex.base.R;

public final class DefaultImageRes{
    @DrawableRes
    public static final int loadingBannerRes = R.drawable.img_loading_banner;

    @DrawableRes
    public static final int loadingAvatarRes = R.drawable.img_loading_avatar; // 正在加载头像

    @DrawableRes
    public static final int defaultBoyAvatarRes = R.drawable.avatar_default_boy;
}
