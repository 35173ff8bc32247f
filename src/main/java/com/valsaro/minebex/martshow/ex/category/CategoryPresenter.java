/*
 * Loads category pages, keeps the paging state and filters response entries before handing them to
 * the view. requestPage finishes any unfinished request, builds a CategoryRequest for the current
 * page, attaches a handler that remembers the load type, calls onLoadStart and sends the request.
 * On success the handler drops invalid entries, tags the remaining ones for analytics, updates
 * hasMore and page, then calls onPrepareRefresh followed by onDataLoaded. An empty list is
 * reported as onLoadError instead. Every handler callback does nothing once listener is null.
 */
package com.valsaro.minebex.martshow.ex.category;

import android.text.TextUtils;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.martshow.ex.category.model.ItemShowModel;
import com.valsaro.minebex.martshow.ex.category.model.MsActItemModel;
import com.valsaro.minebex.martshow.ex.category.model.MsDoubleModel;
import com.valsaro.minebex.martshow.ex.category.model.MsItemModelWrapper;
import com.valsaro.minebex.martshow.ex.category.model.MsListModel;
import com.valsaro.minebex.martshow.ex.category.model.MsLoopAdsModel;
import com.valsaro.minebex.martshow.ex.category.model.MsProductItemModel;
import com.valsaro.minebex.martshow.ex.category.request.CategoryRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.presenter.BasePresenter;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.Iterator;
import java.util.List;

public final class CategoryPresenter extends BasePresenter {
    /**
     * This is the request in flight, or the last one sent; the fragment reads it to finish the
     * request when its view is destroyed.
     */
    CategoryRequest request;
    /**
     * This is the next page to request. It starts at 1 and advances only on a successful response
     * with a non-zero has_more.
     */
    int page = 1;
    public boolean hasMore = true;
    CategoryView listener;

    String title;
    private String category;
    private String iids;

    public CategoryPresenter(CategoryView listener, String category, String iids, String title) {
        this.listener = listener;
        this.category = category;
        this.iids = iids;
        this.title = title;
    }

    private void resetPaging() {
        page = 1;
        hasMore = true;
    }

    public final void requestPage(int fromType) {
        // Types 4 and 2 restart paging from the first page
        if (fromType == 4 ||
                fromType == 2) {
            // Other types, including 1 and 3, leave page unchanged. So a type-1 call made after
            // earlier loads requests the current page, not page 1.
            resetPaging();
        }
        // An unfinished previous request is finished before the field is replaced.
        if (request != null && !request.isFinish()) {
            request.finish();
        }
        request = new CategoryRequest(category, iids);
        request.setPage(page);
        request.setRequestListener(new CategoryResponseHandler(fromType));
        if (listener != null) {
            // The view learns the load type before the request is sent, so it can show its
            // fetching state first.
            listener.onLoadStart(fromType);
        }
        RequestSender.send(request);
    }

    public interface CategoryView {
        void onPrepareRefresh();
        void onLoadStart(int type);
        void onLoadError(int type, Exception reason);
        void onDataLoaded(MsListModel data, boolean fromStart);
        void onLoadComplete();
    }

    /**
     * Each handler holds the load type of the request it was created for, so a response is handled
     * according to how that request was started.
     */
    final class CategoryResponseHandler implements RequestListener<MsListModel> {
        private int loadType;
        private CategoryPresenter presenter;

        public CategoryResponseHandler(int loadType) {
            this.presenter = CategoryPresenter.this;
            this.loadType = loadType;
        }

        @Override
        public final void onComplete() {
            if (presenter.listener == null) {
                return;
            }
            presenter.listener.onLoadComplete();
        }

        @Override
        public final void onError(Exception reason) {
            if (presenter.listener == null) {
                return;
            }
            presenter.listener.onLoadError(loadType, reason);
        }

