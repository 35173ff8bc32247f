/*
 * ViewHolder for a one-line moment row. create inflates the layout, and the holder exposes the
 * TextView and a package-private Context, which the click listener MomentHolder$1 reads to open
 * the target.
 */
package com.valsaro.minebex.store.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.store.R;

public class MomentHolder extends RecyclerView.ViewHolder {

    public TextView textView;
    /**
     * Package-private so that listeners in the same package can use it.
     */
    Context context;

    private MomentHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        textView = itemView.findViewById(R.id.store_home_item_moment_tv);
    }

    public static MomentHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.store_home_item_moment_layout, parent, false);
        return new MomentHolder(view, context);
    }
}
