/*
 * Receives each alarm-delivered notification and chooses between an in-app banner and a system
 * notification. Types 12, 13 and 15 also schedule next-notice routing ten seconds later on the
 * banner's handler. A type-15 reminder with push style 0 while CoreConfig is enabled becomes the
 * FloatingPushPopup banner, or is dropped when its text is empty. Every other case, including a
 * type-15 reminder with no usable activity, goes to the system notification path, which first
 * loads mImg when one is given.
 */
package com.valsaro.minebex.utils.alarmmannager;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.core.CoreConfig;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.receiver.AlarmReceiver;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.alarmmannager.notification.NotificationImageCallback;
import com.valsaro.minebex.utils.alarmmannager.notification.NotificationIntentFactory;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;

public final class PushNotificationHandler implements AlarmReceiver.NotificationListener {
    @Override
    public final void onNotification(NotificationModel notificationModel) {
        FloatingPushPopup floatingPushPopup = FloatingPushPopup.getInstance();
        if (notificationModel.type == 15 || notificationModel.type == 13 || notificationModel.type == 12) {
            floatingPushPopup.handler.postDelayed(new NextNoticeRunnable(floatingPushPopup), 10000);//延迟10秒触发next_notice
        }
        boolean isShowedLocationPush = false;
        if (CoreConfig.getInstance().enabled && notificationModel != null && notificationModel.mPushStyle == 0
                && notificationModel.type == 15) {
            //开抢提醒
            if (TextUtils.isEmpty(notificationModel.mNotifyText)) {
                // Empty text counts as handled, so neither a banner nor a system notification
                // appears.
                isShowedLocationPush = true;
            } else {
                //显示浮层
                floatingPushPopup.activityRef = new WeakReference<>(AppGlobals.getCurrentActivity());
                // Without a current activity and decor view the flag stays false and the push
                // falls back to a system notification.
                if (floatingPushPopup.activityRef != null && floatingPushPopup.activityRef.get() != null
                        && floatingPushPopup.activityRef.get().getWindow().getDecorView() != null) {
                    isShowedLocationPush = true;
                    Activity activity = floatingPushPopup.activityRef.get();
                    floatingPushPopup.notification = notificationModel;
                    String text = notificationModel.mNotifyText;
                    FloatingPushPopup.trackEvent("float_start", "开抢提醒_浮层曝光", notificationModel.target);

                    int textDefaultWidth = AppUtils3.dpToPx(125);
                    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                    // The shared view may still sit in an earlier window or be mid fade-out; a
                    // view that has a parent cannot be added again, so it is detached first.
                    if (floatingPushPopup.popupView.getParent() != null) {
                        //如果浮层正在显示，则先移除
                        ((ViewGroup) floatingPushPopup.popupView.getParent()).removeView(floatingPushPopup.popupView);
                    }
                    float realTextWidth = floatingPushPopup.messageView.getPaint().measureText(text);
                    // The shift binds looser than the division, so this is (banner width / pixels
                    // per 13sp character) times two; e.g. 250 px at scaledDensity 2 gives
                    // 250/26=9, then 18, so sufLen is 15.
                    int encreaseSpanLen = textDefaultWidth / (int) (13 * AppGlobals.getApplication().getResources().getDisplayMetrics().scaledDensity + 0.5f) << 1;//去掉图片后缩减的字符数 {13f是textSize}
                    int sufLen = encreaseSpanLen - 3;
                    if (text.length() >= sufLen) {
                        // Text of sufLen characters or more is cut to its first sufLen characters
                        // plus a trailing space, leaving room for the image.
                        text = String.format("%s ", text.substring(0, sufLen));//字符里面"假装"有一个图片
                    }
                    int height = AppUtils3.dpToPx(11);//这是图片span的高
                    int width = AppUtils3.dpToPx(29);//这是图片span的宽
                    Drawable drawable = ContextCompat.getDrawable(AppGlobals.getApplication(), R.drawable.pop_tuanlimit_local_push_img_go);
                    drawable.setBounds(0, 0, width, height);
                    // Four placeholder characters are appended so the image span has text to
                    // replace; the span covers exactly those characters.
                    String spanText = String.format("%s%s", text, "oval");
                    SpannableString spanButton = new SpannableString(spanText);
                    spanButton.setSpan(new FloatingPushPopup.CenteredImageSpan(drawable),
                            text.length(), spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    floatingPushPopup.messageView.setText(spanButton);

                    //重置dismissed标记，让popupView可以显示
                    floatingPushPopup.dismissed = false;

                    //先隐藏掉图标
                    floatingPushPopup.animationView.setVisibility(View.INVISIBLE);
                    //延时一段时间重新显示图标
                    floatingPushPopup.handler.sendEmptyMessageDelayed(2, 300);

                    //然后，添加浮层
                    decorView.addView(floatingPushPopup.popupView);
                    // At this point the icon is hidden, message 2 is due in 300 ms and dismissed
                    // is cleared so touches work again; the banner now fades in over 900 ms.
                    ObjectAnimator objectAnimator01 = ObjectAnimator.ofFloat(floatingPushPopup.popupView, "alpha", 0.0f, 1.0f);
                    objectAnimator01.setDuration(900);
                    objectAnimator01.start();
                    // Auto-dismiss after three seconds; an earlier tap or swipe sends message 1 at
                    // once, and handleMessage then drops this pending one.
                    floatingPushPopup.handler.sendEmptyMessageDelayed(1, 3000);
                }
            }
        }

        if (isShowedLocationPush) {
            return;
        }
        //专属会员
        VipFetchConfig.getInstance();
        // Source 7777 pushes trigger a VIP data refresh over EventBus and still go on to a system
        // notification.
        if (CoreConfig.getInstance().enabled && notificationModel != null && "7777".equals(notificationModel.source)) {
                EventBus.getDefault().post("BBVipInfoTriggleFetchData");
        }
        Application application = AppGlobals.getApplication();
        if (notificationModel != null) {
            //加载大图
            if (notificationModel.mImg != null && !TextUtils.equals(notificationModel.mImg, "")) {
                // With an image URL the callback shows the notification once loading ends; without
                // one it is shown at once with no bitmap.
                ImageRequest builder = ImageLoader.with(application).load(notificationModel.mImg);
                builder.setCallback(new NotificationImageCallback(application, notificationModel));
                builder.start();
            } else {
                NotificationIntentFactory.showNotification(application, notificationModel, null);
            }
        }
    }
}
