/*
 * Reacts to cart list scrolling by toggling the floating tips bar and ad banners and by showing a
 * one-time profile bubble among the recommendations. Positions count the list's header views,
 * while breakIndex counts only cart cells.
 */
package com.valsaro.minebex.cart.activity;

import android.view.View;
import android.widget.AbsListView;

import com.valsaro.minebex.baby.BabyProfileHelper;
import com.valsaro.minebex.utils.AppUtils3;

final class CartScrollListener implements AbsListView.OnScrollListener {
    private CartFragment fragment;

    CartScrollListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view,
                               int firstVisibleItem, int visibleItemCount,
                               int totalItemCount) {
        // Position 0 is the blank spacer header, so the overlays appear once it scrolls off the
        // top.
        if (firstVisibleItem > 0) {
            fragment.bottomTipsView.setVisibility(View.VISIBLE);
            fragment.adsContainer.setVisibility(View.VISIBLE);
        } else {
            fragment.bottomTipsView.setVisibility(View.GONE);
            fragment.adsContainer.setVisibility(View.GONE);
        }
        int breakIndex = 0;
        if (fragment.presenter.cells != null) {
            breakIndex = fragment.presenter.cells.size();
        }
        // With 6 cart cells, the bubble may show from first row 11 when no price-reduction toast
        // is visible and no baby profile exists. It hides again at 19 or more, or below 11.
        if (firstVisibleItem >= breakIndex + 5) {
            if (!fragment.profileToastShown) {
                if (fragment.priceReductToastContainer.getVisibility() != View.VISIBLE
                        && !BabyProfileHelper.hasBabyProfiles()) {
                    fragment.profileToastShown = true;
                    fragment.profileToastView.showWithAnimation(fragment, -AppUtils3.dpToPx(93),
                            "购物车_猜你想搜_profile气泡");
                }
            }
        }
        if (firstVisibleItem >= breakIndex + 13 || firstVisibleItem < breakIndex + 5) {
            if (fragment.profileToastShown) {
                fragment.profileToastView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
