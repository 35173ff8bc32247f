/*
 * Groups the interfaces that connect bundling screens, their presenters and the data source. A
 * view reports loading state through LoadView. A Paginator asks a BundlingDataSource for pages
 * using the product view's tab id and top ids, and results come back through LoadCallback.
 * Detachable lets the owner drop a presenter's subscriptions.
 */
package com.valsaro.minebex.oversea.module.bundling;

import com.valsaro.minebex.oversea.module.LoadView;
import com.valsaro.minebex.oversea.module.bundling.data.model.BundlingItem;
import com.valsaro.minebex.oversea.module.bundling.data.model.BundlingModel;

import java.util.List;

public interface BundlingContract {
    interface BundlingView extends LoadView {

        void showBundling(BundlingModel data);
    }

    interface BundlingProductView extends LoadView {
        void showItems(List<BundlingItem> bundlingItems, int page);

        int getTabId();

        String getTopIds();
    }

    interface BundlingDataSource {
        interface LoadCallback<T> {

            void onSuccess(T data);

            /**
             * Carries the requested page so the failure can be reported against that page, as
             * BundlingPaginator does when it forwards it to the view.
             */
            void onError(Exception e, int page);
        }

        void loadBundling(LoadCallback<BundlingModel> callback, int page, int tabId, String topIds);
    }

    interface Paginator {

        void loadPage(int page);

        void loadNext();

        boolean hasMore();
    }

    interface Detachable {

        void unregister();
    }
}
