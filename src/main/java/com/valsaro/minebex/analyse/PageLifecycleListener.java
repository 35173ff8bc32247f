package com.valsaro.minebex.analyse;

public interface PageLifecycleListener {

    void onPageStart(PageInfo page);

    void onPageEnd(PageInfo page);
}
