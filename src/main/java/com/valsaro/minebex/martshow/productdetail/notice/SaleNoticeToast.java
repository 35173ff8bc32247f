/*
 * A process-wide singleton cycles a popup of sale notices under an anchor view, driven by delayed
 * messages on one Handler. show() stores the notices and recommended items, resets the position
 * and posts message 1 after 3 seconds. Message 1 shows the current notice and posts message 2
 * after 5 seconds. Message 2 hides the notice and posts message 1 again 5 seconds later, until
 * every notice has been shown once. Tapping a notice opens a randomly picked recommended item,
 * while stop() and release() end the cycle.
 */
package com.valsaro.minebex.martshow.productdetail.notice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.recommend.GetBeiMaTuiJianRequest;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.LoadingDrawables;
import com.valsaro.minebex.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SaleNoticeToast {

    private static SaleNoticeToast instance;
    private View noticeView;
    private CircleImageView avatarView;
    private TextView titleView;
    private TextView timeView;
    private View anchorView;
    private PopupWindow popupWindow;
    private List<ItemDetail.SaleNotice> notices = new ArrayList<>();
    private List<GetBeiMaTuiJianRequest.BeiMaRecommendItem> recommendItems = new ArrayList<>();
    /**
     * Position of the next notice to show; showNext increments it after each popup.
     */
    private int index;
    /**
     * Cleared by stop(); showNext checks it, so a message 1 already queued shows nothing after
     * stopping.
     */
    private boolean visible;
    /**
     * No looper is passed, so it runs on the looper of the thread that first calls getInstance.
     * Each case removes its own message kind before acting, which keeps duplicates from piling up.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    handler.removeMessages(1);
                    showNext();
                    break;

                case 2:
                    dismissPopup();
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(1, 5000);
                    break;

                // A queued message 1 is left in place here; showNext then returns early because
                // visible is false.
                case 3:
                    dismissPopup();
                    handler.removeMessages(3);
                    handler.removeMessages(2);
                default:
                    break;
            }
        };
    };

    private SaleNoticeToast() {
        initViews();
    }

    public static SaleNoticeToast getInstance() {
        if (instance == null) {
            synchronized (SaleNoticeToast.class) {
                if (instance == null) {
                    instance = new SaleNoticeToast();
                }
            }
        }

        return instance;
    }

    private void initViews() {
        // Inflated once with the application context and no parent, so the same view is reused for
        // every notice.
        noticeView = LayoutInflater.from(AppHelper.getApplication()).inflate(R.layout.pdt_sale_notice_layout, null);
        avatarView = (CircleImageView) noticeView.findViewById(R.id.pdt_detail_notice_toast_avatar);
        titleView = (TextView) noticeView.findViewById(R.id.pdt_detail_notice_toast_title);
        timeView = (TextView) noticeView.findViewById(R.id.pdt_detail_notice_toast_time);
    }

    private PopupWindow getPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(noticeView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        return popupWindow;
    }

    public void show(List<ItemDetail.SaleNotice> notices, List<GetBeiMaTuiJianRequest.BeiMaRecommendItem> recommends,
            View anchorView) {
        // An empty list in either argument ends here, because the popup needs a notice and a tap
        // needs a recommended item for openItem's random pick.
        if (notices == null || notices.isEmpty() || recommends == null || recommends.isEmpty()) {
            dismissPopup();
            return;
        }

        if (anchorView == null) {
            dismissPopup();
            return;
        }

        this.anchorView = anchorView;

        visible = true;
        index = 0;
        this.notices = notices;
        this.recommendItems = recommends;

        preloadAvatars();

        handler.sendEmptyMessageDelayed(1, 3000);
    }

    private void preloadAvatars() {
        int size = notices.size();
        // Only the first two avatars are requested ahead of time.
        if (size > 2) {
            size = 2;
        }

        for (int i = 0; i < size; i++) {
            ItemDetail.SaleNotice notice = notices.get(i);
            ImageLoader.with(AppHelper.getApplication()).load(notice.avatar)
                    .placeholder(LoadingDrawables.LOADING_AVATAR).small().cache();
        }
    }

    public void stop() {
        visible = false;
        handler.sendEmptyMessage(3);
    }

    public void release() {
        stop();
        anchorView = null;
        // Drops every queued message and callback for this handler, including pending shows and
        // hides.
        handler.removeCallbacksAndMessages(null);
    }

    private void showNext() {
        dismissPopup();
        if (anchorView == null || !visible) {
            return;
        }

        final int size = notices.size();
        // Once index reaches the list size, no message 2 is posted and the cycle stops. With three
        // notices, indices 0, 1 and 2 are shown, and the trailing message 1 returns here.
        if (index < 0 || size <= index) {
            return;
        }

        showPopup();

        index++;

        handler.sendEmptyMessageDelayed(2, 5000);
    }

    private void showPopup() {
        try {
            popupWindow = getPopupWindow();
            // Placed below the anchor, shifted 8 dp right and 12 dp down.
            popupWindow.showAsDropDown(anchorView, DisplayUtils.dip2px(8.0f), DisplayUtils.dip2px(12.0f));
            final ItemDetail.SaleNotice notice = notices.get(index);
            ImageLoader.with(AppHelper.getApplication()).load(notice.avatar)
                    .placeholder(LoadingDrawables.LOADING_AVATAR).small().into(avatarView);
            this.titleView.setText(notice.title);

            this.timeView.setText(notice.time);

            // The listener is replaced on each popup; a tap hides the popup and opens a
            // recommended item.
            noticeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    dismissPopup();
                    openItem();

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openItem() {
        try {
            Random random = new Random();
            // Picks uniformly from 0 to size - 1; show() only stores a non-empty list.
            int randomIndex = random.nextInt(recommendItems.size());
            String url = "minebex://bb/base/product?iid=" + recommendItems.get(randomIndex).mIid;
            Bundle b = new Bundle();
            HBRouter.open(AppHelper.getApplication(), url, b);

            PageAnalyseManager.getInstance().onClick(null, "商祥页toast_点击", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissPopup() {
        try {
            // Errors from dismiss are swallowed so the handler steps that call this keep going.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            // NOP
        }
    }

}
