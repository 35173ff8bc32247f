/*
 * Shared base for cart product rows. bindCell fills the product image, image tag, a title with an
 * optional coloured tag and the SKU text, and wires tap and long-press to events taken from the
 * cell. Subclasses must assign rootView, productImage, tagText, titleText and skuText before
 * binding, because this class never looks them up and bindCell uses them directly.
 */
package com.valsaro.minebex.cart.hotplugui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartProductBaseCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.model.TextBlock;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.trade.CellBackgroundHolder;
import com.valsaro.minebex.utils.BitmapProvider2;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.TextViewHelper;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

public abstract class CartProductBaseViewHolder extends CellBackgroundHolder {

    /**
     * Holds the cell from the latest matching bind; the listeners read this field when they fire,
     * so they act on the current cell.
     */
    protected CartProductBaseCell cell;

    protected View rootView;

    protected CustomImageView productImage;

    protected TextView tagText;

    protected ColorTextView titleText;

    protected TextView skuText;


    public CartProductBaseViewHolder(Context context) {
        super(context);
    }

    @Override
    public boolean bind(ItemCell item) {
        return bindCell(item);
    }


    protected boolean bindCell(ItemCell item) {
        if (item instanceof CartProductBaseCell) {
            cell = (CartProductBaseCell)item;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, cell.getClickEvent());

                }
            });
            // Returning false leaves the long click unconsumed, as View.OnLongClickListener
            // defines.
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventCenter.dispatch(context, cell.mDeleteEvent);
                    return false;
                }
            });
            // With an empty URL nothing is loaded, so the image view keeps whatever it showed
            // before.
            if (!TextUtils.isEmpty(cell.mProductImgUrl)) {
                ImageRequest request = ImageLoader.with(context).load(cell.mProductImgUrl);
                request.loadMode = 2;
                request.applyOptions().into(productImage);
            }
            TextViewHelper.setTextOrHide(tagText, cell.mProductImgTag);
            TextBlock mTitleTagData = cell.mTitleTagData;
            // The tag is packed as a one-element list holding one map with the keys type, body,
            // bg_color and color, turned into JSON and handed to setColorText along with the
            // title; without a tag, null is passed in its place.
            if (mTitleTagData != null) {
                List<Map<String, String>> bodyInfo = new ArrayList<>();
                Map<String, String> body = new HashMap<>();
                body.put("type", mTitleTagData.type);
                body.put("body", mTitleTagData.body);
                body.put("bg_color", mTitleTagData.bgColor);
                body.put("color", mTitleTagData.color);
                bodyInfo.add(body);
                titleText.setColorText(new BitmapProvider2(context), GsonUtils.toJson3(bodyInfo), cell.mTitle);
            } else {
                titleText.setColorText(new BitmapProvider2(context), null, cell.mTitle);
            }
            TextViewHelper.setTextOrHide(skuText, cell.mSku);
        }
        // true is returned even when the item is not a CartProductBaseCell.
        return true;
    }
}
