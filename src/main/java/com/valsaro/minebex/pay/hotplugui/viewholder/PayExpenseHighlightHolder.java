/*
 * Renders a two-column expense row from a PayProductExpenseHighlightCell: a left label, a right
 * amount tinted in the trade main color, and an optional cash-back line. The nested Factory makes
 * the holder and has the base class inflate the row through onCreateView, which caches the child
 * views. It then stores the holder as the view's tag. bind fills those cached views, so
 * onCreateView must have run first. An item of any other ItemCell type leaves the row as it was.
 */
package com.valsaro.minebex.pay.hotplugui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseHighlightCell;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ViewTextUtils;

public final class PayExpenseHighlightHolder extends CellViewHolder
{
    private View rootView;
    private TextView leftTitleView;
    private TextView rightTitleView;
    private TextView cashBackView;
    private PayProductExpenseHighlightCell cell;

    public PayExpenseHighlightHolder(Context context)
    {
        super(context);
    }

    @Override
    public boolean bind(Object item)
    {
        // An item that is not an ItemCell at all fails at this cast, before the type check below.
        final ItemCell cellCandidate = (ItemCell) item;
        if (cellCandidate instanceof PayProductExpenseHighlightCell)
        {
            cell = (PayProductExpenseHighlightCell) item;
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            int height = cell.getHeight();
            // A height of 0 means no height was given and falls back to 24dp. Any other value is
            // taken as dp, so a height of 40 becomes dpToPx(context, 40f). The root view's
            // existing layout params object is changed in place.
            params.height = height == 0 ? AppUtils3.dpToPx(context, 24.0f) : AppUtils3.dpToPx(context, (float) height);

            setLeftTitle(cell.getLeftTitleText());
            setRightTitle(cell.getRightTitleText());
            // The cash-back line is shown only for non-empty text and is set to GONE otherwise. A
            // reused row therefore does not keep a rebate from the item it showed before.
            if (!TextUtils.isEmpty(cell.getVipRebateFeeText()))
            {
                cashBackView.setVisibility(View.VISIBLE);
                setCashBack(cell.getVipRebateFeeText());
            }
            else
            {
                cashBackView.setVisibility(View.GONE);
            }

            // The right title gets the trade main color on every bind, whatever the cell holds.
            rightTitleView.setTextColor(context.getResources().getColor(R.color.trade_main_color));
        }
        return false;
    }

    @Override
    public View onCreateView(ViewGroup parent)
    {
        final View v = LayoutInflater.from(context).inflate(R.layout.pay_ui_sub_expense, parent, false);
        leftTitleView = (TextView) v.findViewById(R.id.tv_label);
        rightTitleView = (TextView) v.findViewById(R.id.tv_price);
        cashBackView = (TextView) v.findViewById(R.id.tv_cash_back);
        rootView = v.findViewById(R.id.rl_root);
        return v;
    }

    private void setLeftTitle(CharSequence title)
    {
        ViewTextUtils.setText(leftTitleView, title);
    }

    private void setRightTitle(CharSequence title)
    {
        ViewTextUtils.setText(rightTitleView, title);
    }

    private void setCashBack(CharSequence cashBack)
    {
        ViewTextUtils.setText(cashBackView, cashBack);
    }

    public static final class Factory implements ViewFactory
    {
        /**
         * Each call makes a fresh holder for one row view. Tagging the view with the holder lets
         * it be fetched back from the view later.
         */
        @Override
        public View create(Context context, ViewGroup parent)
        {
            PayExpenseHighlightHolder holder = new PayExpenseHighlightHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
