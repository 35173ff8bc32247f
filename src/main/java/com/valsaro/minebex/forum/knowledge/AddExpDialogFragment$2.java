/*
 * Upload listener for one image of the publish flow. It turns that file's progress into an overall
 * percentage, appends the uploaded short URL to the shared list, and sets the shared flag to false
 * on error so the publishing loop stops.
 */
package com.valsaro.minebex.forum.knowledge;

import com.valsaro.minebex.upload.listener.UploadListener;
import com.valsaro.android.upload.model.UploadResult;

import java.util.List;

final class AddExpDialogFragment$2 implements UploadListener {
    private AddExpDialogFragment fragment;
    private AddExpDialogFragment.ProgressCallback listener;
    private int index;
    private List imgs;
    private List urls;
    private boolean[] success;

    AddExpDialogFragment$2(AddExpDialogFragment fragment, AddExpDialogFragment.ProgressCallback listener, int index, List imgs, List urls, boolean[] success) {
        this.fragment = fragment;
        this.listener = listener;
        this.index = index;
        this.imgs = imgs;
        this.urls = urls;
        this.success = success;
    }

    @Override
    public final void onProgress(float p) {
        if (listener != null) {
            // Each image gets an equal share of the 0–80 range; with index 1 of 3 images and p at
            // 0.5, (1.5 × 80) / 3 = 40.
            int progress = (int) ((index + p) * 80.0F / imgs.size());
            listener.onProgress(progress);
        }
    }

    @Override
    public final void onSuccess(UploadResult uploadResult) {
        // URLs are appended in callback order to the list that the comment request sends.
        urls.add(uploadResult.mShortUrl);
    }

    @Override
    public final void onError() {
        success[0] = false;
    }
}
