/*
 * Builds the screen for rating a local shop: a star score, free text within a length limit, up to
 * nine photos, feature tags and a cost line, all shaped by data the server sends for the chosen
 * shop. The shop id comes from the router extras or, when it is absent, from a ShopSelectedEvent
 * posted on EventBus after the user picks a shop. Either path calls RatingRequest.load, which
 * reports back through onDataLoaded or onLoadError; these reset the word limits, hints, tags and
 * cost inputs. Photos go through one ImageUploader whose activity-result request codes carry the
 * uploader and slot index. Submitting builds a BBLifeShopCommentAddRequest whose result lands in
 * commentListener.
 */
package com.valsaro.minebex.life.module.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.HBDialog;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.android.hbview.topbar.Layout;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.ClickTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.e.JsonPayload;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.life.LifeConstants;
import com.valsaro.minebex.life.PageDataContract;
import com.valsaro.minebex.life.module.enter.select.ShopSelectedEvent;
import com.valsaro.minebex.life.module.footprint.SubmitModel;
import com.valsaro.minebex.life.module.footprint.request.BBLifeShopCommentAddRequest;
import com.valsaro.minebex.life.module.rating.dialog.RatingDialog;
import com.valsaro.minebex.life.module.rating.model.FootprintResponse;
import com.valsaro.minebex.life.module.rating.model.RatingInfoDTO;
import com.valsaro.minebex.life.module.rating.net.RatingRequest;
import com.valsaro.minebex.life.module.rating.uploadimage.ImageUploader;
import com.valsaro.minebex.life.module.rating.uploadimage.UploadImageView;
import com.valsaro.minebex.life.module.rating.uploadimage.UploadStatus;
import com.valsaro.minebex.life.tracking.CharUtils;
import com.valsaro.minebex.life.LifeAnalytics;
import com.valsaro.minebex.life.tracking.LifeViewUtils;
import com.valsaro.minebex.life.view.CommonLabelView;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.PermissionDialog;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.location.CityLocationHelper;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Routed as "bb/life/rating" with login required; RatingRequest is built with this activity as its
 * DataCallback, so load results arrive in onDataLoaded or onLoadError below.
 */
@Router(bundleName = "Life", login = true, value = "bb/life/rating")
@ClickTrack
public class LifeRatingActivity extends BaseActivity implements PageDataContract.DataCallback<RatingInfoDTO> {

    @BindView(R.id.life_top_bar)
    HBTopbar mRatingTopBar;
    @BindView(R.id.ll_cost_detail_container)
    LinearLayout mLlCostDetail;
    @BindView(R.id.et_rating)
    EditText mEditRating;
    @BindView(R.id.tv_comment_tip)
    TextView mTvTip;
    @BindView(R.id.tv_count_tip)
    TextView mTvCommentNumber;
    @BindView(R.id.ll_comment_tip)
    LinearLayout mLlCommentTip;
    @BindView(R.id.rat_comment)
    RatingBar mCommentRatingBar;
    @BindView(R.id.tv_upload_title)
    TextView mTvUploadTitle;
    @BindView(R.id.ll_image_tips)
    LinearLayout mLlImageTips;
    @BindView(R.id.tv_upload_sub_title)
    TextView mTvUploadSubTitle;
    @BindView(R.id.topbar_submit)
    TextView mTopBarSubmit;
    //中间提示图片
    @BindView(R.id.ll_img_container)
    LinearLayout mLlPopContainer;
    @BindView(R.id.iv_pop_img)
    ImageView mIvPopImg;
    @BindView(R.id.tv_pop_text)
    TextView mTvPopText;
    //特色
    @BindView(R.id.ll_feature_container)
    LinearLayout mLlFeatureContainer;
    @BindView(R.id.common_tv_feature_tip)
    TextView mTvFeatureTip;
    @BindView(R.id.common_view_label)
    CommonLabelView mLableLayout;

    @BindView(R.id.pull_refresh_rating)
    PullToRefreshScrollView mPullToRefreshScrollView;
    @BindView(R.id.store_comment_rl_rationcontainer)
    RelativeLayout mRlRationContainer;
    @BindView(R.id.store_comment_ll_costcontainer)
    LinearLayout mLlCostContainer;

