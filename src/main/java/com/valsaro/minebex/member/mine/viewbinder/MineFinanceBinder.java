/*
 * Binds the finance area cell of the mine list: createViewHolder inflates a layout holding a
 * LinearLayout container, and bind rebuilds that container with one inflated view per finance
 * entry. Each entry shows either an HTML title or, when the title is empty, a picture, plus tip
 * text and a sub-tip icon and text; tapping an entry routes its target through AdRouter. The
 * Context taken in createViewHolder is kept in a field that bind and the click handlers use, so
 * createViewHolder must run on this binder before any bind.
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
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.mine.model.MineHomeCellFinance;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.TextFormatUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class MineFinanceBinder extends MineCellBinder {

    /**
     * Set in createViewHolder from the parent view; null until then, and shared by every holder
     * this binder binds.
     */
    Context context;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.member_mine_home_cell_finance, parent, false);
        context = parent.getContext();
        return new ViewHolder(root);
    }

    @Override
    public final void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object o, BaseRecyclerViewAdapter adapter) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MineHomeCellFinance item = (MineHomeCellFinance) o;
        if (item.financeItems != null) {
            // Holders are reused, so the old entry views are removed first; without this, each
            // rebind would append another copy of the list.
            viewHolder.container.removeAllViews();
            for (MineHomeCellFinance.FinanceItem financeItem : item.financeItems) {
                View view = LayoutInflater.from(context).inflate(R.layout.member_mine_home_finance_view, viewHolder.container, false);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                ImageView ivPicture = view.findViewById(R.id.iv_picture);
                TextView tvTip = view.findViewById(R.id.tv_tip);
                ImageView ivSubTip = view.findViewById(R.id.iv_sub_tip);
                TextView tvSubTip = view.findViewById(R.id.tv_sub_tip);

                // A null or empty title switches the entry to image mode; the title and picture
                // views are toggled together so that only one of them is visible.
                if (TextUtils.isEmpty(financeItem.titleHtml)) {
                    tvTitle.setVisibility(View.GONE);
                    ivPicture.setVisibility(View.VISIBLE);
                    ImageRequest imageRequest = ImageLoader.with(context).load(financeItem.picture);
                    imageRequest.displayMode = 1;
                    imageRequest.into(ivPicture);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    ivPicture.setVisibility(View.GONE);
                    tvTitle.setText(TextFormatUtils.fromHtml(financeItem.titleHtml, 0, null, null));
                }
                tvTip.setText(financeItem.tip);
                tvSubTip.setText(financeItem.subTip);
                ImageRequest imageRequest = ImageLoader.with(context).load(financeItem.subTipIcon);
                imageRequest.displayMode = 1;
                imageRequest.into(ivSubTip);
                // The listener captures this loop's financeItem, so each entry opens its own
                // target; a null or empty target makes the tap do nothing.
                view.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(financeItem.target)) {
                            Ads ads = new Ads();
                            ads.target = financeItem.target;
                            AdRouter.openAd(ads, context);
                        }
                    }
                });
                viewHolder.container.addView(view);
            }
            // Reports true whenever the list is non-null, even an empty one, which leaves the
            // container empty; a null list reports false below.
            updateDividerState(item, true, adapter);
        } else {
            updateDividerState(item, false, adapter);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
        }
    }
}
