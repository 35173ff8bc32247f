/*
 * Looks up the tab callback listener for a given page type.
 */
package com.valsaro.minebex.member.card.fragment.tabcallback;

/**
 * tab下接口回调分发中心
 */

public interface TabCallbackProvider {
    TabFragmentListener findListener(int pageType);

}
