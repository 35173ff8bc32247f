/*
 * Sends each member of a wrapper through RequestGuard after pointing the member back at the
 * wrapper, so every member's result is routed to that one wrapper.
 */
package com.valsaro.minebex.net.mergerequest;

import com.valsaro.minebex.net.RequestGuard;

/**
 * 发送 MergeRequestWrapper 中的各个请求，结果由 wrapper 汇总后回调。
 */
public class MergeRequestSender {

    public static void send(MergeRequestWrapper wrapper) {
        for (MergeBaseApiRequest request : wrapper.requests) {
            request.mergeWrapper = wrapper;
            RequestGuard.addRequest(request);
        }
    }
}
