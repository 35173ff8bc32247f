/*
 * Holds the five text views of one question row, looked up by id once when the holder is made so
 * each later bind can fill them without searching the row layout again.
 */
package com.obterel.yuerbao.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.forum.R;

public class QuestionItemViewHolder extends RecyclerView.ViewHolder {
    public TextView userInfoView;
    public TextView titleView;
    public TextView contentView;
    public TextView commentCountView;
    public TextView sourceView;

    /**
     * Each cast assumes the id exists in the inflated row and is a TextView; an id missing from
     * the layout leaves its field null.
     */
    public QuestionItemViewHolder(View v) {
        super(v);

        userInfoView = (TextView)v.findViewById(R.id.tv_user_info);
        titleView = (TextView)v.findViewById(R.id.tv_title);
        contentView = (TextView)v.findViewById(R.id.tv_content);
        commentCountView = (TextView)v.findViewById(R.id.tv_comment_count);
        sourceView = (TextView)v.findViewById(R.id.tv_comoe_from);
    }
}
