/*
 * Lets a signed-in user attach pictures and text to an activity post and send them, in one of two
 * modes chosen by display_type. A value of 3 gives a long form with a title, up to 5000 body
 * characters, and a SendPostBean sent through SendPostDialogFragment as a post. Any other value
 * gives a short 250-character body sent as a comment on postId. onCreate reads its inputs from
 * saved state or the launch Intent, sets up the length counters and picture grid, and registers on
 * EventBus. The Save menu item validates the input and opens the send dialog, and a later
 * ForumCommentResult or UrlEvent closes the page with RESULT_OK.
 */
package com.valsaro.minebex.forum.sendpost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.adapter.SelectPicAdapter;
import com.valsaro.minebex.forum.post.model.ForumCommentResult;
import com.valsaro.minebex.forum.sendpost.event.EmptyEvent;
import com.valsaro.minebex.forum.sendpost.event.UrlEvent;
import com.valsaro.minebex.forum.sendpost.fragment.SendPostDialogFragment;
import com.valsaro.minebex.forum.sendpost.model.SendPostBean;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.utils.ToastUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 活动贴编辑页Activity
 */

@PageTrack("活动编辑页")
@Router(value = {"bb/forum/picture_text_activity_comment"}, login = true, bundleName = "Forum")
public class ForumPromotionEditActivity extends ForumSwipeBackActivity {

    // Holds the picked pictures in mData, which validation and the short-mode comment read
    // directly; getLocalPics and getRemotePics split it for the long-mode post.
    private SelectPicAdapter picAdapter;
    private RecyclerView picRecycler;
    private LinearLayout titleLayout;
    private EditText bodyEdit, titleEdit;
    private TextView titleText, bodyCountView, titleCountView;
    private View dividerView;
    private String postId;// 活动贴ID
    private String title;// 活动贴标题
    private int displayType;// 为3时是长文模式
    private String activityId;
    private boolean isLongBody;// 是否长文模式
    private boolean isReedit = false;//是否再次编辑帖子
    private SendPostBean reeditPost;//再次编辑或长文模式下发布的帖子

    // Minimums are checked against trimmed text in validateInput, while body maximums are enforced
    // by an InputFilter.LengthFilter and also shown on the counter.
    private final int minBodyLength = 10, maxBodyLength = 250, maxLongBodyLength = 5000;// 正文最小长度＋最大输入内容长度
    private final int maxTitleLength = 24, minTitleLength = 4;// 最大标题长度＋最小标题长度
    // validateInput only tests whether the picture list is empty, so this value only feeds the
    // toast text.
    private final int minPicCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_edit_promotion);
        // Looked up before the other views because the restore branch below writes the saved body
        // into it straight away.
        bodyEdit = (EditText) findViewById(R.id.edt_body);
        // A non-null bundle means the activity is being recreated, so the keys written in
        // onSaveInstanceState take the place of the launch Intent extras.
        if (savedInstanceState != null) {
            postId = savedInstanceState.getString("post_id");
            title = savedInstanceState.getString("title");
            // A missing display_type falls back to 1, which means short mode.
            displayType = savedInstanceState.getInt("display_type", 1);
            activityId = savedInstanceState.getString("activity_id");
            isReedit = savedInstanceState.getBoolean("key_is_reedit", false);
            reeditPost = savedInstanceState.getParcelable("key_reedit_post");
            String body = savedInstanceState.getString("key_content");
            if (!TextUtils.isEmpty(body)) {
                bodyEdit.setText(body);
            }
            if (reeditPost != null) {//恢复激活时，重新填充EditText和ImageView
                fillFromPost();
            }
        } else {
            postId = getIntent().getStringExtra("post_id");
            title = getIntent().getStringExtra("title");
            displayType = getIntent().getIntExtra("display_type", 1);
            activityId = getIntent().getStringExtra("activity_id");
            isReedit = getIntent().getBooleanExtra("key_is_reedit", false);
            reeditPost = getIntent().getParcelableExtra("key_reedit_post");
        }

        // For example, display_type 3 gives long mode with a title field and a 5000 limit, while 1
        // or any other value gives short mode with a 250 limit.
        isLongBody = displayType == 3;

        // Both modes rely on postId: short mode parses it as an int for the comment, and a
        // long-mode reedit reopens it after sending.
        if (TextUtils.isEmpty(postId)) {
            ToastUtils.showShortToast("数据异常");
            finish();
        }

        setCenterTitle("编辑照片信息");
        titleText = (TextView) findViewById(R.id.tv_title);
        bodyCountView = (TextView) findViewById(R.id.tvBodyCount);
        titleLayout = (LinearLayout) findViewById(R.id.ll_edt_title);
        titleEdit = (EditText) findViewById(R.id.edt_title);
        titleCountView = (TextView) findViewById(R.id.tv_title_count);
        titleCountView.setText(getString(R.string.forum_input_text_count, 0, maxTitleLength));
        dividerView = findViewById(R.id.view_divider);
        // The title row and divider are shown only in long mode; in short mode the title is never
        // sent, though onBackPressed still checks it.
        if (isLongBody) {
            titleLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }

        picRecycler = (RecyclerView) findViewById(R.id.rcy_select_img);
        picAdapter = new SelectPicAdapter(this, new ArrayList<>());
        // Lays the picked pictures out four per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        picRecycler.setLayoutManager(layoutManager);
        picRecycler.setAdapter(picAdapter);

        bodyEdit.addTextChangedListener(bodyWatcher);
        titleEdit.addTextChangedListener(titleWatcher);

        if (!TextUtils.isEmpty(title)) {
            titleText.setText(getString(R.string.forum_promotion_detail_title, title));
        }

