/*
 * Binds a product mail cell. It gives a small label view an oval background in the cell's left
 * color, shows an optional logo, and sets the label's title text. The logo is a bundled drawable
 * for two known names or is loaded from an http value; it is hidden when the cell gives none.
 * Views are found once in onCreateView and reused on each bind.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductMailCell;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewTextUtils;

public final class ProductMailViewHolder extends CellViewHolder {

    private PayProductMailCell mailCell;
    private TextView martLabelView, ralView;
    private ImageView overseaLogoView;

    public ProductMailViewHolder(Context context) {
        super(context);
    }

    @Override
    public boolean bind(Object data) {
        ItemCell cell = (ItemCell)data;
        return bindMailCell(cell);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_ui_product_mail_cell, parent, false);
        martLabelView = view.findViewById(R.id.tv_mart_label);
        ralView = view.findViewById(R.id.tv_ral);
        overseaLogoView = view.findViewById(R.id.iv_oversea_logo);

        return view;
    }

    private boolean bindMailCell(ItemCell cellData){
        if (cellData instanceof PayProductMailCell){
            mailCell = (PayProductMailCell) cellData;

            //商品标签背景色设置
            GradientDrawable gd = new GradientDrawable();
            // A new drawable is built on every bind, so no color carries over between cells.
            gd.setCornerRadius(AppUtils3.dpToPx(context, 5.0f));
            gd.setShape(GradientDrawable.OVAL);

            // The int is turned to hex without padding. 0xFF3366CC gives "#ff3366cc" and 0x3366CC
            // gives "#3366cc", both valid. 0x66CC gives "#66cc", whose length parseColor rejects.
            String leftColorIcon = "#" + Integer.toHexString(mailCell.getLeftColorIcon());//FF4965
            try {
                gd.setColor(Color.parseColor(leftColorIcon));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                // Any rejected string falls back to this fixed color, so the label is never left
                // uncolored.
                gd.setColor(Color.parseColor("#FF4965"));
            }
            ralView.setBackgroundDrawable(gd);

            String leftOverseaIcon = mailCell.getLeftOverseaIcon();
            if (!TextUtils.isEmpty(leftOverseaIcon)){
                overseaLogoView.setVisibility(View.VISIBLE);
                // Two known names map to bundled drawables. Values starting with "http" are loaded
                // as images. Any other non-empty value shows the view with whatever image it
                // already had.
                if (TextUtils.equals(leftOverseaIcon, "img_c2c_settlement_quaner")){
                    overseaLogoView.setImageResource(R.drawable.img_c2c_settlement_quaner);
                } else if (TextUtils.equals(leftOverseaIcon, "img_haiwaigou")){
                    overseaLogoView.setImageResource(R.drawable.trade_over_sea_logo);
                } else if (leftOverseaIcon.startsWith("http")){
                    ViewTextUtils.loadImage(context, overseaLogoView, leftOverseaIcon);
                }
            } else {
                overseaLogoView.setVisibility(View.GONE);
            }

            // Title text is set on every bind, regardless of the logo branch taken.
            ViewTextUtils.setText(martLabelView, mailCell.getTitleText());
        }

        return false;
    }

    public final static class ProductMailFactory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            ProductMailViewHolder holder = new ProductMailViewHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
