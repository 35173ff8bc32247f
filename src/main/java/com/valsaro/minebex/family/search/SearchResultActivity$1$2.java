/*
 * Handles each page response of the search request. It copies city and result count into the
 * activity, clears the strategy's item list on the first page, appends new items, advances the
 * page index and refreshes the adapter. The callback shares paging state with the strategy:
 * pageIndex decides whether to clear, and hasMore is true only when the server flag is 1 and the
 * page has items. Error and completion callbacks do nothing.
 */
package com.valsaro.minebex.family.search;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.family.home.adapter.TripAdapter;
import com.valsaro.minebex.family.home.modle.TravelItem;
import com.valsaro.minebex.family.home.modle.TripListResult;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.net.ApiCallback;

import java.util.List;

class SearchResultActivity$1$2
    implements ApiCallback<TripListResult>
{

    final SearchResultActivity$1 strategy;

    SearchResultActivity$1$2(SearchResultActivity$1 searchResultactivity)
    {
        super();
        strategy = searchResultactivity;
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void onComplete()
    {
    }

    @Override
    public void onError(Exception exception)
    {
    }

    @Override
    public void onSuccess(TripListResult tripListResult)
    {
        // A null result leaves every field unchanged, pageIndex and hasMore included.
        if (tripListResult != null && (tripListResult instanceof ListContainer))
        {
            // City and count are stored even when the page is empty, so the next request built by
            // createRequest uses this cityId.
            strategy.activity.cityId = tripListResult.mCityId;
            List<TravelItem> list = tripListResult.getList();
            strategy.activity.resultCount = tripListResult.mResultCount;
            // Page 1 replaces the list rather than appending to it.
            if (strategy.pageIndex == 1)
            {
                strategy.items.clear();
            }
            boolean flag;
            if (tripListResult.mHasMore == 1)
            {
                flag = true;
            } else
            {
                flag = false;
            }
            strategy.hasMore = flag;
            if (list != null && !list.isEmpty())
            {
                // pageIndex advances only when items arrive. For example, a non-empty first page
                // moves it from 1 to 2 for the next createRequest call.
                strategy.pageIndex = strategy.pageIndex + 1;
                strategy.items.addAll(list);
                strategy.onDataLoaded(tripListResult);
                // createRecyclerAdapter in this strategy always supplies a TripAdapter, so this
                // branch gets the image size and city.
                if (strategy.recyclerAdapter instanceof TripAdapter)
                {
                    ((TripAdapter) strategy.recyclerAdapter).setImageSize(tripListResult.mImageHeight, tripListResult.mImageWidth);
                    ((TripAdapter) strategy.recyclerAdapter).setCityId(tripListResult.mCityId);
                }
                strategy.recyclerAdapter.e();
            } else
            {
                // An empty or null list overrides the server flag and ends paging.
                strategy.hasMore = false;
            }
        }
    }
}
