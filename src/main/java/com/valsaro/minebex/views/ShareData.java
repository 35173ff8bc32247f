package com.valsaro.minebex.views;

import com.valsaro.minebex.c2c.bean.C2CProductDetailExtra;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.module.c2c.bean.ProductDetail;
import com.valsaro.minebex.pintuan.model.ItemDetail;

/**
 * What the share card of a post or a mall item shows: publisher, text, invitation code, the QR
 * content, the price in hundredths and the product image.
 */
public class ShareData {

    /**
     * -1 marks "no price"; the card then keeps the layout's price text.
     */
    public static final int UNSET_PRICE = -1;

    public String userNick;
    public String productContent;
    public String invitationCode;
    public String qrContent;
    public String imageUrl;
    public int price = UNSET_PRICE;

    /**
     * A product post takes its price from the first SKU and its image from the product; a plain
     * moment has no price and takes its first image.
     */
    public ShareData(ProductDetail detail, String qrContent) {
        userNick = detail.mUserInfo.mNick;
        productContent = detail.mContent;
        invitationCode = detail.mUserInfo.mInvitionCode;
        this.qrContent = qrContent;
        if (detail.isProduct()) {
            // The share action builds the card before it checks for an empty SKU list.
            if (detail.mProduct.mSkus != null && !detail.mProduct.mSkus.isEmpty()) {
                price = detail.mProduct.mSkus.get(0).mPrice;
            }
            if (detail.mProduct.mImgs != null && !detail.mProduct.mImgs.isEmpty()) {
                imageUrl = detail.mProduct.mImgs.get(0).mUrl + ImageSizeConfig.URL_SUFFIX;
            }
        } else if (detail.mImgs != null && !detail.mImgs.isEmpty()) {
            imageUrl = detail.mImgs.get(0).mUrl + ImageSizeConfig.URL_SUFFIX;
        }
    }

    /**
     * A mall item: the seller comes from the extra data, title, price and first thumbnail from
     * the item.
     */
    public ShareData(ItemDetail item, C2CProductDetailExtra extra, String qrContent) {
        userNick = extra.mUserInfo.mNick;
        productContent = item.mTitle;
        invitationCode = extra.mUserInfo.mInvitionCode;
        this.qrContent = qrContent;
        price = item.mPrice;
        if (item.getThumbnails() != null && !item.getThumbnails().isEmpty()) {
            imageUrl = item.getThumbnails().get(0).thumbUrl + ImageSizeConfig.URL_SUFFIX;
        }
    }
}
