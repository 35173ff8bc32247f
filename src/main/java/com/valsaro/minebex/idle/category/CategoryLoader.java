/*
 * Fetches the category tree with CategortRequest through RequestSender and reports the outcome to
 * a CategoryCallback as success, empty or error. requestCategories finishes any earlier request
 * that has not finished before sending a new one. That request's ResultListener prunes null or
 * invalid entries on three levels and stamps each survivor with its depth before handing the list
 * on. Every listener method does nothing when the callback field is null.
 */
package com.valsaro.minebex.idle.category;

import com.valsaro.minebex.idle.category.model.Category;
import com.valsaro.minebex.idle.category.model.CategoryResult;
import com.valsaro.minebex.idle.category.request.CategortRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CategoryLoader {
    /**
     * Package-visible and nullable; each listener method reads it at call time and checks it
     * before calling out.
     */
    CategoryCallback callback;
    private CategortRequest request;

    public CategoryLoader(CategoryCallback callback) {
        this.callback = callback;
    }

    public final void requestCategories() {
        // An earlier request that is still unfinished is finished first, so the loader tracks at
        // most one request at a time.
        if (request != null
                && !request.isFinish()) {
            request.finish();
        }
        request = new CategortRequest();
        request.setRequestListener(new ResultListener());
        RequestSender.send(request);
    }

    public interface CategoryCallback {
        void onLoadSuccess(List<Category> categories);

        void onLoadEmpty();

        void onLoadError();
    }

    final class ResultListener implements RequestListener<CategoryResult> {
        /**
         * Refers to the enclosing loader, whose callback field every method below goes through.
         */
        private CategoryLoader loader = CategoryLoader.this;

        @Override
        public final void onSuccess(CategoryResult result) {
            if (loader.callback != null) {
                // A null or unsuccessful result is routed to onError with the server message, or
                // with a null message when the result itself is null.
                if (result != null && result.isSuccess) {
                    // A null or empty top-level list counts as empty, not as an error; a list
                    // whose only entry is invalid is pruned to zero items and still reaches
                    // onLoadSuccess.
                    if (result.mCategories == null || result.mCategories.size() == 0) {
                        loader.callback.onLoadEmpty();
                    } else {
                        // Drop invalid entries on every level and tag the rest with their depth
                        ArrayList items = new ArrayList();
                        Iterator iterator = result.mCategories.iterator();
                        while (iterator.hasNext()) {
                            Category category = (Category) iterator.next();
                            // Top-level entries get mLev 1, children 2, grandchildren 3, and
                            // anything below that is not visited; invalid entries are removed in
                            // place through the iterators, so the same lists are passed on.
                            if (category != null && category.isValidity()) {
                                category.mLev = 1;
                                if (category.mItems != null && category.mItems.size() != 0) {
                                    Iterator subCategoryIterator = category.mItems.iterator();
                                    while (subCategoryIterator.hasNext()) {
                                        Category subCategory = (Category) subCategoryIterator.next();
                                        if (subCategory != null && subCategory.isValidity()) {
                                            subCategory.mLev = 2;
                                            if (subCategory.mItems != null && subCategory.mItems.size() != 0) {
                                                Iterator subSubCategoryIterator = subCategory.mItems.iterator();
                                                while (subSubCategoryIterator.hasNext()) {
                                                    Category subSubCategory = (Category) subSubCategoryIterator.next();
                                                    if (subSubCategory == null || !subSubCategory.isValidity()) {
                                                        subSubCategoryIterator.remove();
                                                    } else {
                                                        subSubCategory.mLev = 3;
                                                    }
                                                }
                                            }
                                        } else {
                                            // Removing an invalid child drops its whole subtree;
                                            // its grandchildren are never inspected.
                                            subCategoryIterator.remove();
                                        }
                                    }
                                }
                            } else {
                                iterator.remove();
                            }
                        }
                        loader.callback.onLoadSuccess(result.mCategories);
                    }
                } else {
                    this.onError(new Exception(result == null ? null : result.mMessage));
                }
            }
        }

        @Override
        public final void onError(Exception e) {
            // Request errors, and failed results forwarded from onSuccess, both end here as
            // onLoadError, with the exception itself discarded.
            if (loader.callback == null) {
                return;
            }
            loader.callback.onLoadError();
        }

        @Override
        public final void onComplete() {
            if (loader.callback == null) {
            }
        }

    }
}
