/*
 * Shows management actions for one listed product or moment (preview, edit, take down or put up,
 * delete) and a share panel whose image is built from the item's details. onCreate reads the
 * item's fields from the launching intent and sets the edit and shelf buttons from mallType,
 * momentType and status. It then requests the product detail, and the success callback fills an
 * off-screen share layout with name, description, price, invite code and a QR code. Edit needs
 * that detail to have arrived, while shelving and deleting each send their own request and react
 * in their listeners. The share bitmap is rendered on the first image share and reused afterwards.
 */
package com.valsaro.minebex.c2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.view.ShareDialog;
import com.minebex.log.Logger;
import com.google.zxing.WriterException;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.ProductDetail;
import com.valsaro.minebex.c2c.bean.ShippingTemplateResult;
import com.valsaro.minebex.c2c.event.MomentDeletedEvent;
import com.valsaro.minebex.c2c.event.MomentRefreshEvent;
import com.valsaro.minebex.c2c.request.C2CShopManagerReshelfRequest;
import com.valsaro.minebex.c2c.request.DeleteMomentRequest;
import com.valsaro.minebex.c2c.request.ProductDetailRequest;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageUrlSuffix;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.zxing.QrCodeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Registered under one non-public router path. Implementing OnClickListener lets a single onClick
 * handle the four action rows registered in initViews.
 */
