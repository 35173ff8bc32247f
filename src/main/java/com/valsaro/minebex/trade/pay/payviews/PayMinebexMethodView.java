/*
 * Builds the payment-option panel of coupon, points and balance rows, and reports taps on them
 * through PanelClickListener. inflateMethods must run first: it rebuilds the children and stores
 * the row views in fields. The set*Info methods then fill text, check state and visibility through
 * those fields, and skip any row that was not inflated. Once the setters have run,
 * updateVisibility hides the whole panel if no row is showing. The check boxes only display state:
 * a tap on a row goes to the listener, which decides what changes and calls the setters back.
 */
package com.valsaro.minebex.trade.pay.payviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;

public class PayMinebexMethodView extends LinearLayout {

    /**
     * Row views stay null until their inflate method runs, which is why every setter and
     * updateVisibility tests for null.
     */
    private View couponLayout;
    private TextView couponText;
    private View balanceLayout;
    private TextView balanceText;
    private CheckBox balanceCheck;
    private View pointLayout;
    private TextView pointText;
    private CheckBox pointCheck;

    /**
     * May be null, in which case row clicks do nothing.
     */
    private PanelClickListener listener;

    public PayMinebexMethodView(Context context) {
        super(context);
    }

    public PayMinebexMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayMinebexMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Coupon and point rows are added only when showMethods is true, in that order, and the
     * balance row is always added last. With false, the panel holds just the balance row.
     */
    public void inflateMethods(boolean showMethods) {
        removeAllViews();
        if (showMethods) {
            inflateCouponView(this);
            inflatePointView(this);
        }
        inflateBalanceView(this);
    }

    public void setOnPanelClickListener(PanelClickListener listener) {
        this.listener = listener;
    }

    public void setCouponInfo(String info, boolean show) {
        if (couponText != null) {
            couponText.setText(info);
        }
        if (couponLayout != null) {
            couponLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * isClickable only affects the row, not its check box. needShow false removes the row from
     * view entirely.
     */
    public void setBalanceInfo(String info, boolean isChecked, boolean isClickable,
                               boolean needShow) {
        if (balanceText != null) {
            balanceText.setText(info);
        }
        if (balanceCheck != null) {
            balanceCheck.setChecked(isChecked);
        }
        if (balanceLayout != null) {
            balanceLayout.setVisibility(needShow? View.VISIBLE : View.GONE);
            balanceLayout.setClickable(isClickable);
        }
    }

    public void setPointInfo(String info, boolean isChecked, boolean needShow) {
        if (pointText != null) {
            pointText.setText(info);
        }
        if (pointCheck != null) {
            pointCheck.setChecked(isChecked);
        }
        if (pointLayout != null) {
            pointLayout.setVisibility(needShow? View.VISIBLE : View.GONE);
        }
    }

    private void inflateBalanceView(ViewGroup root) {
        // With a non-null root, View.inflate attaches the layout to this panel and returns the
        // panel itself. The lookups below therefore search every row inflated so far.
        View balanceView = View.inflate(getContext(), R.layout.layout_pay_method_balance, root);
        balanceText = (TextView) balanceView.findViewById(R.id.tv_pay_with_balance);
        balanceCheck = (CheckBox) balanceView.findViewById(R.id.cb_pay_with_balance);
        balanceLayout = balanceView.findViewById(R.id.rl_pay_with_balance);
        balanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBalanceClick();
                }
            }
        });
        // The box is made non-clickable so a tap falls through to the row listener. Its checked
        // state changes only through setBalanceInfo.
        balanceCheck.setClickable(false);
    }

    private void inflatePointView(ViewGroup root) {
        View pointView = View.inflate(getContext(), R.layout.layout_pay_method_point, root);
        pointText = (TextView) pointView.findViewById(R.id.tv_pay_with_point);
        pointCheck = (CheckBox) pointView.findViewById(R.id.cb_pay_with_point);
        pointLayout = pointView.findViewById(R.id.rl_pay_with_point);
        pointLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPointClick();
                }
            }
        });
        // Same reasoning as the balance box: only setPointInfo changes this checked state.
        pointCheck.setClickable(false);
    }

    private void inflateCouponView(ViewGroup root) {
        View couponView = View.inflate(getContext(), R.layout.layout_pay_method_coupon, root);
        couponText = (TextView) couponView.findViewById(R.id.tv_pay_with_coupon);
        couponLayout = couponView.findViewById(R.id.rl_pay_with_coupon);
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCouponClick();
                }
            }
        });
    }

    /**
     * A row counts as hidden when it was never inflated or is GONE. For example, with showMethods
     * false and balance needShow false, every row is hidden and the panel goes GONE.
     */
    public void updateVisibility() {
        if ((couponLayout == null || couponLayout.getVisibility() == GONE)
                && (pointLayout == null || pointLayout.getVisibility() == GONE)
                && (balanceLayout == null || balanceLayout.getVisibility() == GONE)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Has one callback per row, fired on the UI thread by that row's click listener.
     */
    public interface PanelClickListener {
        void onCouponClick();
        void onBalanceClick();
        void onPointClick();
    }

}
