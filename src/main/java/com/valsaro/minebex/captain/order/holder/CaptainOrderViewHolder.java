/*
 * Binds one captain order card: tag icon, time, status and summary texts, a nested product list
 * and a row of action buttons. The constructor builds the nested RecyclerView on a shared
 * RecycledViewPool, with a product adapter whose clicks open the target of the currently bound
 * order. matches() refills that adapter and rebuilds all buttons on every bind. Each button gets a
 * fresh CaptainOrderButtonHolder whose handler starts a countdown when the button's deadline is
 * still ahead of server time.
 */
package com.valsaro.minebex.captain.order.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.order.adapter.CaptainOrderProductListAdapter;
import com.valsaro.minebex.captain.order.model.CaptainOrderData;
import com.valsaro.minebex.captain.order.model.CaptainOrderProductData;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.BaseRecyclerHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.TextFormatUtils;
import com.valsaro.minebex.utils.TimeUtils;

import java.util.List;

public class CaptainOrderViewHolder extends BaseRecyclerHolder {
    private ImageView tagIcon;
    private TextView timeView;
    private TextView statusView;
    private TextView summaryView;
    private ViewGroup bottomContainer;
    private ViewGroup buttonContainer;
    private CaptainOrderProductListAdapter productAdapter;
    private Context context;
    /**
     * The order last passed to matches(); product clicks read it at click time, so they follow
     * rebinding.
     */
    private CaptainOrderData orderData;

    @Override
    public final boolean matches(Object data) {
        // Binding happens here; a null order returns false and leaves the views as they were.
        orderData = (CaptainOrderData) data;
        if (orderData == null) {
            return false;
        }

        if (TextUtils.isEmpty(orderData.mOrderIcon)) {
            tagIcon.setVisibility(View.GONE);
        } else {
            tagIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(itemView.getContext()).load(orderData.mOrderIcon).into(tagIcon);
        }
        setTextOrHide(timeView, orderData.mTimeDesc);
        setTextOrHide(statusView, orderData.mStatusText);
        setTextOrHide(summaryView, orderData.mSummary);

        // The nested list is refilled only when the order has a product list; with null the
        // adapter keeps its current items.
        List<CaptainOrderProductData> productDatas = orderData.mProductDatas;
        if (productDatas != null) {
            productAdapter.mData.clear();
            productAdapter.mData.addAll(productDatas);
            productAdapter.notifyDataSetChanged();
        }
        // With no buttons the whole bottom area is hidden instead of leaving an empty row.
        if (orderData.mButtons == null || orderData.mButtons.isEmpty()) {
            bottomContainer.setVisibility(View.GONE);
        } else {
            bottomContainer.setVisibility(View.VISIBLE);
            // Old button views are removed before new holders are made, so a rebound card shows
            // only the current order's buttons.
            buttonContainer.removeAllViews();
            for (int i = 0; i < orderData.mButtons.size(); i++) {
                final CaptainOrderData.BottomButton button = orderData.mButtons.get(i);

                // Each new holder also registers in the host activity's destroy callbacks when the
                // context is a CaptainOrderListActivity.
                CaptainOrderButtonHolder buttonHolder =
                        new CaptainOrderButtonHolder(itemView.getContext(), buttonContainer);
                // One color drives both the text and the outline stroke of the button.
                int color = button.getBtnColor(buttonHolder.buttonView.getContext());
                buttonHolder.textView.setText(button.mBtnText);
                buttonHolder.textView.setTag(button);
                buttonHolder.textView.setTextColor(color);
                GradientDrawable shapeDrawable = new GradientDrawable();
                shapeDrawable.setCornerRadius(AppUtils3.dpToPx(13.0f));
                shapeDrawable.setStroke(AppUtils3.dpToPx(0.5f), color);
                buttonHolder.textView.setBackgroundDrawable(shapeDrawable);
                // mGmtCountDown is compared in seconds with server time in milliseconds divided by
                // 1000; a deadline of 1000 with server time 940000 ms leaves 60 seconds, which the
                // handler first shows as 00:59.
                int time = (int) (button.mGmtCountDown - (TimeUtils.getServerTimeMillis() / 1000));
                // The countdown starts only when a deadline is set and has not passed yet;
                // otherwise the button keeps its plain text.
                if (button.mGmtCountDown > 0 && time > 0) {
                    buttonHolder.countDownHandler.sendMessage(
                            Message.obtain(null, CaptainOrderButtonHolder.CountDownHandler.WHAT, time, 0, buttonHolder.textView));
                }

                buttonHolder.buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click action comes from the button captured for this loop pass, not
                        // from the view's tag.
                        EventCenter.dispatch(v.getContext(), button.getClickAction());
                    }
                });

                // Each button is inserted at index 0, so the buttons end up in the reverse of
                // their list order.
                buttonContainer.addView(buttonHolder.buttonView, 0);
            }
        }
        return true;
    }

    /**
     * The product RecycledViewPool is passed in so all order cards can reuse one set of product
     * rows.
     */
    public CaptainOrderViewHolder(Context context, ViewGroup parent, RecyclerView.RecycledViewPool productViewPool) {
        super(LayoutInflater.from(context).inflate(R.layout.captain_order_list_item, parent, false));
        this.context = context;
        tagIcon = (ImageView) itemView.findViewById(R.id.captain_order_tag);
        timeView = (TextView) itemView.findViewById(R.id.captain_order_time_desc);
        statusView = (TextView) itemView.findViewById(R.id.captain_order_status);
        summaryView = (TextView) itemView.findViewById(R.id.captain_order_summary);
        bottomContainer = (ViewGroup) itemView.findViewById(R.id.captain_order_bottom_container);
        buttonContainer = (ViewGroup) itemView.findViewById(R.id.captain_order_button_container);

        RecyclerView productList = (RecyclerView) itemView.findViewById(R.id.captain_order_product_list);
        productList.setLayoutManager(new LinearLayoutManager(context));
        productList.setRecycledViewPool(productViewPool);

        productAdapter = new CaptainOrderProductListAdapter(context);
        productAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any product in a card opens the order's target, not a product-specific one;
                // nothing happens before the first bind.
                if (orderData != null) {
                    AdsJumper.open(CaptainOrderViewHolder.this.context, orderData.target);
                }
            }
        });
        productList.setAdapter(productAdapter);
    }

    private static void setTextOrHide(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            textView.setText(TextFormatUtils.format(text, 0, null, null));
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
