/*
 * Adds a fixed right gap after each product in ShopCardFragment's horizontal strip except the
 * last. It converts 9dp through the fragment's activity, so the fragment must be attached whenever
 * layout runs.
 */
package com.valsaro.minebex.shop.fragment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.utils.AppUtils3;

final class ShopCardItemDecoration extends RecyclerView.ItemDecoration {
    private ShopCardFragment fragment;
    ShopCardItemDecoration(ShopCardFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view that is no longer bound gets -1, which counts as the last item only when the
        // adapter is empty.
        int position = parent.getChildAdapterPosition(view);
        // 最后一项不留间距，其余右侧间距9dp
        if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, AppUtils3.dpToPx(fragment.getActivity(), 9f), 0);
        }
    }

}
