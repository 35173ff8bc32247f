package com.valsaro.minebex.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valsaro.minebex.R;
import com.valsaro.minebex.fragment.RatingFragment;
import com.valsaro.minebex.fragment.WebViewFragment;

/**
 * The detail tabs under a product: picture detail, ratings and questions. The web tab sits at
 * index 0, which onStop looks up by its pager tag, and the rating tab at index 1, which
 * scrollToDetail and scrollToRatingTab select. Pages are built for the item that the activity
 * holds when the pager asks for them.
 */
class ProductDetailPagerAdapter extends FragmentPagerAdapter {

    private static final int[] TITLES = new int[]{
            R.string.tab_picture_detail, R.string.tab_rating, R.string.tab_question
    };

    private final ProductDetailActivity activity;

    ProductDetailPagerAdapter(ProductDetailActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(TITLES[position]);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            RatingFragment fragment = new RatingFragment();
            fragment.setItemDetail(activity.mItemDetail);
            return fragment;
        }
        Bundle args = new Bundle();
        if (position == 2) {
            args.putString("api_url", "http://m.shop.example/app/faq/product.html?iid=" + activity.mItemDetail.mId
                    + "&type=" + activity.mItemDetail.mEventType);
        } else if (activity.mPreferenceData != null) {
            // the picture detail page loads the item's recommended HTML once it has arrived
            args.putString("api_url", activity.mPreferenceData.mPrefUrl);
        }
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
