/*
 * Shows a VIP discount info row with a left icon, a title label and a right label, all taken from
 * a PayVipDiscountInfoCell. The factory creates the holder, builds its view and tags the view with
 * it. bind then hands each value to ViewUtils helpers, which write into the views that
 * onCreateView found, so creation must come first.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayVipDiscountInfoCell;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.utils.ViewUtils;

public final class VipDiscountInfoHolder extends CellBackgroundHolder {

    public static final class VipDiscountInfoHolderFactory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            VipDiscountInfoHolder holder = new VipDiscountInfoHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }


    /**
     * Views located once in onCreateView and rewritten on every matching bind.
     */
    private TextView titleLabel;
    private TextView rightLabel;
    private ImageView icon;

    public VipDiscountInfoHolder(Context context) {
        super(context);
    }

    /**
     * Both labels go through setTextOrHideWithVisibility with View.GONE as the visibility
     * argument; unlike INVISIBLE, GONE frees the label's space. A cell of another type leaves the
     * row unchanged, and false is returned either way.
     */
    @Override
    public final boolean bind(ItemCell o) {
        ItemCell cell = (ItemCell) o;

        if (cell instanceof PayVipDiscountInfoCell) {
            PayVipDiscountInfoCell vipInfoCell = (PayVipDiscountInfoCell) cell;
            ViewUtils.loadImageIntoView(context, icon, vipInfoCell.getLeftIcon());
            ViewUtils.setTextOrHideWithVisibility(titleLabel, vipInfoCell.getTitleLabel(), View.GONE);
            ViewUtils.setTextOrHideWithVisibility(rightLabel, vipInfoCell.getRightLabel(), View.GONE);

        }
        return false;
    }

    @Override
    public final View onCreateView(ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.trade_pay_vip_discount_info_layout, parent, false);

        icon = (ImageView) view.findViewById(R.id.pay_vip_discount_info_icon);
        rightLabel = (TextView) view.findViewById(R.id.pay_vip_discount_info_right_label);
        titleLabel = (TextView) view.findViewById(R.id.pay_vip_discount_info_title_label);

        return view;
    }
}
