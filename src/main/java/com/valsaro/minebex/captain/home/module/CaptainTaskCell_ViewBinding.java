/*
 * Binds the views of a task item layout into a CaptainTaskCell. The constructor looks up each id
 * in the given root view and stores the result in the matching field of the cell, and unbind
 * clears those fields again. The binding keeps the cell as its target until unbind, so each
 * instance can be unbound only once. The cell's view fields are filled only between construction
 * and that call.
 */
package com.valsaro.minebex.captain.home.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.views.CountingTimerView;

/**
 * 团长任务item view binding
 *
 */
public class CaptainTaskCell_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private CaptainTaskCell target;

    /**
     * Every lookup is made against source, so source must be the inflated item layout that
     * contains all of the listed ids.
     */
    @UiThread
    public CaptainTaskCell_ViewBinding(CaptainTaskCell target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call throws an exception naming the field when the id is
        // absent or the view is not of the given class. A layout change that drops or retypes a
        // view therefore breaks construction rather than leaving a null field.
        target.mLeftTitle = Utils.findRequiredViewAsType(source, R.id.left_title, "field 'mLeftTitle'", TextView.class);
        target.mButtonText = Utils.findRequiredViewAsType(source, R.id.button_text, "field 'mButtonText'", TextView.class);
        target.mCurrentPrefix = Utils.findRequiredViewAsType(source, R.id.current_prefix, "field 'mCurrentPrefix'", TextView.class);
        target.mCurrentPrice = Utils.findRequiredViewAsType(source, R.id.current_price, "field 'mCurrentPrice'", TextView.class);
        target.mCurrentUnit = Utils.findRequiredViewAsType(source, R.id.current_unit, "field 'mCurrentUnit'", TextView.class);
        target.mRightContainer = Utils.findRequiredViewAsType(source, R.id.right_container, "field 'mRightContainer'", LinearLayout.class);
        target.mCurrentSubText = Utils.findRequiredViewAsType(source, R.id.sub_text, "field 'mCurrentSubText'", TextView.class);
        target.mRightButton = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'mRightButton'", TextView.class);
        target.mDetailArrow = Utils.findRequiredViewAsType(source, R.id.detail_arrow, "field 'mDetailArrow'", ImageView.class);
        target.mDetailHeaderText = Utils.findRequiredViewAsType(source, R.id.detail_header_text, "field 'mDetailHeaderText'", TextView.class);
        target.mLlDetailHeader = Utils.findRequiredViewAsType(source, R.id.ll_detail_header, "field 'mLlDetailHeader'", LinearLayout.class);
        target.mLlDetailContainer = Utils.findRequiredViewAsType(source, R.id.ll_detail_container, "field 'mLlDetailContainer'", LinearLayout.class);

        // These four are looked up as plain View with no type check, so any view type under those
        // ids is accepted.
        target.mCurrentRewardView = Utils.findRequiredView(source, R.id.current_reward_view, "field 'mCurrentRewardView'");
        target.mTaskTitleView = Utils.findRequiredView(source, R.id.task_title_view, "field 'mTaskTitleView'");
        target.mTaskItemView = Utils.findRequiredView(source, R.id.task_item_view, "field 'mTaskItemView'");
        target.mTaskGetNowView = Utils.findRequiredView(source, R.id.task_get_now_view, "field 'mTaskGetNowView'");
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
        target.mIconWenhao = Utils.findRequiredViewAsType(source, R.id.icon_wenhao, "field 'mIconWenhao'", ImageView.class);
        target.mBtnText = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'mBtnText'", TextView.class);
        target.mCountingTimeView = Utils.findRequiredViewAsType(source, R.id.counting_time_view, "field 'mCountingTimeView'", CountingTimerView.class);
    }

    /**
     * Subclasses that override this must call through, so that the fields below are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        CaptainTaskCell target = this.target;
        // A second call finds the target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field releases the cell's references to the item views. Any of these
        // fields read after unbind is null.
        target.mLeftTitle = null;
        target.mButtonText = null;
        target.mCurrentPrefix = null;
        target.mCurrentPrice = null;
        target.mCurrentUnit = null;
        target.mRightContainer = null;
        target.mCurrentSubText = null;
        target.mRightButton = null;
        target.mDetailArrow = null;
        target.mDetailHeaderText = null;
        target.mLlDetailHeader = null;
        target.mLlDetailContainer = null;

        target.mCurrentRewardView = null;
        target.mTaskTitleView = null;
        target.mTaskItemView = null;
        target.mTaskGetNowView = null;
        target.mTitle = null;
        target.mSubTitle = null;
        target.mIconWenhao = null;
        target.mBtnText = null;
        target.mCountingTimeView = null;

    }
}
