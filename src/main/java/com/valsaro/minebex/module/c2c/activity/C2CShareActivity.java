/*
 * Shows a share screen for a moment and builds an off-screen share card from the values passed in
 * the launching intent. The card holds the nickname, description, product image, price, invitation
 * code and a QR code that points to the moment's detail page. When a share target is picked, the
 * card is captured to a bitmap and handed to the base activity's share method together with the
 * page address and a thumbnail URL. Leaving the screen goes back to either the moment detail or
 * the picture-editing screen, and both paths post a MomentChangedEvent.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import com.valsaro.minebex.c2c.activity.C2CMomentDetailActivity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.minebex.common.share.view.ShareDialog;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.event.MomentChangedEvent;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SquareImageView;
import com.zxing.encoding.QrCodeEncoder;

import de.greenrobot.event.EventBus;
import com.valsaro.minebex.utils.AppUtils3;

public class C2CShareActivity extends BaseActivity {

    /**
     * The fields below are all filled from intent extras in onCreate. buildShareImage and the
     * share call depend on them being set first.
     */
    public String productDescription;
    private String nickName;
    private String avatarUrl;
    /**
     * Price in hundredths of the currency unit. It is divided by 100 for display.
     */
    private int price;
    public String productImage;
    public String momentId;
    private String invitationCode;
    /**
     * Card view inflated without a parent. It is never put on screen and exists only to be
     * captured as the share image.
     */
    private View shareView;
    /**
     * Last captured card bitmap, kept so that onDestroy can recycle it.
     */
    private Bitmap shareBitmap;
    /**
     * 0 marks a moment with no price, so the price line is hidden.
     */
    private int momentType;
    private GridView shareGrid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base toolbar helper is turned off, so this layout has no standard action bar.
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_share);
        // Swipe-back is disabled so that leaving goes through onBackPressed and its navigation
        // rules.
        swipeBackEnabled = false;
        momentType = getIntent().getIntExtra("moment_type", 0);
        nickName = getIntent().getStringExtra("nick");
        avatarUrl = getIntent().getStringExtra("avatar");
        productDescription = getIntent().getStringExtra("product_des");
        price = getIntent().getIntExtra("price", 0);
        productImage = getIntent().getStringExtra("img");
        momentId = getIntent().getStringExtra("moment_id");
        invitationCode = getIntent().getStringExtra("invitation_code");
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "share" text acts as the exit control and takes the same path as the system
                // back key.
                onBackPressed();
            }
        });
        shareGrid = (GridView) findViewById(R.id.gv_dialog_share);
        // The share targets are set up before the card is built. Any capture happens later, in
        // onShareDialogClick.
        showShareDialog();
        buildShareImage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(shareBitmap != null && !shareBitmap.isRecycled()){
            shareBitmap.recycle();
        }
    }

    public void showShareDialog(){
        ShareDialog shareDialog = new ShareDialog();
        // The key string chooses which share targets the dialog places in the grid, and this
        // activity is given as the click host.
        shareDialog.setup(shareGrid, "timeline_weixin_qzone_qq_weibo_copy_home", this);
    }

    public void buildShareImage(){
        // Inflating with a null parent means the layout's root parameters are not applied.
        shareView = LayoutInflater.from(this).inflate(R.layout.c2c_share_image, null);
        CustomImageView qrCodeView = (CustomImageView) shareView.findViewById(R.id.qrecode);
        TextView nameView = (TextView) shareView.findViewById(R.id.tv_name);
        TextView introView = (TextView) shareView.findViewById(R.id.tv_product_introduce);
        SquareImageView productImageView = (SquareImageView) shareView.findViewById(R.id.product_img);
        TextView priceView = (TextView) shareView.findViewById(R.id.product_price);
        TextView invitationView = (TextView) shareView.findViewById(R.id.invition_code);
        // No space is added, so a nickname of "Ann" reads "byAnn".
        nameView.setText("by"+nickName);
        introView.setText(productDescription);
        invitationView.setText(String.format("使用我的邀请码%s还能领取60元现金券", invitationCode));
        ImageLoader.with(this).load(productImage).withDefaults().into(productImageView);
        // A momentType of 0 removes the price line entirely instead of showing a zero price.
        if (momentType == 0) {
            priceView.setVisibility(View.GONE);
        } else {
            // The price is divided by 100.0 and shown with two decimals. For example, 1999 becomes
            // "￥19.99" and 500 becomes "￥5.00".
            priceView.setText(String.format("￥%.2f", (price / 100.0d)));
        }
        // If encoding fails, the card is still built, just without a QR bitmap.
        // The QR code is 100dp on a side, converted to pixels for this screen.
        Bitmap codeBitmap = QrCodeEncoder.createQrCode("http://m.shop.example/wego/moment-detail.html?mid=" + momentId, DisplayUtils.dp2px(this,100f));
        qrCodeView.setImageBitmap(codeBitmap);
    }

    @Override
    public void onBackPressed() {
        // A missing "is_new_moment" extra counts as a new moment, so only an explicit false goes
        // back to the detail screen.
        if (!getIntent().getBooleanExtra("is_new_moment",true)) {
            Intent intent = new Intent(C2CShareActivity.this, C2CMomentDetailActivity.class);
            // CLEAR_TOP removes any screens stacked above an existing detail activity, so the user
            // returns to it instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("moment_id", momentId);
            // The event is posted before navigating so that listeners refresh their moment data.
            // The new-moment branch below does the same.
            EventBus.getDefault().post(new MomentChangedEvent());
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(C2CShareActivity.this, C2CPicHandleActivity.class);
            // SINGLE_TOP together with CLEAR_TOP reuses a running picture-editing activity, which
            // gets this intent through onNewIntent. The "back" extra tells it that it was reached
            // by returning.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("back",true);
            EventBus.getDefault().post(new MomentChangedEvent());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onShareDialogClick(int which) {
        // The card is captured again on every click, and each capture replaces the bitmap field.
        shareBitmap = AppUtils3.captureViewBitmap(this, shareView);
        if(shareBitmap != null){
            // The share call receives the description as text, the moment page address with the
            // moment id, the product image with the thumbnail size suffix, the title string and
            // the captured card.
            share(which, productDescription, "http://m.shop.example/wego/moment-detail.html?mid=" + momentId, productImage + ImageSizeConfig.THUMB, getResources().getString(R.string.app_wego_share_title), "", 0, shareBitmap);
        }else{
            ToastUtils.showToast((CharSequence) "生成分享图失败，请重试");
        }
        // The base handler runs whether or not the capture worked.
        super.onShareDialogClick(which);
    }
}
