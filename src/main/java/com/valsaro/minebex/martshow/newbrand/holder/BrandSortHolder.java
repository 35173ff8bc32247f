/*
 * Drives the brand page's sort-and-filter bar: four sort tabs (hot, new, sold count, price) and a
 * filter button, all handled by one onClick. A tab click maps the tab's position to a sort value.
 * For the price tab that value is turned into ascending or descending from the holder's toggle
 * state. The result is written to the activity's hotType and the data is reloaded there, and the
 * activity also receives the tab and price order through onBrandStateChanged. bind must run before
 * applyFilterTheme because it sets the theme color both use. selectSortTab lets outside code
 * restore the selection and arrow state.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.martshow.newbrand.NewBrandActivity;
import com.valsaro.minebex.martshow.newbrand.model.MartShowBrandModel;
import com.valsaro.minebex.martshow.newbrand.sort.BrandFilterPanel;
import com.valsaro.minebex.martshow.newbrand.sort.BrandSortPanel;
import com.valsaro.minebex.martshow.newbrand.tracking.EventTracker;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandSortHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private int priceOrder = 1;// 价格排序状态 1=价格升序 2=价格降序 3=热门排序
    /**
     * Flipped between 1 and 2 on each price click. selectSortTab also sets it, so the next click
     * moves away from the order currently shown.
     */
    private int priceSortState = 1;// 1为下次点击价格升序，2为下次点击价格降序，3为热门排序

    private Context context;
    /**
     * Filter panel whose hasFilters, hide and show decide what a filter click does.
     */
    private BrandFilterPanel filterState;
    /**
     * The new-arrivals tab, kept separately so bind can hide it. It is also index 1 of sortTabs.
     */
    private View newSortView;
    public View rootView;
    public View filterLayout;
    public ImageView filterIcon;//筛选图标
    /**
     * Indexed 0 hot, 1 new, 2 sold count, 3 price. That index is both the tab number sent to the
     * activity and the index into MartItemList.NEW_SORT_VALUES.
     */
    public List<View> sortTabs;//选项排序按钮
    public ImageView priceAscIcon;
    public ImageView priceDescIcon;
    public TextView filterLabel;//在筛选文案
    public TextView allLabel;
    public TextView hotLabel;//热门排序文案
    public TextView soldNumLabel;
    public TextView newLabel;
    public ImageView newTabIcon;

    private BrandSortPanel callback;
    /**
     * Set in bind and sent with every tracking event. It is 0 until bind runs.
     */
    private int eventId;
    /**
     * Theme color parsed in bind. It is compared with the overseas color to pick the styling here
     * and in applyFilterTheme.
     */
    private int mainColor;
    private NewBrandActivity activity;

    public BrandSortHolder(View view, Context context, BrandFilterPanel filterState, BrandSortPanel callback, NewBrandActivity activity) {
        super(view);
        this.filterState = filterState;
        this.context = context;
        this.rootView = view;
        this.callback = callback;
        this.activity = activity;

        filterIcon = (ImageView) view.findViewById(R.id.img_sort_filter_in);
        sortTabs = new ArrayList<>(4);
        newSortView = view.findViewById(R.id.ll_sort_new);
        sortTabs.add(view.findViewById(R.id.ll_sort_hot));
        sortTabs.add(view.findViewById(R.id.ll_sort_new));
        sortTabs.add(view.findViewById(R.id.ll_sort_sold_num));
        sortTabs.add(view.findViewById(R.id.ll_sort_price));

        priceAscIcon = (ImageView) view.findViewById(R.id.img_sort_asc_in_price);
        priceDescIcon = (ImageView) view.findViewById(R.id.img_sort_desc_in_price);

        filterLabel = (TextView) view.findViewById(R.id.tv_sort_filter_in);
        allLabel = (TextView) view.findViewById(R.id.tv_sort_all_label_in);
        hotLabel = (TextView) view.findViewById(R.id.tv_sort_hot_label_in);
        soldNumLabel = (TextView) view.findViewById(R.id.tv_sort_num_in);
        newLabel = (TextView) view.findViewById(R.id.tv_sort_new);
        newTabIcon = (ImageView) view.findViewById(R.id.new_tab_icon);

        rootView.setVisibility(View.VISIBLE);
        // Hot is the selected tab until selectSortTab or a click changes it.
        sortTabs.get(0).setSelected(true);
        filterLayout = view.findViewById(R.id.ll_sort_filter);
        filterLayout.setOnClickListener(this);
        // The holder handles every tab itself, so onClick tells them apart by view id and list
        // index.
        for (View v : sortTabs) {
            v.setOnClickListener(this);
        }
    }

    public void bind(MartShowBrandModel model){
        // The new tab is shown only when the model flags new items with exactly 1.
        if (model != null && model.mHasNewItem == 1){
            newSortView.setVisibility(View.VISIBLE);
        }else {
            newSortView.setVisibility(View.GONE);
        }
        eventId = model.mEventId;

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // mMainColor must be a valid color string.
        mainColor =  Color.parseColor(model.mMainColor);
        // An exact match with the overseas color switches the four tab labels and both price
        // arrows to the overseas set. Every other color gets the default set.
        if (mainColor == activity.getResources().getColor(R.color.base_oversea_color)) {
            hotLabel.setTextColor(context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            soldNumLabel.setTextColor(context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            allLabel.setTextColor(context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            newLabel.setTextColor(context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));

            priceAscIcon.setImageResource(R.drawable.martshow_oversea_brand_sort_asc);
            priceDescIcon.setImageResource(R.drawable.martshow_oversea_brand_sort_desc);
        }else {
            hotLabel.setTextColor(context.getResources().getColorStateList(R.color.martshow_text_color_sort));
            soldNumLabel.setTextColor(context.getResources().getColorStateList(R.color.martshow_text_color_sort));
            allLabel.setTextColor(context.getResources().getColorStateList(R.color.martshow_text_color_sort));
            newLabel.setTextColor(context.getResources().getColorStateList(R.color.martshow_text_color_sort));
            priceAscIcon.setImageResource(R.drawable.martshow_brand_sort_asc);
            priceDescIcon.setImageResource(R.drawable.martshow_brand_sort_desc);
        }

        // The icon is made visible before the image arrives. The start and failure callbacks are
        // empty, so after a failed load the view stays visible with its earlier content.
        if (!TextUtils.isEmpty(model.mNewTabIcon)) {
            newTabIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(activity).load(model.mNewTabIcon).listener(new ImageLoadListener() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String url, String explain) {

                }

                @Override
                public void onLoadSuccessed(View view, String url, Object res) {
                    // The cast assumes the loader delivers a Bitmap for this request.
                    Bitmap bitmap = (Bitmap) res;
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    // A zero height would divide by zero below, so such a bitmap is not applied.
                    if (height != 0) {
                        ViewGroup.LayoutParams params = newTabIcon.getLayoutParams();
                        params.height = DisplayUtils.dip2px(8.0F);
                        // Height is fixed at 8dp in pixels and width keeps the aspect ratio,
                        // multiplying before dividing to limit integer truncation. For example, at
                        // a 16px height a 60x20 bitmap gets 16*60/20 = 48px width.
                        params.width = params.height * width / height;
                        newTabIcon.setLayoutParams(params);
                        newTabIcon.setImageBitmap(bitmap);
                    }
                }
            }).cache();
        } else {
            newTabIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Selects a tab from outside a click. tab is a sortTabs index; priceSortOrder 1 means
     * ascending and any other value descending. For the price tab it sets priceSortState to the
     * opposite order, so the next price click toggles; priceOrder is left unchanged. An
     * out-of-range tab throws inside the try after every tab has been cleared, leaving no tab
     * selected, and the exception is only printed.
     */
    public void selectSortTab(int tab, int priceSortOrder) {
        try {
            for (View v : sortTabs) {
                v.setSelected(false);
            }
            sortTabs.get(tab).setSelected(true);

            if (tab == 3) {
                if (priceSortOrder == 1) {
                    priceAscIcon.setSelected(true);
                    priceDescIcon.setSelected(false);
                    priceSortState = 2;
                } else {
                    priceAscIcon.setSelected(false);
                    priceDescIcon.setSelected(true);
                    priceSortState = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors the filter button in the overseas color or red depending on mainColor, so bind must
     * have run first.
     */
    public void applyFilterTheme() {
        if (mainColor == activity.getResources().getColor(R.color.base_oversea_color)) {
            filterLabel.setTextColor(context.getResources().getColor(R.color.base_oversea_color));
            filterIcon.setBackgroundResource(R.drawable.ic_functional_overseas_screening);
        } else {
            filterIcon.setBackgroundResource(R.drawable.ic_functional_screening_red);
            filterLabel.setTextColor(context.getResources().getColor(R.color.favor_red));
        }
    }

    /**
     * Puts the filter button back to the neutral icon and text color, whatever the theme.
     */
    public void resetFilterTheme() {
        filterIcon.setBackgroundResource(R.drawable.ic_functional_screening);
        filterLabel.setTextColor(activity.getResources().getColor(R.color.text_main_33));
    }

    /**
     * With no filters, a filter click only shows a toast. If the panel was open, hide() closes it
     * and the click ends. Otherwise the page scrolls to the brand section, shows its header and
     * notifies the presenter, and only then opens the panel. Any other view is treated as a sort
     * tab.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
            if (i == R.id.ll_sort_filter) {
                if (!filterState.hasFilters()) {
                    ToastUtils.showToast("没有筛选信息");
                } else {
                    // hide() returning true means an open panel was collapsed, so a second click
                    // on the button acts as a toggle.
                    if (filterState.hide()) { // 当前筛选有展开则收起
                        return;
                    } else {
                        EventTracker.trackSortFilterClick(eventId, "");
                        activity.scrollToBrandSection();
                        activity.showHeader();
                        activity.notifyBrandPresenter();

                        filterState.show();
                    }
                }
            } else {
                int tab;
                // A view not in the list falls back to tab 0, the hot tab.
                if (sortTabs.contains(view))
                    tab = sortTabs.indexOf(view);
                else
                    tab = 0;
                //选项排序按钮点击
                if (activity != null && i != R.id.ll_sort_price) {
                    // Non-price tabs report price order 0 at once. The price tab reports later,
                    // after the toggle below has picked its order.
                    activity.onBrandStateChanged(tab, 0);
                }
                //sortType与tab位置对应
                if (selectSortType(MartItemList.NEW_SORT_VALUES[tab])) {
                    // The selection is redrawn only when selectSortType accepted the change. A
                    // repeated non-price tab keeps its state and triggers no reload.
                    for (View v : sortTabs) {
                        v.setSelected(false);
                    }
                    sortTabs.get(tab).setSelected(true);
                }

                if (i == R.id.ll_sort_hot) {
                    EventTracker.trackSortFilterClick(eventId, "");
                } else if (i == R.id.ll_sort_new) {
                    EventTracker.trackSortFilterClick(eventId, "");
                } else if (i == R.id.ll_sort_price) {
                    // selectSortType has already read priceSortState before this switch flips it,
                    // so the load and the arrows agree. For example, if the price tab's value is
                    // "price", then from state 1 the load uses price_asc, priceOrder becomes 1,
                    // the ascending arrow lights and the state becomes 2, so the next click loads
                    // price_desc.
                    Map<String, Object> args = new HashMap<>();
                    args.put("event_id", eventId);
                    switch (priceSortState) {
                        case 1:
                            priceSortState = 2;
                            priceOrder = 1;
                            priceAscIcon.setSelected(true);
                            priceDescIcon.setSelected(false);
                            args.put("type", "");
                            break;
                        case 2:
                            priceSortState = 1;
                            priceOrder = 2;
                            priceAscIcon.setSelected(false);
                            priceDescIcon.setSelected(true);
                            args.put("type", "");
                            break;
                        default:
                            break;
                    }
                    if (activity != null) {
                        // The activity receives the order only after the toggle, so it gets the
                        // order that was just loaded.
                        activity.onBrandStateChanged(tab, priceOrder);
                    }
                    args.put("router", "bb/martshow/martshow_detail");
                    PageAnalyseManager.getInstance().onClick("", args);
                } else if (i == R.id.ll_sort_sold_num) {
                    EventTracker.trackSortFilterClick(eventId, "");
                }
            }

    }

    /**
     * Returns false, with no reload, only when the new type equals the stored hotType and the
     * stored one is not "price". Otherwise a "price" value is expanded from priceSortState (1 to
     * price_asc, 2 to price_desc, 3 to hot), stored in activity.hotType, and the data is reloaded.
     * Because the stored price type is already expanded, the price tab reloads on every click.
     */
    private boolean selectSortType(String newType) {
        boolean changed = true;
        //价格与非价格，价格未变
        if (TextUtils.equals("price", activity.hotType) || !TextUtils.equals(newType, activity.hotType)) {
            if (TextUtils.equals("price", newType)) {
                if (priceSortState == 1)
                    newType = "price_asc";
                else if (priceSortState == 2)
                    newType = "price_desc";
                else if (priceSortState == 3)
                    newType = "hot";
            }
            // updateSortType receives the already-expanded type, so at most it stores it; the next
            // line then sets the same value.
            updateSortType(newType);
            activity.hotType = newType;
            // loadData runs after hotType is set, so the reload uses the new sort.
            activity.loadData(true);
        } else {
            changed = false;
        }
        return changed;
    }

    /**
     * Uses the same guard as selectSortType, but expands a plain "price" from priceOrder (1 asc, 2
     * desc, 3 hot) instead of the toggle state. It stores the result without reloading.
     */
    private void updateSortType(String newType) {
        if (TextUtils.equals("price", activity.hotType) || !TextUtils.equals(newType, activity.hotType)) {
            if (TextUtils.equals("price", newType)) {
                if (priceOrder == 1)
                    newType = "price_asc";
                else if (priceOrder == 2)
                    newType = "price_desc";
                else if (priceOrder == 3)
                    newType = "hot";
            }
            activity.hotType = newType;
        }
    }


}
