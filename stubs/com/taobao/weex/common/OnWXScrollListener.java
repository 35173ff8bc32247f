/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: a scroll listener of an instance. */
package com.taobao.weex.common;

import android.view.View;

public interface OnWXScrollListener {
    void onScrolled(View view, int x, int y);

    void onScrollStateChanged(View view, int x, int y, int newState);
}
