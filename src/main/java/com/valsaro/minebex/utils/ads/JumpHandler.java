/*
 * Registered handlers extend this; each click builds one and calls open.
 */
package com.valsaro.minebex.utils.ads;

import android.content.Context;

import com.valsaro.minebex.ad.Ads;

/**
 * 跳转各个页面的处理器
 */
public abstract class JumpHandler {

	public abstract void open(Ads ads, Context context);
	
}
