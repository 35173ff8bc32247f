/*
 * Holds the views of an idle-item card on a profile timeline: title, image, item title, status,
 * price, comment and like text. It also holds the date header views shared with the other timeline
 * holders. It only looks up views and has no bind method, so its caller fills them and chooses
 * between the text and empty containers.
 */
package com.valsaro.minebex.c2c.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.views.PriceTextView;
import com.valsaro.minebex.views.SquareRoundedImageView;

public class ProfileIdleViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    SquareRoundedImageView image;
    TextView itemTitle;
    TextView status;
    PriceTextView price;
    TextView comment;
    TextView like;

    /**
     * These five views use the same ids as the other timeline holders, so the date header can be
     * handled the same way for every card type.
     */
    RelativeLayout textContainer;
    RelativeLayout emptyContainer;
    TextView todayDesc;
    TextView bigTimeDesc;
    TextView smallTimeDesc;

    public ProfileIdleViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        image = (SquareRoundedImageView) itemView.findViewById(R.id.iv_idle_img);
        itemTitle = (TextView) itemView.findViewById(R.id.tv_idle_title);
        status = (TextView) itemView.findViewById(R.id.tv_status);
        price = (PriceTextView) itemView.findViewById(R.id.tv_idle_price);
        comment = (TextView) itemView.findViewById(R.id.tv_comment);
        like = (TextView) itemView.findViewById(R.id.tv_like);

        textContainer = itemView.findViewById(R.id.rl_time_line_text_container);
        emptyContainer = itemView.findViewById(R.id.rl_time_line_empty_container);
        todayDesc = itemView.findViewById(R.id.tv_today_desc);
        bigTimeDesc = itemView.findViewById(R.id.tv_big_time_desc);
        smallTimeDesc = itemView.findViewById(R.id.tv_small_time_desc);
    }
}
