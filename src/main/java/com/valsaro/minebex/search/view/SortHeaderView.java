/*
 * Builds the search results header: a row of sort options (a combined dropdown or a composite
 * button, a price toggle, store or new, sales volume, and a filter button) above a horizontal bar
 * of filter chips. The constructor inflates the layout, wires every option to onClick, and chooses
 * with compositeMode which of the paired options are visible. Each tap first updates the selected
 * states through the select methods, which clear all others, and then reports the choice to the
 * SortHeaderListener. The combined option shares its state with a SortPopupWindow: the popup
 * adapter's selectedIndex and the combineText label must agree, since taps and dismissals read one
 * to restore the other.
 */
package com.valsaro.minebex.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.adapter.SearchFilterBarAdapter;
import com.valsaro.minebex.search.model.FilterProp;
import com.valsaro.minebex.search.view.adapter.SearchSortAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as its own click listener; onClick tells the options apart by view id.
 */
public final class SortHeaderView extends LinearLayout implements View.OnClickListener {

    private LinkedHashMap<String, Integer> filterValues = new LinkedHashMap<>();
    private Context context;
    // 1: price ascending; 2: price descending (also the initial state)
    private int priceSortType = 2;

    private View sortPanel;
    private View combineFilterView;
    private TextView combineText;
    private ImageView combineIcon;
    private View compositeFilterView;
    private View priceSortView;
    private View storeSortView;
    private View newSortView;
    private View sellVolumeSortView;
    private View filterView;
    private View filterBarContainer;
    private RecyclerView filterBarRecycler;
    private SearchFilterBarAdapter filterBarAdapter;
    private ImageView priceIcon;
    private SortPopupWindow sortPopup;
    private SortHeaderListener itemListener;
    private List<FilterProp> filterProps;
    /**
     * Fixed at construction; decides whether the combined dropdown and store option or the
     * composite and new options are shown.
     */
    private boolean compositeMode;

    /**
     * Highlight colour for the combined label while its dropdown is open; onDismiss restores the
     * colour-state list.
     */
    private int selectedColor;

    /**
     * Reached only through the public constructor, so filterProps and compositeMode are always
     * set.
     */
    private SortHeaderView(Context context) {
        super(context);
    }

