/*
 * Bottom-anchored action sheet. The constructor creates the dialog and keeps the items and
 * listener; show then builds a vertical list with one row per item plus a red cancel row and
 * displays it at the bottom of the screen. Tapping any row dismisses the dialog first, and only
 * item rows are reported to the listener with their position.
 */
package com.valsaro.minebex.forum.sheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.view.ListDividerDecoration;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.List;

/**
 * 底部弹出actionsheet对话框
 */
public class ActionSheetDialog {
    private Dialog dialog;
    private List<SheetItem> items;
    private OnSheetItemClickListener listener;

    /**
     * The dialog takes the dialog_dim theme; no content is built until show.
     */
    public ActionSheetDialog(Context context, List<SheetItem> items, OnSheetItemClickListener listener) {
        this.dialog = new Dialog(context, R.style.dialog_dim);
        this.items = items;
        this.listener = listener;
    }

    /**
     * 显示actionsheet对话框
     */
    public void show() {
        // Content is rebuilt on every call, so the list contents at the time of show decide the
        // rows.
        RecyclerView recyclerView = new RecyclerView(dialog.getContext());
        int padding = DisplayUtils.dip2px(MineBexApplication.getInstance(), 15f);
        // 15dp padding on the left, right and bottom only, so the first row touches the top edge.
        recyclerView.setPadding(padding, 0, padding, padding);
        recyclerView.setBackgroundColor(Color.WHITE);
        LinearLayoutManager manager = new LinearLayoutManager(dialog.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new ListDividerDecoration(10f));
        recyclerView.setLayoutManager(manager);
        final SheetAdapter adapter = new SheetAdapter(dialog.getContext(), items);
        adapter.setOnItemClickListener(new BaseHeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Dismisses before the callback, so a listener that opens another dialog does so
                // after this one starts closing.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    // Position items.size() is the cancel row, which only dismisses.
                    if (i < items.size()) {
                        listener.onSheetItemClick((SheetItem) adapter.getItem(i), i);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Requests the full screen width for the content, so the sheet spans edge to edge.
        dialog.setContentView(recyclerView, new LinearLayout.LayoutParams(
                DisplayUtils.getScreenWidth(dialog.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Window animations are applied only on API 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            window.setWindowAnimations(R.style.WindowDialogAnimation);
        }
        dialog.show();
    }

    private static class SheetAdapter extends BaseHeaderFooterAdapter<SheetItem> {

        public SheetAdapter(Context context, List<SheetItem> data) {
            super(context, data);
        }

        // 最后一项为取消按钮
        @Override
        public int getDataCount() {
            // One extra row for cancel; with 3 items the list has 4 rows and position 3 is cancel.
            return data.size() + 1;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            TextView item = new TextView(context);
            // Every row, cancel included, is 40dp high with centered 14sp text.
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 40f)));
            item.setTextSize(14f);
            item.setGravity(Gravity.CENTER);
            return new ItemHolder(item);
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            // Both branches set color, background and text, because a holder can be recycled
            // between the cancel row and item rows.
            if (position == data.size()) {
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundResource(R.drawable.corner_bg_red);
                tv.setText("取消");
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.text_main_33));
                tv.setBackgroundResource(R.drawable.forum_setting_dialog_bg);
                tv.setText(getItemAt(position).text);
            }
        }

        @Override
        public int getDataItemViewType(int position) {
            return 0;
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row data; text is the label shown in the sheet.
     */
    public static class SheetItem {
        public String text;
        public String textColor;
    }

    public interface OnSheetItemClickListener {
        void onSheetItemClick(SheetItem item, int position);
    }
}
