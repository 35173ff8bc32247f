/*
 * Drives a custom share flow. When the model asks for the custom dialog, it renders each template
 * to a JPEG, downloads each remote image with a watermark and downloads each video, then either
 * offers the share channels in a bottom dialog or fires one channel at once; otherwise the parent
 * helper handles the share. The three stages run one item at a time: each async callback calls the
 * next index, and each stage hands off to the next stage at index 0 once its list is used up, so
 * templates, images and videos finish in that order. Each file written successfully is appended to
 * savedFiles, which later drives the progress text, the media scan and the multi-image send
 * intent. A loading dialog shows progress throughout and is dismissed just before the share step.
 */
package com.valsaro.minebex.share;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.minebex.android.hbautumn.image.QrCodeHelper;
import com.minebex.android.hbautumn.loader.ImageLoadCallback;
import com.minebex.android.hbrouter.HBRouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.bbsdk.R;
import com.valsaro.minebex.e.CodeHolder;
import com.valsaro.minebex.event.ShareReadyEvent;
import com.valsaro.minebex.netlibrary.download.DownloadManager;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.EventTracker;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.LoadingDialog;
import com.valsaro.minebex.widget.CustomContentDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 分享的控制类
 */
public final class ShareManager extends BBShareHelper {

    /**
     * 平台名称
     */
    private static final String PLATFORM_WEIXIN = "weixin";

    /**
     * Channel tokens. A channel string joins several of them with underscores, such as
     * "weixin_timeline_saveimage", and both dispatchShareAction and
     * ShareDialog2.createPlatformView compare each token exactly against these constants.
     */
    private static final String PLATFORM_TIMELINE = "timeline";

    private static final String PLATFORM_SAVE_PHOTO = "saveimage";

    private static final String PLATFORM_SAVE_VIDEO = "savevideo";

    private static final String PLATFORM_OPEN_WECHAT = "openwx";

    /**
     * Created lazily for the first video and then reused for later videos of this share and of
     * later shares.
     */
    private DownloadManager videoDownloader;

    /**
     * Built on the first timeline share and reused afterwards; only its tip text is reset each
     * time it is shown.
     */
    private CustomContentDialog saveTipDialog;

    private String pageName;

    // 总共要保存的图片和视频数量
    private int totalCount;

    /**
     * Files produced by the current share, in completion order: templates first, then images, then
     * videos. Items that failed are simply absent. The list is cleared at the start of each custom
     * share.
     */
    List<File> savedFiles = new ArrayList<>();

    /**
     * These are static, so the timing values are shared by every ShareManager instance, and
     * logStepTime measures from whichever call came last.
     */
    private static long totalStartTime;
    private static long lastStepTime;

    public ShareManager(Context context) {
        super(context);
    }

    /**
     * With customShareDialog set, it stores the model, resets the progress state, shows the
     * optional toast and copies needCopyText to the clipboard, then starts the template stage at
     * index 0. The rest of the flow runs through callbacks, so this method returns before anything
     * is saved.
     */
    @Override
    public void share(BBShareModel shareModel) {
        if (shareModel.customShareDialog){
            setShareModel(shareModel);

            savedFiles.clear();

            // 统计模版、商品图片和视频的总数量
            int templateCount = shareModel.templateDataList == null ? 0 : shareModel.templateDataList.size();
            int imgCount = shareModel.imgs == null ? 0 : shareModel.imgs.size();
            int videoCount = shareModel.videos == null ? 0 : shareModel.videos.size();

            // 反转商品图片的顺序
            if (shareModel.imgs != null) {
                // Reverses the caller's list in place, so the model passed in is changed, and
                // sharing the same model twice flips the order back.
                Collections.reverse(shareModel.imgs);
            }

            // Total used for the progress text. For example, 1 template, 2 images and 1 video give
            // 4, shown as "1/4" up to "4/4".
            totalCount = templateCount + imgCount + videoCount;
            if (!TextUtils.isEmpty(shareModel.toast)) {
                ToastUtils.showShortToast(shareModel.toast);
            }

            // Reads the stored model, so setShareModel above must run first.
            if (!TextUtils.isEmpty(this.shareModel.needCopyText)) {
                AppUtils3.copyToClipboard(activity, this.shareModel.needCopyText, "");
                ToastUtils.showShortToast("文字已复制");
            }
            shareTemplateAt(0);
        } else {
            super.share(shareModel);
        }
    }

