/*
 * Holds a filter toggle cell with a label and an arrow icon, sized to the width in
 * NewBrandCounter.count, plus two prepared rotations for the arrow. The public selected and
 * expanded flags and the two animations are left for the code that binds and toggles the cell.
 */
package com.valsaro.minebex.oversea.newbrand.holder;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.oversea.R;
import com.valsaro.minebex.oversea.newbrand.NewBrandCounter;

public class FilterTypeThreeHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_sort_filter)
    public TextView mTvDesc;
    @BindView(R.id.img_sort_filter)
    public ImageView mIvArrow;

    public boolean selected;
    public boolean expanded;

    /**
     * Built once per holder, so each toggle can start the matching rotation without allocating a
     * new one.
     */
    public Animation rotateDownAnim;
    public Animation rotateUpAnim;

    public FilterTypeThreeHolder(View itemView) {
        super(itemView);
        // itemView must already have layout params, because its width is set to
        // NewBrandCounter.count.
        itemView.getLayoutParams().width = NewBrandCounter.count;

        ButterKnife.bind(this, itemView);
        // Down turns the arrow from 0 to -180 degrees about its centre, and up turns it back.
        // fillAfter keeps the end angle after the 300 ms run, so the arrow stays flipped between
        // the two.
        rotateDownAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setFillAfter(true);
        rotateDownAnim.setDuration(300);
        rotateUpAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setFillAfter(true);
        rotateUpAnim.setDuration(300);
    }
}
