/*
 * Builds a shareable product card as a detached view. ShareInfo2 collects from a ProductDetail the
 * nickname, description, invitation code, QR content and, for some product types, a price.
 * ShareImage inflates the card layout and fills it from that info. The constructor runs bind,
 * which assigns the image view, so setImage can then supply the product bitmap, and getShareView
 * hands back the filled view.
 */
package com.valsaro.minebex.c2c.widget;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.ProductDetail;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SquareImageView;
import com.zxing.encoding.QrCodeEncoder;

public class ShareImage {
    private TextView priceView;
    private View shareView;
    private ImageView productImage;

    public ShareImage(Context context, ShareInfo2 shareInfo) {
        bind(context, shareInfo);
    }

    public void setImage(Object object) {
        productImage.setImageBitmap((Bitmap) object);
    }

    public View getShareView() {
        return shareView;
    }

    public void bind(Context context, ShareInfo2 shareInfo) {
        // Inflated with a null parent, so the view is not attached to any hierarchy and the caller
        // must measure or place it.
        shareView = LayoutInflater.from(context).inflate(R.layout.c2c_share_image, null);
        TextView inviteCode = (TextView) shareView.findViewById(R.id.invition_code);
        CustomImageView qrecode = (CustomImageView) shareView.findViewById(R.id.qrecode);
        TextView name = (TextView) shareView.findViewById(R.id.tv_name);
        TextView introduce = (TextView) shareView.findViewById(R.id.tv_product_introduce);
        productImage = (SquareImageView) shareView.findViewById(R.id.product_img);
        priceView = (TextView) shareView.findViewById(R.id.product_price);
        name.setText("by" + shareInfo.nick);
        introduce.setText(shareInfo.content);
        // The invitation code is put into a fixed promotional sentence through the %s placeholder.
        inviteCode.setText(String.format("使用我的邀请码%s还能领取60元现金券", shareInfo.inviteCode));
        // The price is in cents and is shown with two decimals, so 1999 gives "￥19.99". When the
        // price is unset, the label keeps the layout's text.
        if (shareInfo.price != ShareInfo2.UNSET_PRICE)
            priceView.setText(String.format("￥%.2f", shareInfo.price / 100.0));
        try {
            // The QR code is drawn at 100dp converted to pixels. A RuntimeException from encoding
            // is printed, the QR image stays unset, and the rest of the card stays filled.
            qrecode.setImageBitmap(QrCodeEncoder.createQrCode(shareInfo.qrContent, DisplayUtils.dip2px(context, 100.0F)));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static class ShareInfo2 {
        /**
         * This sentinel marks a product with no price to show.
         */
        public static int UNSET_PRICE = -1;
        public String nick;
        public String content;
        public String inviteCode;
        private int price = UNSET_PRICE;
        public String qrContent;

        public ShareInfo2(ProductDetail productDetail, String inviteQrcontent) {
            nick = productDetail.mUserInfo.mNick;
            content = productDetail.mContent;
            inviteCode = productDetail.mUserInfo.mInvitionCode;
            qrContent = inviteQrcontent;
            // Only types accepted by isStatus1 or isStatus4 get a price, read from the first SKU,
            // so those products need at least one SKU.
            if (C2cUtils.isStatus1(Integer.valueOf(productDetail.mType)) || C2cUtils.isStatus4(Integer.valueOf(productDetail.mType)))
                price = productDetail.mProduct.mSkus.get(0).mPrice;
        }
    }
}
