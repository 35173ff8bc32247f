/*
 * Inflates the renewal section into a parent and binds its description text, icon, containers and
 * renewal button. context is public because MyFansRenewalHolder$1 reads it when a tap opens the
 * description target.
 */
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

public class MyFansRenewalHolder {

    @BindView(R.id.desc)
    public TextView mDesc;

    @BindView(R.id.desc_icon)
    public ImageView mDescIcon;

    @BindView(R.id.desc_container)
    public RelativeLayout mDescContainer;

    @BindView(R.id.renewal_btn)
    public SimpleButton mRenewalBtn;

    @BindView(R.id.renewal_container)
    public RelativeLayout mRenewalContainer;


    public Context context;

    public MyFansRenewalHolder(Context context, ViewGroup parent) {
        this.context = context;
        // With attachToRoot true, inflate returns parent, so the bindings below search the whole
        // parent.
        View view = LayoutInflater.from(context).inflate(R.layout.captain_home_renewal, parent, true);
        ButterKnife.bind(this, view);
    }


}
