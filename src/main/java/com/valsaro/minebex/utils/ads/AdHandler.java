package com.valsaro.minebex.utils.ads;

import android.content.Context;

import com.valsaro.minebex.ad.Ads;

/**
 * AdHandler，根据传入的ad类型进行相应的处理
 * 由 AdRouter 中与 ad 类型关联的 handler 进行处理
 */
public abstract class AdHandler {

    public abstract void handle(Ads ad, Context context);

}
