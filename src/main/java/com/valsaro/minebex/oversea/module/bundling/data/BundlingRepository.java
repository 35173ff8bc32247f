/*
 * Fetches one page of bundling data by building a GetBunldingRequest, setting its page, tab and
 * top ids, and handing it to RequestGuard. Results are delivered twice: first to the caller's
 * LoadCallback, then as a post on the default EventBus, either the BundlingModel itself or a
 * RequestErrorEvent.
 */
package com.valsaro.minebex.oversea.module.bundling.data;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract;
import com.valsaro.minebex.oversea.module.bundling.data.model.BundlingModel;
import com.valsaro.minebex.oversea.module.bundling.data.model.RequestErrorEvent;
import com.valsaro.minebex.oversea.module.bundling.data.request.GetBunldingRequest;

import de.greenrobot.event.EventBus;

public class BundlingRepository implements BundlingContract.BundlingDataSource {
    /**
     * Holds the most recent request; while it is non-null and not finished, it blocks any new
     * load.
     */
    private GetBunldingRequest request;

    public BundlingRepository() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A call made while the previous request is unfinished returns without touching the callback
     * or EventBus, so that page is simply not loaded.
     */
    @Override
    public void loadBundling(final BundlingContract.BundlingDataSource.LoadCallback<BundlingModel> callback, final int page, int tabId, String topIds) {
        // only one request in flight at a time
        if (request == null || request.isFinished) {

            request = new GetBunldingRequest();
            request.setPage(page).setTabId(tabId).setTopIds(topIds);
            request.setRequestListener(new SimpleListener<BundlingModel>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(BundlingModel model) {
                    // The caller's callback runs before the model is handed to EventBus.getDefault().post.
                    callback.onSuccess(model);
                    EventBus.getDefault()
                            .post(model);
                }

                @Override
                public void onError(Exception e) {
                    // The captured page argument lets both the callback and event receivers tell
                    // which page failed.
                    callback.onError(e,page);
                    EventBus.getDefault()
                            .post(new RequestErrorEvent(e,page));
                }
            });
            RequestGuard.addRequest(request);
        }
    }
}
