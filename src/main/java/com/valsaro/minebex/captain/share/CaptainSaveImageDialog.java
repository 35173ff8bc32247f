package com.valsaro.minebex.captain.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.share.request.CaptainShareRequest;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.share.BBShareHelper;
import com.valsaro.minebex.share.BBShareModel;
import com.valsaro.minebex.share.ImageShareUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;

public class CaptainSaveImageDialog extends BaseDialogFragment {


    private SaveImageTask saveImageTask;
    private String iid;
    private String bizType;

    /**
     * Packs the four values into the fragment arguments so they survive recreation. An empty or
     * null iid is later sent as "0".
     */
    public static CaptainSaveImageDialog newInstance(String content, ArrayList<String> imgs, String iid, String biztype) {
        CaptainSaveImageDialog dialog = new CaptainSaveImageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("iid", iid);
        bundle.putString("content", content);
        bundle.putStringArrayList("imgs", imgs);
        bundle.putString("biztype", biztype);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and applies a loading-dialog theme to the loading view returned by
        // onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Minebex_LoadingViewDialog);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is non-null only when the fragment is built through newInstance; a plain
        // constructor call would throw here.
        final String content = getArguments().getString("content");
        final ArrayList<String> imgs = getArguments().getStringArrayList("imgs");
        iid = getArguments().getString("iid");
        bizType = getArguments().getString("biztype");
        // Captured so the callback, which runs after saving finishes, can check that the fragment
        // is still attached before it touches the activity.
        final CaptainSaveImageDialog owner = this;
        // The task does nothing until showShareDialog calls share; this callback decides what the
        // user sees when saving ends.
        saveImageTask = new SaveImageTask(getActivity(), content, imgs, new ImageShareUtils.ShareCallback() {
            @Override
            public void onSuccess() {
                // Returns early once the fragment is detached, because building the sheet needs a
                // live activity and getActivity() would be null.
                if (owner.getActivity() == null || !owner.isAdded()) {
                    return;
                }

                if (owner.getActivity() != null) {
                    final Dialog dialog = new Dialog(owner.getActivity(), R.style.dialog_dim);
                    View contentView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.captain_wechat_material_share_dialog, null);
                    // The width is the screen width in pixels and the height wraps the content, so
                    // the sheet spans the bottom edge of the screen.
                    dialog.setContentView(contentView, new RelativeLayout.LayoutParams(owner.getActivity().getResources().getDisplayMetrics().widthPixels,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

                    Window dialogWindow = dialog.getWindow();
                    dialogWindow.setGravity(Gravity.BOTTOM);
                    dialogWindow.setWindowAnimations(R.style.WindowDialogAnimation); //添加动画

                    contentView.findViewById(R.id.tv_cancel).setOnClickListener(new CaptainSaveImageDialog$3(owner, dialog));
                    contentView.findViewById(R.id.open_wechat).setOnClickListener(new CaptainSaveImageDialog$4(owner, dialog));

                    dialog.show();
                }
                // Runs after the sheet is shown. The sheet is a separate Dialog, so it stays up
                // after this fragment closes.
                owner.dismissAllowingStateLoss();
            }

            @Override
            public void onFailure() {
                if (owner.getActivity() == null || !owner.isAdded()) {
                    return;
                }

                // Shows the toast and then dismisses, so a failed save does not leave the loading
                // view on screen.
                ToastUtils.showShortToast("加载失败");
                owner.dismissAllowingStateLoss();
            }
        });
        // The fragment's own UI is only this loading text; results appear as a toast or as the
        // separate sheet.
        View loadingView = inflater.inflate(R.layout.dialog_loading, container, false);
        TextView tvLoading = (TextView) loadingView.findViewById(R.id.text_loading);
        tvLoading.setText("加载中...");
        tvLoading.setVisibility(View.VISIBLE);
        return loadingView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a session it opens the login route and sends no request.
        if (!UserSessionManager.hasSession()) {
            HBRouter.open(getActivity(), HBRouter.URL_SCHEME + "://bb/user/login");
            return;
        }

        CaptainShareRequest request = new CaptainShareRequest();
        // An empty or null iid is sent as "0"; bizType passes through unchanged.
        request.setIid(TextUtils.isEmpty(iid) ? "0" : iid)
                .setBizType(bizType);
        request.setRequestListener(new CaptainSaveImageDialog$2(this));
        addRequest(request);
    }

    /**
     * Called from SaveImagePermissions only after the storage permission is held or granted. It
     * delegates to the share method that SaveImageTask inherits.
     */
    public final void showShareDialog(BBShareModel shareModel) {
        saveImageTask.share(shareModel);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards every permission result, whatever its request code, to SaveImagePermissions,
        // which acts only on code 1.
        SaveImagePermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * BBShareHelper subclass whose dispatchChannel copies the text and saves a bitmap along with
     * the image URLs. It reports the outcome through the callback given by the fragment.
     */
    static final class SaveImageTask extends BBShareHelper {

        private ArrayList<String> images;
        private String content;
        private ImageShareUtils.ShareCallback callback;

        public SaveImageTask(Context context, String content, ArrayList<String> images, ImageShareUtils.ShareCallback callback) {
            super(context);
            this.content = content;
            this.images = images;
            this.callback = callback;
        }

        @Override
        public void dispatchChannel() {
            // Copies content to the clipboard before saving; the save then runs the callback,
            // which shows either the sheet or the failure toast.
            AppUtils3.copyToClipboard(activity, content, "");
            // Bitmap from BBShareHelper for the channel key saveimage; it is saved together with
            // the URL list.
            Bitmap bitmap = getChannelBitmap("saveimage");
            ImageShareUtils.saveBitmapAndUrls(activity, bitmap, images, callback);
        }

        /**
         * Left empty because the fragment already shows its own loading view.
         */
        @Override
        public void showLoading(String message) {

        }

        @Override
        public void dismissLoading() {

        }

    }
}