    /**
     * Template stage. It renders the template at index, saves the bitmap on success, and moves to
     * index + 1 whether or not that worked. Past the end of templateDataList, or when the list is
     * null, it moves on to saveImageAt(0).
     */
    private void shareTemplateAt(final int index) {
        updateLoadingText();
        if (shareModel.templateDataList == null ||
                shareModel.templateDataList.size() <= index) {
            saveImageAt(0);
        } else {
            renderTemplate(shareModel.templateDataList.get(index), new ImageLoadCallback(activity.getHandler()) {
                @Override
                public void onLoadSuccess() {
                    logStepTime("第" + index + "个图片" + "生成耗时");
                    if (multiImageLoader != null) {
                        Bitmap bmp = multiImageLoader.getBitmap();
                        // The file name is the MD5 of the current time in milliseconds, plus
                        // ".jpg".
                        String filename = SecurityUtils.md5(("" + System.currentTimeMillis()).getBytes()) + ".jpg";
                        File file = new File(ImageShareUtils.getSaveDirectory(), filename);
                        // The file is recorded only if saving reports success; either way the
                        // stage advances to the next template.
                        if (ImageShareUtils.saveBitmapToFile(activity, bmp, file)) {
                            savedFiles.add(file);
                        }
                    }
                    logStepTime("第" + index + "个图片" + "保存耗时");
                    shareTemplateAt(index + 1);
                }

                @Override
                public void onLoadFailure() {
                    // A render failure skips this template, and nothing is added to savedFiles.
                    shareTemplateAt(index + 1);
                }
            });
        }
    }

    /**
     * Starts an async render of one template and returns whether a render was started. With no
     * model it reports failure through the callback. The loader is created lazily on first use and
     * needs both activity and shareEngine.
     */
    private boolean renderTemplate(JsonElement templateData, ImageLoadCallback callback) {
        if (shareModel == null) {
            callback.onLoadFailure();
            return false;
        }
        // Writes the default name into the model itself, so later renders of the same model also
        // see "no_template".
        if (TextUtils.isEmpty(shareModel.mTemplateName)) {
            shareModel.mTemplateName = "no_template";
        }
        if (multiImageLoader == null) {
            if (activity != null && shareEngine != null) {
                multiImageLoader = new QrCodeHelper(activity, shareEngine);
            }
        }

        if (multiImageLoader != null) {
            // The loader holds one callback at a time, so each render replaces the previous
            // template's callback; this works because templates are rendered strictly one after
            // another.
            multiImageLoader.imageLoadCallback = callback;
            // A null template or one that is not an object falls back to an empty JsonObject.
            JsonObject data = templateData == null || !templateData.isJsonObject()
                    ? new JsonObject() : templateData.getAsJsonObject();

            // Only a primitive "link" value is used. A missing, array or object link leaves an
            // empty string, and the loader always receives a one-element list.
            String link = "";
            if (data.has("link")) {
                JsonElement linkElem = data.get("link");
                if (linkElem != null && linkElem.isJsonPrimitive()) {
                    link = linkElem.getAsString();
                }
            }
            multiImageLoader.load(this.shareModel.mTemplateName, data, Collections.singletonList(link), 120);
            return true;
        }
        return false;
    }

    /**
     * Image stage. It downloads image index with the watermark into the save directory, records
     * the file on success and moves to index + 1 either way. When the list is null, empty or used
     * up, it hands off to saveVideoAt(0).
     */
    private void saveImageAt(final int index) {
        updateLoadingText();
        if (shareModel.imgs == null || shareModel.imgs.isEmpty()
                || shareModel.imgs.size() <= index) {
            saveVideoAt(0);
        } else {
            final String imgUrl = shareModel.imgs.get(index);
            // The index prefix keeps files apart when two URLs build the same name; for example,
            // index 2 gives "2" followed by that name.
            final File file = new File(ImageShareUtils.getSaveDirectory(),
                    index + ImageShareUtils.buildImageFileName(imgUrl));

            ImageShareUtils.downloadWithWatermark(activity, imgUrl, shareModel.waterMark,
                    file, new ImageShareUtils.ShareCallback() {
                        @Override
                        public void onSuccess() {
                            logStepTime("第" + index + "个远程图片" + "下载保存耗时");
                            savedFiles.add(file);
                            saveImageAt(index + 1);
                        }

                        @Override
                        public void onFailure() {
                            saveImageAt(index + 1);
                        }
                    });
        }
    }

