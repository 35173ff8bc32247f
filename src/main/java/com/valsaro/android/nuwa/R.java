package com.valsaro.android.nuwa;

/**
 * 资源管理
 */
public final class R {
}
