/*
 * Shows a success page after a rating or an order and lets the user share to the platforms listed
 * in the share grid. onCreate reads the intent extras and branches on event_type. For "c2c" it
 * sets up the grid and fetches a moment detail, which fills the text fields and builds an
 * off-screen share image. For "shell" it only sets up the grid. Any other value loads invite data,
 * whose callback fills the message, sets up the grid and stores inviteModel. onShareDialogClick
 * branches on the same event_type to choose what to share, and onDestroy recycles the last
 * captured bitmap.
 */
package com.valsaro.minebex.mine.rating;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.view.ShareDialog;
import com.google.zxing.WriterException;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.core.ActionResult;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.imageloader.ImageViewCallback;
import com.valsaro.minebex.module.invite.InviteFriendModel;
import com.valsaro.minebex.module.invite.InviteFriendRequest;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.zxing.QrCodeUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: SuccessForShareActivity.java
 * @Description: 评价成功或者下单成功成功分享页面
 */

@Router(bundleName = "Base", isPublic = false, login = true, value = {"bb/trade/rate_result"})
@PageTrack
public class SuccessForShareActivity extends BaseSwipeBackActivity {

    // Inflated in buildShareImage without being attached to the window, then captured to a bitmap
    // on each c2c share click; it stays null until the c2c detail load succeeds.
    private View shareImageView;
    // momentId, eventType and title come from intent extras; detail and nick are filled only by a
    // successful c2c detail response.
    private String momentId, eventType, title, detail, nick;
    private String shareMsg, shareUrl, shareTitle, shareImg, productImgUrl, invitationCode;
    private TextView shareTitleView, shareMessageView;
    private android.widget.LinearLayout messageTitleLayout;
    private android.widget.GridView shareGridView;
    // Assigned only in requestListener.onSuccess; the default branch of onShareDialogClick reads
    // its fields.
    private InviteFriendModel inviteModel;
    // Callback for InviteFriendRequest: on success it fills the message text and the share grid,
    // and on error or completion it closes the loading dialog.
    private ApiCallback<InviteFriendModel> requestListener = new ApiCallback<InviteFriendModel>() {

        @Override
        public void onSuccess(InviteFriendModel model) {
            // Compares the intent title with the rating-success label; any other title, including
            // null, shows the order description instead.
            if (("评价成功".equals(title))) {
                shareMessageView.setText(model.rate_desc);
            } else {
                shareMessageView.setText(model.order_desc);
            }
            // The adapter check keeps a later successful load from setting up a grid that already
            // has an adapter; it also passes the server's platform list, unlike the c2c and shell
            // branches, which pass null.
            if (shareGridView.getAdapter() == null)
                new ShareDialog().setup(shareGridView, model.order_platform, SuccessForShareActivity.this);
            inviteModel = model;
        }

        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            dismissLoadingDialog();
        }
    };
    private android.widget.LinearLayout shareToLayout;
    private InviteFriendRequest inviteRequest;
    private Bitmap shareBitmap;
    private String showPrice;
    private String productImageUrl;

    // Set to true only when the product image bitmap arrives; a c2c share is refused until then,
    // so the captured view is never shared without its product image.
    private boolean imageLoaded;

    // Starts one invite request at a time. A request that is still unfinished makes later calls
    // return early, and no second loading dialog is shown.
    private void loadInviteData() {
        // 如果正在加载中则返回
        if (inviteRequest != null && !inviteRequest.isFinished) {
            return;
        }

        showLoadingDialog("获取数据...");
        inviteRequest = new InviteFriendRequest();
        inviteRequest.setPage(1);
        inviteRequest.setPageSize(1);

        // The listener is attached before the request is queued, so the response always reaches
        // requestListener.
        inviteRequest.setRequestListener(requestListener);
        addRequestToQueue(inviteRequest);
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The views must be looked up before the event_type branch below, because every branch
        // uses shareGridView or shareMessageView.
        setContentView(R.layout.layout_sucess_share);
        shareToLayout = (android.widget.LinearLayout) findViewById(R.id.share_to_ll);
        shareTitleView = (TextView) findViewById(R.id.tv_share_title);
        shareMessageView = (TextView) findViewById(R.id.tv_share_message);
        messageTitleLayout = (android.widget.LinearLayout) findViewById(R.id.message_title);
        shareGridView = (android.widget.GridView) findViewById(R.id.gv_dialog_share);

        momentId = getIntent().getStringExtra("moment_id");
        eventType = getIntent().getStringExtra("event_type");
        title = getIntent().getStringExtra("title");
        shareMsg = getIntent().getStringExtra("share_msg");
        shareUrl = getIntent().getStringExtra("share_url");
        shareTitle = getIntent().getStringExtra("share_title");
        shareImg = getIntent().getStringExtra("share_img");

        String bar_title = getIntent().getStringExtra("bar_title");

        // This title can be overwritten twice: the c2c branch replaces it with the rating label,
        // and a non-empty share_msg sets it back.
        shareTitleView.setText(title);

        try {
            // The action bar title changes only when bar_title is non-empty; any exception here is
            // logged and the page keeps loading.
            if (!TextUtils.isEmpty(bar_title))
                mActionBar.setTitle(bar_title);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.equals(eventType, "c2c")) {
            shareTitleView.setText("评价成功");
            shareMessageView.setVisibility(View.GONE);
            // A null platform list is passed here, while the invite path passes
            // model.order_platform.
            new ShareDialog().setup(shareGridView, null, this);
            loadC2cDetail();
        } else if (TextUtils.equals(eventType, "shell")) {
            new ShareDialog().setup(shareGridView, null, this);
        } else {
            loadInviteData();
        }

        // A non-empty share_msg hides the check icon and shows the intent title and message. This
        // also happens in the c2c branch, whose message view is already GONE.
        if (!TextUtils.isEmpty(shareMsg)) {
            findViewById(R.id.iv_yes).setVisibility(View.GONE);
            shareTitleView.setText(title);
            shareMessageView.setText(shareMsg);
        }

    }

    // pos is the platform index the ShareDialog reports; 12 and 9 are handled as text-only targets
    // in the shell and default branches.
    @Override
    public void onShareDialogClick(int pos) {
        if (TextUtils.equals(eventType, "c2c")) {
            // The view is captured again on every click. Sharing goes ahead only if the capture is
            // non-null and the product image has loaded; otherwise a retry toast is shown.
            shareBitmap = AppUtils3.captureViewBitmap(this, shareImageView);
            if (shareBitmap != null && imageLoaded) {
                // Shares the detail text and the moment page URL built from momentId, plus the
                // thumbnail form of productImgUrl (THUMB suffix appended), the app's share title
                // resource and the captured bitmap.
                shareToPlatform(pos, detail, "http://m.shop.example/wego/moment-detail.html?mid=" + momentId, productImgUrl
                        + ImageSizeConfig.THUMB, getResources().getString(R.string.app_wego_share_title), "", 0, shareBitmap);
            } else {
                ToastUtils.show("生成分享图失败，请重试");
            }
        } else if (TextUtils.equals(eventType, "shell")) {
            // The analytics event is logged on every shell click, before any content check.
            MobclickAgent.onEvent(this, "kShareEvents", "下单返贝壳");
            // 平台 12 和 9 只分享文字和链接
            if (pos != 12 && pos != 9) {
                // Sharing needs both the message and the URL; if either is empty, the user gets an
                // empty-content toast.
                if (!TextUtils.isEmpty(shareMsg) && !TextUtils.isEmpty(shareUrl)) {
                    if (!TextUtils.isEmpty(shareMsg) && !TextUtils.isEmpty(shareUrl)) {
                        shareToPlatform(pos, shareMsg, shareUrl, shareImg, shareTitle, shareTitle, 0);
                    }
                } else {
                    ToastUtils.show("内容为空");
                }
            } else {
                // Text-only platforms get the message and URL joined into one text, with an empty
                // link and no image.
                shareToPlatform(pos, shareMsg + shareUrl, "", null, shareTitle, null, 0);
            }
        } else {
            if (pos != 12 && pos != 9) {
                // Same rule as the shell branch, but the description, URL, image and title come
                // from the loaded invite model.
                if (!TextUtils.isEmpty(inviteModel.invite_desc) && !TextUtils.isEmpty(inviteModel.invite_url)) {
                    shareToPlatform(pos, inviteModel.invite_desc, inviteModel.invite_url, inviteModel.mInviteImage,
                            inviteModel.invite_title, inviteModel.invite_title, 0);
                } else {
                    ToastUtils.show("内容为空");
                }
            } else {
                // On text-only platforms an empty mInviteShare does nothing, with no toast.
                if (!TextUtils.isEmpty(inviteModel.mInviteShare)) {
                    shareToPlatform(pos, inviteModel.mInviteShare, "", null, inviteModel.invite_title, null, 0);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the bitmap from the last click is recycled here; the check skips a null or already
        // recycled bitmap.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
    }

    // Called once the c2c detail load succeeds. It fills the off-screen share layout with the
    // nickname, the detail, an invitation-code line and the price, starts an async product image
    // load, and draws a QR code.
    public void buildShareImage() {

        shareImageView = LayoutInflater.from(this).inflate(R.layout.c2c_share_image, null);
        final CustomImageView qrecode = (CustomImageView) shareImageView.findViewById(R.id.qrecode);
        TextView tvName = (TextView) shareImageView.findViewById(R.id.tv_name);
        TextView tvProductDesc = (TextView) shareImageView.findViewById(R.id.tv_product_introduce);
        final SquareImageView ivProductImg = (SquareImageView) shareImageView.findViewById(R.id.product_img);
        TextView tvProductPrice = (TextView) shareImageView.findViewById(R.id.product_price);
        TextView tvInvitionCode = (TextView) shareImageView.findViewById(R.id.invition_code);

        tvName.setText("by" + nick);
        tvProductDesc.setText(detail);
        tvInvitionCode.setText(String.format("使用我的邀请码%s还能领取60元现金券", invitationCode));

        // The load is async: only display() does work, setting the bitmap and imageLoaded; clear
        // and displayUrl are no-ops.
        ImageLoader.with(this).load(productImageUrl).asBitmap().into(new ImageViewCallback() {
            @Override
            public void display(View view, String url, Object result) {
                imageLoaded = true;
                ivProductImg.setImageBitmap((Bitmap) result);

            }

            @Override
            public void clear(View view) {

            }

            @Override
            public void displayUrl(View view, String url, String thumbnailUrl) {

            }
        }).start();


        tvProductPrice.setText(String.format("%s", showPrice));

        try {
            // The QR code encodes the same moment page URL used when sharing, sized at 100dp
            // converted to pixels; on WriterException the QR view is left empty.
            qrecode.setImageBitmap(QrCodeUtils.createQrCode("http://m.shop.example/wego/moment-detail.html?mid=" + momentId,
                    DisplayUtils.dpToPx(this, 100.0F)));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void loadC2cDetail() {
        // Fetches the moment detail through an action URI carrying momentId; the response is
        // expected as a JSON string.
        ActionRouter.execute("beibeiaction://quaner/c2c_item_detail_get?momentId=" + momentId, new com.valsaro.minebex.core.ActionCallback() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(ActionResult actionResult, Object response) {
                JSONObject data = null;

                try {
                    // A parse failure leaves data null, so the page stays as it is with no share
                    // image; onError is also empty.
                    data = new JSONObject((String) response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    if (data.optBoolean("success")) {
                        detail = data.optString("detail");
                        invitationCode = data.optString("invitation_code");
                        nick = data.optString("nick");
                        productImgUrl = data.optString("product_img_url");

                        // Price and product image URL are read only when is_product is true;
                        // otherwise productImageUrl stays unset for buildShareImage.
                        if (data.optBoolean("is_product")) {
                            showPrice = data.optString("show_price");
                            productImageUrl = data.optString("img");

                        }
                        buildShareImage();
                    } else {
                        // A response without success hides the check icon and the share area, then
                        // shows the server message in a dialog that cannot be cancelled; OK closes
                        // the page.
                        findViewById(R.id.iv_yes).setVisibility(View.GONE);
                        findViewById(R.id.share_to_ll).setVisibility(View.GONE);
                        new AlertDialog.Builder(SuccessForShareActivity.this).setMessage(data.optString("message")).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
                    }
                }

            }

            @Override
            public void onError(ActionResult actionResult, Throwable exception) {

            }
        });
    }
}
