/*
 * Shows a success page and lets the user share to the platforms listed in a grid. The intent's
 * event_type picks one of three flows. "c2c" fetches a moment through ActionRouter, builds an
 * off-screen share card with nickname, text, product image, price, invitation code and a QR code,
 * and captures that card as a bitmap at share time. "shell" shares the texts passed in the intent,
 * and any other value loads an InviteFriendModel over the network and shares its invite fields.
 * onShareDialogClick branches on the same event_type, so the data filled by onCreate or by the
 * async callbacks has to be in place before a platform is tapped.
 */
package com.valsaro.minebex.order.rating;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.CommonDialog;
import com.minebex.common.share.view.ShareDialog;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.module.invite.InviteFriendModel;
import com.valsaro.minebex.module.invite.InviteFriendRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.zxing.QrCodeUtils;

import com.google.zxing.WriterException;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.DialogInterface;

@Router(value = {"bb/trade/rate_result"}, isPublic = false, bundleName = "Core", login = true)
@PageTrack
public class SuccessForShareActivity extends BaseSwipeBackActivity {

    private LinearLayout shareToLayout;
    private GridView shareGrid;
    private TextView shareTitleView;
    private TextView shareMessageView;
    private LinearLayout messageTitleLayout;
    private InviteFriendRequest inviteRequest;
    private InviteFriendModel inviteModel;
    // Share texts from the intent are used by the "shell" flow; title also chooses which
    // description the invite result shows.
    private String shareMsg, shareUrl, shareTitle, shareImg, title, eventType;

    // Filled by the c2c route callback and read later when sharing; they stay null until that
    // result arrives.
    String momentId;
    String detail;
    String nick;
    String productImageUrl;
    String productImage;
    String showPrice;
    String invitationCode;
    View shareImageView;
    private Bitmap shareBitmap;

