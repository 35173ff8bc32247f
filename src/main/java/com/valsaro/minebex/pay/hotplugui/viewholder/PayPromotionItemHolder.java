/*
 * Shows one promotion line from a PayProductExpenseNormalCell. The cell's left title and right
 * text are joined into a single text view whose height also comes from the cell. The Factory's
 * createView call runs onCreateView, which caches that text view before bind uses it.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseNormalCell;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewTextUtils;

public final class PayPromotionItemHolder extends CellViewHolder
{
    private TextView promotionView;
    private PayProductExpenseNormalCell cell;

    public PayPromotionItemHolder(Context context)
    {
        super(context);
    }

    @Override
    public boolean bind(Object item)
    {
        final ItemCell cellCandidate = (ItemCell) item;
        if (cellCandidate instanceof PayProductExpenseNormalCell)
        {
            cell = (PayProductExpenseNormalCell) item;

            ViewGroup.LayoutParams params = promotionView.getLayoutParams();
            int height = cell.getHeight();
            // Same height rule as the other expense rows: 0 falls back to 24dp, and 30 becomes
            // dpToPx(context, 30f). Here it is the text view's own params that are edited in
            // place.
            params.height = height == 0 ? AppUtils3.dpToPx(context, 24.0f) : AppUtils3.dpToPx(context, (float) height);

            CharSequence head = cell.getLeftTitleText();
            CharSequence value = cell.getRightText();
            setPromotion(head, value);
        }
        return false;
    }

    @Override
    public View onCreateView(ViewGroup parent)
    {
        final View v = LayoutInflater.from(context).inflate(R.layout.pay_ui_promotion_item, parent, false);
        promotionView = (TextView) v.findViewById(R.id.tv_promotion_value);
        return v;
    }

    private void setPromotion(CharSequence head, CharSequence value)
    {
        // String.valueOf makes a null head print as "null", and concatenation does the same for a
        // null value. For example, head "Coupon " and value "-¥5" give "Coupon -¥5".
        ViewTextUtils.setText(promotionView, String.valueOf(head) + value);
    }

    public static final class Factory implements ViewFactory
    {
        /**
         * Makes one holder per row view and stores it as the view's tag.
         */
        @Override
        public View create(Context context, ViewGroup parent)
        {
            PayPromotionItemHolder holder = new PayPromotionItemHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
