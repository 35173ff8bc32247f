/*
 * Follow-up rating screen for one order. onCreate wires five upload slots into UploadImageManager,
 * makes only slot 0 ready, and routes every pick through CameraPermissionHelper. onActivityResult
 * sends gallery picks through the image check screen and hands other results to the manager by
 * slot. submit posts the trimmed text with the uploaded paths; on success a StringHolder with the
 * order id is posted on EventBus and the screen closes.
 */
package com.valsaro.minebex.order.rating;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageManager;
import com.valsaro.minebex.aftersale.uploadimage.UploadImageView;
import com.valsaro.minebex.aftersale.uploadimage.UploadStatus;
import com.valsaro.minebex.corebusiness.R;
import com.valsaro.minebex.e.StringHolder;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.order.model.RatingData;
import com.valsaro.minebex.order.request.AppendRatingRequest;
import com.valsaro.minebex.provider.CommonFileProvider;
import com.valsaro.minebex.trade.tradeutil.TradeRouter;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 追加评价：给订单 oid 补充评价文字和最多五张图片。Photos go through the same upload slots as
 * RatingActivity; the camera is opened after CameraPermissionHelper has the permission.
 */
@Router(bundleName = "Core", isPublic = false, login = true, value = "bb/trade/append_rate")
public class AppendRatingActivity extends BaseSwipeBackActivity {

    private String orderId;
    private EditText commentEdit;
    /**
     * Slot indices 0 to 4 follow the order of the addImage calls below, matching uiv_image_0 to
     * uiv_image_4.
     */
    UploadImageManager imageUploadHelper;
    AppendRatingRequest appendRatingRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_append_rating);
        orderId = getIntent().getStringExtra("oid");

        commentEdit = (EditText) findViewById(R.id.et_rating);
        imageUploadHelper = new UploadImageManager();
        imageUploadHelper.addImage((UploadImageView) findViewById(R.id.uiv_image_0));
        imageUploadHelper.addImage((UploadImageView) findViewById(R.id.uiv_image_1));
        imageUploadHelper.addImage((UploadImageView) findViewById(R.id.uiv_image_2));
        imageUploadHelper.addImage((UploadImageView) findViewById(R.id.uiv_image_3));
        imageUploadHelper.addImage((UploadImageView) findViewById(R.id.uiv_image_4));
        // Only slot 0 is made Ready here; the other four keep whatever state UploadImageManager
        // gives them.
        imageUploadHelper.getImage(0).setState(UploadStatus.Ready);
        imageUploadHelper.moduleId = 0;
        imageUploadHelper.imagePicker = new UploadImageManager.ImagePicker() {
            @Override
            public void onImagePicked(Activity activity, int type, int index) {
                // Each pick, with its source type and slot index, goes to CameraPermissionHelper
                // together with this activity; onRequestPermissionsResult passes the grant results
                // back to the same helper.
                CameraPermissionHelper.requestCameraPermission(AppendRatingActivity.this, activity, type, index);
            }
        };

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Every capture writes to the same upload.jpg; source type 1 marks a camera result in the
     * request code.
     */
    static void openCamera(Activity activity, int requestCode, int index) {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                CommonFileProvider.getUriForFile(activity, new File(Consts.TEMP_IMAGE_DIR, "upload" + ".jpg")));
        // The slot index rides inside the encoded request code, and onActivityResult later reads
        // it back as requestCode % 100.
        PageNavigator.startActivityForResultSafely(activity, imageCaptureIntent, UploadImageManager.encodeRequestCode(requestCode, 1, index));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        CameraPermissionHelper.onRequestPermissionsResult(AppendRatingActivity.this, requestCode, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or capture is only logged and leaves its slot untouched.
        if (resultCode != Activity.RESULT_OK) {
            Logger.info("dev", "not ok activity result. requestCode:" + requestCode);
            return;
        }
        if (UploadImageManager.getSourceType(requestCode) == 2) {
            // Gallery picks go through the image check screen and come back as source type 3.
            Intent intent = TradeRouter.imageCheckIntent(AppendRatingActivity.this);
            intent.putExtra("url_key_for_data", data.getDataString());
            // The new code keeps the base (requestCode / 1000) and the slot (requestCode % 100)
            // but switches the source type to 3; for example, 5002 gives base 5 and slot 2.
            PageNavigator.startActivitySafely(AppendRatingActivity.this, intent, UploadImageManager.encodeRequestCode(requestCode / 1000,
                    3, requestCode % 100));
        } else if (imageUploadHelper.getImage(requestCode % 100) != null) {
            imageUploadHelper.handleResult(requestCode, data, null);
        }
    }

    private void submit() {
        // Trimming makes whitespace-only input count as empty, so it gets the toast and nothing is
        // sent.
        String comment = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.showShortToast("请输入追加评价内容");
            return;
        }
        // A tap while the previous request is unfinished does nothing; once it has finished, or if
        // none was sent yet, a new one is built.
        if (appendRatingRequest != null && !appendRatingRequest.isFinished) {
            return;
        }
        appendRatingRequest = new AppendRatingRequest()
                .setOid(orderId)
                .setComment(comment)
                .setImgs(TextUtils.join(",", imageUploadHelper.getFilePaths()));
        appendRatingRequest.setRequestListener(appendRatingListener);
        addRequestToQueue(appendRatingRequest);
        showLoadingDialog("正在加载...");
    }

    RequestListener<RatingData> appendRatingListener = new SimpleListener<RatingData>() {

        @Override
        public void onSuccess(RatingData data) {
            // On success false the screen stays open and the server's message is shown.
            if (data.success) {
                EventBus.getDefault().post(new StringHolder(orderId));
                finish();
            } else {
                ToastUtils.showShortToast(data.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }

        @Override
        public void onComplete() {
            // The loading dialog shown in submit is closed here, after the base listener's
            // onComplete.
            super.onComplete();
            dismissLoadingDialog();
        }
    };

    @Override
    public void onDestroy() {
        // Pending uploads are cancelled before the base class tears the screen down.
        imageUploadHelper.cancelUpload();
        super.onDestroy();
    }
}
