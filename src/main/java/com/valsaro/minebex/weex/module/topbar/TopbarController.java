package com.valsaro.minebex.weex.module.topbar;

import com.valsaro.minebex.activity.ExceptionHandlingActivity;

import java.util.Map;

/**
 * Contexts implementing this expose their topbar and host to the topbar helpers.
 */
public interface TopbarController<T> {
    T getTopbar();

    ExceptionHandlingActivity getHost();

    void setShareInfo(Map shareInfo);
}