    /**
     * Length of the rating text as of the last afterTextChanged, shown in the counter as
     * "count/mostWord".
     */
    private int wordCount = 0;
    /**
     * Minimum text length checked in submitComment; it stays 0 until onDataLoaded, so before data
     * arrives any non-blank text passes that check.
     */
    private int leastWord;
    /**
     * Maximum text length: first read from the "most_word" extra (default 0), then replaced by the
     * loaded data; while it is 0, anything typed is cut back to empty by the text watcher.
     */
    private int mostWord;
    /**
     * True while the rating text is non-empty; only this flag, not the star score, decides whether
     * confirmExit asks before leaving.
     */
    private boolean hasInput;
    private int costIndex = 0;
    /**
     * Inputs created for "x" entries of the cost unit list; cleared each time showCostDetails
     * runs.
     */
    private ArrayList<EditText> editTexts = new ArrayList<>();
    /**
     * Tags the user has toggled on; cleared on every data load because the tag views are rebuilt
     * then.
     */
    private ArrayList<RatingInfoDTO.Tag> selectedTags = new ArrayList<>();

    /**
     * The most recent submit request; its isFinished flag lets submitComment ignore taps while
     * that request is still running.
     */
    private BBLifeShopCommentAddRequest commentRequest;
    private RatingRequest ratingRequest;

    private ImageUploader imageUploader;
    /**
     * The position in this list is the uploader index decoded from activity request codes and the
     * suffix of the saved-state keys; initViews adds exactly one uploader, at index 0.
     */
    private ArrayList<ImageUploader> imageUploaders;
    /**
     * Nine upload slots, each sized in initViews to one fifth of the usable width;
     * updateSecondUploadVisibility reveals the second row of slots.
     */
    private int[] imageViewIds = new int[]{R.id.uiv_image_0, R.id.uiv_image_1, R.id.uiv_image_2, R.id.uiv_image_3, R.id.uiv_image_4,
            R.id.uiv_image_5, R.id.uiv_image_6, R.id.uiv_image_7, R.id.uiv_image_8};

    @BindView(R.id.ll_second_line_upload)
    LinearLayout mLlSecondUploadImageViews;

    //选择商户
    @BindView(R.id.ll_choose_container)
    LinearLayout llChooseContainer;
    @BindView(R.id.tv_choose_shop_tip)
    TextView tvChooseShopTip;

