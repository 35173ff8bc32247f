/*
 * Supplies tab views and tab colouring for the PagerSlidingPictureTabStrip base class. a builds
 * one tab from an icon URL and a title and adds it to c, and b recolours the children of c. Both
 * methods read and call inherited members.
 */
package com.valsaro.minebex.life.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.TabImage;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;

public class PagerSlidingTabStrip extends PagerSlidingPictureTabStrip {
    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void a(final int position, TabImage tabImage, String title) {
        // Inflated with this as the parent but attachToRoot false, so the layout parameters come
        // from this view while the tab itself is added to c below.
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.life_top_item_category, this, false);
        TextView titleTV = (TextView) tabView.findViewById(R.id.tvTitle);
        titleTV.setText(title);
        ImageView imgView = (ImageView) tabView.findViewById(R.id.ivIcon);
        ImageLoader.with(getContext()).load(tabImage.mImgUrl).into(imgView);
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {Logger.info("View onClick eventinject:" + v);
                // The clicked flag is set before setCurrentItem is called with smooth scrolling
                // and the tab's captured position.
                setIsClicked(true);
                d.setCurrentItem(position, true);
            }
        });
        c.addView(tabView);
        c.requestLayout();
        c.invalidate();
    }

    @Override
    public void b() {
        // For i from 0 up to but not including e, child i gets the fixed colour when i equals h
        // and the transparent colour otherwise.
        for (int i = 0; i < e; i++) {
            View v = c.getChildAt(i);
            if (h == i) {
                v.setBackgroundColor(Color.parseColor("#FF669F"));//设置当前tab的颜色
            } else {
                v.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
    }

}