@Router(bundleName = "C2C", value = {"bb/c2c/product_edit"}, isPublic = false)
@PageTrack( value ="" )
public class C2CShopProductsManagerEditActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView toolbarText;

    // Inflated by populateShareView and never attached to the window; it only supplies the content
    // drawn into shareBitmap.
    private View shareView;
    // Cached render of shareView. It stays null until an image load in onShareDialogClick
    // succeeds, is reused for later shares, and is recycled in onDestroy.
    private Bitmap shareBitmap;

    private String userId;
    private String nick;
    private String productDes;//分享内容
    // Held in hundredths of the display unit: populateShareView passes price / 100 as a double, so
    // 1999 is passed as 19.99.
    private int price;
    private String imageUrl;
    private String momentId;
    // "1" means on sale and any other value is treated as off the shelf; reshelfListener flips it
    // between "1" and "-1" after each successful change.
    private String status;//上下架状态
    private String inviteCode;
    private String productId;
    // Stays -1 when the intent has no moment_type, which matches neither the 2 checked in preview
    // nor the 0 checked in populateShareView.
    private int momentType = -1;//moment类型
    // Defaults to 0; only the value 4, together with the C2cUtils type checks, disables the edit
    // and put-up buttons.
    private int mallType;

    private ProductDetailRequest productDetailRequest;
    // Stored by productDetailListener even when the response reports failure, so edit() must check
    // mSuccess before using it.
    private ProductDetail productDetail;

    private GridView shareGrid;
    private ImageView reshelfIcon;
    private ImageView editIcon;
    private LinearLayout previewLayout;
    private LinearLayout editLayout;
    private LinearLayout reshelfLayout;
    private TextView reshelfText;
    private SquareImageView productImage;
    private Activity activity;

    private LinearLayout deleteLayout;
    private C2CShopManagerReshelfRequest reshelfRequest;
    private DeleteMomentRequest deleteRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_my_products_manager_edit);
        // Kept so the anonymous listeners below can reach resources through a plain field.
        activity = this;
        userId = getIntent().getStringExtra("uid");

        String momentTypeStr = getIntent().getStringExtra("moment_type");
        if (!TextUtils.isEmpty(momentTypeStr)) {
            // Non-numeric text would throw here; only a missing or empty value is caught, and it
            // leaves momentType at -1.
            momentType = Integer.valueOf(momentTypeStr);
        } else {
            ToastUtils.showToast("");
        }

        nick = getIntent().getStringExtra("nick");
        productDes = getIntent().getStringExtra("product_des");
        price = getIntent().getIntExtra("price", 0);
        momentId = getIntent().getStringExtra("moment_id");
        productId = getIntent().getStringExtra("");
        status = getIntent().getStringExtra("status");
        // Taken from the logged-in account rather than the intent; it is printed on the share
        // image only when non-null.
        inviteCode = AccountManager.getUserInfo().mInviteCode;
        mallType = getIntent().getIntExtra("mall_type", 0);
        // initViews reads mallType, momentType and status, so every intent field must be read
        // before this call.
        initViews();
        loadProductDetail();
    }

    private void initViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");

        toolbarText = (TextView) findViewById(R.id.tv_toolbar_text);
        toolbarText.setText("");

        shareGrid = (GridView) findViewById(R.id.gv_dialog_share);
        initShareView();
        reshelfIcon = (ImageView) findViewById(R.id.iv_product_reshelf);
        reshelfText = (TextView) findViewById(R.id.tv_product_reshelf);
        editIcon = (ImageView) findViewById(R.id.iv_product_edit);
        previewLayout = (LinearLayout) findViewById(R.id.ll_product_preview);
        editLayout = (LinearLayout) findViewById(R.id.ll_product_edit);
        reshelfLayout = (LinearLayout) findViewById(R.id.ll_product_reshelf);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_product_delete);
        previewLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        reshelfLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        // Edit is disabled only when mallType is 4 and momentType passes isStatus1 or isStatus4.
        // setOnClickListener above makes the row clickable, so this later setClickable(false) is
        // what actually blocks the tap.
        if(mallType == 4 && (C2cUtils.isStatus1(momentType) || C2cUtils.isStatus4(momentType))) {
            editIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.c2c_ic_m_edit_no));
            editLayout.setClickable(false);
        } else {
            editIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.c2c_ic_m_edit));
            editLayout.setClickable(true);
        }


        // An on-sale item always offers take-down. An off-shelf item offers put-up unless mallType
        // is 4 and the type passes isStatus1, in which case the button is shown disabled.
        if (TextUtils.equals(status, "1")) {//在售状态

            reshelfIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.c2c_ic_m_down));
            reshelfText.setText("");
            reshelfLayout.setClickable(true);

        } else {

            if (mallType == 4 && C2cUtils.isStatus1(momentType)) {

                reshelfIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.c2c_ic_m_up_no));
                reshelfText.setText("");
                reshelfLayout.setClickable(false);

            } else {

                reshelfIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.c2c_ic_m_up));
                reshelfText.setText("");
                reshelfLayout.setClickable(true);
            }
        }

    }

    /**
     * 初始化分享
     */
    public void initShareView() {
        // Binds the share channels named in the key string to the grid on this page, passing the
        // activity along with them.
        new ShareDialog().setup(shareGrid, "timeline_weixin_qzone_qq_weibo_copy_home", this);
    }

    // Keeps the response before checking mSuccess so edit() can show its message later; only a
    // successful detail builds the share view.
    private RequestListener<ProductDetail> productDetailListener = new RequestListener<ProductDetail>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(ProductDetail productDetail) {
            C2CShopProductsManagerEditActivity.this.productDetail = productDetail;
            if (productDetail.mSuccess) {
                populateShareView();
            } else {
                ToastUtils.showToast(productDetail.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // Finishes and drops any earlier detail request before queuing a new one, so the field only
    // ever holds the newest request.
    private void loadProductDetail() {
        if (productDetailRequest != null) {
            productDetailRequest.finish();
            productDetailRequest = null;
        }
        // momentId is parsed as an int, so it must be numeric text.
        productDetailRequest = new ProductDetailRequest().setMomentId(Integer.valueOf(momentId));
        productDetailRequest.setRequestListener(productDetailListener);
        addRequestToQueue(productDetailRequest);
    }

    @Override
    public void onClick(View v) {
        Logger.debug("View onClick eventinject:" + v);
        int id = v.getId();
        if (id == R.id.ll_product_preview) {
            preview();
        } else if (id == R.id.ll_product_edit) {
            edit();
        } else if (id == R.id.ll_product_reshelf) {
            reshelf();
        } else if (id == R.id.ll_product_delete) {
            showDeleteDialog();
        }
    }

    // Type 2 opens the product detail page using productId and momentId. Every other type,
    // including the -1 default, opens the moment detail page.
    private void preview() {
        if (momentType == 2) {
            if (momentId != null) {//跳商详
                IntentUtils.toProductDetail(this, Integer.valueOf(productId), momentId, 0);
            }
        } else {//M商品
            IntentUtils.toMomentDetail(this, momentId);//跳M商品
        }
    }

    // Sends the loaded detail to C2CMomentEditActivity in edit mode. If the detail arrived but
    // failed, it shows its message and closes this page; if no detail has arrived yet, the tap
    // does nothing.
    private void edit() {
        if (productDetail != null && productDetail.mSuccess) {
            Intent intent = new Intent(activity, C2CMomentEditActivity.class);
            intent.putExtra("is_new_moment", false);
            intent.putExtra("content", productDetail.mContent + " ");
            intent.putExtra("moment_id", momentId);
            intent.putExtra("type", Integer.valueOf(productDetail.mType));
            if (productDetail.mProduct != null && productDetail.mProduct.shippingTemplates != null) {
                // Only a template whose id equals mShippingId is passed. With no match, both
                // shipping extras are left out of the intent.
                for (ShippingTemplateResult.ShippingTemplate shippingTemplate : productDetail.mProduct.shippingTemplates) {
                    if (productDetail.mProduct.mShippingId == shippingTemplate.id) {
                        intent.putExtra("shipping_id", productDetail.mProduct.mShippingId);
                        intent.putExtra("shipping_name", shippingTemplate.name);
                        break;
                    }
                }
            }
            if (productDetail.mProduct != null) {//是否在促销活动中
                // True only when activity data exists and its discount is non-zero.
                intent.putExtra("is_on_activity", productDetail.mProduct.onsale_activity_data != null && productDetail.mProduct.onsale_activity_data.discount != 0);
            }
            // Type "0" sends the top-level images and related moments. Any other type sends the
            // images and SKUs nested under mProduct.
            if (TextUtils.equals(productDetail.mType, "0")) {
                intent.putParcelableArrayListExtra("img_url", (ArrayList<? extends Parcelable>) productDetail.mImgs);
                //关联的moment列表
                intent.putExtra("related_moments", (Serializable) productDetail.relatedMomentsList);
            } else {
                intent.putParcelableArrayListExtra("img_url", (ArrayList<? extends Parcelable>) productDetail.mProduct.mImgs);
                intent.putParcelableArrayListExtra("skus", (ArrayList<? extends Parcelable>) productDetail.mProduct.mSkus);
            }
            IntentUtils.startActivity(activity, intent);
        } else if (productDetail != null) {
            ToastUtils.showToast(productDetail.mMessage);
            finish();
        }
    }

    // On success, posts MomentRefreshEvent for other screens and then flips the local status and
    // button art without refetching the detail.
    private RequestListener reshelfListener = new RequestListener<CommonData>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CommonData data) {
            if (data.success) {
                //上下架状态变化，发送刷新事件
                EventBus.getDefault().post(new MomentRefreshEvent());

                if (TextUtils.equals(status, "1")) {
                    ToastUtils.showToast("");
                    // With status now "-1", the next tap in reshelf() sends shelf action 1 instead
                    // of 2.
                    status = "-1";
                    reshelfIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.c2c_ic_m_up));
                    reshelfText.setText("");
                    //下架后，这类moment type不允许再上架
                    if (mallType == 4 && C2cUtils.isStatus1(momentType)) {
                        // Replaces the enabled put-up icon set just above, so this item cannot be
                        // put back up from this page.
                        reshelfIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.c2c_ic_m_up_no));
                        reshelfLayout.setClickable(false);
                    }
                } else {
                    ToastUtils.showToast("");
                    // With status now "1", the next tap sends shelf action 2.
                    status = "1";
                    reshelfIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.c2c_ic_m_down));
                    reshelfText.setText("");
                }
            } else {
                ToastUtils.showToast(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    // On success, announces the deletion twice, as a MomentDeletedEvent and as an AdsLoadedEvent
    // from postDeleteEvent, then closes the page. A failure only shows a toast.
    private RequestListener deleteListener = new RequestListener<CommonData>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(CommonData data) {
            if (data.success) {
                ToastUtils.showToast("");
                EventBus.getDefault().post(new MomentDeletedEvent(momentId));
                postDeleteEvent(momentId);
                finish();

            } else {
                ToastUtils.showToast("");
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

    };

    // The shelf action follows the current status: "1" sends 2 and anything else sends 1. Any
    // earlier request is finished first, and the result is applied in reshelfListener.
    private void reshelf() {
        if (reshelfRequest != null) {
            reshelfRequest.finish();
            reshelfRequest = null;
        }
        reshelfRequest = new C2CShopManagerReshelfRequest();
        reshelfRequest.setProductId(productId);
        reshelfRequest.setShelfAction(TextUtils.equals(status, "1") ? 2 : 1);
        reshelfRequest.setUid(userId);
        reshelfRequest.setRequestListener(reshelfListener);
        addRequestToQueue(reshelfRequest);
    }

    // Wraps the deleted momentId in a one-element Ads list and posts it as an AdsLoadedEvent
    // tagged C2CDeleteMomentEvent with first argument 0, so subscribers to that event type receive
    // it too.
    private void postDeleteEvent(String momentId){
        List<Ads> data = new ArrayList<Ads>();
        Ads deletedMoment = new Ads();
        deletedMoment.data = momentId;
        data.add(deletedMoment);
        EventBus.getDefault().post(new AdsLoadedEvent(0, data, "C2CDeleteMomentEvent"));
    }

    // Called only from the confirm button of showDeleteDialog; finishRequest clears any earlier
    // delete request before the new one is queued.
    private void deleteMoment(){
        finishRequest(deleteRequest);
        deleteRequest = new DeleteMomentRequest();
        deleteRequest.setMomentId(momentId);
        deleteRequest.setRequestListener(deleteListener);
        addRequestToQueue(deleteRequest);
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.c2c_delete_product_confirm_title));
        builder.setMessage(getResources().getString(R.string.c2c_delete_product_confirm_message_new));
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Logger.debug("Dialog onclick eventinject:" + dialog + "" + whichButton);
                deleteMoment();
            }
        });
        // With no listener attached, the negative button only dismisses the dialog.
        builder.setNegativeButton("", null);
        builder.show();
    }

    /**
     * 填充分享布局
     *
     */
    public void populateShareView() {

        // 取分享图片的URL
        if (productDetail != null && productDetail.mProduct != null && productDetail.mProduct.mImgs != null) {
            // The first image under mProduct becomes imageUrl, the picture loaded for sharing.
            // With no usable image, imageUrl keeps its previous value, which is null at first.
            List<ImgItem> imgs = productDetail.mProduct.mImgs;
            if(!imgs.isEmpty() && imgs.get(0) != null){
                imageUrl = imgs.get(0).mUrl;
            }
        }

        // 初始化分享页的控件
        shareView = LayoutInflater.from(this).inflate(R.layout.c2c_share_image, null);
        CustomImageView shareQrecode = (CustomImageView) shareView.findViewById(R.id.qrecode);
        TextView shareName = (TextView) shareView.findViewById(R.id.tv_name);
        TextView shareProductIntroduce = (TextView) shareView.findViewById(R.id.tv_product_introduce);
        // Kept in a field because the product picture is filled in later by onShareDialogClick,
        // once the image loads.
        productImage = (SquareImageView) shareView.findViewById(R.id.product_img);
        TextView sharePrice = (TextView) shareView.findViewById(R.id.product_price);
        TextView shareCode = (TextView) shareView.findViewById(R.id.invition_code);

        // 填充分享页的控件
        shareName.setText("" + nick);
        shareProductIntroduce.setText(productDes);
        if (inviteCode != null) {
            shareCode.setText(String.format("使用我的邀请码%s还能领取60元现金券", inviteCode));
        }
        // Type 0 hides the price. Other types pass price / 100, so 2500 is formatted from 25.0.
        if (momentType == 0) {
            sharePrice.setVisibility(View.GONE);
        } else {
            sharePrice.setText(String.format("", (double) price / 100));
        }

        try {
            // The QR code encodes the moment page address with momentId appended, sized to 100 dp
            // converted to pixels. An encoding failure leaves only the QR view empty.
            String url = "http://m.mall.example/wego/moment-detail.html?mid=" + momentId;
            Bitmap sharePcBitmap = QrCodeUtils.createQrCode(url, DisplayUtils.dip2px(this, 100));
            shareQrecode.setImageBitmap(sharePcBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareDialogClick(final int platformType) {

        // Platform type 7 skips building the image and calls C2CNavigator.openWego instead.
        if (platformType == 7) {
            C2CNavigator.openWego(activity);
            super.onShareDialogClick(platformType);

        } else {
            // A bitmap rendered by an earlier share is reused directly.
            if (shareBitmap != null) {
                // 分享到其他平台
                shareToPlatform(platformType, productDes, "http://m.mall.example/wego/moment-detail.html?mid=" + momentId
                        , imageUrl + ImageUrlSuffix.SHARE, getResources().getString(R.string.c2c_app_wego_share_title), "", 0, shareBitmap);
                super.onShareDialogClick(platformType);
            } else {
                // Otherwise the product image is loaded, placed into the off-screen share layout,
                // and the layout is rendered into shareBitmap before sharing. A failed load only
                // shows a toast.
                ImageLoader.with(this).load(imageUrl).asBitmap().listener(new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadFailed(View view, String url, String reason) {
                        ToastUtils.showToast("生成分享图失败，请重试");
                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object result) {
                        // Only a Bitmap result is used; any other result neither shares nor
                        // reaches the superclass call.
                        if (result instanceof Bitmap) {
                            productImage.setImageBitmap((Bitmap) result);
                            shareBitmap = DisplayUtils.viewToBitmap(C2CShopProductsManagerEditActivity.this, shareView);
                            if (shareBitmap != null) {
                                shareToPlatform(platformType, productDes, "http://m.mall.example/wego/moment-detail.html?mid=" + momentId
                                        , imageUrl + ImageUrlSuffix.SHARE, getResources().getString(R.string.c2c_app_wego_share_title), "", 0, shareBitmap);
                            } else {
                                ToastUtils.showToast("生成分享图失败，请重试");
                            }
                            // The qualified super is required because a plain super here would
                            // refer to the anonymous listener's parent class.
                            C2CShopProductsManagerEditActivity.super.onShareDialogClick(platformType);
                        }
                    }
                }).request();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the cached share bitmap only if it exists and is not already recycled, then
        // finishes each request still held in the three request fields.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();

        }
        if (productDetailRequest != null) {
            productDetailRequest.finish();
            productDetailRequest = null;
        }
        if (deleteRequest != null) {
            deleteRequest.finish();
            deleteRequest = null;
        }
        if (reshelfRequest != null) {
            reshelfRequest.finish();
            reshelfRequest = null;
        }
    }
}
