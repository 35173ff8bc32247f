/*
 * A horizontal row of small tag icons. setContent clears the row, keeps the item's pin names that
 * appear in the supported list while preserving their order, and passes them to setPins. setPins
 * maps each recognised name to a drawable and adds one ImageView per match. getList returns a
 * ready-made set of names that a caller can pass as the supported list.
 */
package com.valsaro.minebex.c2c.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.util.C2cUtil;

import java.util.ArrayList;
import java.util.List;

public class C2CPinsView extends LinearLayout {
    public C2CPinsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public C2CPinsView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public C2CPinsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Rebuilds the row from the item's pins, keeping those the caller supports, in their order.
     * The promotion tag has no icon of its own here.
     */
    public void setContent(String promotionTag, List<String> pins, List<String> supported) {
        // The row is cleared first so repeated calls do not pile up icons; setPins's first-child
        // check depends on starting empty.
        removeAllViews();
        List<String> shown = new ArrayList<>();
        if (pins != null) {
            for (String pin : pins) {
                // A null supported list keeps every pin, and null pins yields an empty row. A
                // duplicate name appears twice and produces two icons.
                if (supported == null || supported.contains(pin)) {
                    shown.add(pin);
                }
            }
        }
        setPins(shown);
    }

    private void setPins(List<String> pins) {
        for (String tag : pins) {
            // A name with no drawable mapping stays 0 and is skipped. For example, "discount" from
            // getList passes the filter but adds no icon.
            int resId = 0;
            if (TextUtils.equals("new", tag)) {
                resId = R.drawable.c2c_ic_tag_new;
            } else if (TextUtils.equals("martshow", tag)) {
                resId = R.drawable.c2c_ic_tag_tm;
            } else if (TextUtils.equals("talent", tag)) {
                resId = R.drawable.c2c_ic_tag_hr;
            } else if (TextUtils.equals("presell", tag)) {
                resId = R.drawable.c2c_ic_tag_ys;
            }
            if (resId != 0) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every icon after the first gets a -1 dp left margin, so neighbouring icons
                // overlap by one dp.
                if(getChildCount() != 0){
                    lParam.setMargins(C2cUtil.dpToPx(getContext(), -1.0F), 0, 0, 0);
                }
                imageView.setLayoutParams(lParam);
                imageView.setImageResource(resId);
                addView(imageView);
            }
        }
    }

    /**
     * Each call builds a new mutable list, so a caller may change it without affecting other
     * callers.
     */
    public static List<String> getList() {
        List<String> list = new ArrayList<>();
        list.add("new");
        list.add("discount");
        list.add("martshow");
        list.add("talent");
        list.add("presell");

        return list;
    }
}
