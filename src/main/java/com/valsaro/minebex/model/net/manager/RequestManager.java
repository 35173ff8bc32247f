/*
 * Sends a network request: an API request goes to RequestSender, any other request runs itself
 * through execute(true), and a null request is ignored in both paths.
 */
package com.valsaro.minebex.model.net.manager;

import com.valsaro.minebex.frame.BaseRequest;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.RequestSender;

/**
 * 发出接口请求：请求在后台执行，结果交给请求自己的监听者
 */
public class RequestManager {

    public void add(BaseApiRequest request) {
        if (request != null) {
            RequestSender.send(request);
        }
    }

    public void add(BaseRequest request) {
        if (request != null) {
            request.execute(true);
        }
    }
}
