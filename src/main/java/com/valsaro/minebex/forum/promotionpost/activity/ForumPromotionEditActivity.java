/*
 * Builds an edit screen where the user picks pictures and writes text for a forum topic, then
 * publishes it in one of two modes chosen by display_type. In promotion mode (type 3) a title card
 * is shown, and the inputs are copied into a SendPostBean and handed to PostSender. In any other
 * mode the pictures are uploaded first, and their relative URLs are attached to a
 * CommentAddRequest on the post named by postId. Progress comes back as SendPostRecord and
 * SendPostParams events through EventBus, which the activity joins in onCreate and leaves in
 * onDestroy. Launch extras and saved state use the same keys, so a recreated screen resumes with
 * the same post, topic and mode.
 */
package com.valsaro.minebex.forum.promotionpost.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.bridge.activity.BridgeBaseSwipeBackActivity;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.analyse.annotation.PageTag;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumIntentHelper;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.base.ModelRequestListener;
import com.valsaro.minebex.forum.data.model.ForumCommentResult;
import com.valsaro.minebex.forum.data.request.CommentAddRequest;
import com.valsaro.minebex.forum.presentation.ui.adapter.ImageSelectAdapter;
import com.valsaro.minebex.forum.sendpost.PictureUploadCallback;
import com.valsaro.minebex.forum.sendpost.PostSender;
import com.valsaro.minebex.forum.sendpost.SendPostParams;
import com.valsaro.minebex.forum.sendpost.SendPostRecord;
import com.valsaro.minebex.forum.sendpost.bean.SendPicResult;
import com.valsaro.minebex.forum.sendpost.bean.SendPostBean;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

@Router(value = {"bb/forum/picture_text_activity_comment"}, bundleName = "Forum", login = true)
@PageTag(pageName = "活动编辑页")
public class ForumPromotionEditActivity extends BridgeBaseSwipeBackActivity implements ImageSelectAdapter.ImageDeleteListener {
    private HBTopbar topBar;// 自定义顶部栏
    private TextView titleView;//帖子标题
    private TextView bodyCountView;// 帖子内容字数限制文本
    private LinearLayout titleLayout;//标题输入卡片
    private EditText titleEdit;//标题输入框
    private TextView titleCountView;//标题内容字数限制文本
    private View dividerView;//分割线
    private EditText bodyEdit;// 帖子内容输入框
    private RecyclerView imageRecycler;// 图片九宫格视图
    private ImageSelectAdapter imageAdapter;
    private CommentAddRequest commentRequest;
    // Mode switch read from display_type, defaulting to 1; only the value 3 turns on isPromotion.
    private int displayType;
    private String postId; // 帖子 Id
    private String topicTitle; // 话题标题
    private String activityId;
    private boolean isPromotion;
    // Draft sent in promotion mode; onCreate creates an empty one when promotion mode has none, so
    // fillPostBean can always write into it there.
    private SendPostBean postBean;

