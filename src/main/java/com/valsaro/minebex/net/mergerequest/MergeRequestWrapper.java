/*
 * Collects the outcome of each member request: onData stores raw json, onError stores the
 * exception, and both mark the request as returned. When the returned set covers every member, the
 * listener gets both maps exactly once. The listener must be assigned before the last member
 * returns, because delivered is set even when no listener is present.
 */
package com.valsaro.minebex.net.mergerequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 一起发送的一组请求，全部返回后把结果交给 listener。
 */
public class MergeRequestWrapper {

    public MergeRequestListener listener;

    /**
     * A fixed-size list backed by the constructor's array.
     */
    final List<MergeBaseApiRequest> requests;
    private final Map<MergeBaseApiRequest, Exception> exceptionMap = new HashMap<>();
    private final Map<MergeBaseApiRequest, String> dataMap = new HashMap<>();
    private final Set<MergeBaseApiRequest> returned = new HashSet<>();
    private boolean delivered;

    public MergeRequestWrapper(MergeBaseApiRequest... requests) {
        this.requests = Arrays.asList(requests);
    }

    void onData(MergeBaseApiRequest request, String data) {
        // A null body is not stored but still counts as a return, so that request appears in
        // neither map.
        if (data != null) {
            dataMap.put(request, data);
        }
        onReturned(request);
    }

    void onError(MergeBaseApiRequest request, Exception e) {
        exceptionMap.put(request, e);
        onReturned(request);
    }

    private void onReturned(MergeBaseApiRequest request) {
        returned.add(request);
        // With three members, the callback fires on the third distinct return; a member that
        // returns twice counts once because the set holds each request only once.
        if (!delivered && returned.containsAll(requests)) {
            delivered = true;
            if (listener != null) {
                listener.onResult(exceptionMap, dataMap);
            }
        }
    }
}
