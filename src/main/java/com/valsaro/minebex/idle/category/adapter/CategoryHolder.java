/*
 * Holds the views of one top-level category row, plus the context and the two text colors that the
 * adapter's bind step reads to draw the selected or normal state; create inflates the row layout
 * and is the only way to build one.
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

public class CategoryHolder extends RecyclerView.ViewHolder {

    int normalColor;
    int selectedColor;
    View selectIndicator;
    TextView textView;
    Context context;
    private CategoryHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        // Shown or hidden by the adapter on bind according to isSelect.
        selectIndicator = itemView.findViewById(R.id.view_is_select);
        textView = itemView.findViewById(R.id.tv_text);
        selectedColor = ContextCompat.getColor(context, R.color.color_ff6a4c);
        normalColor = ContextCompat.getColor(context, R.color.text_main_33);

    }

    public static CategoryHolder create(ViewGroup parent, Context context) {
        return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.idle_category_item, parent, false), context);
    }
}
