/*
 * Keeps each request added through addRequest in a list and hands it to ApiBlockFilter.dispatch as
 * it is added. Nothing here ever removes a request from the list.
 */
package com.valsaro.minebex.forum.base;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.net.ApiBlockFilter;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.ArrayList;
import java.util.List;

public class RequestRegistry {
    private List<BaseApiRequest> requests;

    public RequestRegistry() {
        requests = new ArrayList<>();
        Class<Hack> hack = Hack.class;
    }

    protected void addRequest(BaseApiRequest request) {
        requests.add(request);
        ApiBlockFilter.dispatch(request);
    }
}
