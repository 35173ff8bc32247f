/*
 * Abstract base for cart product rows. It shares the binding of the image, image tag, title with a
 * colored tag, and SKU text. This class never assigns rootView or the view fields, so a subclass
 * must fill them before bind runs. bind stores the CartProductBaseCell, sends a tap to the cell's
 * click event and a long press to its delete event, then calls bindImage, bindTitle and bindSku.
 * Subclasses may override these three, and each reads productCell, so each works only after bind
 * has set it.
 */
package com.valsaro.minebex.cart.hotplugui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.cart.hotplugui.cell.CartProductBaseCell;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.clickevent.EventCenter;
import com.valsaro.minebex.hbhotplugui.model.TextBlock;
import com.valsaro.minebex.hbhotplugui.viewholder.CellViewHolder;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.JsonUtil2;
import com.valsaro.minebex.utils.TextImageSpanFactory;
import com.valsaro.minebex.utils.ViewUtils;
import com.valsaro.minebex.views.CustomImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.colortextview.view.ColorTextView;

/**
 * 基础购物车产品
 */
public abstract class ProductBaseCellView extends CellViewHolder<ItemCell> {

    // View root
    protected View rootView;

    // Content
    protected CustomImageView productImage;
    protected TextView productImageTag;
    protected ColorTextView titleTagView;
    protected TextView skuView;

    //Data
    protected CartProductBaseCell productCell;

    public ProductBaseCellView(Context context) {
        super(context);
    }

    @Override
    protected boolean bind(ItemCell cell) {
        if (cell instanceof CartProductBaseCell) {
            productCell = (CartProductBaseCell) cell;

            // Both listeners read the productCell field when triggered, so after a rebind they act
            // on the new cell.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventCenter.dispatch(context, productCell.getClickEvent());
                }
            });

            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EventCenter.dispatch(context, productCell.mDeleteEvent);
                    // Returns false, so the long press is not reported as consumed.
                    return false;
                }
            });

            bindImage();
            bindTitle();
            bindSku();
        }
        return true;
    }

    protected void bindSku() {
        ViewUtils.setTextOrHide(skuView, productCell.mSku);
    }

    protected void bindImage() {
        // No load starts for an empty URL, so the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(productCell.mProductImgUrl)) {
            ImageLoader.with(context)
                    .load(productCell.mProductImgUrl)
                    .small()
                    .placeholderMiddle()
                    .into(productImage);
        }

        ViewUtils.setTextOrHide(productImageTag, productCell.mProductImgTag);
    }

    protected void bindTitle() {
        TextBlock block = productCell.mTitleTagData;
        if (block != null) {
            // Wraps the single tag block in a one-element list holding one map with the keys type,
            // body, bg_color and color. The list is serialized to JSON and handed to ColorTextView
            // together with the title text.
            List<Map<String, String>> objectList = new ArrayList<Map<String, String>>();
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", block.type);
            map.put("body", block.body);
            map.put("bg_color", block.bgColor);
            map.put("color", block.color);
            objectList.add(map);
            titleTagView.setColorText(new TextImageSpanFactory(context), JsonUtil2.toJson4(objectList), productCell.mTitle);
        } else {
            // Without a tag block the title is drawn with no tag JSON.
            titleTagView.setColorText(new TextImageSpanFactory(context), null, productCell.mTitle);
        }
    }
}
