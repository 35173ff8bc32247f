/*
 * Shows the detail page of one after-sale refund request and lets the buyer act on it. onCreate
 * reads the refund id and order item id from the launching intent, caches the views and queues
 * GetOrderRefundDetailRequest. detailListener stores the returned OrderRefundDetail, and
 * bindOrderRefund renders the status, product, seller remarks, refund amount, pictures and the
 * buttons for the current status. For statuses with a deadline, a notice is built from
 * remainingSeconds, and a RefundCountDownTimer redraws it every second and refetches the detail
 * once time runs out. Cancel, confirm-receipt and the shipment or supplement screens report back
 * through their callbacks or onActivityResult, which reload the detail.
 */
package com.valsaro.minebex.mine.aftersale.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.activity.DisplayImageActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.events.Holders;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.OrderRefund;
import com.valsaro.minebex.model.OrderRefundDetail;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.SellerComment;
import com.valsaro.minebex.model.net.request.CancelOrderRefundRequest;
import com.valsaro.minebex.model.net.request.GetOrderRefundDetailRequest;
import com.valsaro.minebex.model.net.request.RefundConfimShipRequest;
import com.valsaro.minebex.net.ApiCallback;
import android.os.CountDownTimer;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.minebex.imageloader.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 售后管理：售后详情
 */
@Router(bundleName = "Base", value = {"bb/trade/refund_detail", "refund_detail"}, login = true)
@PageTrack
public class AfterSaleDetailActivity extends BaseSwipeBackActivity {

    // View references filled once in onCreate; bindOrderRefund writes into them each time a detail
    // arrives, so a reload reuses the same views.
    private CustomImageView productIconView;
    private TextView productNameView;
    private TextView skuInfoView;
    private TextView productNumView;
    private TextView currentPriceView;
    private TextView oldPriceView;
    private LinearLayout waitShipLayout;
    private TextView waitShipCompanyView;
    private TextView waitShipOrderView;
    private TextView waitShipTimeView;
    private TextView applyReasonView;
    private TextView applyNumberView;
    private TextView refundMoneyView;
    private TextView refundDescView;

    private View noticeLayout;
    private ImageView statusIconView;
    private TextView noticeView;
    private TextView statusView;

    private View shippedInfoLayout;
    private View shipmentInfoLayout;
    private TextView returnContactView;
    private TextView returnTelView;
    private TextView returnAddressView;
    private TextView serviceIdView;
    private TextView applyTimeView;

    private TextView shipmentCompanyView;
    private TextView shipmentIdView;
    private View shipmentDataLayout;
    private LinearLayout handleLayout;
    private Button cancelButton;
    private Button shipButton;
    private Button confirmButton;
    private Button supplementButton;
    private EmptyView emptyView;

    private LinearLayout sellerCommentLayout;
    private LinearLayout commentContainer;
    private LinearLayout sellerNoteLayout;
    private LinearLayout sellerPicLayout;
    private LinearLayout sellerPicturesLayout;
    // URLs of the seller pictures currently shown, in display order. The list is rebuilt on every
    // bind and handed to the image viewer, so a tapped position maps to the same entry.
    private ArrayList<String> sellerImages = new ArrayList<>();
    // Five fixed thumbnails for the buyer's refund pictures, paired by index with the ids in
    // imageIds below.
    private CustomImageView[] imageViews = new CustomImageView[5];
    private int[] imageIds = new int[]{R.id.upload_img1, R.id.upload_img2, R.id.upload_img3,
            R.id.upload_img4, R.id.upload_img5};
    private TextView subsidyView;
    private ImageView subsidyDetailIcon;
    private LinearLayout subsidyLayout;
    // URLs behind the refund thumbnails, cleared and refilled on each bind and passed whole to the
    // image viewer.
    private ArrayList<String> refundImages = new ArrayList<>();

    private View picturesLayout;
    private TextView afterSaleTypeDescView;//售后类型
    private LinearLayout afterSaleTypeLayout;
    private LinearLayout refundMoneyLayout;

    private LinearLayout sellerResultLayout;
    private TextView sellerResultView;

