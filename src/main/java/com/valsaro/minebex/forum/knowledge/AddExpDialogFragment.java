/*
 * Shows a small, fixed-size progress dialog while an experience is published, and holds the state
 * that AddExpDialogFragment$1 and $2 share. newInstance packs the id, text, image paths and poster
 * flag into arguments. onCreateView inflates the layout, keeps the progress TextView and starts
 * the publish task. onResume sizes the window and blocks cancelling, and onDestroyView cancels any
 * upload through the shared uploader.
 */
package com.valsaro.minebex.forum.knowledge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.upload.UpyunUploader;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布经验的进度弹窗，上传图片后请求接口
 */
public class AddExpDialogFragment extends BaseDialogFragment {
    /**
     * Created lazily by the publish task and reused across its uploads; cancelled in
     * onDestroyView.
     */
    UpyunUploader uploader;
    TextView progressView;

    public static AddExpDialogFragment newInstance(String expId, String expContent, List<String> imgs, boolean needPoster) {
        AddExpDialogFragment fragment = new AddExpDialogFragment();
        fragment.setStyle(STYLE_NO_TITLE, R.style.AppTheme_NoActionBar_Dialog);
        Bundle args = new Bundle();
        args.putString("exp_id", expId);
        args.putString("exp_content", expContent);
        // The cast requires an ArrayList or null; any other List type throws ClassCastException
        // here.
        args.putStringArrayList("exp_imgs", (ArrayList<String>) imgs);
        args.putBoolean("need_poster", needPoster);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mParent = inflater.inflate(R.layout.tool_dialog_send_post, container, false);
        progressView = mParent.findViewById(R.id.tv_progress);

        //发布
        new AddExpDialogFragment$1(this).execute(new Void[0]);
        return mParent;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a dialog there is no window to size.
        if (getDialog() == null) {
            return;
        }

        //处理dialog 大小问题
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DisplayUtils.dpToPx(120f);
            params.height = DisplayUtils.dpToPx(120f);
            window.setAttributes(params);
            // Neither an outside touch nor back closes it, so it stays up until the task dismisses
            // it.
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (uploader != null) {
            uploader.cancel();
        }
    }

    /**
     * Receives overall progress as an integer percentage from the upload listeners.
     */
    public interface ProgressCallback {
        void onProgress(int progress);
    }
}
