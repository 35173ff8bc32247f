/*
 * Shows an order-detail row with a text and a button that shares the cell's image. The constructor
 * casts the context to Activity, so the holder must be built with an Activity context or the cast
 * throws ClassCastException. The exposure event is sent from onCreateView, so it fires once per
 * inflated view rather than once per bind. The factory calls onCreateView directly and tags the
 * view with the holder.
 */
package com.valsaro.minebex.order.hotpotui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.common.share.util.ShareUtil;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderOfficialAccountsCell;
import com.valsaro.minebex.trade.CellBackgroundHolder;

import java.util.HashMap;

public final class OrderOfficialAccountsViewHolder extends CellBackgroundHolder {

    /**
     * Kept for the share call in the button's click listener, which takes an Activity.
     */
    Activity activity;

    public OrderOfficialAccountsViewHolder(Context context) {
        super(context);
        activity = (Activity) context;
    }

    private TextView leftText;
    private TextView rightButton;

    @Override
    public View onCreateView(ViewGroup parent) {
        // Inflates with the parent's context, not the stored activity.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_official_account_view, parent, false);
        leftText = (TextView) view.findViewById(R.id.tv_left_text);
        rightButton = (TextView) view.findViewById(R.id.tv_right_text);

        HashMap<String, Object> properties = new HashMap<>();
        properties.put("e_name", "订单详情页_立即关注");
        EventTracker.getInstance().trackEvent("float_start", properties);

        return view;
    }


    @Override
    public boolean bind(ItemCell data) {
        ItemCell cell = (ItemCell) data;
        if (cell == null) {
            return false;
        }

        // Other cell types leave both views unchanged, and every path returns false.
        if (cell instanceof OrderOfficialAccountsCell) {
            OrderOfficialAccountsCell officialAccountsCell = (OrderOfficialAccountsCell) cell;
            // Null or empty text hides the view; see setTextOrHide below.
            setTextOrHide(officialAccountsCell.getLeftText(), leftText);
            setTextOrHide(officialAccountsCell.getRightButtonText(), rightButton);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Configures an image-only share with preview, using the URL of the cell that
                    // was bound when this listener was created.
                    ShareUtil.Builder shareData = new ShareUtil.Builder();
                    shareData.imageUrl = officialAccountsCell.getImgUrl();
                    shareData.imageOnly = true;
                    shareData.previewImage = true;
                    shareData.build().share(activity, 2, 0, null);
                }
            });
            // Tags the button with a fixed label through ViewBindHelper.
            ViewBindHelper.setViewTag(rightButton, "关注公众号");
        }

        return false;
    }

    /**
     * Text comes first and the view second here. Null or empty text sets GONE, so the view takes
     * no space; any other text makes the view VISIBLE again, which restores a recycled view that
     * an earlier bind hid.
     */
    private static void setTextOrHide(String text, TextView view) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    public final static class OrderOfficialAccountsViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            OrderOfficialAccountsViewHolder viewHolder = new OrderOfficialAccountsViewHolder(context);
            View view = viewHolder.onCreateView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
