/*
 * Shows a success screen with a grid of share channels, and what it shares depends on the
 * "event_type" extra. For "c2c", it fetches product detail by moment id and builds an off-screen
 * share image. For "shell", the share text comes straight from intent extras. For any other value,
 * it fetches invite data behind a loading dialog. Each path stores its content in fields that
 * onShare later reads for the tapped channel. For "c2c", the bitmap captured at share time is
 * recycled in onDestroy.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.common.share.view.ShareDialog;
import com.google.zxing.WriterException;
import com.valsaro.minebex.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.ProductDetail;
import com.valsaro.minebex.module.c2c.request.ProductDetailRequest;
import com.valsaro.minebex.module.invite.InviteFriendModel;
import com.valsaro.minebex.module.invite.InviteFriendRequest;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.minebex.views.SquareImageView;
import com.umeng.analytics.MobclickAgent;
import com.valsaro.zxing.QrCodeUtils;
import com.valsaro.minebex.utils.AppUtils3;

public class SuccessForShareActivity extends BaseActivity {
    TextView titleView;
    TextView messageView;
    GridView shareGrid;
    /**
     * Created only in the default event-type branch of onCreate, which is the only branch whose
     * invite listener shows and dismisses it.
     */
    com.valsaro.minebex.views.LoadingDialog loadingDialog;
    private LinearLayout messageTitleLayout;
    private LinearLayout shareToLayout;
    private String momentId;
    private String eventType;
    private ProductDetailRequest productDetailRequest;
    private String shareImage;
    String pageTitle;
    private String shareMsg;
    private String shareUrl;
    private String shareTitle;
    InviteFriendModel inviteModel;
    private Bitmap shareBitmap;

    /**
     * Receives the invite data requested by loadInviteData and fills the message text, the share
     * grid and inviteModel.
     */
    private ApiRequestListener<InviteFriendModel> inviteListener = new ApiRequestListener<InviteFriendModel>() {
        @Override
        public void onSuccess(final InviteFriendModel model) {
            onInviteLoaded(model);
        }

        @Override
        public void onComplete() {
            loadingDialog.dismiss();
        }

        public void onInviteLoaded(InviteFriendModel model) {
            // The page title picks which server description is shown: rate_desc for the
            // rating-success title, order_desc for every other title.
            if (TextUtils.equals(pageTitle, "评价成功")) {
                messageView.setText(model.rate_desc);
            } else {
                messageView.setText(model.order_desc);
            }
            // The grid is set up only once, so a later invite load reuses the existing adapter and
            // platform list.
            if (shareGrid.getAdapter() == null) {
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setup(SuccessForShareActivity.this.shareGrid, model.order_platform, SuccessForShareActivity.this);
            }

            // onShare's default branch reads its share text, URL, image and title from this model.
            SuccessForShareActivity.this.inviteModel = model;
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // onComplete also dismisses, so the dialog is closed on error even if onComplete is
            // not reached.
            loadingDialog.dismiss();
        }
    };

    /**
     * Fills the share-image fields from the product detail response, then builds the off-screen
     * share image.
     */
    private ApiRequestListener<ProductDetail> productListener = new ApiRequestListener<ProductDetail>() {
        @Override
        public void onSuccess(final ProductDetail detail) {
            onProductLoaded(detail);
        }

        @Override
        public void onComplete() {

        }

        public void onProductLoaded(ProductDetail detail) {
            if (detail.mSuccess) {
                productDetail = detail.mProduct.mDetail;
                invitationCode = detail.mUserInfo.mInvitionCode;
                inviterNick = detail.mUserInfo.mNick;
                // Both reads take the first image, so the response must carry at least one image
                // or get(0) throws.
                shareImageUrl = detail.mProduct.mImgs.get(0).mUrl;
                // Price and product image are set only for product details; otherwise productImage
                // and productPrice keep their earlier values (null on first load).
                if (detail.isProduct()) {
                    productPrice = detail.mProduct.mShowPrice;
                    productImage = detail.mProduct.mImgs.get(0).mUrl;
                }
                showShareImage(detail);
            } else {
                // On a failed response, the title, check mark and share row are cleared, and a
                // non-cancelable dialog's OK button closes the activity.
                titleView.setText("");
                findViewById(R.id.iv_yes).setVisibility(View.GONE);
                findViewById(R.id.share_to_ll).setVisibility(View.GONE);
                new AlertDialog.Builder(SuccessForShareActivity.this).setMessage(detail.mMessage).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SuccessForShareActivity.this.finish();
                    }
                }).show();
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };
    private InviteFriendRequest inviteRequest;

    /**
     * Starts a request only when none exists or the last one has finished, so repeated calls
     * during a load are ignored; page 1 with size 1 is requested.
     */
    private void loadInviteData() {
        if (inviteRequest == null || inviteRequest.isFinished) {
            loadingDialog.show();

            inviteRequest = new InviteFriendRequest();
            inviteRequest.setPage(1);
            inviteRequest.setPageSize(1);
            inviteRequest.setRequestListener(inviteListener);
            addRequestToQueue(inviteRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sucess_share);

        this.shareToLayout = (LinearLayout) findViewById(R.id.share_to_ll);
        this.titleView = (TextView) findViewById(R.id.tv_share_title);
        this.messageView = (TextView) findViewById(R.id.tv_share_message);
        messageTitleLayout = (LinearLayout) findViewById(R.id.message_title);

        this.shareGrid = (GridView) findViewById(R.id.gv_dialog_share);
        momentId = getIntent().getStringExtra("moment_id");
        eventType = getIntent().getStringExtra("event_type");
        pageTitle = getIntent().getStringExtra("title");
        shareMsg = getIntent().getStringExtra("share_msg");
        shareUrl = getIntent().getStringExtra("share_url");
        shareTitle = getIntent().getStringExtra("share_title");
        shareImage = getIntent().getStringExtra("share_img");
        String barTitle = getIntent().getStringExtra("bar_title");
        this.titleView.setText(pageTitle);
        // The title change is wrapped so that a failure in the action bar does not stop the screen
        // from loading.
        try {
            if (!TextUtils.isEmpty(barTitle)) {
                mActionBar.setTitle(barTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "c2c" hides the message and waits for product detail, and "shell" sets up the grid at
        // once with no platform list.
        if (TextUtils.equals(eventType, "c2c")) {//c2c分享
            titleView.setText("分享成功");
            messageView.setVisibility(View.GONE);
            loadProductDetail();
        } else if (TextUtils.equals(eventType, "shell")) {
            ShareDialog shareDialog = new ShareDialog();
            shareDialog.setup(shareGrid, null, this);
        } else {
            loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme, "获取数据...");
            loadingDialog.setCancelable(true);
            loadInviteData();
        }

        // A non-empty share_msg hides the check mark and restores the page title, which undoes the
        // "c2c" title. In the invite branch, onInviteLoaded later overwrites this message text.
        if (!TextUtils.isEmpty(shareMsg)) {
            findViewById(R.id.iv_yes).setVisibility(View.GONE);
            titleView.setText(pageTitle);
            messageView.setText(shareMsg);
        }
    }

    @Override
    public void onShareDialogClick(int channel) {
        onShare(channel);
    }

    @Override
    public void onShare(int type) {
        if (TextUtils.equals(eventType, "c2c")) {
            // Renders the detached share view into a bitmap here at tap time; the bitmap is kept
            // so that onDestroy can recycle it.
            shareBitmap = AppUtils3.captureViewBitmap(this, shareImageView);
            if (shareBitmap != null) {
                // The thumbnail size suffix is appended to the first product image URL.
                this.share(type, productDetail, "http://m.minebex.com/wego/moment-detail.html?mid=" + momentId, shareImageUrl + ImageSizeConfig.THUMB, getResources().getString(R.string.app_wego_share_title), "", 0, shareBitmap);
            } else {
                ToastUtils.showToast("生成分享图失败，请重试");
            }
        } else if (TextUtils.equals(eventType, "shell")) {
            MobclickAgent.onEvent(this, "kShareEvents", "下单返贝壳");
            // Channels 12 and 9 get text only: the message and URL joined into one string, with no
            // separate link or image.
            if (type == 12 || type == 9) {
                share(type, shareMsg + shareUrl, "", null, shareTitle, null, 0);
            } else {
                // Other channels need both a message and a URL, or only a toast is shown.
                if (!TextUtils.isEmpty(shareMsg) && !TextUtils.isEmpty(shareUrl)) {
                    this.share(type, shareMsg, shareUrl, shareImage, shareTitle, shareTitle, 0);
                } else {
                    ToastUtils.showToast("内容为空");
                }
            }
        } else {
            // Relies on inviteModel having been set by onInviteLoaded. For channels 12 and 9, an
            // empty mInviteShare does nothing and shows no toast.
            if (type == 12 || type == 9) {
                if (!TextUtils.isEmpty(inviteModel.mInviteShare)) {
                    this.share(type, inviteModel.mInviteShare, "", null, inviteModel.invite_title, null, 0);
                }
            } else {
                if (!TextUtils.isEmpty(inviteModel.invite_desc) && !TextUtils.isEmpty(inviteModel.invite_url)) {
                    this.share(type, inviteModel.invite_desc, inviteModel.invite_url, inviteModel.mInviteImage, inviteModel.invite_title, inviteModel.invite_title, 0);
                } else {
                    ToastUtils.showToast("内容为空");
                }
            }
        }
    }

    /**
     * 分享图，包括昵称，二维码，商品图片，商品文字描述，商品价格，邀请码
     */
    String inviterNick, invitationCode;
    /**
     * These fields are written by onProductLoaded and read by showShareImage and onShare.
     */
    String productImage, shareImageUrl;
    String productDetail;
    String productPrice;
    /**
     * Inflated with no parent and never added to the window; it exists only to be captured as a
     * bitmap in onShare.
     */
    View shareImageView;

    /**
     * Fills the share layout from the stored fields, loads the product image through ImageLoader,
     * and draws a QR code of the moment-detail link.
     */
    public void showShareImage(ProductDetail detail) {
        shareImageView = LayoutInflater.from(this).inflate(R.layout.c2c_share_image, null);
        CustomImageView iv_qr = (CustomImageView) shareImageView.findViewById(R.id.qrecode);
        TextView tv_name = (TextView) shareImageView.findViewById(R.id.tv_name);
        TextView tv_introducation = (TextView) shareImageView.findViewById(R.id.tv_product_introduce);
        final SquareImageView iv_img = (SquareImageView) shareImageView.findViewById(R.id.product_img);
        final TextView tv_price = (TextView) shareImageView.findViewById(R.id.product_price);
        TextView tv_invitation = (TextView) shareImageView.findViewById(R.id.invition_code);
        tv_name.setText("by" + inviterNick);
        tv_introducation.setText(productDetail);
        // The invitation code is inserted into the %s slot of the promotional sentence.
        tv_invitation.setText(String.format("使用我的邀请码%s还能领取60元现金券", invitationCode));
        ImageLoader.with(SuccessForShareActivity.this).load(productImage).withDefaultOptions().into(iv_img);
        tv_price.setText(String.format("%s", productPrice));

        try {
            // The QR code's size is 100dp converted to pixels, so it stays the same physical size
            // across screen densities.
            iv_qr.setImageBitmap(QrCodeUtils.createQrCode("http://m.minebex.com/wego/moment-detail.html?mid=" + momentId, DisplayUtils.dip2px(SuccessForShareActivity.this, 100.0F)));
        } catch (WriterException e) {
            // If encoding fails, the exception is only printed and the QR view stays empty.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check prevents recycling the same bitmap twice.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
    }

    /**
     * Finishes and drops any earlier request before starting a new one, so only the latest product
     * load reaches productListener.
     */
    private void loadProductDetail() {
        if (productDetailRequest != null) {
            productDetailRequest.finish();
            productDetailRequest = null;
        }
        // Integer.valueOf throws NumberFormatException if moment_id is null or not a number.
        productDetailRequest = new ProductDetailRequest().setMomentId(Integer.valueOf(momentId));
        productDetailRequest.setRequestListener(productListener);
        addRequest(productDetailRequest);
    }
}
