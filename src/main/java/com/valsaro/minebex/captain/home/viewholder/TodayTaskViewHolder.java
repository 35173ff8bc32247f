/*
 * Holds the views of one today-task row: an icon, title, reward text, action button, an extra text
 * view and bundle_line. Each is looked up once by id and exposed as a public field. The holder
 * sets no content or listeners itself, so text, images and taps are all assigned through these
 * fields by the code that uses it.
 */
package com.valsaro.minebex.captain.home.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.captain.R;

public class TodayTaskViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView;
    public TextView titleView;
    public TextView rewardView;
    public Button actionButton;
    public TextView textView;
    public View bundleLine;

    public TodayTaskViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.task_icon);
        titleView = itemView.findViewById(R.id.tv_title);
        rewardView = itemView.findViewById(R.id.tv_reward);
        actionButton = itemView.findViewById(R.id.btn_action);
        textView = itemView.findViewById(R.id.tv_text);
        bundleLine = itemView.findViewById(R.id.bundle_line);
    }
}
