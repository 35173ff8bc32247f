/*
 * Binds a tip row of the flash-sale list: a title, an optional description and a countdown shown
 * in one of two timer views. bindData picks dark or white text and the matching timer from the tip
 * model's color code. It then either hides the time area or feeds the remaining time to whichever
 * timer is visible. As a TuanViewStateCallback it also drives those timers from page state:
 * loading resumes them, content stops them and error resets them.
 */
package com.valsaro.minebex.tuan.tuanlimit.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.callback.TuanViewStateCallback;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitItemModel;
import com.valsaro.minebex.tuan.tuanlimit.model.TuanLimitTipModel;
import com.valsaro.minebex.views.CountingTimerView;

/**
 * @className TuanLimitTipHolder
 * 限量秒杀Tip holder
 */
public class TuanLimitTipHolder extends BaseBizHolder implements TuanViewStateCallback {
    private Context context;
    private TextView titleView;
    private TextView descView;
    private CountingTimerView whiteTimer;
    private CountingTimerView redTimer;
    private LinearLayout timeContainer;

    private TuanLimitTipHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleView = (TextView) findView(R.id.tv_tip_title);
        descView = (TextView) findView(R.id.tv_desc);
        whiteTimer = (CountingTimerView) findView(R.id.limit_time_white);
        redTimer = (CountingTimerView) findView(R.id.limit_time_red);
        timeContainer = (LinearLayout) findView(R.id.ll_time_container);
    }

    private <T extends View> T findView(int id) {
        return itemView.findViewById(id);
    }

    @Override
    public final void bindData(BizModel2 baseModel, int position) {
        // Items of any other type, or a model without tip data, return without touching the views,
        // so a recycled holder keeps whatever it showed before.
        if(baseModel != null && baseModel instanceof TuanLimitItemModel) {
            TuanLimitItemModel model = (TuanLimitItemModel) baseModel;

            if (model.mTuanLimitTipModel == null) {
                return;
            }

            TuanLimitTipModel dataModel = model.mTuanLimitTipModel;

            int textColor = dataModel.mTextColor;
            // Code 0 selects dark text with the red timer, and code 1 selects white text with the
            // white timer. Any other code leaves colors and timer visibility as the previous bind
            // or the layout set them.
            switch (textColor) {
                case 0:
                    // 黑色文字
                    titleView.setTextColor(context.getResources().getColor(R.color.color_FF333333));
                    descView.setTextColor(context.getResources().getColor(R.color.color_FF333333));
                    redTimer.setVisibility(View.VISIBLE);
                    whiteTimer.setVisibility(View.GONE);
                    break;
                case 1:
                    // 白色文字
                    titleView.setTextColor(context.getResources().getColor(R.color.white));
                    descView.setTextColor(context.getResources().getColor(R.color.white));
                    redTimer.setVisibility(View.GONE);
                    whiteTimer.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            titleView.setText(dataModel.mTitle);

            // A zero time or an empty description hides the whole description-and-timer area. The
            // title above is set in every case.
            if (dataModel.mTime == 0 || TextUtils.isEmpty(dataModel.mDesc)) {
                timeContainer.setVisibility(View.GONE);
            } else {
                timeContainer.setVisibility(View.VISIBLE);

                descView.setText(dataModel.mDesc);

                long remain = dataModel.mTime;
                // Visibility is set before this loop, so only the timer chosen by the color code
                // receives the time. For code 1, the red timer is GONE and gets skipped.
                CountingTimerView[] timerViewList = new CountingTimerView[]{whiteTimer, redTimer};
                for (CountingTimerView timerView : timerViewList) {
                    if (timerView != null && timerView.getVisibility() != View.GONE) {
                        timerView.setCountdownTime(remain);
                    }
                }
            }
        }
    }

    @Override
    public final void showLoading() {
        // Uses the same visibility filter as bindData, so only the timer on screen is resumed and
        // the GONE one is left untouched.
        CountingTimerView[] timerViewList = new CountingTimerView[] { whiteTimer, redTimer };
        for (CountingTimerView timerView : timerViewList) {
            if (timerView != null && timerView.getVisibility() != View.GONE) {
                timerView.resume();
            }
        }
    }

    @Override
    public final void showContent() {
        CountingTimerView[] timerViewList = new CountingTimerView[] { whiteTimer, redTimer };
        for (CountingTimerView timerView : timerViewList) {
            if (timerView != null && timerView.getVisibility() != View.GONE) {
                timerView.stop();
            }
        }
    }

    @Override
    public final void showError() {
        CountingTimerView[] timerViewList = new CountingTimerView[] { whiteTimer, redTimer };
        for (CountingTimerView timerView : timerViewList) {
            if (timerView != null && timerView.getVisibility() != View.GONE) {
                timerView.reset();
            }
        }
    }

    /**
     * Inflates the tip layout unattached, leaving attachment to the RecyclerView, and returns the
     * concrete type so callers need no cast.
     */
    public static TuanLimitTipHolder create(Context mContext, ViewGroup parent) {
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.tuanlimit_recycle_item_tip, parent, false);
        return new TuanLimitTipHolder(mContext, itemView);
    }

}
