/*
 * Extends the auto-load-more pull-to-refresh list so that its inner ListView passes overscroll on
 * to the pull-to-refresh helper and, when given a BaseDataAdapter, tags each bound row for
 * automation. createListView swaps in InternalListViewSDK9. Its setAdapter installs an
 * OnItemBindListener on the adapter before handing the adapter to the superclass. The adapter then
 * calls the listener's View overload as each row is bound. That overload gives the row the shared
 * accessibility delegate, an item-click binding for its data item, and a tag under
 * R.id.ad_item_list_view that points back to this outer view.
 */
package com.valsaro.minebex.automation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.automation.AccessibilityDelegateManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.recyclerview.OnItemBindListener;

public class ADLoadMoreListView extends AutoLoadMoreListView {
    public ADLoadMoreListView(Context context) {
        super(context);
    }

    public ADLoadMoreListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public ADLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListView createListView(Context context, AttributeSet attrs) {
        // Returning this subclass from the overridden factory hook is what puts the overscroll and
        // adapter hooks below into effect for this view.
        return new InternalListViewSDK9(context, attrs);
    }


    class InternalListViewSDK9 extends InternalListView {
        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                       int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
                                       boolean isTouchEvent) {

            // The framework result is captured first and returned unchanged, and the same deltas
            // and scroll positions are then handed to OverscrollHelper along with the outer view.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Does all of the hard work...
            OverscrollHelper.overScrollBy(ADLoadMoreListView.this, deltaX, scrollX, deltaY, scrollY,
                    isTouchEvent);

            return returnValue;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void setAdapter(final ListAdapter adapter) {
            // Only a BaseDataAdapter gets the listener, so any other adapter is set as usual with
            // no automation tagging on its rows.
            if (adapter instanceof BaseDataAdapter) {
                ((BaseDataAdapter) adapter).setDataBindListener(new OnItemBindListener() {
                    @Override
                    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
                        // Nothing to do in ListView
                    }

                    @Override
                    public void onBindBasicItemView(View parent, int position) {
                        // Any exception from the delegate lookup, the click binding or getItem is
                        // printed and swallowed, so it does not escape into the adapter's bind
                        // path.
                        try {
                            parent.setAccessibilityDelegate(AccessibilityDelegateManager.getAccessibilityDelegate());
                            ViewBindHelper.bindItemClick(parent, adapter.getItem(position));
                            // The tag lets code that holds only a row view find the list that
                            // contains it.
                            parent.setTag(R.id.ad_item_list_view, ADLoadMoreListView.this);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            super.setAdapter(adapter);
        }
    }
}
