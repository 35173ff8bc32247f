/*
 * Drives paged loading for a product view. It asks the data source for a page with the view's tab
 * id and top ids. Acting as the source's callback, it records the returned page and hasMore before
 * showing the items. Construction immediately shows loading and requests page 1.
 */
package com.valsaro.minebex.oversea.module.bundling.presenter;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.BundlingDataSource;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.BundlingDataSource.LoadCallback;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.BundlingProductView;
import com.valsaro.minebex.oversea.module.bundling.BundlingContract.Paginator;
import com.valsaro.minebex.oversea.module.bundling.data.model.BundlingModel;

public class BundlingPaginator implements LoadCallback<BundlingModel>, Paginator {
    private BundlingProductView view;
    private BundlingDataSource dataSource;

    /**
     * Last page the source reported; it stays 0 until the first success, so loadNext before then
     * asks for page 1.
     */
    private int page = 0;
    private boolean hasMore;

    public BundlingPaginator(BundlingProductView view, BundlingDataSource dataSource) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        this.view = view;
        this.dataSource = dataSource;
        view.showLoading();
        // Loading starts in the constructor, so the view must already return its tab id and top
        // ids.
        loadPage(1);
    }

    @Override
    public void loadNext() {
        // Uses the last successful page: after page 3 arrives this requests page 4, and repeated
        // calls before page 4 arrives request page 4 again.
        loadPage(page + 1);
    }

    @Override
    public void loadPage(int page) {
        // Tab id and top ids are read again on each request, so changes in the view apply from the
        // next page on.
        dataSource.loadBundling(this, page, view.getTabId(), view.getTopIds());
    }

    @Override
    public void onSuccess(BundlingModel data) {
        // The page comes from the response, not from the request, so loadNext follows what the
        // source reported.
        this.page = data.page;
        this.hasMore = data.hasMore;
        view.onPageLoaded(data.page);
        view.showItems(data.bundlingItems, data.page);
    }

    @Override
    public final boolean hasMore() {
        // False until the first successful load.
        return hasMore;
    }

    @Override
    public void onError(Exception e, int page) {
        // Page state is left unchanged on error, so a later loadNext asks for the failed page
        // again.
        view.showError(e, page);
    }
}
