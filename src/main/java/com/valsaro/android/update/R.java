package com.valsaro.android.update;

/**
 * 资源管理
 */
public final class R {
}
