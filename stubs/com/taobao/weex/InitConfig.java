/* Stand-in for the Weex SDK (com.taobao.weex), which no registry serves. The JS engine and renderer are not rebuilt: the engine's start-up settings. */
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

public class InitConfig {
    private final IWXImgLoaderAdapter imgAdapter;

    private InitConfig(IWXImgLoaderAdapter imgAdapter) {
        this.imgAdapter = imgAdapter;
    }

    public IWXImgLoaderAdapter getImgAdapter() {
        return imgAdapter;
    }

    public static class Builder {
        private IWXImgLoaderAdapter imgAdapter;

        public Builder setImgAdapter(IWXImgLoaderAdapter imgAdapter) {
            this.imgAdapter = imgAdapter;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(imgAdapter);
        }
    }
}
