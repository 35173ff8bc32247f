/*
 * Publishes an idle item in the background for the progress dialog fragment. It rebuilds the item
 * model from the JSON in the fragment arguments and uploads any local images through the
 * fragment's shared uploader. It then puts the collected relative URLs into the model and sends an
 * add request whose mode is the post type. Progress reaches the dialog text through
 * publishProgress and onProgressUpdate. onPostExecute shows a toast, posts the target URL on the
 * event bus after a success, and closes the dialog.
 */
package com.valsaro.minebex.idle.post;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valsaro.minebex.idle.R;
import com.valsaro.minebex.idle.post.model.IdleItemModel;
import com.valsaro.minebex.idle.post.model.IdleItemPostResult;
import com.valsaro.minebex.idle.post.model.TextHolder;
import com.valsaro.minebex.idle.post.net.BBIdleItemAddRequest;
import com.valsaro.minebex.idle.util.ValueUtils;
import com.valsaro.minebex.upload.UpyunUploader;
import com.valsaro.minebex.forum.sendpost.model.SendPicResult;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 后台发布
 */
final class IdleSendPostDialogFragment$1 extends AsyncTask {

    /**
     * Fragment arguments; they must hold the item model as JSON under send_post_bean.
     */
    private Bundle arguments;

    private int postType;

    /**
     * Computed by the fragment from the local image list; it picks between the plain sending text
     * and the percentage text.
     */
    private boolean hasLocalImages;

    private IdleSendPostDialogFragment fragment;


    IdleSendPostDialogFragment$1(IdleSendPostDialogFragment fragment, Bundle arguments, boolean hasLocalImages, int postType) {
        super();
        this.fragment = fragment;
        this.arguments = arguments;
        this.hasLocalImages = hasLocalImages;
        this.postType = postType;
    }

    /**
     * Returns null when an upload flag is cleared, when the request throws, or when postType is
     * neither 1 nor 2; onPostExecute reports any null as a failure.
     */
    private IdleItemPostResult publishItem() {
        String beanStr = arguments.getString("send_post_bean");
        IdleItemModel bean = new Gson().fromJson(beanStr, IdleItemModel.class);
        List<String> uploadPaths = bean.getLocalImgPathList();
        SendPicResult result = new SendPicResult();
        IdleSendPostDialogFragment.ProgressListener progressListener = (new IdleSendPostDialogFragment.ProgressListener() {
            public void onProgress(int progress) {
                // Once the task is cancelled, further upload progress is dropped instead of
                // published.
                if (IdleSendPostDialogFragment$1.this.isCancelled()) {
                    return;
                }

                IdleSendPostDialogFragment$1.this.publishProgress(new Integer[]{progress});
            }
        });

        boolean uploadFinished = true;
        if (ValueUtils.isListNotEmpty(uploadPaths)) {
            // The uploader is created lazily and kept on the fragment, so that onDestroyView can
            // cancel it.
            if (fragment.uploader == null) {
                fragment.uploader = new UpyunUploader();
            }
            // One-element arrays let the upload listener clear the success flag and read the image
            // index. The loop stops as soon as it sees the flag cleared.
            final boolean[] finish = {true};
            for (int index = 0; index < uploadPaths.size(); index++) {
                String path = uploadPaths.get(index);
                final int[] pos = {index};
                fragment.uploader.upload("item", path, new IdleSendPostDialogFragment$2(fragment, progressListener, pos, uploadPaths, result, finish));
                if (!finish[0]) {
                    break;
                }
            }
            uploadFinished = finish[0];
        }
        if (!uploadFinished) {
            return null;
        }
        List<String> remoteImageUrls = result.mRelativeUrl;
        // 发布闲置物品信息
        if (postType == 1) {
            // Type 1 replaces the model's image list with the uploaded URLs. Type 2 appends them
            // to the URLs the model already holds, so earlier remote images are kept.
            bean.setImgUrls(remoteImageUrls);
        } else if (postType == 2) {
            bean.getImgUrls().addAll(remoteImageUrls);
        }
        if (postType == 1) {
            BBIdleItemAddRequest request = new BBIdleItemAddRequest(bean, 1);
            try {
                return request.execute();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else if (postType == 2) {
            BBIdleItemAddRequest request = new BBIdleItemAddRequest(bean, 2);
            try {
                return request.execute();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    protected final IdleItemPostResult doInBackground(Object[] objectArr) {
        return publishItem();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Leaves the text alone once the hosting activity is gone or finishing.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (!hasLocalImages) {
            fragment.progressText.setText(fragment.getString(R.string.idle_sending));
        } else {
            // With images to upload, the text starts at 0 percent; without them it is a plain
            // sending message.
            fragment.progressText.setText(fragment.getString(R.string.idle_sending_percentage, 0));
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        Integer[] numArr = (Integer[]) values;
        super.onProgressUpdate(numArr);
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        if (!hasLocalImages) {
            fragment.progressText.setText(fragment.getString(R.string.idle_sending));
        } else {
            // The upload listener scales image progress by 80 over the image count. The value 100
            // is set only after a successful post.
            fragment.progressText.setText(fragment.getString(R.string.idle_sending_percentage, numArr[0]));
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        IdleItemPostResult result2 = (IdleItemPostResult) result;
        super.onPostExecute(result2);
        // A null result covers every failure path of publishItem and gets a generic retry toast. A
        // result whose mSuccess is false shows the server's message instead.
        if (result2 != null) {
            if (result2.mSuccess) {
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    if (!hasLocalImages) {
                        fragment.progressText.setText(fragment.getString(R.string.idle_sending));
                    } else {
                        fragment.progressText.setText(fragment.getString(R.string.idle_sending_percentage, 100));
                    }
                }
                //发布成功
                EventBus.getDefault().post(new TextHolder(result2.mTargetUrl));
                //提示语
                if (!TextUtils.isEmpty(result2.mMessage)) {
                    // Falls back to a fixed success text when the server sends no message.
                    ToastUtils.showShortToast(result2.mMessage);
                } else {
                    ToastUtils.showShortToast("发布成功");
                }
            } else {
                ToastUtils.showShortToast(result2.mMessage);
            }
        } else {
            ToastUtils.showShortToast("发布失败,请稍后重试");
        }
        try {
            // dismiss can throw when the fragment's state is already saved. The fallback closes
            // the dialog without that state check.
            fragment.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            fragment.dismissAllowingStateLoss();
        }
    }

}
