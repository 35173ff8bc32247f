package com.valsaro.minebex.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.common.share.view.ShareDialog;
import com.minebex.common.share.view.listener.ShareDialogListener;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DisplayUtils;
import com.zxing.encoding.QrCodeEncoder;

/**
 * Bottom popup with the share channels of a post. It also builds the share card from a
 * {@link ShareData}: the card stays detached (getShareView) and is drawn into a bitmap when a
 * channel is picked. Picking a channel closes the popup and calls the activity's share(channel).
 */
public class SharePopup extends PopupWindow {

    private static final String PLATFORMS = "timeline_weixin_qzone_qq_weibo_copy_home";

    private final View shareView;

    public SharePopup(final BaseActivity activity, ShareData shareData) {
        super(activity);
        shareView = LayoutInflater.from(activity).inflate(R.layout.c2c_share_image, null);
        bindShareView(activity, shareData);

        GridView grid = new GridView(activity);
        grid.setBackgroundColor(Color.WHITE);
        new ShareDialog().setup(grid, PLATFORMS, new ShareDialogListener() {
            @Override
            public void onShareDialogClick(int channel) {
                dismiss();
                activity.share(channel);
            }

            @Override
            public void onShareDialogDismiss() {
            }
        });
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The share card, never attached to a window.
     */
    public View getShareView() {
        return shareView;
    }

    private void bindShareView(BaseActivity activity, ShareData shareData) {
        TextView invitationView = (TextView) shareView.findViewById(R.id.invition_code);
        CustomImageView qrCodeView = (CustomImageView) shareView.findViewById(R.id.qrecode);
        TextView nameView = (TextView) shareView.findViewById(R.id.tv_name);
        TextView contentView = (TextView) shareView.findViewById(R.id.tv_product_introduce);
        ImageView productImage = (ImageView) shareView.findViewById(R.id.product_img);
        TextView priceView = (TextView) shareView.findViewById(R.id.product_price);
        nameView.setText("by" + shareData.userNick);
        contentView.setText(shareData.productContent);
        invitationView.setText(String.format("使用我的邀请码%s还能领取60元现金券", shareData.invitationCode));
        // The price is in hundredths, so 1990 shows as "￥19.90".
        if (shareData.price != ShareData.UNSET_PRICE) {
            priceView.setText(String.format("￥%.2f", shareData.price / 100.0));
        }
        if (!TextUtils.isEmpty(shareData.imageUrl)) {
            ImageLoader.with(activity).load(shareData.imageUrl).into(productImage);
        }
        try {
            // A failed encoding leaves the QR view empty; the rest of the card is still built.
            qrCodeView.setImageBitmap(QrCodeEncoder.createQrCode(shareData.qrContent, DisplayUtils.dip2px(activity, 100.0f)));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
