/*
 * Shows a horizontal strip of sub-category chips for a channel page. setData copies the list,
 * inflates one TextView per item into a single padded LinearLayout and marks the chip at the
 * default index as selected. Clicking another chip moves the selected flag on every item, restyles
 * all chips and notifies the callback. It then scrolls so that the chip's left edge lands near the
 * middle of the screen. Chips are matched to data by position, so the container's children and the
 * categories list must stay in the same order.
 */
package com.valsaro.minebex.martshow.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.home.model.MsHomeSubCategoryData;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道页二级标目的ScrollView
 */
public class MsHomeSubCategoryScrollView extends HorizontalScrollView {

    /**
     * Only child of the scroll view; setFillViewport lets it stretch to the full width when the
     * chips are fewer than the screen holds.
     */
    LinearLayout container;
    /**
     * Read once at construction and used as the reference point for centring a clicked chip.
     */
    int screenWidth;

    /**
     * 所有标目item
     */
    List<MsHomeSubCategoryData> categories;

    /**
     * 标目的回调
     */
    OnCategoryClickListener callback;

    /**
     * 当前选中的项
     */
    int selectedIndex = 0;

    public MsHomeSubCategoryScrollView(Context context) {
        this(context, null);
    }

    public MsHomeSubCategoryScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsHomeSubCategoryScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        this.removeAllViews();
        this.container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setLayoutParams(lp);
        container.setPadding(AppUtils3.dpToPx(8.0f), AppUtils3.dpToPx(8.0f), AppUtils3.dpToPx(8.0f),
                AppUtils3.dpToPx(12.0f));
        addView(container);
        categories = new ArrayList<>();
        screenWidth = AppUtils3.getScreenWidth(AppGlobals.getApplication());
    }

    public final void setData(List<MsHomeSubCategoryData> datas, final int defaultSelectedIndex) {
        // The list is copied, so later changes to the caller's list do not reach the click
        // handling, though the item objects themselves are shared.
        categories.clear();
        categories.addAll(datas);
        final int count = categories.size();
        container.removeAllViews();
        for (int i = 0; i < count; i++) {
            final int position = i;
            final MsHomeSubCategoryData bean = datas.get(i);
            TextView tv = (TextView) LayoutInflater.from(this.getContext())
                    .inflate(R.layout.ms_home_sub_category_item, container, false);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the chip that is already selected does nothing: no restyle, no
                    // callback and no scroll.
                    if (selectedIndex == position) {
                        return ;
                    }

                    if (position != selectedIndex) {
                        int size = categories.size();
                        // Walks every item so that exactly one ends up selected and every chip is
                        // restyled from its flag.
                        for (int index = 0; index < size; index++) {
                            TextView itemView = (TextView) container.getChildAt(index);
                            MsHomeSubCategoryData beanForItem = categories.get(index);
                            if (position == index) {
                                beanForItem.selected = true;
                                selectedIndex = position;
                            } else {
                                beanForItem.selected = false;
                            }
                            updateItemView(itemView, beanForItem);
                        }
                    }
                    if (callback != null) {
                        callback.onCategoryClick(bean);
                    }
                    // 将点击的标目滚动到靠近屏幕中间的位置
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The posted task runs after the click handling finishes, so it
                            // rechecks the index in case the children were rebuilt meanwhile.
                            if (position < container.getChildCount()) {
                                View target = container.getChildAt(position);
                                int sx = getScrollX();
                                Rect rect = new Rect();
                                target.getGlobalVisibleRect(rect);
                                int tvCenter = rect.left;
                                // The branches amount to subtracting this value from the scroll
                                // offset: on a 1080 px screen, a chip whose visible left edge is
                                // at 800 gives -260, so the strip scrolls 260 px further and that
                                // edge moves to 540.
                                int centerSpacing = screenWidth / 2 - tvCenter;
                                if (centerSpacing < 0) {
                                    sx += Math.abs(centerSpacing);
                                } else if (centerSpacing > 0) {
                                    sx -= Math.abs(centerSpacing);
                                }
                                smoothScrollTo(sx, 0);
                            }

                        }
                    });
                }
            });
            ViewBindHelper.setViewTagWithData(tv, "", bean.getNeZha());
            // Resets every item's flag from the default index, so stale flags from an earlier
            // setData are overwritten.
            bean.selected = defaultSelectedIndex == position;
            updateItemView(tv, bean);
            container.addView(tv);
        }
        // Stored even when the index is outside the list; then no chip is highlighted, and a click
        // on any chip still selects it.
        this.selectedIndex = defaultSelectedIndex;
    }

    /**
     * Styling follows only the item's selected flag: white text on the selected background, or the
     * main dark text colour on the unselected one.
     */
    private void updateItemView(TextView view, MsHomeSubCategoryData data) {
        view.setText(data.title);
        if (data.selected) {
            view.setBackgroundResource(R.drawable.ms_home_sub_category_item_color_selected);
            view.setTextColor(Color.WHITE);
        } else {
            view.setBackgroundResource(R.drawable.ms_home_sub_category_item_color_unselected);
            view.setTextColor(getResources().getColor(R.color.text_main_33));
        }
    }

    public void setCallback(OnCategoryClickListener callback) {
        this.callback = callback;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(MsHomeSubCategoryData categoryData);
    }
}
