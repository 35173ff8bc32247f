/*
 * Shows a loading dialog while it fetches share info for a material item, saves that item's images
 * to the device, then offers to open WeChat. If the user has a session, onViewCreated sends a
 * MaterialShareRequest. On success it builds a SaveImageShare and passes the share model to
 * MaterialSaveImagePermissions, which calls share() at once or after storage permission is
 * granted. share() runs the helper, which copies the text, saves the images and reports back.
 * Success shows a bottom sheet through showDialog and failure shows a toast; both then dismiss
 * this fragment.
 */
package com.valsaro.minebex.material.share;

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
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.fragment.BaseDialogFragment;
import com.valsaro.minebex.material.R;
import com.valsaro.minebex.material.share.model.MaterialShareResult;
import com.valsaro.minebex.material.share.request.MaterialShareRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.share.BBShareHelper;
import com.valsaro.minebex.share.BBShareModel;
import com.valsaro.minebex.share.ImageShareUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class MaterialSaveImageDialog extends BaseDialogFragment {

    /**
     * Read from the arguments in onCreateView; materialId, itemId and tab are also sent with the
     * analytics event logged when Open WeChat is tapped.
     */
    String materialId;
    private String bizType;
    String itemId;
    String tab;

    /**
     * Assigned only inside a successful response; share() uses it directly, so share() must not
     * run before onSuccess has set it.
     */
    SaveImageShare shareTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_Minebex_LoadingViewDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is used without a null check, so the fragment must be created with a
        // Bundle; any of these keys may be absent and read as null.
        materialId = getArguments().getString("materialId");
        bizType = getArguments().getString("biztype");
        itemId = getArguments().getString("iid");
        tab = getArguments().getString("tab");
        View view = inflater.inflate(R.layout.dialog_loading, container, false);
        TextView textLoading = (TextView) view.findViewById(R.id.text_loading);
        // Fixed loading label; this layout stays up through the request and the save until one of
        // the callbacks dismisses the fragment.
        textLoading.setText("加载中...");
        textLoading.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a session the login route is opened and no request is sent.
        if (!UserSessionManager.hasSession()) {
            HBRouter.open(getActivity(), HBRouter.URL_SCHEME + "://bb/user/login");
            return;
        }

        MaterialShareRequest request = new MaterialShareRequest();
        String materialId = this.materialId;
        // An empty or null id is sent as "0" rather than left out; bizType gets no such default
        // and is sent as read.
        if (TextUtils.isEmpty(materialId)) {
            materialId = "0";
        }
        request.mUrlParams.put("material_id", materialId);
        String itemId = this.itemId;
        if (TextUtils.isEmpty(itemId)) {
            itemId = "0";
        }
        request.mUrlParams.put("iid", itemId);
        String bizType = this.bizType;
        request.mUrlParams.put("biz_type", bizType);


        // onComplete is left empty because each ending path in onSuccess and onError dismisses the
        // fragment itself.
        request.setRequestListener(new RequestListener<MaterialShareResult>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(MaterialShareResult data) {
                if (data.mSuccess && data.mShareModel != null) {
                    // shareTask is assigned before requestSave because requestSave calls share()
                    // right away when the permission is already held.
                    shareTask = new SaveImageShare(getActivity(), data.mShareModel.needCopyText, data.mShareModel.imgs, new ImageShareUtils.ShareCallback() {
                        @Override
                        public void onSuccess() {
                            // The save can finish after the fragment is gone, and this check skips
                            // UI work then. showDialog runs before the dismissal while the
                            // activity is still reachable, and the sheet is an activity-owned
                            // Dialog that outlives this fragment.
                            if (getActivity() != null && isAdded()) {
                                showDialog();
                                dismissAllowingStateLoss();
                            }
                        }

                        @Override
                        public void onFailure() {
                            if (getActivity() != null && isAdded()) {
                                ToastUtils.showShortToast("加载失败");
                                dismissAllowingStateLoss();
                            }
                        }
                    });
                    MaterialSaveImagePermissions.requestSave(MaterialSaveImageDialog.this, data.mShareModel);
                } else {
                    // Server-side failure or missing share_info: show the server message if there
                    // is one, then close.
                    if (!TextUtils.isEmpty(data.mMessage)) {
                        ToastUtils.showShortToast(data.mMessage);
                    }
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler.handleException(e);
                dismissAllowingStateLoss();
            }
        });
        addRequest(request);
    }

    /**
     * Called by the permission helper once storage access is available.
     */
    public final void share(BBShareModel data) {
        shareTask.share(data);
    }

    void showDialog() {
        if (getActivity() == null) {
            return;
        }
        Dialog dialog = new Dialog(getActivity(), R.style.dialog_dim);
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.material_wechat_material_share_dialog, null);
        dialog.setContentView(content, new RelativeLayout.LayoutParams(getActivity().getResources().getDisplayMetrics().widthPixels, RelativeLayout.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.WindowDialogAnimation);
        content.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        content.findViewById(R.id.open_wechat).setOnClickListener(v -> {
            HBRouter.open(dialog.getContext(), "weixin://");
            // The event payload nests a second map under kvs that carries the material and item
            // ids.
            HashMap<String, Object> params = new HashMap<>();
            params.put("router", "bb/material/home");
            params.put("e_name", "调用分享组件");
            params.put("tab",tab);
            params.put("channel","weixin");
            HashMap<String, Object> kv = new HashMap<>();
            kv.put("e_name","素材圈分享浮层_点击打开微信");
            kv.put("id",materialId);
            kv.put("item_id",itemId);
            params.put("kvs",kv);
            AnalyseManager.getAnalyser().trackEvent("event_share",params);
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards without calling super; all result handling, including the dismiss on denial, is
        // in MaterialSaveImagePermissions.
        MaterialSaveImagePermissions.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Share helper whose channel dispatch saves images instead of sending them to an app. The text
     * and URLs come from the server share model, and the callback drives the fragment's success or
     * failure path.
     */
    static final class SaveImageShare extends BBShareHelper {

        private String shareText;
        private List<String> imageUrls;
        private ImageShareUtils.ShareCallback callback;

        public SaveImageShare(Context activity, String shareText, List<String> imageUrls, ImageShareUtils.ShareCallback callback) {
            super(activity);
            this.shareText = shareText;
            this.imageUrls = imageUrls;
            this.callback = callback;
        }

        @Override
        public final void dispatchChannel() {
            // The text is copied first so it is on the clipboard when the user switches to WeChat.
            // Then the channel bitmap is saved along with the image URLs, and the callback reports
            // the result.
            AppUtils3.copyToClipboard(activity, shareText, "");
            Bitmap bitmap = getChannelBitmap("openwx");
            ImageShareUtils.saveBitmapAndUrls(activity, bitmap, imageUrls, callback);
        }

        /**
         * showLoading and dismissLoading are no-ops, so the fragment's own loading layout is the
         * only progress indicator on this path.
         */
        @Override
        public final void showLoading(String message) {
        }

        @Override
        public final void dismissLoading() {

        }
    }

}
