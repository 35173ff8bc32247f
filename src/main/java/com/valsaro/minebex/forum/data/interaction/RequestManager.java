/*
 * Tracks dispatched API requests by tag so that each tag has at most one live request, and
 * finishes every tracked request on cancelAll.
 */
package com.valsaro.minebex.forum.data.interaction;

import android.content.Context;

import com.valsaro.minebex.frame.PageRequest2;
import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 请求的管理者
 */
public class RequestManager implements Cancellable {

    /**
     * Keyed by getTag(); entries stay after they finish until replaced or cleared.
     */
    private Map<String, PageRequest2> requests = new HashMap<>();

    /**
     * Registering with an owner lets the owner call cancelAll later; any other context gets no
     * such hook.
     */
    public RequestManager(Context context) {
        if (context instanceof RequestManagerOwner){
            ((RequestManagerOwner) context).attachRequestManager(this);
        }
    }

    /**
     * Exceptions thrown while finishing or clearing are caught and printed.
     */
    private void clearRequests() {
        try {
            Iterator<Map.Entry<String, PageRequest2>> iterator = requests.entrySet().iterator();
            while (iterator.hasNext()) {
                iterator.next().getValue().finish();
            }
            requests.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A pending request with the same tag wins unless the new one reports needCancelLast(), in
     * which case the old one is finished and replaced; finished entries are simply overwritten.
     */
    public void addRequest(BaseApiRequest apiRequest) {
        String tag = apiRequest.getTag();
        if (requests.containsKey(tag)
                && !requests.get(tag).isFinish()
                && !apiRequest.needCancelLast()) {
            return;
        }
        if (requests.containsKey(tag) && !requests.get(tag).isFinish()) {
            requests.get(tag).finish();
        }
        requests.put(tag, apiRequest);
        ApiBlockFilter.dispatch(apiRequest);
    }

    @Override
    public void cancelAll() {
        clearRequests();
    }

}
