/*
 * Bottom-sheet list picker built entirely in code. show() creates a RecyclerView and fills it
 * through ItemListAdapter, with one text row per DialogItem plus a trailing cancel row. It then
 * attaches the list to a full-width dialog anchored at the bottom of the screen. Tapping any row
 * dismisses the dialog, but only rows that map to a real item reach OnItemSelectListener, so the
 * cancel row just closes it. The Dialog is created once in the constructor, while its views are
 * rebuilt on each show().
 */
package com.valsaro.minebex.forum.common.dialog;

import com.valsaro.minebex.utils.DisplayUtils;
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

import com.minebex.android.bridge.adapter.BridgeBaseRecyclerViewAdapter;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.view.ListDividerDecoration;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;

import java.util.List;

public class ItemListDialog {

    /**
     * label is the text shown in the row; value is carried unchanged to the listener inside the
     * selected item.
     */
    public static class DialogItem {
        public String label;
        public String value;
    }

    private List<DialogItem> items;
    private Dialog dialog;
    private OnItemSelectListener listener;

    public ItemListDialog(Context context, List<DialogItem> items, OnItemSelectListener l) {
        this.dialog = new Dialog(context, R.style.dialog_dim);
        this.items = items;
        this.listener = l;
    }

    public void show() {
        RecyclerView recyclerView = new RecyclerView(dialog.getContext());
        // 15dp of padding on the sides and bottom, none on top.
        int margin = DisplayUtils.dip2px(dialog.getContext(), 15);
        recyclerView.setPadding(margin, 0, margin, margin);
        recyclerView.setBackgroundColor(Color.WHITE);
        LinearLayoutManager manager = new LinearLayoutManager(dialog.getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        ListDividerDecoration decoration = new ListDividerDecoration(10);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(manager);
        final ItemListAdapter adapter = new ItemListAdapter(dialog.getContext(), items);
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // With 3 items the adapter has 4 rows. Tapping position 3, the cancel row, fails
                // position < items.size(), so only the dismiss runs.
                if (listener != null && position < items.size()) {
                    listener.onSelect((DialogItem) adapter.getItem(position), position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The content width is set to the full screen width so the sheet spans edge to edge.
        dialog.setContentView(recyclerView, new LinearLayout.LayoutParams(BridgeCommonUtils.getScreenWidth(dialog.getContext()), LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        if (Build.VERSION.SDK_INT >= 11) {
            window.setWindowAnimations(R.style.WindowDialogAnimation); //添加动画
        }
        dialog.show();
    }


    public interface OnItemSelectListener {
        void onSelect(DialogItem item, int pos);
    }

    private static class ItemListAdapter extends BridgeBaseRecyclerViewAdapter<DialogItem> {

        public ItemListAdapter(Context context, List<DialogItem> data) {
            super(context, data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(mContext);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext, 40));
            tv.setLayoutParams(lp);
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER);
            return new ItemViewHolder(tv);
        }

        @Override
        public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            // The position equal to the data size is the extra row added by getBasicItemCount and
            // is drawn as the red cancel button; all earlier positions show their item's label.
            if (position == mData.size()) {
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundResource(R.drawable.forum_corner_bg_red);
                tv.setText("取消");
            } else {
                tv.setTextColor(mContext.getResources().getColor(R.color.text_main_33));
                tv.setBackgroundResource(R.drawable.forum_setting_dialog_bg);
                tv.setText(getItem(position).label);
            }
        }

        @Override public int getBasicItemCount() {
            return mData.size() + 1; // 多一个取消
        }

        /**
         * All rows share view type 0, so item holders and the cancel holder are recycled into each
         * other. That is why every bind resets both text color and background.
         */
        @Override public int getBasicItemType(int position) {
            return 0;
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
