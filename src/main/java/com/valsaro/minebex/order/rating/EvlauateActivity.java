/*
 * Shows the result page after a rating is submitted and offers to share the order so a coupon can
 * be split with friends. onCreate reads the order id and a RatingData from the intent, then fills
 * the title, coupon and finish texts and the share button from its result view. When sharepoint is
 * not "0" and a pop view is present, it also opens a full-screen dialog with further share entry
 * points. Each share click shows a loading dialog and starts a ShareUtil share. That dialog is
 * dismissed in onResume, or when a ShareResultEvent arrives through the EventBus that is
 * registered at the end of onCreate and unregistered in onDestroy.
 */
package com.valsaro.minebex.order.rating;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.common.share.model.ShareResultEvent;
import com.minebex.common.share.util.ShareUtil;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.order.model.RatingData;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.SimpleTopBar;

import java.util.HashMap;
import java.util.Map;

public class EvlauateActivity extends BaseActivity implements SimpleTopBar.TopBarListener {
    private Button submitButton;
    private TextView titleView;
    private TextView couponTitleView;
    private TextView finishTitleView;
    private View shareView;
    private String orderId;
    private Bitmap shareBitmap;
    private SimpleTopBar topBar;

    /**
     * Deserialized from the "ratdata" extra and may be null, in which case only the fixed
     * thank-you text is set and the other views are hidden.
     */
    RatingData ratingData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_parise_success);

        topBar = findViewById(R.id.top_bar);
        topBar.initView();
        topBar.setMiddleTextViewVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(R.color.white);
        topBar.setTitleColorResource(R.color.text_main_33);
        topBar.setMiddleText("评价成功");
        // id 1 is the "done" button handled in onTopBarSelected
        topBar.addRightItem(1, 0,
                R.string.ic_actionbar_menu_done, R.drawable.mypage_btn_pressed);


        orderId = getIntent().getStringExtra("oid");
        ratingData = (RatingData) getIntent().getSerializableExtra("ratdata");

        submitButton = findViewById(R.id.submit_evaluate);
        titleView = findViewById(R.id.tv_title);
        couponTitleView = findViewById(R.id.tv_coupon_title);
        finishTitleView = findViewById(R.id.tv_finish_title);
        // Server texts are used only when ratingData, shareCouponInfo and result_view are all
        // non-null; any null falls to the last else branch below.
        if (ratingData != null && ratingData.shareCouponInfo != null && ratingData.shareCouponInfo.result_view != null) {
            final RatingData.ResultView resultView = ratingData.shareCouponInfo.result_view;
            // 设置文案
            if (!TextUtils.isEmpty(resultView.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(resultView.title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            // Any sharepoint other than the string "0" shows the coupon texts and share button;
            // TextUtils.equals returns false for a null sharepoint, so null also takes this
            // branch.
            if (!TextUtils.equals(ratingData.sharepoint, "0")) {
                if (!TextUtils.isEmpty(resultView.coupon_title)) {
                    couponTitleView.setVisibility(View.VISIBLE);
                    couponTitleView.setText(resultView.coupon_title);
                } else {
                    couponTitleView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(resultView.finish_title)) {
                    finishTitleView.setVisibility(View.VISIBLE);
                    finishTitleView.setText(resultView.finish_title);
                } else {
                    finishTitleView.setVisibility(View.GONE);
                }

                // The share button appears only with a server-supplied label; without one the page
                // has no share button.
                if (!TextUtils.isEmpty(resultView.button_title)) {
                    submitButton.setVisibility(View.VISIBLE);
                    submitButton.setText(resultView.button_title);
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reportClick("评价成功页_与好友瓜分点击");
                            // Re-checked at click time because the builder reads content, image,
                            // title and mini-program fields from shareorderitem; if it is null,
                            // nothing is shared and no loading dialog appears.
                            if (ratingData != null && ratingData.shareorderitem != null) {
                                // This dialog is dismissed either by onResume on return from the
                                // share target or by onEventMainThread on a ShareResultEvent.
                                showLoadingDialog("加载中", true);
                                ShareUtil.Builder sharedata = new ShareUtil.Builder();
                                sharedata.description = ratingData.shareorderitem.content;
                                sharedata.webPageUrl = ratingData.shareurl;
                                sharedata.imageUrl = ratingData.shareorderitem.img;
                                sharedata.title = ratingData.shareorderitem.title;
                                sharedata.weixinMinProgramPath = ratingData.shareorderitem.miniprogram_path;
                                sharedata.weixinMinProgramId = ratingData.shareorderitem.miniprogram_id;
                                sharedata.useMiniProgram = true;
                                sharedata.build().share(EvlauateActivity.this, 2, 0, null);
                            }
                        }
                    });
                } else {
                    submitButton.setVisibility(View.GONE);
                }

            } else {
                // 友情瓜分为0
                if (titleView.getVisibility() == View.GONE || TextUtils.isEmpty(titleView.getText().toString())) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText("感谢评价！");
                }
                couponTitleView.setVisibility(View.GONE);
                finishTitleView.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);

            }

        } else {
            titleView.setText("感谢评价！");
            couponTitleView.setVisibility(View.GONE);
            finishTitleView.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);

        }
        // The dialog also needs a non-"0" sharepoint, and it is filled and shown only when
        // pop_view exists; otherwise it is created and never shown.
        if (ratingData != null && !TextUtils.equals(ratingData.sharepoint, "0")) {
            final Dialog shareDialog = new Dialog(this, R.style.dialog_dim);
            View view = LayoutInflater.from(EvlauateActivity.this).inflate(R.layout.trade_rating_dialog_layout, null);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            TextView tvSubTitle = view.findViewById(R.id.tv_sub_title);
            TextView tvShare = view.findViewById(R.id.tv_share);
            ImageView ivShareIcon = view.findViewById(R.id.iv_share_icon);
            View ivClose = view.findViewById(R.id.iv_close);
            View llShare = view.findViewById(R.id.ll_share);
            View shareRedbagImageView = view.findViewById(R.id.iv_redbag);
            if (ratingData != null && ratingData.shareCouponInfo != null && ratingData.shareCouponInfo.pop_view != null) {
                final RatingData.PopView popView = ratingData.shareCouponInfo.pop_view;
                // Empty pop-view texts leave the layout's own texts in place.
                if (!TextUtils.isEmpty(popView.title)) {
                    tvTitle.setText(popView.title);
                }
                if (!TextUtils.isEmpty(popView.sub_title)) {
                    tvSubTitle.setText(popView.sub_title);
                }
                if (!TextUtils.isEmpty(popView.button_title)) {
                    tvShare.setText(popView.button_title);

                }
                ImageLoader.with(EvlauateActivity.this)
                        .load(popView.button_img)
                        .into(ivShareIcon);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareDialog.dismiss();
                    }
                });
                // The share row and the red-bag image run the same share code, and both close the
                // dialog even when there is no shareorderitem to share.
                llShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reportClick("评价成功弹窗_与好友瓜分红包点击");
                        if (ratingData != null && ratingData.shareorderitem != null) {
                            showLoadingDialog("加载中", true);
                            ShareUtil.Builder sharedata = new ShareUtil.Builder();
                            sharedata.description = ratingData.shareorderitem.content;
                            sharedata.webPageUrl = ratingData.shareurl;
                            sharedata.imageUrl = ratingData.shareorderitem.img;
                            sharedata.title = ratingData.shareorderitem.title;
                            sharedata.weixinMinProgramPath = ratingData.shareorderitem.miniprogram_path;
                            sharedata.weixinMinProgramId = ratingData.shareorderitem.miniprogram_id;
                            sharedata.useMiniProgram = true;
                            sharedata.build().share(EvlauateActivity.this, 2, 0, null);
                        }
                        shareDialog.dismiss();
                    }
                });

                shareRedbagImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reportClick("评价成功弹窗_与好友瓜分红包点击");
                        if (ratingData != null && ratingData.shareorderitem != null) {
                            showLoadingDialog("加载中", true);
                            ShareUtil.Builder sharedata = new ShareUtil.Builder();
                            sharedata.description = ratingData.shareorderitem.content;
                            sharedata.webPageUrl = ratingData.shareurl;
                            sharedata.imageUrl = ratingData.shareorderitem.img;
                            sharedata.title = ratingData.shareorderitem.title;
                            sharedata.weixinMinProgramPath = ratingData.shareorderitem.miniprogram_path;
                            sharedata.weixinMinProgramId = ratingData.shareorderitem.miniprogram_id;
                            sharedata.useMiniProgram = true;
                            sharedata.build().share(EvlauateActivity.this, 2, 0, null);
                        }
                        shareDialog.dismiss();
                    }
                });


                shareDialog.setContentView(view);

                // Guarded because getWindow may return null; when it is non-null the window is
                // stretched to fill the screen in both directions.
                if (shareDialog.getWindow() != null) {
                    shareDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                shareDialog.show();
            }
        }
        // Pairs with unregister in onDestroy, so ShareResultEvent reaches onEventMainThread only
        // while this page exists.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears a loading dialog left from a share click when no ShareResultEvent arrives.
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTopBarSelected(View view) {
        // Id 1 is the right-hand item added in onCreate.
        if (view.getId() == 1) {
            reportClick("评价成功页_完成点击");
            onBackPressed();
        }
    }

    @Override
    public void onShareDialogClick(int type) {
        // Type 3 captures shareView as a bitmap before sharing; other types reuse whatever
        // shareBitmap already holds, which starts as null.
        if (type == 3) {
            shareBitmap = AppUtils3.captureViewBitmap(this, shareView);
        }
        // Reads ratingData.shareorderitem directly, so this path needs both of them to be
        // non-null.
        shareToPlatform(type, ratingData.shareorderitem.content, ratingData.shareurl, ratingData.shareorderitem.img,
                ratingData.shareorderitem.title, "", 0, shareBitmap);
        // The share url is sent under the "type" key of the tracked event.
        Map map = new HashMap<>();
        map.put("e_name", "评价分享页_分享_点击");
        map.put("type", ratingData.shareurl);
        EventTracker.getInstance().trackEvent(null, "评价分享页_分享选项", map);
        super.onShareDialogClick(type);
    }

    /**
     * EventBus finds this handler by its method name and calls it on the main thread; every share
     * result, whatever its outcome, only clears the loading dialog.
     */
    public void onEventMainThread(ShareResultEvent event) {
        dismissLoadingDialog();
    }

    /**
     * Every click event carries the same router value, which matches the route declared on
     * SuccessForShareActivity.
     */
    static void reportClick(String eventName) {
        Map<String, Object> data = new HashMap<>();
        data.put("router", "bb/trade/rate_result");
        AnalyseManager.getAnalyser().clickEventWithData(eventName, data);
    }

}
