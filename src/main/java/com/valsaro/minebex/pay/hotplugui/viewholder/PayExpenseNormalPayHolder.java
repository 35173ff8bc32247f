/*
 * Fills a priced expense line from a PayProductExpenseNormalPayCell: a key and value, an optional
 * icon loaded by URL, a cash-back text, and an optional detail text that a tap on the more button
 * expands or collapses. The expand arrow's rotation follows the detail state: 180 while collapsed,
 * 0 while open. The value is tinted with the trade main color when the cell is highlighted and
 * with the main text color otherwise. Views are cached in onCreateView, which the Factory triggers
 * through createView, and bind relies on that order.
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
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pay.hotplugui.cell.PayProductExpenseNormalPayCell;
import com.valsaro.minebex.utils.ScaleLoadListener;
import com.valsaro.minebex.utils.ViewTextUtils;

public final class PayExpenseNormalPayHolder extends CellViewHolder
{
    private TextView keyView;
    private TextView valueView;
    private RelativeLayout moreButton;
    /**
     * Package-visible because the click listener made in bind reads and changes detailView and
     * expandIcon when a tap arrives.
     */
    TextView detailView;
    ImageView expandIcon;
    private ImageView iconView;
    private TextView cashBackView;

    private PayProductExpenseNormalPayCell cell;

    public PayExpenseNormalPayHolder(Context context)
    {
        super(context);
    }

    @Override
    public boolean bind(Object item)
    {
        final ItemCell cellCandidate = (ItemCell) item;
        if (cellCandidate instanceof PayProductExpenseNormalPayCell)
        {
            cell = (PayProductExpenseNormalPayCell) item;
            setKey(cell.getKey());
            setValue(cell.getValue());

            // With non-empty detail, the text is loaded and the arrow set to 180, the collapsed
            // look. The detail view's own visibility is not touched here; it stays as the layout
            // or an earlier toggle left it.
            if (!TextUtils.isEmpty(cell.getDetail()))
            {
                detailView.setText(cell.getDetail());
                expandIcon.setVisibility(View.VISIBLE);
                expandIcon.setRotation(180);
                moreButton.setClickable(true);
                // Each bind with detail replaces any earlier listener. The toggle reads
                // detailView's current visibility, so the open or closed state lives in the view,
                // not in the holder. Example: GONE, tap, VISIBLE with arrow 0; tap again, GONE
                // with arrow 180.
                moreButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (detailView.getVisibility() == View.GONE)
                        {
                            expandIcon.setRotation(0);
                            detailView.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            expandIcon.setRotation(180);
                            detailView.setVisibility(View.GONE);
                        }
                    }
                });
            }

            String icon = cell.getIcon();
            // An empty icon string hides the icon view. Otherwise an ImageLoader request for the
            // URL gets a ScaleLoadListener built with iconView and 14, and is then fetched.
            if (TextUtils.isEmpty(icon))
            {
                iconView.setVisibility(View.GONE);
            }
            else
            {
                ImageRequest request = ImageLoader.with(context).load(icon);
                request.loadListener = new ScaleLoadListener(iconView, 14);
                request.fetch();
            }
            // Cash-back text is passed on every bind, even when empty. What an empty or null value
            // shows is decided by ViewTextUtils.setText.
            setCashBack(cell.getVipRebateFee());

            // The highlight flag only chooses between two color resources for the value text; the
            // key keeps the layout's color.
            if (cell.getHighted())
            {
                valueView.setTextColor(context.getResources().getColor(R.color.trade_main_color));
            }
            else
            {
                valueView.setTextColor(context.getResources().getColor(R.color.text_main_33));
            }
        }
        return false;
    }

    @Override
    public View onCreateView(ViewGroup parent)
    {
        final View v = LayoutInflater.from(context).inflate(R.layout.pay_ui_product_expence_normal_pay, parent, false);
        keyView = (TextView) v.findViewById(R.id.tv_promotion_key);
        valueView = (TextView) v.findViewById(R.id.tv_promotion_value);
        detailView = (TextView) v.findViewById(R.id.tv_more_desc);
        expandIcon = (ImageView) v.findViewById(R.id.ib_show_more);
        iconView = (ImageView) v.findViewById(R.id.iv_expense_icon);
        moreButton = (RelativeLayout) v.findViewById(R.id.tax_more_btn);
        cashBackView = (TextView) v.findViewById(R.id.tv_cash_back_value);
        return v;
    }

    private void setKey(CharSequence head)
    {
        ViewTextUtils.setText(keyView, head);
    }

    private void setValue(CharSequence value)
    {
        ViewTextUtils.setText(valueView, value);
    }

    private void setCashBack(CharSequence cashBack)
    {
        ViewTextUtils.setText(cashBackView, cashBack);
    }

    public static final class Factory implements ViewFactory
    {
        /**
         * Makes one holder per row view and stores it as the view's tag so it can be fetched back
         * from the view.
         */
        @Override
        public View create(Context context, ViewGroup parent)
        {
            PayExpenseNormalPayHolder holder = new PayExpenseNormalPayHolder(context);
            View view = holder.createView(parent);
            view.setTag(holder);
            return view;
        }
    }
}
