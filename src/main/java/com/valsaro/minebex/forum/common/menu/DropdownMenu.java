/*
 * Builder-style popup menu. The setters store a style code, the items and a click listener, and
 * show() turns them into a RecyclerView inside a PopupWindow near the top right of the window. The
 * style code resolves to a MenuStyle, which supplies the background and divider to the list and
 * the text color to MenuAdapter. A click reports the position and item to the listener and then
 * dismisses the popup, which is kept in a field so the click handler can reach it.
 */
package com.valsaro.minebex.forum.common.menu;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.android.bridge.adapter.BridgeBaseRecyclerViewAdapter;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.android.bridge.views.BridgeDividerItemDecoration;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class DropdownMenu {

    /**
     * 1 selects DarkMenuStyle and 2 selects LightMenuStyle; show() draws nothing for any other
     * value.
     */
    private int style = 1;
    private List<MenuItem2> items;
    private OnMenuItemClickListener listener;
    private PopupWindow popup;

    public DropdownMenu setStyle(int style) {
        this.style = style;
        return this;
    }

    public DropdownMenu setItems(List<MenuItem2> items) {
        this.items = items;
        return this;
    }

    public DropdownMenu setListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(Context context, View anchor) {
        // No popup is created for a null or empty item list.
        if (items == null || items.isEmpty()) return;
        MenuStyle style;
        switch (this.style) {
            case 1:
                style = new DarkMenuStyle();
                break;
            case 2:
                style = new LightMenuStyle();
                break;
            default:
                // Unknown style codes return without showing anything instead of falling back to a
                // default look.
                return;
        }
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundResource(style.getBackgroundRes());
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new BridgeDividerItemDecoration(context, style.getDividerRes()));
        recyclerView.setLayoutManager(manager);
        final MenuAdapter adapter = new MenuAdapter(context, items, style);
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    // The listener runs before the popup is dismissed and receives the item at the
                    // tapped position.
                    listener.onItemClick(position, adapter.getItem(position));
                }
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Each show() creates a new PopupWindow and overwrites the field, so later clicks dismiss
        // only the most recently shown popup.
        popup = new PopupWindow(recyclerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(false);
        // Outside touches only dismiss a PopupWindow reliably when it has a background drawable,
        // hence the empty BitmapDrawable.
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Position is measured from the window's top right, with the anchor supplying the window.
        // x is a 12dp inset from the right edge; y is the status bar height plus half the action
        // bar height plus 20px. For example, a 72px status bar and a 168px action bar give 72 + 84
        // + 20 = 176px.
        popup.showAtLocation(anchor, Gravity.RIGHT | Gravity.TOP, DisplayUtils.dip2px(context, 12), DisplayUtils.getStatusBarHeight(context) + DisplayUtils.getActionBarHeight(context) / 2 + 20);
    }

    public interface OnMenuItemClickListener {
        void onItemClick(int position, MenuItem2 item);
    }

    /**
     * Supplies drawable resource ids for the background and divider, plus an ARGB text color.
     */
    public interface MenuStyle {
        int getBackgroundRes();
        int getTextColor();
        int getDividerRes();
    }

    private static class MenuAdapter extends BridgeBaseRecyclerViewAdapter<MenuItem2> {

        private MenuStyle style;

        public MenuAdapter(Context context, List<MenuItem2> data, MenuStyle style) {
            super(context, data);
            this.style = style;
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            MenuItemViewHolder holder = new MenuItemViewHolder(mLayoutInflater.inflate(R.layout.forum_menu_drop_item, null));
            // Text color is applied once when the holder is created, since it is the same for
            // every row of a style.
            holder.title.setTextColor(style.getTextColor());
            return holder;
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
            MenuItemViewHolder mHolder = (MenuItemViewHolder) holder;
            MenuItem2 item = getItem(position);
            mHolder.title.setText(item.title);
            // Badge rule: counts above 99 show "99+", 1 to 99 show the number (5 shows "5"), and
            // zero or negative counts hide the badge.
            if (item.badgeCount > 99) {
                mHolder.count.setVisibility(View.VISIBLE);
                mHolder.count.setText("99+");
            } else if(item.badgeCount > 0 && item.badgeCount < 100){
                mHolder.count.setVisibility(View.VISIBLE);
                mHolder.count.setText(item.badgeCount + "");
            } else {
                mHolder.count.setVisibility(View.GONE);
            }
            // iconRes 0 means no icon. That branch clears both the drawable and the padding, so a
            // recycled holder doesn't keep an earlier row's icon.
            if (item.iconRes != 0) {
                mHolder.title.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
                mHolder.title.setCompoundDrawablePadding(DisplayUtils.dip2px(mContext, 5));
            } else {
                mHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mHolder.title.setCompoundDrawablePadding(0);
            }
        }

        @Override public int getBasicItemCount() {
            return mData.size();
        }

        @Override public int getBasicItemType(int i) {
            return 0;
        }
    }

    private static class MenuItemViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView count;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            count = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}
