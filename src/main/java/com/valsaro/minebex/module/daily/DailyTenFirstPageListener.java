/*
 * Handles the response to a fragment's page-1 request. It resets the fragment's list and paging
 * state, sizes and shows the header image, fills the adapter, and reports the day count, title and
 * first item image to the hosting DailyTenActivity. On failure it shows a retry view that requests
 * page 1 again.
 */
package com.valsaro.minebex.module.daily;

import com.valsaro.minebex.utils.DisplayUtils;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;

class DailyTenFirstPageListener implements ApiRequestListener<DailyTenListModel>{

    final DailyTenFragment fragment;

    DailyTenFirstPageListener(DailyTenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DailyTenListModel model) {
        bindModel(model);
    }

    @Override
    public void onComplete() {
        fragment.listView.onRefreshComplete();
    }

    /**
     * Runs for both the initial load and pull-to-refresh, so the adapter is cleared and page is
     * reset to 1 before the new items go in.
     */
    public void bindModel(DailyTenListModel model) {
        fragment.adapter.clear();

        fragment.page = 1;

        // The header height keeps the image's aspect ratio at full screen width: a 1080-pixel
        // screen and a 750 by 500 image give 1080 * 500 / 750 = 720. Width and height must both be
        // positive for the header to be shown.
        if(!TextUtils.isEmpty(model.mMainImg) && model.mMainImgWidth > 0 && model.mMainImgHeight > 0){
            int width = DisplayUtils.getScreenWidth(fragment.getActivity());
            int height = (int) (width * model.mMainImgHeight / model.mMainImgWidth);
            fragment.headerImage.getLayoutParams().height = height;
            ImageLoader.with(fragment).load(model.mMainImg).into(fragment.headerImage);
            fragment.containerLayout.setVisibility(View.VISIBLE);
            fragment.descText.setText(model.mMainDesc);
        }

        if (model.mDailyTenItem != null && !model.mDailyTenItem.isEmpty()) {
            fragment.adapter.append(model.mDailyTenItem);
            fragment.adapter.setSource(fragment.date);

            // The cast requires the fragment to be hosted in DailyTenActivity; the first item's
            // image becomes the share image candidate.
            if(model.mDailyTenItem != null && model.mDailyTenItem.size() > 0){
                ((DailyTenActivity)fragment.getActivity()).updatePageInfo(model.mTotalDay , model.mTopTitle , model.mDailyTenItem.get(0).mImg , true ,  model.mDate, fragment.index);
            }
            fragment.topTitle = model.mTopTitle;
        } else {
            fragment.emptyView.resetAsEmpty("没有记录", -1, null);
            fragment.hasMore = false;
        }
        if (model.mCount > fragment.adapter.getCount()) {
        }

        // More pages exist while the server count exceeds what the adapter holds, for example
        // count 25 with 20 loaded, and the server page size is non-zero.
        fragment.hasMore = model.mCount > fragment.adapter.getCount()
                && model.mPageSize != 0;
        fragment.adapter.setLastItemPadding(!fragment.hasMore);
        fragment.adapter.notifyDataSetInvalidated();
    }

    @Override
    public void onError(Exception e) {
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(e);
        }

        // Retry requests page 1 again and switches the empty view back to its loading state.
        fragment.emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.requestFirstPage();
                fragment.emptyView.resetAsFetching();
            }
        });
    }
}
