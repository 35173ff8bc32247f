/*
 * Uploads a list of local images one at a time while showing each image, a counter and a progress
 * bar, then hands the collected URLs to a PictureUploadCallback. onCreate picks that callback,
 * either the shared one from PostSender or an inline one that returns the URLs as the activity
 * result. It then calls startUpload, which uploads the image at taskIndex and calls itself from
 * the success listener until every image is done. The upload index and URLs survive recreation
 * through the saved state. After the upload, EventBus events about sending the post or comment
 * either finish the screen or show the retry button.
 */
package com.valsaro.minebex.forum.sendpost.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.activity.BridgeBaseSwipeBackActivity;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.utils.BridgeCommonUtils;
import com.minebex.android.bridge.utils.BridgeImageUploadHelper;
import com.minebex.android.bridge.utils.BridgeJsonUtil;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.sendpost.PictureUploadCallback;
import com.valsaro.minebex.forum.sendpost.PostSender;
import com.valsaro.minebex.forum.sendpost.SendPostParams;
import com.valsaro.minebex.forum.sendpost.SendPostRecord;
import com.valsaro.minebex.forum.sendpost.bean.SendPicResult;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SendPostActivity extends BridgeBaseSwipeBackActivity {
    /**
     * Static, so the value is shared by all instances and holds whatever the most recent onCreate
     * read.
     */
    private static boolean noTaskMode;
    // 正显示的图片
    private FrameLayout imageContainer;
    private ImageView imageView;

    private TextView countView;

    // 内容描述
    private TextView descView;

    private ProgressBar progressBar;
    private TextView updateProgressView;
    private TextView uploadButton;

    /**
     * Source of the image paths and receiver of the final result; set once in onCreate.
     */
    private PictureUploadCallback uploadTask;

    /**
     * Helper for the upload in progress; each new upload releases the previous one, and a non-null
     * value makes back press ask for confirmation.
     */
    private BridgeImageUploadHelper uploadHelper;

    /**
     * Collects absolute and relative URLs in upload order; restored from saved state so a
     * recreated activity keeps the images already uploaded.
     */
    private SendPicResult uploadResult = new SendPicResult();

    /**
     * Index of the next image to upload, equal to the number already uploaded; it is only
     * incremented on success, so a retry repeats the failed image.
     */
    private int taskIndex = 0;

    /**
     * Selects which event type this screen reacts to: 0 for SendPostParams, 1 for SendPostRecord.
     */
    private int postType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(true);
        setContentView(R.layout.shequ_activity_moment_post);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setSwipeBackEnable(false);
        if (mActionBar != null)
            mActionBar.setTitle("上传中...");
        initViews();

        // 之前上传过
        if (savedInstanceState != null) {
            // These keys are written only when taskIndex is non-zero, so a missing key leaves the
            // index at 0 and keeps the fresh empty result.
            taskIndex = savedInstanceState.getInt("task_index");
            SendPicResult savedResult = savedInstanceState.getParcelable("task_result");
            if (savedResult != null) {
                uploadResult = savedResult;
            }
        }

        postType = getIntent().getIntExtra("key_type", 0);

        // In this mode the image list comes from an intent extra, and the URLs go back to the
        // caller as extras with RESULT_OK instead of to PostSender's callback.
        noTaskMode = getIntent().getBooleanExtra("no_task_mode", false);
        if (!noTaskMode) {
            uploadTask = PostSender.getCallback();
        } else {
            uploadTask = new PictureUploadCallback() {
                @Override
                public List<String> getLocalImages() {
                    return getIntent().getStringArrayListExtra("no_task_pic_list");
                }

                @Override
                public void onPicsUploaded(SendPicResult uploadResult) {
                    Intent intent = new Intent();
                    intent.putExtra("result_relative_paths", (ArrayList<String>) uploadResult.mRelativeUrl);
                    intent.putExtra("result_absolute_paths", (ArrayList<String>) uploadResult.mAbsoluteUrl);
                    setResult(Activity.RESULT_OK, intent);
                    // Calls the base implementation directly, so finishing after the upload skips
                    // the confirmation dialog and the event in the override below.
                    SendPostActivity.super.onBackPressed();
                }
            };
        }

        startUpload(uploadTask);
        // Retry button: resumes from taskIndex, since a failed image was never counted.
        uploadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startUpload(uploadTask);
            }
        });
    }

    private void initViews() {
        imageContainer = (FrameLayout) findViewById(R.id.fl_image);
        imageView = (ImageView) findViewById(R.id.iv_image);
        countView = (TextView) findViewById(R.id.tv_count);
        descView = (TextView) findViewById(R.id.tv_desc);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        updateProgressView = (TextView) findViewById(R.id.tv_update_progress);
        uploadButton = (TextView) findViewById(R.id.tv_upload);
        descView.setText(getIntent().getStringExtra("content"));

        // Posted so it runs after layout, when the width is known; setting the height equal to the
        // width makes the image box square.
        imageContainer.post(new Runnable() {

            @Override
            public void run() {
                ViewGroup.LayoutParams params = imageContainer.getLayoutParams();
                params.height = imageContainer.getWidth();
                imageContainer.setLayoutParams(params);
            }
        });
    }

    /**
     * 上传图片
     *
     */
    private void startUpload(final PictureUploadCallback task) {
        // Each call uploads a single image, and the success listener calls this again, so images
        // go strictly in order and the callback gets the result only once taskIndex reaches the
        // list size.
        if (task == null) {
            return;
        }
        final List<String> paths = task.getLocalImages();

        // An empty or missing list stops here with a toast, before the retry button is hidden.
        if (!ForumUtils.isNotEmpty(paths)) {
            BridgeToastHelper.showToast("上传出现错误,请退出该页面重试");
            return;
        }
        uploadButton.setVisibility(View.GONE);
        final int size = paths.size();
        // Also reached on a retry after every image has uploaded, which passes the same result on
        // again without uploading anything.
        if (taskIndex >= size) {
            // 上传完成
            task.onPicsUploaded(uploadResult);
            return;
        }

        // This build also shows a coarse per-image step at the start of each image, on top of the
        // byte progress reported by onProgress.
        if (BridgeConst.isBridgeMineBex()) {
            updateMineBexProgress(size);
        }

        String path = paths.get(taskIndex);
        File file = new File(path);
        BridgeImageLoader.with(this).load(file).into(imageView);
        countView.setText((taskIndex + 1) + "/" + size);

        // Released first so a retry never leaves two helpers reporting into the same views.
        if (uploadHelper != null) {
            uploadHelper.release();
            uploadHelper = null;
        }

        uploadHelper = new BridgeImageUploadHelper(this, new BridgeImageUploadHelper.BridgeUploadListener() {

            @Override
            public void onSuccess(String key, String picUrl) {
                // Counted before recursing so the next call picks the following path; this keeps
                // taskIndex equal to the number of URLs stored.
                taskIndex++;
                uploadResult.addAbsoluteUrl(picUrl);
                uploadResult.addRelativeUrl(key);
                Log.d("SendPostActivity", "第" + taskIndex + "图片成功");
                startUpload(task);
            }

            @Override
            public void onError(String errorMsg) {
                updateProgressView.setText("糟糕，上传失败");
                Log.d("SendPostActivity", "第" + taskIndex + "图片s失败");
                uploadButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(float progress) {
                // The fraction from 0 to 1 becomes a percentage from 0 to 100 for the current
                // image only.
                int current = (int) (progress * 100);
                updateUploadProgress(taskIndex, size, current);

            }
        });
        uploadHelper.uploadRequest("bbforum", path, false);
    }

    private void updateUploadProgress(int index, int count, int current) {
        // Each image counts as an equal share of the total: image index 1 of 4 at 50% gives (100 +
        // 50) * 100 / 400 = 37 after integer division.
        int percent = (index * 100 + current) * 100 / (count * 100);
        updateProgressBar(percent);
        updateProgressView.setText("上传中..." + percent + "%");
        Log.d("SendPostActivity", "size: " + count + " 第" + (index + 1) + "图片上传中: " + String.valueOf(current) + " 总进度： " + percent + "%");
    }

    private void updateProgressBar(int percent) {
        // The full bar width is the screen width minus 96dp, and progress is drawn by resizing the
        // bar itself; for example, 37% of 1000px gives 370px, always at a height of 11dp.
        int maxWidth = BridgeCommonUtils.getScreenWidth(getApplicationContext()) - DisplayUtils.dip2px(getApplicationContext(), 96);
        int width = maxWidth * percent / 100;
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(width, DisplayUtils.dip2px(getApplicationContext(), 11)));
    }

    private void updateMineBexProgress(final int size) {
        int maxWidth = BridgeCommonUtils.getScreenWidth(getApplicationContext()) - DisplayUtils.dip2px(getApplicationContext(), 96);
        // Percentage of images started, counting the current one: index 0 of 3 gives 100 * 1 / 3 =
        // 33.
        int percent = 100 * (taskIndex + 1) / (size);
        // A single image has no per-image step, so a random width from 10% to 80% is shown
        // instead, and only if it is wider than the current bar, so the bar never shrinks here.
        if (taskIndex == 0 && size == 1) {
            int bar = new Random().nextInt(8) + 1;
            int width = maxWidth * bar / 10;
            if (progressBar.getLayoutParams().width < width) {
                progressBar.setLayoutParams(new FrameLayout.LayoutParams(width, DisplayUtils.dip2px(getApplicationContext(), 11)));
                updateProgressView.setText("上传中..." + (bar * 10) + "%");
            }
        } else {
            int width = maxWidth * (taskIndex + 1) / size;
            progressBar.setLayoutParams(new FrameLayout.LayoutParams(width, DisplayUtils.dip2px(getApplicationContext(), 11)));
            updateProgressView.setText("上传中..." + percent + "%");
        }
    }


    @Override
    public void onBackPressed() {

        // 上传界面返回拦截
        if (uploadHelper != null) {
            uploadHelper.release();
            uploadHelper = null;
            new AlertDialog.Builder(this).setTitle("提示").setMessage("确定取消上传吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (postType != 1) {
                                EventBus.getDefault().post(new SendPostParams(4));
                            }
                            PostSender.clearCallback();
                            // Calls the base implementation directly so this override, and its
                            // dialog, is not entered again.
                            SendPostActivity.super.onBackPressed();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
            return;
        }

        // Without a helper, the screen posts the event and leaves without asking.
        EventBus.getDefault().post(new SendPostParams(4));
        super.onBackPressed();
    }

    /**
     * 发表动态的回调通知
     */
    public void onEventMainThread(SendPostParams event) {
        // Only screens started with type 0 react, so a comment upload ignores post events.
        if (event == null || postType != 0) {
            return;
        }
        switch (event.getPostId()) {
            case 1:
                updateProgressView.setText("正在发帖...");
                break;
            case 2:
                PostSender.clearCallback();
                finish();
                break;
            case 3:
                updateProgressView.setText("糟糕，发送失败");
                // Shows the retry button; because taskIndex already equals the image count, a
                // retry hands the same URLs to onPicsUploaded again.
                uploadButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 发表评论的回调通知
     *
     */
    public void onEventMainThread(SendPostRecord event) {
        // Only screens started with type 1 react, so a post upload ignores comment events.
        if (event == null || postType != 1) {
            return;
        }
        switch (event.getType()) {
            case 1:
                updateProgressView.setText("正在发表评论...");
                break;
            case 2:
                Intent intent = new Intent();
                // The comment, when present, is returned as JSON under "comment" together with
                // RESULT_OK.
                if (event.commentResult != null) {
                    intent.putExtra("comment", BridgeJsonUtil.toJson(event.commentResult));
                }
                setResult(Activity.RESULT_OK, intent);
                PostSender.clearCallback();
                finish();
                break;
            case 3:
                updateProgressView.setText("糟糕，发送失败");
                uploadButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any upload still running when the screen is destroyed.
        if (uploadHelper != null) {
            uploadHelper.release();
            uploadHelper = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before the first image succeeds, so a screen recreated before that
        // starts over from the first image.
        if (taskIndex != 0) {
            outState.putInt("task_index", taskIndex);
            outState.putParcelable("task_result", uploadResult);
        }
    }

}
