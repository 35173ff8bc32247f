/*
 * Screen for composing a new recipe post or re-editing an existing one. It starts from a
 * SendPostBean and shows that bean's fields in the title, ingredients, body, cover and
 * step-picture views. The bean comes from saved state, from the re-edit intent extra, or is built
 * blank. A cover picked through the pick and crop activities is stored in the bean's localId. Age
 * and time choices are held as option ids, with -1 meaning unset, and their labels come from a
 * config request. Publishing validates the inputs, copies the views back into the bean through
 * syncPostData and hands it to SendPostDialogFragment; a later UrlEvent opens the published recipe
 * and closes this screen.
 */
package com.valsaro.minebex.forum.sendpost.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.obterel.yuerbao.keyboard.util.KeyboardUtils;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.valsaro.minebex.idle.dialog.express.view.WheelView;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.activity.ForumPostAndRecipeActivity;
import com.valsaro.minebex.forum.post.adapter.SelectPicAdapter;
import com.valsaro.minebex.forum.sendpost.event.UrlEvent;
import com.valsaro.minebex.forum.sendpost.fragment.SendPostDialogFragment;
import com.valsaro.minebex.forum.sendpost.model.ForumRecipeConfigGetResult;
import com.valsaro.minebex.forum.sendpost.model.SendPostBean;
import com.valsaro.minebex.forum.sendpost.request.ForumRecipeConfigGetRequest;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Routed under the recipe publish path with login required. The activity is also the click
 * listener for the cover, add-cover, age and time views wired in onCreate.
 */
@PageTrack(value = "食谱编辑页")
@Router(value = "bb/forum/recipe_publish", bundleName = "Forum", login = true)
public class ForumRecipeEditPostActivity extends ForumSwipeBackActivity implements View.OnClickListener {

    /**
     * Scrolled by the keyboard listener so the body input stays visible above the keyboard.
     */
    NestedScrollView mContentScrollView;
    private LinearLayout mMainLayout;
    private RelativeLayout mCoverLayout;
    private ImageView mCoverImage;
    private ImageView mAddCoverButton;
    private EditText mTitleEdit;
    private LinearLayout mAgeLayout;
    TextView mAgeText;
    private LinearLayout mTimeLayout;
    TextView mTimeText;
    private EditText mMaterialEdit;
    EditText mBodyEdit;
    TextView mBodyNumHint;
    private RecyclerView mSelectRecycleView;
    private SelectPicAdapter mAdapter;
    private SendPostBean mPostBean;
    /**
     * Set false only when onCreate builds a fresh bean; restoring bean fields into the views
     * happens only while it stays true.
     */
    private boolean mIsExistingPost = true;

    //附加数据
    int mTimeId;
    /**
     * Together with mTimeId, holds the chosen option ids. Both are seeded from the bean's
     * recipeAge and recipeTime, matched against config options to label the rows, and must differ
     * from -1 before publishing.
     */
    int mAgeId;
    /**
     * Null until the config response assigns them in onDataLoaded.
     */
    List<ForumRecipeConfigGetResult.RecipeConfig.TimeOption> mTimeOptions;
    List<ForumRecipeConfigGetResult.RecipeConfig.AgeOption> mAgeOptions;
    /**
     * Kept so loadConfig can skip starting another request while this one is still pending.
     */
    private ForumRecipeConfigGetRequest mRecipeConfigRequest;
    /**
     * Read from the intent. It decides whether the bean may come from the re-edit extra and which
     * dialog type publishing passes on.
     */
    private boolean mIsReEdit = false;
    /**
     * Shows the fetching state while config loads, is hidden on a usable config, and otherwise
     * switches to a retry state.
     */
    EmptyView emptyView;

