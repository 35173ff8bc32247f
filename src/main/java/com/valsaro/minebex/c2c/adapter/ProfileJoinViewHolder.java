/*
 * Holds the views of a profile timeline card that shows a title and one rounded image, plus the
 * date header views shared with the other timeline holders. It only looks up views by id, so its
 * caller fills them and chooses whether the header text or the empty placeholder is visible.
 */
package com.valsaro.minebex.c2c.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.views.SelectableRoundedImageView;

public class ProfileJoinViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    SelectableRoundedImageView image;

    RelativeLayout textContainer;
    RelativeLayout emptyContainer;
    TextView todayDesc;
    TextView bigTimeDesc;
    TextView smallTimeDesc;

    public ProfileJoinViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        image = (SelectableRoundedImageView) itemView.findViewById(R.id.iv_join_img);

        // These ids match the header views in the other timeline holders, so the same date logic
        // can drive every card type.
        textContainer = itemView.findViewById(R.id.rl_time_line_text_container);
        emptyContainer = itemView.findViewById(R.id.rl_time_line_empty_container);
        todayDesc = itemView.findViewById(R.id.tv_today_desc);
        bigTimeDesc = itemView.findViewById(R.id.tv_big_time_desc);
        smallTimeDesc = itemView.findViewById(R.id.tv_small_time_desc);


    }
}
