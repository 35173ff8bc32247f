/*
 * Handles load-more responses. Successes append to the shared item list, errors go to the host and
 * mark the load-more as failed, and completion ends the list's load-more state.
 */
package com.valsaro.minebex.module.oversea.fragment;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.oversea.model.OveaseaBrandsAndProductsModel;

class OverseaThemeFragment$2 extends SimpleListener<OveaseaBrandsAndProductsModel> {
    final OverseaThemeFragment fragment;

    OverseaThemeFragment$2(OverseaThemeFragment overseathemefragment) {
        super();
        this.fragment = overseathemefragment;
    }

    @Override
    public void onSuccess(OveaseaBrandsAndProductsModel themeInfo) {
        appendPage(themeInfo);
    }

    @Override
    public void onComplete() {
        fragment.listView.onLoadMoreCompleted();
    }

    @Override
    public void onError(Exception e) {
        if (fragment.getActivity() != null)
            ((BaseActivity) fragment.getActivity()).handleException(e);
        fragment.listView.onLoadMoreFailed();
    }

    public void appendPage(OveaseaBrandsAndProductsModel ret) {
        // The page count rises even when the response is null or empty.
        fragment.page++;

        if (ret != null && ret.mOverseaItems != null && ret.mOverseaItems.size() > 0) {
            fragment.items.addAll(ret.mOverseaItems);
            // hasMore is only ever cleared here. Example: with mCount 45, pages of 20, 20 and 5
            // reach 45 items and stop further loads.
            if (fragment.items.size() >= ret.mCount) {
                fragment.hasMore = false;
            }
        } else {
            fragment.hasMore = false;
        }
        fragment.itemAdapter.notifyDataSetChanged();
    }
}