    /**
     * Video stage. It downloads video index into the camera directory and advances on success or
     * failure. Once past the end it may show a toast and then opens the share step, which is the
     * only exit from the whole save chain.
     */
    private void saveVideoAt(final int index) {
        updateLoadingText();
        if (shareModel.videos == null || shareModel.videos.isEmpty()
                || shareModel.videos.size() <= index) {
            // The toast appears only when the extra bundle carries show_save_toast set to true.
            if (shareModel.mExtraBundle != null
                    && shareModel.mExtraBundle.getBoolean("show_save_toast", false)) {
                ToastUtils.showShortToast("成功保存到相册");
            }
            showShareDialog2();
            return;
        }

        final String downloadUrl = shareModel.videos.get(index);

        File localFile = ImageShareUtils.getCameraDirectory();
        // The name is derived from the URL alone, so the same video URL always maps to the same
        // path.
        final File file = new File(localFile, ImageShareUtils.buildFileNameFromUrl(downloadUrl));
        final String path = file.getPath();
        if (videoDownloader == null) {
            videoDownloader = new DownloadManager();
        }
        // 每个视频使用自己的回调，以便记录对应的文件和下标
        videoDownloadCallback = new DownloadManager.DownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                savedFiles.add(file);
                saveVideoAt(index + 1);
            }

