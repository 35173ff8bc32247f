/*
 * Runs paging for a PageView. refresh and requestFirstPage request page 1, loadNextPage requests
 * page + 1, and two listeners turn the responses into view calls while updating page and hasMore.
 * page advances only on a successful non-empty next page and is reset to 1 by any successful first
 * page. hasMore turns false whenever a successful page has no items. Subclasses build the request
 * and parse a model into a list, and can override hooks to skip the empty state or read first-page
 * data.
 */
package com.valsaro.minebex.forum.base.page;

import android.app.Activity;
import android.view.View;

import com.minebex.android.bridge.frame.model.BridgePageRequest;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumRequestHelper;
import com.valsaro.minebex.forum.base.QuietRequestListener;

import java.util.List;

/**
 * 处理页面数据和页面逻辑的中间层类
 */
public abstract class ForumPagePresenter<D extends ForumPageModel> extends ForumRequestHelper {

    public PageView view;
    /**
     * Last page loaded successfully; next-page requests ask for page + 1. Example: after a refresh
     * and two non-empty next pages, page is 3 and the next request asks for 4.
     */
    public int page = 1;
    /**
     * Starts true so load-more is allowed before any response arrives. ForumPageActivity's
     * canLoadMore reads it directly.
     */
    public boolean hasMore = true;
    protected Activity activity;

    public ForumPagePresenter(PageView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void refresh() {
        // Only the initial load shows the fetching state; a pull-down refresh calls
        // requestFirstPage directly.
        view.showLoading();

        requestFirstPage();
    }

    public void requestFirstPage() {
        // buildRequest is called for every request, and the page number and listener are then set
        // on the request it returns.
        BridgePageRequest<D> request = buildRequest();
        request.setPage(1);
        request.setRequestListener(firstPageListener);
        sendRequest(request, activity);
    }

    public void loadNextPage() {
        BridgePageRequest<D> request = buildRequest();
        // Asks for one past the last loaded page. page only advances in nextPageListener once
        // items arrive, so a failed or empty load asks for the same number again.
        request.setPage(page + 1);
        request.setRequestListener(nextPageListener);
        sendRequest(request, activity);
    }

    private BridgeApiRequestListener firstPageListener = new QuietRequestListener<D>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onSuccess(D itemPage) {
            if (itemPage.mSuccess) {
                onFirstPageLoaded(itemPage);
                // hideEmpty runs before the empty check, so an empty page that should show the
                // empty state is hidden first and then shown again.
                view.hideEmpty();
                page = 1;
                // A null or empty list counts as no data. hasMore becomes false so load-more
                // stops, and showFirstPage below still replaces the list, clearing old rows.
                if (itemPage.getList() == null || itemPage.getList().isEmpty()) {
                    if (shouldShowEmptyState()) {
                        view.showEmpty();
                    }
                    hasMore = false;
                } else {
                    hasMore = true;
                }
                showFirstPage(itemPage);
            } else {
                BridgeToastHelper.showToast(itemPage.mMessage);
                // A server-reported failure toasts the message and resets the empty view with
                // empty text, -1 resource ids and no click handler.
                view.showStatus(-1, "", -1, -1, null);
            }
        }

        @Override
        public void onError(Exception e) {
            // super passes the exception to the bridge handler, then the failed state with its
            // retry button is shown.
            super.onError(e);
            view.showLoadError();
        }
    };

    private BridgeApiRequestListener nextPageListener = new QuietRequestListener<D>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onSuccess(D itemPage) {
            if (itemPage.mSuccess) {
                // An empty next page only clears hasMore; page stays the same and nothing is
                // appended. Example: with page at 2, page 3 comes back empty, so page stays 2 and
                // load-more stops.
                if (itemPage.getList() == null || itemPage.getList().isEmpty()) {
                    hasMore = false;
                } else {
                    // page is incremented before appendPage, so an override of appendPage sees the
                    // new page number.
                    page++;
                    appendPage(itemPage);
                    hasMore = true;
                }
                // Called only after a successful response, for empty and non-empty pages alike; a
                // server failure or an exception skips it.
                view.finishLoadMore();
            } else {
                BridgeToastHelper.showToast(itemPage.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
        }

        @Override
        public void onComplete() {
            // do nothing
        }
    };

    protected abstract BridgePageRequest<D> buildRequest();

    /**
     * Return false to keep the empty view hidden on an empty first page; hasMore still turns
     * false.
     */
    protected boolean shouldShowEmptyState() {
        return true;
    }

    /**
     * Hook that runs first on a successful page 1, before the view or the paging state changes.
     */
    protected void onFirstPageLoaded(D dailyModel) {
    }

    protected void showFirstPage(D itemPage) {
        // Default: replaces the view's rows with the parsed list. Override to change how the first
        // page is shown.
        view.showList(parseList(itemPage));
    }

    protected void appendPage(D itemPage) {
        view.appendList(parseList(itemPage));
    }

    /**
     * Turns a response into rows. For page 1 the result may be null, since showList accepts it.
     * For a non-empty next page it goes to appendList, which needs a real list.
     */
    protected abstract List parseList(D itemPage);

    /**
     * Implemented by ForumPageActivity. Each call comes from refresh or from the two request
     * listeners.
     */
    public interface PageView {

        public void showStatus(int drawableRes, String message, int btnBgResId, int btnTxtColorResId,
                               View.OnClickListener onClickListener);

        public void showList(List items);

        public void appendList(List items);

        public void showLoadError();

        public void showEmpty();

        public void hideEmpty();

        public void showLoading();

        public void finishLoadMore();
    }
}
