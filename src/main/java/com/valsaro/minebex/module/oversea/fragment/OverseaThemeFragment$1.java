/*
 * Handles the first-page response. It passes the model to the host OverseaThemeActivity, sets the
 * adapter's tracking label and title, then replaces the shared item list and resets paging. Errors
 * go to the host and leave a retry handler on the empty view. Completion ends the list's refresh
 * state.
 */
package com.valsaro.minebex.module.oversea.fragment;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.oversea.activitys.OverseaThemeActivity;
import com.valsaro.minebex.module.oversea.model.OveaseaBrandsAndProductsModel;

class OverseaThemeFragment$1 extends SimpleListener<OveaseaBrandsAndProductsModel> {
    final OverseaThemeFragment fragment;

    OverseaThemeFragment$1(OverseaThemeFragment overseathemefragment) {
        super();
        this.fragment = overseathemefragment;
    }

    @Override
    public void onSuccess(OveaseaBrandsAndProductsModel themeInfo) {
        bindFirstPage(themeInfo);
    }

    @Override
    public void onComplete() {
        fragment.listView.onRefreshComplete();
    }

    @Override
    public void onError(Exception e) {
        // Errors go to the host only while attached; the host must be a BaseActivity.
        if (fragment.getActivity() != null)
            ((BaseActivity) fragment.getActivity()).handleException(e);
        fragment.emptyView.resetAsFailed(new OverseaThemeFragment$1$1(this));
    }

    public void bindFirstPage(OveaseaBrandsAndProductsModel ret) {
        ((OverseaThemeActivity) fragment.getActivity()).applyBrandsAndProducts(ret);

        fragment.itemAdapter.setTrackParams("OverseaThemeFragment", ret.mTitle + "_" + fragment.tag);
        fragment.itemAdapter.setTitle(ret.mTitle);

        // Paging restarts at 1, so the next load-more asks for page 2.
        fragment.page = 1;
        fragment.items.clear();

        if (ret != null && ret.mOverseaItems != null && ret.mOverseaItems.size() > 0) {
            fragment.items.addAll(ret.mOverseaItems);
            // Example: 20 items with mCount 45 leaves hasMore true; with mCount 20 it becomes
            // false.
            fragment.hasMore = fragment.items.size() < ret.mCount;
        } else {
            // The empty state here gets no click handler.
            fragment.emptyView.reset(R.drawable.img_hwgou_none, R.string.no_recom, -1, -1, null);
            fragment.hasMore = false;
        }
        // The adapter wraps this same items list, so it must be told that the list changed.
        fragment.itemAdapter.notifyDataSetChanged();
    }
}
