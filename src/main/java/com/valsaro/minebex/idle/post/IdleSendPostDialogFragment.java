/*
 * Shows a small progress dialog that the user cannot close while an idle item is published.
 * newInstance stores the item model as JSON, and the post type, in the arguments. onCreateView
 * reads them back, works out whether local images must be uploaded, and starts the background
 * publish task on the thread pool. The task writes progress into progressText and dismisses the
 * dialog when done. onDestroyView cancels both the uploader and the task.
 */
package com.valsaro.minebex.idle.post;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.idle.R;
import com.valsaro.minebex.idle.post.model.IdleItemModel;
import com.valsaro.minebex.idle.post.model.IdleItemPostResult;
import com.valsaro.minebex.upload.UpyunUploader;
import com.valsaro.minebex.utils.DisplayUtils;

public class IdleSendPostDialogFragment extends BaseDialogFragment {
    /**
     * Package-visible so the background task can update the text and share the uploader. uploader
     * stays null until the task has images to send.
     */
    TextView progressText;
    UpyunUploader uploader;
    private AsyncTask<Void, Integer, IdleItemPostResult> sendTask;

    /**
     * The model travels as JSON inside the arguments bundle. Type 1 or 2 picks how the task fills
     * image URLs and which add request it sends.
     */
    public static IdleSendPostDialogFragment newInstance(IdleItemModel idleItemModel, int type) {
        IdleSendPostDialogFragment fragment = new IdleSendPostDialogFragment();
        fragment.setStyle(STYLE_NO_TITLE, R.style.AppTheme_NoActionBar_Dialog);
        Bundle bundle = new Bundle();
        String jsonStr = new Gson().toJson(idleItemModel);
        bundle.putString("send_post_bean", jsonStr);
        bundle.putInt("send_post_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.idle_dialog_send_post, container, false);
        progressText = view.findViewById(R.id.tv_progress);
        Bundle bundle = getArguments();
        final int type = bundle.getInt("send_post_type");
        String beanStr = bundle.getString("send_post_bean");
        IdleItemModel bean = new Gson().fromJson(beanStr, IdleItemModel.class);
        // True only for a non-null, non-empty local path list; it makes the task show percentage
        // text.
        final boolean upLoadImage = bean.getLocalImgPathList() != null && bean.getLocalImgPathList().size() > 0;
        sendTask = new IdleSendPostDialogFragment$1(this, bundle, upLoadImage, type);
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the serial default.
        sendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog() == null) {
            return;
        }
        final WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // A fixed 120 dp square. Touches outside it and the back key do not close it.
        layoutParams.width = DisplayUtils.dpToPx(120.0F);
        layoutParams.height = DisplayUtils.dpToPx(120.0F);
        getDialog().getWindow().setAttributes(layoutParams);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (uploader != null) {
            // Cancels the upload and the task when the view goes away, so the task's isCancelled
            // check drops any later progress.
            uploader.cancel();
        }
        if (sendTask != null) {
            sendTask.cancel(true);
        }
    }

    public interface ProgressListener {
        void onProgress(int progress);
    }

}
