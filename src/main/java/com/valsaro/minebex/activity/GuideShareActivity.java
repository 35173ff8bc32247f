/*
 * Shown after ratings are submitted; it reads products, a pipe-separated share string, the user's
 * item ratings and an order id from the intent. parseShareInfo splits the share string into award
 * type, channels, title, description, image and point count, and picks one rated item with images
 * to show its comment. The button or the menu item picks a share platform from the channel list
 * and shares. A "share.success" MessageEvent then queues an award request, opens
 * RatingShareSuccessActivity and closes this screen.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.event.MessageEvent;
import com.valsaro.minebex.model.OrderShareSuccess;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.net.request.AddRatingRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.AwardRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.MeasuredGridView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户在评论成功后的分享
 */
public class GuideShareActivity extends BaseActivity {
    private Button submitButton;
    private TextView commentsView;
    private GridView userImgsGrid;
    private TextView shellView;
    private String awardType;
    private String shareChannels;
    private String shareTitle;
    private String shareDesc;
    private String shareImage;
    private String shellCount;
    private IWXAPI wxApi;
    private List<Product> products;
    String[] imageUrls;
    private String comment;
    private String shareInfo;
    private String[] shareParts;
    private ArrayList<AddRatingRequest.ItemRate> userRatings;
    private String orderId;
    private String[] channelParts;
    private AwardRequest awardRequest;
    private int sharePlatform;
    /**
     * Menu id matched in onOptionsItemSelected; being a mutable static, any change affects every
     * instance.
     */
    public static int menuShareId = 1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_share);
        products = getIntent().getParcelableArrayListExtra("products");
        shareInfo = getIntent().getStringExtra("share");
        userRatings = (ArrayList<AddRatingRequest.ItemRate>) getIntent().getSerializableExtra("userdata");
        orderId = getIntent().getStringExtra("oid");
        bindViews();
        EventBus.getDefault().register(this);
    }

    private void bindViews() {
        // Must run first: it sets shellCount and comment, which the lines below read.
        parseShareInfo();
        ShareImageAdapter imgsAdapter = new ShareImageAdapter(this, this);
        userImgsGrid = (MeasuredGridView) findViewById(R.id.user_imgs);
        // A transparent selector removes the grid's highlight on press.
        userImgsGrid.setSelector(new ColorDrawable(0));
        shellView = (TextView) findViewById(R.id.get_shell);

        String textString = getString(R.string.guider_shared_get_shell, shellCount);
        SpannableStringBuilder contentString = new SpannableStringBuilder(textString);
        // The red span starts at fixed index 8 and spans shellCount's length, e.g. "50" covers
        // characters 8 to 10.
        contentString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 8, 8 + shellCount.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        shellView.setText(contentString);
        userImgsGrid.setAdapter(imgsAdapter);
        commentsView = (TextView) findViewById(R.id.user_comments);
        commentsView.setText(comment);

        submitButton = (Button) findViewById(R.id.guider_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                share();
            }
        });
        if (mActionBar != null) {
            mActionBar.setTitle("评价");
        }
    }

    @Override protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Expects the form "type|channels|title|desc|image|count", at least six parts; e.g.
     * "1|timeline_qzone|T|D|img|50" gives awardType "1", channels ["timeline","qzone"] and
     * shellCount "50". Also resets sharePlatform to 0 before hasShareChannel sets it.
     */
    public void parseShareInfo() {
        sharePlatform = 0;
        if (shareInfo != null) {
            shareParts = shareInfo.split("\\|");
            awardType = shareParts[0];
            shareChannels = shareParts[1];
            shareTitle = shareParts[2];
            shareDesc = shareParts[3];
            shareImage = shareParts[4];
            shellCount = shareParts[5];
            channelParts = shareChannels.split("_");
        }
        // pick the rating with images and the highest star count, stopping early at 5 stars
        int i;
        int max = 0;
        int position = 0;
        // Example: image-bearing stars [3, 5, 4] pick index 1. Only a strictly higher star
        // replaces the pick, so ties keep the earlier rating.
        for (i = 0; i < userRatings.size(); i++) {
            if (!TextUtils.isEmpty(userRatings.get(i).imgs)) {
                if (userRatings.get(i).star > max) {
                    max = userRatings.get(i).star;
                    position = i;
                    if (max == 5) {
                        break;
                    }
                }
            }
        }
        // When no rating has images, position stays 0 and this check fails, leaving imageUrls and
        // comment null.
        if (!TextUtils.isEmpty(userRatings.get(position).imgs)) {
            imageUrls = userRatings.get(position).imgs.split(";");
            comment = userRatings.get(position).comment;
        }

    }

    public void onEventMainThread(MessageEvent event) {
        if (TextUtils.equals(event.action, "com.valsaro.minebex.share.success")) {
            // Ignores share events while an award request is still running, so repeated events do
            // not queue duplicates.
            if (awardRequest == null || awardRequest.isFinished) {
                awardRequest = new AwardRequest();
                // Award type "1" maps to 1; any other value, including null, maps to 0.
                if (TextUtils.equals(awardType, "1")) {
                    awardRequest.setAwardType(1);
                } else {
                    awardRequest.setAwardType(0);
                }
                awardRequest.setOId(orderId);
                awardRequest.setRequestListener(awardListener);
                MineBexApplication.getApp().getRequestManager().add(awardRequest);
                Intent intent = new Intent(GuideShareActivity.this, RatingShareSuccessActivity.class);
                intent.putExtra("from", "share");
                IntentUtils.startActivity(GuideShareActivity.this,intent);
                // The activity closes right after queueing; awardListener still shows its toast
                // through the application context.
                GuideShareActivity.this.finish();
            }
        }
    }

    private ApiRequestListener<OrderShareSuccess> awardListener = new SimpleListener<OrderShareSuccess>() {

        @Override public void onSuccess(OrderShareSuccess orderShareSuccess) {
            if (orderShareSuccess != null) {
                orderShareSuccess.showToast(MineBexApplication.getApp());
            }
        }

        @Override public void onError(Exception e) {
            handleException(e);
        }
    };

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        menu.add(0, menuShareId, 0, "分享").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == menuShareId) {
            share();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shares only when hasShareChannel found a platform; otherwise tells the user to install
     * WeChat.
     */
    final void share() {
        if (hasShareChannel()) {
            MobclickAgent.onEvent(this, "kShareEvents", "晒图分享");
            shareToPlatform(sharePlatform, shareDesc, shareTitle, shareImage, shareDesc, null, 0);
        } else {
            ToastUtils.showToastRes(R.string.download_wechat);
        }

    }

    /**
     * Creates and registers the WeChat API on each call, then scans channels in order. "timeline"
     * picks 5 only if WeChat is installed, otherwise scanning continues; "qzone" picks 3 at once.
     * Example: "timeline_qzone" without WeChat gives 3.
     */
    private boolean hasShareChannel() {
        String appid = Consts.getWxAppId();
        wxApi = WXAPIFactory.createWXAPI(this, appid, false);
        wxApi.registerApp(appid);
        String[] topicImp = shareChannels.split("\\_");
        for (String aTopicImp : topicImp) {
            if (TextUtils.equals(aTopicImp, "timeline")) {
                if (wxApi.isWXAppInstalled()) {
                    sharePlatform = 5;
                    return true;
                }
            } else if (TextUtils.equals(aTopicImp, "qzone")) {
                sharePlatform = 3;
                return true;
            }
        }
        return false;
    }
}
