/*
 * Runs the last step of posting or editing a moment. It uploads each chosen image one at a time
 * while showing a progress bar, a thumbnail and a count, then sends the moment to the server.
 * uploadNext drives the whole flow: each call finds the next item that has a local file but no url
 * and uploads it, and the upload's success callback records the returned keys and calls uploadNext
 * again. When no images are left, it sends an update request if a momentId extra exists, or an add
 * request if not; a new moment with a channel_id is then filed into that channel by a second
 * request. On any failure it shows an error text and a retry button, and the retry calls
 * uploadNext again to resume where it stopped.
 */
package com.valsaro.minebex.c2c.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.event.TextHolder;
import com.valsaro.minebex.c2c.filtershow.model.StickerInfo;
import com.valsaro.minebex.c2c.moment.MomentContentHelper;
import com.valsaro.minebex.c2c.request.AddProductRequest;
import com.valsaro.minebex.c2c.request.C2CChannelMomentAddRequest;
import com.valsaro.minebex.c2c.request.UpdateMomentRequest;
import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.c2c.util.MomentCache;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ImageUploader;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 上传进度页
 */
@PageTrack(name = "moment发布", enabled = true)
@Router(bundleName = "C2C", isPublic = false, value = {"bb/c2c/artical_uploading", "bb/c2c/product_uploading"})
public class C2CMomentPostActivity extends BaseActivity {