    // 已选择商户View
    @BindView(R.id.rl_shop_photo)
    RelativeLayout rlShopInfo;
    @BindView(R.id.iv_shop_photo)
    ImageView ivShopPhoto;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_location)
    TextView tvShopLocation;
    @BindView(R.id.iv_shop_switch)
    ImageView ivShopSwitch;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.life_rating_activity);
        // Views must be bound before initViews, which reads and configures every bound field.
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive the shop chosen on the selection page.
        EventBus.getDefault().register(this);

        initViews();
    }

    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        tvChooseShopTip.setText(HBRouter.getString(bundle, "choose_shop_tip"));

        mEditRating.setHint(HBRouter.getString(getIntent().getExtras(), "tip"));
        mTvUploadSubTitle.setText(HBRouter.getString(getIntent().getExtras(), "take_photo_sub_title"));
        // Until data loads, the character limit comes from the router extras, and the counter is
        // drawn from it right away.
        mostWord = HBRouter.getInt(getIntent().getExtras(), "most_word", 0);
        mTvCommentNumber.setText(wordCount + "/" + mostWord);
        imageUploaders = new ArrayList<>();
        // Returning false leaves the touch to the RatingBar's own handling; the listener only
        // records whether this event is the finger lifting.
        mCommentRatingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                useMyOwnGesture = ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP);
                return false;
            }
        });

        // Tapping the overlay hides it, whether it shows the one-time guide or the sample image
        // from showHighQualityImage.
        mLlPopContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("View onClick eventinject:" + v);
                mLlPopContainer.setVisibility(View.GONE);
            }
        });

        //评价内容
        mCommentRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                updateSubmitColor();
                if (rating > 2) {
                    mTvTip.setText("值得去");
                } else {
                    mTvTip.setText("不值得去");
                }
            }
        });
        mEditRating.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void afterTextChanged(Editable s) {
                // Editable.delete below re-enters this watcher, and the nested call rewrites
                // wordCount; pasting 205 characters with mostWord 200 drops the last 5, and the
                // counter ends at "200/200" with a single toast.
                wordCount = s.length();
                if (wordCount == 0) {
                    hasInput = false;
                } else {
                    hasInput = true;
                }
                if (wordCount > mostWord) {
                    s.delete(mostWord, wordCount);
                    ToastUtils.show("这么腻害，已经超过" + mostWord + "个字啦，不考虑精简一下么~");
                }
                mTvCommentNumber.setText(wordCount + "/" + mostWord);
                updateSubmitColor();
            }
        });
        CharUtils.initEditText(mEditRating);
        //图片数据处理
        imageUploader = new ImageUploader(this);
        // Slot width in pixels; for example a 1080 px screen at density 3 gives (1080 - 72) / 5 =
        // 201 px.
        int width = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(24)) / 5;
        for (int id : imageViewIds) {
            UploadImageView imageView = (UploadImageView) findViewById(id);
            imageView.getLayoutParams().width = width;
            imageUploader.addImageView(imageView);
        }
        // Only the first slot starts in the Ready state and is activated; later slots are left to
        // ImageUploader.
        if (imageUploader.getImageView(0) != null) {
            imageUploader.getImageView(0).setState(UploadStatus.Ready);
            imageUploader.activate(0);
        }
        imageUploader.setOnImageChangedListener(new ImageUploader.OnImageChangedListener() {
            @Override
            public void onImageChanged(int count) {
                updateSecondUploadVisibility();
            }
        });
        // Camera launch is handed to RatingHelper along with this activity, so permission results
        // come back through onRequestPermissionsResult.
        imageUploader.setOnTakePhotoListener(new ImageUploader.OnTakePhotoListener() {
            @Override
            public void onTakePhoto(Activity context, int resultCode, int index) {
                RatingHelper.startCamera(LifeRatingActivity.this, context, resultCode, index);
            }
        });
        imageUploader.setOnTipClickListener(new ImageUploader.OnTipClickListener() {
            @Override
            public void onClick(View v) {
                mLlImageTips.setVisibility(View.VISIBLE);
            }
        });
        // Stored at index 0, matching the uploader index that onActivityResult decodes and the
        // "image_0" saved-state key.
        imageUploaders.add(imageUploader);
        //顶部标题和发布按钮
        mRatingTopBar.setTitle("点评有奖");
        // Left top bar item 2 acts like the back key and goes through confirmExit.
        mRatingTopBar.getItemView(Layout.LEFT, 2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("View onClick eventinject:" + v);
                confirmExit();
            }
        });
        mTopBarSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("View onClick eventinject:" + v);
                LifeAnalytics.clickEvent("评价_发布", "bb/life/rating");
                submitComment();
            }
        });
        // Starts with the dimmed color that updateSubmitColor uses when there is neither a score
        // nor text.
        mTopBarSubmit.setTextColor(getResources().getColor(R.color.color_66fa5091));

        // Makes sure the directory exists so the camera can write the upload.jpg named in
        // takePhoto.
        File file = new File(LifeConstants.IMAGE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }

        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // With no shop chosen, the refresh indicator is stopped at once and the user is
                // told to pick a shop instead of loading.
                if (ratingRequest.shopId == 0) {
                    mPullToRefreshScrollView.onRefreshComplete();
                    ToastUtils.show("请选择要点评的商户");
                } else {
                    ratingRequest.load();
                }
            }
        });
        // Assigned before the refresh listener can fire, since a pull can only happen after
        // initViews returns.
        ratingRequest = new RatingRequest(this);

        //渲染特色标签
        mLableLayout.setBindViewCallBack(new CommonLabelView.ViewBinder<RatingInfoDTO.Tag>() {
            @Override
            public View createView(final RatingInfoDTO.Tag model) {
                // Each tag's own view tag marks its selection: null means not selected, and the
                // model means selected.
                final TextView tagView = (TextView) LayoutInflater.from(getBaseContext()).inflate(R.layout.life_common_view_tag_word, null);
                tagView.setText(model.name);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.info("View onClick eventinject:" + v);
                        if (tagView.getTag() == null) {
                            selectedTags.add(model);
                            tagView.setTag(model);
                            tagView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_life_color));
                            tagView.setBackgroundResource(R.drawable.life_rating_bg_transparent_stroke_red);
                        } else {
                            // Removing by model relies on the same Tag instance that was added on
                            // the earlier tap.
                            selectedTags.remove(model);
                            tagView.setTag(null);
                            tagView.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.color_8f8f8f));
                            tagView.setBackgroundResource(R.drawable.life_rating_bg_transparent_stroke_gray);
                        }
                    }
                });
                return tagView;
            }
        });

        mEditRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.info("View onClick eventinject:" + view);
                // Posting defers the scroll until after the current click is handled, then scrolls
                // the page 66 dp down to bring the input into view.
                mEditRating.post(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, DisplayUtils.dp2px(66));
                    }
                });
            }
        });

        // 如果商户存在
        ratingRequest.shopId = HBRouter.getInt(bundle, "shop_id", 0);
        // A preset shop loads at once and hides the switch icon; no click listeners are set in
        // this case, so the shop cannot be changed from this page.
        if (ratingRequest.shopId != 0) {
            ratingRequest.load();
            ivShopSwitch.setVisibility(View.INVISIBLE);
            mEmptyView.resetAsFetching();
        } else { // 商户不存在，跳转商户选择页面
            // Without a shop, both the empty chooser row and the shop info row open the store
            // selection page; the info row forwards its tap through performClick.
            llChooseContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("View onClick eventinject:" + v);
                    LifeViewUtils.openUrl(v, "minebex://bb/life/common_select_sotre");
                }
            });
            rlShopInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.info("View onClick eventinject:" + v);
                    llChooseContainer.performClick();
                }
            });
        }
    }

    /**
     * EventBus delivers methods with this name on the main thread; the loading dialog is dismissed
     * in onDataLoaded or onLoadError.
     */
    public void onEventMainThread(ShopSelectedEvent e) {
        ratingRequest.shopId = e.shopId;
        ratingRequest.load();
        showLoadingDialog("");
    }

    //点击点评页的提交
    private void submitComment() {
        // Checks run in order and only the first failure is shown: shop, score, blank text,
        // minimum length, then a pending earlier submit.
        if (ratingRequest.shopId == 0) {
            ToastUtils.show("请先选择点评的商户");
        } else if ((int) mCommentRatingBar.getRating() == 0) {
            ToastUtils.show(getResources().getString(R.string.life_rating_tip_no_score));
        } else if (TextUtils.isEmpty(mEditRating.getText().toString().trim())) {
            ToastUtils.show(getResources().getString(R.string.life_rating_tip_no_rating));
        } else if (mEditRating.getText().toString().trim().length() < leastWord) {
            ToastUtils.show(String.format(getResources().getString(R.string.life_rating_tip_less_forty_words), leastWord));
        } else if (commentRequest != null && !commentRequest.isFinished) {
            // 上一次提交尚未结束，忽略本次点击
        } else {
            SubmitModel model = new SubmitModel();
            model.setShopId(ratingRequest.shopId);
            model.setCommentScore((int) mCommentRatingBar.getRating());
            model.setCommentContent(mEditRating.getText().toString().trim());
            commentRequest = new BBLifeShopCommentAddRequest().fillParams(model);
            commentRequest.setRequestListener(commentListener);
            // The loading dialog shown here is dismissed in commentListener.onComplete.
            addRequestToQueue(commentRequest);
            showLoadingDialog("正在加载...");
        }
    }

    /**
     * True when there is a non-zero whole-star score or non-blank text; it drives only the submit
     * button color.
     */
    private boolean hasRatingInput() {
        return (int) mCommentRatingBar.getRating() != 0
                || !TextUtils.isEmpty(mEditRating.getText().toString().trim());
    }

    private void updateSubmitColor() {
        if (hasRatingInput()) {
            mTopBarSubmit.setTextColor(getResources().getColor(R.color.color_fa5091));
        } else {
            mTopBarSubmit.setTextColor(getResources().getColor(R.color.color_66fa5091));
        }
    }

    /**
     * Each uploader sets the visibility in turn, so the last one in the list decides; with the
     * single uploader, the second row shows once it holds five or more images.
     */
    private void updateSecondUploadVisibility() {
        if (imageUploaders == null) {
            mLlSecondUploadImageViews.setVisibility(View.GONE);
        } else {
            for (ImageUploader imageUploader : imageUploaders) {
                if (imageUploader.getImages().size() >= 5) {
                    mLlSecondUploadImageViews.setVisibility(View.VISIBLE);
                } else {
                    mLlSecondUploadImageViews.setVisibility(View.GONE);
                }
            }
        }
    }

    // 拍摄照片
    void takePhoto(Activity context, int requestCode, int resultCode) {
        // The photo is written to a fixed file, upload.jpg, in IMAGE_DIR, and the request code is
        // packed by ImageUploader so onActivityResult can decode which uploader and slot to fill.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(LifeConstants.IMAGE_DIR, "upload.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        context.startActivityForResult(intent, ImageUploader.encodeRequestCode(requestCode, 1, resultCode));
    }

    /**
     * Denial and rationale show the same camera permission dialog.
     */
    void showCameraPermissionDenied() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_camera);
    }

    void showCameraPermissionRationale() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_camera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RatingHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; the request code is decoded into an uploader index
        // and an image slot index.
        if (resultCode == RESULT_OK && imageUploaders != null) {
            UploadImageView imageView = imageUploaders.get(ImageUploader.decodeUploaderIndex(requestCode)).getImageView(ImageUploader.decodeImageIndex(requestCode));
            if (imageView == null) {
                // An unknown slot throws in debug builds and is ignored in release builds.
                if (DeviceInfo.isDebugBuildType()) {
                    throw new RuntimeException("invalid request code");
                }
            } else {
                // A returned photo hides the image tips panel before the uploader takes over the
                // result data.
                mLlImageTips.setVisibility(View.GONE);
                imageUploaders.get(ImageUploader.decodeUploaderIndex(requestCode)).handleActivityResult(requestCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageUploaders != null) {
            for (ImageUploader uploader : imageUploaders) {
                uploader.release();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each uploader's images are saved under "image_" plus its list index, the same keys
        // onRestoreInstanceState reads.
        if (imageUploaders != null) {
            for (int i = 0, len = imageUploaders.size(); i < len; i++) {
                ImageUploader uploader = imageUploaders.get(i);
                outState.putParcelableArrayList("image_" + i, uploader.getImageInfos());
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Works because onCreate has already rebuilt imageUploaders in the same order before this
        // callback runs.
        if (imageUploaders != null) {
            for (int i = 0, len = imageUploaders.size(); i < len; i++) {
                ImageUploader uploader = imageUploaders.get(i);
                uploader.restoreImages(savedInstanceState.getParcelableArrayList("image_" + i));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same exit check as the top bar's left button.
        confirmExit();
    }

    //提交评论结果监听
    private RequestListener<FootprintResponse> commentListener = new SimpleListener<FootprintResponse>() {
        @Override
        public void onComplete() {
            super.onComplete();
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(FootprintResponse footprintResponse) {
            // When the server accepts the comment, a reward message shows the reward dialog, which
            // finishes the page when closed; otherwise a toast is shown and the page finishes at
            // once.
            if (footprintResponse.mSuccess) {
                if (!TextUtils.isEmpty(footprintResponse.mRewardPointMessage)) {
                    showSuccessDialog(footprintResponse.mRewardPointMessage);
                } else {
                    ToastUtils.show(footprintResponse.mMessage);
                    finish();
                }
                // Posted in both accepted branches; a rejected response only shows its message and
                // keeps the page open for another try.
                EventBus.getDefault().post(new JsonPayload(2, "{\"success\":1}"));
            } else {
                ToastUtils.show(footprintResponse.mMessage);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };
    /**
     * The dialog is 540/750 of the screen width; for example 1080 px gives 583200 / 750 = 777 px
     * after integer division.
     */
    private void showSuccessDialog(String tip) {
        final RatingDialog.Builder builder = new RatingDialog.Builder(mContext);
        builder.setWidth(DisplayUtils.getScreenWidth(mContext) * 540 / 750);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.life_rating_dialog_success, null);
        TextView shellTip = (TextView) contentView.findViewById(R.id.tv_shell_tip);
        shellTip.setText(tip);
        builder.setContentView(contentView);
        final Dialog infoDialog = builder.create();
        contentView.findViewById(R.id.tv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("View onClick eventinject:" + v);
                if (infoDialog != null) {
                    infoDialog.dismiss();
                    finish();
                }
            }
        });
        infoDialog.show();
        //打点
        Map<String, Object> map = new HashMap<>();
        map.put("e_name", "发布评价贝壳弹窗");
        map.put("city", CityLocationHelper.getInstance().getCity());
        map.put("router", "bb/life/rating");
        AnalyseManager.getInstance().trackEvent("float_start", map);
    }

    /**
     * Leaving with typed text asks first; with no text it finishes at once, even if a score was
     * set.
     */
    private void confirmExit(){
        if (hasInput) {
            HBDialog.Builder mDialog = new HBDialog.Builder(this);
            mDialog.setTitle(R.string.dialog_title_notice);
            mDialog.setTitleColor(Color.parseColor("#3d3d3d"));
            // The dialog text is the loaded quickText when present, otherwise a string resource.
            mDialog.setMessage(TextUtils.isEmpty(quickText)
                    ? getResources().getString(R.string.life_dialog_message_no_rating) : quickText);
            mDialog.setMessageColor(Color.parseColor("#3d3d3d"));
            mDialog.setPositiveTextColor(Color.parseColor("#ff4965"));
            mDialog.setNegativeTextColor(Color.parseColor("#ff4965"));
            // The negative button only logs, so the page stays open.
            mDialog.setNegativeButton(R.string.life_rating_next, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Logger.info("Dialog onclick eventinject:" + dialog + "; i:" + which);
                }
            });
            // The positive button is the one that leaves the page.
            mDialog.setPositiveButton(R.string.life_go_to_rating, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Logger.info("Dialog onclick eventinject:" + dialog + "; i:" + which);
                    finish();
                }
            });
            mDialog.show();
        } else {
            finish();
        }
    }

// [[----------------------加载数据model为RatingInfoDTO,---------------------
    private String quickText;
    @Override
    public void onDataLoaded(final RatingInfoDTO dto) {
        // Tags are cleared first because the feature tag views are rebuilt below with no
        // selection.
        selectedTags.clear();
        mPullToRefreshScrollView.onRefreshComplete();
        dismissLoadingDialog();
        mRlRationContainer.setVisibility(View.VISIBLE);
        mLlCostContainer.setVisibility(View.VISIBLE);
        llChooseContainer.setVisibility(View.GONE);
        rlShopInfo.setVisibility(View.VISIBLE);

        mEmptyView.setVisibility(View.GONE);
        // The server limits replace the router default; the counter is redrawn below with the new
        // maximum while keeping the current count.
        leastWord = dto.leastWord;
        mostWord = dto.mostWord;
        costIndex = dto.costIndex;
        showGuideOnce(dto);
        fillColorfulTexts(dto.commentHintSessins, mLlCommentTip);

        showHighQualityImage(dto);

        ImageLoader.with(getBaseContext()).load(dto.shopImg).centerCrop().into(ivShopPhoto);
        tvShopName.setText(dto.shopName);
        tvShopLocation.setText(dto.address);
        mEditRating.setHint(dto.tip);
        mTvCommentNumber.setText(wordCount + "/" + mostWord);
        mTvUploadTitle.setText(dto.takePhotoTitle);
        mTvUploadSubTitle.setText(dto.takePhotoSubTitle);


        //费用语录
        showCostDetails(dto.inputUnit);
        // The feature section is shown only when both the description and the tag list are
        // present.
        if (TextUtils.isEmpty(dto.featureDesc) || !CollectionUtils.isNotEmpty(dto.featureTags)) {
            mLlFeatureContainer.setVisibility(View.GONE);
        } else {
            mLlFeatureContainer.setVisibility(View.VISIBLE);
            mTvFeatureTip.setText(dto.featureDesc);
            mLableLayout.setItems(dto.featureTags);
            mLableLayout.refreshViews();
        }

        quickText = dto.quictText;
    }

    private void showHighQualityImage(final RatingInfoDTO dto) {
        // 贝贝优质点评
        mLlCommentTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("View onClick eventinject:" + v);
                // The keyboard is hidden so the overlay is visible, and the old drawable is
                // cleared so a previous image does not show while the new one loads.
                if (dto.highQualityImg != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditRating.getWindowToken(), 0);
                    mLlPopContainer.setVisibility(View.VISIBLE);
                    mTvPopText.setVisibility(View.GONE);
                    mIvPopImg.setImageDrawable(null);
                    ImageLoader.with(LifeRatingActivity.this).load(dto.highQualityImg.url).noCache().into(mIvPopImg);
                    // The image is sized in dp only when both sizes are non-zero; otherwise the
                    // existing layout size is kept.
                    if (dto.highQualityImg.width != 0 && dto.highQualityImg.height != 0) {
                        mIvPopImg.getLayoutParams().width = DisplayUtils.dp2px(dto.highQualityImg.width);
                        mIvPopImg.getLayoutParams().height = DisplayUtils.dp2px(dto.highQualityImg.height);
                    }
                }
            }
        });
    }

    private void showGuideOnce(RatingInfoDTO dto) {
        // The "first_rating" preference defaults to true and is set to false on first display, so
        // the guide shows only until that preference is stored.
        if (PreferenceUtils.getBooleanOrDefault(this, "first_rating", true)) {
            mLlPopContainer.setVisibility(View.VISIBLE);
            mIvPopImg.setImageDrawable(getResources().getDrawable(R.drawable.life_rating_img_guide_bear));
            PreferenceUtils.putBoolean(this, "first_rating", false);
            //点评一次性引导
            mTvPopText.setVisibility(View.VISIBLE);
            // The "x" in the tip is replaced by the number, which is colored; for example "earn x
            // shells" with 50 gives "earn 50 shells", with the span covering indexes 5 to 7.
            if (!TextUtils.isEmpty(dto.ratingGuideRewardipTip)
                    && dto.ratingGuideRewardipTip.contains("x") && dto.ratingGuideRewardipNum != 0) {
                String[] text1 = dto.ratingGuideRewardipTip.split("x");
                // The text is set only when the split yields exactly two parts; a tip ending in
                // "x" splits into one part, and more than one "x" gives more than two, so the text
                // view keeps its earlier text.
                if (text1.length == 2) {
                    StringBuilder text = new StringBuilder();
                    String numberStr = String.valueOf(dto.ratingGuideRewardipNum);
                    text.append(text1[0]).append(numberStr).append(text1[1]);
                    SpannableString spannableString =
                            new SpannableString(text.toString());
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_life_color)),
                            text1[0].length(), text1[0].length() + numberStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mTvPopText.setText(spannableString);
                }
            } else {
                LifeViewUtils.setText(mTvPopText, dto.ratingGuideRewardipTip);
            }
        } else {
            mLlPopContainer.setVisibility(View.GONE);
        }
    }

    private void fillColorfulTexts(ArrayList<RatingInfoDTO.ColorFulText> data, LinearLayout llContainer) {
        llContainer.removeAllViews();
        // The list must not be null, because the for-each loop would throw; the container is
        // emptied first, so repeated loads do not stack lines.
        for (RatingInfoDTO.ColorFulText msg : data) {
            View view = createColorfulView(msg, R.layout.life_rating_template_commnent_text_view);
            llContainer.addView(view);
        }
    }

    public TextView createColorfulView(RatingInfoDTO.ColorFulText data, int layout) {
        View contentView = LayoutInflater.from(mContext).inflate(layout, null, false);
        TextView tvTip = (TextView) contentView.findViewById(R.id.rating_tv_tip);
        tvTip.setText(data.text);
        // Color.parseColor throws IllegalArgumentException if the server color string cannot be
        // read.
        tvTip.setTextColor(Color.parseColor(data.textColor));
        return tvTip;
    }

    // 展示费用明细
    public void showCostDetails(ArrayList<String> inputUnit) {
        editTexts.clear();
        // Only a non-empty list clears and rebuilds the row; a null or empty list leaves the
        // existing views in place.
        if (!CollectionUtils.isEmpty(inputUnit)) {
            mLlCostDetail.removeAllViews();
            for (String key : inputUnit) {
                View view = createCostView(key, mLlCostDetail);
                mLlCostDetail.addView(view);
            }
        }
    }

    public TextView createCostView(String data, ViewGroup container) {
        TextView textView;
        // Any entry other than exactly "x" is shown as plain text; "x" inflates an editable field
        // instead.
        if (!TextUtils.equals(data, "x")) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.life_rating_template_text_view, container, false);
            textView = (TextView) contentView.findViewById(R.id.rating_tv_tip);
            textView.setText(data);
        } else {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.life_rating_template_edit_view, container, false);
            textView = (EditText) contentView.findViewById(R.id.rating_et_tip);
            editTexts.add(((EditText) textView));
        }
        return textView;
    }

    @Override
    public void onLoadError(Exception e, int status) {
        dismissLoadingDialog();
        // The empty view turns into a failure state whose retry tap calls load again with the same
        // shopId.
        mEmptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("View onClick eventinject:" + v);
                ratingRequest.load();
            }
        });
    }
//    ]]----------------------加载数据---------------------
}
