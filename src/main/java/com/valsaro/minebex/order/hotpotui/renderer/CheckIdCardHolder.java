/*
 * Renders one order-list row with a left title, a right title and a tappable container. A factory
 * creates the holder, inflates its layout through createView and tags the view with the holder.
 * bind accepts only an OrderCheckIDCardCell, fills both titles and wires the container tap to
 * dispatch the cell's click event through EventCenter.
 */
package com.valsaro.minebex.order.hotpotui.renderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.cell.OrderCheckIDCardCell;
import com.valsaro.minebex.utils.ViewUtils;

public class CheckIdCardHolder extends CellViewHolder<ItemCell> {

    private LinearLayout container;
    private TextView leftTitle;
    private TextView rightTitle;
    /**
     * Last cell accepted by bind. The click listener reads this field when tapped, not when bound,
     * so it dispatches the event of the most recently bound cell.
     */
    OrderCheckIDCardCell checkIdCardCell;

    public CheckIdCardHolder(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        final View view = LayoutInflater.from(context).inflate(R.layout.order_list_check_id_card_view, parent, false);
        container = (LinearLayout) view.findViewById(R.id.order_list_ll_check);
        leftTitle = (TextView) view.findViewById(R.id.order_list_tv_left_title);
        rightTitle = (TextView) view.findViewById(R.id.order_list_tv_right_title);
        return view;
    }

    @Override
    protected boolean bind(ItemCell itemCell) {
        boolean accept = false;
        if (itemCell instanceof OrderCheckIDCardCell) {
            checkIdCardCell = (OrderCheckIDCardCell) itemCell;

            ViewUtils.setTextOrHide(leftTitle, checkIdCardCell.getLeftTitle());
            ViewUtils.setTextOrHide(rightTitle, checkIdCardCell.getRightTitle());

            // Each accepted bind sets a new listener that replaces the previous one, so a reused
            // view does not keep an older handler.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventCenter.dispatch(context, checkIdCardCell.getClickEvent());
                }
            });

            accept = true;
        }

        // True only when the cell was an OrderCheckIDCardCell; any other cell leaves the views
        // untouched and yields false.
        return accept;
    }

    /**
     * Tags the inflated view with its holder, so code that has only the view can get the holder
     * back through getTag.
     */
    public static class CheckIdCardFactory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            CheckIdCardHolder holder = new CheckIdCardHolder(context);
            View v = holder.createView(parent);
            v.setTag(holder);
            return v;
        }
    }
}
