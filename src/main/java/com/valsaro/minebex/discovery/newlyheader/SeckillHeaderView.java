/*
 * Horizontal seckill header that keeps a row of SeckillTimeView tabs and a product RecyclerView in
 * step. Tapping a tab highlights it, logs a 新品快抢_时间tab event and scrolls the list toward the item
 * after the tab's index. Scrolling works the other way: the first visible item's mCurrentIndex
 * selects the matching tab through setCurrentTimeIndex. selectedTab, selectedIndex, pendingScroll
 * and the layout manager are shared by these paths; tabs starts empty and is not filled here, and
 * selectedTab must be non-null before any scroll or tap.
 */
package com.valsaro.minebex.discovery.newlyheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.discovery.R;
import com.valsaro.minebex.discovery.model.DiscoveryProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SeckillHeaderView extends FrameLayout {

    private RecyclerView recyclerView;
    public LinearLayout container;
    public DiscoverySeckillProductAdapter adapter;
    public List<SeckillTimeView> tabs;
    public SeckillTimeView selectedTab;

    private boolean pendingScroll = false;

    public int selectedIndex = 0;
    private LinearLayoutManager layoutManager;

    /**
     * Only this constructor is public; the other two are private steps in the chain.
     */
    public SeckillHeaderView(@NonNull Context context) {
        this(context, null);
    }

    private SeckillHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private SeckillHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is attached to this view, so the findViewById calls below find its children.
        View.inflate(getContext(), R.layout.discovery_header_seckill_product, this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_products);
        // Kept in a field because the scroll code asks it for the first and last visible
        // positions.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Created with null data; the field is public.
        adapter = new DiscoverySeckillProductAdapter(getContext(), null);
        recyclerView.setAdapter(adapter);

        // scrollListener already exists here because field initialisers run after super() and
        // before this constructor body.
        recyclerView.addOnScrollListener(scrollListener);

        container = (LinearLayout) findViewById(R.id.ll_seckill_view_container);
        tabs = new ArrayList<>();

    }

    public void setCurrentTimeIndex(int currentTimeIndex) {
        // Skips the tab that is already selected, so the tracking event fires only when the tab
        // changes. currentTimeIndex must be a valid index into tabs, and selectedTab must already
        // be non-null.
        if (tabs.get(currentTimeIndex) == selectedTab) {
            return;
        }
        selectedTab.setSelected(false);

        selectedTab = tabs.get(currentTimeIndex);
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("time_tab",selectedTab.getText().toString());
        EventTracker.getInstance().trackClick(null, "新品快抢_时间tab", eventMap);

        selectedTab.setSelected(true);
    }

    public void scrollToItem(int targetIndex) {
        // There are three cases, by where targetIndex lies among the visible positions. At or
        // before the first, scrollToPosition brings it into view. Within the visible range, the
        // child's left offset is scrolled away; e.g. first 2, target 4, and that child's left 300
        // give scrollBy(300, 0), putting it at the left edge. Past the last, scrollToPosition only
        // brings it in at the end, so pendingScroll lets onScrolled finish the alignment.
        int firstItemIndex = layoutManager.findFirstVisibleItemPosition();
        int lastItemIndex = layoutManager.findLastVisibleItemPosition();
        if (targetIndex <= firstItemIndex) {
            recyclerView.scrollToPosition(targetIndex);
        } else if (targetIndex <= lastItemIndex) {
            int top = recyclerView.getChildAt(targetIndex - firstItemIndex).getLeft();
            recyclerView.scrollBy(top, 0);
        } else {
            recyclerView.scrollToPosition(targetIndex);
            pendingScroll = true;
        }
    }

    /**
     * Unlike setCurrentTimeIndex, this does not skip a tap on the tab that is already selected, so
     * that tap still logs and scrolls.
     */
    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            selectedTab.setSelected(false);
            selectedTab = (SeckillTimeView) view;

            selectedTab.setSelected(true);
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("time_tab", selectedTab.getText().toString());
            EventTracker.getInstance().trackClick(null, "新品快抢_时间tab", eventMap);

            // The cast unboxes the tag, so each tab's tag must be an Integer.
            selectedIndex = (int) view.getTag();
            scrollToItem(selectedIndex + 1);
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                //当前不滚动
                case RecyclerView.SCROLL_STATE_IDLE:
                    break;
                //开始滚动
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    break;
                //设置自动滚动
                case RecyclerView.SCROLL_STATE_SETTLING:
                    // During a fling settle, the first visible item's mCurrentIndex picks the tab;
                    // product rows and time rows both carry it.
                    int position = layoutManager.findFirstVisibleItemPosition();
                    if (adapter.mData.get(position) instanceof DiscoveryProduct) {
                        setCurrentTimeIndex(((DiscoveryProduct) adapter.mData.get(position)).mCurrentIndex);
                    }
                    if (adapter.mData.get(position) instanceof SeckillTimeModel) {
                        setCurrentTimeIndex(((SeckillTimeModel) adapter.mData.get(position)).mCurrentIndex);
                    }
                default:
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Runs on every scroll step, and setCurrentTimeIndex's early return limits tracking to
            // tab changes; position must index mData.
            int position = layoutManager.findFirstVisibleItemPosition();
            if (adapter.mData.get(position) instanceof DiscoveryProduct) {
                setCurrentTimeIndex(((DiscoveryProduct) adapter.mData.get(position)).mCurrentIndex);
            }
            if (adapter.mData.get(position) instanceof SeckillTimeModel) {
                setCurrentTimeIndex(((SeckillTimeModel) adapter.mData.get(position)).mCurrentIndex);
            }
            super.onScrolled(recyclerView, dx, dy);

            if (pendingScroll) {
                // Second step of scrollToItem's far case. After scrollToPosition lays the item
                // out, the child selectedIndex minus first-visible positions in is scrolled to the
                // left edge if it is among the laid-out children; e.g. first 7 and selectedIndex 9
                // use child 2. The flag is cleared first so the callback triggered by scrollBy
                // does not repeat this.
                pendingScroll = false;
                int position2 = selectedIndex - layoutManager.findFirstVisibleItemPosition();
                if (position2 >= 0 && position2 < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(position2).getLeft();
                    recyclerView.scrollBy(top, 0);
                }
            }
        }
    };
}
