/*
 * Callback that the cell manager hands to upgrade card cells as their visibility listener.
 */
package com.valsaro.minebex.captain.home;

public interface CaptainUpgradeCallback {

    void onRefreshComplete();

    void onLoadMoreComplete();
}
