/*
 * Shared base for the store tab fragments: it watches the scroll of the recyclerView a subclass
 * assigns and reports to a host that implements ScrollCallback. The host is picked up in onAttach
 * and dropped in onDetach. While a host is set, each scroll forwards the vertical delta and a
 * position threshold check. refresh runs the same check without a scroll.
 */
package com.valsaro.minebex.store.home.fragment;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.fragment.BaseFragment;

public abstract class StoreBaseFragment extends BaseFragment {

    protected RecyclerView recyclerView;
    /**
     * Set only in onAttach for a host implementing ScrollCallback, and null otherwise; each call
     * site in this class checks for null.
     */
    protected ScrollCallback scrollCallback;
    protected RecyclerView.OnScrollListener scrollWatcher = new RecyclerView.OnScrollListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // i1 is the vertical delta (dy). The threshold is rechecked on every scroll before the
        // delta is forwarded.
        @Override
        public void onScrolled(RecyclerView recyclerView, int i, int i1) {
            super.onScrolled(recyclerView, i, i1);
            notifyScrollThreshold(recyclerView);
            if (scrollCallback != null) {
                scrollCallback.onScrollDelta(i1);
            }
        }
    };

    public StoreBaseFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ScrollCallback) {
            scrollCallback = (ScrollCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        scrollCallback = null;
    }

    /**
     * Returns the grid's first visible adapter position (RecyclerView.NO_POSITION, -1, when
     * nothing is laid out), and 0 for any other layout manager or none.
     */
    private int getSpanCount(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }

        return 0;
    }

    public void refresh() {
        notifyScrollThreshold(recyclerView);
    }

    /**
     * Reports reached when the first visible position is 10 or more: position 12 gives true, while
     * 3, -1 or a non-grid layout give false. recyclerView must be non-null while a callback is
     * attached.
     */
    private void notifyScrollThreshold(RecyclerView recyclerView) {
        if (scrollCallback != null) {
            int spanCount = getSpanCount(recyclerView);
            if (spanCount >= 10) {
                scrollCallback.onThresholdReached(true);
            } else {
                scrollCallback.onThresholdReached(false);
            }
        }
    }

    public abstract void scrollToTop();

    public interface ScrollCallback {
        void onScrollDelta(int delta);
        void onThresholdReached(boolean reached);
        void onTopVisibilityChanged(boolean show);
    }
}