    /**
     * Kept so onDestroy can detach the same listener it attached.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mKeyBoardListener;

    /**
     * Chooses the bean, binds the views, restores any non-empty bean fields into them, registers
     * for EventBus, starts the config load and attaches the keyboard listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_edit_cookbook);
        setCenterTitle("创建食谱");

        if (savedInstanceState != null) {
            mPostBean = savedInstanceState.getParcelable("recipe_save_instance");
        }

        mIsReEdit = getIntent().getBooleanExtra("key_is_reedit", false);

        // Saved state wins over the re-edit extra, so a recreated screen keeps the state it saved
        // rather than reloading the original post.
        if (mIsReEdit && mPostBean == null) {
            mPostBean = getIntent().getParcelableExtra("key_reedit_post");
        }

        if (mPostBean == null) {
            mPostBean = new SendPostBean();
            mPostBean.groupId = getIntent().getStringExtra("group_id");
            // -1 marks age and time as unselected; publishing rejects either one while it still
            // holds -1.
            mPostBean.recipeAge = -1;
            mPostBean.recipeTime = -1;
            mIsExistingPost = false;
        }

        mTimeId = mPostBean.recipeTime;
        mAgeId = mPostBean.recipeAge;

        mContentScrollView = (NestedScrollView) findViewById(R.id.content_nested_view);
        mMainLayout = (LinearLayout) findViewById(R.id.ll_main);
        mCoverLayout = (RelativeLayout) findViewById(R.id.rl_cover);
        mCoverImage = (ImageView) findViewById(R.id.iv_cover);
        mCoverLayout.setOnClickListener(this);
        mAddCoverButton = (ImageView) findViewById(R.id.iv_add_cover);
        mAddCoverButton.setOnClickListener(this);
        mTitleEdit = (EditText) findViewById(R.id.edt_title);
        mAgeLayout = (LinearLayout) findViewById(R.id.ll_baby_lifecycle);
        mAgeText = (TextView) findViewById(R.id.tv_baby_lifecycle);
        mAgeLayout.setOnClickListener(this);
        mTimeLayout = (LinearLayout) findViewById(R.id.ll_time_consuming);
        mTimeText = (TextView) findViewById(R.id.tv_time_consuming);
        mTimeLayout.setOnClickListener(this);
        mMaterialEdit = (EditText) findViewById(R.id.edt_material);
        mBodyEdit = (EditText) findViewById(R.id.edt_body);
        mBodyNumHint = (TextView) findViewById(R.id.tv_body_count);
        // The counter starts at 0 out of 1000; mBodyTextWatcher updates it as the body changes.
        mBodyNumHint.setText(getString(R.string.forum_input_text_count, 0, 1000));
        // The counter is shown only while the body field has focus.
        mBodyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBodyNumHint.setVisibility(View.VISIBLE);
                } else {
                    mBodyNumHint.setVisibility(View.GONE);
                }
            }
        });
        mBodyEdit.addTextChangedListener(mBodyTextWatcher);
        mSelectRecycleView = (RecyclerView) findViewById(R.id.rcy_select_img);
        // Step pictures sit in a four-column grid, starting from an empty list that restored and
        // picked paths fill later.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ForumRecipeEditPostActivity.this, 4);
        mSelectRecycleView.setLayoutManager(gridLayoutManager);
        mAdapter = new SelectPicAdapter(ForumRecipeEditPostActivity.this, new ArrayList<String>());
        mAdapter.maxCount = 8;
        mSelectRecycleView.setAdapter(mAdapter);
        // With nested scrolling off, the grid moves with the outer NestedScrollView instead of
        // scrolling on its own.
        mSelectRecycleView.setNestedScrollingEnabled(false);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();

        if (mIsExistingPost) {
            if (!TextUtils.isEmpty(mPostBean.postTitle)) {
                mTitleEdit.setText(mPostBean.postTitle);
            }
            if (!TextUtils.isEmpty(mPostBean.postContent)) {
                mBodyEdit.setText(mPostBean.postContent);
            }
            // Local paths go only to the grid (hasCover false). When saved state holds a local
            // cover, syncPostData(false) left it out of this list, and it comes back from localId
            // below.
            if (!CollectionUtils.isEmpty(mPostBean.localPathList)) {
                syncPostDataRestore(mPostBean.localPathList, false);
            }
            // The first remote URL becomes the cover, matching syncPostData, which inserts an http
            // cover at index 0. For example, [coverUrl, a, b] sets coverUrl as the cover and puts
            // a and b in the grid. localId is used only when there are no URLs.
            if (!CollectionUtils.isEmpty(mPostBean.getImgUrls())) {
                syncPostDataRestore(mPostBean.getImgUrls(), true);
            } else if (!TextUtils.isEmpty(mPostBean.localId)) {
                setCoverPath(mPostBean.localId);
            }
            if(!TextUtils.isEmpty(mPostBean.recipeIngredients)) {
                mMaterialEdit.setText(mPostBean.recipeIngredients);
            }
        }

        // Registers for UrlEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        loadConfig();
        mKeyBoardListener = KeyboardUtils.attach(this, null, new KeyboardUtils.KeyboardHeightListener() {
            @Override
            public void onKeyboardHidden() {
            }

            @Override
            public void onKeyboardShowing(final int keyboardHeight) {
                // Only the body field's focus triggers the scroll adjustment.
                if (!mBodyEdit.hasFocus()) {
                    return;
                }
                // keep the body input and its counter visible above the keyboard
                mContentScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        int height = mBodyEdit.getHeight() + mBodyNumHint.getHeight();
                        mContentScrollView.scrollBy(0, height);
                    }
                }, 100);
            }
        });
    }

    /**
     * Stores the bean under the key onCreate reads back. syncPostData(false) keeps a local cover
     * only in localId, and the local list holds just step pictures, which matches how onCreate
     * restores them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        syncPostData(false);
        outState.putParcelable("recipe_save_instance", mPostBean);
    }

    /**
     * Works on a copy so removing the cover leaves the bean's own list unchanged. With hasCover
     * the first entry becomes the cover and the rest go to the grid; both callers check the list
     * with CollectionUtils.isEmpty before calling.
     */
    private void syncPostDataRestore(List<String> datas, boolean hasCover) {
        List<String> imgData = new ArrayList<>();
        imgData.addAll(datas);
        if (hasCover) {
            setCoverPath(imgData.remove(0));
        }

        if (!CollectionUtils.isEmpty(imgData)) {
            addImages(imgData);
        }
    }

