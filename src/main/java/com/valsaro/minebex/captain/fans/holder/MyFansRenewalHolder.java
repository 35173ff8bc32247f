package com.valsaro.minebex.captain.fans.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.views.SimpleButton;

/**
 * Holds the renewal block views. The context is public, and MyFansRenewalHolder$1 reads it to open
 * the link.
 */
public class MyFansRenewalHolder {

    @BindView
    public TextView mDesc;

    @BindView
    public ImageView mDescIcon;

    @BindView
    public RelativeLayout mDescContainer;

    @BindView
    public SimpleButton mRenewalBtn;

    @BindView
    public RelativeLayout mRenewalContainer;


    public Context context;

    public MyFansRenewalHolder(Context context, ViewGroup parent) {
        this.context = context;
        // Inflated into parent with attachToRoot true, then the fields are bound against parent.
        View view = LayoutInflater.from(context).inflate(R.layout.captain_home_renewal, parent, true);
        ButterKnife.bind(this, view);
    }


}
