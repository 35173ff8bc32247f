/*
 * Builds a dialog page where the user uploads a QR code image, optionally types a WeChat ID, and
 * submits both. A pick goes through dialog.pickImage with imagePickListener, which uploads the
 * picked file through an ImageUploader created on first use. A successful upload stores the
 * returned URL in qrUrl and swaps the upload button for the image and a re-upload button. The
 * commit button sends a CapatainCommunityUploadRequest carrying qrUrl and the typed ID, and
 * uploadListener reports the result and dismisses the dialog. qrUrl and currentImagePath are
 * fields of the page rather than of the view, so createView uses them to restore the visible state
 * when the view is rebuilt.
 */
package com.valsaro.minebex.captain.community;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.community.request.CapatainCommunityUploadRequest;
import com.valsaro.minebex.captain.home.bean.CaptainCommunityBean;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.ToastUtils;

import java.io.IOException;

/**
 * 上传二维码
 */
public final class WxCodeUploadPage extends CaptainCommunityDialog.CommunityDialogPresenter {

    private TextView titleText;
    private TextView messageText;
    ImageView qrCodeImage;
    View uploadCodeButton;
    EditText wxCodeInput;
    View reuploadButton;
    private View commitButton;
    private View closeButton;

    /**
     * Created on the first non-empty pick and reused for later picks, so its callback is
     * registered only once.
     */
    ImageUploader imagePicker;
    /**
     * qrUrl is the uploaded image's remote URL and is set only by a successful upload;
     * currentImagePath is the local path of the last picked file and is set as soon as the upload
     * starts.
     */
    String qrUrl, currentImagePath;
    /**
     * Last submit request, kept so that a second tap while it is still running can be ignored.
     */
    CapatainCommunityUploadRequest uploadRequest;

    CaptainCommunityDialog.AvatarPickListener imagePickListener = new CaptainCommunityDialog.AvatarPickListener() {
        @Override
        public void onAvatarPicked(String imgPath) {
            // An empty path leaves the current state untouched.
            if (TextUtils.isEmpty(imgPath)) {
                return;
            }
            if (imagePicker == null) {
                imagePicker = new ImageUploader<>(dialog.getActivity());
                imagePicker.setCallback(new ImageUploader.ResultCallback() {
                    @Override
                    public void onError(String msg) {
                        ToastUtils.showShortToast(msg);
                    }

                    @Override
                    public void onSuccess(String path, String imgUrl) {
                        // An empty URL counts as failure and resets the views to the upload-button
                        // state; in that case qrUrl keeps any earlier value.
                        if (!TextUtils.isEmpty(imgUrl)) {
                            qrUrl = imgUrl;
                            ImageLoader.with(AppGlobals.getApplication()).load(imgUrl).into(qrCodeImage);
                            uploadCodeButton.setVisibility(View.GONE);
                            qrCodeImage.setVisibility(View.VISIBLE);
                            reuploadButton.setVisibility(View.VISIBLE);
                        } else {
                            uploadCodeButton.setVisibility(View.VISIBLE);
                            qrCodeImage.setVisibility(View.GONE);
                            reuploadButton.setVisibility(View.GONE);
                        }
                    }
                });
            }
            currentImagePath = imgPath;
            // The path is recorded before the upload finishes, so it stays set even if the upload
            // later fails.
            imagePicker.uploadRequest("beiimg", imgPath, false);
        }
    };

    RequestListener<CommonData> uploadListener = new RequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData item) {
            // On success the toast shows only when a URL was submitted; on failure the server's
            // message is shown. The dialog is dismissed in both cases, while onError does nothing,
            // so the dialog stays open after a request error.
            if (item.success) {
                if (!TextUtils.isEmpty(qrUrl)) {
                    ToastUtils.showShortToast("上传成功");
                }
            } else {
                ToastUtils.showShortToast(item.message);
            }
            dialog.dismissAllowingStateLoss();
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
        }
    };

    public WxCodeUploadPage(CaptainCommunityDialog dialog, CaptainCommunityBean item) {
        super(dialog, item);
    }

    @Override
    public final View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.captain_community_upload_wx_dialog, container, false);
        titleText = view.findViewById(R.id.title);
        messageText = view.findViewById(R.id.message);
        qrCodeImage = view.findViewById(R.id.qr_code_img);
        uploadCodeButton = view.findViewById(R.id.upload_code_img);
        wxCodeInput = view.findViewById(R.id.input_wx_code);
        reuploadButton = view.findViewById(R.id.btn_reupload);
        commitButton = view.findViewById(R.id.btn_commit);
        closeButton = view.findViewById(R.id.btn_close);

        titleText.setText(bean.title);
        if (!TextUtils.isEmpty(bean.message)) {
            messageText.setText(bean.message);
        }
        uploadCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.pickImage(imagePickListener);
            }
        });

        // Restores the layout when the view is recreated: once a path has been picked, the image
        // area is shown instead of the upload button.
        if (TextUtils.isEmpty(currentImagePath)) {
            qrCodeImage.setVisibility(View.GONE);
            uploadCodeButton.setVisibility(View.VISIBLE);
        } else {
            qrCodeImage.setVisibility(View.VISIBLE);
            uploadCodeButton.setVisibility(View.GONE);
        }

        reuploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.pickImage(imagePickListener);
            }
        });

        ViewBindHelper.setViewTag(reuploadButton, "重新上传");

        // Re-upload is offered only after an upload has returned a URL. The image is then redrawn
        // from the local file, scaled to the view's current width and height, and a read failure
        // only logs the stack trace.
        if (TextUtils.isEmpty(qrUrl)) {
            reuploadButton.setVisibility(View.GONE);
        } else {
            reuploadButton.setVisibility(View.VISIBLE);
            try {
                qrCodeImage.setImageBitmap(AppUtils3.decodeSampledBitmap(qrCodeImage.getContext(), currentImagePath, qrCodeImage.getWidth(), qrCodeImage.getHeight()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(qrUrl)) {
                    ToastUtils.showShortToast("请上传有效二维码");
                    return;
                }
                // Skips the tap while the previous request exists and has not finished, so a
                // double tap sends one request.
                if (uploadRequest != null && !uploadRequest.isFinished) { //重复点击
                    return;
                }
                uploadRequest = new CapatainCommunityUploadRequest();
                uploadRequest.addParam("wx_url", qrUrl);
                // wx_url is always sent; wx_code only when the user typed something.
                String wxCode = wxCodeInput.getText().toString();
                if (!TextUtils.isEmpty(wxCode)) {
                    uploadRequest.addParam("wx_code", wxCode);
                }
                uploadRequest.setRequestListener(uploadListener);
                RequestSender.send((uploadRequest));
            }
        });

        if ("seven_day_task".equals(bean.mScene)) {
            ViewBindHelper.setViewTag(commitButton, "团长tab_团长7日任务_上传二维码弹窗_提交");
        } else {
            ViewBindHelper.setViewTag(commitButton, "提交");
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissAllowingStateLoss();
            }
        });

        if ("seven_day_task".equals(bean.mScene)) {
            ViewBindHelper.setViewTag(closeButton, "团长tab_团长7日任务_上传二维码弹窗_关闭");
        } else {
            ViewBindHelper.setViewTag(closeButton, "关闭");
        }

        CaptainCommunityDialog.markShown(bean);
        return view;
    }

}
