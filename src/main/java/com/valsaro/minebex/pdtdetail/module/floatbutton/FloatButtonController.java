/*
 * Shows the floating-button container once the cached price area has scrolled fully onto the
 * screen, and hides it otherwise, on each scroll callback of the detail list. The first time the
 * container is shown it also sends a float_start tracking event tagged with itemId and, when one
 * exists, the current page's router.
 */
package com.valsaro.minebex.pdtdetail.module.floatbutton;

import android.view.View;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.helper.DetailScrollListener;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.Map;

public final class FloatButtonController extends DetailScrollListener {
    private View container;
    public ImageView floatButton;
    public int itemId;
    /**
     * Set after the first float_start event, so that event fires at most once per controller even
     * if the button is hidden and shown again.
     */
    private boolean floatStartSent = false;

    public FloatButtonController(PdtDetailActivity activity, PdtDetailModel model, View rootView) {
        super(activity, model);
        floatButton = (ImageView) rootView.findViewById(R.id.pdt_float_button);
        container = rootView.findViewById(R.id.pdt_float_button_container);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy, int scrollX,
            int scrollY) {
        // While the price area is absent from the cache nothing is changed, so the container keeps
        // its current visibility.
        View rightPriceBg = activity.viewCache.get("price_area");
        if (rightPriceBg != null) {
            int[] location = new int[2];
            rightPriceBg.getLocationOnScreen(location);
            // Shown when the area's bottom edge is at or above the screen bottom and its left edge
            // is at x 0. For example, top 1500 plus height 300 on a 1920-pixel screen gives 1800 ≤
            // 1920, so the button shows.
            if (location[1] + rightPriceBg.getMeasuredHeight() <= DisplayUtils.getScreenHeight(activity)
                    && location[0] == 0) {
                container.setVisibility(View.VISIBLE);
                if (!floatStartSent) {
                    Map<String, Object> map = new ArrayMap<>();
                    if (PageInfoManager.getInstance().currentPage != null) {
                        map.put("router", PageInfoManager.getInstance().currentPage.router);
                    }
                    map.put("id", itemId);
                    map.put("e_name", "商详_悬浮分享");
                    EventTracker.getInstance().trackEventWithLocation("float_start", map, null);
                    floatStartSent = true;
                }
            } else {
                container.setVisibility(View.GONE);
            }
        }
    }
}
