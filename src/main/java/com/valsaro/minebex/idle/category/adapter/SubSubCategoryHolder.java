/*
 * Holds the text view and the two text colors that the adapter uses to show whether a third-level
 * row is selected; create inflates the third-level row layout, and the context is kept private,
 * unlike in the other two holders.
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

public class SubSubCategoryHolder extends RecyclerView.ViewHolder {

    TextView textView;
    int normalColor;
    int selectedColor;
    private Context context;
    private SubSubCategoryHolder(View itemView, Context context) {
        super(itemView);
        textView = itemView.findViewById(R.id.tv_text);
        // Resolved once here so binding only swaps colors.
        selectedColor = ContextCompat.getColor(context, R.color.color_ff6a4c);
        normalColor = ContextCompat.getColor(context, R.color.text_main_33);
        this.context = context;
    }

    public static SubSubCategoryHolder create(ViewGroup parent, Context context) {
        return new SubSubCategoryHolder(LayoutInflater.from(context).inflate(R.layout.idle_sub_sub_category_item, parent, false), context);
    }
}
