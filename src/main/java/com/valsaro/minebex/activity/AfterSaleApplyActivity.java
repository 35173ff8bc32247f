/*
 * Drives an after-sale application for one ordered product. The product, order id, refund type,
 * seller and shipping fee come in through the launching Intent. For "c2c" orders the user picks a
 * refund mode with radio buttons, can message the seller, and loads reasons that are cached per
 * screen. For other orders a refund-check request must succeed before the form is shown, and each
 * reason carries its own list of allowed after-sale types. Picks are held in a shared RefundState.
 * On submit the form is checked and one ApplyAfterSaleRequest is queued, and a successful result
 * opens the after-sale detail screen or the records list.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.event.AfterSaleChangedEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.RefundReason;
import com.valsaro.minebex.model.RefundReasonList;
import com.valsaro.minebex.model.RefundReasonTypes;
import com.valsaro.minebex.model.net.request.ApplyAfterSaleRequest;
import com.valsaro.minebex.model.net.request.GetRefundReasonRequest;
import com.valsaro.minebex.model.net.request.RefundCheckRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.model.net.request.VerifyEmailRequest;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.module.c2c.bean.C2CRefundReason;
import com.valsaro.minebex.module.c2c.bean.UserInfoItem;
import com.valsaro.minebex.module.c2c.request.C2CGetRefundReasonRequest;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CircleImageView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.UploadImageView;

import de.greenrobot.event.EventBus;

import java.util.List;
import com.valsaro.minebex.utils.IntentHelper;

/**
 * 申请售后
 */
public class AfterSaleApplyActivity extends BaseActivity {

    /**
     * Assigned in initViews; the reason and type dialogs write the chosen text here so the user
     * sees what RefundState now holds.
     */
    TextView reasonText;
    TextView numberText;
    TextView feeText;
    TextView typeText;

    EmptyView emptyView;
    RadioButton onlyMoneyRadio;
    private RadioButton moneyProductRadio;
    private RadioGroup refundC2cGroup;
    private LinearLayout refundTypeLayout;
    private RelativeLayout imContainer;
    private LinearLayout radioContainer;


    /**
     * Required extra: onCreate finishes at once when it is missing, so every later method may
     * dereference it without a check.
     */
    Product product;
    private String orderId;
    /**
     * Extra "refundType"; only the exact string "c2c" switches to the seller-negotiation flow, and
     * any other value, null included, takes the refund-check flow.
     */
    String refundType;
    /**
     * Shipping fee from the "shipping_fee" extra, 0 when absent; it is added to the refund only
     * when the whole remaining quantity is returned.
     */
    int shippingFee;

    /** 售后方式 0：无效 1：退款+退货 2：只退款 */
    int refundTypeCode = 0;
    /** 如果后台传来提醒内容 */
    String serverNotice;

    String sellerNick;
    String sellerAvatar;
    String sellerUid;
    private TextView salerName;
    private CircleImageView salerAvatar;
    /**
     * Holds the user's picks (reason, type, number, fee, detail) that validateForm and submitApply
     * read; created in onCreate before initViews because initViews already writes number and fee
     * into it.
     */
    RefundState refundState;
    TextView noticeView;

    private EditText detailEdit;

    private RefundCheckRequest checkRequest;
    private GetRefundReasonRequest refundReasonRequest;
    private C2CGetRefundReasonRequest c2cReasonRequest;
    private ApplyAfterSaleRequest applyRequest;
    private VerifyEmailRequest verifyEmailRequest;

    /**
     * Shows the refund amount; shown or hidden by the quantity setup, by a reason pick and by a
     * type pick, so its last state follows whichever ran most recently.
     */
    LinearLayout refundMoneyLayout;

    /**
     * Groups the five image slots; slot 0 is the one checked when a reason demands a picture, and
     * its URIs go into the apply request.
     */
    private UploadImageView.UploadImageGroup uploadManager;
    private UserInfoItem seller;
    /**
     * Cached "c2c" reasons from the first successful fetch; later taps on the reason row reuse it
     * instead of asking the server again.
     */
    C2CRefundReason c2cRefundReason;

