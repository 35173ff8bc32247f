/*
 * Binds the payment-types section cell and connects this holder's PayThridMethodView to whichever
 * pay fragment is current. The first time a PayNewFragment, PayErrorNewFragment or
 * PayAgainNewFragment has no method view, it receives this holder's view. That view is filled with
 * the activity tradeController's payMethods, marked with tradeInfo.payBank and given that
 * fragment's pay and BeiDai select listeners. Later binds only call refreshPayMethods on the view
 * the fragment already holds. Any other fragment type is ignored.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.PayAgainNewFragment;
import com.valsaro.minebex.pay.PayAgainNewFragment$2;
import com.valsaro.minebex.pay.PayAgainNewFragment$3;
import com.valsaro.minebex.pay.PayErrorNewFragment;
import com.valsaro.minebex.pay.PayErrorBeiDaiSelectListener;
import com.valsaro.minebex.pay.PayErrorPaySelectListener;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.pay.PayNewFragment;
import com.valsaro.minebex.pay.PayNewFragment$6;
import com.valsaro.minebex.pay.PayNewFragment$7;
import com.valsaro.minebex.pay.hotplugui.cell.PayTypesSectionCell;
import com.valsaro.minebex.trade.pay.payviews.PayThridMethodView;

public final class PaymentMethodViewHolder extends CellViewHolder {

    private PayTypesSectionCell sectionCell;
    /**
     * Stored from the context cast on each bind.
     */
    private PayNewActivity activity;
    /**
     * Found in onCreateView; null until then or if the layout lacks that id.
     */
    private PayThridMethodView methodView;


    public PaymentMethodViewHolder(Context context) {
        super(context);
    }

    @Override
    public boolean bind(Object data) {
        ItemCell cell = (ItemCell)data;

        if (cell instanceof PayTypesSectionCell) {
            sectionCell = (PayTypesSectionCell) cell;

            // Only works with a PayNewActivity context; any other context throws
            // ClassCastException.
            activity = (PayNewActivity) context;
            if (activity != null) {
                // 首次绑定时把支付方式视图交给当前页面，之后只刷新
                Fragment fragment = activity.fragmentHelper.findFragment(activity.fragmentHelper.currentTag);
                if (fragment instanceof PayNewFragment){
                    PayNewFragment payFragment = (PayNewFragment) fragment;
                    // A null field means no view has been handed over yet; this holder's
                    // methodView becomes the fragment's own.
                    if (payFragment.thirdPayMethodView == null) {
                        payFragment.thirdPayMethodView = methodView;
                        // If methodView was null, the field stays null and a later bind tries the
                        // handover again.
                        if (payFragment.thirdPayMethodView != null) {
                            // Fills the method list first, then marks the stored bank as selected.
                            payFragment.thirdPayMethodView.setPayMethodDesc(payFragment.activity.tradeController.payMethods);
                            payFragment.thirdPayMethodView.checkSelectedPayType(payFragment.activity.tradeController.tradeInfo.payBank);
                            // Both listener objects take the fragment, so pay-type and BeiDai
                            // selections call back into it.
                            payFragment.thirdPayMethodView.setOnPaySelectListener(new PayNewFragment$6(payFragment));

                            payFragment.thirdPayMethodView.setOnBeiDaiSelectListener(new PayNewFragment$7(payFragment));
                        }
                    } else {
                        // Refreshes the view the fragment already owns, which may belong to a
                        // different holder than this one.
                        payFragment.thirdPayMethodView.refreshPayMethods();
                    }
                }else if (fragment instanceof PayErrorNewFragment){
                    // Same handover as above, but this fragment keeps the view in
                    // payThridMethodView and reaches the trade data through payActivity.
                    PayErrorNewFragment payFragment = (PayErrorNewFragment) fragment;
                    if (payFragment.payThridMethodView == null) {
                        payFragment.payThridMethodView = methodView;
                        if (payFragment.payThridMethodView != null) {
                            payFragment.payThridMethodView.setPayMethodDesc(payFragment.payActivity.tradeController.payMethods);
                            payFragment.payThridMethodView.checkSelectedPayType(payFragment.payActivity.tradeController.tradeInfo.payBank);
                            payFragment.payThridMethodView.setOnPaySelectListener(new PayErrorPaySelectListener(payFragment));

                            payFragment.payThridMethodView.setOnBeiDaiSelectListener(new PayErrorBeiDaiSelectListener(payFragment));
                        }
                    } else {
                        payFragment.payThridMethodView.refreshPayMethods();
                    }
                }else if (fragment instanceof PayAgainNewFragment){
                    // Same handover again, with the view kept in thirdPayView and the fragment's
                    // own $2 and $3 listeners.
                    PayAgainNewFragment payFragment = (PayAgainNewFragment) fragment;
                    if (payFragment.thirdPayView == null) {
                        payFragment.thirdPayView = methodView;
                        if (payFragment.thirdPayView != null) {
                            payFragment.thirdPayView.setPayMethodDesc(payFragment.activity.tradeController.payMethods);
                            payFragment.thirdPayView.checkSelectedPayType(payFragment.activity.tradeController.tradeInfo.payBank);
                            payFragment.thirdPayView.setOnPaySelectListener(new PayAgainNewFragment$2(payFragment));

                            payFragment.thirdPayView.setOnBeiDaiSelectListener(new PayAgainNewFragment$3(payFragment));
                        }
                    } else {
                        payFragment.thirdPayView.refreshPayMethods();
                    }
                }
            }
        }
        return false;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_pay_method_cell, parent, false);
        methodView = view.findViewById(R.id.pay_thrid_method_container);
        return view;
    }

    public final static class PaymentMethodFactory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            PaymentMethodViewHolder holder = new PaymentMethodViewHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
