/*
 * Builds and shows a dropdown menu in a PopupWindow placed at the top-right of the window. Callers
 * chain setStyle, setItems and setOnItemSelectListener, then call show, which picks a MenuStyle,
 * fills a vertical RecyclerView through MenuAdapter and wraps it in a new PopupWindow. A tap on a
 * row reports the position and item to the listener and then dismisses the popup.
 */
package com.valsaro.minebex.forum.common.base.menu;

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

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.recyclerview.DividerItemDecoration;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.CommonUtils;

import java.util.List;

/**
 * 悬浮弹出菜单popup
 */
public class MenuPopup {

    /**
     * Only 1 and 2 are recognised; any other value makes show return without displaying anything.
     */
    private int style = 1; // 1 黑色, 2 白色
    private List<MenuItem2> items;

    /**
     * Reassigned on each show, so the click handler dismisses the most recently created popup.
     */
    private PopupWindow popup;
    private OnItemSelectListener listener;

    public MenuPopup setStyle(int style) {
        this.style = style;
        return this;
    }

    public MenuPopup setItems(List<MenuItem2> items) {
        this.items = items;
        return this;
    }

    public MenuPopup setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(Context context, View anchor) {
        // Null or empty items means no popup at all, so the listener is never called.
        if (items == null || items.isEmpty()) return;

        MenuStyle menuStyle;
        switch (style) {
            case 1:
                menuStyle = new DarkMenuStyle();
                break;
            case 2:
                menuStyle = new LightMenuStyle();
                break;
            default:
                return;
        }

        // 内容布局
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundResource(menuStyle.getBackgroundRes());
        final LinearLayoutManager ll = new LinearLayoutManager(context);
        // 1 is LinearLayoutManager.VERTICAL, stacking rows top to bottom.
        ll.setOrientation(1);
        // The divider drawable comes from the style, so dark and light menus use different
        // separators.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, menuStyle.getDividerRes()));
        recyclerView.setLayoutManager(ll);

        final MenuAdapter adapter = new MenuAdapter(context, items, menuStyle);
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener runs before dismiss, so it is called while the popup is still
                // showing; with no listener the tap still closes the menu.
                if (listener != null) {
                    listener.onItemSelected(position, adapter.getItem(position));
                }
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        popup = new PopupWindow(recyclerView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together with the background drawable set below, outside touchability lets a tap
        // elsewhere on screen close the popup.
        popup.setOutsideTouchable(true);
        popup.setFocusable(false);
        popup.setBackgroundDrawable(new BitmapDrawable());

        // 设置位置
        int offset = DisplayUtils.dip2px(context, 12);
        // The 20 is raw pixels, not dp. Example: a 72px status bar and a 168px action bar give 20
        // + 72 + 84 = 176px from the top.
        int y = 20 + DisplayUtils.getStatusBarHeight(context)
                + DisplayUtils.getActionBarHeight(context) / 2;
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, offset, y);
    }


    /**
     * Every row shares view type 0, so any holder can be recycled for any menu item.
     */
    private static class MenuAdapter extends HeaderFooterAdapter<MenuItem2> {

        private MenuStyle style;

        public MenuAdapter(Context context, List<MenuItem2> data, MenuStyle style) {
            super(context, data);
            this.style = style;
        }

        @Override
        public int getBasicItemType(int position) {
            return 0;
        }

        @Override
        public int getBasicItemCount() {
            return mData.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.tool_menu_drop_item, null);
            MenuViewHolder holder = new MenuViewHolder(view);
            // Text color is applied once when the holder is created, since the style is fixed for
            // the adapter's lifetime.
            holder.titleView.setTextColor(style.getTextColor());
            return holder;
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
            MenuViewHolder vh = (MenuViewHolder) holder;
            MenuItem2 item = getItem(position);
            vh.titleView.setText(item.title);

            // 显示未读数
            int count = item.unreadCount;
            // Example: 150 shows "99+", 7 shows "7", and 0 or a negative count hides the badge.
            if (count > 99) {
                vh.countView.setVisibility(View.VISIBLE);
                vh.countView.setText("99+");
            } else if (count > 0 && count < 100) {
                vh.countView.setVisibility(View.VISIBLE);
                vh.countView.setText("" + count);
            } else {
                // Hiding explicitly matters because a recycled holder may still show a previous
                // row's badge.
                vh.countView.setVisibility(View.GONE);
            }

            // 0 means no icon; the else branch clears the drawable and its padding so a recycled
            // row does not keep an old icon.
            if (item.iconRes != 0) {
                vh.titleView.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
                vh.titleView.setCompoundDrawablePadding(DisplayUtils.dip2px(mContext, 5));
            } else {
                vh.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                vh.titleView.setCompoundDrawablePadding(0);
            }
        }
    }

    private static class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView countView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            countView = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

    /**
     * Supplies the background drawable, divider drawable and row text color for one look of the
     * menu.
     */
    public interface MenuStyle {
        int getBackgroundRes();

        int getTextColor();

        int getDividerRes();
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, MenuItem2 item);
    }
}
