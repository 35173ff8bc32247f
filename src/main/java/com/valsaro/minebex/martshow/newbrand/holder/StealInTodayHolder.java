/*
 * Holds the title, icon, top view and divider of the steal-in-today row as public fields for the
 * binding code to fill. It sets no data or listeners itself.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

public class StealInTodayHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public ImageView icon;
    /**
     * Hides ViewHolder's own itemView field but is assigned the same view in the constructor.
     */
    public View itemView;
    public View topView;
    public View divide;

    public StealInTodayHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        titleText = (TextView) itemView.findViewById(R.id.tv_steal_in_today_title);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        topView = itemView.findViewById(R.id.top_view);
        divide = itemView.findViewById(R.id.divide);
    }

}
