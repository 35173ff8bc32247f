/*
 * Shows one after-sale request: it reads a refund id and an order item id from the launching
 * intent, fetches the refund detail and fills the product, status, shipment, refund amount,
 * evidence image and seller reply sections according to the numeric status. bindRefundDetail runs
 * once in onCreate while no detail exists, which hides the shipment sections, and again after each
 * successful fetch. A fetch is issued again after confirming receipt, after the shipment screen
 * returns RESULT_OK, and when a status countdown is already at or below zero. The countdownSeconds
 * field is shared: the status notice methods compute it and the first RefundCountDownTimer is
 * built from it. A successful cancel posts a RefundChangedEvent and closes the screen.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.event.RefundChangedEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.OrderRefund;
import com.valsaro.minebex.model.OrderRefundDetail;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.SellerComment;
import com.valsaro.minebex.model.ShipmentCompany;
import com.valsaro.minebex.model.ShipmentCompanyList;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.CancelOrderRefundRequest;
import com.valsaro.minebex.model.net.request.GetOrderRefundDetailRequest;
import com.valsaro.minebex.model.net.request.GetShipmentCompanyRequest;
import com.valsaro.minebex.model.net.request.RefundConfimShipRequest;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.minebex.views.SquareImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AfterSaleDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvWaitShipConfirm;

    private TextView tvWaitShipCheck;

    private TextView tvWaitShipTime;

    private TextView tvWaitShipOrder;

    private TextView tvWaitShipCompany;

    private LinearLayout llAftersaleWaitForShip;

    private LinearLayout llSellerPictures;

    private LinearLayout llSellerPic;

    private LinearLayout llSellerBeizhu;

    private LinearLayout llCommentContainer;

    private LinearLayout llSellerComment;

    private LinearLayout llSubsidy;

    private LinearLayout llItemRefundMoney;

    private ImageView ivSubsidyDetail;

    private TextView tvRefundSubsidy;

    private View llPictures;

    private TextView tvApplyNumber;

    private TextView tvRefundDesc;

    private TextView tvRefundMoney;

    private LinearLayout llAfterSaleType;

    private TextView tvAfterSaleTypeDesc;

    private TextView tvApplyReason;

    private Button btnCheckShipment;

    private View rlShipmentData;

    private TextView tvShipmentId;

    private TextView tvShipmentCompany;

    private TextView tvAftersaleStatus;

    private TextView tvApplyTime;

    private TextView tvServiceId;

    private TextView btnShipment;

    private TextView tvReturnAddress;

    private TextView tvReturnTel;

    private TextView tvReturnContact;

    private ImageView ivAftersaleNotice;

    private TextView tvAftersaleNotice;

    private View llAftersaleShipmentInfo;

    private View llAftersaleNotice;

    private View llShippedInfo;

    private TextView tvRefundTypeDesc;

    /**
     * Each of the three creation points checks for null first, and the field is never cleared, so
     * at most one timer runs per activity. Later binds do not restart it even if countdownSeconds
     * has changed. onDestroy cancels it.
     */
    private RefundCountDownTimer countDownTimer;

    EmptyView emptyView;

    LoadingDialog loadingDialog;

    /**
     * Taken from the intent extra "id", or 0 when the extra is absent. It is sent together with
     * orderItemId on every detail request.
     */
    private int refundId;

    /**
     * Taken from the intent extra "oiid", or 0 when the extra is absent.
     */
    private int orderItemId;

    /**
     * Stays null until a successful fetch returns a non-null detail. bindRefundDetail only hides
     * the shipment sections while it is null, and most click handlers read it directly.
     */
    OrderRefundDetail refundDetail;

    private GetOrderRefundDetailRequest refundDetailRequest;

    private GetShipmentCompanyRequest shipmentCompanyRequest;

    private CancelOrderRefundRequest cancelRefundRequest;

    /**
     * A new confirm-receipt request is built only when none exists or the previous one has
     * finished, so repeated confirms while one is in flight add nothing to the queue.
     */
    RefundConfimShipRequest confirmShipRequest;

    /**
     * 倒计时剩余的秒数
     */
    private long countdownSeconds;

    private MineBexApplication app;

    private CustomImageView productIcon;

    private TextView tvProductName;

    private TextView tvSkuInfo;

    private TextView tvProductNum;

    private TextView tvCurrentPrice;

    private TextView tvOldPrice;

    /**
     * Grows in step with llSellerPictures. Each seller image view's child index equals the URL's
     * position here, and the viewer receives that index as its start position.
     */
    ArrayList<String> sellerImages = new ArrayList<String>();

    /**
     * 页面中显示退货凭证用的
     */
    private CustomImageView[] refundImageViews = new CustomImageView[5];

    /**
     * Five view ids, paired index by index with refundImageViews in onCreate.
     */
    private int[] uploadImageIds = {R.id.upload_img1, R.id.upload_img2, R.id.upload_img3,
            R.id.upload_img4, R.id.upload_img5};

    /**
     * 用来查看图片
     */
    ArrayList<String> refundImages = new ArrayList<String>();

    /**
     * Binds all views and wires the receipt tracking and confirm-receipt buttons. It then sizes
     * the five evidence slots, renders the empty state and starts the first detail fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_detail);
        if (mActionBar != null) {
            mActionBar.setTitle(R.string.aftersale_detail_title);
        }
        // A missing extra gives 0 for either id.
        refundId = getIntent().getIntExtra("id", 0);
        orderItemId = getIntent().getIntExtra("oiid", 0);
        app = MineBexApplication.getInstance();
        productIcon = (CustomImageView) findViewById(R.id.img_product_icon0);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvSkuInfo = (TextView) findViewById(R.id.tv_sku_info);
        tvProductNum = (TextView) findViewById(R.id.tv_product_num);
        tvCurrentPrice = (TextView) findViewById(R.id.tv_current_price);
        tvOldPrice = (TextView) findViewById(R.id.tv_old_price);

        tvRefundTypeDesc = (TextView) findViewById(R.id.tv_refund_type_desc);

        llShippedInfo = findViewById(R.id.ll_shipped_info);

        llAftersaleNotice = findViewById(R.id.ll_aftersale_notice);
        llAftersaleNotice.setVisibility(View.GONE);
        tvAftersaleNotice = (TextView) findViewById(R.id.tv_aftersale_notice);
        ivAftersaleNotice = (ImageView) findViewById(R.id.iv_aftersale_notice);

        llAftersaleShipmentInfo = findViewById(R.id.ll_aftersale_shipment_info);
        tvReturnContact = (TextView) findViewById(R.id.tv_return_contact);
        tvReturnTel = (TextView) findViewById(R.id.tv_return_tel);
        tvReturnAddress = (TextView) findViewById(R.id.tv_return_address);

        btnShipment = (TextView) findViewById(R.id.btn_shipment);

        tvServiceId = (TextView) findViewById(R.id.tv_service_id);
        tvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        tvAftersaleStatus = (TextView) findViewById(R.id.tv_aftersale_status);

        rlShipmentData = findViewById(R.id.rl_shipment_data);
        tvShipmentCompany = (TextView) findViewById(R.id.tv_shipment_company);
        tvShipmentId = (TextView) findViewById(R.id.tv_shipment_id);
        btnCheckShipment = (Button) findViewById(R.id.btn_check_shipment);

        tvApplyReason = (TextView) findViewById(R.id.tv_apply_reason);
        tvAfterSaleTypeDesc = (TextView) findViewById(R.id.tv_after_sale_type_desc);
        llAfterSaleType = (LinearLayout) findViewById(R.id.ll_after_sale_type);
        tvRefundMoney = (TextView) findViewById(R.id.tv_refund_money);
        tvRefundDesc = (TextView) findViewById(R.id.tv_refund_desc);
        tvApplyNumber = (TextView) findViewById(R.id.tv_apply_number);

        llPictures = findViewById(R.id.ll_pictures);

        tvRefundSubsidy = (TextView) findViewById(R.id.tv_refund_subsidy);
        ivSubsidyDetail = (ImageView) findViewById(R.id.iv_subsidy_detail);

        llSubsidy = (LinearLayout) findViewById(R.id.ll_subsidy);

        llItemRefundMoney = (LinearLayout) findViewById(R.id.ll_item_refund_money);

        llSellerComment = (LinearLayout) findViewById(R.id.ll_seller_comment);
        llCommentContainer = (LinearLayout) findViewById(R.id.ll_comment_container);
        llSellerBeizhu = (LinearLayout) findViewById(R.id.ll_seller_beizhu);
        llSellerPic = (LinearLayout) findViewById(R.id.ll_seller_pic);
        llSellerPictures = (LinearLayout) findViewById(R.id.ll_seller_pictures);

        llAftersaleWaitForShip = (LinearLayout) findViewById(R.id.ll_aftersale_wait_for_ship);

        tvWaitShipCompany = (TextView) findViewById(R.id.tv_waitship_conpany);
        tvWaitShipOrder = (TextView) findViewById(R.id.tv_wait_ship_order);
        tvWaitShipTime = (TextView) findViewById(R.id.tv_wait_ship_time);
        tvWaitShipCheck = (TextView) findViewById(R.id.tv_wait_ship_check);
        tvWaitShipConfirm = (TextView) findViewById(R.id.tv_wait_ship_confirm);

        // Tracking here uses the reissue company and reissue waybill fields, not the return
        // shipment fields that btnCheckShipment uses.
        tvWaitShipCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AfterSaleDetailActivity.this, WebViewActivity.class);
                intent.putExtra("url", String.format(
                        "http://m.kuaidi100.com/index_all.html?type=%s&postid=%s",
                        refundDetail.mReissueConpany, refundDetail.mReissueOutSid));
                intent.putExtra("display_share", false);
                intent.putExtra("title", getString(R.string.title_logistics_info));
                IntentUtils.startActivity(AfterSaleDetailActivity.this, intent);
            }
        });

        tvWaitShipConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(AfterSaleDetailActivity.this)
                        .setTitle("是否确认收货？")
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.operate_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // This guard makes taps that arrive while a confirm is
                                        // still running do nothing. The listener re-fetches the
                                        // detail on success.
                                        if (confirmShipRequest == null
                                                || confirmShipRequest.isFinished) {
                                            confirmShipRequest = new RefundConfimShipRequest();
                                            confirmShipRequest.setId(refundDetail.mId)
                                                    .setRequestListener(confirmListener);
                                            addRequestToQueue(confirmShipRequest);
                                        }
                                    }
                                })
                        .setNegativeButton(getString(R.string.operate_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
            }
        });

        emptyView = (EmptyView) findViewById(R.id.ev_empty);

        // Each evidence slot gets one fifth of the screen width after a 40dp allowance. For
        // example, if dip2px(40) returns 120 on a 1080-pixel-wide screen, each slot is (1080 -
        // 120) / 5 = 192 pixels tall.
        int imgWidth = (DisplayUtils.getScreenWidth((Context) this) - DisplayUtils.dip2px(this, 40.0F)) / 5;
        for (int i = 0; i < uploadImageIds.length; i++) {
            refundImageViews[i] = (CustomImageView) this.findViewById(uploadImageIds[i]);
            setViewHeight(refundImageViews[i], imgWidth);
        }

        // Binding before any data arrives hides the shipment blocks. The fetch then fills
        // everything in through refundDetailListener.
        bindRefundDetail();
        requestRefundDetail();
    }

    /**
     * When the view already has layout params they must be LinearLayout.LayoutParams because of
     * the cast, and only the height changes. Otherwise new params are made with full width and
     * weight 1.
     */
    private void setViewHeight(View view, int height) {
        LinearLayout.LayoutParams params;
        if (view.getLayoutParams() != null) {
            params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.height = height;
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            params.weight = 1;
        }
        view.setLayoutParams(params);
    }

    /**
     * Each section is shown, hidden or filled from refundDetail, mostly keyed on mStatus. Statuses
     * 2, 6 and 3 each compute countdownSeconds before the timer is created, so the first status to
     * create the timer fixes its duration.
     */
    final void bindRefundDetail() {
        if (refundDetail == null) {
            llAftersaleShipmentInfo.setVisibility(View.GONE);
            rlShipmentData.setVisibility(View.GONE);
            return;
        }
        // C2C orders swap the product block label and hide the after-sale type row.
        if (refundDetail.isC2COrder()) {
            tvRefundTypeDesc.setText(R.string.block_apply_product_c2c);
            llAfterSaleType.setVisibility(View.GONE);
        } else {
            llAfterSaleType.setVisibility(View.VISIBLE);
        }
        if (refundDetail.mOrderItem != null) {
            Product product = refundDetail.mOrderItem;
            ImageLoader.with(this).load(product.mImage).defaultOptions().into(productIcon);
            tvProductName.setText(product.mTitle);
            tvSkuInfo.setText(product.mSkUDes);
            tvProductNum.setText(String.valueOf(product.mNum));
            // The unit price uses integer division before formatting with divisor 100, and mNum
            // must be nonzero. For example, mTotalFee 2999 with mNum 2 gives 1499.
            tvCurrentPrice.setText("￥" + DisplayUtils.formatPrice((product.mTotalFee / product.mNum), 100));
            tvOldPrice.setText("￥" + DisplayUtils.formatPrice(product.mPriceOri, 100));
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The server tip is shown only when it is non-empty. The status branches below may replace
        // its text.
        if (!TextUtils.isEmpty(refundDetail.mRefundTip)) {
            llAftersaleNotice.setVisibility(View.VISIBLE);
            tvAftersaleNotice.setText(refundDetail.mRefundTip);
        }

        if (OrderRefund.isClosed(refundDetail.mStatus)) {
            ivAftersaleNotice.setImageResource(R.drawable.ic_aftersale_finish);
        }

        // 填写物流信息， 状态为2时显示
        if (refundDetail.mStatus == 2) {
            // Status 2 means the buyer must ship the return. showReturnNotice runs first because
            // it sets countdownSeconds, which the timer constructor reads.
            llAftersaleShipmentInfo.setVisibility(View.VISIBLE);
            showReturnNotice();

            if (countDownTimer == null) {
                countDownTimer = new RefundCountDownTimer(this, countdownSeconds * 1000, 1000);
                countDownTimer.start();
            }

            tvReturnContact.setText(refundDetail.mReturnContact);
            tvReturnTel.setText(refundDetail.mReturnTel);
            tvReturnAddress.setText(refundDetail.mReturnAddress);
            // The shipment screen is started with request code 1001, and onActivityResult
            // re-fetches when it returns RESULT_OK.
            btnShipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AfterSaleDetailActivity.this,
                            AfterSaleShipmentActivity.class);
                    intent.putExtra("id", refundDetail.mId);
                    intent.putExtra("return_contact", refundDetail.mReturnContact);
                    intent.putExtra("return_tel", refundDetail.mReturnTel);
                    intent.putExtra("return_address", refundDetail.mReturnAddress);
                    intent.putExtra("approve_time", refundDetail.mApprovedTime);
                    IntentUtils.startActivityForResult(AfterSaleDetailActivity.this, intent,
                            1001);
                }
            });
        } else {
            llAftersaleShipmentInfo.setVisibility(View.GONE);
        }

        if (refundDetail.mStatus == 6
                || refundDetail.mStatus == 6) {
            // mReissueGmtEnd must be a numeric string, because it is parsed here before
            // showReissueCountdown checks it. Negating elapsedSince turns a future end into
            // remaining time: if elapsedSince gives -3600 for an end one hour ahead,
            // countdownSeconds becomes 3600. The notice and timer appear only while that value is
            // positive.
            countdownSeconds = 0 - TimeUtils.elapsedSince(Integer.parseInt(refundDetail.mReissueGmtEnd));
            if (countdownSeconds > 0) {
                llAftersaleNotice.setVisibility(View.VISIBLE);
                showReissueCountdown();
                if (countDownTimer == null) {
                    countDownTimer = new RefundCountDownTimer(this, countdownSeconds * 1000, 1000);
                    countDownTimer.start();
                }
            }
        }

        // Status 7 shows the reissue shipment details with tracking and confirm-receipt actions.
        if (refundDetail.mStatus == 7) {
            llAftersaleNotice.setVisibility(View.VISIBLE);
            llAftersaleWaitForShip.setVisibility(View.VISIBLE);
            tvWaitShipCompany.setText(refundDetail.mReissueConpanyName);
            tvWaitShipOrder.setText(refundDetail.mReissueOutSid);
            // The reissue create time is in seconds and is shown only when the string is all
            // digits. It is multiplied by 1000L to get milliseconds.
            if (TextUtils.isDigitsOnly(refundDetail.mReissueCreate)) {
                tvWaitShipTime.setText(TimeUtils.formatDateMinute(Integer.parseInt(refundDetail.mReissueCreate) * 1000L));
            }
        } else {
            llAftersaleWaitForShip.setVisibility(View.GONE);
        }

        // 状态为 3， 填写物流信息“我已退货”
        if (refundDetail.mStatus == 3) {
            // Status 3 means the return has been shipped. showReceiveCountdown sets
            // countdownSeconds before the timer reads it.
            llShippedInfo.setVisibility(View.VISIBLE);

            showReceiveCountdown();
            if (countDownTimer == null) {
                countDownTimer = new RefundCountDownTimer(this, countdownSeconds * 1000, 1000);
                countDownTimer.start();
            }
        } else {
            llShippedInfo.setVisibility(View.GONE);
        }

        tvServiceId.setText(String.valueOf(refundDetail.mId));
        // mCreateTime is in seconds. Multiplying by 1000L makes the result a long, so millisecond
        // values do not overflow int.
        tvApplyTime.setText(TimeUtils.formatDateMinute(refundDetail.mCreateTime * 1000L));
        tvAftersaleStatus.setText(refundDetail.mStatusDesc);

        if (OrderRefund.isClosed(refundDetail.mStatus)) {
            tvAftersaleStatus.setTextColor(getResources().getColor(R.color.text_main_99));
        } else {
            tvAftersaleStatus.setTextColor(getResources().getColor(R.color.favor_red));
        }

        // Any status above 2 has return shipment data, so the company, waybill and tracking button
        // are shown.
        if (refundDetail.mStatus > 2) {
            rlShipmentData.setVisibility(View.VISIBLE);
            tvShipmentCompany.setText(refundDetail.mCompanyName);
            tvShipmentId.setText(refundDetail.mOutSId);
            btnCheckShipment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            AfterSaleDetailActivity.this, WebViewActivity.class);
                    intent.putExtra("url", String.format(
                            "http://m.kuaidi100.com/index_all.html?type=%s&postid=%s",
                            refundDetail.mCompany, refundDetail.mOutSId));
                    intent.putExtra("display_share", false);
                    intent.putExtra("title", getString(R.string.title_logistics_info));
                    IntentUtils.startActivity(AfterSaleDetailActivity.this, intent);
                }
            });
        }

        tvApplyReason.setText(refundDetail.mReasonDesc);
        tvAfterSaleTypeDesc.setText(refundDetail.mRefundTypeDesc);
        tvApplyNumber.setText(String.valueOf(refundDetail.num));
        // The row is made visible on every bind and hidden only below, for a non-C2C refund with
        // no amount and type "1".
        llItemRefundMoney.setVisibility(View.VISIBLE);
        // A nonzero mRefund is shown divided by 100. For example, 12345 is shown as "￥123.45".
        if (refundDetail.mRefund != 0) {
            tvRefundMoney.setText(String.format("￥%.2f", refundDetail.mRefund / 100d));
        } else if (refundDetail.isC2COrder()) {
            if (refundDetail.mOrderItem != null) {
                // For C2C orders with no refund amount, the subtotal is prorated by the requested
                // quantity, multiplying before dividing to keep integer precision. For example, a
                // subtotal of 3000 with 1 of 3 items requested gives 1000, shown as "￥10.00".
                int fee = refundDetail.mOrderItem.mSubTotal * refundDetail.num / refundDetail.mOrderItem.mNum;
                tvRefundMoney.setText(String.format("￥%.2f", fee / 100d));
            } else {
                tvRefundMoney.setText(getString(R.string.tip_get_refund_fail));
            }
        } else {
            tvRefundMoney.setText(getString(R.string.tip_get_refund_fail));
            // For a non-C2C refund of type "1" with no amount, the money row is hidden instead of
            // showing the failure text.
            if (TextUtils.equals(refundDetail.mRefundType, "1")) {
                llItemRefundMoney.setVisibility(View.GONE);
            }
        }
        tvRefundDesc.setText(refundDetail.mDesc);

        // The subsidy row needs both the explanation URL and the info text, or it is hidden.
        if (!TextUtils.isEmpty(refundDetail.mSubsidyUrl) && !TextUtils
                .isEmpty(refundDetail.mSubsidyInfo)) {
            tvRefundSubsidy.setText(refundDetail.mSubsidyInfo);
            ivSubsidyDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            AfterSaleDetailActivity.this, WebViewActivity.class);
                    intent.putExtra("url", refundDetail.mSubsidyUrl);
                    intent.putExtra("title", "退回补贴说明");
                    IntentUtils.startActivity(AfterSaleDetailActivity.this, intent);
                }
            });
        } else {
            llSubsidy.setVisibility(View.GONE);
        }

        // There are only five slots, so mRefundImgs must hold at most five URLs. Slots past the
        // array length keep their previous state.
        if (refundDetail.mRefundImgs != null) {
            llPictures.setVisibility(View.VISIBLE);
            String[] imgs = refundDetail.mRefundImgs;
            // The list is cleared so that a re-bind does not append duplicates. The viewer
            // receives this list with the tapped index.
            refundImages.clear();
            for (int i = 0; i < imgs.length; i++) {
                refundImageViews[i].setVisibility(View.VISIBLE);
                ImageLoader.with(this).load(imgs[i]).thumbnail().into(refundImageViews[i]);
                refundImages.add(imgs[i]);

                // i changes on every pass, so each click listener captures this final copy as the
                // viewer's start index.
                final int index = i;
                refundImageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                AfterSaleDetailActivity.this, DisplayImageActivity.class);
                        intent.putStringArrayListExtra("images", refundImages);
                        intent.putExtra("index", index);
                        IntentUtils.startActivity(AfterSaleDetailActivity.this, intent);
                    }
                });
            }
        } else {
            llPictures.setVisibility(View.GONE);
        }

        // 卖家处理,卖家批复
        if (refundDetail.mSellerCommentList != null) {
            // An empty comment list hides the whole seller block. A null list is handled by the
            // else at the end.
            if (refundDetail.mSellerCommentList.size() == 0) {
                llSellerComment.setVisibility(View.GONE);
            } else {
                // 卖家备注
                llSellerComment.setVisibility(View.VISIBLE);
                if (refundDetail.mSellerCommentList.size() > 0) {
                    llSellerBeizhu.setVisibility(View.VISIBLE);
                    for (int i = 0; i < refundDetail.mSellerCommentList.size(); i++) {
                        SellerComment sellerComment = refundDetail.mSellerCommentList
                                .get(i);
                        TextView textView = new TextView(this);
                        textView.setText(sellerComment.mComment);
                        textView.setTextColor(getResources().getColor(R.color.text_main_99));
                        llCommentContainer.addView(textView);
                        // A 1-pixel divider goes between consecutive comments but not after the
                        // last. For example, three comments give comment, divider, comment,
                        // divider, comment.
                        if (refundDetail.mSellerCommentList.size() > 1 && i < refundDetail
                                .mSellerCommentList.size() - 1) {
                            View view = new View(this);
                            view.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
                            view.setBackgroundColor(getResources().getColor(R.color.bg_divider));
                            llCommentContainer.addView(view);
                        }
                    }
                } else {
                    llSellerBeizhu.setVisibility(View.GONE);
                }

                // 卖家批注
                if (refundDetail.mSellerImgs == null) {
                    llSellerPic.setVisibility(View.GONE);
                } else if (refundDetail.mSellerImgs.size() == 0) {
                    llSellerPic.setVisibility(View.GONE);
                } else {
                    // Each seller image becomes a square view sized like the evidence slots and is
                    // appended to llSellerPictures.
                    llSellerPic.setVisibility(View.VISIBLE);
                    for (final String sellerImage : refundDetail.mSellerImgs) {
                        final SquareImageView squareImageView = new SquareImageView(this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                (DisplayUtils.getScreenWidth((Context) this) - DisplayUtils.dip2px(this, 40.0F)) / 5,
                                (DisplayUtils.getScreenWidth((Context) this) - DisplayUtils.dip2px(this, 40.0F)) / 5);
                        // The view added when four children already exist is the fifth in the row
                        // and gets no right margin. All others get a 5dp right gap.
                        if (llSellerPictures.getChildCount() == 4) {
                            lp.setMargins(0, 0, 0, 0);
                        } else {
                            lp.setMargins(0, 0, DisplayUtils.dip2px(this, 5.0F), 0);
                        }
                        squareImageView.setLayoutParams(lp);
                        ImageLoader.with(this).load(sellerImage).defaultOptions().into(squareImageView);
                        // A view is added only while the layout holds five or fewer children.
                        if (llSellerPictures.getChildCount() <= 5) {
                            // The child count read before addView is the new view's index, and the
                            // viewer uses it as its start position.
                            final int childCount = llSellerPictures.getChildCount();
                            llSellerPictures.addView(squareImageView);
                            sellerImages.add(sellerImage);
                            squareImageView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(
                                            AfterSaleDetailActivity.this, DisplayImageActivity.class);
                                    intent.putStringArrayListExtra("images", sellerImages);
                                    intent.putExtra("index", childCount);
                                    IntentUtils.startActivity(AfterSaleDetailActivity.this, intent);
                                }
                            });
                        }
                    }
                }
            }

        } else {
            llSellerComment.setVisibility(View.GONE);
        }
    }

    /**
     * Queues a fresh detail request and shows the fetching state.
     */
    final void requestRefundDetail() {
        // When an unfinished request exists and countdownSeconds is 0, the method returns without
        // queuing a new one. Otherwise any unfinished request is finished and replaced.
        if (refundDetailRequest != null && !refundDetailRequest.isFinished) {
            if (countdownSeconds == 0) {
                return;
            }
            refundDetailRequest.finish();
        }
        refundDetailRequest = new GetOrderRefundDetailRequest();
        refundDetailRequest.setId(refundId);
        refundDetailRequest.setOiid(orderItemId);
        refundDetailRequest.setRequestListener(refundDetailListener);
        addRequestToQueue(refundDetailRequest);
        // The empty view covers the page until onDetailLoaded hides it or an error turns it into a
        // retry.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.resetAsFetching();
    }

    /**
     * The cancel item (id 1) appears only once the detail has loaded and is cancelable.
     * refundDetailListener.onComplete calls invalidateOptionsMenu so this runs again after each
     * fetch.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        if (refundDetail != null && refundDetail.isCancelable) {
            MenuItem clear;
            if (refundDetail.isC2COrder()) {
                clear = menu.add(Menu.NONE, 1, 0, R.string.ic_actionbar_menu_cancel_c2c);
            } else {
                clear = menu.add(Menu.NONE, 1, 0, R.string.ic_actionbar_menu_cancel);
            }
            // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps the item on the action bar.
            clear.setShowAsAction(2);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Item id 1 matches the cancel item added in onCreateOptionsMenu. The user must confirm the
     * dialog before the cancel request is sent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1: {
                // c2c撤销售后提示
                int messageId = refundDetail.isC2COrder()
                        ? R.string.tip_confirm_cancel_sales_return_c2c
                        : R.string.tip_confirm_cancel_sales_return;
                new AlertDialog.Builder(this).setTitle(getString(R.string.title_hint))
                        .setMessage(getString(messageId))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.operate_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestCancelRefund();
                                    }
                                })
                        .setNegativeButton(getString(R.string.operate_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .create().show();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Calls finish on any previous cancel request before queuing a new one for the current refund
     * id.
     */
    final void requestCancelRefund() {
        if (cancelRefundRequest != null) {
            cancelRefundRequest.finish();
        }
        cancelRefundRequest = new CancelOrderRefundRequest();
        cancelRefundRequest.setId(refundDetail.mId);
        cancelRefundRequest.setRequestListener(cancelListener);
        addRequestToQueue(cancelRefundRequest);
    }

    /**
     * 查看支持的快递公司
     */
    public void onClickSupportShipment(View view) {
        // Only one company list request is outstanding at a time, and it goes straight to the
        // application's request queue. The loading dialog is created only when none exists, and
        // shipmentCompanyListener.onComplete dismisses it and clears the field.
        if (shipmentCompanyRequest == null || shipmentCompanyRequest.isFinished) {
            shipmentCompanyRequest = new GetShipmentCompanyRequest();
            shipmentCompanyRequest.setRequestListener(shipmentCompanyListener);
            MineBexApplication.getInstance().getRequestQueue().add(shipmentCompanyRequest);
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme,
                        R.string.loading);
                loadingDialog.show();
            }
        }
    }

    /**
     * Builds the status 2 notice with the time left for the buyer to ship.
     */
    final void showReturnNotice() {
        // A zero approval time is replaced with the current time in seconds, so the countdown
        // starts at the full duration.
        if (refundDetail.mApprovedTime == 0) {
            refundDetail.mApprovedTime = System.currentTimeMillis() / 1000;
        }
        // Remaining time is the configured shipping duration minus the time since approval. For
        // example, a duration of 604800 with 86400 seconds elapsed leaves 518400.
        countdownSeconds = ConfigManager.getInstance()
                .getUserShipmentDuration() - TimeUtils.elapsedSince(refundDetail.mApprovedTime);
        // An expired countdown is clamped to 0 and triggers a re-fetch. requestRefundDetail then
        // skips re-queuing only if a request is still unfinished.
        if (countdownSeconds <= 0) {
            countdownSeconds = 0;
            this.requestRefundDetail();
        }

        // The C2C and non-C2C texts differ, and only the non-C2C text appends mSubsidyDesc. %s
        // receives the remaining time formatted by formatApproxDuration.
        String noticeSource = refundDetail.isC2COrder()
                ? "<span style='color:#858585'>请在<font color='#FF3964'>%s</font>内，将商品邮寄到以下地址并填写物流信息。"
                + "<font color='#FF3964'>请不要使用到付</font>，否则将无法办理退货。 退货运费问题，请优先与卖家联系沟通解决。</span>"
                : "<span style='color:#858585'>请在<font color='#FF3964'>%s</font>内，将商品邮寄到以下地址，并填写物流信息。"
                + "<font color='#FF3964'>请不要使用到付</font>，否则将无法为您办理退货。"
                + "您退货中产生的运费问题，可以在系统退款后联系客服处理。" + "<font color='#FF3964'>"
                + refundDetail.mSubsidyDesc + "</font></span>";
        String notice = String
                .format(noticeSource, TimeUtils.formatApproxDuration(countdownSeconds));

        llAftersaleNotice.setVisibility(View.VISIBLE);
        tvAftersaleNotice.setText(Html.fromHtml(notice));
    }

    /**
     * 商家处理售后申请的倒计时提示
     */
    final void showReissueCountdown() {
        // Runs only when the end time is a non-empty string of digits. Otherwise the notice text
        // is left unchanged.
        if (!TextUtils.isEmpty(refundDetail.mReissueGmtEnd) && TextUtils
                .isDigitsOnly(refundDetail.mReissueGmtEnd)) {
            // Remaining time is the negated elapsed time since the end timestamp. A non-positive
            // value is clamped to 0 and triggers a re-fetch.
            countdownSeconds = 0 - TimeUtils.elapsedSince(Integer.parseInt(refundDetail.mReissueGmtEnd));
            if (countdownSeconds <= 0) {
                countdownSeconds = 0;
                this.requestRefundDetail();
            }
            String noticeSource = "<span style='color:#858585'>商家还剩 <font color='#FF3964'>%s</font> 来处理您的售后申请</span>";
            String notice = String
                    .format(noticeSource, TimeUtils.formatApproxDuration(countdownSeconds));
            llAftersaleNotice.setVisibility(View.VISIBLE);
            tvAftersaleNotice.setText(Html.fromHtml(notice));
        }
    }

    /**
     * 状态变为 3 后，商家确认收货倒计时。
     */
    final void showReceiveCountdown() {
        // A zero shipped time is replaced with the current time in seconds, so the seller's check
        // period starts at full length.
        if (refundDetail.mShippedTime == 0) {
            refundDetail.mShippedTime = System.currentTimeMillis() / 1000;
        }

        // Remaining time is the seller check duration minus the time since shipping. A
        // non-positive value is clamped to 0 and triggers a re-fetch, the same way as
        // showReturnNotice.
        countdownSeconds = ConfigManager.getInstance()
                .getSellerCheckDuration() -
                TimeUtils.elapsedSince(refundDetail.mShippedTime);
        if (countdownSeconds <= 0) {
            countdownSeconds = 0;
            requestRefundDetail();
        }

        String noticeSource = "<span style='color:#858585'>商家还剩 <font color='#FF3964'>%s</font> 来签收退回的商品，届时退款将打回到你的贝贝账户中</span>";
        String notice = String
                .format(noticeSource, TimeUtils.formatApproxDuration(countdownSeconds));
        llAftersaleNotice.setVisibility(View.VISIBLE);
        tvAftersaleNotice.setText(Html.fromHtml(notice));

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Request code 1001 comes from the shipment button in bindRefundDetail. Any other code or
     * result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // 快递单信息被更新
                    requestRefundDetail();
                    break;
            }
        }
    }

    /**
     * Cancels the timer and finishes the detail and shipment company requests before the activity
     * is torn down.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (shipmentCompanyRequest != null) {
            shipmentCompanyRequest.finish();
            shipmentCompanyRequest = null;
        }
        if (refundDetailRequest != null) {
            refundDetailRequest.finish();
            refundDetailRequest = null;
        }
        super.onDestroy();
    }

    /**
     * Receives the detail fetch. Success binds the data, errors show a retry on the empty view,
     * and completion rebuilds the options menu.
     */
    private ApiRequestListener<OrderRefundDetail> refundDetailListener = new ApiRequestListener<OrderRefundDetail>() {
        @Override
        public void onSuccess(OrderRefundDetail data) {
            onDetailLoaded(data);
        }

        @Override
        public void onComplete() {
            // 设置选项菜单可见性与功能性
            invalidateOptionsMenu();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestRefundDetail();
                    emptyView.resetAsFetching();
                }
            });
        }

        // A null detail is treated like a failure and gets the same retry, which re-queues the
        // fetch.
        public void onDetailLoaded(OrderRefundDetail detail) {
            if (detail == null) {
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestRefundDetail();
                        emptyView.resetAsFetching();
                    }
                });
                return;
            }
            // Stored before binding, because bindRefundDetail and the click handlers read the
            // field instead of a parameter.
            refundDetail = detail;
            emptyView.setVisibility(View.GONE);
            bindRefundDetail();
        }
    };

    /**
     * Receives the supported company list and shows the names in a dialog.
     */
    private ApiRequestListener<ShipmentCompanyList> shipmentCompanyListener = new ApiRequestListener<ShipmentCompanyList>() {
        @Override
        public void onSuccess(ShipmentCompanyList data) {
            showShipmentCompanies(data);
        }

        // Clearing the field lets the next onClickSupportShipment call create and show a new
        // dialog.
        @Override
        public void onComplete() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        public void showShipmentCompanies(ShipmentCompanyList data) {
            if (data == null) {
                ToastUtils.showToast(
                        (CharSequence) getString(R.string.tip_get_logistics_fail_waiting));
                return;
            }
            // Names are copied in list order. The dialog's items have no click listener, so the
            // list is only for display.
            String[] nameArray = new String[data.mShipmentCompanyList.size()];
            int index = 0;
            for (ShipmentCompany shipmentCompany : data.mShipmentCompanyList) {
                nameArray[index] = shipmentCompany.mCompanyName;
                index++;
            }
            new AlertDialog.Builder(AfterSaleDetailActivity.this)
                    .setTitle(R.string.dialog_title_support_shipment)
                    .setItems(nameArray, null).show();
        }
    };

    /**
     * Receives the cancel result. Errors go to handleException, and the outcome is handled in
     * handleCancelResult.
     */
    private ApiRequestListener<CommonData> cancelListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            handleCancelResult(data);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        public void handleCancelResult(CommonData data) {
            // On success, a RefundChangedEvent is handed to the default EventBus through d() and
            // the screen closes. On failure, the server message is shown.
            if (data.success) {
                ToastUtils.showToast((CharSequence) getString(R.string.tip_cancel_sales_return_success));
                EventBus.getDefault().post(new RefundChangedEvent());
                finish();
            } else {
                ToastUtils.showToast((CharSequence) data.message);
            }
        }
    };

    /**
     * Receives the confirm-receipt result. Success shows the server message and re-fetches, so the
     * page reflects the status after receipt.
     */
    ApiRequestListener<CommonData> confirmListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            handleConfirmResult(data);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        public void handleConfirmResult(CommonData data) {
            if (data.success) {
                ToastUtils.showToast((CharSequence) data.message);
                requestRefundDetail();
            } else {
                ToastUtils.showToast((CharSequence) data.message);
            }
        }
    };
}
