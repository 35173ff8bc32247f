/*
 * Shows a row of sort tabs for one brand's products and swaps a BrandProductItemFragment into
 * place for the selected tab. onCreateView gives each child of the tab row a click listener that
 * carries its position, and onActivityCreated builds the FragmentSwitcher and shows the tab at
 * sortIndex. A tap on another tab deselects the old one and calls switchCategory, which passes the
 * tab's sort type, the sort direction and the title to the child. A repeated tap on the price tab
 * flips the direction and posts a SortChangeEvent instead of switching fragments.
 */
package com.valsaro.minebex.shop.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

public class BrandAllProductFragment extends BaseFragment {
    /**
     * Indexed by tab position together with sortTypes, so every child of the tab row needs an
     * entry here; position 3 is the price tab.
     */
    private static final String[] sortTitles = new String[]{"综合", "销量", "最新", "价格"};
    private static int[] sortTypes = new int[]{1, 2, 3, 4};
    public static final int priceIcon1 = R.drawable.shop_ic_price1;
    public static final int priceIcon2 = R.drawable.shop_ic_price2;
    public static final int priceIcon3 = R.drawable.shop_ic_price3;
    private MinebexUserInfo data = UserSessionManager.getUserInfo();
    private String brandId;
    private LinearLayout categoryLayout;
    private int sortIndex = 0;
    private FragmentSwitcher tabHelper;
    private String userId;
    /**
     * Sort direction, always 1 or 0, sent to the child as seq; it starts at 1.
     */
    private int sortOrder = 1;
    private TextView priceTitleView;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.userId = this.getArguments().getString("uid");
        this.brandId = this.getArguments().getString("brand_id");
    }
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mFragmentView = inflater.inflate(R.layout.shop_fragment_profile_shop, null);
        this.categoryLayout = (LinearLayout) this.findViewById(R.id.ll_category);
        this.priceTitleView = (TextView) this.findViewById(R.id.tv_title_price);
        for (int i = 0; i < this.categoryLayout.getChildCount(); i++) {
            this.categoryLayout.getChildAt(i).setOnClickListener(new BrandAllProductFragment.CategoryClickListener(i));
        }
        return mFragmentView;
    }
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.tabHelper = new FragmentSwitcher(this);
        this.switchCategory();
    }
    public final void switchCategory() {
        this.categoryLayout.getChildAt(this.sortIndex).setSelected(true);
        // Writes into this fragment's own arguments bundle, so the uid and brand_id read in
        // onCreate travel on to the child alongside the new sort values.
        Bundle bundle = this.getArguments();
        bundle.putInt("type", sortTypes[this.sortIndex]);
        bundle.putInt("seq", this.sortOrder);
        bundle.putString("sort_title", sortTitles[this.sortIndex]);
        bundle.putString("uid", this.userId);
        bundle.putString("brand_id", this.brandId);
        // Uses tabHelper, which onActivityCreated creates, so this must not run before that; the
        // tab title is passed as the switcher's tag.
        this.tabHelper.switchTabTracked(sortTitles[this.sortIndex], BrandProductItemFragment.class.getName(), bundle);
    }

    final class CategoryClickListener implements View.OnClickListener {
        private int index;
        private BrandAllProductFragment fr;
        public CategoryClickListener(int index) {
            this.index = index;
            fr = BrandAllProductFragment.this;
        }
        @Override
        public final void onClick(View view) {
            int iconId = BrandAllProductFragment.priceIcon1;
            if (this.index == 3) {
                // a second tap on the price tab flips the sort direction
                if (fr.sortIndex == 3) {
                    fr.sortOrder = (fr.sortOrder == 0? 1 : 0);
                    EventBus.getDefault().post(new BrandProductItemFragment.SortChangeEvent(fr.sortOrder));
                }
                // The price icon reflects the direction: 1 shows priceIcon3 and 0 shows
                // priceIcon2. With the price tab selected and sortOrder 1, a tap sets 0, posts
                // SortChangeEvent(0) and shows priceIcon2 without switching fragments.
                iconId = fr.sortOrder == 1 ? BrandAllProductFragment.priceIcon3 : BrandAllProductFragment.priceIcon2;
            }
            Drawable iconDrawable = fr.getResources().getDrawable(iconId);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first.
            iconDrawable.setBounds(0, 0, iconDrawable.getMinimumWidth(), iconDrawable.getMinimumHeight());
            fr.priceTitleView.setCompoundDrawables(null, null, iconDrawable, null);
            // A tap on the tab that is already selected stops here, after the icon update.
            if (fr.sortIndex != this.index) {
                fr.categoryLayout.getChildAt(fr.sortIndex).setSelected(false);
                fr.sortIndex = this.index;
                fr.switchCategory();
            }
        }
    }
}
