/*
 * Builds and binds the cart row for an invalid product. onCreateView inflates the layout and fills
 * both the fields inherited from CartProductBaseViewHolder and its own two buttons. bindCell lets
 * the base class bind the shared views first, then wires each button to the matching cell action.
 * Factory creates a holder, has it create its view and stores the holder as that view's tag.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartProductInvalidCell;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.model.ClickableText;
import com.valsaro.minebex.hbhotplugui.viewholder.ViewFactory;
import com.valsaro.minebex.utils.TextViewHelper;
import com.valsaro.minebex.views.CustomImageView;

import library.colortextview.view.ColorTextView;

/**
 * Row for a CartProductInvalidCell. It has the common product views from CartProductBaseViewHolder
 * plus up to two action buttons.
 */
public final class InvalidProductViewHolder extends CartProductBaseViewHolder {

    private TextView addFavoriteButton;
    private TextView similarButton;

    private CartProductInvalidCell invalidCell;

    public InvalidProductViewHolder(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.cart_ui_product_invalid, parent, false);
        // The fields inherited from CartProductBaseViewHolder are assigned here, at view creation.
        rootView = v;
        productImage = (CustomImageView) v.findViewById(R.id.cart_product_iv_product);
        tagText = (TextView) v.findViewById(R.id.cart_product_tv_img_tag);

        titleText = (ColorTextView) v.findViewById(R.id.cart_ui_product_tv_product_title);
        skuText = (TextView) v.findViewById(R.id.cart_ui_product_tv_sku);

        addFavoriteButton = (TextView) v.findViewById(R.id.cart_product_btn_add_favorite);
        similarButton = (TextView) v.findViewById(R.id.cart_product_btn_similar);
        return v;
    }

    @Override
    protected boolean bindCell(ItemCell cell) {
        super.bindCell(cell);

        // Cells of another type get only the base binding; the two buttons keep whatever text,
        // visibility and listener the last matching cell left them.
        if (cell instanceof CartProductInvalidCell) {
            invalidCell = (CartProductInvalidCell) cell;

            ClickableText leftActionData = invalidCell.mInvalidLeftActionData;
            if (leftActionData != null) {
                TextViewHelper.setTextOrHide(addFavoriteButton, leftActionData.text);
                // A new listener is attached on every bind and replaces the previous one, so a tap
                // always carries this cell's left action.
                addFavoriteButton.setOnClickListener(new InvalidLeftClickListener(this, leftActionData));
            } else {
                addFavoriteButton.setVisibility(View.GONE);
            }

            ClickableText rightActionData = invalidCell.mInvalidRightActionData;
            // The right button is hidden both when there is no action and when its text equals the
            // fixed literal here, so that label never shows on this row even if the cell carries
            // it.
            if (rightActionData != null && !TextUtils.equals(rightActionData.text, "找相似")) {
                TextViewHelper.setTextOrHide(similarButton, rightActionData.text);
                similarButton.setOnClickListener(new InvalidRightClickListener(this, rightActionData));
            } else {
                similarButton.setVisibility(View.GONE);
            }
        }

        // Returns true whatever the cell type.
        return true;
    }

    public static final class Factory implements ViewFactory {
        @Override
        public View create(Context context, ViewGroup parent) {
            InvalidProductViewHolder holder = new InvalidProductViewHolder(context);
            View convertView = holder.createView(parent);
            // Storing the holder as the tag lets code that has only the view reach its holder.
            convertView.setTag(holder);
            return convertView;
        }
    }
}
