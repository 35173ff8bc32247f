/*
 * Holds the text view, context and two text colors of one second-level row; the adapter reads them
 * on bind to paint selection, and create inflates the second-level row layout, using parent only
 * for layout params.
 */
package com.valsaro.minebex.idle.category.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.idle.R;

public class SubCategoryHolder extends RecyclerView.ViewHolder {

    TextView textView;
    int normalColor;
    int selectedColor;
    Context context;
    private SubCategoryHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        textView = itemView.findViewById(R.id.tv_text);
        // Colors are resolved once per holder, not on each bind.
        selectedColor = ContextCompat.getColor(context, R.color.color_ff6a4c);
        normalColor = ContextCompat.getColor(context, R.color.text_main_33);
    }

    public static SubCategoryHolder create(ViewGroup parent, Context context) {
        return new SubCategoryHolder(LayoutInflater.from(context).inflate(R.layout.idle_sub_category_item, parent, false), context);
    }
}
