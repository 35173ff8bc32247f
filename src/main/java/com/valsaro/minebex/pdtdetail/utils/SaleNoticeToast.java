/*
 * Rotates a list of sale notices through a small popup near the top left of the screen, driven by
 * messages on a Handler. show checks its input, resets the rotation and schedules message 1 after
 * the first interval. Message 1 shows the notice at index and schedules message 2 after the
 * display time. Message 2 hides the popup and schedules message 1 again after the display
 * interval. The loop ends once index passes the last notice, the anchor is collected, or stop
 * clears active; one shared instance reuses a single inflated view and PopupWindow.
 */
package com.valsaro.minebex.pdtdetail.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.android.hbpoplayer.ScreenUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.recommend.PdtRecommendModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.DefaultImageRes;
import com.valsaro.minebex.views.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SaleNoticeToast {

    /**
     * Replaced by saleInfos.infos on each accepted show call.
     */
    private List<ItemDetail.SaleNotice> notices = new ArrayList<>();
    private PopupWindow popup;
    private ItemDetail.SaleInfos saleInfos;
    private boolean presale;
    /**
     * Cleared by stop; message 1 stops the loop when this is false.
     */
    private boolean active;
    /**
     * The position of the next notice, reset to 0 by show and advanced after every message 1.
     */
    private int index;
    private View toastView;
    private TextView titleText;
    private CircleImageView avatarView;
    /**
     * Held weakly, so this long-lived instance does not keep the anchor view alive; rotation stops
     * once the anchor is collected.
     */
    private WeakReference<View> anchorRef;
    /**
     * Package-private so SaleNoticeClickListener can pick a product from it on click.
     */
    List<PdtRecommendModel.PdtRecommendItemModel> recommendItems = new ArrayList<>();

    private static SaleNoticeToast instance;

    private SaleNoticeToast() {
        // The view is inflated once with the application context and reused for every notice.
        toastView = LayoutInflater.from(AppGlobals.getApplication()).inflate(R.layout.pdt_sale_notice_layout, null);
        avatarView = (CircleImageView) toastView.findViewById(R.id.pdt_detail_notice_toast_avatar);
        titleText = (TextView) toastView.findViewById(R.id.pdt_detail_notice_toast_title);
    }

    /**
     * Created on first call. The Handler field is built during construction, so this first call
     * must happen on a thread with a Looper.
     */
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

    /**
     * Null or empty notices or recommendations, or a null anchor, only dismiss the current popup
     * and leave the rotation state as it was.
     */
    public void show(ItemDetail.SaleInfos saleInfos, List<PdtRecommendModel.PdtRecommendItemModel> recommendItems, View anchor, boolean presale) {
        if (saleInfos == null || saleInfos.infos == null || saleInfos.infos.isEmpty() || recommendItems == null || recommendItems.isEmpty()) {
            dismissPopup();
            return;
        }
        if (anchor == null) {
            dismissPopup();
            return;
        }

        anchorRef = new WeakReference<>(anchor);
        active = true;
        index = 0;
        this.saleInfos = saleInfos;
        notices = saleInfos.infos;
        this.presale = presale;
        this.recommendItems = recommendItems;

        preloadAvatars();

        // Calling show again without stop queues another message 1; when any message 1 runs it
        // first removes the other pending ones.
        handler.sendEmptyMessageDelayed(1, this.saleInfos.getFirstInterval());
    }

    /**
     * Built with no Looper argument, so messages run on the thread that created the instance.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handler.removeMessages(1);
                    dismissPopup();
                    // 条件不满足时不再继续轮播
                    if (anchorRef.get() == null || !active || index < 0 || notices.size() <= index)
                        break;
                    try {
                        final ItemDetail.SaleNotice data = notices.get(index);
                        // presale chooses which title is shown. A notice whose chosen title is
                        // empty is not shown, but still uses its turn and its display time.
                        if (!TextUtils.isEmpty(presale ? data.presellTitle : data.title)) {
                            // The PopupWindow is created once and reused for later notices and
                            // later show calls.
                            if (popup == null)
                                popup = new PopupWindow(toastView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The popup sits 8dp from the left and 56dp plus the status bar height
                            // from the top of the anchor's window.
                            popup.showAtLocation(anchorRef.get(), Gravity.LEFT | Gravity.TOP, AppUtils3.dpToPx(8.0F), AppUtils3.dpToPx(56.0F) + ScreenUtils.StatusBarHelper.getStatusBarHeight(AppGlobals.getApplication()));

                            ImageRequest request = ImageLoader.with(AppGlobals.getApplication()).load(data.avatar);
                            request.loadingResId = DefaultImageRes.loadingAvatarRes;
                            request.placeholderType = 2;
                            request.into(avatarView);
                            if (presale) {
                                titleText.setText(data.presellTitle);
                            } else {
                                titleText.setText(data.title);
                            }


                            // A new listener is bound for each notice, so a tap acts on the notice
                            // currently on screen.
                            toastView.setOnClickListener(new SaleNoticeClickListener(SaleNoticeToast.this, data));
                        }

                    } catch (Exception e) {
                        // A failure while showing is printed, and the rotation still advances and
                        // schedules the hide.
                        e.printStackTrace();
                    }

                    index++;
                    handler.sendEmptyMessageDelayed(2, saleInfos.getDisplayTime());

                    break;
                // Ends the display period and schedules the next notice after the display
                // interval.
                case 2:
                    dismissPopup();
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(1, saleInfos.getDisplayInterval());
                    break;
                // Sent by stop, this hides the popup and cancels any pending hide. A pending
                // message 1 still runs, but it ends the loop because active is false.
                case 3:
                    dismissPopup();
                    handler.removeMessages(3);
                    handler.removeMessages(2);
                    break;
            }
        }
    };

    private void preloadAvatars() {
        // Preloads avatars for at most the first two notices: 5 notices load indexes 0 and 1, and
        // 1 notice loads only index 0.
        int dataSize = notices.size() > 2 ? 2 : notices.size();
        for (int i = 0; i < dataSize; i++) {
            ItemDetail.SaleNotice data = notices.get(i);
            ImageRequest request = ImageLoader.with(AppGlobals.getApplication()).load(data.avatar);
            request.loadingResId = DefaultImageRes.loadingAvatarRes;
            request.placeholderType = 2;
            request.preload();
        }
    }

    /**
     * Changes only the content view's visibility; the popup and timers keep running.
     */
    public void showView() {
        toastView.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        toastView.setVisibility(View.GONE);
    }

    /**
     * active is cleared at once, and the popup is removed when message 3 is handled.
     */
    public void stop() {
        active = false;
        handler.sendEmptyMessage(3);
    }

    /**
     * Dismisses only a popup that is showing, and ignores any exception from dismiss.
     */
    final void dismissPopup() {
        try {
            if (popup != null && popup.isShowing())
                popup.dismiss();
        } catch (Exception ignored) {
        }
    }
}
