/*
 * Builds a vertical layout holding one wrapping flexbox row of text buttons, one button per SKU
 * value passed in earlier through setItems. createSkuButtons first removes any existing children,
 * so calling it again rebuilds the row from the current list. It returns the new buttons so the
 * caller can attach click handling, and each button carries its SKU.Value as its tag.
 */
package com.valsaro.minebex.aftersale.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.List;

public class SKUBtnsLayoutV2 extends LinearLayout {

    /**
     * Widest a button may be: screen width minus 12dp on each side. It is recomputed on every
     * createSkuButtons call.
     */
    private int mItemMaxWidth;

    public SKUBtnsLayoutV2(Context context) {
        super(context);
    }

    public SKUBtnsLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SKUBtnsLayoutV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private List<SKU.Value> items;

    /**
     * Must be called before createSkuButtons, which calls items.size() and so throws
     * NullPointerException on a null list.
     */
    public void setItems(List<SKU.Value> items) {
        this.items = items;
    }

    public final ArrayList<View> createSkuButtons() {
        ArrayList<View> buttons = new ArrayList<>();
        this.setOrientation(LinearLayout.VERTICAL);
        removeAllViews();

        FlexboxLayout flexboxLayout = new FlexboxLayout(getContext());
        mItemMaxWidth = (int) (((float) (AppUtils3.getScreenWidth(getContext())) *1.0f - AppUtils3.dpToPx(getContext(), 12.0F) * 2));
        flexboxLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // wrap
        flexboxLayout.setFlexWrap(1);

        for (int i = 0; i < items.size(); i++) {
            TextView button = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.trade_sku_btn, flexboxLayout, false);
            button.setText(items.get(i).mValueName);
            button.setTag(items.get(i));
            // Width is the measured label plus 32dp of padding, rounded by adding 0.5 and
            // truncating. For example, 100px of text plus 64px of padding gives 164.5, which
            // becomes 164.
            int itemWidth = (int)(button.getPaint().measureText(items.get(i).mValueName) + AppUtils3.dpToPx(getContext(), 32.0F) + 0.5F);
            // Caps the width at mItemMaxWidth, so a long name cannot exceed the usable screen
            // width.
            button.getLayoutParams().width = mItemMaxWidth < itemWidth ? mItemMaxWidth : itemWidth;

            flexboxLayout.addView(button);
            buttons.add(button);
        }
        addView(flexboxLayout);
        return buttons;
    }

}
