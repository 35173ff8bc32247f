/*
 * Styles a TextView as a single-line red authentication badge with a small icon on its left. It
 * switches between badge looks by an integer type or by whether text is present. The small-badge
 * calls swap the left icon, while the profile calls clear it and use a large background image with
 * 11sp text instead.
 */
package com.valsaro.minebex.views;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.ToastUtils;

public class C2CAuthView extends TextView {
    public C2CAuthView(Context context) {
        super(context);
        applyStyle(context);
    }

    public C2CAuthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context);
    }

    public void applyStyle(Context context) {
        // Text size is in sp and the paddings go through DisplayUtils.dpToPx, so the badge scales
        // with screen density and font scale.
        setTextSize(12f);
        setPadding(DisplayUtils.dpToPx(context, 6f), 0, DisplayUtils.dpToPx(context, 8f), 0);
        setCompoundDrawablePadding(DisplayUtils.dpToPx(context, 6f));
        setTextColor(getResources().getColor(R.color.bg_red_ff4965));
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_c2c_small_daren, 0, 0, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine();
    }

    public void setAuthInfo(CharSequence authInfo) {
        setText(authInfo);
    }

    public void setAuthIcon(int authIcon) {
        // 0 hides the badge, and 1 and 2 pick one of two icons; any other value leaves visibility
        // and icon unchanged.
        switch (authIcon) {
            case 0:
                setVisibility(GONE);
                break;
            case 1:
                setVisibility(VISIBLE);
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_c2c_small_daren, 0, 0, 0);
                break;
            case 2:
                setVisibility(VISIBLE);
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_c2c_small_jigou, 0, 0, 0);
                break;
        }
    }
    
    public int getAuthMaxWidth() {
    	if(getVisibility() != GONE) {
    		// Both specs of 0 mean UNSPECIFIED, so this returns the natural width of the text and
    		// icon regardless of parent limits; a GONE badge counts as 0.
    		measure(0, 0);
    		return getMeasuredWidth();
    	}
    	return 0;
    }
    
    public void setMallProfileAuthIcon(CharSequence authInfo) {
        setVisibility(VISIBLE);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The text itself is not set here; the empty check only picks which background is used,
        // and only the text version shrinks the size to 11sp.
        if (TextUtils.isEmpty(authInfo)) {
            setBackgroundResource(R.drawable.ic_c2c_big_jigou_mall);
        } else {
            setTextSize(11f);
            setBackgroundResource(R.drawable.ic_c2c_big_jigou_mall_text);
        }
    }
    
    public void setProfileAuthIcon(int authIcon) {
        switch (authIcon) {
            case 0:
                setVisibility(GONE);
                break;
            case 1:
                setVisibility(VISIBLE);
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                setBackgroundResource(R.drawable.ic_c2c_big_daren);
                setTextSize(11f);
                break;
            case 2:
                setVisibility(VISIBLE);
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                setBackgroundResource(R.drawable.ic_c2c_big_jigou);
                setTextSize(11f);
                break;
        }
    }
}
