/*
 * Renders the mine page's wallet entries, each one a title, an amount and a unit. bind clears the
 * holder's LinearLayout and inflates one child view per menu entry. It shrinks the digits after
 * the decimal point of each amount, and wires each entry's tap to report its click event and open
 * its target URL through AdRouter, wrapped in an Ads object. The context captured in
 * createViewHolder is used for inflating and routing. The divider state follows whether the menu
 * list is present.
 */
package com.valsaro.minebex.member.mine.viewbinder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.mine.model.MineHomeCellWalletMenu;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class WalletMenuBinder extends MineCellBinder {
    /**
     * Set in createViewHolder, and then used in bind for inflating entry views and in click
     * handlers for routing.
     */
    Context context;

    @Override
    @NonNull
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.member_mine_home_cell_wallet_menu, parent, false);
        context = parent.getContext();
        return new WalletMenuHolder(rootView);
    }

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item, BaseRecyclerViewAdapter adapter) {
        WalletMenuHolder viewHolder = (WalletMenuHolder) holder;
        MineHomeCellWalletMenu walletMenu = (MineHomeCellWalletMenu) item;

        if (walletMenu.mWalletMenus != null) {
            // Holders are recycled, so old entry views are removed first; without this each rebind
            // would append a second set of entries.
            viewHolder.container.removeAllViews();
            for (final MineHomeCellWalletMenu.WalletMenu menu : walletMenu.mWalletMenus) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.member_mine_home_wallet_view, viewHolder.container, false);
                TextView title = itemView.findViewById(R.id.tv_title);
                TextView amount = itemView.findViewById(R.id.tv_amount);
                TextView unit = itemView.findViewById(R.id.tv_unit);
                View mContainer = itemView.findViewById(R.id.container);
                title.setText(menu.title);

                // Worked example: for "12.50", indexOf returns 2, so the span covers indices 3 to
                // 5 ("50") at 15 dp, while "12." keeps the layout's text size. An amount with no
                // dot is left unstyled.
                SpannableString spannableString = new SpannableString(menu.amount);
                // Smaller text for the digits after the decimal point
                if (!TextUtils.isEmpty(menu.amount) && menu.amount.contains(".")) {
                    // Any exception from setSpan is only logged, and the amount is still shown
                    // with uniform size.
                    try {
                        int index = menu.amount.indexOf(".");
                        // The true flag makes the size 15 dp rather than 15 px.
                        spannableString.setSpan(new AbsoluteSizeSpan(15, true), index + 1, menu.amount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                amount.setText(spannableString);
                unit.setText(menu.unit);
                mContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // An entry with an empty or null targetUrl ignores taps entirely, with
                        // neither a report nor navigation.
                        if (!TextUtils.isEmpty(menu.targetUrl)) {
                            reportClick(menu.eventClick);
                            // A bare Ads with only target set lets the wallet URL go through the
                            // same routing as ads.
                            Ads ads = new Ads();
                            ads.target = menu.targetUrl;
                            AdRouter.openAd(ads, context);
                        }
                    }
                });
                viewHolder.container.addView(itemView);
            }
            // A non-null but empty list still counts as shown: the container ends up empty and the
            // divider is marked visible.
            updateDividerState(walletMenu, true, adapter);
        } else {
            // A null menu list only updates the divider as hidden.
            updateDividerState(walletMenu, false, adapter);
        }
    }

    static final class WalletMenuHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        public WalletMenuHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_container);
        }
    }
}
