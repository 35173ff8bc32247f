/*
 * Fills one package-info row of the family-travel order detail from an OrderTravelPackageCell. The
 * nested factory creates the holder, asks it for its view and tags that view with the holder.
 * onCreateView inflates the layout and caches the child views that bind later fills. bind ignores
 * any cell of another type and leaves the views as they were; it returns false in every path.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderTravelPackageCell;

/**
 * 亲子游订单详情，套餐信息
 */
public final class FamilyInfoViewHolder extends CellViewHolder {

    /**
     * The last package cell bound. It is set only when bind receives an OrderTravelPackageCell.
     */
    private OrderTravelPackageCell cell;
    private TextView familyTitleText;
    private TextView titleText;
    private TextView descText;
    private RelativeLayout timeContainer;
    private TextView timeTipText;
    private TextView timeText;

    public FamilyInfoViewHolder(Context context) {
        super(context);
    }

    @Override
    public final View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_family_info_item, parent, false);
        familyTitleText = (TextView) view.findViewById(R.id.tv_order_family_title);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        descText = (TextView) view.findViewById(R.id.tv_order_family_desc);
        timeContainer = (RelativeLayout) view.findViewById(R.id.ll_order_family_time_container);
        timeTipText = (TextView) view.findViewById(R.id.tv_order_family_time_tip);
        timeText = (TextView) view.findViewById(R.id.tv_order_family_time);
        return view;
    }

    @Override
    public final boolean bind(Object data) {
        // The cast accepts any ItemCell. Null data passes the cast, fails the instanceof check and
        // binds nothing.
        ItemCell cell = (ItemCell) data;
        if (cell instanceof OrderTravelPackageCell) {
            this.cell = (OrderTravelPackageCell) cell;
            titleText.setText(this.cell.getTitleText());
            String leftText = this.cell.getLeftText();
            String rightText = this.cell.getRightText();
            // 右侧文字以灰色小号字体拼接在左侧文字之后
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The left text always comes first. When the right text is null or empty, the title is
            // just the left text with no styling.
            builder.append(leftText);
            if (!TextUtils.isEmpty(rightText)) {
                SpannableString string = new SpannableString(rightText);
                // Both spans cover the whole right-hand string. SPAN_INCLUSIVE_INCLUSIVE makes
                // them also stretch over text inserted at either edge of it.
                string.setSpan(new ForegroundColorSpan(Color.parseColor("#9b9b9b")), 0, string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // The true flag means 12 density-independent pixels rather than raw pixels, so the
                // size scales with screen density.
                string.setSpan(new AbsoluteSizeSpan(12, true), 0, string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.append(string);
            }
            familyTitleText.setText(builder);
            // The description is hidden with GONE so it takes no space. It is set back to VISIBLE
            // on every non-empty bind, so its visibility always follows the current cell.
            if (TextUtils.isEmpty(this.cell.getRow3Text())) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(this.cell.getRow3Text());
            }
            // The time row's visibility depends only on the right-hand text; the left-hand tip is
            // set as given, even if it is empty.
            if (TextUtils.isEmpty(this.cell.getRow4RightText())) {
                timeContainer.setVisibility(View.GONE);
            } else {
                timeContainer.setVisibility(View.VISIBLE);
                timeTipText.setText(this.cell.getRow4LeftText());
                timeText.setText(this.cell.getRow4RightText());
            }
        }
        return false;
    }

    public final static class FamilyInfoFactory implements ViewFactory {
        @Override
        public final View create(Context context, ViewGroup parent) {
            // Tagging the view with its holder lets the holder be read back later through
            // View.getTag().
            FamilyInfoViewHolder cell = new FamilyInfoViewHolder(context);
            final View view = cell.createView(parent);
            view.setTag(cell);
            return view;
        }
    }
}
