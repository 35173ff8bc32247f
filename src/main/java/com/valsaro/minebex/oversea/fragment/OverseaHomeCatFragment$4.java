/*
 * Handles the result of a first-page load. On success it resets paging to page 1 and replaces the
 * adapter contents with the returned items. It appends a guidance footer when the server reports
 * no more pages. A null or empty item list instead shows the empty view with a button leading to
 * the main tab. On failure it reports the exception and turns the empty view into a retry state,
 * and onComplete ends the pull-to-refresh spinner.
 */
package com.valsaro.minebex.oversea.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.model.OverseaHomeCatPageModel;
import com.valsaro.minebex.oversea.utils.OverseaUiUtils;
import com.valsaro.minebex.model.OverseaGuidance;

final class OverseaHomeCatFragment$4 implements RequestListener {
    final com.valsaro.minebex.oversea.fragment.OverseaHomeCatFragment fragment;

    OverseaHomeCatFragment$4(OverseaHomeCatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        fragment.mRefreshView.onRefreshComplete();
    }

    @Override
    public final void onError(Exception e) {
        // When the fragment has no activity, nothing is reported and no view is touched.
        if (fragment.getActivity() == null)
            return;
        fragment.handleException(e);
        OverseaHomeCatFragment$4 self = OverseaHomeCatFragment$4.this;
        // The failed state is shown with a retry. Pressing retry reloads page 1 and hides the empty
        // view.
        fragment.mEmptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                self.fragment.loadData();
                self.fragment.mEmptyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public final void onSuccess(Object objResult) {
        final OverseaHomeCatPageModel result = (OverseaHomeCatPageModel) objResult;
        // 8 and 0 are the values of View.GONE and View.VISIBLE.
        fragment.mEmptyView.setVisibility(8);
        fragment.mHasMore = result.mHasMore;
        // Page 1 is now the last loaded page, so the next load-more asks for page 2.
        fragment.mPageIndex = 1;
        fragment.mAdapter.onLoadFinished();
        if ((result.mOverseaHomeItems != null) && (!result.mOverseaHomeItems.isEmpty())) {
            // An empty tip leaves the promotion title with whatever text it already had.
            if (!TextUtils.isEmpty(result.mOverseaHotItemTip)) {
                fragment.mHeaderView.promotionTitle.setText(result.mOverseaHotItemTip);
            }
            fragment.mAdapter.clear();
            fragment.mAdapter.addAll(result.mOverseaHomeItems);
            //没有更多了，显示底部提示栏
            if (!fragment.mHasMore) {
                OverseaGuidance overseaGuidance = OverseaUiUtils.getOverseaGuidance();
                fragment.mAdapter.add(overseaGuidance);
            }
            return;
        }
        fragment.mEmptyView.setVisibility(0);
        fragment.mEmptyView.reset(R.drawable.oversea_img_none, R.string.oversea_no_oversea_show_item, -1,
                R.string.go_to_home, new OverseaHomeCatFragment$4$1(OverseaHomeCatFragment$4.this));
    }
}
