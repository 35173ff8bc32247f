/*
 * Shows the shop's product list behind a row of four sort tabs. Each child of the category layout
 * is a tab, and its index picks a sort type and title. The chosen tab's list is shown through a
 * FragmentSwitcher as a ShopProductItemFragment. Tapping a different tab swaps the child fragment
 * with new arguments. Tapping the price tab while it is already selected only flips sortSequence
 * between 1 and 0, and tells the current child through an EventBus event instead of replacing it.
 * The view must exist before onActivityCreated, which creates the switcher and shows the first
 * tab.
 */
package com.valsaro.minebex.shop.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.utils.FragmentSwitcher;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class ShopAllProductFragment extends BaseFragment {
    /**
     * The price title shows priceIcon1 while any other tab is chosen. Once price is chosen it
     * shows priceIcon2 when sortSequence is 1 and priceIcon3 when it is 0.
     */
    public static final int priceIcon1 = R.drawable.shop_ic_price1;
    public static final int priceIcon2 = R.drawable.shop_ic_price2;
    public static final int priceIcon3 = R.drawable.shop_ic_price3;
    private LinearLayout categoryLayout;
    /**
     * 价格全程三个状态：有sort降序icon，有sort升序icon与无sort icon。
     */
    private TextView priceTitleView;
    private String userId;
    /**
     * Index into sortTypes, sortTitles and the children of categoryLayout; it starts from the
     * "tab" argument when that is present.
     */
    private int selectedTab = 0;
    private String tab;
    /**
     * Runs parallel to sortTitles: the entry at the tab index goes to the child as "type", so tab
     * 0 sends 1 and tab 3, price, sends 3.
     */
    private static int[] sortTypes = new int[]{1, 2, 0, 3};
    private static final String[] sortTitles = new String[]{"综合","销量","最新","价格"};
    /**
     * Only ever 0 or 1. It is kept when the user leaves the price tab, so going back to price
     * reuses the last order.
     */
    private int sortSequence = 1;

    // ============================相应item的tab内容显示===========================
    private FragmentSwitcher tabController;
    private MinebexUserInfo userInfo = UserSessionManager.getUserInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getString("uid");
        tab = getArguments().getString("tab");
        if (!TextUtils.isEmpty(tab)) {
            // The tab string must parse as a decimal index from 0 to 3; a non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            selectedTab = Integer.valueOf(tab);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.shop_fragment_profile_shop, null);
        categoryLayout = (LinearLayout) findViewById(R.id.ll_category);
        priceTitleView = (TextView) findViewById(R.id.tv_title_price);
        // Listeners are bound by child index, so the layout's tab children must be in the same
        // order as sortTypes and sortTitles, with price fourth.
        for (int i = 0; i < categoryLayout.getChildCount(); i++) {
            categoryLayout.getChildAt(i).setOnClickListener(new SortTabClickListener(i));
        }
        return mFragmentView;
    }

    final class SortTabClickListener implements View.OnClickListener {
        private int position;

        public SortTabClickListener(int pos) {
            position = pos;
        }

        @Override
        public final void onClick(View v) {
            Drawable priceSortDrawable = null;
            int png = priceIcon1;
            if (position == 3) { // 点击的是价格
                // Example, starting from tab 0 with sortSequence 1: the first price tap only
                // switches tabs and shows priceIcon2. A second tap sets sortSequence to 0, posts
                // the event and shows priceIcon3 without replacing the child.
                if (selectedTab == 3) { // 本来tab就是价格,才控制正逆顺序
                    sortSequence = (sortSequence == 0) ? 1 : 0;
                    // 回调到子fragment
                    EventBus.getDefault().post(new ShopProductItemFragment.SeqChangedEvent(sortSequence));
                }
                png = (sortSequence == 0) ? priceIcon3 : priceIcon2;
            }
            priceSortDrawable = getResources().getDrawable(png);
            // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set
            // to its minimum size first; with empty bounds nothing would be drawn.
            priceSortDrawable.setBounds(0, 0, priceSortDrawable.getMinimumWidth(),
                    priceSortDrawable.getMinimumHeight());
            priceTitleView.setCompoundDrawables(null, null, priceSortDrawable, null);
            if (selectedTab != position) {
                // The old tab is deselected before selectedTab changes, because showSelectedTab
                // marks only the new one as selected.
                categoryLayout.getChildAt(selectedTab).setSelected(false);
                selectedTab = position;
                showSelectedTab();
            }

            HashMap<String, String> hashMap = new HashMap<>();
            // This runs after any switch, so the logged value is the title of the tab just tapped.
            hashMap.put("type", sortTitles[selectedTab]);
            analyse("全部商品tab_筛选栏_点击", hashMap);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The switcher is created here, after the view exists, so showSelectedTab can only run
        // from this point on.
        tabController = new FragmentSwitcher(this);
        showSelectedTab();
    }

    public final void showSelectedTab() {
        categoryLayout.getChildAt(selectedTab).setSelected(true);
        // The values go into this fragment's own argument bundle, so the child also receives uid
        // and tab, and each switch overwrites type, seq and sort_title.
        Bundle subBundle = getArguments();
        subBundle.putInt("type", sortTypes[selectedTab]);
        subBundle.putInt("seq", sortSequence);
        subBundle.putString("sort_title", sortTitles[selectedTab]);
        tabController.switchTabTracked(sortTitles[selectedTab], ShopProductItemFragment.class.getName(), subBundle);
    }


}
