/*
 * Looks up the header's icon, title, label, right button and container by id once, so holders can
 * reuse the references; any id not found under rootView leaves its field null.
 */
package com.valsaro.minebex.vip.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.vip.R;

public final class VipTitleViews {

    public ImageView icon;
    public TextView title;
    public TextView label;
    public TextView rightButton;
    public View header;

    public VipTitleViews(final View rootView) {
        icon = rootView.findViewById(R.id.icon);
        title = rootView.findViewById(R.id.title);
        label = rootView.findViewById(R.id.label);
        rightButton = rootView.findViewById(R.id.right_btn);
        header = rootView.findViewById(R.id.header);

    }
}
