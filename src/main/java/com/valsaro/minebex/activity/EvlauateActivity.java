/*
 * Shows the screen after a rating is posted and runs its share-for-points flow, using an order id
 * and a RatingData taken from the launching intent. The submit button, or the top-bar item through
 * a confirm dialog, builds an off-screen share card with prices, a QR code of the share URL and
 * the product image. Once the image loads, the platform picker opens. share(int) passes the card
 * data to the base class, with a bitmap of the card for platform 3. A ShareResultEvent with code 0
 * from EventBus then sends an AwardRequest, whose success shows a dialog that closes the screen.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.OrderShareSuccess;
import com.valsaro.minebex.model.RatingData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.AwardRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.module.wallet.MyPointDetailActivity;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.SquareImageView;
import com.valsaro.minebex.views.TopBarSelectListener;
import com.zxing.encoding.QrCodeEncoder;
import de.greenrobot.event.EventBus;
import com.valsaro.minebex.utils.AppUtils3;

/**
 * 用户在评论成功后的分享
 */
public class EvlauateActivity extends BaseActivity implements TopBarSelectListener {
    private Button submitButton;
    private TextView ruleView;
    private TextView awareNumsView;
    private TextView shareNumsView;
    private View shareView;
    private String orderId;
    /**
     * May be null when the intent has no "ratdata" extra; bindViews and createShareView check for
     * that before reading it.
     */
    RatingData ratingData;
    /**
     * Filled only when sharing to platform 3, then kept and passed again on later shares to other
     * platforms.
     */
    private Bitmap shareBitmap;
    /**
     * At most one award request is tracked; a new share result finishes the previous one if it has
     * not finished yet.
     */
    private AwardRequest awardRequest;
    private SimpleTopBar topBar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_parise_success);
        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        setupTopBar(topBar);
        orderId = getIntent().getStringExtra("oid");
        ratingData = (RatingData) getIntent().getSerializableExtra("ratdata");
        bindViews();
        // Registers for ShareResultEvent delivery on the main thread; onDestroy unregisters, so
        // events stop once the activity is gone.
        EventBus.getDefault().register(this);
    }

    private void bindViews() {
        submitButton = (Button) findViewById(R.id.submit_evaluate);
        ruleView = (TextView) findViewById(R.id.rule_evaluate);
        awareNumsView = (TextView) findViewById(R.id.aware_nums);
        shareNumsView = (TextView) findViewById(R.id.share_nums);

        if (ratingData != null) {
            submitButton.setText(ratingData.optext);
            SpannableString contentString =
                    new SpannableString(getString(R.string.point_thanks_praise_numbs, ratingData.sharepoint));
            // The red span starts at fixed index 12 and covers sharepoint's length, so it only
            // lines up if the resource text puts the value there; e.g. sharepoint "20" colors
            // characters 12 to 14.
            contentString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)), 12,
                    12 + ratingData.sharepoint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            shareNumsView.setText(contentString);
            awareNumsView.setText(getString(R.string.point_thanks_praise, ratingData.ratepoint));
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                createShareView();
            }
        });
        // Without rating data the web page opens with no "url" extra but still gets its title and
        // share-button flag.
        ruleView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(EvlauateActivity.this, WebViewActivity.class);
                if (ratingData != null) {
                    intent.putExtra("url", ratingData.ruleurl);
                }
                intent.putExtra("title", "分享规则");
                intent.putExtra("display_share", false);
                IntentUtils.startActivity(EvlauateActivity.this, intent);
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setupTopBar(SimpleTopBar topBar) {
        topBar.clearViews();
        topBar.setMiddleTextViewVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(R.color.base_act_bg);
        topBar.setTitleColorResource(R.color.text_main_33);
        topBar.setMiddleText("评价成功");
        // Item id 1 added here is the one onTopBarSelected matches to open the share confirm
        // dialog.
        topBar.addRightItem(1, 0, R.string.ic_actionbar_menu_done, R.drawable.mypage_btn_pressed);
    }

    @Override public void onTopBarSelected(View view) {
        switch (view.getId()) {
            case 1:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Shown after the award request succeeds. The dialog cannot be dismissed by back or outside
     * taps, so the user leaves only through its two buttons, and both finish this activity.
     */
    private void showShareSuccessDialog(OrderShareSuccess orderShareSuccess) {
        final Dialog dialog = new Dialog(this, R.style.dialog_dim);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_share_earn_beike, null);
        TextView shareBeikesView = (TextView) contentView.findViewById(R.id.share_beikes);
        try {
            String textString = this.getResources().getString(R.string.point_trade_share_points, ratingData.sharepoint);
            SpannableString contentString = new SpannableString(textString);
            // The span starts at index 8 and its length is the digit count of awardpoint, e.g.
            // awardpoint 150 gives characters 8 to 11; only a missing resource is caught here.
            contentString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)), 8,
                    8 + ("" + orderShareSuccess.awardpoint).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            shareBeikesView.setText(contentString);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(EvlauateActivity.this, MyPointDetailActivity.class);
                startActivity(intent);
                finish();
            }
        });
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Runs on the request manager's callback; a null result shows nothing, and errors go to the
     * base class handler.
     */
    private ApiRequestListener<OrderShareSuccess> awardListener = new SimpleListener<OrderShareSuccess>() {
        @Override public void onSuccess(OrderShareSuccess orderShareSuccess) {
            if (orderShareSuccess != null) {
                showShareSuccessDialog(orderShareSuccess);
            }
        }

        @Override public void onError(Exception e) {
            handleException(e);
        }
    };

    @Override public void share(int sharePlatform) {
        // Captures the inflated share card as an image only for platform 3; other platforms reuse
        // whatever shareBitmap already holds, which is null until a platform-3 share.
        if (sharePlatform == 3) {
            shareBitmap = AppUtils3.captureViewBitmap(this, shareView);
        }
        setShareData(sharePlatform, ratingData.shareorderitem.title, ratingData.shareurl,
                ratingData.shareorderitem.img, ratingData.shareorderitem.title, "", 0, shareBitmap);
        super.share(sharePlatform);
    }

    /**
     * Builds a fresh, unattached share card each call and stores it in shareView so share(int) can
     * capture it later. The platform picker opens only after the product image loads as a Bitmap.
     */
    public void createShareView() {

        if (ratingData == null) {
            ToastUtils.showToast("分享失败");
            return;
        }
        shareView = LayoutInflater.from(this).inflate(R.layout.layout_order_share, null);
        TextView productPricesView = (TextView) shareView.findViewById(R.id.product_price);
        ImageView qrcodeView = (ImageView) shareView.findViewById(R.id.qrecode);
        final SquareImageView productImageView = (SquareImageView) shareView.findViewById(R.id.product_img);
        TextView productOldPriceView = (TextView) shareView.findViewById(R.id.product_oriprice);
        TextView productTitleView = (TextView) shareView.findViewById(R.id.product_title);
        TextView shareIndicateView = (TextView) shareView.findViewById(R.id.tv_share_label);
        if (ratingData != null && ratingData.shareorderitem != null) {
            // Prices are stored in hundredths and shown with two decimals, e.g. 1999 becomes
            // "￥19.99".
            String priceFormat = String.format("￥%.2f", ratingData.shareorderitem.price / 100f);
            productPricesView.setText(priceFormat);
            productTitleView.setText(ratingData.shareorderitem.title);
            String oldPriceFormat = String.format("￥%.2f", ratingData.shareorderitem.origin_price / 100f);
            productOldPriceView.setText(oldPriceFormat);
            productOldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Any failure in the coupon text or QR code is printed and skipped, leaving those views
        // empty while the image load still goes ahead.
        try {
            String textString = String.format(this.getResources().getString(R.string.point_trade_share_pointsss), ratingData.register_coupon);
            SpannableString contentString = new SpannableString(textString);
            // Both spans cover register_coupon's length from fixed index 4, e.g. "10" colors and
            // bolds characters 4 to 6.
            contentString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)), 4, 4 + ratingData.register_coupon.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentString.setSpan(new StyleSpan(Typeface.BOLD), 4, 4 + ratingData.register_coupon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            shareIndicateView.setText(contentString);
            // The QR code encodes the share URL at 100dp converted to pixels for this screen.
            Bitmap qrcodeBitmap = QrCodeEncoder.createQrCode(ratingData.shareurl, DisplayUtils.dpToPx(this, 100f));
            qrcodeView.setImageBitmap(qrcodeBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageLoader.with(EvlauateActivity.this).load(ratingData.shareorderitem.img).listener(new ImageLoadListener() {
            @Override public void onLoadStarted(View view) {

            }

            @Override public void onLoadFailed(View view, String imageUri, String failReason) {
                ToastUtils.showToast("分享失败");
            }

            @Override public void onLoadSuccessed(View view, String imageUri, Object bitmap) {
                if (bitmap == null) {
                    return;
                }
                // initShare and the picker depend on the card already holding the product image,
                // which is why they run only here.
                if (bitmap instanceof Bitmap) {
                    productImageView.setImageBitmap((Bitmap) bitmap);
                    initShare();
                    showSharePlatforms(EvlauateActivity.this, ratingData.shareplatform);
                }
            }
        }).start();
    }

    /**
     * Confirm dialog opened from the top-bar item; it cannot be cancelled by back or outside taps,
     * and choosing cancel closes the whole screen.
     */
    private void showShareDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_dim);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_pingjia_share, null);
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                createShareView();
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void onEventMainThread(com.minebex.common.share.model.ShareResultEvent shareStateMessage) {
        ToastUtils.showToast("分享成功");
        // Only a result code of 0 leads to an award request; the toast above is shown for every
        // event.
        if (shareStateMessage.code == 0) {
            if (awardRequest != null && !awardRequest.isFinished) {
                awardRequest.finish();
                awardRequest = null;
            }
            awardRequest = new AwardRequest();
            // Award type 2 is sent together with the order id from the intent; the result reaches
            // awardListener.
            awardRequest.setAwardType(2);
            awardRequest.setOId(orderId);
            awardRequest.setRequestListener(awardListener);
            MineBexApplication.getApp().getRequestManager().add(awardRequest);
        }
    }
}
