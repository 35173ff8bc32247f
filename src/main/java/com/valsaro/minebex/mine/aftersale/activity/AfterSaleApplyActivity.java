/*
 * Runs the after-sale application form for one ordered product. onCreate reads the product, order
 * id, refund channel, seller and an optional existing refund from the launching intent, then binds
 * the product views and wires pickers for type, reason and quantity. Every choice is stored in one
 * RefundForm instance, which the dialogs, the validators and the submit path all share. Type
 * choices come from a refund-reason request, and the type the user picks limits what the reason
 * dialog offers. submitApply validates the form, then queues a new application, a supplementary
 * application or an edit request, and submitListener navigates when it succeeds.
 */
package com.valsaro.minebex.mine.aftersale.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.google.gson.JsonObject;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.activity.ImageCheckActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.events.EmptyPayload;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.mine.aftersale.AfterSaleEditRequest;
import com.valsaro.minebex.mine.aftersale.adapter.AfterSaleSelectorAdapter;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.OrderRefundDetail;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.RefundReason;
import com.valsaro.minebex.model.RefundReasonList;
import com.valsaro.minebex.model.RefundReasonTypes;
import com.valsaro.minebex.model.net.request.ApplyAfterSaleRequest;
import com.valsaro.minebex.model.net.request.GetRefundReasonRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.UploadImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageTrack
@Router(bundleName = "Base", value = {"bb/trade/apply_refund"}, isPublic = false, login = true)
public class AfterSaleApplyActivity extends BaseSwipeBackActivity {

    // Required input. onCreate returns right after reading it when it is null, before any view,
    // listener or uploader is set up.
    private Product mProduct;
    private String mOrderId;
    // Parsed from the JSON "orderRefund" extra. When non-null the page is in edit or supplement
    // mode: the type and reason pickers get no listeners, and validateImages passes without
    // checking.
    private OrderRefundDetail mOrderRefund;

    // Holds all form state shared by the dialogs, the validators and submitApply. It is created in
    // onCreate before bindProductViews, which writes number and amount into it.
    private RefundForm mRefundForm;
    private UploadImageView.UploadImageGroup mImageUploader;
    // Keeps the last reasons request so that repeated taps queue a new one only after the previous
    // request has finished.
    private GetRefundReasonRequest mGetReoundReasonRequest;
    // Same reuse guard as the reasons request, applied to the new and supplementary submit
    // branches.
    private ApplyAfterSaleRequest mApplyRequest;

    // When this equals "c2c" it enables the seller chat button and makes submit use setRefundType.
    // Any other value uses setTemaiRefundType.
    private String refundType;
    // Added to the refund amount only when the chosen quantity equals the product's remaining
    // quantity. A value of 0 also drops the "(含运费)" suffix.
    private int shippingFee;
    private LinearLayout refundMoneyLayout;
    private Button siliaoButton;
    private Button quickWatchButton;

