/*
 * Drives the matching-products section of the product detail screen. The constructor finds the
 * section's views, gives the list a horizontal LinearLayoutManager with a CollocationAdapter, and
 * builds two runnables that close over the view, the activity and that adapter. As an Observer,
 * update runs the refresh runnable, which reads the activity's current ItemDetail and either hides
 * the section or refills the adapter and the title, promotion and total-price texts. The exposure
 * runnable, handed out through getExposureRunnable for the caller to schedule, reports the ids of
 * fully visible cards while the section is on screen.
 */
package com.valsaro.minebex.martshow.productdetail.collocation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.common.analyse.EventReporter;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 搭配推荐binder
 */
public class CollocationBinder implements Observer {
    /**
     * Refresh logic, run by update.
     */
    private Runnable updateRunnable;
    private RecyclerView collocationList;
    private Runnable exposureRunnable;

    public CollocationBinder(final View view, final PdtDetailActivity activity) {
        TextView title = (TextView) view.findViewById(R.id.tv_title_collocation_recommend);
        collocationList = (RecyclerView) view.findViewById(R.id.rcy_products);
        TextView discountInfo = (TextView) view.findViewById(R.id.tv_discount_info);
        TextView totalPrice = (TextView) view.findViewById(R.id.ptv_total_price);
        TextView totalPriceDesc = (TextView) view.findViewById(R.id.ptv_total_price_desc);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        collocationList.setLayoutManager(layoutManager);

        // The adapter starts with a null list; its content comes only from the clear and addAll
        // calls in the refresh runnable.
        final CollocationAdapter adapter = new CollocationAdapter(activity, null);
        collocationList.setAdapter(adapter);

        updateRunnable = new Runnable() {
            @Override
            public void run() {
                ItemDetail itemDetail = activity.getDetailModel().itemDetailData.get();
                // With no detail loaded yet, the section's visibility and content are left as they
                // were.
                if (itemDetail == null) {
                    return;
                }
                // The section is hidden when the detail has no collocation block or the block has
                // no items.
                if (itemDetail.mItemCollocation == null) {
                    view.setVisibility(View.GONE);
                } else {
                    if (itemDetail.mItemCollocation.mItems == null || itemDetail.mItemCollocation.mItems.size() <= 0) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                        // Clearing before addAll replaces the previous items instead of appending
                        // to them; notifyDataSetChanged then redraws every card.
                        adapter.clear();
                        adapter.addAll(itemDetail.mItemCollocation.mItems);
                        adapter.notifyDataSetChanged();
                        // An empty title from the data falls back to the default heading.
                        if (TextUtils.isEmpty(itemDetail.mItemCollocation.mTitle)) {
                            title.setText("搭配推荐");
                        } else {
                            title.setText(itemDetail.mItemCollocation.mTitle);
                        }
                        // Only null hides the promotion text; an empty string still leaves the
                        // view visible.
                        if (itemDetail.mItemCollocation.mPromotion != null) {
                            discountInfo.setText(itemDetail.mItemCollocation.mPromotion);
                            discountInfo.setVisibility(View.VISIBLE);
                        } else {
                            discountInfo.setVisibility(View.GONE);
                        }
                        // With no cost the description label is hidden and the total price text
                        // keeps its earlier value; otherwise the cost is shown in the activity's
                        // price color.
                        if (TextUtils.isEmpty(itemDetail.mItemCollocation.mCost)) {
                            totalPriceDesc.setVisibility(View.GONE);
                        } else {
                            totalPrice.setTextColor(activity.priceColor);
                            totalPrice.setText(itemDetail.mItemCollocation.mCost);
                        }
                    }
                }
            }
        };
        // 上报当前可见的搭配商品曝光
        exposureRunnable = new Runnable() {
            @Override
            public void run() {
                // Any exception thrown while collecting ids or reporting is caught and dropped
                // here.
                try {
                    if (activity.isViewVisible(view)) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) collocationList.getLayoutManager();
                        // Only cards fully on screen count; for example, first 1 and last 3 yield
                        // the ids at positions 1, 2 and 3.
                        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                        int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

                        StringBuilder builder = new StringBuilder();
                        for(int i = firstCompletelyVisibleItemPosition; i <= lastCompletelyVisibleItemPosition; i++) {
                           // Each id is followed by a comma, so ids 11, 12 and 13 give
                           // "11,12,13,".
                           builder.append(adapter.getItem(i).mIId + ",");
                        }
                        String ids =  builder.toString();

                        Map<String, Object> map = new HashMap<>();
                        // The current page's tracking map is copied first, so the e_name and ids
                        // set after it take precedence for those keys.
                        map.putAll(PageTracker.getInstance().getCurrentPage().getMap());
                        map.put("e_name", "商详_搭配推荐曝光");
                        map.put("ids", ids);
                        EventReporter.getInstance().report("list_show", map);
                    }
                } catch ( Exception e) {

                }

            }
        };
    }

    @Override
    public void update(Observable observable, Object data) {
        // The observable and data arguments are not used; the detail is always read again from the
        // activity.
        updateRunnable.run();
    }

    /**
     * The caller decides when and how often exposure is reported.
     */
    public Runnable getExposureRunnable() {
        return exposureRunnable;
    }
}
