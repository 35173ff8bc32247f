/*
 * A view strategy passes each DataRequest to load, and results come back only through the listener
 * already set on the request.
 */
package com.valsaro.minebex.frame;

import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestGuard;

/**
 * ViewStrategy 用它发出数据请求；结果由请求上设置的 RequestListener 回调给 strategy。
 */
public interface PageLoader {

    void load(DataRequest request);

    /**
     * 不经过页面 RequestController、直接发送请求的加载器，供自行管理请求的 strategy 使用。
     */
    class Callback implements PageLoader {

        public Callback(ViewStrategy strategy) {
        }

        @Override
        public void load(DataRequest request) {
            // Only BaseApiRequest instances reach RequestGuard; any other DataRequest passed here
            // is not sent.
            if (request instanceof BaseApiRequest) {
                RequestGuard.addRequest((BaseApiRequest) request);
            }
        }
    }
}