    /**
     * Result of the refund-check request made for non-"c2c" orders; the form stays covered by the
     * empty view until this succeeds.
     */
    private SimpleListener<CommonData> checkListener = new SimpleListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            handleCheckResult(data);
        }

        // A null result or one with success false closes the screen, the latter after toasting the
        // server message, because the product may not be refunded.
        public void handleCheckResult(CommonData data) {
            if (data == null) {
                finish();
                return;
            } else if (!data.success) {
                ToastUtils.showToast(data.message);
                finish();
                return;
            }
            // An optional notice from the server; when it is present and not empty it is shown
            // after the same prefix and coloring used for the "c2c" hint.
            serverNotice = data.data;
            if (serverNotice != null && !("").equals(serverNotice)) {
                ForegroundColorSpan orangeSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange));
                SpannableString noticeText = new SpannableString("提醒：" + serverNotice);
                // Range 0 to 3 colors exactly the three-character prefix, the two characters plus
                // the full-width colon.
                noticeText.setSpan(orangeSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                noticeView.setText(noticeText);
            }
            // Hiding the empty view uncovers the form; this is the only success path, so failures
            // leave it covering the screen until finish takes effect.
            emptyView.setVisibility(View.GONE);

        }

        // Any error closes the screen, as the check is a precondition for applying.
        @Override
        public void onError(Exception e) {
            // 抛异常，关闭activity
            handleException(e);
            finish();
        }
    };
    /**
     * Receives the reason list for non-"c2c" orders and turns it into a single-choice dialog; the
     * loading dialog is dismissed in onComplete whatever the outcome.
     */
    private SimpleListener<RefundReasonList> reasonListener = new SimpleListener<RefundReasonList>() {

        @Override
        public void onSuccess(RefundReasonList data) {
            handleReasonList(data);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            dismissLoadingDialog();
        }

        // An empty or missing list silently shows nothing, so the user can tap the reason row
        // again to refetch.
        public void handleReasonList(RefundReasonList data) {
            if (data == null || data.mItems == null || data.mItems.isEmpty()) {
                return;
            }
            final List<RefundReason> mItems = data.mItems;
            AlertDialog.Builder builder = new AlertDialog.Builder(AfterSaleApplyActivity.this);
            builder.setTitle(getString(R.string.tip_select_after_sale_reason));
            final String[] ss = new String[mItems.size()];
            for (int i = 0; i < mItems.size(); i++) {
                ss[i] = ((RefundReason) mItems.get(i)).mDesc;
            }
            // Index 0 is only pre-highlighted; nothing is stored until the user actually taps an
            // entry.
            builder.setSingleChoiceItems(ss, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int index) {
                    reasonText.setText(ss[index]);
                    refundState.reason = mItems.get(index);
                    // A reason with exactly one allowed type fills the type in automatically; with
                    // zero or several types the type is reset to -1, which makes submitApply
                    // refuse until the user picks one from the type dialog.
                    if (refundState.reason != null && refundState.reason.mRefundTypes != null && refundState.reason.mRefundTypes.size() == 1) {
                        RefundReasonTypes reasonType = refundState.reason.mRefundTypes.get(0);
                        typeText.setText(reasonType.mText);
                        refundState.type = reasonType.mType;
                    } else {
                        typeText.setText("");
                        refundState.type = -1;
                    }
                    // Picking a reason always reveals the refund amount again, even if a previous
                    // type pick of 1 had hidden it.
                    refundMoneyLayout.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            });
            builder.show();

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };
    /**
     * Shows the cached "c2c" reasons for the current refund mode; requires c2cRefundReason to be
     * non-null, which both callers ensure.
     */
    void showC2cReasonDialog() {
        final List<RefundReason> mRefund;
        // Mode 2 reads the refund-only list; every other mode, including 0 when no radio button is
        // checked yet, reads the refund-and-return list. An empty or missing list returns without
        // any dialog.
        if (refundTypeCode == 2) {
            if (c2cRefundReason.mReFundAndReturn == null || c2cRefundReason.mReFundAndReturn.mRefund == null || c2cRefundReason.mReFundAndReturn.mRefund.isEmpty()) {
                return;
            }
            mRefund = c2cRefundReason.mReFundAndReturn.mRefund;
        } else {
            if (c2cRefundReason.mReFundAndReturn == null || c2cRefundReason.mReFundAndReturn.mReFundAndReturn == null || c2cRefundReason.mReFundAndReturn.mReFundAndReturn.isEmpty()) {
                return;
            }
            mRefund = c2cRefundReason.mReFundAndReturn.mReFundAndReturn;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(AfterSaleApplyActivity.this);
        builder.setTitle(getString(R.string.tip_select_after_sale_reason));
        final String[] ss = new String[mRefund.size()];
        for (int i = 0; i < mRefund.size(); i++) {
            ss[i] = mRefund.get(i).mDesc;
        }

        // Unlike the non-"c2c" dialog this sets only the reason; the mode comes from the radio
        // buttons, so RefundState.type is not touched here.
        builder.setSingleChoiceItems(ss, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index) {
                reasonText.setText(ss[index]);
                refundState.reason = mRefund.get(index);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Switching the "c2c" radio buttons sets refundTypeCode and clears any chosen reason, because
     * the reason list shown depends on that code.
     */
    private RadioGroup.OnCheckedChangeListener refundTypeChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Clearing both text and state keeps the screen and RefundState in step, so
            // validateForm will demand a new reason from the matching list.
            reasonText.setText("");
            refundState.reason = null;
            switch (checkedId) {
                case R.id.rb_only_money:
                    refundTypeCode = 2;
                    // For "c2c" orders each choice shows a hint dialog first; this branch also
                    // re-checks the refund-only button.
                    if ("c2c".equals(refundType)) {
                        ToastUtils.showHintDialog(AfterSaleApplyActivity.this, getString(R.string.title_hint), getString(R.string.refund_android_return_alert));
                        onlyMoneyRadio.setChecked(true);
                    }
                    break;
                case R.id.rb_money_product:
                    if ("c2c".equals(refundType)) {
                        ToastUtils.showHintDialog(AfterSaleApplyActivity.this, getString(R.string.title_hint), getString(R.string.refund_only_alert));
                    }
                    refundTypeCode = 1;

                    break;
            }
        }
    };

    /**
     * Entry point for the reason row: "c2c" orders reuse the cached reasons when present,
     * otherwise a fetch is queued and a loading dialog shown.
     */
    void loadRefundReasons() {

        if ("c2c".equals(refundType)) {
            if (c2cRefundReason != null) {
                showC2cReasonDialog();
            } else if (c2cReasonRequest == null || c2cReasonRequest.isFinished) {
                c2cReasonRequest = new C2CGetRefundReasonRequest().setRefundType(refundType);
                c2cReasonRequest.setRequestListener(c2cReasonListener);
                addRequestToQueue(c2cReasonRequest);

                showLoadingDialog(R.string.loading);
            }
        } else {
            // Non-"c2c" reasons are not cached, so each tap after the previous fetch has finished
            // asks the server again.
            if (refundReasonRequest == null || refundReasonRequest.isFinished) {
                refundReasonRequest = new GetRefundReasonRequest().setRefundType(refundType);
                refundReasonRequest.setRequestListener(reasonListener);
                addRequestToQueue(refundReasonRequest);

                showLoadingDialog(R.string.loading);
            }
        }


    }

    /**
     * Caches the "c2c" reasons on success and opens the dialog for the current mode; the loading
     * dialog is dismissed in onComplete.
     */
    private SimpleListener<C2CRefundReason> c2cReasonListener = new SimpleListener<C2CRefundReason>() {

        @Override
        public void onSuccess(C2CRefundReason data) {
            handleC2cReasons(data);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            dismissLoadingDialog();
        }

        // Stores even a null result; showC2cReasonDialog would then dereference it, and a later
        // tap would take the cached branch rather than refetch.
        public void handleC2cReasons(C2CRefundReason data) {
            c2cRefundReason = data;
            showC2cReasonDialog();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    /**
     * Returns true only when a reason is picked, a required picture has finished uploading in slot
     * 0, a non-zero quantity is set and the detail text is 10 to 500 characters inclusive; the
     * first failing rule shows its own toast.
     */
    private boolean validateForm() {
        if (refundState == null) {
            return false;
        }

        if (refundState.reason == null) {
            ToastUtils.showToast(R.string.no_refund_reason);
            return false;
        } else if (refundState.reason.mImageRequired && !(uploadManager.getViewAt(0).getState() == UploadImageView.State.Done)) {
            ToastUtils.showToast(R.string.no_available_picture);
            return false;
        } else if (refundState.number == 0) {
            ToastUtils.showToast(R.string.no_refund_number);
            return false;
        }

        // The detail is stored before its length check, so RefundState holds the latest text even
        // when validation fails.
        String text = detailEdit.getText().toString();
        refundState.detail = text;
        // Example: a 9-character text and a 501-character text both fail, while 10 and 500
        // characters pass.
        if (TextUtils.isEmpty(text) || text.length() < 10 || text.length() > 500) {
            ToastUtils.showToast(R.string.no_refund_detail);
            return false;
        }

        return true;
    }

    /**
     * Checks the after-sale mode first, then the form, then queues a single apply request; called
     * from the options menu item with id 1.
     */
    private void submitApply() {

        // "c2c" needs a radio button choice (code not 0); other orders need a type from the reason
        // or type dialog (type not -1).
        if ("c2c".equals(refundType)) {
            if (refundTypeCode == 0) {
                ToastUtils.showToast(R.string.no_check_aftersale_label);
                return;
            }
        } else {
            if (refundState.type == -1) {
                ToastUtils.showToast(R.string.no_check_aftersale_label);
                return;
            }
        }

        if (!validateForm()) {
            return;
        }

        // While an earlier apply request is still running a second tap does nothing, which
        // prevents duplicate submissions.
        if (applyRequest == null || applyRequest.isFinished) {
            applyRequest = new ApplyAfterSaleRequest().setId(product.mOIId)
                    .setOId(orderId)
                    .setReason(refundState.reason.mReason)
                    .setNum(refundState.number)
                    .setImages(uploadManager.getUris())
                    .setDesc(refundState.detail);

            // The two order kinds send their mode through different setters: the radio code for
            // "c2c", the reason-derived type otherwise.
            if ("c2c".equals(refundType)) {
                applyRequest.setRefundType(refundTypeCode);
            } else {
                applyRequest.setTemaiRefundType(refundState.type);
            }
            applyRequest.setRequestListener(applyListener);
            addRequestToQueue(applyRequest);

            showLoadingDialog(R.string.loading_message_process);
        }
    }

    /**
     * Handles the apply result; the loading dialog is dismissed here and in onError rather than in
     * onComplete.
     */
    private SimpleListener<CommonData> applyListener = new SimpleListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            handleSubmitResult(data);
        }

        // A null result only dismisses the dialog; a failed result toasts the message and keeps
        // the form open for another try.
        public void handleSubmitResult(CommonData data) {
            dismissLoadingDialog();
            if (data != null) {
                if (!data.success) {
                    ToastUtils.showToast(data.message);
                } else {
                    EventBus.getDefault().post(new AfterSaleChangedEvent());
                    // A digits-only result is taken as the new after-sale id and opens its detail
                    // screen; anything else, including an empty string, opens the records list.
                    if (!TextUtils.isEmpty(data.data) && TextUtils.isDigitsOnly(data.data)) {
                        Intent intent = new Intent(AfterSaleApplyActivity.this, AfterSaleDetailActivity.class);
                        intent.putExtra("id", Integer.valueOf(data.data));
                        IntentUtils.startActivity(AfterSaleApplyActivity.this, intent);
                    } else {
                        Intent intent = new Intent(AfterSaleApplyActivity.this, AftersaleRecordActivity.class);
                        IntentUtils.startActivity(AfterSaleApplyActivity.this, intent);
                    }

                    // Finishing after the success event and navigation means the user cannot go
                    // back and submit the same application again.
                    finish();
                }
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            dismissLoadingDialog();
        }
    };

    /**
     * Result of the email verification request; success opens the mail prompt, failure toasts the
     * server message, and an error closes the screen.
     */
    private SimpleListener<CommonData> mailListener = new SimpleListener<CommonData>() {

        @Override
        public void onSuccess(CommonData data) {
            handleMailResult(data);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            dismissLoadingDialog();
        }

        public void handleMailResult(CommonData data) {
            if (data.success) {
                showMailDialog();
            } else {
                ToastUtils.showToast(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            finish();
        }
    };

    /**
     * Reads the extras, then builds the form; the "c2c" branch adds the seller hint and chat
     * entry, while the other branch starts the refund check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_apply);


        refundMoneyLayout = (LinearLayout) findViewById(R.id.ll_refund_money);

        Intent intent = getIntent();
        product = (Product) intent.getParcelableExtra("product");
        orderId = intent.getStringExtra("oid");
        refundType = intent.getStringExtra("refundType");
        seller = (UserInfoItem) intent.getParcelableExtra("seller");
        this.shippingFee = intent.getIntExtra("shipping_fee", 0);
        if ("c2c".equals(refundType) && seller != null) {
            sellerNick = seller.mNick;
            sellerAvatar = seller.mAvatar;
            sellerUid = seller.mUid;
        }
        salerName = (TextView) findViewById(R.id.saler_name);
        salerAvatar = (CircleImageView) findViewById(R.id.saler_avatar);
        // Must exist before initViews, which writes the quantity and fee for single-item products
        // into it.
        refundState = new RefundState(this);
        // Without a product nothing can be shown or submitted, so the screen closes before
        // initViews dereferences it.
        if (product == null) {
            finish();
            return;
        } else {
            initViews();
            // Runs after initViews because noticeView, imContainer and radioContainer are only
            // assigned there.
            if ("c2c".equals(refundType)) {
                 /*初始化状态*/
                noticeView.setVisibility(View.VISIBLE);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange));
                SpannableString noticeText = new SpannableString("提醒：如需申请售后，建议先私信卖家协商确认，这样能更快速的成功解决哦");
                noticeText.setSpan(redSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                noticeView.setText(noticeText);
                imContainer.setVisibility(View.VISIBLE);
                radioContainer.setVisibility(View.VISIBLE);
                // Opens a chat with the seller using the nick, avatar and uid copied from the
                // "seller" extra; these stay null when that extra is absent.
                imContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        C2CIMParams params = new C2CIMParams();
                        params.setmNick(sellerNick);
                        params.setmAvater(sellerAvatar);
                        params.setmUid(sellerUid);
                        IntentHelper.jumpToIM(AfterSaleApplyActivity.this, params);
                    }
                });
                salerName.setText(sellerNick);
                ImageLoader.with(this).load(sellerAvatar).applyDefaultOptions().asAvatar().into(salerAvatar);


            } else {
                // Non-"c2c" orders hide the seller chat and radio buttons, since their mode comes
                // from the per-reason type dialog instead.
                imContainer.setVisibility(View.GONE);
                radioContainer.setVisibility(View.GONE);
                noticeView.setVisibility(View.VISIBLE);
                // Must come after initViews, because checkRefund shows emptyView, which initViews
                // assigns last.
                checkRefund();
            }

        }
    }
    /**
     * Binds the product summary and every input row; reads product and refundType, so it needs
     * both set first.
     */
    private void initViews() {

        noticeView = (TextView) findViewById(R.id.tv_notice);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange));

        CustomImageView productImage = (CustomImageView) findViewById(R.id.img_product_icon0);
        ImageLoader.with(this).load(product.mImage).applyDefaultOptions().into(productImage);

        ((TextView) findViewById(R.id.tv_product_name)).setText(product.mTitle);
        ((TextView) findViewById(R.id.tv_sku_info)).setText(product.mSkUDes);
        ((TextView) findViewById(R.id.tv_product_num)).setText(String.valueOf(product.mNum));
        ((TextView) findViewById(R.id.tv_current_price)).setText("￥" + DisplayUtils.formatPrice(product.mTotalFee / product.mNum, 100));
        // The current price is mTotalFee divided by mNum in integer math, so a total of 1000 over
        // 3 items shows as 333 before formatting; the original price below is struck through.
        TextView oldPrice = (TextView) findViewById(R.id.tv_old_price);
        oldPrice.setText("￥" + DisplayUtils.formatPrice(product.mPriceOri, 100));
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        View reasonView = findViewById(R.id.rl_after_sale_reason);

        reasonText = (TextView) findViewById(R.id.tv_after_sale_reason);
        typeText = (TextView)findViewById(R.id.tv_after_sale_type_desc);
        radioContainer = (LinearLayout) findViewById(R.id.ll_redio_container);
        refundTypeLayout = (LinearLayout) findViewById(R.id.ll_refund_type);
        // The type row is used only for non-"c2c" orders and needs a reason first, because the
        // allowed types come from that reason.
        refundTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refundState == null || refundState.reason == null) {
                    ToastUtils.showToast("请先选择售后原因");
                    return;
                }
                // Assumes the reason carries a type list; the dialog lists each type's text and
                // stores the tapped type's code.
                final List<RefundReasonTypes> mRefundTypes = refundState.reason.mRefundTypes;
                AlertDialog.Builder builder = new AlertDialog.Builder(AfterSaleApplyActivity.this);
                builder.setTitle(getString(R.string.tip_select_after_sale_type));
                final String[] ss = new String[mRefundTypes.size()];
                for (int i = 0; i < mRefundTypes.size(); i++) {
                    ss[i] = mRefundTypes.get(i).mText;
                }
                builder.setSingleChoiceItems(ss, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        typeText.setText(ss[index]);
                        refundState.type = mRefundTypes.get(index).mType;
                        // A picked type of 1 hides the refund amount and any other type shows it.
                        if(mRefundTypes.get(index).mType==1){
                            refundMoneyLayout.setVisibility(View.GONE);
                        }else {
                            refundMoneyLayout.setVisibility(View.VISIBLE);
                        }
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        radioContainer.setVisibility(View.VISIBLE);
        imContainer = (RelativeLayout) findViewById(R.id.ll_im_container);
        onlyMoneyRadio = (RadioButton) findViewById(R.id.rb_only_money);
        moneyProductRadio = (RadioButton) findViewById(R.id.rb_money_product);
        refundC2cGroup = (RadioGroup) findViewById(R.id.rg_refund_c2c);
        // "c2c" hides the type row and relabels the two radio buttons; other orders keep the type
        // row visible.
        if ("c2c".equals(refundType)) {
            refundTypeLayout.setVisibility(View.GONE);
            onlyMoneyRadio.setText(R.string.refund_only_new);
            onlyMoneyRadio.setChecked(false);
            moneyProductRadio.setText(R.string.refund_android_return_new);
        } else {
            refundTypeLayout.setVisibility(View.VISIBLE);
        }
        // Attached for both order kinds, but radioContainer is hidden for non-"c2c" orders in
        // onCreate, so only "c2c" users can fire it.
        refundC2cGroup.setOnCheckedChangeListener(refundTypeChangeListener);

        reasonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRefundReasons();
            }
        });

        View numberView = findViewById(R.id.rl_after_sale_number);

        numberText = (TextView) findViewById(R.id.tv_after_sale_number);
        feeText = (TextView) findViewById(R.id.tv_after_sale_fee);
        // A single item needs no quantity dialog, so number and fee are fixed now and the number
        // row gets no click listener.
        if (product.mNum == 1) {
            numberText.setText("1");
            refundState.number = 1;
            if (product.mSubTotal != 0) {
                refundMoneyLayout.setVisibility(View.VISIBLE);
                // The displayed amount adds shipping when no item has been refunded yet (mNum
                // equals mLeftNum), while refundState.fee below stores the subtotal alone.
                if(product.mNum == product.mLeftNum){
                    feeText.setText(getString(R.string.counting_unit_yuan_symbol) + DisplayUtils.formatPrice(product.mSubTotal+shippingFee, 100) + (shippingFee == 0 ? "" : "(含运费)"));
                }else{
                    feeText.setText(getString(R.string.counting_unit_yuan_symbol) + DisplayUtils.formatPrice(product.mSubTotal, 100));
                }
            } else {
                refundMoneyLayout.setVisibility(View.GONE);
            }
            refundState.fee = product.mSubTotal;
        } else {
            // For several items the dialog offers 1 to mNum and computes the fee for the chosen
            // count.
            numberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AfterSaleApplyActivity.this);
                    builder.setTitle(getString(R.string.tip_select_after_sale_number));
                    final String[] ss = new String[product.mNum];
                    for (int i = 0; i < product.mNum; i++) {
                        ss[i] = String.valueOf(i + 1);
                    }

                    builder.setSingleChoiceItems(ss, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int index) {
                            String refoundFeeExtersInfo = "";
                            numberText.setText(ss[index]);
                            refundState.number = Integer.valueOf(ss[index]);
                            // Choosing exactly the remaining count refunds the full subtotal plus
                            // shipping, tagged with the shipping note when the fee is not 0.
                            if (refundState.number == product.mLeftNum) {
                                refundState.fee = product.mSubTotal+shippingFee;
                                refoundFeeExtersInfo = shippingFee == 0 ? "" : "(含运费)";
                            } else {
                                // Otherwise the fee is pro-rated in integer math: 2 of 3 items
                                // with subtotal 3000 gives 2000, and 1 of 3 with subtotal 1000
                                // gives 333.
                                refundState.fee = (refundState.number * product.mSubTotal) / product.mNum;
                                refoundFeeExtersInfo =  "";
                            }
                            feeText.setText(getString(R.string.counting_unit_yuan_symbol) + DisplayUtils.formatPrice(refundState.fee, 100)+refoundFeeExtersInfo);
                            dialog.dismiss();
                        }
                    });
                    builder.show();

                }
            });
        }

        detailEdit = (EditText) findViewById(R.id.et_after_sale_detail);

        // Five upload slots in layout order; only slot 0 starts Ready, and the base request index
        // is 0 for the request codes this group uses.
        uploadManager = new UploadImageView.UploadImageGroup();
        uploadManager.addView((UploadImageView) findViewById(R.id.uiv_image_0));
        uploadManager.addView((UploadImageView) findViewById(R.id.uiv_image_1));
        uploadManager.addView((UploadImageView) findViewById(R.id.uiv_image_2));
        uploadManager.addView((UploadImageView) findViewById(R.id.uiv_image_3));
        uploadManager.addView((UploadImageView) findViewById(R.id.uiv_image_4));
        uploadManager.getViewAt(0).setState(UploadImageView.State.Ready);
        uploadManager.setRequestBase(0);

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a "提交" action with id 1, always shown in the action bar, which
        // onOptionsItemSelected routes to submitApply.
        menu.add(0, 1, 0, R.string.action_done).setTitle("提交")
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only id 1 is handled here; every item is still passed on to the superclass.
        switch (item.getItemId()) {
            case 1:
                submitApply();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the upload slots' image info under "image" so picked pictures survive recreation;
        // onRestoreInstanceState reads the same key.
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList("image", uploadManager.getImageInfos());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate, so uploadManager already exists whenever a product was present.
        uploadManager.restoreState(savedInstanceState.getParcelableArrayList("image"));
    }

    /**
     * Tells the user a mail was sent; cancel closes the screen, and the other button tries to open
     * the user's webmail first.
     */
    final void showMailDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_notice)
                .setMessage(R.string.toast_mail_sended)
                .setNegativeButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setPositiveButton(R.string.dialog_btn_go_to_mail, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The email comes from the logged-in user info; with no user or an empty email
                // nothing is opened and the screen just closes.
                String email = MineBexApplication.getInstance().getUserInfo() == null ? null : (MineBexApplication.getInstance().getUserInfo().mEmail);

                if (!TextUtils.isEmpty(email)) {
                    String mailUrl;

                    // Takes the domain after '@'; a domain already containing "mail" is used as
                    // is, otherwise "mail." is prefixed, and both get an http scheme.
                    String emailServer = email.substring(email.indexOf('@') + 1);
                    if (emailServer.contains("mail")) {
                        mailUrl = "http://" + emailServer;
                    } else {
                        mailUrl = "http://mail." + emailServer;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(mailUrl));

                    // Uses an external app when one can handle the URL, otherwise falls back to
                    // the in-app WebViewActivity with the same URL.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        IntentUtils.startActivity(AfterSaleApplyActivity.this, intent);
                    } else {
                        Intent broswerIntent = new Intent(AfterSaleApplyActivity.this, WebViewActivity.class);
                        broswerIntent.putExtra("url", mailUrl);

                        IntentUtils.startActivity(AfterSaleApplyActivity.this, broswerIntent);
                    }
                }

                // Reached in every case, so the screen closes whether or not a mail page was
                // opened.
                finish();
            }
        }).show();
    }

    /**
     * Queues the refund check for non-"c2c" orders unless one is already running, and covers the
     * form with a fetching empty view until checkListener decides.
     */
    private void checkRefund() {
        if (checkRequest == null || checkRequest.isFinished) {
            checkRequest = new RefundCheckRequest().setOIId(product.mOIId);
            checkRequest.setRequestListener(checkListener);
            addRequestToQueue(checkRequest);

            // The empty view stays visible until a successful check hides it, so the form cannot
            // be used before the check passes.
            emptyView.setVisibility(View.VISIBLE);
            emptyView.resetAsFetching();
        }

    }

    /**
     * Releases the uploader and cancels the pending requests so their listeners do not touch this
     * finished screen; verifyEmailRequest is ended with finish instead.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned early for a missing product, because initViews never ran.
        if (uploadManager != null) {
            uploadManager.releaseUploader();
        }
        if (refundReasonRequest != null) {
            cancelRequest(refundReasonRequest);
            refundReasonRequest = null;
        }

        if (checkRequest != null) {
            cancelRequest(checkRequest);
            checkRequest = null;
        }

        if (applyRequest != null) {
            cancelRequest(applyRequest);
            applyRequest = null;
        }

        if (verifyEmailRequest != null) {
            verifyEmailRequest.finish();
            verifyEmailRequest = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are logged and dropped, so no upload slot changes.
        if (resultCode != RESULT_OK) {
            Logger.info("ray", "not ok activity result. requestCode:" + requestCode);
            return;
        }

        // Request codes pack group, action and position; for action 2 the picked image goes to
        // ImageCheckActivity, with a new code that keeps group and position but uses action 3.
        if (UploadImageView.UploadImageGroup.decodeAction(requestCode) == 2) {
            Intent intent = new Intent(this, ImageCheckActivity.class);
            intent.setData(Uri.parse(data.getDataString()));
            IntentUtils.startActivityForResult(this, intent,
                    UploadImageView.UploadImageGroup.encodeRequest(UploadImageView.UploadImageGroup.decodeGroup(requestCode), 3,
                            UploadImageView.UploadImageGroup.decodePosition(requestCode)));
        } else {
            // Every other result, including the one returning from ImageCheckActivity, is passed
            // to the upload group to update the matching slot.
            uploadManager.onActivityResult(requestCode, data);
        }
    }
}
