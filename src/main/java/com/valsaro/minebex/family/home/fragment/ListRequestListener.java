/*
 * Receives each page response for FamilyHomeViewTemplate and writes it into the template's paging
 * state and the fragment's list; onError takes no action.
 */
package com.valsaro.minebex.family.home.fragment;

import com.valsaro.minebex.family.home.adapter.TripListAdapter;
import com.valsaro.minebex.family.home.modle.TravelItem;
import com.valsaro.minebex.family.home.modle.TripListResult;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.minebex.net.RequestListener;

import java.util.List;

class ListRequestListener implements RequestListener<TripListResult> {
    final FamilyHomeViewTemplate template;

    ListRequestListener(FamilyHomeViewTemplate template) {
        this.template = template;
    }

    @Override
    public void onComplete() {
        // Page 1 is the pull-to-refresh load, so its spinner is stopped; later pages end the
        // adapter's load-more state instead.
        if (template.mCurrentPage == 1){
            template.fragment.pullRecycler.onRefreshComplete();
        }else{
            template.mListAdapter.onLoadMoreCompleted();
        }
    }

    @Override
    public void onSuccess(TripListResult model) {
        if (model == null || !(model instanceof PagedModel)) {
            return;
        }
        // The header binds run before mCurrentPage is incremented below, which is what lets them
        // recognise the first page.
        template.bindDestinationRecommend(model);
        template.bindTopicRecommend(model);
        // The server's city id replaces the requested one and is used by the next
        // createPageRequest.
        template.fragment.cityId = model.mCityId;
        List<TravelItem> listTravelItem = model.getList();
        if (template.mCurrentPage == 1) {

            // Page 1 replaces the list rather than appending to it.
            template.mData.clear();
        }
        // mHasMore must be exactly 1. judgeCanLoadMore may then change the flag, and an empty page
        // forces it to false without advancing the page.
        template.mCanLoadMore = (model.mHasMore == 1);
        if (listTravelItem != null && !listTravelItem.isEmpty()) {
            template.mCurrentPage++;
            template.mData.addAll(listTravelItem);
            template.judgeCanLoadMore(model);
            if (template.mListAdapter instanceof TripListAdapter) {
                ((TripListAdapter)template.mListAdapter).setImageSize(model.mImageHeight, model.mImageWidth);
                ((TripListAdapter)template.mListAdapter).setCityId(model.mCityId);
            }
        }else {
            template.mCanLoadMore = false;
        }
        template.mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e) {


    }
}
