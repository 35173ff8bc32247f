/*
 * Handles a tap on the rating summary by moving the detail page's pager to tab index 1. When that
 * tab holds a PdtCommentWrapperFragment, it also asks that fragment to select its own tab 1, with
 * a tag_id of -1 in the arguments.
 */
package com.valsaro.minebex.pdtdetail.panel;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;
import com.valsaro.minebex.pdtdetail.fragment.PdtCommentWrapperFragment;

final class OpenCommentsListener implements View.OnClickListener {

    private RatingSection section;

    OpenCommentsListener(RatingSection section) {
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        PdtDetailActivity activity = section.activity;
        // The type check covers the case where tab 1 holds another fragment or none; then only the
        // pager is moved.
        Fragment f = activity.getTabFragment(1);
        if (f instanceof PdtCommentWrapperFragment) {
            Bundle bundle = new Bundle();
            bundle.putInt("tag_id", -1);
            ((PdtCommentWrapperFragment) f).selectTab(1, bundle, true);
        }
        // The smooth pager switch happens in either case.
        activity.mPagerAnalyzer.setCurrentItem(1, true);
    }
}
