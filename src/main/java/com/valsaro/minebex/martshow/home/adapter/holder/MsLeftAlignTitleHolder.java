/*
 * Row with a title and a subtitle. create inflates the left-aligned title layout, and the private
 * constructor looks up both AdvancedTextViews by id, leaving their text to the code that binds the
 * row.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.views.AdvancedTextView;

public class MsLeftAlignTitleHolder extends RecyclerView.ViewHolder {

    /**
     * Public so binding code sets the text directly.
     */
    public AdvancedTextView title;
    public AdvancedTextView subTitle;

    private MsLeftAlignTitleHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_title);
        subTitle = itemView.findViewById(R.id.tv_sub_title);
    }

    public static MsLeftAlignTitleHolder create(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.ms_home_category_cell_left_align_title, viewGroup, false);
        return new MsLeftAlignTitleHolder(view);
    }
}