    // Limits are counted in chars. The body limit depends on mode: 250 for comments and 5000 for
    // promotion posts. The 4–24 title range only applies in promotion mode.
    private final int minBodyLength = 10;
    private final int shortBodyMaxLength = 250;
    private final int longBodyMaxLength = 5000;
    private final int maxTitleLength = 24;
    private final int minTitleLength = 4;
    private final int minImageCount = 1;
    // True when an existing post is being edited; it selects sendPostDefault over sendPost and
    // opens the post detail after a successful send.
    private boolean isReedit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.forum_activity_edit_promotion);
        bodyEdit = (EditText) findViewById(R.id.edt_body);
        //恢复保存的状态
        if (savedInstanceState != null) {
            postId = savedInstanceState.getString("post_id");
            topicTitle = savedInstanceState.getString("title");
            displayType = savedInstanceState.getInt("display_type", 1);
            activityId = savedInstanceState.getString("activity_id");
            isReedit = savedInstanceState.getBoolean("key_is_reedit", false);

            postBean = savedInstanceState.getParcelable("key_reedit_post");
            String content = savedInstanceState.getString("key_content");
            if (!TextUtils.isEmpty(content)) {
                bodyEdit.setText(content);
            }
            if(postBean != null){
                fillFromPost();
            }

        } else {
            // First launch reads the same keys from the Intent extras; a missing display_type
            // falls back to 1, which is comment mode.
            postId = getIntent().getStringExtra("post_id");
            topicTitle = getIntent().getStringExtra("title");
            displayType = getIntent().getIntExtra("display_type", 1);
            activityId = getIntent().getStringExtra("activity_id");
            isReedit = getIntent().getBooleanExtra("key_is_reedit",false);
            postBean = getIntent().getParcelableExtra("key_reedit_post");

        }

        isPromotion = displayType == 3;
        // finish() only schedules the close, so the rest of onCreate still runs and the views are
        // still set up before the screen goes away.
        if (TextUtils.isEmpty(postId)) {
            BridgeToastHelper.showToast("数据异常");
            this.finish();
        }
        initViews();

        // Only a fresh post clears PostSender's stored callback; a re-edit leaves it in place.
        if(!isReedit){
            PostSender.clearCallback();
        }

        if(isPromotion){
            // Guarantees a non-null draft in promotion mode, which fillPostBean and fillFromPost
            // rely on.
            if(postBean == null){
                postBean = new SendPostBean();
            }

            if(isReedit){
                fillFromPost();
            }
        }

        // Subscribes the onEventMainThread handlers below; this must be balanced by the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        topBar = (HBTopbar) findViewById(R.id.top_bar);
        topBar.setTitle("编辑照片信息");
        topBar.setLeftButton(R.drawable.forum_ic_actbar_back, new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                ForumPromotionEditActivity.this.onBackPressed();
            }
        });
        topBar.setRightButton("发布", new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                // Publishing runs only after validateInput passes. Promotion mode copies the
                // inputs into postBean before submitPost sends it, so that order matters; comment
                // mode takes the upload path instead. The analytics event fires on every tap, even
                // when validation fails.
                if (validateInput()) {
                    if(isPromotion){
                        fillPostBean();
                        submitPost();
                    }else{
                        uploadImagesAndComment();
                    }
                }
                analyse("活动编辑页_发布");
            }
        });

        titleView = (TextView) findViewById(R.id.tv_title);
        bodyCountView = (TextView) findViewById(R.id.tvBodyCount);
        titleLayout = (LinearLayout)findViewById(R.id.ll_edt_title);
        titleEdit = (EditText)findViewById(R.id.edt_title);
        titleCountView = (TextView)findViewById(R.id.tv_title_count);
        dividerView = findViewById(R.id.view_divider);

        // 图片的 Adapter
        imageRecycler = (RecyclerView) findViewById(R.id.rcy_select_img);
        // The adapter starts with an empty list and is filled later by fillFromPost or picker
        // results; the grid shows four pictures per row.
        imageAdapter = new ImageSelectAdapter(this, new ArrayList<String>());
        GridLayoutManager imageGridManager = new GridLayoutManager(this, 4);
        imageRecycler.setLayoutManager(imageGridManager);
        imageRecycler.setAdapter(imageAdapter);

        bodyEdit.addTextChangedListener(bodyWatcher);
        titleEdit.addTextChangedListener(titleWatcher);
        if (!TextUtils.isEmpty(topicTitle)){
            titleView.setText("#" + topicTitle + "#");
        }

        // Promotion mode shows the title card and divider and caps the body at 5000 chars. Comment
        // mode keeps the title hidden and caps the body at 250. The counter starts at 0, and the
        // watchers keep it current.
        if(isPromotion){
            titleLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            bodyCountView.setText(String.format("%d/%d", 0, longBodyMaxLength));
            bodyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(longBodyMaxLength)});
        }else{
            bodyCountView.setText(String.format("%d/%d", 0, shortBodyMaxLength));
            bodyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(shortBodyMaxLength)});
        }
    }

    // Copies the draft's title and body into the inputs, skipping empty values, and loads its
    // pictures into the adapter. It needs initViews to have run, since it uses titleEdit and
    // imageAdapter.
    private void fillFromPost(){
        if(!TextUtils.isEmpty(postBean.getTitle())){
            titleEdit.setText(postBean.getTitle());
        }

        if(!TextUtils.isEmpty(postBean.getContent())){
            bodyEdit.setText(postBean.getContent());
        }

        try {
            // Local paths win over image URLs, and only one of the two lists is added. Both casts
            // assume ArrayList; any other list type throws, is caught and logged, and leaves the
            // grid without these pictures.
            ArrayList<String> picturePaths = (ArrayList<String>) postBean.getLocalPathList();
            ArrayList<String> paths = (ArrayList<String>) postBean.getImgUrls();
            if(picturePaths != null && !picturePaths.isEmpty()){
                imageAdapter.addPaths(picturePaths);
            }else if(paths != null && !paths.isEmpty()){
                imageAdapter.addPaths(paths);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("post_id", postId);
        outState.putString("title", topicTitle);
        outState.putInt("display_type", displayType);
        outState.putString("activity_id", activityId);
        outState.putBoolean("key_is_reedit",isReedit);
        outState.putParcelable("key_reedit_post",postBean);
        // Body text is saved only when non-empty, matching the emptiness check done on restore.
        if (!TextUtils.isEmpty(bodyEdit.getText()))
            outState.putString("key_content", bodyEdit.getText().toString());
    }

    // Any one of body text, a picked picture or title text counts as unsaved work; the title is
    // checked even in comment mode, where its card is hidden.
    private boolean hasUnsavedContent() {
        return !TextUtils.isEmpty(bodyEdit.getText()) || ForumUtils.isNotEmpty(imageAdapter.getPaths())
                || !TextUtils.isEmpty(titleEdit.getText());
    }

    @Override
    public void onBackPressed() {
        // With unsaved work the user must confirm in the dialog; otherwise the screen closes at
        // once. The back event is logged in both cases.
        if (hasUnsavedContent()) {
            showDiscardDialog();
        } else {
            super.onBackPressed();
        }
        analyse("活动编辑页_返回");
    }

    // 验证输入
    private boolean validateInput() {
        // Checks run in the order pictures, title, body, and the first failure shows a toast and
        // stops. Lengths are measured after trim, so a title "  abc  " counts as 3 and fails the
        // minimum of 4. Upper bounds are not checked here; the input filters and counters cover
        // those.
        if(isPromotion){

            if (imageAdapter.getPaths().size() < minImageCount) {
                BridgeToastHelper.showToast(String.format("至少选择%d张照片哦",minImageCount));
                return false;
            }

            if (titleEdit.getText().toString().trim().length() < minTitleLength){
                BridgeToastHelper.showToast(String.format("请输入%d-%d个字的标题", minTitleLength, maxTitleLength));
                return false;
            }

            if (bodyEdit.getText().toString().trim().length() < minBodyLength) {
                BridgeToastHelper.showToast(String.format("请输入%d-%d个字的正文", minBodyLength, longBodyMaxLength));
                return false;
            }
        }else{

            if (imageAdapter.getPaths().size() < minImageCount) {
                BridgeToastHelper.showToast(String.format("至少选择%d张照片哦",minImageCount));
                return false;
            }

            if (bodyEdit.getText().toString().trim().length() < minBodyLength) {
                BridgeToastHelper.showToast(String.format("请输入%d-%d个字的正文", minBodyLength, shortBodyMaxLength));
                return false;
            }
        }
        return true;
    }

    // Splits the adapter's pictures into local paths and network URLs, and tags the draft with
    // activityId and an activity flag of "1".
    private void fillPostBean(){
        postBean.setTitle(titleEdit.getText().toString());
        postBean.setContent(bodyEdit.getText().toString());
        postBean.setLocalPathList(imageAdapter.getLocalPaths());
        postBean.setImgUrls(imageAdapter.getNetworkPaths());
        postBean.setActivityId(activityId);
        postBean.setActivityFlag("1");
    }

    private void showDiscardDialog() {
        // Confirming closes the screen without saving anything; the negative button only dismisses
        // the dialog.
        new AlertDialog.Builder(ForumPromotionEditActivity.this)
                .setTitle("离开")
                .setMessage("放弃此次编辑")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ForumPromotionEditActivity.this.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void submitPost(){
        // A re-edit goes through sendPostDefault and a new post through sendPost. Either way the
        // outcome comes back as SendPostParams events handled below.
        if(isReedit){
            PostSender.getInstance().sendPostDefault(postBean,ForumPromotionEditActivity.this);
        }else{
            PostSender.getInstance().sendPost(postBean,ForumPromotionEditActivity.this);
        }
    }


    /**
     * 上传图片获得url 填充评论
     */
	private void uploadImagesAndComment() {
        // The body is read once here, so edits made while pictures upload do not change what gets
        // sent.
        final String content = bodyEdit.getText().toString();
        if (ForumUtils.isNotEmpty(imageAdapter.getPaths())) {
            // The callback supplies the adapter's current paths for upload. Once the upload
            // finishes, the returned relative URLs are attached to the comment.
            PostSender.startSendPost(new PictureUploadCallback() {
                @Override
                public List<String> getLocalImages() {
                    return imageAdapter.getPaths();
                }

                @Override
                public void onPicsUploaded(SendPicResult sendPicResult) {
                    sendComment(content, sendPicResult.mRelativeUrl);
                }
            },this,1);
        } else {
            sendComment(content, null);
        }
    }

    private void sendComment(final String content, final List<String> images) {
        // A new request is built only if none exists or the last one has finished, so repeated
        // taps while a comment is in flight are ignored.
        if (commentRequest == null || commentRequest.isFinish()) {
            showLoadingDialog();
            // postId must be a decimal integer string; Integer.valueOf throws
            // NumberFormatException otherwise.
            commentRequest = new CommentAddRequest(0, Integer.valueOf(postId), content);
            if (ForumUtils.isNotEmpty(images)) {
                commentRequest.putImages(images);
            }
            commentRequest.setRequestListener(commentListener);
            addRequestToQueue(commentRequest);
        }
    }

    // On success the screen reports RESULT_OK, closes and posts SendPostRecord type 2, which
    // onEventMainThread below maps to hiding the loading dialog. The String error overload posts a
    // record but shows no toast, while the exception overload also shows a failure toast.
    private BridgeApiRequestListener<ForumCommentResult> commentListener = new ModelRequestListener<ForumCommentResult>() {
        @Override
        public void handleSuccess(ForumCommentResult data) {
            BridgeToastHelper.showToast("发布成功");
            setResult(RESULT_OK);
            finish();
            // 发送订阅消息
            EventBus.getDefault().post(new SendPostRecord(2));

        }

        @Override
        public void onError(String customMsg) {
            EventBus.getDefault().post(SendPostRecord.ofContent(null));
        }

        @Override
        public void onError(Exception exception) {
            BridgeToastHelper.showToast("发布失败");
            EventBus.getDefault().post(SendPostRecord.ofContent(null));
        }

    };

    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the raw length including spaces: 25 chars gives "25/24" in red,
            // and 24 or fewer stays grey. Validation trims instead, so the two counts can differ.
            if (s.length() <= maxTitleLength){
                titleCountView.setTextColor(ContextCompat.getColor(ForumPromotionEditActivity.this, R.color.text_main_99));
            }else {
                titleCountView.setTextColor(ContextCompat.getColor(ForumPromotionEditActivity.this, R.color.forum_favor_red));
            }
            titleCountView.setText(String.format("%d/%d", s.length(), maxTitleLength));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher bodyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same counter logic as the title, with the limit chosen by mode: "12/5000" in
            // promotion mode, "12/250" otherwise.
            if(isPromotion){
                if(s.length() <= longBodyMaxLength){
                    bodyCountView.setTextColor(ContextCompat.getColor(ForumPromotionEditActivity.this, R.color.text_main_99));
                }else{
                    bodyCountView.setTextColor(ContextCompat.getColor(ForumPromotionEditActivity.this, R.color.forum_favor_red));
                }
                bodyCountView.setText(String.format("%d/%d", s.length(), longBodyMaxLength));
            }else{
                if(s.length() <= shortBodyMaxLength){
                    bodyCountView.setTextColor(ContextCompat.getColor(ForumPromotionEditActivity.this, R.color.text_main_99));
                }else {
                    bodyCountView.setTextColor(ContextCompat.getColor(ForumPromotionEditActivity.this, R.color.forum_favor_red));
                }
                bodyCountView.setText(String.format("%d/%d", s.length(), shortBodyMaxLength));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picker results are ignored.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            // Request code 1112 additionally refreshes the adapter after the result is handed to it.
            case 1112:
                imageAdapter.onPicActivityResult(1112,data);
                imageAdapter.notifyDataSetChanged();
                break;

            // Hands the result to the adapter without the extra refresh done for 1112.
            case 1113:
                imageAdapter.onPicActivityResult(1113,data);
                break;
        }
    }

    //实时接受图片发放情况
    public void onEventMainThread(SendPostRecord params) {
        // Type 1 shows the loading dialog, and types 2, 3 and 4 all hide it; any other type is
        // ignored.
        if (params != null) {
            switch (params.getType()) {
                case 1:
                    showLoadingDialog();
                    break;
                case 2:
                    dismissLoadingDialog();
                    break;
                case 3:
                    dismissLoadingDialog();
                    break;
                case 4:
                    dismissLoadingDialog();
                    break;
            }
        }
    }

    //实时接受发布贴子情况
    public void onEventMainThread(SendPostParams params) {
        if (params != null) {
            // getPostId carries the send status here: 1 shows the loader, 2 means sent, 3 failed
            // and 4 cancelled. Only a successful send closes the screen, and a re-edit first opens
            // the post detail for postId.
            switch (params.getPostId()) {
                case 1:
                    showLoadingDialog();
                    break;
                case 2:
                    dismissLoadingDialog();
                    BridgeToastHelper.showToast("帖子发送成功");
                    if(isReedit){
                        ForumIntentHelper.openPostDetailFrom(ForumPromotionEditActivity.this, 0, postId,2);
                    }
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 3:
                    dismissLoadingDialog();
                    // A failure message carried in the params' title is shown when present;
                    // otherwise a generic failure toast is shown.
                    if (!TextUtils.isEmpty(params.getTitle())) {
                        BridgeToastHelper.showToast(params.getTitle());
                    } else {
                        BridgeToastHelper.showToast("帖子发送失败");
                    }
                    break;
                case 4:
                    dismissLoadingDialog();
                    BridgeToastHelper.showToast("帖子发送已取消");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the register in onCreate so EventBus stops delivering events to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Called by the adapter when a picture is deleted. It keeps the draft's image URL list in step
    // with the grid by removing the same string, and only the first matching entry is removed.
    @Override
    public void onPicRemoved(String pictureString) {
        // 从帖子已有的照片列表中删除
        if(ForumUtils.isNotEmpty(postBean.getImgUrls())){
            List<String> pictures = postBean.getImgUrls();
            if(pictures.contains(pictureString)){
                pictures.remove(pictureString);
            }
        }
    }
}
