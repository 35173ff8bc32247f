/*
 * Configured through chained setters, then show builds a new RecyclerView list inside a
 * PopupWindow pinned to the window's top-right corner. The style type picks one of two MenuStyle
 * implementations, which supply the background, divider and title color. A tap reports the
 * position and entry to the listener and then closes the popup, which is kept in a field so the
 * click handler can reach it.
 */
package com.valsaro.minebex.forum.menu;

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

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.recyclerview.DividerItemDecoration;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.List;

/**
 * 下拉菜单
 */
public class DropMenu {
    private List<MenuEntry> items;
    /**
     * 1 selects the dark style and 2 the light one; any other value makes show return without
     * displaying.
     */
    private int styleType = 1;
    private OnMenuItemClickListener listener;
    private PopupWindow popupWindow;

    public DropMenu setStyle(int styleType) {
        this.styleType = styleType;
        return this;
    }

    public DropMenu setItems(List<MenuEntry> items) {
        this.items = items;
        return this;
    }

    public DropMenu setOnItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 在窗口右上角显示下拉菜单
     */
    public void show(Context context, View anchorView) {
        // A null or empty list shows nothing, so an empty popup never appears.
        if (items == null || items.isEmpty()) {
            return;
        }
        final MenuStyle style;
        switch (styleType) {
            case 1:
                style = new DarkMenuStyle();
                break;
            case 2:
                style = new LightMenuStyle();
                break;
            default:
                return;
        }
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundResource(style.getBackgroundRes());
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, style.getDividerRes()));
        recyclerView.setLayoutManager(manager);
        final MenuAdapter adapter = new MenuAdapter(context, items, style);
        adapter.setOnItemClickListener(new BaseHeaderFooterAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int i) {
                // The listener field is read at tap time, so a listener set after show still
                // receives clicks.
                if (listener != null) {
                    listener.onMenuItemClick(i, adapter.getItemAt(i));
                }
                // Dismisses whichever popup the field holds, which is the one made by the latest
                // show call.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        popupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside closes the popup, and because the popup is not focusable, input stays
        // with the underlying window.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int xOff = DisplayUtils.dip2px(context, 12);
        // The context must be an Activity, since it is cast to get the status bar height; the
        // popup sits below the status bar plus half the action bar plus 20px, and 12dp in from the
        // right.
        int yOff = DisplayUtils.getStatusBarHeight((Activity) context) + DisplayUtils.getActionBarHeight(context) / 2 + 20;
        popupWindow.showAtLocation(anchorView,
                Gravity.TOP | Gravity.RIGHT, xOff, yOff);
    }

    /**
     * Supplies one menu look: background and divider are read once per show, and the text color is
     * read each time a row holder is created.
     */
    public interface MenuStyle {
        int getBackgroundRes();

        int getTextColor();

        int getDividerRes();
    }

    private static class MenuItemHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView count;

        public MenuItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            count = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

    /**
     * Binds MenuEntry rows with a single view type, using the style passed in at construction.
     */
    private static class MenuAdapter extends BaseHeaderFooterAdapter<MenuEntry> {

        private MenuStyle style;

        public MenuAdapter(Context context, List<MenuEntry> data, MenuStyle style) {
            super(context, data);
            this.style = style;
        }

        @Override
        public int getDataCount() {
            return data.size();
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            MenuItemHolder holder = new MenuItemHolder(inflater.inflate(R.layout.forum_menu_drop_item, null));
            // Set here only, since the style is fixed for this adapter and bind never changes the
            // color.
            holder.title.setTextColor(style.getTextColor());
            return holder;
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            MenuItemHolder itemHolder = (MenuItemHolder) holder;
            MenuEntry item = getItemAt(position);
            itemHolder.title.setText(item.title);
            // Badge rule: above 99 shows "99+", 1 to 99 shows the number, and 0 or less hides it;
            // e.g. 150 gives "99+" and 7 gives "7".
            if (item.count > 99) {
                itemHolder.count.setVisibility(View.VISIBLE);
                itemHolder.count.setText("99+");
            } else if (item.count > 0 && item.count < 100) {
                itemHolder.count.setVisibility(View.VISIBLE);
                itemHolder.count.setText(item.count + "");
            } else {
                itemHolder.count.setVisibility(View.GONE);
            }
            // Both branches set the drawable, because a recycled holder would otherwise keep the
            // previous entry's icon.
            if (item.iconRes != 0) {
                itemHolder.title.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
                itemHolder.title.setCompoundDrawablePadding(DisplayUtils.dip2px(context, 5f));
            } else {
                itemHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                itemHolder.title.setCompoundDrawablePadding(0);
            }
        }

        @Override
        public int getDataItemViewType(int position) {
            return 0;
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, MenuEntry entry);
    }
}
