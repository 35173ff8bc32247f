/*
 * Hosts the shop tab. After inflating, it wires each child of the category row to a
 * ShopCategoryClickListener holding that child's index. Once the activity exists, applySort shows
 * the sort chosen by selectedIndex: it writes type, seq and sort_title into the fragment's own
 * arguments and swaps in a ShopItemFragment through FragmentNavigator. SORT_TYPES and SORT_TITLES
 * are parallel arrays indexed by selectedIndex.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.fragment.BaseMinebexFragment;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.umeng.analytics.MobclickAgent;

public class C2CProfileSelfActivity$ShopFragment extends BaseMinebexFragment {
    public static final int[] SORT_TYPES;
    private static final String[] SORT_TITLES = new String[]{"综合", "销量", "最新", "价格"};
    private FragmentNavigator launcher;
    LinearLayout categoryLayout;
    private TextView titlePriceView;
    /**
     * Defaults to index 2, which maps to sort type 0 and the third title; it must stay below 4 and
     * below the category row's child count.
     */
    int selectedIndex = 2;
    int sequence = 1;

    static {
        SORT_TYPES = new int[]{1, 2, 0, 3};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the XML root are not applied.
        this.rootView = inflater.inflate(R.layout.c2c_fragment_profile_shop, null);
        clearInjectedFields();
        return this.rootView;
    }

    protected void clearInjectedFields() {
        this.categoryLayout = (LinearLayout) findInRootView(R.id.ll_category);
        this.titlePriceView = (TextView) findInRootView(R.id.tv_title_price);
        for (int i = 0; i < this.categoryLayout.getChildCount(); i++) {
            this.categoryLayout.getChildAt(i).setOnClickListener(new ShopCategoryClickListener(this, i));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // The navigator must exist before applySort uses it.
        this.launcher = new FragmentNavigator(this);
        applySort();
    }

    public void applySort() {
        this.categoryLayout.getChildAt(this.selectedIndex).setSelected(true);
        Bundle bundle = getArguments();
        // The fragment's own argument bundle is updated and handed on, so arguments are required.
        bundle.putInt("type", SORT_TYPES[this.selectedIndex]);
        bundle.putInt("seq", this.sequence);
        bundle.putString("sort_title", SORT_TITLES[this.selectedIndex]);
        this.launcher.replaceFragmentWithStats(SORT_TITLES[this.selectedIndex], C2CProfileSelfActivity$ShopItemFragment.class.getName(), bundle);
        MobclickAgent.onEvent(MineBexApplication.getApp(), "kHomeshopClick", SORT_TITLES[this.selectedIndex]);
    }

    private void setTitleIcon(int resId) {
        Drawable drawableTop = getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size first; the icon goes in the right position.
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        this.titlePriceView.setCompoundDrawables(null, null, drawableTop, null);
    }
}
