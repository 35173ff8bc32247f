/*
 * Sort bar with two exclusive sort options, default and price, plus a category entry with an
 * arrow. A click on either option makes it the only selected one, sends a tracking event and calls
 * the matching SortListener method. A category click tracks and calls onCategoryClick without
 * changing the selection. The category label and arrow are driven from outside through
 * setCurCategroy, setCategoryColor and rotateArrow.
 */
package com.valsaro.minebex.martshow.collectex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.martshow.R;

import java.util.HashMap;

/**
 * 分类排序view
 */
public class SortView extends FrameLayout implements View.OnClickListener {

    private View[] sortItemViews = new View[2];
    private SortListener callbackListener;
    private TextView categoryText;
    private View categoryView;
    public ImageView arrowIcon;
    public RotateAnimation arrowAnim;
    /**
     * Turns the arrow from -180 back to 0 degrees around its centre; arrowAnim does the opposite
     * turn.
     */
    private RotateAnimation arrowRevertAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

    public SortView(@NonNull Context context) {
        this(context, null);
    }

    public SortView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SortView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // fillAfter keeps the end angle after each 300 ms rotation, so the arrow stays where the
        // last animation left it.
        arrowRevertAnim.setFillAfter(true);
        arrowRevertAnim.setDuration(300);
        arrowAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowAnim.setFillAfter(true);
        arrowAnim.setDuration(300);

        inflate(getContext(), R.layout.collect_sort_view, this);

        sortItemViews[0] = findViewById(R.id.rl_sort_default);
        sortItemViews[0].setOnClickListener(this);
        sortItemViews[1] = findViewById(R.id.rl_sort_price);
        sortItemViews[1].setOnClickListener(this);
        categoryText = findViewById(R.id.tv_cur_categroy);
        // Must run after both sort views are found, since setSelect touches every entry of
        // sortItemViews; the default option starts selected.
        setSelect(0);
        categoryView = findViewById(R.id.view_category);
        categoryView.setOnClickListener(this);
        arrowIcon = findViewById(R.id.iv_up_down_arrow);
    }

    public void setCallbackLsn(SortListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    private void setSelect(int index) {
        // Selects index and clears the rest, so at most one option is selected; an index outside 0
        // to 1 clears both.
        for (int ii = 0; ii < sortItemViews.length; ii++) {
            if (index == ii) {
                sortItemViews[ii].setSelected(true);
            } else {
                sortItemViews[ii].setSelected(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_sort_default) {
            trackClick("默认");
            setSelect(0);
            // The listener may be unset; the click still updates the selection and sends tracking.
            if (callbackListener != null) callbackListener.onDefaultSortClick();
        } else if (viewId == R.id.rl_sort_price) {
            trackClick("降价");
            setSelect(1);
            if (callbackListener != null) callbackListener.onPriceSortClick();
        } else if (viewId == R.id.view_category) {
            trackClick("分类");
            if (callbackListener != null) callbackListener.onCategoryClick();
        }
    }

    /**
     * Every filter click shares one event name and differs only by the title parameter.
     */
    private static void trackClick(String title) {
        HashMap pm = new HashMap<>();
        pm.put("title", title);
        EventTracker.getInstance().sendClick(null, "收藏夹_商品tab_筛选点击", pm);
    }

    /**
     * An empty or null label is set as is; otherwise everything from the first '(' on is dropped,
     * so 'Shoes(12)' shows 'Shoes' and '(5)' shows an empty label.
     */
    public void setCurCategroy(String category) {
        if (TextUtils.isEmpty(category)) {
            categoryText.setText(category);
            return;
        } else {
            int pos = category.indexOf("(");
            if (pos == -1) categoryText.setText(category);
            else {
                category = category.substring(0, pos);
                categoryText.setText(category);
            }
        }
    }

    public void setCategoryColor(boolean isCheck) {
        categoryText.setSelected(isCheck);
    }

    public final void rotateArrow() {
        // Plays only the turn back to 0; arrowAnim is public so the turn the other way can be
        // started on arrowIcon from outside.
        arrowIcon.startAnimation(arrowRevertAnim);
    }

    public interface SortListener {
        void onDefaultSortClick();

        void onPriceSortClick();

        void onCategoryClick();
    }
}
