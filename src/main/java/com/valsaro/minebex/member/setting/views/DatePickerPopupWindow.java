/*
 * A full-screen popup with a background layer and a bottom panel holding a DatePicker, for picking
 * a baby's birthday or due date. show sets the title, the starting date and, for those two titles,
 * the selectable range. It then fades the background in while the panel slides up. The title text
 * doubles as the type: the done handler reads it to choose the time of day and passes it with the
 * date to DatePickListener. dismiss only starts the hide animations, and the window closes when
 * they end.
 */
package com.valsaro.minebex.member.setting.views;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.member.R;

import java.util.Calendar;

public final class DatePickerPopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private View mainLayout;
    private View animateView;
    private TextView titleView;
    private DatePicker datePicker;

    private Animation showAnimation;
    private Animation hideAnimation;
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;

    private boolean animating = false;

    public DatePickListener listener;

    public DatePickerPopupWindow(Activity activity) {
        this.activity = activity;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.member_datepicker_popupwindow, null, false);

        mainLayout = contentView.findViewById(R.id.rl_main);
        mainLayout.setOnClickListener(this);
        animateView = contentView.findViewById(R.id.animateView);
        animateView.setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_done).setOnClickListener(this);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        datePicker = (DatePicker) contentView.findViewById(R.id.datepicker);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable lets outside touches and the back key reach dismiss; since dismiss
        // is overridden, those closes animate too.
        setBackgroundDrawable(new ColorDrawable());
        // Window animations are turned off because show and dismiss run their own.
        setAnimationStyle(0);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initShowAnimator();
        initHideAnimator();
    }

    public void show(String dateSelectType, long dateTimeStampInSecond) {
        titleView.setText(dateSelectType);
        // The timestamp is in seconds; 0 or less falls back to today.
        if (dateTimeStampInSecond > 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(dateTimeStampInSecond * 1000);
            datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        } else {
            Calendar c = Calendar.getInstance();
            datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        }
        // Titles other than the two known ones keep whatever range an earlier show set, because
        // the same DatePicker is reused.
        applyRange(datePicker, dateSelectType);
        showAtBottom();
    }

    private void showAtBottom() {
        // Placed at the top-left of the activity content and sized to match the parent, so it
        // covers the screen; the slide starts the panel one own height below its place.
        showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.LEFT | Gravity.TOP, 0, 0);
        showAnimator.start();
        animateView.startAnimation(showAnimation);
    }

    @Override
    public void dismiss() {
        // The window stays open until hideAnimation's end listener calls the PopupWindow dismiss.
        hideAnimator.start();
        animateView.startAnimation(hideAnimation);
    }

    @Override
    public void onClick(View v) {
        // True only from the start to the end of the hide animation, so taps during the slide-down
        // are dropped; the show animation does not set it.
        if (animating) {
            return;
        }
        if (v.getId() == R.id.rl_main) {
            // 点击背景直接关闭
        } else if (v.getId() == R.id.animateView) {
            // Taps on the panel itself are swallowed here, so only the background around it closes
            // the popup.
            return;
        } else if (v.getId() == R.id.tv_cancel) {
            EventTracker.getInstance().trackEvent(null, "孕育状态页面_宝宝生日半浮窗_取消_点击", null);
        } else if (v.getId() == R.id.tv_done) {
            EventTracker.getInstance().trackEvent(null, "孕育状态页面_宝宝生日半浮窗_完成_点击", null);
            Calendar calendar = Calendar.getInstance();
            if (TextUtils.equals(titleView.getText().toString(), "宝宝生日")) {
                // A birthday is set to the start of the picked day, 00:00:00, from the calendar's
                // minimum hour, minute and second; milliseconds keep their current value.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), calendar.getMinimum(Calendar.HOUR_OF_DAY), calendar.getMinimum(Calendar.MINUTE),
                        calendar.getMinimum(Calendar.SECOND));
            } else if (TextUtils.equals(titleView.getText().toString(), "宝宝预产期")) {
                // A due date is set to the end of the picked day, 23:59:59, using the maximum
                // hour, minute and second.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), calendar.getMaximum(Calendar.HOUR_OF_DAY), calendar.getMaximum(Calendar.MINUTE),
                        calendar.getMaximum(Calendar.SECOND));
            } else {
                // Any other title keeps the current time of day on the picked date.
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
            if (listener != null) {
                listener.onDatePicked(titleView.getText().toString(), calendar);
            }
        } else {
            // Unknown views return before dismiss, so they leave the popup open.
            return;
        }
        dismiss();
    }

    private static void applyRange(DatePicker datePicker, String dateSelectType) {
        // Birthdays range from fifteen years ago plus one day, at midnight, to the end of today;
        // opened on the 10th of a month, the earliest selectable day is the 11th of that month
        // fifteen years back.
        if (TextUtils.equals(dateSelectType, "宝宝生日")) {
            Calendar startDate = Calendar.getInstance();
            startDate.setTimeInMillis(System.currentTimeMillis());
            startDate.add(Calendar.YEAR, -15);
            startDate.add(Calendar.DATE, 1);
            startDate.set(Calendar.HOUR_OF_DAY, startDate.getMinimum(Calendar.HOUR_OF_DAY));
            startDate.set(Calendar.MINUTE, startDate.getMinimum(Calendar.MINUTE));
            startDate.set(Calendar.SECOND, startDate.getMinimum(Calendar.SECOND));
            startDate.set(Calendar.MILLISECOND, startDate.getMinimum(Calendar.MILLISECOND));
            datePicker.setMinDate(startDate.getTimeInMillis());

            Calendar endDate = Calendar.getInstance();
            endDate.setTimeInMillis(System.currentTimeMillis());
            endDate.set(Calendar.HOUR_OF_DAY, endDate.getMaximum(Calendar.HOUR_OF_DAY));
            endDate.set(Calendar.MINUTE, endDate.getMaximum(Calendar.MINUTE));
            endDate.set(Calendar.SECOND, endDate.getMaximum(Calendar.SECOND));
            endDate.set(Calendar.MILLISECOND, endDate.getMaximum(Calendar.MILLISECOND));
            datePicker.setMaxDate(endDate.getTimeInMillis());
        } else if (TextUtils.equals(dateSelectType, "宝宝预产期")) {
            Calendar startDate = Calendar.getInstance();
            startDate.setTimeInMillis(System.currentTimeMillis());
            startDate.set(Calendar.HOUR_OF_DAY, startDate.getMinimum(Calendar.HOUR_OF_DAY));
            startDate.set(Calendar.MINUTE, startDate.getMinimum(Calendar.MINUTE));
            startDate.set(Calendar.SECOND, startDate.getMinimum(Calendar.SECOND));
            startDate.set(Calendar.MILLISECOND, startDate.getMinimum(Calendar.MILLISECOND));
            datePicker.setMinDate(startDate.getTimeInMillis());

            Calendar endDate = Calendar.getInstance();
            endDate.setTimeInMillis(System.currentTimeMillis());
            // Due dates range from the start of today to the end of the day 279 days ahead.
            endDate.add(Calendar.DATE, 279);
            endDate.set(Calendar.HOUR_OF_DAY, endDate.getMaximum(Calendar.HOUR_OF_DAY));
            endDate.set(Calendar.MINUTE, endDate.getMaximum(Calendar.MINUTE));
            endDate.set(Calendar.SECOND, endDate.getMaximum(Calendar.SECOND));
            endDate.set(Calendar.MILLISECOND, endDate.getMaximum(Calendar.MILLISECOND));
            datePicker.setMaxDate(endDate.getTimeInMillis());
        }
    }

    private void initShowAnimator() {
        // Slides the panel from one own height below up to its place in 300 ms, alongside a 300 ms
        // fade of the background layer from alpha 0 to 1.
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(300);

        showAnimator = ObjectAnimator.ofFloat(mainLayout, "alpha", new float[] { 0f, 1f });
        showAnimator.setDuration(300);
    }

    private void initHideAnimator() {
        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1f);
        hideAnimation.setDuration(300);
        // This listener closes the window: it sets animating while the slide runs and at the end
        // calls PopupWindow's own dismiss, bypassing the animated override.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                animating = false;
                DatePickerPopupWindow.super.dismiss();
            }
        });

        hideAnimator = ObjectAnimator.ofFloat(mainLayout, "alpha", new float[] { 1f, 0f });
        hideAnimator.setDuration(300);
    }

    public interface DatePickListener {
        void onDatePicked(String dateSelectType, Calendar calendar);
    }

}
