/*
 * Draws a selectable payment-method row from a PayMethodOtherCell: a title joined from two cell
 * strings, an icon, an optional label with a tip icon that opens an ad target, and a check box
 * that mirrors the cell's selected flag. The check box cannot be toggled by a tap. A tap on the
 * root view posts the cell's click event on the default EventBus instead, and the checked state is
 * written only in bind. The Factory creates the holder and its views and stores the holder as the
 * view tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayMethodOtherCell;
import com.valsaro.minebex.utils.ViewTextUtils;
import com.valsaro.minebex.utils.TextFormatUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import de.greenrobot.event.EventBus;

public final class PayMethodPointHolder extends CellViewHolder
{
    private View rootView;
    private ImageView iconView;
    private TextView titleView;
    private CheckBox checkBox;
    private ViewGroup labelContainer;
    private TextView labelView;
    private ImageView tipView;
    /**
     * Package-visible and read by the click listeners when a tap happens. They therefore act on
     * the most recently bound cell, not necessarily the one current when the listener was created.
     */
    PayMethodOtherCell cell;

    public PayMethodPointHolder(Context context)
    {
        super(context);
    }

    @Override
    public boolean bind(Object item)
    {
        final ItemCell cellCandidate = (ItemCell) item;
        if (cellCandidate instanceof PayMethodOtherCell)
        {
            cell = (PayMethodOtherCell) item;
            // Plain string concatenation joins the two parts, so a null part appears as the text
            // "null".
            setTitle(cell.getTittleLabel() + cell.getTittleExTra());
            String icon = cell.getLeftIcon();
            if (!TextUtils.isEmpty(icon))
            {
                iconView.setVisibility(View.VISIBLE);
                // The icon string picks the source. Anything starting with "http" is loaded as an
                // image URL, and the two named keys map to bundled drawables. Any other non-empty
                // string leaves the view visible with whatever image it already held.
                if (icon.startsWith("http"))
                {
                    ViewTextUtils.loadImage(context, iconView, icon);
                }
                else if (icon.equals("ic_order_balance"))
                {
                    iconView.setImageResource(R.drawable.ic_order_purse);
                }
                else if (icon.equals("ic_order_red_packets"))
                {
                    iconView.setImageResource(R.drawable.ic_order_red_packets);
                }
            }
            else
            {
                iconView.setVisibility(View.GONE);
            }

            String label = cell.getLabel();
            if (!TextUtils.isEmpty(label))
            {
                labelContainer.setVisibility(View.VISIBLE);
                // The label is passed through TextFormatUtils.format with 0 and two nulls before
                // it is displayed.
                labelView.setText(TextFormatUtils.format(label, 0, null, null));
                boolean showAdTip = cell.isShowTip();
                // The tip icon shows only when the cell asks for it and a tip target exists. A tap
                // builds an Ads whose target is that string and hands it with the context to
                // AdRouter.openAd.
                if (showAdTip && !TextUtils.isEmpty(cell.getTipTarget()))
                {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Ads ad = new Ads();
                            ad.target = cell.getTipTarget();
                            AdRouter.openAd(ad, context);
                        }
                    });
                }
                else
                {
                    tipView.setVisibility(View.GONE);
                }
            }
            else
            {
                labelContainer.setVisibility(View.GONE);
            }

            // Made non-clickable so the box does not consume taps itself. Its checked state comes
            // only from getSwitchSelected.
            checkBox.setClickable(false);
            checkBox.setChecked(cell.getSwitchSelected());
            // A row tap wraps the cell's click event in a ClickEventMessage and posts it. The
            // subscribers of that message decide what the tap does.
            rootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    HotPlugEvents.ClickEventMessage e = new HotPlugEvents.ClickEventMessage();
                    e.clickEvent = cell.getClickEvent();
                    EventBus.getDefault().post(e);
                }
            });
        }
        return false;
    }

    @Override
    public View onCreateView(ViewGroup parent)
    {
        final View v = LayoutInflater.from(context).inflate(R.layout.pay_ui_method_point, parent, false);
        titleView = (TextView) v.findViewById(R.id.tv_pay_with_point);
        iconView = (ImageView) v.findViewById(R.id.img_pay_with_point);
        checkBox = (CheckBox) v.findViewById(R.id.cb_pay_with_point);
        rootView = v.findViewById(R.id.rl_pay_with_point);
        labelContainer = (ViewGroup) v.findViewById(R.id.label_container);
        labelView = (TextView) v.findViewById(R.id.pay_label);
        tipView = (ImageView) v.findViewById(R.id.pay_tip);
        return v;
    }

    private void setTitle(String title)
    {
        ViewTextUtils.setTitleText(titleView, title);
    }

    public static final class Factory implements ViewFactory
    {
        /**
         * Makes one holder per row view and stores it as the view's tag.
         */
        @Override
        public View create(Context context, ViewGroup parent)
        {
            PayMethodPointHolder holder = new PayMethodPointHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
