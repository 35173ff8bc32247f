/*
 * Retry click handler for the failed state: it reloads the similar-items list and shows the empty
 * view as fetching again.
 */
package com.valsaro.minebex.activity;

import android.view.View;

final class SearchFavorActivity$1$1 implements View.OnClickListener {
   private SearchFavorActivity$1 owner;

   SearchFavorActivity$1$1(SearchFavorActivity$1 owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.activity.refresh();
      this.owner.activity.emptyView.resetAsFetching();
   }
}
