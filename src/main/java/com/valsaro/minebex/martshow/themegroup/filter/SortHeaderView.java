/*
 * Builds the in-list header for a theme group page. The header has a promotion banner with a live
 * countdown, and a sort bar with hot, price and sold-number items plus a filter entry. getView
 * must run first, because inflateView assigns every view field the other methods use. A sort click
 * resolves a sort string, writes it to the activity's mSort, calls activity.onRefresh(true) and
 * mirrors the choice to the StickySortBar through its applySort; the sticky bar calls this class's
 * applySort the other way, so both bars show the same state. bindPromotion sets startTime and
 * endTime, and a one-second PromotionCountDown keeps the time text current.
 */
package com.valsaro.minebex.martshow.themegroup.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.martshow.themegroup.ThemeGroupActivity;
import com.valsaro.minebex.martshow.themegroup.data.model.AutumnThemeGroupModel;
import com.valsaro.minebex.utils.IntervalCountDownTimer;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SortHeaderView implements View.OnClickListener {

    private Context context;
    /**
     * Floating copy of the sort bar; the filter click here opens it, and it is told of every sort
     * change made here.
     */
    private StickySortBar stickyBar;

    // 筛选
    public ImageView filterIcon;
    public TextView filterText;
    /**
     * Filter panel; the filter click does nothing while this is unset or has no filter data.
     */
    private BrandFilterView listener;
    public View filterLayout;

    // 销量
    public TextView soldNumText;
    // 全部
    public TextView allLabelText;
    // 热门
    public TextView hotLabelText;

    // 价格
    public ImageView priceAscIcon;
    public ImageView priceDescIcon;

    /**
     * The three clickable sort items in fixed order: index 0 hot, 1 price, 2 sold number. The
     * index is the position used with MartItemList.SORT_VALUES and applySort.
     */
    public List<View> sortItems;

    public View rootView;
    // banner评价
    public TextView bannerEvaluationText;
    // 专场时间
    public TextView shopTimeText;
    private LinearLayout bannerContainer;
    // 品牌
    private View brandLayout;
    // 活动
    public ImageView promotionIcon;
    /**
     * Promotion start and end taken from promotionInfo.gmtBegin and gmtEnd; refreshTimeText
     * compares both with now through TimeUtils.
     */
    protected long startTime;
    protected long endTime;
    // 排序
    private String currentSort;

    /**
     * At most one timer is kept at a time: restartCountDown cancels and drops the old one before
     * creating the next.
     */
    private PromotionCountDown countDownTimer;
    private ThemeGroupActivity activity;

    // 上次的价格状态
    private int lastPriceOrder = 1;

    // 记录price是正序还是逆序，根据排序标识加设
    private int priceToggleState = 1;

    /**
     * Only stores references; no view exists until getView runs inflateView.
     */
    public SortHeaderView(Context c, StickySortBar sticyButton, ThemeGroupActivity activity) {
        this.context = c;
        this.stickyBar = sticyButton;
        this.activity = activity;
    }

    public void setListener(BrandFilterView listener) {
        this.listener = listener;
    }

    /**
     * Inflates R.layout.theme_promotion with no parent and fills every view field. The hot item
     * starts selected, and the filter and each sort item share this class as click listener.
     * getView is the only caller, and it catches any exception thrown here.
     */
    private View inflateView() {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.theme_promotion, null);

        //头
        // 品牌
        brandLayout = rootView.findViewById(R.id.martshow_header_normal_brand_layout);
        bannerContainer = (LinearLayout) rootView.findViewById(R.id.ll_banner_container);
        filterIcon = (ImageView) rootView.findViewById(R.id.img_sort_filter_in);
        shopTimeText = (TextView) rootView.findViewById(R.id.tv_brand_shop_time);
        bannerEvaluationText = (TextView) rootView.findViewById(R.id.tv_banner_pj);

        // The order of these adds fixes the positions used by onClick and applySort.
        sortItems = new ArrayList<>(3);
        sortItems.add(rootView.findViewById(R.id.ll_sort_hot));
        sortItems.add(rootView.findViewById(R.id.ll_sort_price));
        sortItems.add(rootView.findViewById(R.id.ll_sort_sold_num));

        //sort order
        priceAscIcon = (ImageView) rootView.findViewById(R.id.img_sort_asc_in_price);
        priceDescIcon = (ImageView) rootView.findViewById(R.id.img_sort_desc_in_price);
        promotionIcon = (ImageView) rootView
                .findViewById(R.id.iv_promotion_icon);

        // 筛选
        filterText = (TextView) rootView.findViewById(R.id.tv_sort_filter_in);
        // 热门
        allLabelText = (TextView) rootView.findViewById(R.id.tv_sort_all_label_in);
        hotLabelText = (TextView) rootView.findViewById(R.id.tv_sort_hot_label_in);
        // 销量
        soldNumText = (TextView) rootView.findViewById(R.id.tv_sort_num_in);

        // Hot is the default selection, matching the sticky bar's initial state.
        sortItems.get(0).setSelected(true);
        filterLayout = rootView.findViewById(R.id.ll_sort_filter);

        filterLayout.setOnClickListener(this);
        for(View view : sortItems){
            view.setOnClickListener(this);
        }
        return rootView;
    }

    /**
     * The banner is shown only when both the model and promotionInfo exist. An empty title hides
     * the icon and text, but the time range is still bound, so the countdown runs whenever
     * promotionInfo is present.
     */
    public void bindPromotion(AutumnThemeGroupModel themeGroupModel) {
        if (themeGroupModel != null && themeGroupModel.promotionInfo != null) {
            bannerContainer.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(themeGroupModel.promotionInfo.title)) {
                promotionIcon.setVisibility(View.VISIBLE);
                bannerEvaluationText.setVisibility(View.VISIBLE);
                ImageLoader.with(context).placeholderSmall().load(themeGroupModel.promotionInfo.icon).into(promotionIcon);
                bannerEvaluationText.setText(themeGroupModel.promotionInfo.title);
            } else {
                promotionIcon.setVisibility(View.GONE);
                bannerEvaluationText.setVisibility(View.GONE);
            }
            bindTimeRange(themeGroupModel);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The text is refreshed before the timer starts, so the first text is correct at once rather
     * than after the first tick.
     */
    private void bindTimeRange(AutumnThemeGroupModel themeGroupModel) {
        startTime = themeGroupModel.promotionInfo.gmtBegin;
        endTime = themeGroupModel.promotionInfo.gmtEnd;
        refreshTimeText();
        restartCountDown();
    }

    /**
     * cancelCountDown leaves countDownTimer null, so the null check below always passes and a
     * fresh timer starts. Its length is the seconds until endTime times 1000, ticking every 1000
     * ms; e.g. an end 90 seconds away gives a 90000 ms timer with about 90 ticks.
     */
    private void restartCountDown() {
        cancelCountDown();
        if (countDownTimer == null) {
            countDownTimer = new PromotionCountDown(TimeUtils.secondsUntil(endTime) * 1000L, 1000L);
            countDownTimer.start();
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Three cases are handled. Before the start it shows the start hour and minute followed by 开抢.
     * While running it shows 剩 plus formatDhms of the negated elapsedSince(endTime). Past the end
     * it shows R.string.closed and stops the timer. E.g. elapsedSince(endTime) = -3600 gives 剩
     * followed by formatDhms(3600).
     */
    public void refreshTimeText() {
        if (TimeUtils.elapsedSince(startTime) > 0) {
            if (TimeUtils.elapsedSince(endTime) < 0) {
                String timeText = "剩" + TimeUtils.formatDhms(-TimeUtils.elapsedSince(endTime));
                shopTimeText.setText(timeText);
                if (TimeUtils.elapsedSince(endTime) > -24 * 60 * 60) {
                    shopTimeText.setTextColor(context.getResources().getColor(R.color.text_main_66));
                } else {
                    shopTimeText.setTextColor(context.getResources().getColor(R.color.text_main_66));
                }
            } else {
                shopTimeText.setText(R.string.closed);
                shopTimeText.setTextColor(context.getResources().getColor(R.color.text_main_66));
                // Stopping here lets onFinish2's final refresh end the timer, and a timer still
                // ticking past the end stops itself.
                cancelCountDown();
            }
        } else {
            String saleTime = TimeUtils.formatHourMinute(startTime);
            shopTimeText.setText(saleTime + "开抢");
            shopTimeText.setTextColor(context.getResources().getColor(R.color.text_main_66));
        }
    }

    /**
     * Never returns null: if inflation throws or returns nothing, an empty wrap_content
     * LinearLayout is returned instead, and the view fields stay unset.
     */
    public View getView() {
        View ret = null;

        try {
            ret = inflateView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ret == null) {
            LinearLayout nullView = new LinearLayout(context);
            nullView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ret = nullView;
        }

        return ret;
    }

    /**
     * Both this and showHeader do nothing before inflation, since brandLayout is null until then.
     */
    public void hideHeader() {
        if (brandLayout != null) {
            brandLayout.setVisibility(View.GONE);
        }
    }

    public void showHeader() {
        if (brandLayout != null) {
            brandLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选选中排序项
     *
     * @param position
     */
    private void setSelectedSortItem(int position) {
        // All items are cleared before one is selected, so exactly one item is highlighted;
        // position must be 0 to 2.
        for (View item : sortItems) {
            item.setSelected(false);
        }
        sortItems.get(position).setSelected(true);
    }

    /**
     * 选择排序
     *
     * @param position
     * @param priceOrder
     */
    public void applySort(int position, int priceOrder) {
        // Called by the sticky bar to mirror its choice without refreshing the activity again.
        // normalizeSort only updates currentSort, using lastPriceOrder, and updatePriceState sets
        // the highlights. Because normalizeSort runs first, a price sort resolves with
        // lastPriceOrder as it stood before this call.
        normalizeSort(MartItemList.SORT_VALUES[position]);
        updatePriceState(position, priceOrder);
    }

    /**
     * 更改价格状态
     *
     * @param position   切换到的sort位置
     * @param priceOrder przie切换到的升降序,1为升序2为降序
     */
    public void updatePriceState(int position, int priceOrder){
        // priceOrder 1 lights the ascending icon and sets priceToggleState to 2, so the next price
        // click here asks for descending; any other value lights descending and sets it to 1.
        // Positions other than 1 leave the price icons and state alone, which is why non-price
        // mirrors pass 0. Exceptions, such as an out-of-range position, are printed and swallowed.
        try {
            for (View item : sortItems) {
                item.setSelected(false);
            }
            sortItems.get(position).setSelected(true);
            if (position == 1) {
                if (priceOrder == 1) {
                    priceAscIcon.setSelected(true);
                    priceDescIcon.setSelected(false);
                    priceToggleState = 2;
                } else {
                    priceAscIcon.setSelected(false);
                    priceDescIcon.setSelected(true);
                    priceToggleState = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_sort_filter) {
            // The sticky root is made visible and its filter icon rotated open before the panel
            // shows.
            if (listener != null && listener.hasFilterData()) {
                stickyBar.rootView.setVisibility(View.VISIBLE);
                stickyBar.expandFilter();
                listener.show();
            }
        } else {
            // A view not found in sortItems falls back to position 0, the hot item.
            int position = 0;
            if (sortItems.contains(v)) {
                position = sortItems.indexOf(v);
            }
            // Only a real change is mirrored and highlighted. E.g. a second hot click while
            // currentSort is already the hot value does nothing. A price value of "price" never
            // equals currentSort here, because a resolved price sort is stored as price_asc or
            // price_desc.
            boolean hasChanged = switchSort(MartItemList.SORT_VALUES[position]);
            if (hasChanged) {
                setSelectedSortItem(position);
                // Price is skipped here because the branch below mirrors it with the chosen
                // direction.
                if (i != R.id.ll_sort_price) {
                    stickyBar.applySort(position, 0);
                }
            }
            if (i == R.id.ll_sort_price) {
                // priceToggleState is the direction this click just requested through switchSort
                // (1 ascending, 2 descending). It flips for the next click, and lastPriceOrder
                // records the direction applied. E.g. state 1 sends price_asc, then becomes 2 with
                // lastPriceOrder 1 and the ascending icon lit.
                switch (priceToggleState) {
                    case 1:
                        priceToggleState = 2;
                        lastPriceOrder = 1;
                        priceAscIcon.setSelected(true);
                        priceDescIcon.setSelected(false);
                        break;
                    case 2:
                        priceToggleState = 1;
                        lastPriceOrder = 2;
                        priceAscIcon.setSelected(false);
                        priceDescIcon.setSelected(true);
                        break;
                }
                stickyBar.applySort(position, lastPriceOrder);
            }
        }
    }

    /**
     * Runs when the sort differs from currentSort or currentSort is still the raw price value. A
     * price value becomes price_asc, price_desc or hot for priceToggleState 1, 2 or 3. The result
     * goes into activity.mSort, and activity.onRefresh(true) reloads the list. The normalizeSort
     * call only alters currentSort while it is still the raw price, which happens if
     * priceToggleState is none of 1 to 3.
     */
    private boolean switchSort(String sort) {
        boolean hasChanged = false;
        if (TextUtils.equals("price", currentSort) || !TextUtils.equals(sort, currentSort)) {
            if (TextUtils.equals("price", sort)) {
                if (priceToggleState == 1) {
                    sort = "price_asc";
                } else if (priceToggleState == 2) {
                    sort = "price_desc";
                } else if (priceToggleState == 3) {
                    sort = "hot";
                }
            }
            currentSort = sort;
            normalizeSort(currentSort);
            activity.mSort = currentSort;
            activity.onRefresh(true);
            hasChanged = true;
        }
        return hasChanged;
    }

    /**
     * Red icon and text mark the filter as active; hideFilterHighlight restores the normal look.
     */
    public void showFilterHighlight() {
        filterIcon.setBackgroundResource(R.drawable.ic_functional_screening_red);
        filterText.setTextColor(context.getResources().getColor(R.color.favor_red));
    }

    public void hideFilterHighlight() {
        filterIcon.setBackgroundResource(R.drawable.ic_functional_screening);
        filterText.setTextColor(context.getResources().getColor(R.color.text_main_33));
    }

    /**
     * Same resolution as switchSort, but driven by lastPriceOrder and with no refresh, so it only
     * keeps currentSort in step with the sticky bar.
     */
    private void normalizeSort(String sort) {
        if (TextUtils.equals("price", currentSort) || !TextUtils.equals(sort, currentSort)) {
            if (TextUtils.equals("price", sort)) {
                if (lastPriceOrder == 1) {
                    sort = "price_asc";
                } else if (lastPriceOrder == 2) {
                    sort = "price_desc";
                } else if (lastPriceOrder == 3) {
                    sort = "hot";
                }
            }
            currentSort = sort;
        }
    }

    /**
     * Both callbacks only redraw the time text; refreshTimeText itself cancels the timer once the
     * end has passed.
     */
    private class PromotionCountDown extends IntervalCountDownTimer {

        public PromotionCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            refreshTimeText();
        }

        @Override
        public void onFinish2() {
            refreshTimeText();
        }
    }

}
