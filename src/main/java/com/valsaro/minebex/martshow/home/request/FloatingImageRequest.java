/*
 * Requests the floating-ball image data, setting only the API method name and leaving everything
 * else to the base request.
 */
package com.valsaro.minebex.martshow.home.request;

import com.valsaro.minebex.martshow.home.model.FloatingImageModel;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 悬浮球图片请求
 */
public class FloatingImageRequest extends BaseApiRequest<FloatingImageModel> {

    public FloatingImageRequest() {
        setApiMethod("minebex.module.beiji.floatingball.get");
    }
}
