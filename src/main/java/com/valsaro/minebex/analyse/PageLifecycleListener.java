/*
 * Page listener that receives start and end callbacks for a PageInfo.
 */
package com.valsaro.minebex.analyse;

public interface PageLifecycleListener extends PageListener {

    void onPageStart(PageInfo page);

    void onPageEnd(PageInfo page);
}