    private TextView noticeView;
    private TextView reasonView;
    private TextView typeDescView;
    private TextView numberView;
    private TextView feeView;
    private TextView tipView;
    private EditText detailInput;
    private UserInfoItem seller;
    // Supplement mode: it picks the title, clears the prefilled description, selects the op-type-1
    // submit branch, and makes success end with RESULT_OK.
    private boolean isAddRefund;
    private String sellerNick;
    // Filled only when refundType is "c2c" and a seller extra is present. Otherwise these stay
    // null when passed to the chat params.
    private String sellerAvatar;
    private String sellerUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_apply);
        mProduct = getIntent().getParcelableExtra("product");
        // Read before the null check on the product, so it is set even when the page returns
        // early.
        isAddRefund = getIntent().getBooleanExtra("isaddrefund", false);
        if (mProduct == null) {
            return;
        }

        mOrderId = getIntent().getStringExtra("oid");
        refundType = getIntent().getStringExtra("refundType");
        seller = getIntent().getParcelableExtra("seller");
        // Defaults to 0 when the extra is missing, so no shipping is added and no suffix is shown.
        shippingFee = getIntent().getIntExtra("shipping_fee", 0);
        if ("c2c".equals(refundType) && seller != null) {
            sellerNick = seller.mNick;
            sellerAvatar = seller.mAvatar;
            sellerUid = seller.mUid;
        }

        refundMoneyLayout = (LinearLayout) findViewById(R.id.ll_refund_money);
        siliaoButton = (Button) findViewById(R.id.btn_siliao);
        quickWatchButton = (Button) findViewById(R.id.btn_quick_watch);
        // This button is the submit action for the form.
        quickWatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitApply();
            }
        });

        mRefundForm = new RefundForm();
        // Edit or supplement mode: the form is prefilled from the existing refund instead of
        // starting empty.
        if (getIntent().hasExtra("orderRefund")) {
            mOrderRefund = JsonUtils.fromJsonClass(getIntent().getStringExtra("orderRefund"), OrderRefundDetail.class);
            if (isAddRefund) {
                mActionBar.setTitle("补充售后原因");
            } else {
                mActionBar.setTitle("申请售后修改");
            }
            // selectedType is left null here. It is set only if the reasons request below returns
            // a type whose id matches refundTypeId.
            mRefundForm.reasonId = mOrderRefund.mReason;
            // If mRefundType is not numeric, refundTypeId stays -1 and no type can match.
            // selectedType then stays null and validateForm rejects the form with no_refund_type.
            try {
                mRefundForm.refundTypeId = Integer.parseInt(mOrderRefund.mRefundType);
            } catch (NumberFormatException e) {

            }
            mRefundForm.description = mOrderRefund.mDesc;
            mRefundForm.number = mOrderRefund.num;
            mRefundForm.amount = mOrderRefund.price;


            // Fetches the type list only to restore selectedType and the reason tip. This request
            // is not stored in mGetReoundReasonRequest, so the reuse guard does not cover it.
            addRequestToQueue(new GetRefundReasonRequest()
                    .setRefundType(refundType)
                    .setRequestListener(new ApiCallback<RefundReasonList>() {
                        @Override
                        public void onSuccess(RefundReasonList result) {
                            if (result.mItems != null) {
                                for (RefundReasonTypes item: result.mItems) {
                                    // Finds the first type with the matching id, then the first
                                    // reason with the matching id, and shows only that reason's
                                    // tip. The reason and type labels were already set from the
                                    // stored descriptions.
                                    if (item.mType == mRefundForm.refundTypeId) {
                                        mRefundForm.selectedType = item;
                                        if (item.mRefundReasons != null) {
                                            for (RefundReason reason : item.mRefundReasons) {
                                                if (reason.mReason == mRefundForm.reasonId) {
                                                    // tipView is assigned in bindProductViews, which
                                                    // runs further down in onCreate, and this callback
                                                    // depends on that assignment.
                                                    tipView.setText(reason.mTip);
                                                    break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        }

        // Must run after mRefundForm and mOrderRefund are set, because it reads both. It must also
        // run before the block below, which uses the noticeView it assigns.
        bindProductViews();

        // For c2c the notice is set to a fixed reminder whose first three characters, up to and
        // including the colon, are orange. The chat button opens a chat with the seller using the
        // cached nick, avatar and uid.
        if ("c2c".equals(refundType)) {
            noticeView.setVisibility(View.VISIBLE);
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange)); // 设置颜色为橙色
            SpannableString ss = new SpannableString("提醒：如需申请售后，建议先私信卖家协商确认，这样能更快速的成功解决哦");
            ss.setSpan(fcs, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noticeView.setText(ss);
            siliaoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    C2CIMParams params = new C2CIMParams();
                    params.setmNick(sellerNick);
                    params.setmAvater(sellerAvatar);
                    params.setmUid(sellerUid);
                    params.setmServerEntry(2);
                    params.setNeedVerification(true);
                    PageNavigator.openC2CChat(AfterSaleApplyActivity.this, params);
                }
            });
        } else {
            // Other channels keep the notice from the layout and hide the chat button.
            noticeView.setVisibility(View.VISIBLE);
            siliaoButton.setVisibility(View.GONE);
        }
    }

    // Fills in the product header, looks up the form views, wires the pickers according to the
    // mode, prefills values, and sets up five image slots. It reads mProduct, mOrderRefund,
    // mRefundForm, shippingFee and isAddRefund, so those must be set first.
    private void bindProductViews() {

        this.noticeView = (TextView) findViewById(R.id.tv_notice);

        CustomImageView thumbView = (CustomImageView) findViewById(R.id.img_product_icon0);
        ImageLoader.with(this).load(mProduct.mImage)
                .withDefaults()
                .into(thumbView);

        ((TextView) findViewById(R.id.tv_product_name)).setText(mProduct.mTitle);
        ((TextView) findViewById(R.id.tv_sku_info)).setText(mProduct.mSkUDes);

        ((TextView) findViewById(R.id.tv_product_num)).setText("x" + String.valueOf(mProduct.mNum));
        ((TextView) findViewById(R.id.tv_current_price)).setText("￥" + DisplayUtils.formatPrice(mProduct.mTotalFee / mProduct.mNum, 100));
        TextView oldPriceTxt = (TextView) findViewById(R.id.tv_old_price);
        oldPriceTxt.setText("￥" + DisplayUtils.formatPrice(mProduct.mPriceOri, 100));
        // setFlags replaces every paint flag, so anti-aliasing is added back together with the
        // strike-through.
        oldPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        reasonView = (TextView)findViewById(R.id.tv_after_sale_reason);
        typeDescView = (TextView)findViewById(R.id.tv_after_sale_type_desc);
        tipView = (TextView)findViewById(R.id.tv_tip);
        numberView = (TextView)findViewById(R.id.tv_after_sale_number);
        feeView = (TextView)findViewById(R.id.tv_after_sale_fee);
        detailInput = (EditText)findViewById(R.id.et_after_sale_detail);

        // The pickers are only interactive for a new application. In edit or supplement mode the
        // type and reason rows do nothing when tapped.
        if (mOrderRefund == null) {
            findViewById(R.id.rl_after_sale_reason).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reasons are listed per type, so a type must be chosen first.
                    if (mRefundForm.selectedType == null) {
                        ToastUtils.show("请先选择售后类型");
                        return;
                    }
                    showRefundReasonDialog(mRefundForm.selectedType);
                }
            });

            findViewById(R.id.ll_refund_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type dialog is not shown here; it appears from mGetReasonListListener
                    // once the request returns with a non-empty list.
                    requestRefundReasons();
                }
            });
        }


        // Prefills labels from the stored refund. In supplement mode the description is blanked,
        // so the user must enter new text of 10 to 500 characters to pass validateForm.
        if (mOrderRefund != null){
            reasonView.setText(mOrderRefund.mReasonDesc);
            typeDescView.setText(mOrderRefund.mRefundTypeDesc);
            numberView.setText(String.valueOf(mOrderRefund.num));
            feeView.setText(DisplayUtils.formatPrice(mOrderRefund.price));
            if (isAddRefund) {
                detailInput.setText("");
            } else {
                detailInput.setText(mOrderRefund.mDesc);
            }
        }

        // With a single item the quantity is fixed at 1, overwriting any prefilled number. The
        // form amount is then set from mSubTotal alone.
        if (mProduct.mNum == 1){
            numberView.setText("1");
            mRefundForm.number = 1;

            // A zero subtotal hides the money row. Example: mSubTotal 1999, shippingFee 500 and
            // mLeftNum 1 format 2499 and append "(含运费)".
            if (mProduct.mSubTotal != 0) {
                refundMoneyLayout.setVisibility(View.VISIBLE);
                if (mProduct.mNum == mProduct.mLeftNum) {
                    feeView.setText(getString(R.string.counting_unit_yuan_symbol)
                            + DisplayUtils.formatPrice(mProduct.mSubTotal + shippingFee)
                            + (shippingFee == 0 ? "" : "(含运费)"));
                } else {
                    // When the remaining quantity differs from the purchased one, only the
                    // subtotal is formatted. The suffix still depends only on shippingFee being
                    // non-zero.
                    feeView.setText(getString(R.string.counting_unit_yuan_symbol)
                            + DisplayUtils.formatPrice(mProduct.mSubTotal) + (shippingFee == 0 ? "" : "(含运费)"));
                }
            } else {
                refundMoneyLayout.setVisibility(View.GONE);
            }

            mRefundForm.amount = mProduct.mSubTotal;
        } else {
            // With several items the user picks a quantity. In a new application the number stays
            // 0 until then, and validateForm rejects 0.
            findViewById(R.id.rl_after_sale_number).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNumberPicker();
                }
            });
        }
        // Five upload slots are registered in order. Only the first is set to Ready, and
        // validateImages checks only that slot.
        mImageUploader = new UploadImageView.UploadImageGroup();
        mImageUploader.addView((UploadImageView) findViewById(R.id.uiv_image_0));
        mImageUploader.addView((UploadImageView) findViewById(R.id.uiv_image_1));
        mImageUploader.addView((UploadImageView) findViewById(R.id.uiv_image_2));
        mImageUploader.addView((UploadImageView) findViewById(R.id.uiv_image_3));
        mImageUploader.addView((UploadImageView) findViewById(R.id.uiv_image_4));
        mImageUploader.getViewAt(0).setState(UploadImageView.State.Ready);
        mImageUploader.setRequestBase(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The image list is saved under "image" and given back to the group in
        // onRestoreInstanceState.
        outState.putParcelableArrayList("image", mImageUploader.getImageInfos());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mImageUploader.restoreState(savedInstanceState.getParcelableArrayList("image"));
    }

    // Queues a new request only when none exists or the previous one has finished, so tapping
    // again while a request is pending has no effect.
    private void requestRefundReasons() {
        if (mGetReoundReasonRequest == null || mGetReoundReasonRequest.isFinished) {
            mGetReoundReasonRequest = new GetRefundReasonRequest()
                    .setRefundType(refundType);
            mGetReoundReasonRequest.setRequestListener(mGetReasonListListener);
            addRequestToQueue(mGetReoundReasonRequest);
        }
    }

    // On failure it shows the server message. On success with non-empty data it replaces the
    // notice with "提醒：" plus that data, colouring the three-character prefix orange.
    private SimpleListener<CommonData> noticeListener = new SimpleListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            if (!data.success) {
                ToastUtils.show(data.message);
                return;
            } else if (!TextUtils.isEmpty(data.data)) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange)); // 设置颜色为橙色
                SpannableString ss = new SpannableString("提醒：" + data.data);
                ss.setSpan(fcs, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                noticeView.setText(ss);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // A null or empty result is ignored, and no dialog is shown.
    private SimpleListener<RefundReasonList> mGetReasonListListener = new SimpleListener<RefundReasonList>() {
        @Override
        public void onSuccess(RefundReasonList result) {
            if (result == null || result.mItems == null || result.mItems.isEmpty()) {
                return;
            }
            showRefundTypeDialog(result.mItems, result.mRefundDescMap);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // Only a new application is checked. If the selected type requires images, the first slot must
    // be in the Done state. It assumes selectedType is non-null, which validateForm ensures first.
    private boolean validateImages() {
        if (mOrderRefund != null) {
            return true;
        }
        if (mRefundForm.selectedType.mImgRequire) {
            UploadImageView view = mImageUploader.getViewAt(0);
            if (view.getState() != UploadImageView.State.Done) {
                ToastUtils.show(R.string.no_available_picture);
                return false;
            }
        }
        return true;
    }

    // Checks run in a fixed order and stop at the first failure, each with its own toast: type,
    // then reason (-1 means none), then quantity (0 means none), then description. The description
    // is stored only after it passes.
    private boolean validateForm() {
        if (mRefundForm == null) {
            return false;
        }

        if (mRefundForm.selectedType == null) {
            ToastUtils.show(R.string.no_refund_type);
            return false;
        } else if (mRefundForm.reasonId == -1) {
            ToastUtils.show(R.string.no_refund_reason);
            return false;
        } else if (mRefundForm.number == 0) {
            ToastUtils.show(R.string.no_refund_number);
            return false;
        }

        String desc = detailInput.getText().toString();
        // The length bound is inclusive: 9 characters are rejected, while 10 and 500 are accepted.
        // The text is not trimmed, so spaces count toward the length.
        if (TextUtils.isEmpty(desc) || desc.length() < 10 || desc.length() > 500) {
            ToastUtils.show(R.string.no_refund_detail);
            return false;
        }
        mRefundForm.description = desc;
        return true;
    }

    // Picks one of three paths. A new application needs valid images and no existing refund. A
    // supplement needs isAddRefund. Otherwise the existing refund is edited.
    private void submitApply() {
        if (!validateForm()) {
            return;
        }

        if (validateImages() && mOrderRefund == null) {
            if (mApplyRequest == null || mApplyRequest.isFinished) {
                mApplyRequest = new ApplyAfterSaleRequest();

                // In a new application the item id comes from the product and the order id from
                // the intent.
                mApplyRequest.setIdWithDESEncrypt(mProduct.mOIId)
                        .setOId(mOrderId)
                        .setReason(mRefundForm.reasonId)
                        .setNum(mRefundForm.number)
                        .setImages(mImageUploader.getFilePaths())
                        .setDesc(mRefundForm.description);
                // The refund type id is sent through a different setter depending on the channel.
                if ("c2c".equals(refundType)) {
                    mApplyRequest.setRefundType(mRefundForm.refundTypeId);
                } else {
                    mApplyRequest.setTemaiRefundType(mRefundForm.refundTypeId);
                }
                mApplyRequest.setRequestListener(submitListener);
                addRequestToQueue(mApplyRequest);
                showLoadingDialog(R.string.loading_message_process);
            }
        } else if (isAddRefund) {
            if (mApplyRequest == null || mApplyRequest.isFinished) {
                mApplyRequest = new ApplyAfterSaleRequest();

                mApplyRequest.setIdWithDESEncrypt(mOrderRefund.mOIId)
                        .setOId(mOrderRefund.mOId)
                        .setReason(mRefundForm.reasonId)
                        .setNum(mRefundForm.number)
                        .setImages(mImageUploader.getFilePaths())
                        .setDesc(mRefundForm.description).setOpType(1).setOrid(mOrderRefund.mId);
                if ("c2c".equals(refundType)) {
                    mApplyRequest.setRefundType(mRefundForm.refundTypeId);
                } else {
                    mApplyRequest.setTemaiRefundType(mRefundForm.refundTypeId);
                }
                mApplyRequest.setRequestListener(submitListener);
                addRequestToQueue(mApplyRequest);
                showLoadingDialog(R.string.loading_message_process);
            }
        } else if (validateImages()) {
            AfterSaleEditRequest request = new AfterSaleEditRequest();
            request.setRid(mOrderId)
                    .setReason(mRefundForm.reasonId)
                    .setNum(mRefundForm.number)
                    .setImages(mImageUploader.getFilePaths())
                    .setDesc(mRefundForm.description);
            request.setRefundType(mRefundForm.refundTypeId);
            request.setRequestListener(submitListener);
            addRequestToQueue(request);
            showLoadingDialog(R.string.loading_message_process);
        }
    }

    // The loading dialog is dismissed first on every outcome, including a null response. A failed
    // response shows the server message and keeps the page open.
    private SimpleListener<CommonData> submitListener = new SimpleListener<CommonData>() {
        @Override
        public void onSuccess(CommonData data) {
            AfterSaleApplyActivity.this.dismissLoadingDialog();
            if(data == null){
                return;
            }
            if (!data.success) {
                ToastUtils.show(data.message);
                return;
            } else {
                // Posts an EmptyPayload on the default EventBus so that subscribers elsewhere can
                // react to the change.
                EventBus.getDefault().post(new EmptyPayload());

                // A supplement just returns RESULT_OK to its caller. Otherwise a digits-only
                // response is treated as the new record id; for example "12345" opens the detail
                // page with id 12345.
                if (isAddRefund) {
                    AfterSaleApplyActivity.this.setResult(Activity.RESULT_OK);
                } else if (!TextUtils.isEmpty(data.data) && TextUtils.isDigitsOnly(data.data)) {
                    Intent intent = new Intent(AfterSaleApplyActivity.this, AfterSaleDetailActivity.class);
                    // Integer.valueOf throws for digit strings above 2147483647, even though they
                    // pass the isDigitsOnly check.
                    intent.putExtra("id",Integer.valueOf(data.data));
                    PageNavigator.startActivityWithAnim2(AfterSaleApplyActivity.this, intent);
                } else {
                    Intent intent = new Intent(AfterSaleApplyActivity.this, AftersaleRecordActivity.class);
                    PageNavigator.startActivityWithAnim2(AfterSaleApplyActivity.this, intent);
                }
                // Every successful path closes this page.
                AfterSaleApplyActivity.this.finish();
            }
        }

        @Override
        public void onError(Exception e) {
            AfterSaleApplyActivity.this.handleException(e);
            AfterSaleApplyActivity.this.dismissLoadingDialog();
        }
    };

    // The uploader is null if onCreate returned early, so it is released only after a check.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImageUploader != null) {
            mImageUploader.releaseUploader();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are only logged, and no slot changes.
        if (resultCode != Activity.RESULT_OK) {
            LogUtils.info("ray", "not ok activity result. requestCode:" + requestCode);
            return;
        }
        // The request code packs slot, source and index. Results from source 2 first go to
        // ImageCheckActivity, re-encoded with the same slot and index but source 3, so the
        // confirmed image arrives later through onActivityResult of the group.
        if (UploadImageView.UploadImageGroup.decodeAction(requestCode) == 2) {
            // 跳转到图片确认页
            Intent intent = new Intent(this, ImageCheckActivity.class);
            intent.setData(Uri.parse(data.getDataString()));
            PageNavigator.startActivitySafely(this, intent,
                    UploadImageView.UploadImageGroup.encodeRequest(UploadImageView.UploadImageGroup.decodeGroup(requestCode), 3, UploadImageView.UploadImageGroup.decodePosition(requestCode)));
        } else {
            // All other sources, including the confirmed image from ImageCheckActivity, go to the
            // upload group, which decodes the slot from the request code.
            mImageUploader.onActivityResult(requestCode, data);
        }
    }

    // Lists quantities from 1 to mNum. Index 0 is highlighted, but nothing changes until the user
    // taps an entry.
    private void showNumberPicker() {
        final String[] items = new String[mProduct.mNum];
        for (int i = 0; i < mProduct.mNum; i++) {
            items[i] = String.valueOf(i + 1);
        }
        if (items == null || items.length == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tip_select_after_sale_reason));
        builder.setSingleChoiceItems(items, 0, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                numberView.setText(items[which]);
                mRefundForm.number = Integer.valueOf(items[which]);
                String shipText = "";
                // Choosing the remaining quantity refunds the full subtotal plus shipping. Any
                // other quantity refunds a proportional share without shipping.
                if (mRefundForm.number == mProduct.mLeftNum) {
                    mRefundForm.amount = mProduct.mSubTotal + shippingFee;
                    shipText = shippingFee == 0 ? "" : "(含运费)";
                } else {
                    // Multiplying before dividing keeps integer precision. Example: subtotal 1000,
                    // mNum 3 and number 2 give 2000 / 3 = 666.
                    mRefundForm.amount = mRefundForm.number * mProduct.mSubTotal / mProduct.mNum;
                }
                feeView.setText(getString(R.string.counting_unit_yuan_symbol)
                        + DisplayUtils.formatPrice(mRefundForm.amount) + shipText);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    // Builds parallel label and description lists. Each description is looked up in the map by the
    // type id as a string, and "" is used when there is no map or no key. Picking an entry applies
    // the type, then closes the dialog.
    private void showRefundTypeDialog(final List<RefundReasonTypes> types, final JsonObject refundDescMap) {
        if (types == null || types.size() == 0) {
            return;
        }

        List<String> typeList = new ArrayList<>();
        List<String> descList = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            typeList.add(types.get(i).mText);
            String key = String.valueOf(types.get(i).mType);
            if (refundDescMap != null && refundDescMap.has(key)) {
                descList.add(refundDescMap.get(key).getAsString());
            } else {
                descList.add("");
            }
        }

        View view = LayoutInflater.from(this).inflate(R.layout.aftersale_select_layout, null);
        final Dialog dialog = new Dialog(this, R.style.TradeNoContentDialogTheme);
        dialog.getWindow().setContentView(view);
        ListView list = (ListView) view.findViewById(R.id.trade_select_list);
        final AfterSaleSelectorAdapter adapter = new AfterSaleSelectorAdapter(this, typeList, descList,
                new AfterSaleSelectorAdapter.OnSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        selectRefundType(position, types);
                        dialog.dismiss();
                    }
                });
        list.setAdapter(adapter);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Applies the chosen type and clears the previous reason. The exception is a type with exactly
    // one reason, which is chosen automatically together with its tip.
    private void selectRefundType(final int position, final List<RefundReasonTypes> types){
        typeDescView.setText(types.get(position).mText);
        mRefundForm.selectedType = types.get(position);
        mRefundForm.refundTypeId = types.get(position).mType;
        if (mRefundForm.selectedType != null &&
                mRefundForm.selectedType.mRefundReasons != null && mRefundForm.selectedType.mRefundReasons.size() == 1) {
            // 如果售后类型只对应一个售后原因，则默认选中
            RefundReason reason = mRefundForm.selectedType.mRefundReasons.get(0);
            mRefundForm.reasonId = reason.mReason;
            reasonView.setText(reason.mText);
            tipView.setText(reason.mTip);
        } else {
            mRefundForm.reasonId = -1;
            reasonView.setText("");
            tipView.setText("");
        }

        // Type 1 hides the money row; every other type shows it.
        if (types.get(position).mType == 1) {
            refundMoneyLayout.setVisibility(View.GONE);
        } else {
            refundMoneyLayout.setVisibility(View.VISIBLE);
        }
    }

    // The caller passes mRefundForm.selectedType, so the labels read from the form and the lookup
    // by index on type use the same list. Index 0 is highlighted only until a reason is tapped.
    private void showRefundReasonDialog(final RefundReasonTypes type) {
        if (type == null || type.mRefundReasons == null || type.mRefundReasons.size() == 0) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tip_select_after_sale_reason));

        List<RefundReason> reasons = mRefundForm.selectedType.mRefundReasons;
        String[] reasonText = new String[reasons.size()];
        for (int i = 0; i < reasons.size(); i++) {
            reasonText[i] = reasons.get(i).mText;
        }
        builder.setSingleChoiceItems(reasonText, 0, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RefundReason reason = type.mRefundReasons.get(which);
                mRefundForm.reasonId = reason.mReason;
                reasonView.setText(reason.mText);
                tipView.setText(reason.mTip);
                dialog.dismiss();
            }
        });
        builder.show();
    }


    // Mutable form state. reasonId and refundTypeId use -1 to mean nothing is chosen, and number
    // uses 0. amount uses the same units as mSubTotal. description is filled only once
    // validateForm accepts it.
    private class RefundForm {
        public int number;
        public int amount;
        public int reasonId = -1;
        public int refundTypeId = -1;
        public String description;
        public RefundReasonTypes selectedType;
    }
}
