/*
 * Caches the views of the moment row layout so ProfileMomentRecyclerAdapter can fill them on each
 * bind without repeated lookups. The constructor resolves every field once from itemView, and the
 * fields are package-private so the adapter in this package reads them directly.
 */
package com.valsaro.minebex.c2c.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.views.NoScrollRecyclerView;
import com.valsaro.minebex.c2c.widget.CanPenetrateTextView;

public class ProfileMomentViewHolder extends RecyclerView.ViewHolder {
    TextView tvTitle;
    CanPenetrateTextView tvContent;
    NoScrollRecyclerView rvImgs;
    TextView tvComment;
    /**
     * The adapter shows exactly one of these two containers: the text one when the date changes
     * from the previous row, the empty one otherwise.
     */
    RelativeLayout rlTimeLineTextContainer;
    RelativeLayout rlTimeLineEmptyContainer;
    TextView tvTodayDesc;
    TextView tvBigTimeDesc;
    TextView tvSmallTimeDesc;

    public ProfileMomentViewHolder(View itemView) {
        super(itemView);
        // Each cast must match the view class declared for that id in the layout, or construction
        // throws ClassCastException.
        tvContent = (CanPenetrateTextView) itemView.findViewById(R.id.tv_content);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        rvImgs = (NoScrollRecyclerView) itemView.findViewById(R.id.rv_imgs);
        tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
        rlTimeLineTextContainer = (RelativeLayout) itemView.findViewById(R.id.rl_time_line_text_container);
        rlTimeLineEmptyContainer = (RelativeLayout) itemView.findViewById(R.id.rl_time_line_empty_container);
        tvTodayDesc = (TextView) itemView.findViewById(R.id.tv_today_desc);
        tvBigTimeDesc = (TextView) itemView.findViewById(R.id.tv_big_time_desc);
        tvSmallTimeDesc = (TextView) itemView.findViewById(R.id.tv_small_time_desc);
    }
}
