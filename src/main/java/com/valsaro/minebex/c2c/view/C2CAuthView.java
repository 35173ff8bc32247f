/*
 * A single-line label with a leading icon that shows or hides itself based on an integer kind code
 * passed to setAuthInfo. Both constructors apply the same default style. setAuthInfo applies the
 * icon and colour again each time it shows the label. getAuthMaxWidth reports the width the label
 * wants, or zero when it is hidden, so a caller can reserve room for it next to other content.
 */
package com.valsaro.minebex.c2c.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.utils.AppUtils3;

public class C2CAuthView extends TextView {

    public C2CAuthView(Context context) {
        super(context);
        initStyle(context);
    }

    public C2CAuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context);
    }

    private void initStyle(Context context){
        setTextSize(12);
        // Three dp of horizontal padding is converted to pixels for the current screen density,
        // and the same gap separates the icon from the text.
        setPadding(AppUtils3.dpToPx(context, 3.0F), 0, AppUtils3.dpToPx(context, 3.0F), 0);
        setCompoundDrawablePadding(AppUtils3.dpToPx(context, 3.0F));
        setTextColor(getResources().getColor(R.color.bg_red_ff4965));
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_c2c_small_daren, 0, 0, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine();
    }

    /**
     * Kind 0 hides the label. Kinds 1 and 3 show head, or hide the label when head is null or
     * empty. Kind 2 shows shopName, or a fixed fallback text when it is empty, and never hides.
     * Any other value returns without touching visibility, so the label keeps whatever state the
     * previous call left.
     */
    public final void setAuthInfo(String head, String shopName, int is_daren) {
        if (is_daren != 0) {
            if (is_daren != 1) {
                if (is_daren == 2) {
                    setVisibility(VISIBLE);
                    setText(TextUtils.isEmpty(shopName) ? "品牌店铺" : shopName);
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_c2c_small_daren, 0, 0, 0);
                    setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                    return;
                } else if (is_daren == 3) {
                    if (TextUtils.isEmpty(head)) {
                        setVisibility(GONE);
                        return;
                    }
                    setVisibility(VISIBLE);
                    setText(head);
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_c2c_small_daren, 0, 0, 0);
                    setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                    return;
                } else
                    return;
            }
            if (TextUtils.isEmpty(head)) {
                setVisibility(GONE);
                return;
            }
            setVisibility(VISIBLE);
            setText(head);
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_c2c_small_daren, 0, 0, 0);
            setTextColor(getResources().getColor(R.color.bg_red_ff4965));
            return;
        }
        setVisibility(GONE);
    }

    public int getAuthMaxWidth() {
        if (getVisibility() == GONE) {
            return 0;
        } else {
            // Both measure specs are 0, which is UNSPECIFIED with size 0, so the view is measured
            // at the natural width of its text, icon and padding, whatever its current layout
            // bounds are.
            measure(0, 0);
            return getMeasuredWidth();
        }
    }
}
