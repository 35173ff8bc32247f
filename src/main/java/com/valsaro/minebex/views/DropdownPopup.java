/*
 * Full-width dropdown popup that lists titles in a RecyclerView and marks the selected row with a
 * check image. A tapped row becomes the new selection, the list redraws so the check moves, the
 * popup closes, and then the item listener gets the position. The popup is sized at 35dp per item,
 * so the height grows with the list. selectedIndex is shared by the adapter, which reads it during
 * binding, and the click handler, which writes it.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.recyclerview.ListenerContracts;
import com.valsaro.minebex.base.AnimationResources;
import com.valsaro.minebex.utils.DeviceInfo2;

import java.util.List;

public class DropdownPopup extends PopupWindow {
    private DropdownAdapter adapter;
    private OnItemClickListener itemClickListener;
    /**
     * Starts at 0, so the first item shows the check before any tap. It counts data positions,
     * with any header excluded.
     */
    private int selectedIndex;

    public interface OnItemClickListener {
        public void onClick(int position);
    }

    public static class DropdownItem {
        public String title;

        public DropdownItem(String title) {
            this.title = title;
        }
    }

    private class DropdownAdapter extends BaseHeaderFooterAdapter<DropdownItem> {
        public DropdownAdapter(Context context, List<DropdownItem> data) {
            super(context, data);
        }

        @Override
        public int getDataItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(AnimationResources.LayoutIds.item_pulldown, parent, false);
            return new DropdownViewHolder(view);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            DropdownItem item = data.get(position);
            DropdownViewHolder vh = (DropdownViewHolder) viewHolder;
            // Only the row whose data position equals selectedIndex shows the check, and the
            // others are removed from layout with GONE.
            if (position == selectedIndex)
                vh.checkView.setVisibility(View.VISIBLE);
            else
                vh.checkView.setVisibility(View.GONE);
            vh.titleView.setText(item.title);
        }

        @Override
        public int getDataCount() {
            return data.size();
        }
    }

    public static class DropdownViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView checkView;

        public DropdownViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(AnimationResources.ViewIds.tv_title);
            checkView = (ImageView) itemView.findViewById(AnimationResources.ViewIds.v_bg_choosed);
        }
    }

    public DropdownPopup(Context context, List<DropdownItem> items) {
        super(context);

        RecyclerView recyclerView = new RecyclerView(context);
        adapter = new DropdownAdapter(context, items);
        adapter.setOnViewClickListener(new ListenerContracts.OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Converts the adapter position into a data position by dropping the header row.
                // For example, with a header, the third data row sits at adapter position 3 and
                // gives index 2.
                selectedIndex = recyclerView.getChildAdapterPosition(v) - (adapter.hasHeader() ? 1 : 0);
                // Rebinds all rows so the old check hides and the new one shows the next time the
                // list is drawn.
                adapter.notifyDataSetChanged();
                // The popup closes before the listener runs, so the listener sees it already
                // dismissed.
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onClick(selectedIndex);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Each row is assumed to be 35dp tall. For example, 4 items give a height of 140dp
        // converted to pixels, and an empty list gives height 0.
        setHeight(DeviceInfo2.dipToPx(context, 35) * items.size());

        setOutsideTouchable(true);
        setFocusable(true);
        // Giving the popup a background, even an empty bitmap, is what lets PopupWindow react to
        // outside touches and dismiss itself.
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
