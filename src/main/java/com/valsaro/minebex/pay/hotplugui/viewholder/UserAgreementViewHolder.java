/*
 * Binds the user agreement card. It shows the cell's title, makes a tap on the card dispatch the
 * cell's click event, and reports checkbox changes on the default EventBus. Creating the view also
 * posts an unchecked AgreementReminder, so subscribers start from not agreed before any tap.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayUserAgreementCell;
import com.valsaro.minebex.utils.ViewTextUtils;
import de.greenrobot.event.EventBus;

/**
 * 用户协议
 */
public final class UserAgreementViewHolder extends CellViewHolder {

    private View clubCardView;
    private TextView titleView;
    private CheckBox agreeCheckBox;
    /**
     * Package-private so UserAgreementClickListener can read the bound cell when the card is
     * tapped.
     */
    PayUserAgreementCell agreementCell;

    public UserAgreementViewHolder(Context context) {
        super(context);
    }

    @Override
    public boolean bind(Object data) {
        ItemCell cell = (ItemCell)data;

        if (cell instanceof PayUserAgreementCell){
            agreementCell = (PayUserAgreementCell) cell;

            ViewTextUtils.setText(titleView, agreementCell.getTitle());
            // A view keeps one click listener and one checked-change listener, so setting them on
            // each bind replaces the earlier ones.
            clubCardView.setOnClickListener(new UserAgreementClickListener(this));
            // The checkbox's current state is not posted here; only later changes are.
            agreeCheckBox.setOnCheckedChangeListener(new UserAgreementCheckListener(this));
        }
        return false;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pay_user_agreement_card, parent, false);
        clubCardView = view.findViewById(R.id.rl_pay_clubcard);
        titleView = view.findViewById(R.id.tv_pay_clubcard_title);
        agreeCheckBox = view.findViewById(R.id.user_agree_cb);
        // Posted once per created view, before any bind.
        EventBus.getDefault().post(new PayUserAgreementCell.AgreementReminder(false));
        return view;
    }

    public final static class UserAgreementFactory implements ViewFactory{

        @Override
        public View create(Context context, ViewGroup parent) {
            UserAgreementViewHolder holder = new UserAgreementViewHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }

}
