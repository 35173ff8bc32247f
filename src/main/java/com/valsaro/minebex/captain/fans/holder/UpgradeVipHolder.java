/*
 * Inflates the upgrade-VIP section into a parent and binds its background layout and text. context
 * and mUpgradeVipBg are public so UpgradeVipHolder$1 can open the target and UpgradeVipHolder$2
 * can set the loaded background.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.captain.R;

public class UpgradeVipHolder {

    public Context context;

    @BindView(R.id.upgrade_vip_bg)
    public RelativeLayout mUpgradeVipBg;

    @BindView(R.id.upgrade_vip_text)
    public TextView mUpgradeVipText;

    public UpgradeVipHolder(Context context, ViewGroup parent) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.captain_my_fans_upgrade_vip, parent, true);
        ButterKnife.bind(this, view);
    }

}
