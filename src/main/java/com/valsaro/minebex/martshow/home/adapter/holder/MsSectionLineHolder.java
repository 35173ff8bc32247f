/*
 * Holds a section divider cell whose only bound view is a title text. The create method inflates
 * the layout without attaching it to the parent, and the private constructor caches the title view
 * for binding code to fill.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.views.AdvancedTextView;

public class MsSectionLineHolder extends RecyclerView.ViewHolder {
    private Context context;
    public AdvancedTextView title;

    public static MsSectionLineHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.ms_home_category_cell_section_line, parent, false);
        return new MsSectionLineHolder(itemView, context);
    }

    private MsSectionLineHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;

        this.title = itemView.findViewById(R.id.title_text);
    }
}
