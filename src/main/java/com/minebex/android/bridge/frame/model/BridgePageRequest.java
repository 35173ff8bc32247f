/*
 * Base API request for paged lists. It puts "page" and "page_size" into the URL parameters as
 * Integer values. The setters return this, so calls can be chained.
 */
package com.minebex.android.bridge.frame.model;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;

public abstract class BridgePageRequest<P> extends BridgeBaseApiRequest<P> {
    public BridgePageRequest() {
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sets only the page size; no "page" parameter exists until setPage is called.
     */
    public BridgePageRequest(int pageSize) {
        this.mUrlParams.put("page_size", Integer.valueOf(pageSize));
        if (Boolean.FALSE.booleanValue()) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The raw BridgePageRequest return type drops P, so a chained call gives back a raw type.
     */
    public BridgePageRequest setPage(int aPage) {
        this.mUrlParams.put("page", Integer.valueOf(aPage));
        return this;
    }

    public BridgePageRequest setPageSize(int size) {
        this.mUrlParams.put("page_size", Integer.valueOf(size));
        return this;
    }
}
