/*
 * Lays out benefit items as a grid of rows, where each row is a horizontal LinearLayout holding up
 * to numberCount inflated icon-and-text items. The per-row count comes from the number_count
 * attribute (default 4) or from setNumberCount, and setData rebuilds every row from the list.
 */
package com.valsaro.minebex.captain.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.CaptainUpgradeCardBean;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewUtils;

import java.util.List;

public class CaptainMultipleLineIconViewGroup extends LinearLayout {

    private int numberCount = 0; //一行几个

    public CaptainMultipleLineIconViewGroup(Context context) {
        this(context, null);
    }

    public CaptainMultipleLineIconViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptainMultipleLineIconViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CaptainMultipleLineIconViewGroup);
        numberCount = ta.getInt(R.styleable.CaptainMultipleLineIconViewGroup_number_count, 4);
        ta.recycle();
    }


    /**
     * The count is only stored here, so the new value takes effect on the next setData call.
     */
    public void setNumberCount(int numberCount) {
        this.numberCount = numberCount;
    }

    public void setData(List<CaptainUpgradeCardBean.CaptainBenefit> list) {
        // A null or empty list, or a count of zero, hides the whole group instead of building
        // rows; this also keeps the row division below from dividing by zero.
        if (list == null || list.isEmpty() || numberCount == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Clears the previous rows so that repeated calls replace them instead of appending.
        removeAllViews();
        // Rounds up so a partial last row is still built; for example, 10 items at 4 per row give
        // ceil(2.5) = 3 rows of 4, 4 and 2.
        int lines = (int) Math.ceil(list.size() / (double) numberCount);
        for (int i = 0; i < lines; i++) {
            int startIndex = i * numberCount;
            LinearLayout ll = new LinearLayout(getContext());
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = AppUtils3.dpToPx(22f);
            ll.setLayoutParams(layoutParams);
            ll.setHorizontalGravity(Gravity.NO_GRAVITY);
            for (int j = 0; j < numberCount; j++) {
                int index = startIndex + j;
                // Stops the last row early when the list runs out.
                if (index >= list.size()) {
                    break;
                }

                CaptainUpgradeCardBean.CaptainBenefit item = list.get(index);
                // The item is inflated against ll without being attached, so it gets layout params
                // for that row before addView.
                View view = LayoutInflater.from(getContext()).inflate(
                        R.layout.captain_upgrade_benefit_item, ll, false);
                ImageView iv = view.findViewById(R.id.benefit_icon);
                TextView tv = view.findViewById(R.id.benefit_desc);
                ImageLoader.with(getContext()).load(item.mBenefitIcon).into(iv);
                ViewUtils.setTextOrHideWithVisibility(tv, item.mBenefitDesc, GONE);
                ll.addView(view);
            }
            addView(ll);
        }
    }
}