    /**
     * Measures the trimmed body against 1000. At or below the limit the counter shows the count.
     * Above it only the colour turns red, and the text keeps the last count written; a trimmed
     * length of 1001 leaves the text at 1000.
     */
    private TextWatcher mBodyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().trim().length() > 1000) {
                mBodyNumHint.setTextColor(ContextCompat.getColor(ForumRecipeEditPostActivity.this, R.color.forum_favor_red));
            } else {
                mBodyNumHint.setText(getString(R.string.forum_input_text_count, s.toString().trim().length(), 1000));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Called from onCreate and from the empty view's retry button. It returns early while
     * ForumViewHelper reports the previous request as pending, so repeated taps do not stack
     * requests.
     */
    final void loadConfig() {
        if (ForumViewHelper.isRequestPending(mRecipeConfigRequest)) {
            return;
        }
        mRecipeConfigRequest = new ForumRecipeConfigGetRequest();
        executeRequest(mRecipeConfigRequest, mConfigListener);
    }

    /**
     * Treats a response as usable only when the config is present and both option lists are
     * non-empty; any other response puts the empty view into its retry state.
     */
    private ForumResponseListener<ForumRecipeConfigGetResult> mConfigListener = new ForumResponseListener<ForumRecipeConfigGetResult>() {
        @Override
        public void onDataLoaded(ForumRecipeConfigGetResult configGetResult) {
            if (configGetResult.mConfig != null) {
                mAgeOptions = configGetResult.mConfig.ages;
                mTimeOptions = configGetResult.mConfig.times;
                if (ForumViewHelper.isListNotEmpty(mAgeOptions) && ForumViewHelper.isListNotEmpty(mTimeOptions)) {
                    emptyView.setVisibility(View.GONE);
                    // Labels each row from the option whose id matches the current selection; a
                    // re-edited bean with recipeAge 3 shows the text of the age option with ageId
                    // 3. With no match, as for -1, the row keeps its existing text.
                    for (ForumRecipeConfigGetResult.RecipeConfig.AgeOption option : mAgeOptions) {
                        if (option.ageId == mAgeId) {
                            mAgeText.setText(option.text);
                        }
                    }
                    for (ForumRecipeConfigGetResult.RecipeConfig.TimeOption option : mTimeOptions) {
                        if (option.timeId == mTimeId) {
                            mTimeText.setText(option.text);
                        }
                    }
                    return;
                }
            }
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadConfig();
                }
            });
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onLoadFailed(Exception e) {
        }
    };


    /**
     * Called by EventBus on the main thread for a UrlEvent. It opens ForumPostAndRecipeActivity
     * with post_or_recipe 4 and the event's target as post_id, then finishes this screen.
     */
    public void onEventMainThread(UrlEvent event) {
        ToastUtils.showShortToast("食谱发送成功");
        Intent intent = new Intent(this, ForumPostAndRecipeActivity.class);
        intent.putExtra("post_or_recipe", 4);
        intent.putExtra("post_id", event.target);
        startActivity(intent);
        finish();
    }

    private MenuItem mPublishMenuItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id matched by case 1 in onOptionsItemSelected.
        mPublishMenuItem = menu.add(Menu.NONE, 1, Menu.NONE, "发布");
        mPublishMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                boolean isInputComplete = false;
                // Checks run in order, and only the first failing check shows its toast: cover
                // set, title non-empty, trimmed title at least 4 characters, age and time chosen,
                // trimmed ingredients non-empty, trimmed body at least 5 characters. A title of "
                // ab " passes the empty check but trims to 2 characters and fails the length
                // check.
                if (mPostBean.localId == null) {
                    ToastUtils.showShortToast("添加个食谱封面吧");
                } else if (TextUtils.isEmpty(mTitleEdit.getText())) {
                    ToastUtils.showShortToast("写个标题吧");
                } else if (mTitleEdit.getText().toString().trim().length() < 4) {
                    ToastUtils.showShortToast("标题需要4-24个字哦");
                } else if (mAgeId == -1) {
                    ToastUtils.showShortToast("未填写适用阶段信息");
                } else if (mTimeId == -1) {
                    ToastUtils.showShortToast("未填写用时信息");
                } else if (TextUtils.isEmpty(mMaterialEdit.getText().toString().trim())) {
                    ToastUtils.showShortToast("请填写食材信息");
                } else if (mBodyEdit.getText().toString().trim().length() < 5) {
                    ToastUtils.showShortToast("做法至少需要5个字的内容哦");
                } else {
                    isInputComplete = true;
                }

                if (isInputComplete) {
                    // syncAll true also puts a local cover at index 0 of localPathList, so the
                    // sent bean carries its cover first in the list that matches where the cover
                    // lives.
                    syncPostData(true);
                    mPostBean.postTitle = mTitleEdit.getText().toString();
                    mPostBean.postContent = mBodyEdit.getText().toString();
                    mPostBean.postType = 2;
                    mPostBean.recipeIngredients = mMaterialEdit.getText().toString();
                    // 1: new recipe, 2: re-edit with an uploaded cover, 3: re-edit with a local cover
                    int sendDialogType;
                    if (mIsReEdit) {
                        sendDialogType = mPostBean.localId.startsWith("http") ? 2 : 3;
                    } else {
                        sendDialogType = 1;
                    }
                    SendPostDialogFragment.newPostInstance(mPostBean, sendDialogType)
                            .show(getSupportFragmentManager(), "SendPostDialogFragment");
                }
                // Logged on every publish tap, whether or not validation passed.
                analyse("食谱发布页_发布");
                break;

            case android.R.id.home:
                boolean isModified = false;
                // Counts the screen as modified when any text field has content, an age or time is
                // chosen, or the bean has a group id. A group id from the intent alone, with
                // nothing typed, is enough to show the confirmation dialog.
                if (!TextUtils.isEmpty(mTitleEdit.getText())
                        || !TextUtils.isEmpty(mBodyEdit.getText())
                        || !TextUtils.isEmpty(mPostBean.groupId)
                        || !TextUtils.isEmpty(mMaterialEdit.getText())
                        || mTimeId != -1 || mAgeId != -1) {
                    isModified = true;
                }
                if (isModified) {
                    new MaterialDialog.Builder(this)
                            .title("离开")
                            .content("放弃此次发食谱")
                            .positiveText("确定")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Leaving happens only on the positive button; the negative
                                    // button just closes the dialog.
                                    onBackPressed();
                                }
                            })
                            .negativeText("取消")
                            .show();
                } else {
                    onBackPressed();
                }
                analyse("食谱发布页_返回");
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Writes the age and time ids and both picture lists into the bean. For cover /sdcard/a.jpg,
     * remote [u1] and local [p1], syncAll true gives imgUrls [u1] and localPathList
     * [/sdcard/a.jpg, p1]; false gives localPathList [p1]. An http cover is always inserted at
     * index 0 of imgUrls.
     */
    private void syncPostData(boolean syncAll) {
        mPostBean.recipeAge = mAgeId;
        mPostBean.recipeTime = mTimeId;
        // New lists mean inserting the cover never changes whatever lists the adapter returned.
        List<String> postPics = new ArrayList<>();
        List<String> localPics = new ArrayList<>();
        postPics.addAll(mAdapter.getRemotePics());
        localPics.addAll(mAdapter.getLocalPics());
        if (mPostBean.localId != null) {
            if (mPostBean.localId.startsWith("http")) {
                postPics.add(0, mPostBean.localId);
            } else if (syncAll) {
                localPics.add(0, mPostBean.localId);
            }
        }

        mPostBean.setImgUrls(postPics);
        mPostBean.localPathList = localPics;
    }

    /**
     * Starts this app's own pick action with request code 6; onActivityResult sends that result on
     * to cropping.
     */
    final void launchImagePicker() {
        Intent intent = new Intent("com.valsaro.minebex.action.pick");
        intent.setPackage(getPackageName());
        ForumNavigator.startActivitySafely(mContext, intent, 6);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper receives the request code and grant results to act on the storage permission
        // outcome.
        StoragePermissionHelper.handleStoragePermissionResult(this, requestCode, grantResults);
    }

    private void addImages(List<String> pickData) {
        if (!CollectionUtils.isEmpty(pickData)) {
            mAdapter.applyPickedPics(pickData);
        }
    }

    /**
     * Any result other than RESULT_OK is ignored, so a cancelled pick or crop leaves the cover and
     * the grid untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // pictures picked for the recipe steps
            case 1112:
            case 1113:
                mAdapter.handlePickResult(requestCode, data);
                break;

            // cover picked without cropping
            case 5:
                setCoverPath(data.getStringExtra("pick_extra_out"));
                break;

            // cover picked, crop it next
            case 6:
                // The cropping cover flow runs pick (6), then crop (7), then setCoverPath.
                String rawPath = data.getStringExtra("pick_extra_out");
                doCrop(rawPath);
                break;

            // cropped cover
            case 7:
                setCoverPath(data.getStringExtra("crop_extra_out"));
                break;
        }
    }

    /**
     * Requests a 3:2 crop of the picked image through this app's crop action; the result returns
     * with request code 7.
     */
    private void doCrop(String imageUri) {
        Intent intent = new Intent("com.valsaro.minebex.action.crop");
        intent.setPackage(getPackageName());
        intent.putExtra("crop_extra_aspectx", 3);
        intent.putExtra("crop_extra_aspecty", 2);
        intent.putExtra("crop_extra_title", "裁剪封面");
        intent.putExtra("crop_extra_path", imageUri);
        ForumNavigator.startActivitySafely(mContext, intent, 7);
    }

    private void setCoverPath(String cover) {
        if (TextUtils.isEmpty(cover)) {
            ToastUtils.showShortToast("裁剪失败");
            return;
        }
        mCoverImage.setVisibility(View.VISIBLE);
        if (cover.startsWith("http")) {
            ImageRequest request = ImageLoader.with(this).load(cover).centerCrop();
            request.displayType = 7;
            request.into(mCoverImage);
        } else {
            ImageLoader.with(this).load("file://" + cover).centerCrop().into(mCoverImage);
        }
        // Once a cover is set, changing it goes through this button, because the cover area then
        // stops requesting permission.
        mAddCoverButton.setVisibility(View.VISIBLE);
        mPostBean.localId = cover;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_cover) {
            // The cover area asks for storage permission only while no cover is set, and the
            // add-cover button always asks. Both are logged under their own analytics names.
            if (mPostBean.localId == null) {
                StoragePermissionHelper.requestStoragePermissions(this);
            }
            analyse("食谱发布页_上传封面");
        } else if (id == R.id.iv_add_cover) {
            StoragePermissionHelper.requestStoragePermissions(this);
            analyse("食谱发布页_修改封面");
        } else if (id == R.id.ll_baby_lifecycle) {
            showWheelDialog(mAgeOptions, new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    // The wheel index maps straight back to the option list because the wheel
                    // items come from toStringList of this same list, in the same order.
                    mAgeId = mAgeOptions.get(selectedIndex).ageId;
                    mAgeText.setText(item);
                }
            });
        } else if (id == R.id.ll_time_consuming) {
            showWheelDialog(mTimeOptions, new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    // Same index mapping as the age picker, against mTimeOptions.
                    mTimeId = mTimeOptions.get(selectedIndex).timeId;
                    mTimeText.setText(item);
                }
            });
        }
    }

    /**
     * Hides the soft keyboard first, even when there are no options and no dialog appears. The
     * wheel lists each option's toString. Confirm passes the selected index and its string to the
     * callback and then dismisses; cancel only dismisses.
     */
    private void showWheelDialog(final List options, final WheelView.OnWheelViewListener callback) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mMainLayout.getWindowToken(), 0);

        if (!ForumViewHelper.isListNotEmpty(options)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog_dim);
        View view = LayoutInflater.from(this).inflate(R.layout.forum_dialog_wheel_view, null);
        final WheelView wheelView = (WheelView) view.findViewById(R.id.wv);
        wheelView.setOffset(2);
        wheelView.setItems(toStringList(options));
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        TextView cancelTv = (TextView) view.findViewById(R.id.tv_cancel);
        TextView confirmTv = (TextView) view.findViewById(R.id.tv_confirm);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onSelected(wheelView.getSelectedIndex(), (String) toStringList(options).get(wheelView.getSelectedIndex()));
                dialog.dismiss();
            }
        });
        dialog.show();
        // Stretches the dialog to full width and anchors it to the bottom of the screen.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Converts each element with toString. It returns null, not an empty list, when
     * ForumViewHelper reports no elements; showWheelDialog reaches it only after that same check
     * passes.
     */
    public static <T> List<String> toStringList(List<T> data) {
        if (ForumViewHelper.isListNotEmpty(data)) {
            List<String> result = new ArrayList<>();
            for (T resultData : data) {
                result.add(resultData.toString());
            }
            return result;
        }
        return null;
    }

    /**
     * Undoes the EventBus registration and the keyboard listener from onCreate before the base
     * class tears down.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        KeyboardUtils.detach(this, mKeyBoardListener);
        super.onDestroy();
    }
}
