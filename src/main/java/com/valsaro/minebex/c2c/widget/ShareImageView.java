/*
 * Builds a shareable product card view from a ShareData snapshot. ShareData pulls the publisher
 * nick, text, invitation code and, for some product types, a price from a ProductDetail. populate
 * then inflates the card layout and fills its text views and a QR code bitmap. The product picture
 * is supplied later through setProductImage, which relies on populate having run first; the
 * constructor guarantees this.
 */
package com.valsaro.minebex.c2c.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.valsaro.minebex.c2c.C2CResources;
import com.valsaro.minebex.c2c.bean.ProductDetail;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SquareImageView;
import com.zxing.encoding.QrCodeEncoder;

public class ShareImageView {

    private View rootView;
    private ImageView productImage;
    private TextView priceView;

    public ShareImageView(Context context, ShareData shareData) {
        populate(context, shareData);
    }

    /**
     * The argument must be a Bitmap, or the cast throws ClassCastException.
     */
    public void setProductImage(Object image) {
        Bitmap imgBitmap = (Bitmap) image;
        productImage.setImageBitmap(imgBitmap);
    }

    public View getView() {
        return rootView;
    }

    public void populate(Context context, ShareData shareData) {
        // Each call inflates a fresh layout and replaces rootView, so views returned earlier by
        // getView are no longer updated.
        rootView = LayoutInflater.from(context).inflate(C2CResources.C2CLayouts.c2c_share_image, null);

        TextView invitionCode = (TextView) rootView.findViewById(C2CResources.C2CIds.invition_code);
        CustomImageView qrCode = (CustomImageView) rootView.findViewById(C2CResources.C2CIds.qrecode);
        TextView productPublisher = (TextView) rootView.findViewById(C2CResources.C2CIds.tv_name);
        TextView productContent = (TextView) rootView.findViewById(C2CResources.C2CIds.tv_product_introduce);
        productImage = (SquareImageView) rootView.findViewById(C2CResources.C2CIds.product_img);
        priceView = (TextView) rootView.findViewById(C2CResources.C2CIds.product_price);
        productPublisher.setText("by" + shareData.userNick);

        productContent.setText(shareData.productContent);
        invitionCode.setText(String.format("使用我的邀请码%s还能领取60元现金券", shareData.invitationCode));
        // Price is stored in hundredths: 1999 becomes "￥19.99". When the price stays at the
        // sentinel, the price view keeps its layout text.
        if (shareData.price != ShareData.UNSET_PRICE) {
            priceView.setText(String.format("￥%.2f", shareData.price/100.0));
        }
        try {
            // The QR code is 100dp square in pixels. A RuntimeException from encoding is only
            // printed, leaving the QR view unchanged.
            qrCode.setImageBitmap(QrCodeEncoder.createQrCode(shareData.qrContent, DisplayUtils.dip2px(context, 100.0f)));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static class ShareData {

        public static int UNSET_PRICE = -1;

        public String userNick;
        public String productContent;
        public String invitationCode;
        public String qrContent;
        private int price = UNSET_PRICE;
        public ShareData(ProductDetail detail, String qrContent) {
            userNick = detail.mUserInfo.mNick;
            productContent = detail.mContent;
            invitationCode = detail.mUserInfo.mInvitionCode;
            this.qrContent = qrContent;
            // Only these two types take a price, and it comes from the first SKU, so such products
            // need at least one SKU.
            if (C2cUtils.isStatus1(Integer.valueOf(detail.mType)) || C2cUtils.isStatus4(Integer.valueOf(detail.mType))) {
                price = detail.mProduct.mSkus.get(0).mPrice;
            }
        }
    }


}
