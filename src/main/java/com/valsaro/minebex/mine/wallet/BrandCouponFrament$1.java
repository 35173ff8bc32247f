/*
 * Click handler for the list header view. When the fragment holds a non-empty apply URL, it opens
 * that URL in the web view screen with the brand ticket title and sharing turned off. It reads the
 * URL at click time, so a URL stored by a later load is used, and a null or empty URL makes the
 * tap do nothing.
 */
package com.valsaro.minebex.mine.wallet;

import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.utils.UserNavigator;

final class BrandCouponFrament$1 implements View.OnClickListener {
    private BrandCouponFrament fragment;

    BrandCouponFrament$1(BrandCouponFrament fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.applyUrl != null && !this.fragment.applyUrl.equals("")) {
            Intent intent = new Intent(this.fragment.getActivity(), WebViewActivity.class);
            intent.putExtra("url", this.fragment.applyUrl);
            intent.putExtra("title", this.fragment.getString(R.string.my_page_brand_ticket));
            intent.putExtra("display_share", false);
            UserNavigator.startActivityWithAnim2(this.fragment.getActivity(), intent);
        }

    }
}