    public SortHeaderView(Context context, List<FilterProp> filterProps, boolean isCompositeMode) {
        this(context);
        this.filterProps = filterProps;
        compositeMode = isCompositeMode;
        this.context = context;

        selectedColor = ContextCompat.getColor(context, R.color.search_main_color);

        // Inflates straight into this LinearLayout, so the findViewById calls below search its own
        // children.
        inflate(context, R.layout.search_header_sort, this);

        //排序栏整个区域
        sortPanel = findViewById(R.id.ll_sort_panel);
        //综合/新品/信用综合排序
        combineFilterView = findViewById(R.id.ll_filter_combine);
        combineText = (TextView) findViewById(R.id.tv_combine);
        combineIcon = (ImageView) findViewById(R.id.iv_combine);
        combineFilterView.setOnClickListener(this);
        //综合排序
        compositeFilterView = findViewById(R.id.ll_filter_composite);
        compositeFilterView.setOnClickListener(this);
        //价格排序
        priceSortView = findViewById(R.id.ll_sort_price);
        priceSortView.setOnClickListener(this);
        //店铺排序
        storeSortView = findViewById(R.id.ll_sort_store);
        storeSortView.setOnClickListener(this);
        //新品排序
        newSortView = findViewById(R.id.ll_sort_new);
        newSortView.setOnClickListener(this);
        //销量排序
        sellVolumeSortView = findViewById(R.id.ll_sort_sell_volume);
        sellVolumeSortView.setOnClickListener(this);
        //筛选
        filterView = findViewById(R.id.ll_sort_filter);
        filterView.setOnClickListener(this);
        //筛选项栏区域
        filterBarContainer = findViewById(R.id.ll_sort_filter_bar);
        filterBarRecycler = (RecyclerView) findViewById(R.id.item_sort_filter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterBarRecycler.setLayoutManager(layoutManager);
        filterBarRecycler.setOverScrollMode(OVER_SCROLL_NEVER);
        // A zero change duration avoids the cross-fade each time refreshFilterBar calls
        // notifyDataSetChanged.
        filterBarRecycler.getItemAnimator().setChangeDuration(0);
        filterBarAdapter = new SearchFilterBarAdapter(getContext(), filterProps, filterBarRecycler);
        filterBarRecycler.setAdapter(filterBarAdapter);
        // Every chip gets 12 dp on its left, and the last one also gets 12 dp on its right; with
        // three chips, positions 0 to 2 each get a left inset and only position 2 gets a right
        // one.
        filterBarRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = AppUtils3.dpToPx(12);
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = AppUtils3.dpToPx(12);
                }
            }
        });
        priceIcon = (ImageView) findViewById(R.id.iv_sort_price);

        // The listener's answer is passed back to the adapter unchanged; with no listener it is
        // false and no toast is shown.
        filterBarAdapter.interceptor = new SearchFilterBarAdapter.FilterInterceptor() {
            @Override
            public boolean intercept(int position, String id) {
                boolean processed = false;
                if (null != itemListener) {
                    processed = itemListener.onFilterBarItemClick(position, id);
                }
                if (processed) {
                    ToastUtils.showShortToast("正在获取数据，请稍后...");
                }
                return processed;
            }
        };

        // Both defaults are marked so that whichever of the two is visible starts out selected.
        compositeFilterView.setSelected(true);
        combineFilterView.setSelected(true);

        // Anchored to the whole sort panel, so the dropdown opens below the full row.
        sortPopup = new SortPopupWindow(context, sortPanel);
        // Shadow taps, the popup touch interceptor, touches on the panel and anchor moves all
        // dismiss the popup through this single callback.
        FilterPopupWindow.DismissListener dismissListener = new FilterPopupWindow.DismissListener() {
            @Override
            public void onDismiss() {
                sortPopup.dismiss();
            }
        };
        sortPopup.dismissListener = dismissListener;
        sortPopup.setTouchInterceptor(new SortPopupTouchInterceptor(sortPopup, dismissListener));
        sortPopup.anchorView.setOnTouchListener(new SortPopupOutsideListener(sortPopup, dismissListener));

        // The popup's item labels are separate strings from the header labels, so each match sets
        // the matching header text before notifying. A label that matches none of the three only
        // reselects the combined option and closes the popup.
        sortPopup.sortAdapter.listener = new SearchSortAdapter.OnSortSelectedListener() {
            @Override
            public void onSortSelected(String sort) {
                selectCombineDefault();

                if (TextUtils.equals(sort, AppGlobals.getApplication().getString(R.string.search_sort_combine_composite))) {
                    combineText.setText(AppGlobals.getApplication().getString(R.string.search_order_comprehensive));
                    if (itemListener != null) {
                        itemListener.onComprehensiveSelected();
                    }
                } else if (TextUtils.equals(sort, AppGlobals.getApplication().getString(R.string.search_sort_combine_new))) {
                    combineText.setText(AppGlobals.getApplication().getString(R.string.search_order_new));
                    if (itemListener != null) {
                        itemListener.onNewSelected();
                    }
                } else if (TextUtils.equals(sort, AppGlobals.getApplication().getString(R.string.search_sort_credit_sort))) {
                    combineText.setText(AppGlobals.getApplication().getString(R.string.search_order_credit));
                    if (itemListener != null) {
                        itemListener.onCreditSelected();
                    }
                }
                sortPopup.dismiss();
            }
        };

        // Runs once the window is really gone. The combined option stays selected only if the
        // adapter still holds an index; after a price sort, resetSortSelection has set it to -1,
        // so it ends up unselected.
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                combineText.setTextColor(AppGlobals.getApplication().getResources().getColorStateList(R.color.search_text_color_sort));
                combineIcon.setImageDrawable(AppGlobals.getApplication().getResources().getDrawable(R.drawable.search_filter_combine));
                if (sortPopup.sortAdapter.selectedIndex >= 0) {
                    combineFilterView.setSelected(true);
                } else {
                    combineFilterView.setSelected(false);
                }
            }
        });

        // Index 0 is the comprehensive entry, matching the initial header state.
        sortPopup.selectSortItem(0);

        if (compositeMode) {
            combineFilterView.setVisibility(View.GONE);
            compositeFilterView.setVisibility(View.VISIBLE);
            storeSortView.setVisibility(View.GONE);
            newSortView.setVisibility(View.VISIBLE);
        } else {
            compositeFilterView.setVisibility(View.GONE);
            combineFilterView.setVisibility(View.VISIBLE);
            newSortView.setVisibility(View.GONE);
            storeSortView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_filter_combine:
                // A second tap on the combined option closes an open dropdown.
                if (sortPopup.isShowing()) {
                    sortPopup.dismiss();
                } else {
                    // Already the active sort: opens the dropdown to let the user change it.
                    if (combineFilterView.isSelected()) {
                        sortPopup.showAsDropDown(sortPopup.anchorView);//从列表项下面弹出
                        combineText.setTextColor(selectedColor);
                        combineIcon.setImageResource(R.drawable.search_ic_filter_bar_red);
                    } else {
                        // Another sort is active: reselects the combined option under its current
                        // label without opening the popup. For example, if the label reads new,
                        // this selects index 1 and fires onNewSelected. The index must be restored
                        // because resetSortSelection cleared it.
                        selectCombineDefault();
                        if (TextUtils.equals(combineText.getText(), AppGlobals.getApplication().getString(R.string.search_order_comprehensive))) {
                            sortPopup.selectSortItem(0);

                            if (itemListener != null) {
                                itemListener.onComprehensiveSelected();
                            }
                        } else if (TextUtils.equals(combineText.getText(), AppGlobals.getApplication().getString(R.string.search_order_new))) {
                            sortPopup.selectSortItem(1);

                            if (itemListener != null) {
                                itemListener.onNewSelected();
                            }
                        } else if (TextUtils.equals(combineText.getText(), AppGlobals.getApplication().getString(R.string.search_order_credit))) {
                            sortPopup.selectSortItem(2);

                            if (itemListener != null) {
                                itemListener.onCreditSelected();
                            }
                        }
                    }
                }
                break;
            case R.id.ll_filter_composite:
                selectCompositeSort();

                if (itemListener != null) {
                    itemListener.onComprehensiveSelected();
                }
                break;
            case R.id.ll_sort_price: //价格排序
                sortPopup.dismiss();
                // priceSortType holds the direction last applied and starts at 2, so the first tap
                // sorts ascending and sets it to 1; the second tap sorts descending and sets it
                // back to 2.
                switch (priceSortType) {
                    case 1:
                        selectPriceDescSort();

                        if (itemListener != null) {
                            itemListener.onPriceDescSelected();
                        }
                        break;
                    case 2:
                        selectPriceAscSort();

                        if (itemListener != null) {
                            itemListener.onPriceAscSelected();
                        }
                        break;
                }
                break;
            case R.id.ll_sort_store:
                sortPopup.dismiss();

                selectStoreSort();

                if (itemListener != null) {
                    itemListener.onStoreSelected();
                }
                break;
            case R.id.ll_sort_new:
                sortPopup.dismiss();

                selectNewSort();

                if (itemListener != null) {
                    itemListener.onNewSelected();
                }
                break;
            case R.id.ll_sort_sell_volume:
                sortPopup.dismiss();

                selectSellVolumeSort();

                if (itemListener != null) {
                    itemListener.onSellVolumeSelected();
                }
                break;
            case R.id.ll_sort_filter:
                sortPopup.dismiss();

                if (itemListener != null) {
                    itemListener.onFilterSelected();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears every sort option, including the dropdown index (set to -1) and the price arrow; each
     * select method calls this first so only the option it marks stays selected. The filter
     * button's state is not touched.
     */
    private void resetSortSelection() {
        combineFilterView.setSelected(false);
        SearchSortAdapter sortAdapter = sortPopup.sortAdapter;
        sortAdapter.selectedIndex = -1;
        sortAdapter.notifyDataSetChanged();

        compositeFilterView.setSelected(false);
        priceSortView.setSelected(false);
        priceIcon.setImageResource(R.drawable.search_ic_price_default);
        sellVolumeSortView.setSelected(false);
        storeSortView.setSelected(false);
        newSortView.setSelected(false);
    }

    /**
     * Unlike resetSortSelection, this keeps the dropdown adapter's index and the label, so the
     * combined option can be marked while its current choice is preserved.
     */
    public void selectCombineDefault() {
        compositeFilterView.setSelected(false);
        priceSortView.setSelected(false);
        priceIcon.setImageResource(R.drawable.search_ic_price_default);
        sellVolumeSortView.setSelected(false);
        storeSortView.setSelected(false);
        newSortView.setSelected(false);

        combineFilterView.setSelected(true);
    }

    /**
     * Checks visibility to serve both layouts: in the dropdown layout it relabels the combined
     * option and selects popup index 0; in composite mode it marks the composite button.
     */
    public void selectCompositeSort() {
        resetSortSelection();

        if (combineFilterView.getVisibility() == VISIBLE) {
            combineFilterView.setSelected(true);
            combineText.setText(AppGlobals.getApplication().getString(R.string.search_order_comprehensive));
            sortPopup.selectSortItem(0);
        }

        if (compositeFilterView.getVisibility() == VISIBLE) {
            compositeFilterView.setSelected(true);
        }
    }

    /**
     * Storing 2 makes the next price tap switch to ascending.
     */
    public void selectPriceDescSort() {
        resetSortSelection();
        priceSortView.setSelected(true);
        priceSortType = 2;
        priceIcon.setImageResource(R.drawable.search_ic_price_desc);
    }

    /**
     * Storing 1 makes the next price tap switch to descending.
     */
    public void selectPriceAscSort() {
        resetSortSelection();
        priceSortView.setSelected(true);
        priceSortType = 1;
        priceIcon.setImageResource(R.drawable.search_ic_price_asc);
    }

    public void selectStoreSort() {
        resetSortSelection();
        storeSortView.setSelected(true);
    }

    /**
     * Selects popup index 1 in the dropdown layout, or the new button in composite mode.
     */
    public void selectNewSort() {
        resetSortSelection();
        if (combineFilterView.getVisibility() == VISIBLE) {
            combineFilterView.setSelected(true);
            combineText.setText(AppGlobals.getApplication().getString(R.string.search_order_new));
            sortPopup.selectSortItem(1);
        }

        if (newSortView.getVisibility() == VISIBLE) {
            newSortView.setSelected(true);
        }
    }

    /**
     * In the dropdown layout, relabels the combined option as credit and selects popup index 2.
     */
    public void selectCreditSort() {
        resetSortSelection();
        if (combineFilterView.getVisibility() == VISIBLE) {
            combineFilterView.setSelected(true);
            combineText.setText(AppGlobals.getApplication().getString(R.string.search_order_credit));
            sortPopup.selectSortItem(2);
        }
        if (newSortView.getVisibility() == VISIBLE) {
            newSortView.setSelected(true);
        }
    }

    public void selectSellVolumeSort() {
        resetSortSelection();
        sellVolumeSortView.setSelected(true);
    }

    public void setFilterSelected(boolean selected) {
        filterView.setSelected(selected);
    }

    /**
     * Reads the list passed to the constructor, so the bar reflects only changes made to that same
     * list.
     */
    public void refreshFilterBar() {
        if (null == filterProps || filterProps.isEmpty()) {
            filterBarContainer.setVisibility(GONE);
        } else {
            filterBarContainer.setVisibility(VISIBLE);
            filterBarAdapter.notifyDataSetChanged();
        }

    }

    public void setOnItemClickListener(SortHeaderListener listener) {
        itemListener = listener;
    }

    /**
     * Receives each sort or filter choice after the header has updated its own selected states.
     */
    public interface SortHeaderListener {
        void onComprehensiveSelected();

        void onNewSelected();

        void onCreditSelected();

        void onPriceDescSelected();//降序

        void onPriceAscSelected();//升序

        void onStoreSelected();

        void onSellVolumeSelected();

        void onFilterSelected();

        /**
         * Returning true means the tap was taken; the header then shows a wait toast.
         */
        boolean onFilterBarItemClick(int position, String id);
    }
}
