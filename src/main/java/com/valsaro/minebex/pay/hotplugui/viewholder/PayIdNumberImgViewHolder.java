/*
 * Shows an ID-card selection row with a title, subtitle, right text and an optional remote arrow
 * image, and forwards taps on the jump area to the event center. The factory creates the holder,
 * gets its view through createView and tags it with the holder. bind then fills the views captured
 * during inflation and rewires the click listener for the latest cell.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pay.hotplugui.cell.PayIdNumberImgCell;
import com.valsaro.minebex.utils.ViewTextUtils;

/**
 * 身份证选择
 */
public final class PayIdNumberImgViewHolder extends CellViewHolder {
    private TextView titleView;
    private TextView subtitleView;
    private TextView rightView;
    private ImageView arrowView;
    private RelativeLayout jumpLayout;

    /**
     * Package-visible and replaced on each matching bind. The click listener reads it at tap time,
     * so a tap dispatches the event of the most recently bound cell.
     */
    PayIdNumberImgCell cell;

    public PayIdNumberImgViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup container) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.pay_ui_oversea_id_img_cell, container, false);

        jumpLayout = (RelativeLayout) rootView.findViewById(R.id.layout_oversea_jump);
        titleView = (TextView) rootView.findViewById(R.id.tv_warning);
        subtitleView = (TextView) rootView.findViewById(R.id.tv_subtitle);
        rightView = (TextView) rootView.findViewById(R.id.tv_right);
        arrowView = (ImageView) rootView.findViewById(R.id.iv_arrow_middle);

        return rootView;
    }


    @Override
    public boolean bind(Object data) {
        // This local shadows the field, which is why the lines below use this.cell.
        ItemCell cell = (ItemCell) data;
        if (cell instanceof PayIdNumberImgCell) {
            this.cell = (PayIdNumberImgCell) cell;
            ViewTextUtils.setText(titleView, this.cell.getTitleText());
            ViewTextUtils.setText(subtitleView, this.cell.getSubTitleText());
            ViewTextUtils.setText(rightView, this.cell.getRightText());

            String str = this.cell.getRightImg();
            // Only values beginning with "http" are loaded. For any other value, including null or
            // empty, the arrow view keeps whatever image it already had.
            if (!TextUtils.isEmpty(str) && str.startsWith("http")) {
                ImageLoader.get(context).load(str).noFade().into(arrowView);
            }

            // Each bind replaces the previous listener, so a recycled row never keeps an older
            // handler.
            jumpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, PayIdNumberImgViewHolder.this.cell.getClickEvent());
                }
            });
        }
        // Returns false on every path.
        return false;
    }

    /**
     * 工厂
     */
    public static final class PayIdNumberImgViewHolderFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup container) {
            PayIdNumberImgViewHolder holder = new PayIdNumberImgViewHolder(context);
            View convertView = holder.createView(container);
            convertView.setTag(holder);

            return convertView;
        }
    }

}
