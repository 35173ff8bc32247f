/*
 * Shows an icon, a title and a description as one header view. Both shorter constructors chain
 * down to the three-argument one, which inflates the title layout into this LinearLayout and looks
 * up the three child views once. mScale holds the screen width as a ratio of a 750-unit design
 * width.
 */
package com.valsaro.minebex.tuan.tuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.android.util.ScreenUtils;

/**
 * limit页 商家头部，标题 + 描述
 */
public class LimitMartGroupHeadTitle extends LinearLayout {
    private Context mContext;
    private View mRootView;
    private TextView mTitleView, mDescView;
    private ImageView mIconView;

    /**
     * Field initializers run before the constructor body; the float cast avoids integer division,
     * so a 1080-pixel-wide screen gives 1.44, where int division would give 1.
     */
    private final float mScale = (float) ScreenUtils.getScreenWidth() / 750;

    public LimitMartGroupHeadTitle(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LimitMartGroupHeadTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LimitMartGroupHeadTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        // With a non-null root, inflate attaches the layout's children to this view and returns
        // this, so mRootView is the view itself.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.tuan_martgroup_header_title, this);

        mIconView = (ImageView) mRootView.findViewById(R.id.img_title_icon);
        mTitleView = (TextView) mRootView.findViewById(R.id.txt_title);
        mDescView = (TextView) mRootView.findViewById(R.id.txt_desc);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
