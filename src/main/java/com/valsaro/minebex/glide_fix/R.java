package com.valsaro.minebex.glide_fix;

/**
 * 用来为图片库模块修复依赖
 */
public final class R {
}
