/*
 * Renders the order-detail assistance block: a left and right title above a horizontally scrolling
 * list of OrderAssistanceItem entries, or an empty-state text when there are no entries.
 * onCreateView must run before bind, because bind writes to the views and the adapter that
 * onCreateView creates; the factory below does this and stores the holder as the view's tag. Each
 * bind refills the adapter's mData list in place, rewires the container click to dispatch the
 * cell's event and record a click, and records an exposure event.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.adapter.OrderDetailAssistanceAdapter;
import com.valsaro.minebex.order.hotpotui.cell.OrderAssistanceCell;
import com.valsaro.minebex.order.model.OrderAssistanceItem;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.utils.ViewTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AfterSaleDetailPresenter extends CellBackgroundHolder {

    /**
     * Kept separately from the base class's context; inflation, the adapter and click dispatch in
     * this class all use this copy.
     */
    Context context2;

    public AfterSaleDetailPresenter(Context context) {
        super(context);
        this.context2 = context;
    }

    private TextView leftTitleView;
    private TextView rightTitleView;
    private View container;
    private OrderDetailAssistanceAdapter adapter;
    private TextView emptyText;
    private RecyclerView assistanceRecycler;

    @Override
    public View onCreateView(ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the caller adds the
        // returned view.
        View view = LayoutInflater.from(context2).inflate(R.layout.trade_order_assistance_view, parent, false);
        this.assistanceRecycler = view.findViewById(R.id.assistance_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context2);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        assistanceRecycler.setLayoutManager(layoutManager);
        // The adapter starts with an empty list that bind fills later, so one adapter instance
        // serves every rebind of this view.
        adapter = new OrderDetailAssistanceAdapter(context2, new ArrayList<>());
        assistanceRecycler.setAdapter(adapter);

        leftTitleView = (TextView) view.findViewById(R.id.left_text);
        rightTitleView = (TextView) view.findViewById(R.id.right_text);
        container = (View) view.findViewById(R.id.container);
        emptyText = view.findViewById(R.id.assistance_empty_text);
        return view;
    }


    @Override
    public boolean bind(ItemCell data) {
        ItemCell cell1 = (ItemCell) data;
        // Null input returns false without touching any view.
        if (cell1 == null) {
            return false;
        }

        // A non-null cell of another type skips all view updates but still reaches the final
        // return true.
        if (cell1 instanceof OrderAssistanceCell) {
            OrderAssistanceCell cell = (OrderAssistanceCell) cell1;
            ViewTextUtils.setText(leftTitleView, cell.getLeftTitle());
            ViewTextUtils.setTextOrHide(rightTitleView, cell.getRightTitle());
            List<OrderAssistanceItem> assistanceList = cell.getAssistanceList();
            // Null and empty lists take the same path: the list is hidden and the empty text shows
            // the cell's own empty message.
            if (assistanceList == null || assistanceList.isEmpty()) {
                assistanceRecycler.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(cell.getItemEmptyText());
            } else {
                assistanceRecycler.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                // Clearing before addAll replaces the items rather than appending, so a recycled
                // view that showed 3 items and is then bound to 2 shows exactly 2.
                // notifyDataSetChanged is needed because mData is changed directly, bypassing the
                // adapter.
                adapter.mData.clear();
                adapter.mData.addAll(assistanceList);
                adapter.notifyDataSetChanged();
            }
            // The listener is replaced on each bind, so a tap always dispatches the event of the
            // most recently bound cell.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventCenter.dispatch(context2, cell.getClickEvent());
                    EventTracker.getInstance().trackClick(null, "订单详情页_助力清单模块_点击", null);
                }
            });

            // The exposure event is sent on every bind of an assistance cell, including rebinds of
            // the same cell, not only on first display.
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("e_name", "订单详情页_助力清单模块_曝光");
            EventTracker.getInstance().trackEvent("float_start", properties);
        }

        return true;
    }

    public static final class OrderAssistanceViewHolderFactory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            // Calls onCreateView directly, then tags the view with the holder so the binding code
            // can get the holder back from the view.
            AfterSaleDetailPresenter viewHolder = new AfterSaleDetailPresenter(context);
            View view = viewHolder.onCreateView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
