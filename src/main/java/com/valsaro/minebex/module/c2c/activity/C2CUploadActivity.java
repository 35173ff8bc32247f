/*
 * Uploads a list of prepared images one at a time, with a progress bar, then publishes a product
 * moment built from the intent extras and the uploaded image URLs. The image list, content text
 * and SKUs come from the ImageCacheManager instance. uploadNextImage drives the whole flow: each
 * uploader success writes the URLs back into the item and calls it again, until no item is left to
 * upload. It then sends either an update request, when a momentId extra is present, or an add
 * request. On a successful response it opens the share screen, clears the cached state and
 * finishes.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.event.EditEvent;
import com.valsaro.minebex.frame.BaseRequest;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.CtcSKU;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.ImgsItem;
import com.valsaro.minebex.module.c2c.request.AddProductRequest;
import com.valsaro.minebex.module.c2c.request.UpdateMomentRequest;
import com.valsaro.minebex.utils.ImageCacheManager;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import com.valsaro.minebex.utils.AppUtils3;

public class C2CUploadActivity extends BaseActivity {

    FrameLayout imageFrame;
    private ImageView imageView;
    private TextView countText;
    private TextView descText;
    private ProgressBar progressBar;

    TextView progressText;
    TextView uploadText;
    /**
     * Instance from ImageCacheManager.getInstance; its image items double as upload progress,
     * since an item counts as done once its mUrl is set.
     */
    ImageCacheManager uploadManager;
    /**
     * At most one live uploader; it is released before a replacement is created, on back press and
     * in onDestroy.
     */
    private ImageUploader uploadTask;
    private AddProductRequest addProductRequest;
    private UpdateMomentRequest updateMomentRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c2c_upload);
        // isLoading and progressDialog come from BaseActivity; only the dialog message is set
        // here.
        isLoading = false;
        if (progressDialog != null) {
            progressDialog.setMessage("上传中...");
        }
        imageFrame = (FrameLayout) findViewById(R.id.fl_image);
        imageView = (ImageView) findViewById(R.id.iv_image);
        countText = (TextView) findViewById(R.id.tv_count);
        descText = (TextView) findViewById(R.id.tv_desc);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        progressText = (TextView) findViewById(R.id.tv_update_progress);
        uploadText = (TextView) findViewById(R.id.tv_upload);
        // The retry text is shown only after a failure; clicking it resumes at the first item that
        // still has no mUrl, so images already uploaded are not sent again.
        uploadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadNextImage();
            }
        });
        descText.setText(getIntent().getStringExtra("content"));
        // Posted so that it runs after layout, when getWidth returns the real width; setting the
        // height to the width makes the preview frame square.
        imageFrame.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = imageFrame.getLayoutParams();
                lp.height = imageFrame.getWidth();
                imageFrame.setLayoutParams(lp);
            }
        });
        uploadManager = ImageCacheManager.getInstance();
        // Starts uploading at once; no user action is needed for the first attempt.
        uploadNextImage();
    }

    /**
     * Each call handles one step: it finds the next pending item and uploads it, or publishes once
     * none is pending. It is re-entered from the upload callback, the retry click and the cancel
     * dialog's negative button.
     */
    final void uploadNextImage() {
        uploadText.setVisibility(View.GONE);
        List<ImgsItem> imgsItems = uploadManager.getImgsItems();
        int total = imgsItems.size();
        int pos = 0;
        // An item is pending when it has a local filePath but no mUrl; items that already have a
        // URL are skipped. If no item is pending, pos ends equal to total.
        for (; pos < total; pos++) {
            ImgsItem imgsItem = imgsItems.get(pos);
            if (TextUtils.isEmpty(imgsItem.mUrl) && !TextUtils.isEmpty(imgsItem.filePath)) {
                break;
            }
        }
        // Full bar width is the screen width less 48dp on each side.
        int totalWidth = DisplayUtils.getScreenWidth(getApplicationContext())
                - DisplayUtils.dip2px(getApplicationContext(), 48 * 2);
        if (pos >= total) {
            // 全部完成
            progressBar.setLayoutParams(new FrameLayout.LayoutParams(totalWidth, (int) DisplayUtils
                    .dip2px(getApplicationContext(), 11)));
            progressText.setText("正在发布...");
            // The preview is empty only when no upload ran in this screen, for example when every
            // item already had a URL. In that case the last item's remote image is shown as the
            // preview.
            if (imageView.getDrawable() == null) {
                if (imgsItems != null && !imgsItems.isEmpty()) {
                    ImageLoader.with(this).load(imgsItems.get(total - 1).mUrl).centerCrop().into(imageView);
                    countText.setText(total + "/" + total);
                }
            }
            // Ensures every item has a non-null tag list before the items are serialized into the
            // request JSON.
            initItemTags(imgsItems);
            // The presence of the momentId extra alone decides between editing an existing moment
            // and adding a new one.
            if (getIntent().hasExtra("momentId")) {
                startUpdateMoment(JsonUtils.toJsonString(imgsItems));
            } else {
                startAddProduct(JsonUtils.toJsonString(imgsItems));
            }
        } else {
            // Progress counts the image about to be uploaded as done. With 4 images and pos 1,
            // this gives (1+1)*100/4 = 50%, and the bar is half of totalWidth.
            int percent = (pos + 1) * 100 / total;
            if (pos == 0 && total == 1) {
                // 只发一张图片时，进度条不按照第一张图片临时生成图 进度而走，而采用随机数
                final int PERCENT = 10;
                // nextInt(8) + 1 yields 1 to 8, so a single image shows a random 10% to 80%. The
                // bar only grows if the new width is larger than the current one.
                int randomPercent = new Random().nextInt(8 - 1 + 1) + 1;
                int curRandomWidth = totalWidth * randomPercent / PERCENT;
                if (progressBar.getLayoutParams().width < curRandomWidth) {
                    progressBar.setLayoutParams(new FrameLayout.LayoutParams(curRandomWidth,
                            (int) DisplayUtils.dip2px(getApplicationContext(), 11)));
                    progressText.setText("上传中..." + (randomPercent * PERCENT) + "%");
                }
            } else {
                progressBar.setLayoutParams(new FrameLayout.LayoutParams(totalWidth * (pos + 1) / total,
                        (int) DisplayUtils.dip2px(getApplicationContext(), 11)));
                progressText.setText("上传中..." + percent + "%");
            }

            // 先显示图片
            final ImgsItem item = imgsItems.get(pos);
            // The first decode reads only the image bounds. From these, a sample size for about
            // 360x360 is chosen, and the second decode loads the smaller bitmap, keeping the
            // preview's memory use low.
            BitmapFactory.Options bp = new BitmapFactory.Options();
            bp.inJustDecodeBounds = true;
            Bitmap nearByImage = BitmapFactory.decodeFile(item.filePath, bp);
            bp.inSampleSize = AppUtils3.calculateInSampleSize(bp, 360, 360);
            bp.inJustDecodeBounds = false;
            nearByImage = BitmapFactory.decodeFile(item.filePath, bp);
            imageView.setImageBitmap(nearByImage);
            countText.setText((pos + 1) + "/" + total);

            if (uploadTask != null) {
                uploadTask.release();
                uploadTask = null;
            }
            uploadTask = new ImageUploader(this, new ImageUploader.ResultCallback() {

                @Override
                public void onSuccess(String imgUrl, String imgUrl2) {
                    // Reports the filter name taken from the filter_list array at index
                    // item.mFilterType.
                    MobclickAgent.onEvent(C2CUploadActivity.this, "kFilterCollection",
                            getResources().getStringArray(R.array.filter_list)[item.mFilterType]);
                    // Writing the URLs into the shared item marks it done, so the recursive call
                    // moves on to the next pending item.
                    item.mUrl = imgUrl;
                    item.url2 = imgUrl2;
                    uploadNextImage();
                }

                @Override
                public void onError(String msg) {
                    // On failure the item keeps an empty mUrl, so a retry uploads the same image
                    // again.
                    MobclickAgent.onEvent(C2CUploadActivity.this, "kUploadError");
                    progressText.setText("糟糕，上传失败");
                    uploadText.setVisibility(View.VISIBLE);
                }
            });
            uploadTask.uploadC2c(item.filePath);
        }
    }

    private void initItemTags(List<ImgsItem> imgsItems) {
        for (ImgsItem item : imgsItems) {
            if (item.mTags == null) {
                item.mTags = new ArrayList<>();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves at once only when no uploader or request object exists. Otherwise the work
        // is stopped first and the user is asked to confirm.
        if (uploadTask == null && addProductRequest == null && updateMomentRequest == null) {
            super.onBackPressed();
        } else {
            if (uploadTask != null) {
                uploadTask.release();
                uploadTask = null;
            }
            if (addProductRequest != null) {
                addProductRequest.finish();
            }
            if (updateMomentRequest != null) {
                updateMomentRequest.finish();
            }
            new AlertDialog.Builder(this).setTitle("提示").setMessage("确定取消上传吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            C2CUploadActivity.super.onBackPressed();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the cancel restarts from the first pending item. The
                            // uploader was already released, so a fresh upload is started.
                            uploadNextImage();
                        }
                    }).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadTask != null) {
            uploadTask.release();
            uploadTask = null;
        }
        if (addProductRequest != null) {
            addProductRequest.finish();
        }
        if (updateMomentRequest != null) {
            updateMomentRequest.finish();
        }
    }

    private ApiRequestListener<CommonData> addProductListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData momentsBanner) {
            handleResult(momentsBanner);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            progressText.setText("糟糕，上传失败");
            uploadText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onComplete() {

        }

        // The share screen extras are read from uploadManager before its lists are cleared; the
        // order matters, because get(0) would fail on the emptied lists. The price must be a
        // numeric string, or Integer.valueOf throws NumberFormatException.
        public void handleResult(CommonData data) {
            if (data.success) {
                Intent intent = new Intent(C2CUploadActivity.this, C2CShareActivity.class);
                intent.putExtra("moment_type", getIntent().getIntExtra("moment_type", 0));
                intent.putExtra("nick", MineBexApplication.getInstance().getUserInfo().mNick);
                intent.putExtra("avatar", MineBexApplication.getInstance().getUserInfo().mAvatar);
                intent.putExtra("img", uploadManager.getImgsItems().get(0).url2);
                intent.putExtra("product_des", getIntent().getStringExtra("content"));
                intent.putExtra("price", Integer.valueOf(uploadManager.getSkus().get(0).mPrice));
                intent.putExtra("moment_id", data.data);
                intent.putExtra("invitation_code", data.invitation_code);
                IntentUtils.startActivity(C2CUploadActivity.this, intent);
                // Resets the shared cache for the next post: images and content are emptied, and
                // the SKU list is left with one blank CtcSKU.
                uploadManager.getImgsItems().clear();
                uploadManager.getContentBuilder().setLength(0);
                uploadManager.getSkus().clear();
                uploadManager.getSkus().add(new CtcSKU());
                KeyboardUtils.hideKeyboard();
                finish();
                // Posted after finish so other screens holding the edit UI can react to the
                // completed post.
                de.greenrobot.event.EventBus.getDefault().post(new EditEvent("edit"));
            } else {
                // A response that fails on the server side shows its message and offers the same
                // retry text. A retry re-enters the completion branch and sends the request again.
                ToastUtils.showToast(data.message);
                progressText.setText("糟糕，上传失败");
                uploadText.setVisibility(View.VISIBLE);
            }
        }
    };

    private void startAddProduct(String imgJson) {
        // A new request is built only when none exists or the last one reports isFinished, so
        // repeated calls do not queue a duplicate publish while one is pending.
        if (addProductRequest == null || addProductRequest.isFinished) {
            addProductRequest = new AddProductRequest();
            addProductRequest.setType(getIntent().getIntExtra("type", 0))
                    .setContent(getIntent().getStringExtra("content"))
                    .setDisplayRegion(getIntent().getStringExtra("displayRegion"))
                    .setLat(getIntent().getStringExtra("lat")).setLon(getIntent().getStringExtra("lng"))
                    .setImgs(imgJson).setCid(getIntent().getStringExtra("cid"))
                    .setSkus(getIntent().getStringExtra("sku"))
                    .setShowLocation(getIntent().getIntExtra("showLoc", 0))
                    .setFreightTplId(getIntent().getIntExtra("shipping_id", 0))
                    .setRelatedIds(getIntent().getStringExtra("related_ids"));
            addProductRequest.setRequestListener(addProductListener);
            addRequest((BaseRequest) addProductRequest);
        }
    }

    private ApiRequestListener<CommonData> updateMomentListener = new ApiRequestListener<CommonData>() {
        @Override
        public void onSuccess(CommonData momentsBanner) {
            handleResult(momentsBanner);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            progressText.setText("糟糕，上传失败");
            uploadText.setVisibility(View.VISIBLE);
        }

        @Override
        public void onComplete() {

        }

        public void handleResult(CommonData data) {
            if (data.success) {
                Intent intent = new Intent(C2CUploadActivity.this, C2CShareActivity.class);
                intent.putExtra("moment_type", getIntent().getIntExtra("moment_type", 0));
                intent.putExtra("nick", MineBexApplication.getInstance().getUserInfo().mNick);
                intent.putExtra("avatar", MineBexApplication.getInstance().getUserInfo().mAvatar);
                ImgsItem imgsItem = uploadManager.getImgsItems().get(0);
                // Edited moments may carry items whose url2 is empty, so mUrl is used as the
                // fallback image for sharing.
                if (TextUtils.isEmpty(imgsItem.url2)) {
                    intent.putExtra("img", imgsItem.mUrl);
                } else {
                    intent.putExtra("img", imgsItem.url2);
                }
                // This listener is attached only in startUpdateMoment, which runs only when
                // momentId is present, so on this path the value is false.
                intent.putExtra("is_new_moment", !getIntent().hasExtra("momentId"));
                intent.putExtra("product_des", getIntent().getStringExtra("content"));
                intent.putExtra("price", Integer.valueOf(uploadManager.getSkus().get(0).mPrice));
                intent.putExtra("moment_id", data.data);
                intent.putExtra("invitation_code", data.invitation_code);
                IntentUtils.startActivity(C2CUploadActivity.this, intent);
                uploadManager.getImgsItems().clear();
                uploadManager.getContentBuilder().setLength(0);
                uploadManager.getSkus().clear();
                uploadManager.getSkus().add(new CtcSKU());
                KeyboardUtils.hideKeyboard();
                finish();
                de.greenrobot.event.EventBus.getDefault().post(new EditEvent("edit"));
            } else {
                ToastUtils.showToast(data.message);
                progressText.setText("糟糕，上传失败");
                uploadText.setVisibility(View.VISIBLE);
            }
        }
    };

    private void startUpdateMoment(String imgJson) {
        // Same guard as startAddProduct: it sends at most one pending update request, carrying the
        // momentId alongside the same intent-derived fields.
        if (updateMomentRequest == null || updateMomentRequest.isFinished) {
            updateMomentRequest = new UpdateMomentRequest();
            updateMomentRequest.setMomentId(getIntent().getStringExtra("momentId"))
                    .setContent(getIntent().getStringExtra("content"))
                    .setType(getIntent().getIntExtra("type", 0))
                    .setDisplayRegion(getIntent().getStringExtra("displayRegion"))
                    .setLat(getIntent().getStringExtra("lat")).setLon(getIntent().getStringExtra("lng"))
                    .setImgs(imgJson).setSkus(getIntent().getStringExtra("sku"))
                    .setShowLocation(getIntent().getIntExtra("showLoc", 0))
                    .setFreightTplId(getIntent().getIntExtra("shipping_id", 0))
                    .setRelatedIds(getIntent().getStringExtra("related_ids"));
            updateMomentRequest.setRequestListener(updateMomentListener);
            addRequest((BaseRequest) updateMomentRequest);
        }
    }
}
