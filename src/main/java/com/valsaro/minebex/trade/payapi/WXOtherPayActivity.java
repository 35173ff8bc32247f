/*
 * Shows the WeChat pay-by-friend page built from the prepay result passed in the intent, lets the
 * user share the request, and reports a failure when the user backs out. onCreate fills the title,
 * image, texts and detail lines from prepay.page_data when present, splits the price in fen into a
 * whole part and a fractional part, and registers with EventBus so share outcomes arrive in
 * onEventMainThread. The pay button opens a share dialog built from page_data.share_info. An
 * optional action-bar item opens the order list.
 */
package com.valsaro.minebex.trade.payapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.share.model.ShareResultEvent;
import com.minebex.common.share.view.ShareDialog;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.trade.model.WeixinOtherPrepay;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

@PageTrack
@Router(bundleName = "Core", isPublic = false, value = {"bb/trade/weixin_other_pay"})
public class WXOtherPayActivity extends BaseActivity {
    private Intent intent;
    // Set once in onCreate from the "weixin_result" extra, then read by the menu, the button and
    // the event handler.
    WeixinOtherPrepay prepay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_other_pay);
        intent = getIntent();
        // page_title is read on the next line without a null check on prepay, so this extra must
        // be present.
        prepay = intent.getParcelableExtra("weixin_result");

        mActionBar.setTitle(TextUtils.isEmpty(prepay.page_title) ? "发起代付请求" : prepay.page_title);
        if (prepay.page_data != null) {
            if (!TextUtils.isEmpty(prepay.page_data.img)) {
                ImageView img = (ImageView) findViewById(R.id.iv_weixin_otherpay_bg);
                ImageLoader.with(this).load(prepay.page_data.img).into(img);
            }
            if (!TextUtils.isEmpty(prepay.page_data.title)) {
                ((TextView) findViewById(R.id.tv_weixin_otherpay_title)).setText(prepay.page_data.title);
            }
            if (!TextUtils.isEmpty(prepay.page_data.btn_default_text)) {
                ((Button) findViewById(R.id.btn_weixin_otherpay_pay)).setText(prepay.page_data.btn_default_text);
            }
        }

        // Each detail line is followed by a newline, so the lines "a" and "b" show as "a\nb\n".
        if (prepay.page_data != null && prepay.page_data.detail != null) {
            if (!TextUtils.isEmpty(prepay.page_data.detail.title)) {
                ((TextView) findViewById(R.id.tv_weixin_otherpay_content_title)).setText(prepay.page_data.detail.title);
            }
            if (prepay.page_data.detail.desc != null) {
                TextView content = (TextView) findViewById(R.id.tv_weixin_otherpay_content);
                StringBuilder sb = new StringBuilder();
                for (String s : prepay.page_data.detail.desc) {
                    sb.append(s).append("\n");
                }
                content.setText(sb.toString());
            }
        }

        // The price comes as int fen, with -1 meaning absent; a missing price closes the screen.
        float price = intent.getIntExtra("price", -1);
        if (price != -1) {
            //设置价格
            DecimalFormat df = new DecimalFormat("0.00");
            // For example, 1299 fen becomes 12.99 and then "12.99", which is split into "12" for
            // the large view and ".99" for the small one.
            String format = df.format(price / 100f);
            if (format.contains(".") && format.length() > format.indexOf(".")) {
                ((TextView) findViewById(R.id.tv_weixin_otherpay_price_big)).setText(format.substring(0, format.indexOf(".")));
                ((TextView) findViewById(R.id.tv_weixin_otherpay_price_small)).setText(format.substring(format.indexOf("."), format.length()));
            } else {
                // DecimalFormat uses the default locale, so a locale with a comma separator gives
                // no dot and takes this branch, which closes the screen.
                finish();
            }
        } else {
            finish();
        }

        intent.getStringExtra("tradeId");

        ((Button) findViewById(R.id.btn_weixin_otherpay_pay)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog mShareDialog = new ShareDialog.Builder(WXOtherPayActivity.this)
                        .setNeedshare(true)
                        .setThumb(prepay.page_data.share_info.img)
                        .setTitle(prepay.page_data.share_info.desc)
                        .setShareTitle(prepay.page_data.share_info.title)
                        .setTarget(prepay.page_data.share_info.url)
                        .addRepayBtn()
                        .build();
                mShareDialog.show();
            }
        });
        // Registration lets onEventMainThread receive ShareResultEvent, so share outcomes can
        // update the button text.
        EventBus.getDefault().register(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added only when the tip has both text and a target; selecting it opens the
        // order-list route.
        if (prepay.page_tip != null && !TextUtils.isEmpty(prepay.page_tip.text) && !TextUtils.isEmpty(prepay.page_tip.target)) {
            menu.clear();
            MenuItem item = menu.add(0, Menu.FIRST, Menu.FIRST, prepay.page_tip.text);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            HBRouter.open(this, "minebex://bb/trade/order_list");

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaving with back counts as a failure and is reported through the WeixinOtherPayHandler
        // singleton, which forwards only when its callback is set.
        WeixinOtherPayHandler.getInstance().onFailure(getString(R.string.c_label_pay_fail));
        super.onBackPressed();
    }

    public void onEventMainThread(ShareResultEvent event) {
        // Code 0 is treated as share success and 2 as cancel; other codes do nothing, and silent
        // events show no toast and do not change the button text.
        if (0 == event.code) {
            if (!event.isSilent()) {
                ToastUtils.showShortToast("分享成功");
                if(prepay.page_data != null && !TextUtils.isEmpty(prepay.page_data.btn_success_text)){
                    ((Button) findViewById(R.id.btn_weixin_otherpay_pay)).setText(prepay.page_data.btn_success_text);
                }
            }
        }else if (2 == event.code) {
            if (!event.isSilent()) {
                ToastUtils.showShortToast("分享取消");
            }
        }
    }
}
