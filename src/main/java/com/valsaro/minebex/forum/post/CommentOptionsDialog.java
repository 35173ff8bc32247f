/*
 * Shows a list of options in a dialog anchored to the bottom of the screen, built entirely in
 * code. show() creates a vertical RecyclerView with spacing between rows. It wraps the options in
 * an OptionAdapter, which adds a trailing cancel row. A tap dismisses the dialog first, then hands
 * the tapped option to the listener. Construct the dialog, then call show(); each call builds a
 * fresh view tree.
 */
package com.valsaro.minebex.forum.post;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.List;

/**
 * Description: 弹出评论选项菜单，底部弹出
 */
public final class CommentOptionsDialog {

    /**
     * The key identifies the action, for example can_mute or can_unmute, which filterMuteOptions
     * checks; the label is the text shown.
     */
    public static final class Option {
        public String key;
        public String label;
    }

    Dialog dialog;
    private List<Option> options;
    OnOptionSelectedListener selectListener;

    public interface OnOptionSelectedListener {
        void onOptionSelected(Option option);
    }

    public CommentOptionsDialog(Context context, List<Option> options, OnOptionSelectedListener selectListener) {
        dialog = new Dialog(context, R.style.AppTheme_NoActionBar_Dialog);
        this.options = options;
        this.selectListener = selectListener;
    }

    public final void show() {
        CommentOptionsDialog self = this;
        RecyclerView recyclerView = new RecyclerView(this.dialog.getContext());
        // 2 is View.OVER_SCROLL_NEVER, and -1 as a color int is opaque white.
        recyclerView.setOverScrollMode(2);
        recyclerView.setBackgroundColor(-1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.dialog.getContext());
        // 1 selects vertical orientation.
        linearLayoutManager.setOrientation(1);
        final int verticalPadding = AppUtils3.dpToPx(12.0f);
        final int horizontalPadding = AppUtils3.dpToPx(24.0f);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                // The first row gets 12dp above and below; later rows get only the bottom gap, so
                // the space between rows stays 12dp instead of doubling.
                if (recyclerView.getChildAdapterPosition(view) == 0) {
                    rect.set(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                } else {
                    rect.set(horizontalPadding, 0, horizontalPadding, verticalPadding);
                }
            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        final OptionAdapter adapter = new OptionAdapter(this.dialog.getContext(), this.options);
        adapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(View view, int position) {
                // Every tap dismisses the dialog, including a tap on the cancel row.
                if (self.dialog != null) {
                    self.dialog.dismiss();
                }
                // The cancel row sits at position mData.size(), so this bound keeps it from
                // reaching the listener. With 3 options, tapping position 3 only closes the
                // dialog.
                if (self.selectListener != null && position < adapter.mData.size()) {
                    self.selectListener.onOptionSelected(adapter.getItem(position));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The content is as wide as the screen, and -2 makes its height wrap its contents.
        this.dialog.setContentView(recyclerView, new LinearLayout.LayoutParams(AppUtils3.getScreenWidth(AppGlobals.getApplication()), -2));
        Window window = this.dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Dialog_Animation_Bottom);
        // A tap outside the list closes the dialog without calling the listener.
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.show();
    }

    static final class OptionAdapter extends BaseRecyclerViewAdapter<Option> {

        public OptionAdapter(Context context, List<Option> options) {
            super(context, options);
        }

        @Override
        public final int getDataItemViewType(int position) {
            // There is a single view type; bindItemViewHolder tells the cancel row apart by its
            // position.
            return 0;
        }

        // 最后一项为“取消”
        @Override
        public final int getDataItemCount() {
            // An empty option list still shows one row: the cancel row.
            return mData.size() + 1;
        }

        @Override
        public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(mContext);
            // -1 gives match-parent width; each row has a fixed 40dp height.
            textView.setLayoutParams(new RecyclerView.LayoutParams(-1, AppUtils3.dpToPx(40.0f)));
            textView.setTextSize(14.0f);
            textView.setGravity(Gravity.CENTER);
            return new OptionViewHolder(textView);
        }

        @Override
        public final void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            // The position equal to the data size is the extra row added by getDataItemCount.
            if (position == mData.size()) {
                view.setTextColor(Color.WHITE);
                view.setBackgroundResource(R.drawable.pop_dialog_cancel_bg);
                view.setText("取消");
                return;
            }
            Option option = mData.get(position);
            view.setTextColor(Color.parseColor("#333333"));
            view.setBackgroundResource(R.drawable.pop_dialog_item_bg);
            view.setText(option.label);
        }

    }

    static final class OptionViewHolder extends RecyclerView.ViewHolder {
        public OptionViewHolder(View itemView) {
            super(itemView);
        }
    }
}
