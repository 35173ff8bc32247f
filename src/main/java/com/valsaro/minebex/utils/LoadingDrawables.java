/*
 * Exposes two drawable resource ids, used as avatar and banner loading images.
 */
package com.valsaro.minebex.utils;

import com.valsaro.minebex.beibeiapp.R;

public class LoadingDrawables {
	public static final int LOADING_AVATAR = R.drawable.img_loading_avatar;
	public static final int LOADING_BANNER = R.drawable.img_loading_banner;
}
