/*
 * Takes the result of the similar-items request and writes it into the activity. Data goes to the
 * adapter and the exposure tracker, a failure turns the empty view into a retry prompt, and
 * completion ends both the loading state and pull-to-refresh.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.SearchRecomItems;
import com.valsaro.minebex.net.RequestListener;

final class SearchFavorActivity$1 implements RequestListener<SearchRecomItems> {
   final SearchFavorActivity activity;

   SearchFavorActivity$1(SearchFavorActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onSuccess(SearchRecomItems items) {
      // Returns before the adapter is cleared, so on a null or empty list any items from an
      // earlier load stay; the empty view's button leads to the home tab.
      if(items == null || items.recomList == null || items.recomList.size() == 0) {
         this.activity.emptyView.reset(R.drawable.img_order_empty_bg, R.string.tip_no_similar, -1, R.string.go_to_home, this.activity.emptyClickListener);
         return;
      }

      this.activity.adapter.getData().clear();
      // trackParams is the same map the exposure tracker holds, so recom_id reaches its events.
      this.activity.trackParams.put("recom_id", items.mRecomId);
      this.activity.tracker.addIds(true, items.page_track_data, items.recomList);
      this.activity.adapter.getData().addAll(items.recomList);
      this.activity.adapter.notifyDataSetChanged();
   }

   @Override
   public final void onError(Exception e) {
      this.activity.handleException(e);
      this.activity.emptyView.resetAsFailed(new SearchFavorActivity$1$1(this));
   }

   @Override
   public final void onComplete() {
      this.activity.setLoadingState(false, true);
      this.activity.listView.onRefreshComplete();
   }
}
