/*
 * Reloads a model-backed list. refresh asks the subclass for a request, sets loading type 3 when
 * no rows are held yet, attaches the listener and hands the request to the loader; a null request
 * is skipped.
 */
package com.valsaro.minebex.frame.viewstrategy;

import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.PageLoader;
import com.valsaro.minebex.frame.model.ListModel;
import com.valsaro.minebex.net.RequestListener;

import java.util.List;

public abstract class ModelViewStrategy<D, M extends ListModel<D>> implements ViewStrategy {
    private List<D> data;
    private PageLoader loader;
    private RequestListener<M> requestListener;

    protected abstract DataRequest<M> createRequest();

    @Override
    public final void refresh() {
        DataRequest<M> request = createRequest();
        if (request != null) {
            if (data.isEmpty()) {
                request.setLoadingType(3);
            }
            request.setRequestListener(requestListener);
            loader.load(request);
        }
    }

}