    // Square box around the thumbnail; onCreate sets its height to its measured width.
    private FrameLayout flImage;
    private ImageView ivImage;
    private TextView tvCount, tvDesc;
    private ProgressBar pbProgress;
    private TextView tvUpdateProgress;
    // Uploader for the image being sent now; uploadNext, onBackPressed and onDestroy clear it
    // before it is replaced or dropped.
    private ImageUploader imageUploader;
    // Stays set after it finishes, so addProduct can tell a request still in flight from one that
    // has completed.
    private AddProductRequest addProductRequest;
    private TextView tvUpload;
    // Read again from the intent on every uploadNext call; onSuccess writes the returned keys into
    // these items so the next scan can pass over the uploaded one.
    private List<ImgItem> imgItems;
    // Passed on unchanged to the success page.
    private String urlAfterPost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_activity_moment_post);
        useMyOwnGesture = false;

        if (mActionBar != null) {
            mActionBar.setTitle("上传中...");
        }

        urlAfterPost = getIntent().getStringExtra("url_after_post");

        flImage = (FrameLayout) findViewById(R.id.fl_image);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        pbProgress = (ProgressBar) findViewById(R.id.pb_progress);
        tvUpdateProgress = (TextView) findViewById(R.id.tv_update_progress);
        tvUpload = (TextView) findViewById(R.id.tv_upload);
        // Retry button, shown only after a failure; it resumes from the first image still pending,
        // or re-sends the post if all images are already up.
        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadNext();
            }
        });

        tvDesc.setText(getIntent().getStringExtra("content")); // 发布内容
        // Posted so it runs after layout, when getWidth returns the real width instead of zero.
        flImage.post(new Runnable() { // 设置正方形图
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = flImage.getLayoutParams();
                lp.height = flImage.getWidth();
                flImage.setLayoutParams(lp);
            }
        });

        // Starts the first upload at once; later steps are started by callbacks.
        uploadNext();

    }

    // Each call does exactly one thing: it uploads one pending image, or it sends the moment once
    // no image is pending. It hides the retry button first so that a new failure can show it
    // again.
    private void uploadNext() {

        tvUpload.setVisibility(View.GONE);

        imgItems = getIntent().getParcelableArrayListExtra("moment_img_items");
        // An empty or missing list leaves the screen stuck on an error until the user retries or
        // leaves.
        if (!C2cUtil.isNotEmpty(imgItems)) {
            tvUpdateProgress.setText("图片加载异常，请退出重试");
            tvUpload.setVisibility(View.VISIBLE);
            return;
        }

        final int totalCount = imgItems.size();
        // Defaults to totalCount, meaning "nothing left to upload". For items [uploaded, local,
        // local] the loop stops at i = 1, so uploadCount becomes 1. An item with neither a url nor
        // a file path is treated as done.
        int uploadCount = totalCount;
        for (int i = 0; i < totalCount; i++) {
            ImgItem imgItem = imgItems.get(i);
            if (TextUtils.isEmpty(imgItem.mUrl) && !TextUtils.isEmpty(imgItem.filePath)) {
                uploadCount = i;
                break;
            }
        }
        // Full bar length in pixels, the screen width less 96dp. All progress widths below are
        // fractions of it.
        final int mTotalW = AppUtils3.getScreenWidth(getApplicationContext()) - AppUtils3.dpToPx(getApplicationContext(), 96);

        // All images have urls, so this is the posting phase.
        if (uploadCount >= totalCount) {
            // 虚假进度
            pbProgress.setLayoutParams(new FrameLayout.LayoutParams(mTotalW, AppUtils3.dpToPx(getApplicationContext(), 11)));
            tvUpdateProgress.setText("正在发布...");
            // A null drawable means no upload ran in this screen, because every image came in with
            // a url, so the last image is loaded from its url and shown instead.
            if (ivImage.getDrawable() == null && imgItems != null && !imgItems.isEmpty()) {
                // 用最后一张图片
                ImageRequest request = ImageLoader.with(this).load(imgItems.get(totalCount - 1).mUrl);
                request.placeholderType = 3;
                request.into(ivImage);
                tvCount.setText("" + totalCount + "/" + totalCount);
            }

            // Gives every item a tag list before the items are serialized.
            initTags(imgItems); // 所有图片上传完成，补全标签列表

            if (!TextUtils.isEmpty(getIntent().getStringExtra("momentId"))) { // 修改
                // MOMENT_TYPE_LONG_ARTICLE中,不需要保存多图
                if (getIntent().getIntExtra("moment_type", 0) == 5) {
                    List<ImgItem> imgItems = new ArrayList<>();
                    if(this.imgItems.size()>0){
                        imgItems.add(this.imgItems.get(0));//第一张大图作为封面图
                    }
                    updateMoment(GsonUtils.toJson3(imgItems));
                    return;
                }


                updateMoment(GsonUtils.toJson3(imgItems));
            } else { //发布
                // Same one-image rule for a new moment of type 5; addProduct adds the long-article
                // fields.
                if (getIntent().getIntExtra("moment_type", 0) == 5) {
                    List<ImgItem> imgItems = new ArrayList<>();
                    if (this.imgItems.size() > 0) {
                        imgItems.add(this.imgItems.get(0));//第一张大图作为封面图
                    }
                    addProduct(GsonUtils.toJson3(imgItems));
                    return;
                }

                addProduct(GsonUtils.toJson3(imgItems));
            }
            return;
        }

        // Counts the image about to upload as done. With uploadCount 1 of 3 it is (1+1)*100/3 =
        // 66, because integer division drops the fraction.
        int progress = (uploadCount + 1) * 100 / totalCount;
        // With a single image there is no real progress to report, so a random step is shown
        // instead.
        if (uploadCount == 0 && totalCount == 1) { // 单图模拟随机进度
            // nextInt(8)+1 gives 1 to 8, so the bar shows 10% to 80%. For example, 4 with mTotalW
            // 900 gives width 360 and the text "40%".
            int randomResult = (new Random().nextInt(8) + 1);
            int randomProgress = mTotalW * (randomResult) / 10;
            // The bar only grows, so a retry never moves it backwards.
            if (pbProgress.getLayoutParams().width < randomProgress) {
                pbProgress.setLayoutParams(new FrameLayout.LayoutParams(randomProgress, AppUtils3.dpToPx(getApplicationContext(), 11)));
                tvUpdateProgress.setText("上传中..." + (randomResult * 10) + "%");
            }
        } else {
            // Same fraction as progress, applied to pixels. With mTotalW 900 and image 2 of 3 it
            // is 900*2/3 = 600.
            pbProgress.setLayoutParams(new FrameLayout.LayoutParams(mTotalW * (uploadCount + 1) / totalCount, AppUtils3.dpToPx(getApplicationContext(), 11)));
            tvUpdateProgress.setText("上传中..." + progress + "%");
        }



        // Final so the callbacks below can write the upload result into this item.
        final ImgItem current = imgItems.get(uploadCount);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the image size. The sample size is then chosen from that
        // size against a 360 by 360 target, so the thumbnail decode stays small.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(current.filePath, options);
        options.inSampleSize = AppUtils3.calculateInSampleSize(options, 360, 360);
        options.inJustDecodeBounds = false;
        ivImage.setImageBitmap(BitmapFactory.decodeFile(current.filePath, options));

        // The count is 1-based; uploadCount 1 of 3 shows "2/3".
        tvCount.setText("" + (uploadCount + 1) + "/" + totalCount);

        // Detaches any earlier uploader before creating a new one, so only the newest upload is
        // referenced.
        if (imageUploader != null) {
            imageUploader.context = null;
            imageUploader = null;
        }
        imageUploader = new ImageUploader<>(this, new ImageUploader.ResultCallback() {
            @Override
            public void onError(String msg) {
                tvUpdateProgress.setText("糟糕，上传失败");
                tvUpload.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String objectKey, String objectKey2) {
                //贴纸埋点
                if (current.mStickerInfos != null) {
                    for (StickerInfo stickerInfo : current.mStickerInfos) {
                        Map<String, String> eventParams = new HashMap<>();
                        eventParams.put("type", stickerInfo.stickerType + "");
                        eventParams.put("pic_id", stickerInfo.stickerId);
                        eventParams.put("pic_name", stickerInfo.circleTitle);
                        eventParams.put("moment_type", getIntent().getIntExtra("moment_type", 0) + "");
                        eventParams.put("moment_id", getIntent().getStringExtra("momentId"));
                        analyse("发布贴纸", eventParams);
                    }
                }
                // Both keys are kept. The add path later sends url2 for the first image, and the
                // update path sends url2 or falls back to mUrl.
                current.mUrl = objectKey;
                current.url2 = objectKey2;
                // Recursion by callback: the next call either uploads the following image or
                // starts the post.
                uploadNext();
            }
        });

        // The moment type decides which of the uploader's two upload calls is used.
        if (C2cUtil.isTypeFour(getIntent().getIntExtra("moment_type", 0))) {
            imageUploader.uploadItem(current.filePath);
        } else {
            imageUploader.uploadC2c(current.filePath);
        }
    }

    // Fills in only missing lists; existing tag lists are kept as they are.
    private static void initTags(List<ImgItem> imgItems) {
        for (ImgItem imgItem : imgItems) {
            if (imgItem.mTags == null) {
                imgItem.mTags = new ArrayList<>();
            }
        }
    }

    // Wraps the given string in a single Ads entry and posts it on the default EventBus under the
    // "ActExit" tag. The listeners that react to it are outside this class.
    private static void postExitAd(String lastData) {
        List<Ads> act_exit = new ArrayList<>();
        Ads ads = new Ads();
        ads.data = lastData;
        act_exit.add(ads);
        EventBus.getDefault().post(new AdsLoadedEvent(0, act_exit, "ActExit"));
    }

    // If nothing has been started, back leaves at once. Otherwise all work is stopped first and
    // then confirmation is asked.
    @Override
    public void onBackPressed() {

        // Any request object built earlier, even one that failed, leads to the confirmation dialog
        // below.
        if (imageUploader == null && addProductRequest == null && updateMomentRequest == null) {
            super.onBackPressed();
            return;
        }

        // Work is stopped before the dialog opens, so cancelling the dialog has to start it again.
        if (imageUploader != null) {
            imageUploader.context = null;
            imageUploader = null;
        }

        if (addProductRequest != null) {
            addProductRequest.finish();
        }

        if (updateMomentRequest != null) {
            updateMomentRequest.finish();
        }

        if(channelMomentAddRequest != null) {
            channelMomentAddRequest.finish();
        }


        new AlertDialog.Builder(this).setTitle("提示").setMessage("确定取消上传吗？").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // super is used to bypass this override, which would otherwise show the
                        // dialog again.
                        C2CMomentPostActivity.super.onBackPressed();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Resumes from the first image without a url. If every image is already uploaded,
                // this sends the post again.
                uploadNext();
            }
        }).show();
    }

    // Releases the uploader and any request objects when the screen goes away.
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (imageUploader != null) {
            imageUploader.context = null;
            imageUploader = null;
        }

        if (addProductRequest != null) {
            addProductRequest.finish();
        }

        if (updateMomentRequest != null) {
            updateMomentRequest.finish();
        }

        if (channelMomentAddRequest != null) {
            channelMomentAddRequest.finish();
        }
    }

    // Handles the add request. Success clears the draft cache and builds the success page intent,
    // then either opens that page or, for a channel, sends a second request first.
    private RequestListener addProductListener = new RequestListener() {


        @Override
        public void onSuccess(Object o) {
            CommonData data = (CommonData) o;
            if (data.success) {

                // The cache is cleared per moment type, so drafts of other types are kept.
                MomentCache.clearCache(mContext, getIntent().getIntExtra("moment_type", 0));

                // Stored in the field rather than a local, because channelListener opens this same
                // intent later.
                successIntent = new Intent(C2CMomentPostActivity.this, C2CMomentPostSuccessActivity.class);
                successIntent.putExtra("moment_type", getIntent().getIntExtra("moment_type", 0));
                successIntent.putExtra("nick", UserSessionManager.getUserInfo().mNick);
                successIntent.putExtra("avatar", UserSessionManager.getUserInfo().mAvatar);
                // Index 0 is safe here because uploadNext only posts after the empty-list check.
                ImgItem imgItem = imgItems.get(0);
                successIntent.putExtra("img", imgItem.url2);
                successIntent.putExtra("product_des", getIntent().getStringExtra("content"));
                successIntent.putExtra("price", getIntent().getIntExtra("price", 0));
                successIntent.putExtra("moment_id", data.data);
                successIntent.putExtra("invitation_code", data.invitation_code);
                successIntent.putExtra("url_after_post", urlAfterPost);

                int channelId = getIntent().getIntExtra("channel_id", -1);
                // A channel_id of -1, the default, means there is no channel, so the success page
                // opens directly.
                if(channelId == -1) {
                    PageNavigator.startActivityWithAnim2(C2CMomentPostActivity.this, successIntent);
                    C2cUtil.clearCacheDir();
                    finish();
                    EventBus.getDefault().post(new TextHolder("edit"));
                    postExitAd("edit");
                } else {
                    // Stops any earlier channel request that has not yet finished before a new one
                    // replaces it.
                    if (channelMomentAddRequest != null && !channelMomentAddRequest.isFinish()) {
                        channelMomentAddRequest.finish();
                    }

                    channelMomentAddRequest = new C2CChannelMomentAddRequest();
                    // data.data from the add response is the new moment's id, which the channel
                    // request needs.
                    channelMomentAddRequest.mEntityParams.put("moment_id", data.data);
                    channelMomentAddRequest.mEntityParams.put("channel_id", channelId);
                    channelMomentAddRequest.setRequestListener(channelListener);
                    addRequestToQueue(channelMomentAddRequest);
                }

            } else {
                // The server rejected the moment. Images keep their urls, so a retry only re-sends
                // the request.
                ToastUtils.showShortToast(data.message);
                tvUpdateProgress.setText("糟糕，上传失败");
                tvUpload.setVisibility(View.VISIBLE);

            }
        }


        @Override
        public void onError(Exception e) {
            handleException(e);
            tvUpdateProgress.setText("糟糕，上传失败");
            tvUpload.setVisibility(View.VISIBLE);
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * 添加宝贝
     */
    private void addProduct(String imgsMsg) {
        // Ignores repeat calls while an earlier add request is still running, so a retry cannot
        // send the post twice.
        if (addProductRequest != null && !addProductRequest.isFinished) {
            return;
        }

        addProductRequest = new AddProductRequest();

        int moment_type = getIntent().getIntExtra("moment_type", 0);

        addProductRequest.setType(moment_type).
                setContent(getIntent().getStringExtra("content")).
                setImgs(imgsMsg).
                setCid(getIntent().getStringExtra("cid")).
                setFreightTplId(getIntent().getIntExtra("shipping_id", 0)).
                setRelatedIds(getIntent().getStringExtra("related_ids"));

        // Type 5 sends long-article title, content and circle. The content is passed to
        // MomentContentHelper together with all the items, and the location, region and sku fields
        // are blanked.
        if (moment_type == 5){
            String longArticleContent = MomentContentHelper.replaceImageUrls(getIntent().getStringExtra("long_article_content"), imgItems);
            addProductRequest.setLongArticleTitle(getIntent().getStringExtra("long_article_title")).
                    setLongArticleContent(longArticleContent).
                    setLongArticleCircle(getIntent().getStringExtra("long_article_circle"));

            addProductRequest.setShowLocation(0).
                    setDisplayRegion("").
                    setLat("").
                    setLon("").
                    setSkus("");
        } else{
            // Other types take location, region visibility and sku data from the intent. The
            // intent key "lng" is sent as lon.
            addProductRequest.setDisplayRegion(getIntent().getStringExtra("displayRegion")).
                    setLat(getIntent().getStringExtra("lat")).
                    setLon(getIntent().getStringExtra("lng")).
                    setShowLocation(getIntent().getIntExtra("showLoc", 0)).
                    setSkus(getIntent().getStringExtra("sku"));

        }

        // The listener must be attached before queueing so the response reaches
        // addProductListener.
        addProductRequest.setRequestListener(addProductListener);
        addRequestToQueue(addProductRequest);

    }

    private UpdateMomentRequest updateMomentRequest;
    // Filled only by addProductListener and read by channelListener.
    private Intent successIntent;
    // Only built for new moments that carry a channel_id.
    private C2CChannelMomentAddRequest channelMomentAddRequest;


    /**
     * 修改宝贝
     */
    private void updateMoment(String imgsMsg) {
        // Same guard as in addProduct, for the edit path.
        if (updateMomentRequest != null && !updateMomentRequest.isFinished) {
            return;
        }

        updateMomentRequest = new UpdateMomentRequest();

        int moment_type = getIntent().getIntExtra("moment_type", 0);

        updateMomentRequest.setMomentId(getIntent().getStringExtra("momentId")).
                setContent(getIntent().getStringExtra("content")).
                setType(moment_type).
                setImgs(imgsMsg).
                setFreightTplId(getIntent().getIntExtra("shipping_id", 0)).
                setRelatedIds(getIntent().getStringExtra("related_ids"));

        updateMomentRequest.setRequestListener(updateMomentListener);

        // Same type 5 split as in addProduct, so any change to those fields should be made in both
        // places.
        if(moment_type == 5){
            String longArticleContent = MomentContentHelper.replaceImageUrls(getIntent().getStringExtra("long_article_content"), imgItems);
            updateMomentRequest.setLongArticleTitle(getIntent().getStringExtra("long_article_title")).
                    setLongArticleContent(longArticleContent).
                    setLongArticleCircle(getIntent().getStringExtra("long_article_circle"));

            updateMomentRequest.setShowLocation(0).
                    setDisplayRegion("").
                    setLat("").
                    setLon("").
                    setSkus("");
        } else{
            updateMomentRequest.setDisplayRegion(getIntent().getStringExtra("displayRegion")).
                    setLat(getIntent().getStringExtra("lat")).
                    setLon(getIntent().getStringExtra("lng")).
                    setShowLocation(getIntent().getIntExtra("showLoc", 0)).
                    setSkus(getIntent().getStringExtra("sku"));
        }

        addRequestToQueue(updateMomentRequest);
    }

    // Handles the edit request. Unlike the add path, it never goes through a channel, and it
    // builds its own local success intent.
    private RequestListener updateMomentListener = new RequestListener() {


        @Override
        public void onSuccess(Object o) {

            CommonData data = (CommonData) o;
            if (data.success) {
                MomentCache.clearCache(mContext, getIntent().getIntExtra("moment_type", 0));

                final Intent successIntent = new Intent(C2CMomentPostActivity.this, C2CMomentPostSuccessActivity.class);
                successIntent.putExtra("moment_type", getIntent().getIntExtra("moment_type", 0));
                successIntent.putExtra("nick", UserSessionManager.getUserInfo().mNick);
                successIntent.putExtra("avatar", UserSessionManager.getUserInfo().mAvatar);
                ImgItem imgItem = imgItems.get(0);
                // Falls back to mUrl when url2 is empty.
                if (TextUtils.isEmpty(imgItem.url2)) {
                    successIntent.putExtra("img", imgItem.mUrl);
                } else {
                    successIntent.putExtra("img", imgItem.url2);
                }
                successIntent.putExtra("is_new_moment", TextUtils.isEmpty(getIntent().getStringExtra("momentId")));
                successIntent.putExtra("product_des", getIntent().getStringExtra("content"));
                successIntent.putExtra("price", getIntent().getIntExtra("price", 0));
                successIntent.putExtra("moment_id", data.data);
                successIntent.putExtra("invitation_code", data.invitation_code);
                successIntent.putExtra("url_after_post", urlAfterPost);
                PageNavigator.startActivityWithAnim2(C2CMomentPostActivity.this, successIntent);
                C2cUtil.clearCacheDir();
                finish();
                EventBus.getDefault().post(new TextHolder("edit"));
                postExitAd("edit");

            } else {
                ToastUtils.showShortToast(data.message);
                tvUpdateProgress.setText("糟糕，上传失败");
                tvUpload.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            tvUpdateProgress.setText("糟糕，上传失败");
            tvUpload.setVisibility(View.VISIBLE);
        }

        @Override
        public void onComplete() {

        }
    };

    // Second stage of a channel post. The success page opens only when this request succeeds,
    // using the intent prepared by addProductListener.
    private RequestListener channelListener = new RequestListener() {

        @Override
        public void onSuccess(Object o) {

            CommonData data = (CommonData) o;
            if(data.success) {

                PageNavigator.startActivityWithAnim2(C2CMomentPostActivity.this, successIntent);
                C2cUtil.clearCacheDir();
                finish();
                EventBus.getDefault().post(new TextHolder("edit"));
                postExitAd("edit");

            } else {
                // A null message is skipped, so only the failure text and the retry button are
                // shown.
                if(data.message != null) {
                    ToastUtils.showShortToast(data.message);
                }
                tvUpdateProgress.setText("糟糕，投稿失败");
                tvUpload.setVisibility(View.VISIBLE);
            }
        }

        // If the user retries after this, uploadNext calls addProduct again, which creates a new
        // moment rather than re-sending only the channel request.
        @Override
        public void onError(Exception e) {
            handleException(e);
            tvUpdateProgress.setText("糟糕，投稿失败");
            tvUpload.setVisibility(View.VISIBLE);
        }

        @Override
        public void onComplete() {

        }
    };


}
