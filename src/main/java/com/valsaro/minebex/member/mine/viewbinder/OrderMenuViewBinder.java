/*
 * Binds the order-shortcut row. Each order menu of the cell becomes an inflated entry with a
 * title, an icon, a click that routes its target URL, and a count badge. Badges appear only for a
 * logged-in user. The count comes from the menu's own notify value when it is positive, and
 * otherwise from BadgeManager's order counters chosen by the menu type. The Context captured in
 * createViewHolder is needed by bind.
 */
package com.valsaro.minebex.member.mine.viewbinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.mine.model.MineHomeCellOrderMenu;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BadgeManager;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.BadgeTextView;

public final class OrderMenuViewBinder extends MineCellBinder {
    /**
     * The binder sets this in createViewHolder and uses it in bind for inflation, image loading
     * and routing.
     */
    Context context;
    @Override
    @NonNull
    public final RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.member_mine_home_cell_order_menu, parent, false);
        context = parent.getContext();
        return new OrderMenuViewHolder(view);
    }

    @Override
    public final void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data, BaseRecyclerViewAdapter recyclerViewAdapter) {
        OrderMenuViewHolder viewHolder = (OrderMenuViewHolder) holder;
        MineHomeCellOrderMenu cell = (MineHomeCellOrderMenu) data;

        // A null menu list returns before the container is cleared, so the container keeps
        // whatever entries it already held. The cell is reported invisible for divider handling.
        if (cell.mOrderMenus == null) {
            updateDividerState(cell, false, recyclerViewAdapter);
            return;
        }
        // Clearing the container is needed because holders are recycled. Each bind rebuilds every
        // entry from the current menus.
        viewHolder.container.removeAllViews();
        for (final MineHomeCellOrderMenu.OrderMenu cellItem : cell.mOrderMenus) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.member_mine_home_order_view, viewHolder.container, false);


            TextView titleView = (TextView) itemView.findViewById(R.id.tv_title);
            ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            BadgeTextView countView = (BadgeTextView) itemView.findViewById(R.id.tv_badge);
            View container = itemView.findViewById(R.id.container);

            titleView.setText(cellItem.mTitle);

            ImageRequest request = ImageLoader
                    .with(context)
                    .load(cellItem.mImg);
            request.scaleType = 1;
            request.into(iconView);

            // Each listener captures its own menu item. An item without a target URL ignores
            // clicks and reports nothing.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(cellItem.mTargetUrl)) {
                        reportClick(cellItem.mEventClick);
                        Ads ads = new Ads();
                        ads.target = cellItem.mTargetUrl;
                        AdRouter.openAd(ads, context);
                    }
                }
            });
            if (UserSessionManager.hasSession()) {
                // A positive mNotify takes priority. For example, "3" shows 3 whatever the
                // BadgeManager counters hold.
                int count = AppUtils3.parseIntSafe(cellItem.mNotify);
                if (count > 0) {
                    countView.setBadge(count);
                } else {
                    OrderBadge mOrderBadge = BadgeManager.getOrderBadge();
                    int badgeCount = 0;
                    // mType must be non-null, since a switch on a null String throws
                    // NullPointerException. An unlisted type falls through with badgeCount 0. For
                    // example, type "rate" with notify "0" shows mWaitForRate.
                    switch (cellItem.mType) {
                        case "wait_pay":
                            badgeCount = mOrderBadge.mWaitForPay;
                            break;
                        case "wait_delivery":
                            badgeCount = mOrderBadge.mWaitShipAndReceive;
                            break;
                        case "rate":
                            badgeCount = mOrderBadge.mWaitForRate;
                            break;
                        case "after_sale":
                            badgeCount = mOrderBadge.mNotFinishedRefund;
                            break;
                    }
                    countView.setBadge(badgeCount);
                }
            } else {
                // Logged-out users see no order badges at all.
                countView.setVisibility(View.GONE);
            }
            viewHolder.container.addView(itemView);
        }
        // When the menu list is empty, the row is cleared but still reported visible.
        updateDividerState(cell, true, recyclerViewAdapter);
    }


    /**
     * Holds the LinearLayout that bind empties and refills with one entry per order menu.
     */
    static final class OrderMenuViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        public OrderMenuViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }

}
