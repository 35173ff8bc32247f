/*
 * Base API request for frame pages that stores paging as the URL parameters "page" and
 * "page_size", each converted to a string.
 */
package com.minebex.android.bridge.frame.model;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;

public abstract class BridgeBaseFrameRequest<M> extends BridgeBaseApiRequest<M> {
    public BridgeBaseFrameRequest() {
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }

    public void setHost(String host) {
    }

    public void setPage(int page) {
        // For example, setPage(3) stores the string "3"; a later call replaces the earlier value.
        this.mUrlParams.put("page", String.valueOf(page));
    }

    public void setPageSize(int pageSize) {
        this.mUrlParams.put("page_size", String.valueOf(pageSize));
    }
}
