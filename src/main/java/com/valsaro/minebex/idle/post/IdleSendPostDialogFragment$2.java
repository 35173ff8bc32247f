/*
 * Receives the upload callbacks for one image of the background publish task. It turns per-image
 * progress into overall progress and collects the URLs of each finished upload into the shared
 * result. It marks a failure in the shared flag array that the task checks.
 */
package com.valsaro.minebex.idle.post;

import com.valsaro.minebex.upload.listener.UploadListener;
import com.valsaro.minebex.forum.sendpost.model.SendPicResult;
import com.valsaro.android.upload.model.UploadResult;

import java.util.List;

final class IdleSendPostDialogFragment$2 implements UploadListener {

    private IdleSendPostDialogFragment.ProgressListener listener;

    private int[] counts;

    private List pathList;

    private SendPicResult result;

    private boolean[] successFlags;

    private IdleSendPostDialogFragment fragment;


    IdleSendPostDialogFragment$2(IdleSendPostDialogFragment fragment, IdleSendPostDialogFragment.ProgressListener listener, int[] counts, List pathList, SendPicResult result, boolean[] successFlags) {
        this.fragment = fragment;
        this.listener = listener;
        this.counts = counts;
        this.pathList = pathList;
        this.result = result;
        this.successFlags = successFlags;
    }

    @Override
    public void onProgress(float progress) {
        // counts[0] is the index of the image being uploaded, so earlier images count in full.
        // With 3 images, index 1 and progress 0.5, (1 + 0.5) * 80 / 3 gives 40.
        if (listener != null) {
            // 图片上传占总进度的80%
            int pro = (int) ((counts[0] + progress) * 80f / pathList.size());
            listener.onProgress(pro);
        }
    }

    @Override
    public void onSuccess(UploadResult uploadResult) {
        // Both URL forms are kept; the task sends only the relative ones with the item.
        result.addAbsoluteUrl(uploadResult.mRemoteUrl);
        result.addRelativeUrl(uploadResult.mShortUrl);
    }

    @Override
    public void onError() {
        // Only clears the flag; the task reads it to stop its loop and return null.
        successFlags[0] = false;
    }

}
