/*
 * Shows age-group recommendations as a two-column grid inside one cell of a home list. The holder
 * finds the inner RecyclerView and gives it a two-column GridLayoutManager, a DividerDecoration
 * and an AgeRecmdtnAdapter. Callers fill adapter.items. Both inner classes are non-static and read
 * the holder's context, so each belongs to one holder. Each bound item shows titles and two
 * images, opens its target on tap, and is tagged for ViewBindHelper under the cell's root view.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.home.model.MsHomeAgeRecmdtnModel;
import com.valsaro.minebex.utils.PrivacyPolicyUtils;
import com.valsaro.minebex.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 年龄段推荐 Holder
 *
 */

public class MsAgeRecmdtnHolder extends RecyclerView.ViewHolder {
    private RecyclerView recyclerView;
    Context context;
    public AgeRecmdtnAdapter adapter;

    public static MsAgeRecmdtnHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ms_home_category_cell_age_recmdtn, parent, false);
        return new MsAgeRecmdtnHolder(context, itemView);
    }

    private MsAgeRecmdtnHolder(Context context, @NonNull View itemView) {
        super(itemView);
        // Context must be set before the decoration is built, because the DividerDecoration
        // constructor loads its drawable through it.
        this.context = context;
        recyclerView = itemView.findViewById(R.id.rv_age_recmdtn);
        // The cell's root view is handed to the adapter so that every item can be tagged relative
        // to this cell.
        adapter = new AgeRecmdtnAdapter(itemView);
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, 2));
        // The spacing of 2 matches the grid's column count; the decoration steps through children
        // in groups of this size.
        recyclerView.addItemDecoration(new DividerDecoration(2));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 年龄段推荐 Adapter
     */
    public final class AgeRecmdtnAdapter extends RecyclerView.Adapter {

        /**
         * Count and bind both read this list. The adapter must be notified after the list changes.
         */
        public List<MsHomeAgeRecmdtnModel.AgeRecmdtnItem> items = new ArrayList<>();
        private View parentView;

        AgeRecmdtnAdapter(View parentView) {
            this.parentView = parentView;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(MsAgeRecmdtnHolder.this.context).
                            inflate(R.layout.ms_home_category_cell_age_recmdtn_item, parent, false);
            return new ItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            if (itemHolder != null) {
                MsHomeAgeRecmdtnModel.AgeRecmdtnItem item = items.get(position);
                // The item's short title and short subtitle are used, and View.GONE is passed
                // along with each one.
                ViewUtils.setTextOrHideWithVisibility(itemHolder.titleView, item.getShotTitle(), View.GONE);
                ViewUtils.setTextOrHideWithVisibility(itemHolder.subTitleView, item.getShortSubTitle(), View.GONE);
                // The product image and the background image are loaded separately, each into its
                // own view.
                ImageLoader.with(MsAgeRecmdtnHolder.this.context).load(item.img).into(itemHolder.imageView);
                ImageLoader.with(MsAgeRecmdtnHolder.this.context).load(item.bgImg).into(itemHolder.bgImageView);
                // The listener captures the item being bound. Rebinding replaces it, so a recycled
                // view always opens the target of its current item with the holder's context.
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrivacyPolicyUtils.openUrl(MsAgeRecmdtnHolder.this.context, item.target);
                    }
                });

                // Tagging and data binding repeat on every bind, so a recycled view carries the
                // labels of its current item.
                ViewBindHelper.setViewTag(parentView, itemHolder.itemView, "年龄段");
                ViewBindHelper.manualBindItemData(itemHolder.itemView, item.getNeZha());
            }
        }

        final class ItemHolder extends RecyclerView.ViewHolder {
            private AgeRecmdtnAdapter owner;
            ImageView imageView;
            TextView titleView;
            TextView subTitleView;
            ImageView bgImageView;

            ItemHolder(View itemView) {
                super(itemView);
                owner = AgeRecmdtnAdapter.this;
                imageView = itemView.findViewById(R.id.iv_img);
                titleView = itemView.findViewById(R.id.tv_title);
                subTitleView = itemView.findViewById(R.id.tv_sub_title);
                bgImageView = itemView.findViewById(R.id.iv_bg_img);
            }
        }


    }

    final class DividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;
        private MsAgeRecmdtnHolder outer;
        private int spacing;

        DividerDecoration(int spacing) {
            outer = MsAgeRecmdtnHolder.this;
            this.divider = context.getResources().getDrawable(R.drawable.ms_home_cell_toy_divider_bg);
            this.spacing = spacing;
        }


        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent) {
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i += spacing) {
                View child = parent.getChildAt(i);
                // RecyclerView gives its children RecyclerView.LayoutParams, so this cast holds
                // for every child it lays out.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int right = child.getRight() + params.rightMargin;
                int bottom = child.getBottom() + params.bottomMargin;
                int top = child.getTop() + params.topMargin;
                for (int j = 0; j <= spacing; j++) {
                    int left = right * j;
                    int right1 = left + divider.getIntrinsicHeight();
                    divider.setBounds(left, top, right1, bottom);
                    divider.draw(c);
                }
            }
        }
    }
}
