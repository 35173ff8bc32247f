/*
 * Holds the views of one activity card, looked up once when the holder is created so binding code
 * can fill them without repeated lookups. The public context is kept for listeners such as
 * BuyActivityClickListener, which route with it.
 */
package com.valsaro.minebex.discovery.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.view.HorizontalAvatarsView;
import com.valsaro.minebex.discovery.R;

public class BuyActivityHolder extends RecyclerView.ViewHolder {

    public Context context;

    public FrameLayout containerView;
    /**
     * Package-private so BuyActivityImageListener, in the same package, can set a loaded bitmap as
     * this view's background.
     */
    FrameLayout backgroundView;

    public ImageView activityIcon;
    public TextView activityName;
    public HorizontalAvatarsView avatarsView;
    public TextView peopleJoinInView;

    public BuyActivityHolder(Context context, View view) {
        super(view);
        this.context = context;
        containerView = (FrameLayout) view.findViewById(R.id.container);
        backgroundView = (FrameLayout) view.findViewById(R.id.background);

        activityIcon = (ImageView) view.findViewById(R.id.activity_icon);
        activityName = (TextView) view.findViewById(R.id.activity_name);
        avatarsView = view.findViewById(R.id.avatars_view);
        peopleJoinInView = (TextView) view.findViewById(R.id.people_join_in);
    }
}