//      分长文版和短文版
        if (isLongBody) {
            // The same mode-specific limit drives the counter text and the LengthFilter, and
            // setFilters replaces any filters the field had before.
            bodyCountView.setText(getString(R.string.forum_input_text_count, 0, maxLongBodyLength));
            bodyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLongBodyLength)});
        } else {
            bodyCountView.setText(getString(R.string.forum_input_text_count, 0, maxBodyLength));
            bodyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxBodyLength)});
        }

        // A new edit opens the multi-picker at once, while a reedit keeps the pictures loaded from
        // the existing post.
        if (!isReedit) {
            picAdapter.openMultiPicker();
        }

        if (isLongBody) {
            // Long mode always needs a SendPostBean because Save writes the fields into it, so an
            // empty one is created when none was passed in.
            if (reeditPost == null) {
                reeditPost = new SendPostBean();
            }
            // Only a reedit copies the existing post into the fields here; a recreated instance
            // already did this in the restore branch.
            if (isReedit) {
                fillFromPost();
            }
        }

        // Pairs with the unregister in onDestroy and lets the onEventMainThread handlers receive
        // the send results.
        EventBus.getDefault().register(this);
    }

    /**
     * 重新编辑帖子时，填充编辑框及照片List
     */
    private void fillFromPost() {
        // 恢复状态时标题输入框可能尚未初始化
        if (titleEdit != null && !TextUtils.isEmpty(reeditPost.postTitle)) {
            titleEdit.setText(reeditPost.postTitle);
        }

        if (!TextUtils.isEmpty(reeditPost.postContent)) {
            bodyEdit.setText(reeditPost.postContent);
        }
        
        // The lists are cast to ArrayList, so any other list type throws; the catch only prints
        // the trace, which leaves the grid without those pictures.
        try {
            ArrayList<String> picList = (ArrayList) reeditPost.localPathList;
            ArrayList<String> picUrlList = (ArrayList) reeditPost.getImgUrls();
            // Local paths take priority: if a post has both local paths and remote URLs, only the
            // local ones are loaded.
            if (!CollectionUtils.isEmpty(picList)) {
                picAdapter.applyPickedPics(picList);
            } else if (!CollectionUtils.isEmpty(picUrlList)) {
                picAdapter.applyPickedPics(picUrlList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("post_id", postId);
        outState.putString("title", title);
        outState.putInt("display_type", displayType);
        outState.putString("activity_id", activityId);
        outState.putBoolean("key_is_reedit", isReedit);
        outState.putParcelable("key_reedit_post", reeditPost);
        // An empty body is not saved, so on restore the field keeps whatever text the layout gives
        // it.
        if(!TextUtils.isEmpty(bodyEdit.getText())) { // 输入正文为空则不保存
            outState.putString("key_content", bodyEdit.getText().toString());
        }
    }

    @Override
    public void onBackPressed() {
        // True when the body, the picture list or the title has content; in that case a dialog
        // asks before leaving, otherwise back closes the page directly.
        boolean isNotChangged = !TextUtils.isEmpty(bodyEdit.getText()) || ForumViewHelper.isListNotEmpty(picAdapter.mData) || !TextUtils.isEmpty(titleEdit.getText());
        if (isNotChangged) {
            new MaterialDialog.Builder(this).title("离开").content("放弃此次编辑").positiveText("确定")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finish();
                        }
                    })
                    .negativeText("取消").show();
        } else {
            super.onBackPressed();
        }
        // Logged on every back press, even when the user then cancels the dialog.
        analyse("活动编辑页_返回");
    }

    // The title has no length filter, so typing past 24 is allowed; for example, 25 characters
    // sets the counter to 25 of 24 and turns it red.
    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() <= maxTitleLength)
                titleCountView.setTextColor(ContextCompat.getColor(ForumPromotionEditActivity.this, R.color.text_main_99));
            else
                titleCountView.setTextColor(ContextCompat.getColor(ForumPromotionEditActivity.this, R.color.forum_favor_red));
            titleCountView.setText(getString(R.string.forum_input_text_count, s.length(), maxTitleLength));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // Uses the limit for the current mode; for example, 120 characters in short mode shows 120 of
    // 250 in grey, and 251 would show in red.
    private TextWatcher bodyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isLongBody) {
                if (s.length() <= maxLongBodyLength)
                    bodyCountView.setTextColor(ContextCompat.getColor(ForumPromotionEditActivity.this, R.color.text_main_99));
                else
                    bodyCountView.setTextColor(ContextCompat.getColor(ForumPromotionEditActivity.this, R.color.forum_favor_red));
                bodyCountView.setText(getString(R.string.forum_input_text_count, s.length(), maxLongBodyLength));
            } else {
                if (s.length() <= maxBodyLength)
                    bodyCountView.setTextColor(ContextCompat.getColor(ForumPromotionEditActivity.this, R.color.text_main_99));
                else
                    bodyCountView.setTextColor(ContextCompat.getColor(ForumPromotionEditActivity.this, R.color.forum_favor_red));
                bodyCountView.setText(getString(R.string.forum_input_text_count, s.length(), maxBodyLength));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * 验证输入
     */
    private boolean validateInput() {
        // Checks run in order and stop at the first failure, so only one toast appears: pictures,
        // then the title (long mode only), then the body. For example, a long-mode title "ab "
        // trims to 2, which is below 4 and fails.
        if (isLongBody) {// 长文
            if (this.picAdapter.mData.size() <= 0) {// 无照片
                ToastUtils.showShortToast(String.format("至少选择%d张照片哦", minPicCount));
                return false;
            } else if (this.titleEdit.getText().toString().trim().length() < minTitleLength) {// 标题
                ToastUtils.showShortToast(String.format("请输入%d-%d个字的标题", minTitleLength, maxTitleLength));
                return false;
            } else if (this.bodyEdit.getText().toString().trim().length() < minBodyLength) {// 正文
                ToastUtils.showShortToast(String.format("请输入%d-%d个字的正文", minBodyLength, maxLongBodyLength));
                return false;
            }
        } else {// 短文
            if (this.picAdapter.mData.size() <= 0) {// 无照片
                ToastUtils.showShortToast(String.format("至少选择%d张照片哦", minPicCount));
                return false;
            } else if (this.bodyEdit.getText().toString().trim().length() < minBodyLength) {// 正文
                ToastUtils.showShortToast(String.format("请输入%d-%d个字的正文", minBodyLength, maxBodyLength));
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The id 10010 is the one matched in onOptionsItemSelected.
        menu.add(0, 10010, 0, "保存")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        if (menu.getItemId() == 10010) {
            if (this.validateInput()) {
                // Long mode copies the fields and the split picture lists into reeditPost and
                // opens the dialog as a post, with 2 for a reedit and 1 otherwise.
                if (isLongBody) {
                    reeditPost.postTitle = titleEdit.getText().toString();
                    reeditPost.postContent = bodyEdit.getText().toString();
                    reeditPost.localPathList = picAdapter.getLocalPics();
                    reeditPost.setImgUrls(picAdapter.getRemotePics());
                    reeditPost.activityId = activityId;
                    reeditPost.originType = "1";
                    SendPostDialogFragment.newPostInstance(reeditPost, isReedit ? 2 : 1).
                            show(getSupportFragmentManager(), "SendPostDialogFragment");
                } else {
                    String comment = bodyEdit.getText().toString();
                    // Integer.valueOf throws NumberFormatException if postId is not numeric.
                    SendPostDialogFragment.newCommentInstance(0, Integer.valueOf(postId), comment, picAdapter.mData)
                            .show(getSupportFragmentManager(), "SendPostDialogFragment");
                }
            }

            // Logged on every tap, including when validation fails.
            analyse("活动编辑页_发布");
            return true;
        }
        return super.onOptionsItemSelected(menu);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ForumCommentResult result) {
        // After a comment result, notifies other subscribers with an EmptyEvent, then returns
        // RESULT_OK and closes the page.
        EventBus.getDefault().post(new EmptyEvent());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes with RESULT_OK reach the adapter; any other result,
        // including a cancel, is ignored.
        if (resultCode == RESULT_OK
                && (requestCode == 1112 || requestCode == 1113)) {
            picAdapter.handlePickResult(requestCode, data);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UrlEvent event) {
        ToastUtils.showShortToast("帖子发送成功");
        // After a successful post, a reedit reopens the post by postId before this page closes.
        if (isReedit) {
            ForumNavigator.openPost(this, 0, postId, 2);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