    // Set only when the product image load succeeds; c2c sharing refuses to go on while it is
    // false, since the captured card would lack the image.
    boolean imageLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sucess_share);
        shareToLayout = findViewById(R.id.share_to_ll);
        shareTitleView = findViewById(R.id.tv_share_title);
        shareMessageView = findViewById(R.id.tv_share_message);
        messageTitleLayout = findViewById(R.id.message_title);
        shareGrid = findViewById(R.id.gv_dialog_share);
        momentId = getIntent().getStringExtra("moment_id");
        eventType = getIntent().getStringExtra("event_type");
        title = getIntent().getStringExtra("title");
        shareMsg = getIntent().getStringExtra("share_msg");
        shareUrl = getIntent().getStringExtra("share_url");
        shareTitle = getIntent().getStringExtra("share_title");
        shareImg = getIntent().getStringExtra("share_img");
        String barTitle = getIntent().getStringExtra("bar_title");
        shareTitleView.setText(title);
        // mActionBar comes from the base class; any exception while setting its title is printed
        // and ignored so the page still opens.
        try {
            if (!TextUtils.isEmpty(barTitle)) {
                mActionBar.setTitle(barTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For c2c the share grid is set up at once with a null platform list, before the moment
        // data arrives.
        if (TextUtils.equals(eventType, "c2c")) {//c2c晒单
            shareTitleView.setText("评价成功");
            shareMessageView.setVisibility(View.GONE);
            new ShareDialog().setup(shareGrid, null, this);
            ActionRouter.route("beibeiaction://quaner/c2c_item_detail_get?momentId=" + momentId, new ActionCallback() {
                @Override
                public void onResult(Object o) {
                    // The callback receives a JSON string; a parse failure leaves obj null, and
                    // the callback returns and leaves the page unchanged.
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject((String) o);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (obj == null) {
                        return;
                    }
                    if (obj.optBoolean("success")) {
                        detail = obj.optString("detail");
                        invitationCode = obj.optString("invitation_code");
                        nick = obj.optString("nick");
                        productImageUrl = obj.optString("product_img_url");
                        // Price and main image are read only when is_product is true; otherwise
                        // they keep their current values, which are null on first load.
                        if (obj.optBoolean("is_product")) {
                            showPrice = obj.optString("show_price");
                            productImage = obj.optString("img");
                        }
                        // The card is inflated without a parent and never attached; it is only
                        // drawn when onShareDialogClick captures it.
                        shareImageView = LayoutInflater.from(SuccessForShareActivity.this).inflate(R.layout.c2c_share_image, null);
                        CustomImageView iv_qrecode = (CustomImageView) shareImageView.findViewById(R.id.qrecode);
                        TextView tv_name = (TextView) shareImageView.findViewById(R.id.tv_name);
                        TextView tv_product_introduce = (TextView) shareImageView.findViewById(R.id.tv_product_introduce);
                        SquareImageView iv_product_img = (SquareImageView) shareImageView.findViewById(R.id.product_img);
                        TextView tv_product_price = (TextView) shareImageView.findViewById(R.id.product_price);
                        TextView tv_invition_code = (TextView) shareImageView.findViewById(R.id.invition_code);
                        tv_name.setText("by" + nick);
                        tv_product_introduce.setText(detail);
                        tv_invition_code.setText(String.format("使用我的邀请码%s还能领取60元现金券", invitationCode));
                        ImageRequest request = ImageLoader.with(SuccessForShareActivity.this).load(productImage);
                        request.scaleType = 3;

                        request.loadListener = new ImageLoadListener() {
                            @Override
                            public void onLoadStarted(View view) {

                            }

                            @Override
                            public void onLoadFailed(View view, String s, String s1) {

                            }

                            @Override
                            public void onLoadSuccessed(View view, String s, Object o) {
                                imageLoaded = true;
                                iv_product_img.setImageBitmap((Bitmap) o);
                            }
                        };
                        // The load is asynchronous: onLoadSuccessed later puts the bitmap into the
                        // card and sets imageLoaded, and a failed load leaves it false.
                        request.fetch();
                        tv_product_price.setText(String.format("%s", showPrice));
                        try {
                            // The QR side is 100dp converted to pixels, and the code holds the
                            // moment page address with momentId appended; a WriterException is
                            // only printed and leaves the QR view empty.
                            iv_qrecode.setImageBitmap(QrCodeUtils.createQrCode("http://m.shop.example/wego/moment-detail.html?mid=" + momentId, CommonUtils.dpToPx(SuccessForShareActivity.this, 100.0F)));
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // On an unsuccessful result the tick and the share area are hidden, and a
                        // non-cancelable dialog shows the server message and closes the page when
                        // confirmed.
                        findViewById(R.id.iv_yes).setVisibility(View.GONE);
                        findViewById(R.id.share_to_ll).setVisibility(View.GONE);
                        new CommonDialog.Builder(SuccessForShareActivity.this)
                                .setMessage(obj.optString("message"))
                                .setCancelable(false)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show();
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {

                }
            });
        } else {
            if (TextUtils.equals(eventType, "shell")) {//壳子
                new ShareDialog().setup(shareGrid, null, this);
            } else {
                // On first create inviteRequest is null, so the request is sent and the loading
                // dialog shows until onComplete or onError.
                if (inviteRequest == null || inviteRequest.isFinished) {
                    showLoadingDialog("获取数据...");
                    inviteRequest = new InviteFriendRequest();
                    inviteRequest.mUrlParams.put("page", 1);
                    inviteRequest.mUrlParams.put("page_size", 10);
                    inviteRequest.mUrlParams.put("config", 1);
                    inviteRequest.setRequestListener(requestListener);
                    addRequestToQueue(inviteRequest);
                }
            }
        }
        // A non-empty share_msg overrides the heading set above, including the c2c text, and hides
        // the tick icon.
        if (!TextUtils.isEmpty(shareMsg)) {
            findViewById(R.id.iv_yes).setVisibility(View.GONE);
            shareTitleView.setText(title);
            shareMessageView.setText(shareMsg);
        }
    }

    @Override
    public void onShareDialogClick(int type) {
        if (TextUtils.equals(eventType, "c2c")) {
            // The card is captured fresh on each tap and shared with detail, the moment page link,
            // productImageUrl plus the size suffix, and the app's share title.
            shareBitmap = AppUtils3.captureViewBitmap(this, shareImageView);
            // A failed capture, or a product image not loaded yet, shows a retry toast instead of
            // sharing.
            if (shareBitmap == null || !imageLoaded) {
                ToastUtils.showShortToast("生成分享图失败，请重试");
            } else {
                shareToPlatform(type, detail,
                        "http://m.shop.example/wego/moment-detail.html?mid=" + momentId,
                        productImageUrl + ImageSizeConfig.URL_SUFFIX,
                        getResources().getString(R.string.app_wego_share_title),
                        "",
                        0,
                        shareBitmap);
            }
        } else if (TextUtils.equals(eventType, "shell")) {
            // Types 12 and 9 get the message and url joined into one text with an empty link; for
            // example shareMsg "Hi " and shareUrl "u" give "Hi u". Other types need both shareMsg
            // and shareUrl.
            if (type == 12 || type == 9) {
                shareToPlatform(type, shareMsg + shareUrl, "", null, shareTitle, null, 0);
            } else {
                if (TextUtils.isEmpty(shareMsg) || TextUtils.isEmpty(shareUrl)) {
                    ToastUtils.showShortToast("内容为空");
                } else {
                    if (!TextUtils.isEmpty(shareMsg) && !TextUtils.isEmpty(shareUrl)) {
                        shareToPlatform(type, shareMsg, shareUrl, shareImg, shareTitle, shareTitle, 0);
                    }
                }
            }

        } else {
            // Reads inviteModel, which is set in onSuccess, so it depends on the invite request
            // having succeeded before a tap. Types 12 and 9 share mInviteShare only when it is
            // non-empty; other types need invite_desc and invite_url.
            if (type == 12 || type == 9) {
                if (!TextUtils.isEmpty(inviteModel.mInviteShare)) {
                    shareToPlatform(type, inviteModel.mInviteShare, "", null, inviteModel.invite_title, null, 0);
                }
            } else if (TextUtils.isEmpty(inviteModel.invite_desc) || TextUtils.isEmpty(inviteModel.invite_url)) {
                ToastUtils.showShortToast("内容为空");
            } else {
                shareToPlatform(type, inviteModel.invite_desc, inviteModel.invite_url, inviteModel.mInviteImage,
                        inviteModel.invite_title, inviteModel.invite_title, 0);
            }
        }
    }

    // Invite results arrive here: onSuccess shows rate_desc when the title is exactly the
    // rating-success text and order_desc otherwise, then keeps the model for sharing; the loading
    // dialog is dismissed in onComplete and also in onError.
    private RequestListener<InviteFriendModel> requestListener = new RequestListener<InviteFriendModel>() {
        @Override
        public void onSuccess(InviteFriendModel result) {
            if ("评价成功".equals(title)) {
                shareMessageView.setText(result.rate_desc);
            } else {
                shareMessageView.setText(result.order_desc);
            }
            // Only the first result sets up the grid, with the returned platform list; the c2c and
            // shell flows set it up in onCreate instead.
            if (shareGrid.getAdapter() == null) {
                new ShareDialog().setup(shareGrid, result.order_platform, SuccessForShareActivity.this);
            }
            inviteModel = result;
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            dismissLoadingDialog();
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the last captured card bitmap; the isRecycled check skips a bitmap that has
        // already been freed.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
    }
}
