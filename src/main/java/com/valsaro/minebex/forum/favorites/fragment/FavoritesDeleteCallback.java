/*
 * Handles the server reply to deleting one favorite. On success it removes the row at the stored
 * position from the fragment's adapter and shows or hides the empty view; on failure it toasts the
 * server's message. onFinished closes the loading dialog that was opened when the request was
 * queued.
 */
package com.valsaro.minebex.forum.favorites.fragment;

import android.view.View;

import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 删除
 */

final class FavoritesDeleteCallback extends ForumResponseListener<BaseModel> {

    private ForumFavoritesFragment fragment;
    private int position;

    FavoritesDeleteCallback(ForumFavoritesFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onDataLoaded(BaseModel result) {
        if (result.mSuccess) {
            // A negative position skips removal.
            if (position >= 0) {
                fragment.adapter.remove(position);
                // When the last item is gone, the same empty state that emptyResources builds
                // is shown; otherwise the empty view stays hidden.
                if (fragment.adapter.isEmpty()) {
                    fragment.emptyView.reset(-11, R.string.favor_empty,
                            fragment.getEmptySubTextRes(), R.string.go_back_source, fragment.emptyClickListener);
                } else {
                    fragment.emptyView.setVisibility(View.GONE);
                }
            }
        } else {
            ToastUtils.showShortToast(result.mMessage);
        }
    }

    @Override
    public void onFinished() {
        fragment.dismissLoadingDialog();
    }

    @Override
    public void onLoadFailed(Exception e) {

    }
}
