/*
 * Reloads a scroll page's single data object: refresh always uses loading type 3, attaches the
 * listener and passes the subclass's request to the loader, skipping a null request.
 */
package com.valsaro.minebex.frame.viewstrategy;

import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.PageLoader;
import com.valsaro.minebex.net.RequestListener;

public abstract class ScrollViewStrategy<D> implements ViewStrategy {
    private PageLoader loader;
    private RequestListener<D> requestListener;

    protected abstract DataRequest<D> createRequest();

    @Override
    public final void refresh() {
        DataRequest<D> request = createRequest();
        if (request != null) {
            request.setLoadingType(3);
            request.setRequestListener(requestListener);
            loader.load(request);
        }
    }
}