            @Override
            public void onFailure() {
                saveVideoAt(index + 1);
            }
        };
        videoDownloader.download(downloadUrl, path, videoDownloadCallback);
    }

    /**
     * Listener for the video currently downloading; saveVideoAt replaces it for each video.
     */
    private DownloadManager.DownloadListener videoDownloadCallback;

    private ShareDialog2 shareDialog2;

    /**
     * This manager's own loading dialog. It is set back to null when dismissed, so the next
     * showLoading builds a fresh one.
     */
    private LoadingDialog loadingDialog;

    /**
     * Text last applied when a hidden loadingDialog was shown again; showLoading compares against
     * it to skip redundant updates.
     */
    private String loadingText;

    /**
     * Final step of the save chain. It posts ShareReadyEvent and dismisses the loading dialog. If
     * the activity is still alive, it then either fires a single channel immediately or shows the
     * share dialog with every configured channel. The event is posted even when the activity is
     * finishing.
     */
    private void showShareDialog2() {
        EventBus.getDefault().post(new ShareReadyEvent());

        dismissLoading();
        if (shareModel != null && activity != null && !activity.isFinishing()) {

            // The handlers read shareModel, savedFiles and shareDialog2 from the outer instance,
            // so a listener created in an earlier call still acts on the current share.
            ShareDialog2.ShareActionListener listener = new ShareDialog2.ShareActionListener() {
                @Override
                public void onWeixinClick() {
                    reportShareChannel("微信好友");

                    // For a video share, the weixin channel only opens the app; the saved files
                    // are not sent.
                    if (shareModel.shareVideo) {
                        openWeixin();
                    } else {
                        // With nothing saved, the click only reports, dismisses the dialog and
                        // posts the event.
                        if (!savedFiles.isEmpty()) {
                            try {
                                ArrayList<Uri> uris = new ArrayList<Uri>();
                                for (File file : savedFiles) {
                                    uris.add(Uri.fromFile(file));
                                }

                                Intent intent = new Intent();
                                // This targets an explicit component, so an exception from
                                // startActivity, such as the activity not being found, lands in
                                // the catch and shows the install hint.
                                ComponentName comp = new ComponentName("com.tencent.mm",
                                        "com.tencent.mm.ui.tools.ShareImgUI");
                                if (uris.size() != 0) {
                                    intent.setComponent(comp);
                                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                    intent.setType("image/*");
                                    intent.putExtra(Intent.EXTRA_STREAM, uris);
                                    activity.startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShortToast("请确认微信已安装");
                            }
                        }
                    }
                    shareDialog2.dismiss();
                    // The CodeHolder value differs per action: 1 here, 2 from the tip dialog
                    // button, 3 for either save action, and 4 for opening weixin.
                    EventBus.getDefault().post(new CodeHolder(1));
                }

                @Override
                public void onTimelineClick() {
                    reportShareChannel("朋友圈");
                    // Scans the saved files into the gallery before the tip dialog asks the user
                    // to pick them.
                    showShareDialog();
                    showForwardTipDialog();
                    shareDialog2.dismiss();
                }

                @Override
                public void onSaveImageClick() {
                    reportShareChannel("保存图片");
                    showShareDialog();
                    // The files were already written during the save chain, so this action only
                    // triggers the media scan, reports and confirms.
                    ToastUtils.showShortToast("成功保存到相册");
                    shareDialog2.dismiss();
                    EventBus.getDefault().post(new CodeHolder(3));
                }
                @Override
                public void onSaveVideoClick() {
                    reportShareChannel("保存视频");
                    showShareDialog();
                    ToastUtils.showShortToast("成功保存到相册");
                    shareDialog2.dismiss();
                    EventBus.getDefault().post(new CodeHolder(3));
                }
                @Override
                public void onOpenWxClick() {
                    reportShareChannel("打开微信");
                    openWeixin();
                    shareDialog2.dismiss();
                    EventBus.getDefault().post(new CodeHolder(4));
                }
            };

            // The dialog is built once per manager, and the listener is attached only at that
            // point.
            if (shareDialog2 == null) {
                shareDialog2 = new ShareDialog2(activity);
                shareDialog2.listener = listener;
            }
            // 分享弹框头部
            shareDialog2.setHeaderView(createHeaderView());

            String platforms = getChannel();
            // 含打开微信时，先通知相册扫描已保存的文件
            if (platforms.contains(PLATFORM_OPEN_WECHAT)) {
                showShareDialog();
            }

            // A single token plus shareImmediately skips the dialog. For example, "saveimage"
            // calls onSaveImageClick directly, while "weixin_timeline" always shows the dialog.
            // The immediate path logs no timing and reports no exposure.
            if (isSingleChannel(platforms) && shareModel.shareImmediately) {
                dispatchShareAction(platforms, listener);
            } else {
                // setPlatforms rebuilds the row only when this string differs from the last one it
                // applied.
                shareDialog2.setPlatforms(getChannel());
                shareDialog2.show();

                logStepTime("弹框耗时");
                logTotalTime();
                reportShareExposure();
            }
        }
    }

    /**
     * Maps one token to its handler. An unknown token or a null listener does nothing, so the
     * loading dialog is gone and no share dialog appears.
     */
    private static void dispatchShareAction(String shareChannel, ShareDialog2.ShareActionListener listener) {
        if (TextUtils.equals(shareChannel, PLATFORM_WEIXIN)) {
            if (listener != null) {
                listener.onWeixinClick();
            }
        } else if (TextUtils.equals(shareChannel, PLATFORM_TIMELINE)) {
            if (listener != null) {
                listener.onTimelineClick();
            }
        } else if (TextUtils.equals(shareChannel, PLATFORM_SAVE_PHOTO)) {
            if (listener != null) {
                listener.onSaveImageClick();
            }
        } else if (TextUtils.equals(shareChannel, PLATFORM_SAVE_VIDEO)) {
            if (listener != null) {
                listener.onSaveVideoClick();
            }
        } else if (TextUtils.equals(shareChannel, PLATFORM_OPEN_WECHAT)) {
            if (listener != null) {
                listener.onOpenWxClick();
            }
        }
    }

    /**
     * Splits on underscores: "weixin" gives one part and "weixin_timeline" gives two.
     */
    private static boolean isSingleChannel(String platforms) {
        String[] array = platforms.split("_");
        return array.length == 1;
    }

    /**
     * Falls back to weixin, timeline and save image when the model names no channel.
     */
    private String getChannel() {
        return !TextUtils.isEmpty(shareModel.mChannel)
                ? shareModel.mChannel
                : "weixin_timeline_saveimage";
    }

    /**
     * Sends the dialog exposure event as a flat key/value list: the model's extra pairs first,
     * then e_name.
     */
    private void reportShareExposure() {
        List<String> params = new LinkedList<>();
        if (shareModel.mExtraKvs != null) {
            params.addAll(shareModel.mExtraKvs);
        }
        params.add("e_name");
        params.add(pageName + "分享浮层曝光");
        EventTracker.trackFloatStart(params.toArray());
    }

    /**
     * Recomputes the progress text before each item. Failed items never enter savedFiles, so the
     * count can lag; for example, with totalCount 3 and one failure, the last item shows "2/3".
     * When all 3 of 3 items are saved, the final call computes 4, which exceeds the total and
     * falls back to the generic text, as does any share with at most one item.
     */
    private void updateLoadingText() {
        // Dismisses the activity's own loading dialog so that only this manager's dialog is
        // visible.
        activity.dismissLoadingDialog();
        if (totalCount <= 1) {
            showLoading("加载中");
        } else {
            int current = savedFiles.size() + 1;
            if (current > totalCount) {
                showLoading("加载中");
            } else {
                showLoading(current + "/" + totalCount);
            }
        }
    }

    /**
     * There are three cases. With no dialog yet, it creates and shows one. A showing dialog gets
     * the new text unless it equals loadingText or is empty. A hidden dialog is updated, the text
     * is recorded in loadingText, and the dialog is shown again. Nothing happens when the activity
     * is null or finishing.
     */
    @Override
    public void showLoading(String text) {
        if (activity != null && !activity.isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity, text);
                loadingDialog.setCancelable(true);
                loadingDialog.show();
            } else if (loadingDialog.isShowing()) {
                if (TextUtils.equals(text, loadingText)) {
                    return;
                }

                if (!TextUtils.isEmpty(text)) {
                    loadingDialog.setMessage(text);
                }
            } else {
                loadingText = text;
                loadingDialog.setMessage(text);
                loadingDialog.show();
            }
        }
    }

    /**
     * Also skipped when the activity is finishing, in which case loadingDialog keeps its
     * reference.
     */
    @Override
    public void dismissLoading() {
        if (activity != null && !activity.isFinishing()) {
            activity.dismissLoadingDialog();
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Broadcasts a media-scanner request for each saved file so the files show up in the gallery;
     * does nothing when nothing was saved.
     */
    final void showShareDialog() {
        if (savedFiles.isEmpty()) return;
        for (File file : savedFiles) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));
        }
    }

    /**
     * Logs the milliseconds elapsed since totalStartTime.
     */
    private static void logTotalTime() {
        Logger.info("share_time_monitor: ", "总耗时-" + (System.currentTimeMillis() - totalStartTime));
    }

    /**
     * Logs the milliseconds since the previous call and restarts the clock; for example, calls at
     * 1000 and 1350 log "name-350".
     */
    public static void logStepTime(String stepName) {
        long now = System.currentTimeMillis();
        Logger.info("share_time_monitor: ", stepName + "-" + (now - lastStepTime));
        lastStepTime = now;
    }

    /**
     * Reports the chosen channel only when useDefaultAnalyse is set. The pairs go in this order:
     * the extra kvs, every shareParams entry as key then value, then e_name, channel, result fixed
     * at "1", and ids taken from the iids bundle entry or left empty.
     */
    private void reportShareChannel(String platform) {
        if (shareModel.useDefaultAnalyse) {
            String ids = shareModel.mExtraBundle != null && shareModel.mExtraBundle.getString("iids") != null ? shareModel.mExtraBundle.getString("iids") : "";

            List<String> params = new LinkedList<>();
            if (shareModel.mExtraKvs != null) {
                params.addAll(shareModel.mExtraKvs);
            }
            for (String key : shareParams.keySet()) {
                params.add(key);
                params.add(String.valueOf(shareParams.get(key)));
            }
            params.add("e_name");
            params.add(pageName + "调用系统分享");
            params.add("channel");
            params.add(platform);
            params.add("result");
            params.add("1");
            params.add("ids");
            params.add(ids);
            EventTracker.track("share", params.toArray());
        }
    }

    /**
     * Scans the saved files first so they are visible once the app opens. The hint toast appears
     * when the router reports that it could not open the link.
     */
    private void openWeixin() {
        showShareDialog();
        if (!HBRouter.open(activity, "weixin://")) {
            ToastUtils.showShortToast("请确认微信已安装");
        }
    }

    /**
     * Reports the tip exposure and builds the tip dialog only once, then picks the tip text on
     * every call. A material share wins over a rate share, which wins over the default product
     * text.
     */
    private void showForwardTipDialog() {
        EventTracker.track("float_start", new Object[]{
                "e_name", "转发至朋友圈提示框曝光", ""
        });
        if (saveTipDialog == null) {
            CustomContentDialog.Builder builder = new CustomContentDialog.Builder(activity);
            builder.addText(18, 0xff3d3d3d, 20, "转发朋友圈");
            /**
             * 此处分享文字需要根据分享类型进行区分
             */
            View contentLayout = LayoutInflater.from(activity).inflate(R.layout.bbsdk_dialog_images_saved, null);
            CustomContentDialog.Builder dialogBuilder = builder.addView(contentLayout, null)
                    .setLeftButton("取消", null)
                    .setRightButton("打开朋友圈", new CustomContentDialog.ButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            EventTracker.track("event_click", new Object[]{
                                    "e_name", "转发至朋友圈提示框-打开微信点击",
                            });
                            if (!HBRouter.open(activity, "weixin://")) {
                                ToastUtils.showShortToast("请确认微信已安装");
                            }
                            dialog.dismiss();
                            EventBus.getDefault().post(new CodeHolder(2));
                        }
                    });
            saveTipDialog = new CustomContentDialog(dialogBuilder);
        }
        TextView tipTxt = saveTipDialog.findViewById(R.id.bbsdk_save_tip);
        if(shareModel.isMaterialShare){
            tipTxt.setText("打开朋友圈直接粘贴素材文案，选择图片上传即可发圈");
        }else if(shareModel.isRateShare){
            tipTxt.setText("打开朋友圈直接粘贴评价文案，选择图片上传即可发圈");
        }else{
            tipTxt.setText("打开朋友圈直接粘贴商品描述，选择图片上传即可发圈");
        }
        saveTipDialog.show();
    }

    /**
     * 自定义弹窗
     */
    public static final class ShareDialog2 extends Dialog {

        /**
         * Context used to inflate the layout and to create spacer and item views.
         */
        private Context context;
        private LinearLayout headerContainer;
        /**
         * Holds the dynamic channel row that setPlatforms rebuilds.
         */
        private LinearLayout platformContainer;

        /**
         * Fixed views from the layout with their own click handlers, separate from the items that
         * setPlatforms adds.
         */
        private View weixinView;
        private View timelineView;
        private View saveImageView;
        private View cancelView;

        private View contentView;

        /**
         * Channel string applied last, which lets setPlatforms skip a rebuild.
         */
        private String platforms;

        /**
         * Package-private and set by ShareManager; every click handler checks it for null.
         */
        ShareActionListener listener;

        /**
         * Inflates the layout and wires the fixed buttons, with cancel simply dismissing. It then
         * makes the window as wide as the screen, pins it to the bottom and applies its animation.
         */
        public ShareDialog2(@NonNull Context context) {
            super(context, R.style.dialog_dim);

            this.context = context;
            contentView = LayoutInflater.from(this.context).inflate(R.layout.bbsdk_custom_share_dialog, null);
            headerContainer = contentView.findViewById(R.id.share_header);
            platformContainer = contentView.findViewById(R.id.platform_container);

            weixinView = contentView.findViewById(R.id.share_weixin);
            timelineView = contentView.findViewById(R.id.share_timeline);
            saveImageView = contentView.findViewById(R.id.share_saveimage);
            cancelView = contentView.findViewById(R.id.share_cancel);
            weixinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onWeixinClick();
                    }
                }
            });
            timelineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTimelineClick();
                    }
                }
            });
            saveImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSaveImageClick();
                    }
                }
            });
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            setContentView(contentView);

            // getWindow can return null, so width, gravity and animation are applied only when a
            // window exists.
            if (getWindow() != null) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(getWindow().getAttributes());
                lp.width = AppUtils3.getScreenWidth(this.context);
                getWindow().setAttributes(lp);
                getWindow().setGravity(Gravity.BOTTOM);
                getWindow().setWindowAnimations(R.style.WindowDialogAnimation);
            }
        }

        /**
         * Replaces any earlier header with the given view at full width and natural height; a null
         * view leaves the existing header in place.
         */
        public void setHeaderView(View view) {
            if (view != null && headerContainer != null) {
                headerContainer.removeAllViews();
                headerContainer.addView(view, new LinearLayout.LayoutParams(-1, -2));
            }
        }

        /**
         * Rebuilds the channel row as spacer, item, spacer, item, spacer; for example,
         * "weixin_timeline" yields five children, and unknown tokens add nothing. The same string
         * as last time returns early, which includes a null argument on first use, since
         * TextUtils.equals treats two nulls as equal.
         */
        public void setPlatforms(String platforms) {
            if (TextUtils.equals(this.platforms, platforms)) {
                return;
            }

            platformContainer.removeAllViews();
            platformContainer.addView(createSpacer());

            String[] array = platforms.split("_");
            View item;
            for (int i = 0; i < array.length; i++) {
                item = createPlatformView(array[i]);
                if (item != null) {
                    platformContainer.addView(item);
                    platformContainer.addView(createSpacer());
                }
            }
            this.platforms = platforms;
        }

        /**
         * A zero-size view with weight 1, so all spacers share the row's free space equally and
         * the items spread out evenly.
         */
        private View createSpacer() {
            View view = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
            lp.weight = 1;
            view.setLayoutParams(lp);
            return view;
        }

        /**
         * Returns null for tokens it does not know. Save video reuses the save image icon, and
         * open weixin reuses the weixin icon.
         */
        private View createPlatformView(String platform) {
            if (TextUtils.equals(platform, PLATFORM_WEIXIN)) {
                return createItemView(R.drawable.ic_share_weixin, "微信好友", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onWeixinClick();
                        }
                    }
                });
            } else if (TextUtils.equals(platform, PLATFORM_TIMELINE)) {
                return createItemView(R.drawable.ic_share_pengyouquan, "朋友圈", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onTimelineClick();
                        }
                    }
                });
            } else if (TextUtils.equals(platform, PLATFORM_SAVE_PHOTO)) {
                return createItemView(R.drawable.ic_share_save_imge, "保存图片", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSaveImageClick();
                        }
                    }
                });
            } else if (TextUtils.equals(platform, PLATFORM_SAVE_VIDEO)) {
                return createItemView(R.drawable.ic_share_save_imge, "保存视频", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSaveVideoClick();
                        }
                    }
                });
            } else if (TextUtils.equals(platform, PLATFORM_OPEN_WECHAT)) {
                return createItemView(R.drawable.ic_share_weixin, "打开微信", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onOpenWxClick();
                        }
                    }
                });
            }
            return null;
        }

        /**
         * Inflates against the container to get its layout params but does not attach; the caller
         * adds the view.
         */
        private View createItemView(@DrawableRes int iconRes, String text, View.OnClickListener listener) {
            View view = LayoutInflater.from(context).inflate(R.layout.bbsdk_custom_share_dialog_item, platformContainer, false);
            ImageView icon = view.findViewById(R.id.platform_icon);
            TextView textView = view.findViewById(R.id.platform_text);
            icon.setImageResource(iconRes);
            textView.setText(text);
            view.setOnClickListener(listener);

            return view;
        }

        /**
         * Callbacks for the five channels. ShareManager implements them, and both the dialog items
         * and dispatchShareAction call them.
         */
        interface ShareActionListener {

            void onWeixinClick();

            void onTimelineClick();

            void onSaveImageClick();

            void onSaveVideoClick();

            void onOpenWxClick();
        }
    }
}
