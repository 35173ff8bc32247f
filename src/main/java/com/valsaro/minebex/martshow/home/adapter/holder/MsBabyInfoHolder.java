/*
 * Holds the views of one baby-info cell so binding code can fill them directly. The private
 * constructor looks each view up by id once and keeps the context, and create is the only way to
 * build one. Fields are public; BabyInfoClickListener reads the context from here when it opens
 * its ad.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.views.AdvancedTextView;
import com.makeramen.RoundedImageView;

public class MsBabyInfoHolder extends RecyclerView.ViewHolder {
    public Context context;
    public RoundedImageView avatarView;
    public RelativeLayout contentContainer;
    public TextView nickNameView;
    public AdvancedTextView statusView;
    public TextView descView;
    public LinearLayout actionContainer;
    public TextView actionView;
    public TextView recommendTipView;

    private MsBabyInfoHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;
        avatarView = itemView.findViewById(R.id.avatar);
        contentContainer = itemView.findViewById(R.id.content_container);
        nickNameView = itemView.findViewById(R.id.nick_name);
        statusView = itemView.findViewById(R.id.status);
        descView = itemView.findViewById(R.id.desc);
        actionContainer = itemView.findViewById(R.id.action_container);
        actionView = itemView.findViewById(R.id.action);
        recommendTipView = itemView.findViewById(R.id.recommend_tip);
    }

    public static MsBabyInfoHolder create(Context context, ViewGroup parent) {
        // The view is inflated against the parent but not attached, so RecyclerView can attach it
        // later while it keeps the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.ms_home_category_baby_info_holder, parent, false);
        return new MsBabyInfoHolder(view, context);
    }
}
