/*
 * Renders one product line of an order: image, title, description, quantity, fee, cash-back,
 * promotion, property text, an optional icon and an optional action button. onCreateView looks up
 * all child views once, and bind fills them from an OrderProductItemCell, showing or hiding each
 * optional view by whether its text is empty. The attached property row is shown only if at least
 * one of its three children is visible, so it is decided after them. Clicks on the info area go
 * through ProductClickListener and clicks on the button through ButtonClickListener.
 */
package com.valsaro.minebex.order.hotpotui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventParser;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.order.hotpotui.detail.cell.OrderProductItemCell;

import library.colortextview.view.ColorTextView;

public final class ProductItemViewHolder extends CellViewHolder {

    /**
     * Package-visible so ProductClickListener can read the current cell when clicked; replaced on
     * each matching bind.
     */
    OrderProductItemCell cell;
    private View productInfoView;
    private ImageView productIcon;
    private ColorTextView titleView;
    private TextView descView;
    private TextView totalNumView;
    private TextView orderFeeView;
    private TextView backCashView;
    private TextView buttonView;
    private TextView promotionView;
    private TextView orderFeeIconView;
    private RelativeLayout attachPropertyLayout;
    private TextView propertyView;
    private ImageView leftIconView;

    public ProductItemViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_order_product_item, parent, false);
        productInfoView = rootView.findViewById(R.id.product_info);
        productIcon = (ImageView) rootView.findViewById(R.id.img_product_icon);
        titleView = (ColorTextView) rootView.findViewById(R.id.tv_title);
        descView = (TextView) rootView.findViewById(R.id.tv_desc);
        totalNumView = (TextView) rootView.findViewById(R.id.tv_total_num);
        orderFeeView = (TextView) rootView.findViewById(R.id.tv_order_fee);
        orderFeeIconView = (TextView) rootView.findViewById(R.id.tv_order_fee_icon);
        backCashView = (TextView) rootView.findViewById(R.id.tv_order_backcash);
        buttonView = (TextView) rootView.findViewById(R.id.btn_2);
        promotionView = (TextView) rootView.findViewById(R.id.promotion_text);
        attachPropertyLayout = (RelativeLayout) rootView.findViewById(R.id.ll_product_attach_propery);
        propertyView = (TextView) rootView.findViewById(R.id.tv_text);
        leftIconView = (ImageView) rootView.findViewById(R.id.left_icon);
        return rootView;
    }

    @Override
    public boolean bind(Object o) {
        ItemCell cell = (ItemCell) o;
        if (cell instanceof OrderProductItemCell) {
            this.cell = (OrderProductItemCell) cell;
            // A fresh listener per bind; it reads this.cell at click time, so it follows the
            // latest bind.
            productInfoView.setOnClickListener(new ProductClickListener(this));
            ImageRequest request = ImageLoader.with(context).load(this.cell.getLeftAreaImg());
            // Sets the request's display mode to 2 before into starts the load.
            request.displayMode = 2;
            request.into(productIcon);
            titleView.setText(this.cell.getRightAreaTitle());
            descView.setText(this.cell.getRightAreaMiddleText());
            totalNumView.setText(this.cell.getRightAreaBottomRightText());
            orderFeeView.setText(this.cell.getRightAreaBottomLeftText());
            String backCashText = this.cell.getBackCashText();
            // Cash-back, promotion and property views follow the same rule: empty or null text
            // hides the view with GONE, otherwise it is shown and filled.
            if (TextUtils.isEmpty(backCashText)) {
                backCashView.setVisibility(View.GONE);
            } else {
                backCashView.setVisibility(View.VISIBLE);
                backCashView.setText(backCashText);
            }
            String promotion = this.cell.getLeftAreaText();
            if (!TextUtils.isEmpty(promotion)) {
                promotionView.setVisibility(View.VISIBLE);
                promotionView.setText(promotion);
            } else {
                promotionView.setVisibility(View.GONE);
            }
            //是否显示图标
            if (1 == this.cell.getPropertyIconDisplay()) {
                // Only the value 1 shows the left icon; 0 or any other value hides it.
                leftIconView.setVisibility(View.VISIBLE);
            } else {
                leftIconView.setVisibility(View.GONE);
            }
            String propertyText = this.cell.getPropertyText();
            if (TextUtils.isEmpty(propertyText)) {
                propertyView.setVisibility(View.GONE);
            } else {
                propertyView.setVisibility(View.VISIBLE);
                propertyView.setText(propertyText);
            }
            //设置button
            if (this.cell.getButton() != null && this.cell.getButton().size() > 0) {
                // The button is shown for any non-null button object with at least one member; a
                // null or empty one hides it.
                buttonView.setVisibility(View.VISIBLE);
                JsonObject button = this.cell.getButton();
                TextView view = buttonView;
                // The label comes from the button's text member. An empty text skips both the
                // label and the listener, so the visible button keeps whatever text and listener
                // it had before.
                String text = button.get("text").getAsString();
                if (TextUtils.isEmpty(text)) {
                    //do nothing
                } else {
                    view.setText(text);
                    JsonObject actionObject = button.getAsJsonObject("action");
                    // A listener is attached only when the action object exists and has at least
                    // one member; it is parsed into a ClickEvent once, here at bind time.
                    if (actionObject == null || actionObject.size() <= 0) {
                        //do nothing
                    } else {
                        final ClickEvent event = ClickEventParser.parse(actionObject);
                        view.setOnClickListener(new ButtonClickListener(this, event));
                    }
                }
            } else {
                buttonView.setVisibility(View.GONE);
            }
            // This check must follow the three visibility updates above. For example, no property
            // text, an icon flag of 0 and no button hide the whole attached row, while any one of
            // them keeps it visible.
            if (propertyView.getVisibility() == View.GONE && leftIconView.getVisibility() == View.GONE
                    && buttonView.getVisibility() == View.GONE) {
                attachPropertyLayout.setVisibility(View.GONE);
            } else {
                attachPropertyLayout.setVisibility(View.VISIBLE);
            }
            // The fee icon is a TextView, so the cell's icon value is shown as text, and only when
            // non-empty.
            if (!TextUtils.isEmpty(this.cell.getRightAreaBottomLeftIcon())) {
                orderFeeIconView.setVisibility(View.VISIBLE);
                orderFeeIconView.setText(this.cell.getRightAreaBottomLeftIcon());
            } else {
                orderFeeIconView.setVisibility(View.GONE);
            }
        }
        return false;
    }

    public static final class Factory implements ViewFactory {

        @Override
        public View create(Context context, ViewGroup parent) {
            ProductItemViewHolder viewHolder = new ProductItemViewHolder(context);
            View view = viewHolder.createView(parent);
            view.setTag(viewHolder);
            return view;
        }
    }
}
