/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: the image loader the app plugs in. */
package com.taobao.weex.adapter;

import android.widget.ImageView;

import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy);
}
