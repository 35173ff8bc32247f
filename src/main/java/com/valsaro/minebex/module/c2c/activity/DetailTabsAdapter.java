package com.valsaro.minebex.module.c2c.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valsaro.minebex.fragment.RatingFragment;

/**
 * The detail tabs under a mall product: the item's HTML detail, its ratings and the FAQ page.
 * The rating tab sits at index 1, which scrollToDetail and scrollToRatingTab select, and the
 * HTML tab at index 0, which onStop looks up by its pager tag. Pages are built for the item that
 * the activity holds when the pager asks for them.
 */
class DetailTabsAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = new String[]{"图文详情", "买家口碑", "常见问题"};

    private final C2CMallProductDetailActivity activity;

    DetailTabsAdapter(C2CMallProductDetailActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            RatingFragment fragment = new RatingFragment();
            fragment.setItemDetail(activity.itemDetail);
            return fragment;
        }
        if (position == 2) {
            activity.detailUrl = "http://m.shop.example/app/faq/product.html?iid=" + activity.itemId + "&type=" + activity.eventType;
        }
        // Load type 2 opens detailUrl; any other type renders the item's HTML content.
        return new C2CMallProductDetailActivity$WebViewFragment(activity, position == 2 ? 2 : 1);
    }
}