        @Override
        public final void onSuccess(final MsListModel data) {
            if (presenter.listener == null) {
                return;
            }
            List<MsItemModelWrapper> result = data.mMartShows;
            // Entries are walked with an iterator so they can be removed in place. An entry is
            // dropped if it is null, or if it has one of the listed types and its matching
            // sub-model is null or not valid. Types not listed pass unchecked. For example, a
            // "product_item" entry whose mProductItemModel is null is removed.
            if (result != null && result.size() != 0) {
                Iterator iterator = result.iterator();
                String page_track_data = data.page_track_data;
                String tab = presenter.title;
                // Drop empty or invalid entries and tag the rest for analytics
                while (iterator.hasNext()) {
                    BizModel model = (BizModel) iterator.next();
                    if (model == null) {
                        iterator.remove();
                        continue;
                    } else if (TextUtils.equals("type_home_item_double", model.type)) {
                        MsDoubleModel doubleModel = ((MsItemModelWrapper) model).mDoubleModel;
                        if (doubleModel == null || !doubleModel.isValidity()) {
                            iterator.remove();
                            continue;
                        }
                    } else if (TextUtils.equals("compact_item_show", model.type)) {
                        ItemShowModel showModel = ((MsItemModelWrapper) model).mItemShowModel;
                        if (showModel == null || !showModel.isValidity()) {
                            iterator.remove();
                            continue;
                        }
                    } else if (TextUtils.equals("activity_item", model.type)) {
                        MsActItemModel actModel = ((MsItemModelWrapper) model).mActItemModel;
                        if (actModel == null || !actModel.isValidity()) {
                            iterator.remove();
                            continue;
                        }
                    } else if (TextUtils.equals("product_item", model.type)) {
                        MsProductItemModel productModel = ((MsItemModelWrapper) model).mProductItemModel;
                        if (productModel == null || !productModel.isValidity()) {
                            iterator.remove();
                            continue;
                        }
                    } else if (TextUtils.equals("theme_show", model.type)) {
                        MsActItemModel actModel = ((MsItemModelWrapper) model).mThemeShow;
                        if (actModel == null || !actModel.isValidity()) {
                            iterator.remove();
                            continue;
                        } else actModel.setIsThemeGroup();
                    } else if (TextUtils.equals("type_martshow_ads_loop", model.type)) {
                        MsLoopAdsModel mLoopAdsModel = ((MsItemModelWrapper) model).mLoopAdsModel;
                        if (mLoopAdsModel == null || !mLoopAdsModel.isValidity()) {
                            iterator.remove();
                            continue;
                        }
                    }
                    // Each entry that survives is tagged with the tab title, its own type and the
                    // response's page_track_data.
                    model.putAnalyseInfo("tab", tab);
                    model.putAnalyseInfo("type", model.type);
                    model.putAnalyseInfo("page_track_data", page_track_data);
                }
            }

            // If filtering removed every entry, the view gets onLoadError with "list is null", but
            // hasMore is still taken from the response.
            if (data == null || data.mMartShows == null || data.mMartShows.size() == 0) {
                presenter.hasMore = data.has_more != 0;
                presenter.listener
                        .onLoadError(loadType, new Exception("list is null"));
            } else {
                // For example, with page=1 and has_more=1, page becomes 2, so the next type-3 call
                // requests page 2. With has_more=0, page stays as it is and hasMore becomes false,
                // which stops load-more.
                presenter.hasMore = data.has_more != 0;
                if (presenter.hasMore) {
                    presenter.page++;
                }
                presenter.listener.onPrepareRefresh();

                // Types 4 and 1 replace the list; every other type appends to it.
                boolean freshAll = loadType == 4
                        || loadType == 1;
                presenter.listener.onDataLoaded(data, freshAll);
                // The server time of this successful load is stored under "martshow_refresh".
                PreferenceUtils.putLong(AppGlobals
                                .getApplication(), "martshow_refresh",
                        TimeUtils.getServerTimeMillis());
            }
        }

    }
}
