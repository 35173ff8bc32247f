/*
 * Holds the title text and icon of a section header row, together with the activity in a public
 * field.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.martshow.R;

public class StealInTodayTilteHolder extends RecyclerView.ViewHolder {
    /**
     * Private reference to the same view held by ViewHolder's own itemView.
     */
    private View itemView;
    public Activity activity;
    public TextView titleText;
    public ImageView icon;

    public StealInTodayTilteHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;

        titleText = (TextView) itemView.findViewById(R.id.tv_steal_in_today_title);
        icon = (ImageView) itemView.findViewById(R.id.icon);
    }
}
