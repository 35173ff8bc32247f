/*
 * Shows the page that follows posting a moment. It reads the posted moment's fields from the
 * launching intent and fills an off-screen share card with the nickname, description, image,
 * price, invitation code and a QR code for the moment's detail page. It also wires up a share
 * grid, a done menu item and two buttons. The card view is inflated but never attached to the
 * layout; it is only rendered into a bitmap when a share target other than home is tapped. That
 * bitmap is kept in a field so onDestroy can recycle it. Leaving through back posts a
 * SentinelHolder event on the default EventBus unless the launcher marked the moment as not new.
 */
package com.valsaro.minebex.c2c.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.view.ShareDialog;
import com.google.zxing.WriterException;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.event.SentinelHolder;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.SquareImageView;
import com.zxing.encoding.QrCodeEncoder;

import de.greenrobot.event.EventBus;

@PageTrack(pageName = "发布页", autoTrack = true)
@Router(bundleName = "C2C", isPublic = false, value = "bb/c2c/product_submit_share")
public class C2CMomentPostSuccessActivity extends BaseSwipeBackActivity {

    /**
     * Filled with share targets by ShareDialog; taps on those targets come back through
     * onShareDialogClick.
     */
    private GridView shareGrid;
    /**
     * Decides whether the card shows a price and what the "post another" button does, and is
     * handed on to the editor.
     */
    private int momentType;
    private String nick;
    private String productDes;
    /**
     * Integer amount shown divided by 100 with two decimals, e.g. 1999 becomes ￥19.99.
     */
    private int price;
    private String img;
    private String momentId;
    private String invitationCode;
    /**
     * Target for the done menu item; when empty or not routable, done behaves like back.
     */
    private String urlAfterPost;
    private View shareView;
    /**
     * Most recent capture of shareView; held so it can be recycled in onDestroy.
     */
    private Bitmap shareBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_moment_post_success);
        // A missing int extra defaults to 0, so a launch without moment_type is handled like type
        // 0 (price hidden).
        momentType = getIntent().getIntExtra("moment_type", 0);
        nick = getIntent().getStringExtra("nick");
        productDes = getIntent().getStringExtra("product_des");
        price = getIntent().getIntExtra("price", 0);
        img = getIntent().getStringExtra("img");
        momentId = getIntent().getStringExtra("moment_id");
        invitationCode = getIntent().getStringExtra("invitation_code");
        urlAfterPost = getIntent().getStringExtra("url_after_post");

        shareGrid = (GridView) findViewById(R.id.gv_dialog_share);
        new ShareDialog().setup(shareGrid, "timeline_weixin_qzone_qq_weibo_copy_home", this);
        // Inflated with no parent, so it is never on screen; its views are filled now so the card
        // is ready whenever it is captured.
        shareView = LayoutInflater.from(this).inflate(R.layout.c2c_share_image, null);
        CustomImageView qrecode = (CustomImageView) shareView.findViewById(R.id.qrecode);
        TextView nickView = (TextView) shareView.findViewById(R.id.tv_name);
        TextView productDesView = (TextView) shareView.findViewById(R.id.tv_product_introduce);
        SquareImageView prodcutImg = (SquareImageView) shareView.findViewById(R.id.product_img);
        TextView productPrice = (TextView) shareView.findViewById(R.id.product_price);
        TextView inviteCode = (TextView) shareView.findViewById(R.id.invition_code);
        nickView.setText("by" + nick);
        productDesView.setText(productDes);
        inviteCode.setText(String.format("使用我的邀请码%s还能领取60元现金券", invitationCode));
        ImageRequest request = ImageLoader.with(this).load(img);
        request.mode = 3;
        request.into(prodcutImg);
        // Type 0 hides the price; every other type shows price / 100 to two decimals.
        if (momentType == 0) {
            productPrice.setVisibility(View.GONE);
        } else {
            productPrice.setText(String.format("￥%.2f", (double) price / 100));
        }
        // The QR image encodes the detail page address for momentId at 100dp; a RuntimeException
        // is only logged, so the page still opens without a QR image.
        try {
            String url = "http://m.shop.example/wego/moment-detail.html?mid=" + momentId;
            int s = AppUtils3.dpToPx(this, 100);
            Bitmap bitmap = QrCodeEncoder.createQrCode(url, s);
            qrecode.setImageBitmap(bitmap);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        findViewById(R.id.go_to_item_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.go_to_moment_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type five just closes the page. Type zero or a verified user goes to a fresh
                // editor with the same type and is_new_moment true, then closes this page. Anyone
                // else gets the real-name dialog and stays here.
                if (C2cUtil.isTypeFive(momentType) || C2cUtil.isTypeZero(momentType) || C2cUtil.isRealNameVerified()) {
                    if (C2cUtil.isTypeFive(momentType)) {
                        finish();
                        return;
                    }
                    Intent intent = new Intent(mContext, C2CMomentEditActivity.class);
                    intent.putExtra("type", momentType);
                    intent.putExtra("is_new_moment", true);
                    PageNavigator.startActivityWithAnim2(mContext, intent);
                    finish();
                } else {
                    C2cUtil.showRealNameDialog(mContext);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first so "完成" is the only item; its id 1 is what onOptionsItemSelected checks
        // for.
        menu.clear();
        MenuItem itemShouCang = menu.add(Menu.NONE, 1, 4, "完成");
        itemShouCang.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // An empty URL, or one UrlRouter cannot handle, falls through to the normal back
            // path.
            if (!TextUtils.isEmpty(urlAfterPost)) {
                UrlRouter handler = UrlRouter.getInstance();
                if (handler.canHandle(urlAfterPost)) {
                    // When the router reports it could not route the URL, the same URL is opened
                    // in a web view; either way the tap counts as handled.
                    if(!handler.route(urlAfterPost, this)) {
                        Intent intent = PageNavigator.createWebviewIntent();
                        intent.putExtra("url", urlAfterPost);
                        PageNavigator.startActivityRecorded(this, intent);
                    }
                    return true;
                }
            }
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shareBitmap is null when nothing was shared, and recycle must not run twice.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        // The extra defaults to true, so the event is posted unless the launcher explicitly passed
        // false.
        if (!getIntent().getBooleanExtra("is_new_moment", true)) {
            finish();
        } else {
            EventBus.getDefault().post(new SentinelHolder());
            finish();
        }
    }

    @Override
    public void onShareDialogClick(int id) {
        // 7 is the home entry of the share grid
        if (id == 7) {
            C2CNavigator.openFirstTab2(this);
        } else {
            // Captured at tap time from the detached card, so it reflects the values set in
            // onCreate.
            shareBitmap = AppUtils3.captureViewBitmap(this, shareView);
            if (shareBitmap != null) {
                String url = "http://m.shop.example/wego/moment-detail.html?mid=" + momentId;
                // The image address gets ImageSizeConfig.THUMB_SUFFIX appended so targets receive
                // the thumbnail form of the product image.
                shareToPlatform(id, productDes, url, img + ImageSizeConfig.THUMB_SUFFIX,
                        getResources().getString(R.string.c2c_app_wego_share_title), "", 0, shareBitmap);
            } else {
                // A null capture skips sharing and only shows a retry toast.
                ToastUtils.showShortToast("生成分享图失败，请重试");
            }
        }
        // Runs for every id, home included, after the branch above.
        super.onShareDialogClick(id);
    }

}
