/*
 * Drives the header row above a brand's product list: a countdown of the sale window, a promotion
 * banner, three sort tabs and a filter entry. bindData copies the event's fields and starts a
 * one-second timer whose ticks call refreshTime until the window closes. A tab click turns the
 * tab's position into a key from MartItemList.SORT_VALUES, and applySortKey writes that key to
 * fragment.sortOrder and reloads the first page. The same choice is mirrored to the floating
 * SortPanel. priceSortStep is shared by selectSortTab, onClick and applySortKey, so it decides the
 * order that the next price click applies.
 */
package com.valsaro.minebex.martshow.brand.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.brand.OrdinaryBrandFragment;
import com.valsaro.minebex.martshow.brand.filter.BrandFilterPanel;
import com.valsaro.minebex.martshow.brand.filter.SortPanel;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.utils.IntervalCountDownTimer;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BrandSortViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public View rootView;
    public TextView shopTimeText;
    public TextView promotionText;
    public ImageView filterIcon;
    public List<View> sortTabs;
    public TextView allLabelText;
    public TextView hotLabelText;
    public TextView soldNumText;
    public ImageView priceAscIcon;
    public ImageView priceDescIcon;
    public TextView filterText;
    public View filterView;
    /**
     * Price order last applied (1 ascending, 2 descending). It is passed to the floating sort panel (updateSortSelection)
     * after a price click.
     */
    private int priceSortType = 1;
    // Price order applied on the next price tab click: 1 ascending, 2 descending
    private int priceSortStep = 1;
    private Context context;
    /**
     * Non-null only while a countdown is running; restartTimer and cancelTimer keep at most one
     * alive.
     */
    private SortCountDownTimer countDownTimer;
    /**
     * Last applied key, already expanded for price to "price_asc" or "price_desc"; applySortKey
     * compares each new key with it to skip repeat clicks.
     */
    private String sortKey;
    private int eventId;
    protected long beginTime;
    protected long endTime;
    protected String title;
    protected String eventType;
    protected String logoUrl;
    protected String brandName;
    private OrdinaryBrandFragment fragment;
    /**
     * filterPanel is the floating SortPanel that mirrors the tab selection; sortController is the
     * BrandFilterPanel opened by the filter entry.
     */
    private SortPanel filterPanel;
    private BrandFilterPanel sortController;
    private LinearLayout bannerContainer;

    public BrandSortViewHolder(View view, Context context, BrandFilterPanel sortController, SortPanel filterPanel, OrdinaryBrandFragment fragment) {
        super(view);
        this.sortController = sortController;
        this.context = context;
        this.rootView = view;
        this.filterPanel = filterPanel;
        this.fragment = fragment;
        this.bannerContainer = (LinearLayout) this.rootView.findViewById(R.id.ll_banner_container);
        this.filterIcon = (ImageView) this.rootView.findViewById(R.id.img_sort_filter_in);
        this.shopTimeText = (TextView) this.rootView.findViewById(R.id.tv_brand_shop_time);
        this.promotionText = (TextView) this.rootView.findViewById(R.id.tv_banner_pj);
        // Order matters: onClick uses a tab's position as the index into MartItemList.SORT_VALUES,
        // and selectSortTab treats position 1 as the price tab.
        this.sortTabs = new ArrayList(3);
        this.sortTabs.add(view.findViewById(R.id.ll_sort_hot));
        this.sortTabs.add(view.findViewById(R.id.ll_sort_price));
        this.sortTabs.add(view.findViewById(R.id.ll_sort_sold_num));
        this.priceAscIcon = (ImageView) view.findViewById(R.id.img_sort_asc_in_price);
        this.priceDescIcon = (ImageView) view.findViewById(R.id.img_sort_desc_in_price);
        this.filterText = (TextView) this.rootView.findViewById(R.id.tv_sort_filter_in);
        this.allLabelText = (TextView) this.rootView.findViewById(R.id.tv_sort_all_label_in);
        this.hotLabelText = (TextView) this.rootView.findViewById(R.id.tv_sort_hot_label_in);
        this.soldNumText = (TextView) this.rootView.findViewById(R.id.tv_sort_num_in);
        this.rootView.setVisibility(View.VISIBLE);
        this.sortTabs.get(0).setSelected(true);
        this.filterView = this.rootView.findViewById(R.id.ll_sort_filter);
        // The filter entry and all three tabs share onClick, which tells them apart by view ID.
        this.filterView.setOnClickListener(this);
        for (View tab : this.sortTabs) {
            tab.setOnClickListener(this);
        }
    }

    /**
     * saveItem runs first so the countdown text and timer are set before the banner is shown. An
     * "oversea" event type gets its own text colors and arrow drawables and returns early; every
     * other type gets the default set, so rebinding a holder switches styles both ways.
     */
    public void bindData(MartItemList martItemList) {
        saveItem(martItemList);
        this.bannerContainer.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(martItemList.mManJianPromotion)) {
            this.promotionText.setVisibility(View.VISIBLE);
            this.promotionText.setText(martItemList.mManJianPromotion);
        } else {
            this.promotionText.setVisibility(View.GONE);
        }
        if (TextUtils.equals("oversea", martItemList.mEventType)) {
            this.hotLabelText.setTextColor(this.context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            this.soldNumText.setTextColor(this.context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            this.allLabelText.setTextColor(this.context.getResources().getColorStateList(R.color.martshow_brand_oversea_sort));
            this.priceAscIcon.setImageResource(R.drawable.martshow_oversea_brand_sort_asc);
            this.priceDescIcon.setImageResource(R.drawable.martshow_oversea_brand_sort_desc);
            return;
        }
        this.hotLabelText.setTextColor(this.context.getResources().getColorStateList(R.color.martshow_text_color_sort));
        this.soldNumText.setTextColor(this.context.getResources().getColorStateList(R.color.martshow_text_color_sort));
        this.allLabelText.setTextColor(this.context.getResources().getColorStateList(R.color.martshow_text_color_sort));
        this.priceAscIcon.setImageResource(R.drawable.martshow_brand_sort_asc);
        this.priceDescIcon.setImageResource(R.drawable.martshow_brand_sort_desc);
    }

    /**
     * Sets the selection without reloading the list. For the price tab it stores the opposite
     * order in priceSortStep, so the next price click flips it: order 1 selects the ascending
     * arrow and sets step 2, which makes the next click descending. Any order other than 1 counts
     * as descending. An out-of-range index throws after every tab has been deselected, and the
     * exception is only printed, leaving no tab selected. priceSortType is not changed here.
     */
    public void selectSortTab(int index, int order) {
        try {
            Iterator it = this.sortTabs.iterator();
            while (it.hasNext()) {
                ((View) it.next()).setSelected(false);
            }
            this.sortTabs.get(index).setSelected(true);
            if (index == 1) {
                if (order == 1) {
                    this.priceAscIcon.setSelected(true);
                    this.priceDescIcon.setSelected(false);
                    this.priceSortStep = 2;
                } else {
                    this.priceAscIcon.setSelected(false);
                    this.priceDescIcon.setSelected(true);
                    this.priceSortStep = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshTime() {
        // A positive elapsedSince(beginTime) counts as started; otherwise the start time is shown.
        // Once started, a negative elapsedSince(endTime) means the window is still open, and its
        // negation is the remaining time passed to formatDhms.
        if (TimeUtils.elapsedSince(this.beginTime) > 0) {
            if (TimeUtils.elapsedSince(this.endTime) < 0) {
                this.shopTimeText.setText("\u5269" + TimeUtils.formatDhms(-TimeUtils.elapsedSince(this.endTime)));
                if (TimeUtils.elapsedSince(this.endTime) > -86400) {
                    this.shopTimeText.setTextColor(this.context.getResources().getColor(R.color.text_main_66));
                    return;
                } else {
                    this.shopTimeText.setTextColor(this.context.getResources().getColor(R.color.text_main_66));
                    return;
                }
            }
            // The window has closed: show the closed text and stop the timer so later ticks stop
            // rewriting it.
            this.shopTimeText.setText(R.string.closed);
            this.shopTimeText.setTextColor(this.context.getResources().getColor(R.color.text_main_66));
            cancelTimer();
            return;
        }
        this.shopTimeText.setText(TimeUtils.formatHourMinute(this.beginTime) + "\u5f00\u62a2");
        this.shopTimeText.setTextColor(this.context.getResources().getColor(R.color.text_main_66));
    }

    /**
     * Fields are copied before refreshTime, which reads beginTime and endTime; refreshTime runs
     * once here so the text is right before the first tick.
     */
    private void saveItem(MartItemList martItemList) {
        this.beginTime = martItemList.mBeginTime;
        this.endTime = martItemList.mEndTime;
        this.title = martItemList.mTitle;
        this.brandName = martItemList.mBrand;
        this.logoUrl = martItemList.mLogo;
        this.eventId = martItemList.mEventId;
        this.eventType = martItemList.mEventType;
        refreshTime();
        restartTimer();
    }

    private void restartTimer() {
        // cancelTimer always nulls the field, so the null check below always passes and a fresh
        // timer replaces any earlier one. The duration is the seconds left until endTime times
        // 1000L, computed as a long, with one tick per second.
        cancelTimer();
        if (this.countDownTimer == null) {
            this.countDownTimer = new SortCountDownTimer(TimeUtils.secondsUntil(this.endTime) * 1000L, 1000L);
            this.countDownTimer.start();
        }
    }

    /**
     * Stops and drops the timer; a second call finds the field null and does nothing. refreshTime
     * calls it once the window has closed.
     */
    public void cancelTimer() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    /**
     * Both callbacks only call refreshTime, so the last refresh after the countdown runs out takes
     * the closed branch if the end has passed.
     */
    private class SortCountDownTimer extends IntervalCountDownTimer {
        public SortCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            BrandSortViewHolder.this.refreshTime();
        }

        @Override
        public void onFinish2() {
            BrandSortViewHolder.this.refreshTime();
        }
    }

    /**
     * For "oversea" only the text color changes and the icon background stays as it was; every
     * other type gets the red icon and red text.
     */
    public void updateFilterColor() {
        if (TextUtils.equals("oversea", this.eventType)) {
            this.filterText.setTextColor(this.context.getResources().getColor(R.color.base_oversea_color));
            return;
        }
        this.filterIcon.setBackgroundResource(R.drawable.ic_functional_screening_red);
        this.filterText.setTextColor(this.context.getResources().getColor(R.color.favor_red));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Without categories a toast is shown and nothing opens or is logged. Otherwise the click
        // is logged and the floating panel is shown with its header and icon animations. Its
        // promotion row is hidden when present, and the filter panel is opened.
        if (id == R.id.ll_sort_filter) {
            if (!this.sortController.hasCategories()) {
                ToastUtils.showToast("没有筛选信息");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("id", Integer.valueOf(this.eventId));
            map.put("type", "筛选");
            PageAnalyseManager.getInstance().onClick("排序筛选_点击", map);
            this.filterPanel.container.setVisibility(View.VISIBLE);
            this.fragment.showHeaderAnimated();
            this.filterPanel.playFilterIconAnimation();
            if (this.filterPanel.hasManJianPromotion()) {
                this.filterPanel.manJianLayout.setVisibility(View.GONE);
            }
            this.sortController.show();
            return;
        }
        // A view not in sortTabs falls back to index 0, the first tab.
        int indexOf = this.sortTabs.contains(view) ? this.sortTabs.indexOf(view) : 0;
        // Non-price tabs are mirrored to the floating panel right away with order 0; the price tab
        // is mirrored further down, after the switch has chosen its order.
        if (!(this.fragment == null || id == R.id.ll_sort_price)) {
            this.filterPanel.updateSortSelection(indexOf, 0);
        }
        // This runs before the price switch flips priceSortStep, so the key uses the step from
        // before the click. Step 1 gives "price_asc", then the switch marks ascending. Returns
        // false when the same non-price tab is clicked again. Selection and list stay untouched,
        // but analytics and the scroll back to the top still run.
        if (applySortKey(MartItemList.SORT_VALUES[indexOf])) {
            for (View tab : this.sortTabs) {
                tab.setSelected(false);
            }
            this.sortTabs.get(indexOf).setSelected(true);
        }
        // Each tab records its position in fragment.tabIndex, logs the click and scrolls the list
        // back to the top.
        if (id == R.id.ll_sort_hot) {
            this.fragment.tabIndex = 0;
            Map<String, Object> map = new HashMap<>();
            map.put("id", Integer.valueOf(this.eventId));
            map.put("type", this.context.getString(R.string.order_comprehensive));
            PageAnalyseManager.getInstance().onClick("排序筛选_点击", map);
            this.fragment.scrollToTopAndShow();
        } else if (id == R.id.ll_sort_price) {
            this.fragment.tabIndex = 1;
            Map<String, Object> map = new HashMap<>();
            map.put("id", Integer.valueOf(this.eventId));
            // Flips the order for the next click and stores the order just applied in
            // priceSortType. Trace: a first click with step 1 applies ascending and sets step 2;
            // the second click applies descending and sets step 1.
            switch (this.priceSortStep) {
                case 1:
                    this.priceSortStep = 2;
                    this.priceSortType = 1;
                    this.priceAscIcon.setSelected(true);
                    this.priceDescIcon.setSelected(false);
                    map.put("type", "价格升序");
                    break;
                case 2:
                    this.priceSortStep = 1;
                    this.priceSortType = 2;
                    this.priceAscIcon.setSelected(false);
                    this.priceDescIcon.setSelected(true);
                    map.put("type", "价格降序");
                    break;
            }
            if (this.fragment != null) {
                this.filterPanel.updateSortSelection(indexOf, this.priceSortType);
            }
            PageAnalyseManager.getInstance().onClick("排序筛选_点击", map);
            this.fragment.scrollToTopAndShow();
        } else if (id == R.id.ll_sort_sold_num) {
            this.fragment.tabIndex = 2;
            Map<String, Object> map = new HashMap<>();
            map.put("id", Integer.valueOf(this.eventId));
            map.put("type", "销量");
            PageAnalyseManager.getInstance().onClick("排序筛选_点击", map);
            this.fragment.scrollToTopAndShow();
        }
    }

    /**
     * The raw "price" never equals a stored "price_asc" or "price_desc", so price clicks always
     * pass the repeat check. The expanded key goes to fragment.sortOrder and the list is reloaded.
     */
    private boolean applySortKey(String str) {
        // Repeat check: a key equal to the stored one is rejected, except while the stored key is
        // the bare "price".
        if (!TextUtils.equals("price", this.sortKey) && TextUtils.equals(str, this.sortKey)) {
            return false;
        }
        if (TextUtils.equals("price", str)) {
            if (this.priceSortStep == 1) {
                str = "price_asc";
            } else if (this.priceSortStep == 2) {
                str = "price_desc";
            } else if (this.priceSortStep == 3) {
                str = "hot";
            }
        }
        this.sortKey = str;
        // sortKey already equals str here, so updateSortKey changes nothing unless str is still
        // the bare "price".
        updateSortKey(str);
        this.fragment.sortOrder = this.sortKey;
        this.fragment.requestFirstPage(true);
        return true;
    }

    /**
     * Expands "price" using priceSortType, the order last applied, rather than priceSortStep, and
     * stores the result. It acts only when the stored key is "price" or differs from str.
     */
    private void updateSortKey(String str) {
        if (TextUtils.equals("price", this.sortKey) || !TextUtils.equals(str, this.sortKey)) {
            if (TextUtils.equals("price", str)) {
                if (this.priceSortType == 1) {
                    str = "price_asc";
                } else if (this.priceSortType == 2) {
                    str = "price_desc";
                } else if (this.priceSortType == 3) {
                    str = "hot";
                }
            }
            this.sortKey = str;
        }
    }
}
