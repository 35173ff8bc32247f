/*
 * Floating sort bar that mirrors SortHeaderView: it shows the promotion name strip, the same hot,
 * price and sold-number items, and a filter toggle with a rotating icon. The constructor finds
 * every view under the given root, so root must already hold the sort panel and header ids. A sort
 * click resolves a sort string, writes it to activity.mSort, refreshes the activity and passes the
 * position and price direction to the header's applySort; the header calls applySort here the
 * other way. setListener and setHeaderView must both be set before clicks: without a listener
 * every click is ignored, and a changed sort calls into headerView.
 */
package com.valsaro.minebex.martshow.themegroup.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.model.MartItemList;
import com.valsaro.minebex.martshow.themegroup.ThemeGroupActivity;
import com.valsaro.minebex.martshow.themegroup.data.model.AutumnThemeGroupModel;
import com.valsaro.minebex.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StickySortBar implements View.OnClickListener {
    // 专场说明
    private TextView headerText;
    // 活动icon
    private ImageView promotionIcon;
    // 专场名字条
    public View headerLayout;
    // 排序
    public View sortPanel;
    public TextView hotSortText;
    // 价格
    public ImageView priceAscIcon;
    public ImageView priceDescIcon;
    // 销量
    public TextView soldNumText;
    // 热门
    public TextView hotLabelText;
    public View filterLayout;
    /**
     * Rotated by the expand and collapse animations to show whether the filter panel is open.
     */
    public View filterIcon;
    public TextView filterText;
    public View rootView;
    private Context context;
    private BrandFilterView listener;
    /**
     * Each animation instance is reused, and fillAfter keeps the icon at its last angle between
     * clicks.
     */
    private Animation expandAnimation;
    private Animation collapseAnimation;
    private ThemeGroupActivity activity;
    /**
     * Header copy of the sort bar, told of each sort change made here.
     */
    private SortHeaderView headerView;

    // 排序项
    public List<View> sortItems;
    // 当前排序
    private String currentSort;

    // 价格排序切换
    private int priceToggleState = 1;
    // 上次的价格状态
    private int priceState = 1;

    /**
     * 构造 Sticky 浮动工具栏
     *
     * @param c
     * @param root
     * @param activity
     */
    public StickySortBar(Context c, View root, ThemeGroupActivity activity) {
        // rootView must be assigned before initViews, which looks up every view under it.
        this.rootView = root;
        this.context = c;
        this.activity = activity;
        initAnimations();
        initViews();
    }

    public void setListener(BrandFilterView listener) {
        this.listener = listener;
    }

    public void setHeaderView(SortHeaderView headerView2) {
        this.headerView = headerView2;
    }

    /**
     * 动画-初始化
     */
    private void initAnimations() {
        // Rotates the icon 180 degrees counter-clockwise around its centre in 300 ms; the collapse
        // animation runs the reverse, from -180 back to 0.
        expandAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnimation.setFillAfter(true);
        expandAnimation.setDuration(300);
        collapseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        collapseAnimation.setFillAfter(true);
        collapseAnimation.setDuration(300);
    }

    /**
     * Called from the header's filter click, so both entry points rotate the icon the same way.
     */
    public void expandFilter() {
        filterIcon.startAnimation(expandAnimation);
    }

    private void initViews() {
        //区域：排序
        sortPanel = rootView.findViewById(R.id.ll_sort_panel);
        // Same order as the header: 0 hot, 1 price, 2 sold number.
        sortItems = new ArrayList<>(3);
        sortItems.add(sortPanel.findViewById(R.id.ll_sort_hot));
        sortItems.add(sortPanel.findViewById(R.id.ll_sort_price));
        sortItems.add(sortPanel.findViewById(R.id.ll_sort_sold_num));

        //sort order
        priceAscIcon = (ImageView) sortPanel.findViewById(R.id.img_sort_asc_out_price);
        priceDescIcon = (ImageView) sortPanel.findViewById(R.id.img_sort_desc_out_price);
        filterLayout = sortPanel.findViewById(R.id.ll_sort_filter);
        filterIcon = sortPanel.findViewById(R.id.img_sort_filter);
        filterText = (TextView) sortPanel.findViewById(R.id.tv_sort_filter_out);
        // 热门
        hotSortText = (TextView) sortPanel.findViewById(R.id.ll_sort_hot);
        hotLabelText = (TextView) sortPanel.findViewById(R.id.tv_sort_hot_label_out);
        // 销量
        soldNumText = (TextView) sortPanel.findViewById(R.id.ll_sort_sold_num);
        // 专场名字
        headerText = (TextView) rootView.findViewById(R.id.mj_header);
        // 专场ic
        promotionIcon = (ImageView) rootView.findViewById(R.id.iv_promotion_icon);
        headerLayout = rootView.findViewById(R.id.mj_header_layout);

        sortItems.get(0).setSelected(true);
        filterLayout.setOnClickListener(this);
        for (View view : sortItems) {
            view.setOnClickListener(this);
        }
    }

    public void bindPromotion(AutumnThemeGroupModel themeGroupModel) {
        // A missing model, promotionInfo or title hides the whole name strip.
        if (themeGroupModel != null && themeGroupModel.promotionInfo != null
                && !TextUtils.isEmpty(themeGroupModel.promotionInfo.title)) {
            promotionIcon.setVisibility(View.VISIBLE);
            // 头部专场名 icon
            ImageLoader.with(context).placeholderSmall().load(themeGroupModel.promotionInfo.icon).into(promotionIcon);
            headerLayout.setVisibility(View.VISIBLE);
            // 专场说明
            headerText.setText(themeGroupModel.promotionInfo.title);
        } else {
            promotionIcon.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
        }
    }

    private void setSelectedSortItem(int position) {
        activity.setScrollToPostion();
        for (View item : sortItems) {
            item.setSelected(false);
        }
        sortItems.get(position).setSelected(true);
    }

    public void applySort(int position, int priceOrder) {
        // Called by the header to mirror its choice; no refresh is triggered, since the header has
        // already refreshed the activity. normalizeSort resolves a price sort from
        // priceToggleState as it stood before updatePriceState runs.
        activity.setScrollToPostion();
        normalizeSort(MartItemList.SORT_VALUES[position]);
        updatePriceState(position, priceOrder);
    }

    /**
     * Here priceState is the next-click direction: priceOrder 1 sets it to 2, so the next price
     * click here asks for descending. Other positions leave the icons and state alone. Exceptions
     * are printed and swallowed.
     */
    public void updatePriceState(int position, int priceOrder){
        try {
            for (View item : sortItems) {
                item.setSelected(false);
            }
            sortItems.get(position).setSelected(true);
            if (position == 1) {
                if (priceOrder == 1) {
                    priceAscIcon.setSelected(true);
                    priceDescIcon.setSelected(false);
                    priceState = 2;
                } else {
                    priceAscIcon.setSelected(false);
                    priceDescIcon.setSelected(true);
                    priceState = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onClick(View v) {
        // Without a filter listener every click, sort clicks included, is ignored.
        if (listener == null) {
            return;
        }

        int i = v.getId();
        if (i == R.id.ll_sort_filter) {
            activity.setScrollToPostion();
            // When dismiss() returns true, the icon collapses and this bar is hidden; otherwise
            // the bar is shown, the icon rotates open and the panel shows.
            if (listener.dismiss()) {
                filterIcon.startAnimation(collapseAnimation);
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
                filterIcon.startAnimation(expandAnimation);
                listener.show();
            }
        } else {
            int position = 0;
            if (sortItems.contains(v)) {
                position = sortItems.indexOf(v);
            }
            // As in the header, only a changed sort is mirrored. A non-price change sends
            // priceOrder 0, so the header's price icons stay untouched.
            boolean hasChanged = switchSort(MartItemList.SORT_VALUES[position]);
            if (hasChanged) {
                setSelectedSortItem(position);
                if (i != R.id.ll_sort_price) {
                    headerView.applySort(position, 0);
                }
            }
            if (i == R.id.ll_sort_hot) {
                listener.dismiss();
            } else if (i == R.id.ll_sort_price) {
                // priceState is the direction just requested by switchSort (1 ascending, 2
                // descending). It flips for the next click, and priceToggleState records the
                // direction applied. E.g. priceState 2 sends price_desc, then becomes 1 with
                // priceToggleState 2, the descending icon lit and the header told direction 2.
                switch (priceState) {
                    case 1:
                        priceState = 2;
                        priceToggleState = 1;
                        priceAscIcon.setSelected(true);
                        priceDescIcon.setSelected(false);
                        break;
                    case 2:
                        priceState = 1;
                        priceToggleState = 2;
                        priceAscIcon.setSelected(false);
                        priceDescIcon.setSelected(true);
                        break;
                }
                headerView.applySort(position, priceToggleState);
                // Each of the three sort items closes the filter panel after sorting.
                listener.dismiss();
            } else if (i == R.id.ll_sort_sold_num) {
                listener.dismiss();
            }
        }
    }

    /**
     * Same look as the header's showFilterHighlight; unhighlightFilter restores the normal icon
     * and text colour.
     */
    public void highlightFilter() {
        filterIcon.setBackgroundResource(R.drawable.ic_functional_screening_red);
        filterText.setTextColor(context.getResources().getColor(R.color.favor_red));
    }

    public void unhighlightFilter() {
        filterIcon.setBackgroundResource(R.drawable.ic_functional_screening);
        filterText.setTextColor(context.getResources().getColor(R.color.text_main_33));
    }

    /**
     * Mirrors the header's logic, with priceState as the direction source: price becomes
     * price_asc, price_desc or hot for 1, 2 or 3. The result is written to activity.mSort, and
     * onRefresh(true) reloads. normalizeSort afterwards only changes currentSort if it is still
     * the raw price value.
     */
    private boolean switchSort(String sort) {
        boolean hasChanged = false;
        if (TextUtils.equals("price", currentSort) || !TextUtils.equals(sort, currentSort)) {
            if (TextUtils.equals("price", sort)) {
                if (priceState == 1) {
                    sort = "price_asc";
                } else if (priceState == 2) {
                    sort = "price_desc";
                } else if (priceState == 3) {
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
     * 规范化事件排序
     *
     * @param sort
     */
    private void normalizeSort(String sort) {
        // Uses priceToggleState, the last applied direction, and never refreshes the activity.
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
        }
    }

}
