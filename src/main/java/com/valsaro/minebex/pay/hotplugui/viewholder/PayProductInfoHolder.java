/*
 * Fills a product summary row from a PayProductInfoCell: picture, title, SKU text, price,
 * cash-back, count and an optional promotion line. bind stores the cell and then runs one private
 * setter per field. Each setter reads the stored cell, so the field must be set before any of them
 * runs. The price path strips a leading ¥, parses the rest and re-renders positive amounts as a
 * styled price span. The Factory builds the holder and its views and keeps the holder as the view
 * tag.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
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
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductInfoCell;
import com.valsaro.minebex.trade.tradeutil.PriceSpanFormatter;
import com.valsaro.minebex.utils.NumberParser;
import com.valsaro.minebex.utils.TextViewHelper;
import com.valsaro.minebex.utils.ViewTextUtils;

import library.colortextview.view.ColorTextView;

public final class PayProductInfoHolder extends CellViewHolder
{
    private ColorTextView titleView;
    private TextView descView;
    private TextView orderFeeView;
    private TextView totalNumView;
    private ImageView iconView;

    private PayProductInfoCell cell;
    private TextView promotionView;
    private TextView cashBackView;

    public PayProductInfoHolder(Context context)
    {
        super(context);
    }

    @Override
    public boolean bind(Object item)
    {
        final ItemCell cellCandidate = (ItemCell) item;
        if (cellCandidate instanceof PayProductInfoCell)
        {
            cell = (PayProductInfoCell) item;
            setImage();
            setTitle();
            setDesc();
            setOrderFee();
            setCashBack();
            setTotalNum();
            setPromotion();
        }
        return false;
    }

    @Override
    public View onCreateView(ViewGroup parent)
    {
        final View v = LayoutInflater.from(context).inflate(R.layout.pay_ui_product_info_cell, parent, false);
        iconView = (ImageView) v.findViewById(R.id.img_product_icon);
        titleView = (ColorTextView) v.findViewById(R.id.tv_title);
        promotionView = (TextView) v.findViewById(R.id.promotion_text);
        descView = (TextView) v.findViewById(R.id.tv_desc);
        orderFeeView = (TextView) v.findViewById(R.id.tv_order_fee);
        totalNumView = (TextView) v.findViewById(R.id.tv_total_num);
        cashBackView = (TextView) v.findViewById(R.id.tv_order_cash_back);
        return v;
    }

    private void setImage()
    {
        String imageUrl = cell.getLeftIcon();
        // An empty URL skips loading, so a reused row keeps its previous image. Otherwise the
        // request is given display mode 2 and then built into iconView.
        if (!TextUtils.isEmpty(imageUrl))
        {
            ImageRequest request = ImageLoader.with(context).load(imageUrl);
            request.displayMode = 2;
            request.build().into(iconView);
        }
    }

    private void setPromotion()
    {
        // TextViewHelper.setTextOrHide decides from the promotion text whether the line is
        // visible.
        TextViewHelper.setTextOrHide(promotionView, cell.getPromotion());
    }

    private void setTitle()
    {
        ViewTextUtils.setText(titleView, cell.getTitleText());
    }

    private void setDesc()
    {
        ViewTextUtils.setText(descView, cell.getSKU());
    }

    private void setOrderFee()
    {
        String price = cell.getPrice();
        // An empty price leaves the previous text. Trace: "¥12.50" becomes "12.50", parses to
        // 12.5, and Math.round(1250.0) passes 1250 with the ¥ symbol and size 14f. A parse result
        // not above 0 shows the cell's original string unchanged, including any leading ¥.
        if (!TextUtils.isEmpty(price))
        {
            if (price.startsWith("\u00a5"))
            {
                price = price.substring(1);
            }
            double dPrice = NumberParser.parseDouble(price);
            if (dPrice > 0)
            {
                // The rounded amount is cast from long to int before it is passed to
                // formatPriceSpan.
                CharSequence priceCS = PriceSpanFormatter.formatPriceSpan("\u00a5", (int) Math.round(dPrice * 100), 14f);
                orderFeeView.setText(priceCS);
            }
            else
            {
                orderFeeView.setText(cell.getPrice());
            }
        }
    }

    private void setCashBack()
    {
        ViewTextUtils.setText(cashBackView, cell.getVipRebateFee());
    }

    private void setTotalNum()
    {
        ViewTextUtils.setText(totalNumView, cell.getNum());
    }

    public static final class Factory implements ViewFactory
    {
        /**
         * Makes one holder per row view and stores it as the view's tag.
         */
        @Override
        public View create(Context context, ViewGroup parent)
        {
            PayProductInfoHolder holder = new PayProductInfoHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
