/*
 * Holds the views of a live-type profile timeline card: a title, a status icon, body text and one
 * rounded image. It also holds the date header views used by the other timeline holders. It only
 * looks up views by id and has no binding of its own, so its caller sets the content and chooses
 * which header container is shown.
 */
package com.valsaro.minebex.c2c.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.views.SelectableRoundedImageView;

public class ProfileLiveViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    ImageView statusIcon;
    TextView content;
    SelectableRoundedImageView image;

    RelativeLayout textContainer;
    RelativeLayout emptyContainer;
    TextView todayDesc;
    TextView bigTimeDesc;
    TextView smallTimeDesc;

    public ProfileLiveViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        content = (TextView) itemView.findViewById(R.id.tv_live_content);
        image = (SelectableRoundedImageView) itemView.findViewById(R.id.iv_live_img);
        statusIcon = (ImageView) itemView.findViewById(R.id.iv_live_status);

        // These five header views use the same ids as in the other timeline holders, so one
        // routine can show the date or the empty placeholder for any card type.
        textContainer = itemView.findViewById(R.id.rl_time_line_text_container);
        emptyContainer = itemView.findViewById(R.id.rl_time_line_empty_container);
        todayDesc = itemView.findViewById(R.id.tv_today_desc);
        bigTimeDesc = itemView.findViewById(R.id.tv_big_time_desc);
        smallTimeDesc = itemView.findViewById(R.id.tv_small_time_desc);
    }
}
