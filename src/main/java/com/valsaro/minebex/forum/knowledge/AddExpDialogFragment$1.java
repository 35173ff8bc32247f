/*
 * Runs the publish flow for the add-experience dialog off the main thread. The constructor reads
 * the text, experience id and image paths from the fragment's arguments. The background step
 * uploads each image through the fragment's shared UpyunUploader, then sends the comment request
 * with the collected URLs. The main-thread callbacks write progress into the fragment's
 * progressView: 0 on start, up to 80 during uploads and 100 on success. Once the result arrives,
 * the dialog is dismissed, whether it succeeded or not.
 */
package com.valsaro.minebex.forum.knowledge;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.model.ToolAddKnowledgeCommentResult;
import com.valsaro.minebex.forum.knowledge.request.ToolAddKnowledgeCommentRequest;
import com.valsaro.minebex.upload.UpyunUploader;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ToastUtils;

import com.obterel.yuerbao.utils.OperateCodeRouter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

final class AddExpDialogFragment$1 extends AsyncTask {
    private AddExpDialogFragment fragment;
    private Bundle arguments;
    private List<String> imgs;
    private String expId;
    private boolean hasImgs;
    private String content;

    AddExpDialogFragment$1(AddExpDialogFragment fragment) {
        this.fragment = fragment;
        arguments = fragment.getArguments();
        imgs = arguments.getStringArrayList("exp_imgs");
        expId = arguments.getString("exp_id");
        // hasImgs decides, in every UI callback, between the plain publishing text and the
        // percentage text; a null or empty list counts as no images.
        hasImgs = imgs != null && imgs.size() > 0;
        content = arguments.getString("exp_content");
    }

    @Override
    protected final Object doInBackground(Object[] paramArgs) {
        return publishPost();
    }

    @Override
    protected final void onPostExecute(Object knowledgeCommentResult) {
        // A null result means an upload failed or the request threw, and it leads to the generic
        // failure toast below.
        ToolAddKnowledgeCommentResult commentResult = (ToolAddKnowledgeCommentResult) knowledgeCommentResult;
        super.onPostExecute(commentResult);
        if (commentResult != null) {
            if (commentResult.isSuccess()) {
                if (!hasImgs) {
                    fragment.progressView.setText(fragment.getString(R.string.on_publishing));
                } else {
                    fragment.progressView.setText(fragment.getString(R.string.on_publishing_progress, 100));
                }
                // PublishEvent carries the need_poster flag, the experience id and the server's
                // poster share data to EventBus subscribers; it is posted only for a successful
                // result.
                EventBus.getDefault().post(new PublishEvent(arguments.getBoolean("need_poster"), expId, commentResult.mPosterShare));
            }
            // Any server message is toasted, whether or not the result was successful.
            if (!TextUtils.isEmpty(commentResult.mMessage)) {
                ToastUtils.showShortToast(commentResult.mMessage);
            }
        } else {
            ToastUtils.showShortToast("发布失败,请稍后重试");
        }
        // dismiss can throw, for example IllegalStateException once the host's state has been
        // saved; the catch falls back to dismissAllowingStateLoss so the dialog still closes.
        try {
            fragment.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            fragment.dismissAllowingStateLoss();
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] objects) {
        // publishProgress always passes a single Integer, so progress[0] is the overall percentage
        // computed by AddExpDialogFragment$2.
        Integer[] progress = (Integer[]) objects;
        super.onProgressUpdate(progress);
        if (!hasImgs) {
            fragment.progressView.setText(fragment.getString(R.string.on_publishing));
        } else {
            fragment.progressView.setText(fragment.getString(R.string.on_publishing_progress, progress[0]));
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (!hasImgs) {
            fragment.progressView.setText(fragment.getString(R.string.on_publishing));
        } else {
            fragment.progressView.setText(fragment.getString(R.string.on_publishing_progress, 0));
        }
    }

    private ToolAddKnowledgeCommentResult publishPost() {
        // Stays true when there are no images, so the request is still sent.
        boolean allUploadSuccess = true;
        final List<String> uploadedImgUrls = new ArrayList<>();
        //进度回调,共计进度：上传进度（0~80%） + 接口完成(100%)
        AddExpDialogFragment.ProgressCallback progressCallback = new AddExpDialogFragment.ProgressCallback() {
            @Override
            public final void onProgress(int progress) {
                // Hands the percentage to onProgressUpdate, which AsyncTask runs on the main
                // thread.
                publishProgress(new Integer[]{progress});
            }
        };
        //有图则上传,否则跳过
        if (!(imgs == null || imgs.isEmpty())) {
            if (fragment.uploader == null) {
                fragment.uploader = new UpyunUploader();
            }
            // Shared with every upload listener: it starts true and onError sets it to false. The
            // loop reads it after each upload call and stops at the first failure.
            final boolean[] uploadError = new boolean[]{true};
            for (int i = 0; i < imgs.size(); i++) {
                fragment.uploader.upload("bbforum", imgs.get(i),
                        new AddExpDialogFragment$2(fragment, progressCallback, i, imgs, uploadedImgUrls, uploadError));
                if (!uploadError[0]) {
                    break;
                }
            }
            // Any upload error makes publishPost return null without sending the request.
            allUploadSuccess = uploadError[0];
        }

        if (!allUploadSuccess) {
            return null;
        }

        ToolAddKnowledgeCommentRequest request = new ToolAddKnowledgeCommentRequest(expId, content, "0");
        // The imgs field is added only when at least one URL was collected, serialized with
        // GsonUtils.toJson3.
        if (!uploadedImgUrls.isEmpty()) {
            request.putEntityParam("imgs", GsonUtils.toJson3(uploadedImgUrls));
        }
        ToolAddKnowledgeCommentResult tmout = null;
        try {
            // If execute throws, tmout stays null and onPostExecute shows the failure toast.
            tmout = request.execute();
            OperateCodeRouter.routeToOperateCode(tmout);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return tmout;
    }
}
