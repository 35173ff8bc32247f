/*
 * Contract that a host context implements to expose its top bar, activity and share data.
 */
package com.valsaro.minebex.weex.module.topbar;

import com.valsaro.minebex.activity.BaseActivity;

import java.util.Map;

public interface TopbarController<T> {
    T getTopbar();

    BaseActivity getHost();

    void setShareInfo(Map shareInfo);
}
