/*
 * Wires the product detail top bar: the back button, the title and subtitle text views, the share
 * button and a "more" popup menu. setupTopBar looks up views by id on the activity, so the
 * activity's layout must already be set. It shows an initial title from the item data and builds a
 * TitleUpdater whose refresh drives the two text views. It also registers an observer on the
 * loader's item data. Each time that observer fires, it picks the share icon, pushes the top title
 * into the updater as the main title, and attaches or clears the share and more click listeners
 * depending on whether item detail exists.
 */
package com.valsaro.minebex.martshow.productdetail.topbar;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.util.MartNavigator;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.PdtDetailActivity;
import com.valsaro.minebex.martshow.productdetail.notice.ProductDetailUtils;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.Observable;
import java.util.Observer;

public class TopBarController {
    private PdtDetailActivity activity;
    private PdtDetailActivity.DetailLoader detail;

    /**
     * Returns null until setupTopBar has run, because the updater is only created there.
     */
    public TitleUpdater getUpdater() {
        return updater;
    }

    private TitleUpdater updater;

    public TopBarController(PdtDetailActivity activity, PdtDetailActivity.DetailLoader detail) {
        this.activity = activity;
        this.detail = detail;
    }

    public void setupTopBar() {
        activity.findViewById(R.id.ll_hide_top).setBackgroundColor(Color.WHITE);
        activity.findViewById(R.id.iv_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.goBack();
            }
        });
        final TextView titleView = (TextView) activity.findViewById(R.id.tv_product_detail_title);
        final TextView subtitleView = (TextView) activity.findViewById(R.id.tv_product_detail_subtitle);
        // Falls back to the fixed default title when any link in the itemData → detail → top-title
        // chain is null or the title is empty. The observer below repeats the same check.
        if (detail.itemData != null && detail.itemData.getDetail() != null && detail.itemData.getDetail().mPdtTopTitle != null && !TextUtils.isEmpty(detail.itemData.getDetail().mPdtTopTitle.title)){
            titleView.setText(detail.itemData.getDetail().mPdtTopTitle.title);
        }else {
            titleView.setText("商品详情");
        }

        updater = new TitleUpdater() {
            @Override
            public void refresh() {
                // useDefault picks mainTitle over currentTitle. TextUtils.equals counts two nulls
                // as equal. Example: mainTitle "A", currentTitle "B", useDefault false, empty
                // subtitle. The title is set to "B" at size 14, then the else branch below hides
                // the subtitle and replaces "B" with the fixed default text.
                titleView.setText(useDefault? mainTitle : currentTitle);
                if (TextUtils.equals(mainTitle, currentTitle)) {
                    titleView.setTextSize(16);
                    subtitleView.setVisibility(View.GONE);
                } else {
                    if (useDefault) {
                        titleView.setTextSize(16);
                        subtitleView.setVisibility(View.GONE);
                    } else {
                        // The smaller size makes room for the subtitle line under the title.
                        titleView.setTextSize(14);

                        if (!TextUtils.isEmpty(subtitle)) {
                            subtitleView.setVisibility(View.VISIBLE);
                            subtitleView.setText(subtitle);
                        } else {
                            subtitleView.setVisibility(View.GONE);

                            // Overwrites the text set above, so a current title with no subtitle
                            // is never shown as is.
                            titleView.setText("商品详情");
                        }
                    }
                }
            }
        };
        // The share channel defaults to "all_home" unless the detail carries share info. Logged-in
        // users go straight to activity.share, while others get showShareDialog.
        final View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.trackEvent("title_快捷入口_点击","type","分享");
                activity.shareType = 0;
                String channel = "all_home";
                if (detail.itemData.getDetail() != null && detail.itemData.getDetail().mShareInfo != null) {
                    channel = detail.itemData.getDetail().mShareInfo.mShareChannal;
                }
                if (UserManager.isLoggedIn()) {
                    activity.share(activity, channel);
                } else {
                    activity.showShareDialog(activity, channel);
                }

            }
        };
        final View moreView = activity.findViewById(R.id.iv_actbar_more);
        final View.OnClickListener moreListener = new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                activity.trackEvent("title_快捷入口_点击","type","快捷入口");
                // A new menu view and PopupWindow are built on every tap, 120dp wide and as tall
                // as their content. Each menu item's handler dismisses this window before
                // navigating.
                View v = activity.getLayoutInflater().inflate(R.layout.pdtdetail_more_menu_layout, null, false);
                final PopupWindow window = new PopupWindow(v, DisplayUtils.dip2px(activity, 120), ViewGroup.LayoutParams.WRAP_CONTENT);
                v.findViewById(R.id.go_home).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.trackEvent("title_快捷入口_点击","type","首页");
                        window.dismiss();
                        MartNavigator.openHome(activity);
                    }
                });
                v.findViewById(R.id.go_msg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.trackEvent("title_快捷入口_点击","type","消息");
                        window.dismiss();
                        // Users who are not logged in get a toast and the login screen instead of
                        // the message center.
                        if (UserManager.isLoggedIn()) {
                            Intent intent = IntentHelper.getC2CMessageCenterIntent(activity);
                            MartNavigator.startActivityAnimFromLeft(activity, intent);
                        } else {
                            ToastUtils.showToast(R.string.tips_login_first);
                            Intent intent = IntentHelper.getLoginIntent(activity);
                            MartNavigator.startActivityAnimFromLeft(activity, intent);
                        }
                    }
                });
                v.findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.trackEvent("title_快捷入口_点击","type","反馈");
                        //反馈
                        window.dismiss();
                        // The feedback page is opened by routing a bare Ads object whose only
                        // field set is its target URL.
                        Ads ads = new Ads();
                        ads.target = "http://m.shop.example/help/feedback.html?source=itemDetail";
                        AdRouter.openAd(ads, activity);
                    }
                });

                // A background drawable set together with setOutsideTouchable lets a tap outside
                // the popup close it.
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setOutsideTouchable(true);
                // Offsets are from the anchor's bottom-left corner: 100dp left and 10dp down, so
                // the 120dp menu sits roughly under the right-hand icon.
                window.showAsDropDown(view, ProductDetailUtils.dpToPx(activity, -100), ProductDetailUtils.dpToPx(activity, 10));
            }
        };
        // Runs whenever the loader notifies about itemData, so the icon, title and listeners
        // follow each reload.
        detail.addObserver(detail.itemData, new Observer() {
            @Override
            public void update(Observable observable, Object data) {

                ItemDetail d = detail.itemData.getDetail();
                // title topBar
                ImageView shareVew = (ImageView) activity.findViewById(R.id.iv_share);
                // With no detail loaded, both listeners are removed, so taps on share or more do
                // nothing.
                if (d == null){
                    moreView.setOnClickListener(null);
                    shareVew.setOnClickListener(null);
                }else {
                    // The money-share icon is used only when the user is logged in and the invite
                    // info has a non-empty title.
                    if (UserManager.isLoggedIn() && d.mShareInviteInfo != null && !TextUtils.isEmpty(d.mShareInviteInfo.title)) { // 分享赚钱
                        shareVew.setImageResource(R.drawable.ic_nav_share_the_money);
                    } else {
                        shareVew.setImageResource(R.drawable.pdt_share);
                    }
                    if (detail.itemData != null && detail.itemData.getDetail() != null && detail.itemData.getDetail().mPdtTopTitle != null && !TextUtils.isEmpty(detail.itemData.getDetail().mPdtTopTitle.title)) {
                        // setMainTitle triggers refresh, but currentTitle is left unchanged. If
                        // currentTitle still differs from the new main title, refresh takes its
                        // non-default path.
                        updater.setMainTitle(detail.itemData.getDetail().mPdtTopTitle.title);
                    } else {
                        updater.setMainTitle("商品详情");
                    }
                    // The listeners are attached only here, after a non-null detail exists, which
                    // the share listener's detail lookups rely on.
                    moreView.setOnClickListener(moreListener);
                    shareVew.setOnClickListener(shareListener);
                }
            }
        });
    }
}
