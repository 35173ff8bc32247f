/*
 * Presents a single-choice list of operation reasons with checkbox images. selectedId holds the
 * chosen reason's id and each bind compares against it, so a tap followed by notifyDataSetChanged
 * redraws every box. A reason whose isCustom() is true shows customText instead of its own text,
 * and choosing id 255 opens an input dialog whose result is stored in customText. Both fields are
 * public so the host can read the final choice.
 */
package com.valsaro.minebex.forum.post.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.model.OperationReason;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * 原因选择adapter
 */
public class ReasonAdapter extends BaseRecyclerViewAdapter<OperationReason> {

    /**
     * Starts at -1, which matches no row unless some reason has that id.
     */
    public int selectedId = -1;

    public String customText;//自定义原因

    public ReasonAdapter(Activity context, List<OperationReason> list) {
        super(context, list);
    }

    @Override
    public final int getItemViewType2(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        return new ReasonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_layout_item_negative_reason, parent, false));
    }

    @Override
    public final void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        final OperationReason reason = mList.get(position);
        ReasonViewHolder holder2 = (ReasonViewHolder) holder;
        holder2.checkBox.setImageResource(reason.id == selectedId ? R.drawable.img_shequ_check_box_selected : R.drawable.img_shequ_check_box);//设置checkBox选择状态
        if (reason.isCustom()) {//处理自定义原因
            // Custom rows show the text the user typed, which is null until something is entered.
            holder2.textView.setText(customText);
        } else {
            holder2.textView.setText(reason.text);
        }

        holder2.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//单选
                // Tapping the row that is already selected leaves both selectedId and customText
                // unchanged.
                if (selectedId != reason.id) {
                    selectedId = reason.id;
                    customText = null;//只要切换了选择item，就不显示之前编辑过的自定义内容
                }
                // Only id 255 prompts for input, and the dialog opens prefilled with the current
                // customText.
                if (selectedId == 255) {//弹出输入框填写原因
                    // No dialog is shown when the context is not an Activity or is finishing.
                    if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                        new MaterialDialog.Builder(mContext)
                                .content("请输入内容")
                                .inputRange(4, 100)
                                .positiveText("确认")
                                .input(null, customText, false, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence charSequence) {
                                        customText = charSequence.toString();
                                        // Rebinds again once text arrives, because the refresh at
                                        // the end of onClick ran before the user typed.
                                        notifyDataSetChanged();
                                    }
                                })
                                .show();
                    }
                }
                // Runs straight after the tap, not after the dialog closes, so the new checkbox
                // state shows at once.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public final int getItemCount2() {
        return mList.size();
    }

    final class ReasonViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView checkBox;//选择CheckBox

        /**
         * Holder for one reason row: the label text and the image used as its checkbox.
         */
        public ReasonViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_reason);
            checkBox = (ImageView) itemView.findViewById(R.id.cb_check);
        }

    }
}