    // Both ids are sent with every detail request, from loadRefundDetail as well as
    // reloadRefundDetail.
    private int refundId;
    private int orderItemId;
    // Null until the first successful detail response; bindOrderRefund and the timer callbacks
    // return early while it is null.
    private OrderRefundDetail orderRefundDetail;
    // Each request field holds the latest request of its kind, so a pending one can be finished or
    // a duplicate skipped.
    private GetOrderRefundDetailRequest detailRequest;
    private CancelOrderRefundRequest cancelRequest;
    private RefundConfimShipRequest confirmShipRequest;
    // Time left, in seconds, for the current deadline notice. The show*Notice methods write it,
    // and the tip builders and startCountDown read it. A value of 0 also tells loadRefundDetail
    // not to replace a pending request.
    private long remainingSeconds;
    // At most one timer runs at a time, because startCountDown, reloadRefundDetail and onDestroy
    // all cancel the previous one.
    private RefundCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_detail);
        mActionBar.setTitle(R.string.aftersale_detail_title);
        // A string "rid" is preferred and goes through DisplayUtils.parseInt. Otherwise an
        // int "id" is used. Missing ids default to 0, and so does "oiid".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String rid = bundle.getString("rid");
            if (rid != null) {
                refundId = DisplayUtils.parseInt(rid);
            } else {
                refundId = bundle.getInt("id", 0);
            }
        } else {
            refundId = getIntent().getIntExtra("id", 0);
        }
        orderItemId = getIntent().getIntExtra("oiid", 0);
        handleLayout = (LinearLayout) findViewById(R.id.rl_aftersale_handle);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        shipButton = (Button) findViewById(R.id.btn_ship);
        confirmButton = (Button) findViewById(R.id.btn_sure);
        supplementButton = (Button) findViewById(R.id.btn_supplement);
        statusView = (TextView) findViewById(R.id.tv_aftersale_status);
        noticeLayout = findViewById(R.id.ll_aftersale_notice);
        noticeView = (TextView) findViewById(R.id.tv_aftersale_notice);
        statusIconView = (ImageView) findViewById(R.id.iv_img_status);
        productIconView = (CustomImageView) findViewById(R.id.img_product_icon0);
        productNameView = (TextView) findViewById(R.id.tv_product_name);
        skuInfoView = (TextView) findViewById(R.id.tv_sku_info);
        productNumView = (TextView) findViewById(R.id.tv_product_num);
        currentPriceView = (TextView) findViewById(R.id.tv_current_price);
        oldPriceView = (TextView) findViewById(R.id.tv_old_price);
        shipmentInfoLayout = findViewById(R.id.ll_aftersale_shipment_info);
        returnContactView = (TextView) findViewById(R.id.tv_return_contact);
        returnTelView = (TextView) findViewById(R.id.tv_return_tel);
        returnAddressView = (TextView) findViewById(R.id.tv_return_address);
        applyReasonView = (TextView) findViewById(R.id.tv_apply_reason);
        afterSaleTypeDescView = (TextView) findViewById(R.id.tv_after_sale_type_desc);
        afterSaleTypeLayout = (LinearLayout) findViewById(R.id.ll_after_sale_type);
        refundMoneyView = (TextView) findViewById(R.id.tv_refund_money);
        applyNumberView = (TextView) findViewById(R.id.tv_apply_number);
        subsidyView = (TextView) findViewById(R.id.tv_refund_subsidy);
        subsidyDetailIcon = (ImageView) findViewById(R.id.iv_subsidy_detail);
        subsidyLayout = (LinearLayout) findViewById(R.id.ll_subsidy);
        refundMoneyLayout = (LinearLayout) findViewById(R.id.ll_item_refund_money);
        refundDescView = (TextView) findViewById(R.id.tv_refund_desc);
        picturesLayout = findViewById(R.id.ll_pictures);
        sellerCommentLayout = (LinearLayout) findViewById(R.id.ll_seller_comment);
        commentContainer = (LinearLayout) findViewById(R.id.ll_comment_container);
        sellerNoteLayout = (LinearLayout) findViewById(R.id.ll_seller_beizhu);
        sellerPicLayout = (LinearLayout) findViewById(R.id.ll_seller_pic);
        sellerPicturesLayout = (LinearLayout) findViewById(R.id.ll_seller_pictures);
        sellerResultLayout = (LinearLayout) findViewById(R.id.ll_seller_result);
        sellerResultView = (TextView) findViewById(R.id.tv_seller_result);
        serviceIdView = (TextView) findViewById(R.id.tv_service_id);
        applyTimeView = (TextView) findViewById(R.id.tv_apply_time);
        shippedInfoLayout = findViewById(R.id.ll_shipped_info);
        shipmentCompanyView = (TextView) findViewById(R.id.tv_shipment_company);
        shipmentDataLayout = findViewById(R.id.rl_shipment_data);
        shipmentIdView = (TextView) findViewById(R.id.tv_shipment_id);
        waitShipLayout = (LinearLayout) findViewById(R.id.ll_aftersale_wait_for_ship);
        waitShipCompanyView = (TextView) findViewById(R.id.tv_waitship_conpany);
        waitShipOrderView = (TextView) findViewById(R.id.tv_wait_ship_order);
        waitShipTimeView = (TextView) findViewById(R.id.tv_wait_ship_time);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);

        // One fifth of the screen width left after 40 dp of padding. For example, a 1080 px screen
        // where 40 dp is 120 px gives (1080 − 120) / 5 = 192 px.
        int spanHeight = (DisplayUtils.getScreenWidth(this)
                - DisplayUtils.dpToPx(this, 40)) / 5;

        // imageIds and imageViews have the same length, so each preset refund thumbnail is looked
        // up and given the span as its height.
        for (int i = 0; i < imageIds.length; i++) {
            imageViews[i] = (CustomImageView) findViewById(imageIds[i]);
            setViewHeight(imageViews[i],spanHeight);
        }
        // Clears any children the layout file placed in these containers; bind later adds the
        // seller pictures and comments at runtime.
        sellerPicturesLayout.removeAllViews();
        commentContainer.removeAllViews();

        // orderRefundDetail is still null here, so this call returns at once; the real render
        // happens when the detail request succeeds.
        bindOrderRefund();
        loadRefundDetail();
    }

    // Shows the supplement button only when a detail exists and its server flag is set, and hides
    // it otherwise. A click opens AfterSaleApplyActivity in add-refund mode with the product, the
    // refund id as "oid", the second refund type and the whole detail as JSON. It uses request
    // code 2001, so onActivityResult can reload afterwards.
    private void setupSupplementButton() {
        if (supplementButton == null) {
            return;
        }

        if (orderRefundDetail == null || !orderRefundDetail.mBtnSupplementShow) {
            supplementButton.setVisibility(View.GONE);
            return;
        }

        supplementButton.setVisibility(View.VISIBLE);
        supplementButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AfterSaleDetailActivity.this, AfterSaleApplyActivity.class);
                intent.putExtra("product", orderRefundDetail.mOrderItem);
                intent.putExtra("oid", String.valueOf(orderRefundDetail.mId));
                intent.putExtra("refundType", orderRefundDetail.mRefundType2);
                intent.putExtra("orderRefund", JsonUtils.toJsonString(orderRefundDetail));
                intent.putExtra("isaddrefund", true);
                PageNavigator.startActivitySafely(AfterSaleDetailActivity.this, intent, 2001);
            }
        });

    }

    // Keeps existing layout params when present and only changes their height; those params must
    // then be LinearLayout.LayoutParams for the cast to succeed. Without params it creates
    // full-width, weight-1 params of the given height.
    private void setViewHeight(View view,int spanHeight) {
        LinearLayout.LayoutParams linearParams;
        if(view.getLayoutParams() != null){
            linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            linearParams.height = spanHeight;
        }else{
            linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, spanHeight);
            linearParams.weight = 1.0f;
        }
        view.setLayoutParams(linearParams);
    }

    // 刷新
    private void bindOrderRefund() {
        // Nothing to render before the first detail arrives; the call at the end of onCreate
        // relies on this.
        if (orderRefundDetail == null) {
            return;
        }

        // 状态部分
        statusView.setText("售后状态：" + orderRefundDetail.mStatusDesc);
        // A closed request turns the status text grey and shows the finished icon; every other
        // status is shown in red.
        if (OrderRefund.isClosed(orderRefundDetail.mStatus)) {// 售后关闭
            statusView.setTextColor(getResources().getColor(R.color.text_main_99));
            statusIconView.setImageResource(R.drawable.ic_aftersale_finish);
        } else {
            statusView.setTextColor(getResources().getColor(R.color.favor_red));
        }


        // 售后提示部分
        if (orderRefundDetail.mStatus == -6 && !TextUtils.isEmpty(orderRefundDetail.mFailReason)) {
            // Status -6 with a failure reason shows that reason after a red label, parsed as HTML.
            // Otherwise any server tip is shown as plain text. Neither branch hides the notice,
            // and the deadline notices later in this method may overwrite the text.
            noticeLayout.setVisibility(View.VISIBLE);
            noticeView.setText(Html
                    .fromHtml(String.format("<font color='#FF4965'>未通过原因：</font>%s",
                            orderRefundDetail.mFailReason)));
        } else if (!TextUtils.isEmpty(orderRefundDetail.mRefundTip)) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeView.setText(orderRefundDetail.mRefundTip);
        }

        // 商品部分
        if (orderRefundDetail.mOrderItem != null) {
            findViewById(R.id.fl_product).setVisibility(View.VISIBLE);
            Product product = orderRefundDetail.mOrderItem;
            ImageLoader.with(this).load(product.mImage).defaultOptions()
            .into(productIconView);
            productNameView.setText(product.mTitle);
            skuInfoView.setText(product.mSkUDes);
            productNumView.setText(String.valueOf(product.mNum));
            // The unit price shown is the line's total fee divided by its quantity. For example, a
            // total of 2500 for 2 items gives 1250, passed to formatPrice with 100 as the second
            // argument. The original price is passed as it is.
            currentPriceView.setText("￥" + DisplayUtils.formatPrice(product.mTotalFee / product.mNum, 100));
            oldPriceView.setText("￥" + DisplayUtils.formatPrice(product.mPriceOri, 100));
            // setFlags replaces all paint flags, so strike-through and anti-aliasing are the only
            // ones left on this text.
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            findViewById(R.id.fl_product).setVisibility(View.GONE);
        }


        // 商家留言部分
        if (orderRefundDetail.mSellerCommentList == null
                || orderRefundDetail.mSellerCommentList.isEmpty()) {
            sellerCommentLayout.setVisibility(View.GONE);
        } else {
            sellerCommentLayout.setVisibility(View.VISIBLE);
            // Removes the comments from an earlier bind so a reload does not show them twice.
            commentContainer.removeAllViews();
            if (orderRefundDetail.mSellerCommentList.size() > 0) {
                sellerNoteLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < orderRefundDetail.mSellerCommentList.size(); i++) {
                    SellerComment comment = orderRefundDetail.mSellerCommentList.get(i);
                    TextView textView = new TextView(this);
                    textView.setText(comment.mComment);
                    textView.setTextColor(getResources().getColor(R.color.text_main_99));
                    commentContainer.addView(textView);
                    // A 1 px divider goes only between consecutive comments. For example, three
                    // comments produce text, line, text, line, text.
                    if (orderRefundDetail.mSellerCommentList.size() > 1 && i < orderRefundDetail.mSellerCommentList.size() -1) {
                        View line = new View(this);
                        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                        line.setBackgroundColor(getResources().getColor(R.color.bg_divider));
                        commentContainer.addView(line);
                    }
                }

            } else {
                sellerNoteLayout.setVisibility(View.GONE);
            }



            // The seller pictures and the arbitration result below are only evaluated when seller
            // comments exist; with no comments the whole seller section stays hidden.
            if (orderRefundDetail.mSellerImgs == null
                    || orderRefundDetail.mSellerImgs.isEmpty()) {
                sellerPicLayout.setVisibility(View.GONE);
            } else {
                sellerPicLayout.setVisibility(View.VISIBLE);
                // The row and its URL list are cleared together, so the index of each added child
                // matches its entry in sellerImages.
                sellerPicturesLayout.removeAllViews();
                sellerImages.clear();
                for (final String imageUrl : orderRefundDetail.mSellerImgs) {

                    SquareImageView imageView = new SquareImageView(this);
                    // Each picture is a square one fifth of the screen width minus 40 dp, the same
                    // span used for the refund thumbnails.
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                            (DisplayUtils.getScreenWidth(this) - DisplayUtils
                                    .dpToPx(this, 40)) / 5,
                            (DisplayUtils.getScreenWidth(this) - DisplayUtils
                                    .dpToPx(this, 40)) / 5);
                    // The fifth picture, added when four are already present, gets no right
                    // margin; the others get a 5 dp gap.
                    if (sellerPicturesLayout.getChildCount() == 4) { //最后一张
                        linearParams.setMargins(0, 0, 0, 0);
                    } else {
                        linearParams.setMargins(0, 0, DisplayUtils.dpToPx(this, 5), 0);
                    }
                    imageView.setLayoutParams(linearParams);

                    ImageLoader.with(this).load(imageUrl).defaultOptions()
                    .into(imageView);
                    // Pictures are added while the row holds five children or fewer, so up to six
                    // are placed. position is the child count before adding, which is also the
                    // picture's index in sellerImages.
                    if(sellerPicturesLayout.getChildCount()<=5) {
                        final int position = sellerPicturesLayout.getChildCount();
                        sellerPicturesLayout.addView(imageView);
                        sellerImages.add(imageUrl);
                        imageView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AfterSaleDetailActivity.this,
                                        DisplayImageActivity.class);
                                intent.putStringArrayListExtra("images", sellerImages);
                                intent.putExtra("index", position);
                                PageNavigator.startActivityZoom(AfterSaleDetailActivity.this, intent);
                            }
                        });
                    }

                }
            }

            // The arbitration text row is shown when the server sends a non-empty status and
            // hidden otherwise.
            if (!TextUtils.isEmpty(orderRefundDetail.mArbitrationStatus)) {
                sellerResultLayout.setVisibility(View.VISIBLE);
                sellerResultView.setText(orderRefundDetail.mArbitrationStatus);
            } else {
                sellerResultLayout.setVisibility(View.GONE);
            }

        }

        //售后类型
        afterSaleTypeDescView.setText(orderRefundDetail.mRefundTypeDesc);

        // 售后信息部分
        applyReasonView.setText(orderRefundDetail.mReasonDesc);
        applyNumberView.setText(String.valueOf(orderRefundDetail.num));
        // mRefund is in hundredths, so 1999 shows as ￥19.99.
        if (orderRefundDetail.mRefund != 0) {
            refundMoneyView.setText(String.format("￥%.2f",(orderRefundDetail.mRefund/100.0)));
        } else if (orderRefundDetail.isC2COrder()){
            //c2c 订单显示状态没有金额的退款金额为当前商品单个计算退款金额
            if(orderRefundDetail.mOrderItem != null){
                // With no refund amount, a C2C order shows a prorated share of the line subtotal
                // in integer arithmetic. For example, a subtotal of 1000 for one of three items
                // gives 1000 × 1 / 3 = 333, shown as ￥3.33. Multiplying before dividing keeps the
                // truncation to a single step.
                int mTotalFee = (orderRefundDetail.mOrderItem.mSubTotal * orderRefundDetail.num) / orderRefundDetail.mOrderItem.mNum;
                refundMoneyView.setText(String.format("￥%.2f",(mTotalFee/100.0)));
            } else {
                refundMoneyView.setText(getString(R.string.tip_get_refund_fail));
            }
        } else {
            // Other orders show the failure tip text. For refund type "1" the whole amount row is
            // hidden, and nothing in this method makes it visible again on a later bind.
            refundMoneyView.setText(getString(R.string.tip_get_refund_fail));
            if(TextUtils.equals(orderRefundDetail.mRefundType,"1")){
                refundMoneyLayout.setVisibility(View.GONE);
            }
        }

        //补贴信息
        if (TextUtils.isEmpty(orderRefundDetail.mSubsidyUrl) || TextUtils.isEmpty(orderRefundDetail.mSubsidyInfo)) {
            // The subsidy row needs both the info text and the explanation URL; its detail icon
            // opens that URL in a WebView with a fixed title.
            subsidyLayout.setVisibility(View.GONE);
        } else {
            subsidyLayout.setVisibility(View.VISIBLE);
            subsidyView.setText(orderRefundDetail.mSubsidyInfo);
            subsidyDetailIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AfterSaleDetailActivity.this, WebViewActivity.class);
                    intent.putExtra("url",orderRefundDetail.mSubsidyUrl);
                    intent.putExtra("title",  "退回补贴说明");
                    PageNavigator.startActivityZoom(AfterSaleDetailActivity.this, intent);
                }
            });
        }

        refundDescView.setText(orderRefundDetail.mDesc);

        // Refund pictures fill the five preset views in order. Views past the picture count keep
        // the visibility the layout gave them, and each tap opens the viewer at that picture's
        // index.
        if (orderRefundDetail.mRefundImgs != null) {
            picturesLayout.setVisibility(View.VISIBLE);
            String[] images = orderRefundDetail.mRefundImgs;
            refundImages.clear();

            for (int i = 0; i < images.length; i++) {
                imageViews[i].setVisibility(View.VISIBLE);
                ImageLoader.with(this).load(images[i]).thumbnail()
                .into(imageViews[i]);
                refundImages.add(images[i]);
                // index is copied into a final local so each listener keeps its own position.
                final int index = i;
                imageViews[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AfterSaleDetailActivity.this,
                                DisplayImageActivity.class);
                        intent.putStringArrayListExtra("images", refundImages);
                        intent.putExtra("index", index);
                        PageNavigator.startActivityZoom(AfterSaleDetailActivity.this, intent);
                    }
                });

            }
        } else {
            picturesLayout.setVisibility(View.GONE);
        }

        //订单编号复制
        findViewById(R.id.ll_order_id).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press copies the refund id (mId) to the clipboard, labelled as the order
                // number, and returns true to consume the event.
                AppUtils3.copyToClipboard(AfterSaleDetailActivity.this, "" + orderRefundDetail.mId, "订单编号");
                ToastUtils.showToast(R.string.copy_done);
                return true;
            }
        });

        // 其它部分
        serviceIdView.setText(String.valueOf(orderRefundDetail.mId) + "(长按复制)");
        // mCreateTime is in seconds. Multiplying by 1000L converts it to milliseconds in long
        // arithmetic, so a large timestamp cannot overflow int.
        applyTimeView.setText(TimeUtils.formatDateMinute(orderRefundDetail.mCreateTime * 1000L));

        //设置售后类型区域的显隐
        if(orderRefundDetail.isC2COrder()){
            // C2C orders hide the after-sale type row; all other orders show it.
            afterSaleTypeLayout.setVisibility(View.GONE);
        }else {
            afterSaleTypeLayout.setVisibility(View.VISIBLE);
        }

        // 界面状态与操作按钮部分
        if (orderRefundDetail.isCancelable) {
            // The cancel button asks for confirmation first, and C2C orders get their own message
            // text. Only the positive button sends the cancel request.
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(AfterSaleDetailActivity.this)
                            .setTitle(getString(R.string.title_hint))
                            .setMessage(getString(orderRefundDetail.isC2COrder() ?
                                    R.string.tip_confirm_cancel_sales_return_c2c : R.string.tip_confirm_cancel_sales_return))
                            .setCancelable(true)
                            .setPositiveButton(getString(R.string.operate_confirm),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            cancelRefund();
                                        }
                                    }).setNegativeButton(getString(R.string.operate_cancel),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                }
            });
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // Every status-specific view is hidden first, so a rebind after a status change does not
        // leave views from the earlier status visible. The switch then reveals only what the
        // current status needs.
        shipmentInfoLayout.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        shipButton.setVisibility(View.GONE);
        shippedInfoLayout.setVisibility(View.GONE);
        shipmentDataLayout.setVisibility(View.GONE);
        waitShipLayout.setVisibility(View.GONE);
        switch (orderRefundDetail.mStatus) {
            // Status -6 lets the buyer edit the application. This launch has no request code, so
            // returning from it does not trigger onActivityResult.
            case -6:
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setText("修改申请");
                confirmButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AfterSaleDetailActivity.this,
                                AfterSaleApplyActivity.class);
                        intent.putExtra("product", orderRefundDetail.mOrderItem);
                        intent.putExtra("oid", String.valueOf(orderRefundDetail.mId));
                        intent.putExtra("refundType", orderRefundDetail.mRefundType2);
                        intent.putExtra("orderRefund", JsonUtils.toJsonString(orderRefundDetail));
                        PageNavigator.startActivityZoom(AfterSaleDetailActivity.this, intent);
                    }
                });
                break;
            // Status 2: when a return contact exists, the return address is shown with a button
            // that opens AfterSaleShipmentActivity using request code 1001. The countdown starts
            // even without a contact.
            case 2:
                if (!TextUtils.isEmpty(orderRefundDetail.mReturnContact)) {
                    shipmentInfoLayout.setVisibility(View.VISIBLE);
                    returnContactView.setText(orderRefundDetail.mReturnContact);
                    returnTelView.setText(orderRefundDetail.mReturnTel);
                    returnAddressView.setText(orderRefundDetail.mReturnAddress);

                    confirmButton.setVisibility(View.VISIBLE);
                    confirmButton.setText("填写寄回单号");
                    confirmButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AfterSaleDetailActivity.this,
                                    AfterSaleShipmentActivity.class);
                            intent.putExtra("id", orderRefundDetail.mId);
                            intent.putExtra("return_contact", orderRefundDetail.mReturnContact);
                            intent.putExtra("return_tel", orderRefundDetail.mReturnTel);
                            intent.putExtra("return_address",
                                    orderRefundDetail.mReturnAddress);
                            intent.putExtra("approve_time", orderRefundDetail.mApprovedTime);
                            PageNavigator.startActivitySafely(AfterSaleDetailActivity.this, intent,
                                    1001);
                        }
                    });
                }

                // showSellerShipNotice sets remainingSeconds before startCountDown reads it, so
                // these two calls must stay in this order.
                showSellerShipNotice();
                startCountDown(remainingSeconds);
                break;
            // Status 3: once a carrier name exists, the buyer's return shipment is shown with a
            // tracking button. The countdown covers the seller's check period.
            case 3:
                if (!TextUtils.isEmpty(orderRefundDetail.mCompanyName)) {
                    shippedInfoLayout.setVisibility(View.VISIBLE);
                    shipmentDataLayout.setVisibility(View.VISIBLE);

                    shipButton.setText("查看物流");
                    shipButton.setVisibility(View.VISIBLE);
                    shipButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AfterSaleDetailActivity.this,
                                    WebViewActivity.class);
                            // The tracking page is the public kuaidi100 query page, filled with
                            // the carrier code and the tracking number.
                            String url = String.format(
                                    "http://m.kuaidi100.com/index_all.html?type=%s&postid=%s",
                                    orderRefundDetail.mCompany, orderRefundDetail.mOutSId);
                            intent.putExtra("url", url);
                            intent.putExtra("display_share", false);
                            intent.putExtra("title", getString(R.string.title_logistics_info));
                            PageNavigator.startActivityZoom(AfterSaleDetailActivity.this, intent);
                        }
                    });

                    shipmentCompanyView.setText(orderRefundDetail.mCompanyName);
                    shipmentIdView.setText(orderRefundDetail.mOutSId);
                }
                showSellerCheckNotice();
                startCountDown(remainingSeconds);
                break;
            // Status 6 has only a deadline notice; its time comes from the reissue deadline rather
            // than from a configured duration.
            case 6:
                showReissueNotice();
                startCountDown(remainingSeconds);
                break;
            // Status 7 shows the reissue shipment, with a tracking button for the reissue carrier
            // and a confirm-receipt button. No countdown is started for this status.
            case 7:
                confirmButton.setVisibility(View.VISIBLE);
                shipButton.setVisibility(View.VISIBLE);
                confirmButton.setText("确认收货");
                shipButton.setText("查看物流");
                shipButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AfterSaleDetailActivity.this,
                                WebViewActivity.class);
                        String url = String.format(
                                "http://m.kuaidi100.com/index_all.html?type=%s&postid=%s",
                                orderRefundDetail.mReissueConpany, orderRefundDetail.mReissueOutSid);
                        intent.putExtra("url", url);
                        intent.putExtra("display_share", false);
                        intent.putExtra("title", getString(R.string.title_logistics_info));
                        PageNavigator.startActivityZoom(AfterSaleDetailActivity.this, intent);
                    }
                });
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(AfterSaleDetailActivity.this)
                                .setTitle("是否确认收货？")
                                .setCancelable(true)
                                .setPositiveButton(getString(R.string.operate_confirm),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // A new confirm request is queued only when none
                                                // exists or the last one has finished, so repeated
                                                // taps while one is pending send nothing.
                                                if (confirmShipRequest == null
                                                        || confirmShipRequest.isFinished) {
                                                    confirmShipRequest = new RefundConfimShipRequest();
                                                    confirmShipRequest.setId(orderRefundDetail.mId)
                                                            .setRequestListener(confirmShipListener);
                                                    addRequestToQueue(confirmShipRequest);
                                                }
                                            }
                                        }).setNegativeButton(getString(R.string.operate_cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }

                });
                // Reissue shipment details appear only when a carrier name exists. mReissueCreate
                // is a numeric string, parsed and scaled by 1000 like mCreateTime before
                // formatting.
                if (!TextUtils.isEmpty(orderRefundDetail.mReissueConpanyName)) {
                    waitShipLayout.setVisibility(View.VISIBLE);
                    waitShipCompanyView.setText(orderRefundDetail.mReissueConpanyName);
                    waitShipOrderView.setText(orderRefundDetail.mReissueOutSid);
                    waitShipTimeView.setText(TimeUtils.formatDateMinute(1000L * Integer.parseInt(orderRefundDetail.mReissueCreate)));
                }
                break;
            default:
                break;
        }

        // A positive mGmtSchedule overrides any status notice. It runs last, overwrites the notice
        // text and restarts the timer with its own seconds, since startCountDown cancels the
        // earlier timer.
        if (orderRefundDetail.mGmtSchedule > 0) {
            showScheduleNotice(orderRefundDetail.mGmtSchedule);
            startCountDown(remainingSeconds);
        }


        // Button visibility must be final before updateHandleLayout checks it, so these two calls
        // stay last.
        setupSupplementButton();

        updateHandleLayout();

    }

    // Converts seconds to milliseconds and ticks once per second; for example, 90 gives a 90000 ms
    // timer. With 0, the platform CountDownTimer calls onFinish at once from start.
    private void startCountDown(long seconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new RefundCountDownTimer(seconds * 1000, 1000);
        countDownTimer.start();
    }

    // Hides the whole button bar only when all four buttons are gone; otherwise the bar is shown.
    private void updateHandleLayout() {
        if (supplementButton.getVisibility() == View.GONE &&
                cancelButton.getVisibility() == View.GONE &&
                confirmButton.getVisibility() == View.GONE &&
                shipButton.getVisibility() == View.GONE) {

            handleLayout.setVisibility(View.GONE);

        } else {
            handleLayout.setVisibility(View.VISIBLE);
        }
    }

    // If a request is still pending and remainingSeconds is 0, the method returns without queuing,
    // so expiry calls do not pile up requests. Otherwise any pending request is finished and
    // replaced. The empty view covers the page in its fetching state until the callback runs.
    private void loadRefundDetail() {
        if (detailRequest != null && !detailRequest.isFinished) {
            if(remainingSeconds == 0){
                return;
            }
            detailRequest.finish();
        }
        detailRequest = new GetOrderRefundDetailRequest();
        detailRequest.setId(refundId);
        detailRequest.setOiid(orderItemId);
        detailRequest.setRequestListener(detailListener);
        addRequestToQueue(detailRequest);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.resetAsFetching();
    }

    // Shared by loadRefundDetail and reloadRefundDetail. An error or a null body shows a failed
    // state with a retry that refetches; a success stores the detail and renders it.
    private ApiCallback<OrderRefundDetail> detailListener = new ApiCallback<OrderRefundDetail>() {

        @Override
        public void onError(Exception e) {
            handleException(e);
            emptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadRefundDetail();
                    emptyView.resetAsFetching();
                }
            });
        }

        @Override
        public void onSuccess(OrderRefundDetail refundDetail) {
            // A null body is treated like an error, and the page stays covered by the failed
            // state.
            if (refundDetail == null) {
                emptyView.resetAsFailed(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadRefundDetail();
                        emptyView.resetAsFetching();
                    }
                });
            } else {
                // The detail is stored before binding because bindOrderRefund and the click
                // listeners read the field, not this parameter.
                orderRefundDetail = refundDetail;
                emptyView.setVisibility(View.GONE);
                bindOrderRefund();
            }
        }

        @Override
        public void onComplete() {
            // Runs after both success and failure so the options menu is rebuilt either way.
            invalidateOptionsMenu();
        }
    };

    // Unlike loadRefundDetail, this stops the countdown and always replaces a pending request,
    // whatever remainingSeconds holds. It is used after the supplement screen returns.
    private void reloadRefundDetail() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (detailRequest != null && !detailRequest.isFinished) {
            detailRequest.finish();
        }
        detailRequest = new GetOrderRefundDetailRequest();
        detailRequest.setId(refundId);
        detailRequest.setOiid(orderItemId);
        detailRequest.setRequestListener(detailListener);
        addRequestToQueue(detailRequest);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.resetAsFetching();
    }

    // Finishes any earlier cancel request, then queues a new one for the same refund id.
    // orderRefundDetail is set by then, because the cancel button is only wired up during a bind.
    private void cancelRefund() {
        if (cancelRequest != null) {
            cancelRequest.finish();
        }
        cancelRequest = new CancelOrderRefundRequest();
        cancelRequest.setId(orderRefundDetail.mId);
        cancelRequest.setRequestListener(cancelListener);
        addRequestToQueue(cancelRequest);
    }

    // On a successful result, posts an empty event on the default EventBus and closes the page. On
    // a failed result, shows the server message and stays.
    private ApiCallback<CommonData> cancelListener = new ApiCallback<CommonData>() {

        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                ToastUtils.showToast(getString(R.string.tip_cancel_sales_return_success));
                EventBus.getDefault().post(new Holders.EmptyNode());
                finish();
            } else {
                ToastUtils.showToast(result.message);
            }

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {

        }
    };

    // After a successful receipt confirmation, the detail is fetched again to show the new status;
    // in both cases the server message is toasted.
    private ApiCallback<CommonData> confirmShipListener = new ApiCallback<CommonData>() {

        @Override
        public void onSuccess(CommonData result) {
            if (result.success) {
                ToastUtils.showToast(result.message);
                loadRefundDetail();
            } else {
                ToastUtils.showToast(result.message);
            }

        }

        @Override
        public void onError(Exception e) {
            handleException(e);

        }

        @Override
        public void onComplete() {

        }
    };

    // Time left is the configured buyer shipment duration minus the time elapsed since approval;
    // for example, 604800 − 86400 = 518400 seconds. At zero or below, the value is clamped to 0
    // and the detail is refetched. Called from bind and from every timer tick.
    private void showSellerShipNotice() {

        //客服给用户的退货时长
        long duration = ConfigManager.getInstance().getUserShipmentDuration();
        remainingSeconds = duration - TimeUtils.elapsedSince(orderRefundDetail.mApprovedTime);
        if (remainingSeconds <= 0) {//没有时间寄回，重新拉取状态
            remainingSeconds = 0;
            loadRefundDetail();
        }

        // C2C and other orders use different templates, and the non-C2C one also embeds
        // mSubsidyDesc in red. Each holds a single %s for the remaining time.
        String tips = orderRefundDetail.isC2COrder() ? "<span style='color:#858585'><font color='#FF4965'>提醒：</font>请在<font color='#FF3964'>%s</font>内，将商品邮寄到以下地址并填写物流信息。" +
                "<font color='#FF3964'>请不要使用到付</font>，否则将无法办理退货。 退货运费问题，请优先与卖家联系沟通解决。</span>" :
                "<span style='color:#858585'><font color='#FF4965'>提醒：</font>请在<font color='#FF3964'>%s</font>内，将商品邮寄到以下地址，并填写物流信息。" +
                        "<font color='#FF3964'>请不要使用到付</font>，否则将无法为您办理退货。您退货中产生的运费问题，可以在系统退款后联系客服处理。<font color='#FF3964'>" + orderRefundDetail.mSubsidyDesc + "" +
                        "</font></span>";
        noticeLayout.setVisibility(View.VISIBLE);
		// The remaining time is formatted approximately by TimeUtils and placed into the template
		// before HTML parsing.
		String remaining = TimeUtils.formatApproxDuration(remainingSeconds);
		noticeView.setText(Html.fromHtml(String.format(tips, remaining)));
    }

    // Time left is the negated TimeUtils.elapsedSince value for the reissue deadline, which is
    // parsed from a string. A result of zero or below is clamped to 0 and triggers a refetch.
    private void showReissueNotice() {
        // 倒计时
        long time = 0 - TimeUtils.elapsedSince(Integer.parseInt(orderRefundDetail.mReissueGmtEnd));
        remainingSeconds = time;
        if (remainingSeconds <= 0) {//重新拉取状态
            remainingSeconds = 0;
            loadRefundDetail();
        }
        noticeLayout.setVisibility(View.VISIBLE);
        noticeView.setText(Html.fromHtml(buildReissueTip()));
    }

    // Takes the time from the caller: the full mGmtSchedule from bind, each tick's remaining
    // seconds from the timer, and 0 when the timer finishes.
    private void showScheduleNotice(long schedule) {
        remainingSeconds = schedule;
        noticeLayout.setVisibility(View.VISIBLE);
        noticeView.setText(Html.fromHtml(buildRefundTip()));
    }

    // Returns an empty string when there is no server tip. If the tip contains %s, the placeholder
    // is wrapped in red and filled with the approximate remaining time; for example, "wait %s"
    // becomes "wait " followed by the red duration. Otherwise the tip is used as it is inside the
    // same reminder frame.
    private String buildRefundTip() {
        String tip = "";
        if (!TextUtils.isEmpty(orderRefundDetail.mRefundTip)) {
            if (orderRefundDetail.mRefundTip.contains("%s")) {
                String refundTip = orderRefundDetail.mRefundTip.replace("%s","<font color='#FF4965'>%s</font>");
                tip = String
                        .format("<span style='color:#858585'><font color='#FF4965'>提醒：</font> %s </span>",
                                String.format(refundTip, TimeUtils.formatApproxDuration(remainingSeconds)));

            } else {
                tip = String
                        .format("<span style='color:#858585'><font color='#FF4965'>提醒：</font> %s </span>",
                                orderRefundDetail.mRefundTip);
            }
        }

        return tip;
    }

    // For refund type "1" the server tip uses @ as its time placeholder instead of %s, and an
    // empty tip leaves the result null. Any other type ignores the server tip and uses fixed text
    // giving the merchant's remaining time.
    private String buildReissueTip() {
        String tip = null;
        if (TextUtils.equals(orderRefundDetail.mRefundType, "1")) {
            if (!TextUtils.isEmpty(orderRefundDetail.mRefundTip)) {
                if (orderRefundDetail.mRefundTip.contains("@")) {
                    String reissueTip = orderRefundDetail.mRefundTip.replace("@","<font color='#FF4965'>%s</font>");
                    tip = String
                            .format("<span style='color:#858585'><font color='#FF4965'>提醒：</font> %s </span>",
                                    String.format(reissueTip, TimeUtils.formatApproxDuration(remainingSeconds)));

                } else {
                    tip = String
                            .format("<span style='color:#858585'><font color='#FF4965'>提醒：</font> %s </span>",
                                    orderRefundDetail.mRefundTip);
                }
            }
        } else {
            tip = String
                    .format("<span style='color:#858585'><font color='#FF4965'>提醒：</font>商家还剩 <font color='#FF3964'>%s</font> 来处理您的售后申请</span>",
                            TimeUtils.formatApproxDuration(remainingSeconds));
        }
        return tip;
    }

    // Same scheme as showSellerShipNotice, but the deadline counts from mShippedTime and uses the
    // configured seller check duration.
    private void showSellerCheckNotice() {
        //商家签收退回商品的时长
        long duration = ConfigManager.getInstance().getSellerCheckDuration();
        remainingSeconds = duration - TimeUtils.elapsedSince(orderRefundDetail.mShippedTime);
        if (remainingSeconds <= 0) {//重新拉取状态
            remainingSeconds = 0;
            loadRefundDetail();
        }
        String tips = "<span style='color:#858585'><font color='#FF4965'>提醒：</font>商家还剩 <font color='#FF4965'>%s</font> 来签收退回的商品，届时退款将打回到你的贝贝账户中</span>";
        noticeLayout.setVisibility(View.VISIBLE);
        noticeView.setText(Html
                .fromHtml(String.format(tips, TimeUtils.formatApproxDuration(remainingSeconds))));
	}

	// Only successful results reload: 1001 comes back from the shipment form and 2001 from the
	// supplement form. Other request codes are ignored.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK){
			return;
		}

		switch (requestCode){
			case 1001:
				loadRefundDetail();
				break;
			case 2001:
				reloadRefundDetail();
				break;
		}
	}

    // Stops the timer so no tick touches views after the page is gone.
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    // Drives the once-per-second notice refresh. Its checks follow the same priority as
    // bindOrderRefund: a positive mGmtSchedule comes first, then statuses 2, 3 and 6.
    private class RefundCountDownTimer extends CountDownTimer {

        public RefundCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Schedule notices count down from the timer's own remaining milliseconds. Status notices
         * recompute from their start timestamps, which also triggers a refetch once time is up.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (orderRefundDetail == null) {
                return;
            }

            if (orderRefundDetail.mGmtSchedule > 0) {
                showScheduleNotice(millisUntilFinished / 1000);
            } else if (orderRefundDetail.mStatus == 2) {
                showSellerShipNotice();
            } else if (orderRefundDetail.mStatus == 3) {
                showSellerCheckNotice();
            } else if (orderRefundDetail.mStatus == 6) {
                showReissueNotice();
            }
        }

        /**
         * At the end, the schedule notice shows zero time and the supplement button is hidden.
         * Status notices are recomputed, which at expiry clamps the time to 0 and refetches.
         */
        @Override
        public void onFinish() {
            if (orderRefundDetail == null) {
                return;
            }

            if (orderRefundDetail.mGmtSchedule > 0) {
                showScheduleNotice(0);
                supplementButton.setVisibility(View.GONE);
            } else if (orderRefundDetail.mStatus == 2) {
                showSellerShipNotice();
            } else if (orderRefundDetail.mStatus == 3) {
                showSellerCheckNotice();
            } else if (orderRefundDetail.mStatus == 6) {
                showReissueNotice();
            }
        }

    }

}
