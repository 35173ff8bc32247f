/*
 * Load-more hook for the conversation list; it reports more items only while the activity's
 * hasMore flag is set.
 */
package com.valsaro.minebex.message.messagecenter;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

class C2CMessageCenterActivity$3 extends AutoLoadMoreListView.OnLoadMoreHelper {
    final C2CMessageCenterActivity this$0;

    C2CMessageCenterActivity$3(C2CMessageCenterActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean canLoadMore() {
        return this.this$0.hasMore;
    }

    @Override
    public void onLoadMore() {
    }
}
