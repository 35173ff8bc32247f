/*
 * Builds a share payload and routes it by integer channel type. Missing image, title, summary or
 * link are replaced with fixed fallbacks. Depending on the type, the payload goes to a handler
 * from ShareHandlerFactory, is copied to the clipboard, or leads to navigation to the home screen.
 * share() guarantees that doShare runs on the main thread. On channels that need an image, when no
 * local bitmap was passed, the image is loaded from its URL first and the handler runs only after
 * a successful load. Handler exceptions are reported through reportShareError and shown as a
 * failure toast.
 */
package com.valsaro.minebex.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.channel.ShareHandlerFactory;
import com.minebex.common.share.channel.ShareHandler;
import com.valsaro.minebex.activity.HomeActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.tencent.bugly.crashreport.CrashReport;

public class ShareHelper {

    // bitmap - 优先分享本地图片参数
    public static void share(final Activity activity, final int channelType,
                             final String summary, final String link, final String imageUrl, final String title,
                             final String codeInfo, final int itemId, final Bitmap bitmap, final boolean isCircle) {
        // 如果在主线程，直接执行，否则放入主线程
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Already on the main looper, so the share runs synchronously in the caller's frame.
            doShare(activity, channelType, summary, link, imageUrl, title, codeInfo, itemId, bitmap, isCircle);
        } else {
            // Off the main thread the work is posted and share() returns before sharing happens;
            // the parameters are final so the Runnable can capture them.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doShare(activity, channelType, summary, link, imageUrl, title, codeInfo, itemId, bitmap, isCircle);
                }
            });
        }
    }


    private static void doShare(final Activity activity, final int channelType,
                                final String summary, final String link, final String imageUrl, final String title,
                                final String codeInfo, final int itemId, final Bitmap bitmap, final boolean isCircle) {
        String imageUrlForShare = imageUrl;
        String titleForShare = title;
        String summaryForShare = summary;
        String linkForShare = link;
        final ShareContent content;
        int shareType = channelType;

        // TextUtils.isEmpty treats null and "" alike, and each fallback is applied independently
        // of the others.
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrlForShare = "http://img.shop.example/image/app_share_pic.png";
        }
        if (TextUtils.isEmpty(title)) {
            titleForShare = "童趣-买母婴上童趣";
        }
        if (TextUtils.isEmpty(summary)) {
            summaryForShare = activity.getString(R.string.summary);
        }
        if (TextUtils.isEmpty(link)) {
            linkForShare = "http://m.shop.example";
        }

        content = new ShareContent();
        content.summary = summaryForShare;
        content.targetUrl = linkForShare;
        content.imageUrl = imageUrlForShare;
        content.bitmap = bitmap;
        content.title = titleForShare;
        content.isCircle = isCircle;

        // 有本地图片时切换为图片分享的渠道类型
        if (bitmap != null && channelType == 3) {
            shareType = 9;
        }

        // Created from the possibly switched type, so channel 3 with a bitmap gets the handler for
        // type 9; types 6 and 7 create a handler but never use it.
        final ShareHandler channel = ShareHandlerFactory.create(shareType);

        // Types 1, 5 and 8 share at once even without a bitmap. Types 6 and 7 bypass the handler,
        // and every other type, including 4 and 9, takes the default branch.
        switch (shareType) {
            case 1:
            case 5:
            case 8:
                try {
                    channel.share(activity, content);
                } catch (Exception e) {
                    reportShareError(e);
                    ToastUtils.showToast("分享失败");
                }
                break;

            case 6:
                // 复制到剪贴板
                if (!TextUtils.isEmpty(codeInfo) && itemId != 0) {
                    ClipboardUtils.copyToClipboard(activity, codeInfo + " " + activity.getString(R.string.format_detail_webpage, itemId), codeInfo);
                } else if(!TextUtils.isEmpty(codeInfo)) {
                    ClipboardUtils.copyToClipboard(activity, codeInfo + " " + linkForShare, codeInfo);
                } else {
                    ClipboardUtils.copyToClipboard(activity, summaryForShare + " " + linkForShare, titleForShare);
                }
                ToastUtils.showToast(R.string.tip_info_been_copied_to_clipboard);
                break;
            case 7:
                // 跳转到首页第一个标签
                Intent intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("tab", 0);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
                break;
            default:
                // 限制微博分享字数为140，截取为137
                if (shareType == 4) {
                    // A 150-char summary becomes its first 137 chars plus "..." for 140. The tag
                    // below is appended after truncation when it is missing.
                    if (content.summary.length() > 140) {
                        content.summary = summaryForShare.substring(0, 137) + "...";
                    }
                    content.summary = content.summary.contains("@童趣网") ? content.summary : content.summary + " @童趣网 ";
                }
                // 如果bitmap不为空，为本地图片
                if (content.bitmap != null) {
                    try {
                        channel.share(activity, content);
                    } catch (Exception e) {
                        reportShareError(e);
                        ToastUtils.showToast("分享失败");
                    }
                } else {
                    final String finalImageUrlForShare = imageUrlForShare;
                    // The share happens later in the load callback. A failed load, or a result
                    // that is not a Bitmap, ends silently with no share and no toast.
                    ImageLoader.with(activity).load(finalImageUrlForShare).listener(new ImageLoadListener() {
                        @Override
                        public void onLoadStarted(View view) {

                        }

                        @Override
                        public void onLoadFailed(View view, String url, String error) {

                        }

                        @Override
                        public void onLoadSuccessed(View view, String url, Object object) {
                            if (object != null && object instanceof Bitmap) {
                                content.bitmap = (Bitmap) object;
                                try {
                                    channel.share(activity, content);
                                } catch (Exception e) {
                                    reportShareError(e);
                                    ToastUtils.showToast("分享失败");
                                }
                            }
                        }
                    }).cache();

                }
                break;
        }
    }

    private static void reportShareError(Exception e) {
        try {
            // Prefixes the message and keeps the cause and stack trace; any exception while
            // posting is swallowed so reporting cannot break the share path.
            Throwable newThrowable = new Throwable("分享失败了：" + e.getMessage(), e.getCause());
            newThrowable.setStackTrace(e.getStackTrace());
            CrashReport.postCatchedException(newThrowable);
        } catch (Exception ex) {
        }

    }
}
