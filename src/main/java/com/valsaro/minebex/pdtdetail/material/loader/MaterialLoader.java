/*
 * Loads pages of material for MaterialTabFragment and writes the results into its adapter and
 * empty view. Each load call finishes a still-open request, resets paging for actions 1 and 2, and
 * queues a new MaterialRequest for the current page and iid through the fragment. The response
 * sets the next page number and hasMore, which the fragment's load-more helper and footer provider
 * read.
 */
package com.valsaro.minebex.pdtdetail.material.loader;

import android.view.View;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pdtdetail.material.MaterialTabFragment;
import com.valsaro.minebex.pdtdetail.material.model.MaterialListModelBean;
import com.valsaro.minebex.pdtdetail.material.model.MaterialModelBean;
import com.valsaro.minebex.pdtdetail.material.request.MaterialRequest;

import java.util.List;

public final class MaterialLoader {

    private MaterialRequest request;
    private MaterialTabFragment fragment;
    private int page;
    /**
     * Static, so it is shared by every loader; it is the page that a restart goes back to.
     */
    private static int firstPage = 1;
    public boolean hasMore;

    public MaterialLoader(MaterialTabFragment fragment) {
        this.fragment = fragment;
    }

    // action 1 or 2 restarts from the first page, action 3 appends the next page
    public final void load(final int action, final MaterialTabFragment.RetryBinder retryBinder, String iid) {
        // Only the newest request stays open; an unfinished earlier one is finished first.
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        if (action == 2 || action
                == 1) {
            page = firstPage;
            hasMore = true;
        }

        request = new MaterialRequest();
        request.setRequestListener(new RequestListener<MaterialModelBean>() {
            @Override
            public void onSuccess(final MaterialModelBean materialModelBean) {
                if (materialModelBean == null || !materialModelBean.success) {
                    retryBinder.bindRetry();
                    return;
                }

                // The next load asks for the page after the one the server reports; for example, a
                // reply for page 2 moves page to 3.
                page = materialModelBean.page + 1;
                hasMore = materialModelBean.hasMore;
                if (materialModelBean.materialList != null) {
                    List<MaterialListModelBean> items = materialModelBean.materialList;
                    boolean append = action == 3;
                    int requestPage = materialModelBean.page;
                    boolean requestHasMore = hasMore;

                    // A restart drops the old rows before the first page is appended.
                    if (!append) {
                        MaterialTabFragment.getAdapter(fragment).clear();
                    }
                    MaterialTabFragment.getAdapter(fragment).addAll(items);

                    // The list-show report fires for a first page only, and only after
                    // getPageListener has created the listener.
                    if (requestPage == 1 && MaterialTabFragment.getNeZhaListener(fragment) != null) {
                        MaterialTabFragment.getNeZhaListener(fragment).reportListShow();
                    }
                    // The load-more state ends for appended pages and for a first page that is
                    // also the last; a first page with more to come keeps paging open.
                    if (append || (requestPage == 1 && !requestHasMore)) {
                        MaterialTabFragment.getAdapter(fragment).onLoadFinished();
                    }

                    // Only the rows from this reply decide between hiding the empty view and
                    // showing its empty message.
                    if (!items.isEmpty()) {
                        MaterialTabFragment.getEmptyView(fragment).setVisibility(View.GONE);
                    } else {
                        MaterialTabFragment.getEmptyView(fragment).resetAsEmpty("暂无内容", -1, null);
                    }
                }

            }


            @Override
            public void onComplete() {
                // Appended loads also end the load-more state in this callback.
                if (action == 3) {
                    MaterialTabFragment.getAdapter(fragment).onLoadFinished();
                }
            }

            @Override
            public void onError(Exception e) {
                fragment.handleException(e);
                retryBinder.bindRetry();
            }
        });
        // page is read now, after any reset above and before the reply updates it.
        request.setPage(page);
        request.addUrlParam("iid", iid);
        fragment.addRequestToQueue(request);
    }
}
