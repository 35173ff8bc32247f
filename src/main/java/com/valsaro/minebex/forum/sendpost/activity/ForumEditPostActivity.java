/*
 * Screen for writing a forum post with a title, a body, optional pictures, emoji and a poll,
 * either as a new post, as a trial post or as an edit of an existing post. onCreate wires the
 * views, length limits and keyboard/panel switching, then fills the shared mSendPostBean from the
 * re-edit extra, an accepted draft or an empty bean. The next-step menu item validates the text,
 * copies the fields into that bean through collectPostData, and then either opens the topic
 * chooser (request code 2) or shows SendPostDialogFragment. A UrlEvent delivered through EventBus
 * navigates onward, clears the draft and finishes the screen. For non-edit posts, drafts are saved
 * on instance-state saving and on a confirmed quit, keyed by getSendPostType.
 */
package com.valsaro.minebex.forum.sendpost.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.obterel.yuerbao.keyboard.util.KeyboardPanel;
import com.obterel.yuerbao.keyboard.util.KeyboardUtils;
import com.obterel.yuerbao.keyboard.widget.SwitchPanelFrameLayout;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.valsaro.minebex.analyse.annotation.AnalysePage;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.emojifaces.EmojiActionListener;
import com.valsaro.minebex.forum.emojifaces.EmojiFragment;
import com.valsaro.minebex.forum.emojifaces.EmojiUtils;
import com.valsaro.minebex.forum.emojifaces.model.Emoji;
import com.valsaro.minebex.forum.group.activity.ForumTopicPostListActivity;
import com.valsaro.minebex.forum.post.adapter.SelectPicAdapter;
import com.valsaro.minebex.forum.post.fragment.SelectPicPanelFragment;
import com.valsaro.minebex.forum.sendpost.SendPostDraftStore;
import com.valsaro.minebex.forum.sendpost.event.UrlEvent;
import com.valsaro.minebex.forum.sendpost.fragment.SendPostDialogFragment;
import com.valsaro.minebex.forum.sendpost.model.SendPostBean;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Both routes open this screen; onCreate compares the "router_target" extra with the trial route
 * to tell them apart.
 */
@Router(bundleName = "Forum", value = {"bb/forum/create_post", "bb/forum/create_trial"}, login = true)
@AnalysePage("")
public class ForumEditPostActivity extends ForumSwipeBackActivity implements View.OnClickListener, EmojiActionListener, SelectPicAdapter.OnCountChangeListener {

    private RelativeLayout mRlVote, mRlAddPic, mRlAddExpression;
    private TextView mTvResult;
    EditText mEdtBody;
    private boolean mIsReedit;//标示编辑帖子的情况
    private boolean mIsComingFromGroupList; //标示从群组列表来的情况
    private SwitchPanelFrameLayout mPanelFrameLayout;
    ImageView mIvAddPic, mIvAddExpression;
    private TextView mTvIconCount;
    private SelectPicPanelFragment mSelectPicsFragment;
    private String mGroupId;
    private String mGroupName;
    // Stays true only when mSendPostBean is already non-null at the null check in onCreate, which
    // means only a re-edit bean from the intent, because an accepted draft is assigned later,
    // inside the dialog callback.
    private boolean mShouldRestoreDraft = true;
    // 0 for a normal post, 2 for a trial post; only the trial route sets 2.
    private int mType = 0;
    // Menu item id of the next-step action, matched in onOptionsItemSelected.
    private final int RLY = 1;
    private String mActId;
    // The one model every step reads and writes; onCreate replaces a null bean with an empty one,
    // so later code uses it without null checks.
    SendPostBean mSendPostBean;
    private EditText mEtComSendComment;
    TextView mTvInputCount;
    TextView mTvEmotionCount;


    // Title counter: shows the trimmed length against 24, e.g. "  abc " shows 3 of 24, and turns
    // the counter to color_ff4965 above 24.
    private TextWatcher textWatcher24 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().trim().length() <= 24)
                mTvInputCount.setTextColor(ContextCompat.getColor(ForumEditPostActivity.this, R.color.text_main_99));
            else
                mTvInputCount.setTextColor(ContextCompat.getColor(ForumEditPostActivity.this, R.color.color_ff4965));
            mTvInputCount.setText(getString(R.string.forum_input_text_count, s.toString().trim().length(), 24));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    // Body counter, same scheme with a limit of 5000 characters of trimmed text.
    private TextWatcher textWatcher5000 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().trim().length() <= 5000)
                mTvEmotionCount.setTextColor(ContextCompat.getColor(ForumEditPostActivity.this, R.color.text_main_99));
            else
                mTvEmotionCount.setTextColor(ContextCompat.getColor(ForumEditPostActivity.this, R.color.color_ff4965));
            mTvEmotionCount.setText(getString(R.string.forum_input_text_count, s.toString().trim().length(), 5000));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.forum_activity_edit_post);
        setCenterTitle(R.string.forum_send_a_post);
        mEtComSendComment = (EditText) this.findViewById(R.id.edt_title);
        mEdtBody = (EditText) findViewById(R.id.edt_body);
        mRlVote = (RelativeLayout) findViewById(R.id.rl_vote);
        mPanelFrameLayout = (SwitchPanelFrameLayout) findViewById(R.id.ll_panel_container);
        mTvInputCount = (TextView) findViewById(R.id.tvTitleCount);
        // Counters start at 0 because the watchers only fire on the first text change.
        mTvInputCount.setText(getString(R.string.forum_input_text_count, 0, 24));
        mTvEmotionCount = (TextView) findViewById(R.id.tvBodyCount);
        mTvEmotionCount.setText(getString(R.string.forum_input_text_count, 0, 5000));
        mTvResult = (TextView) findViewById(R.id.tv_vote_result);
        mRlAddPic = (RelativeLayout) findViewById(R.id.rl_add_pic);
        mRlAddExpression = (RelativeLayout) findViewById(R.id.rl_add_expression);
        mTvIconCount = (TextView) findViewById(R.id.tv_icon_pic_count);
        if (mIsReedit && ForumViewHelper.isListNotEmpty(mSendPostBean.getImgUrls())) {
            mTvIconCount.setVisibility(View.VISIBLE);
            mTvIconCount.setText(String.valueOf(mSendPostBean.getImgUrls().size()));
        }
        // The filters cap the raw text including spaces, while the counters show trimmed length,
        // so the two numbers can differ when text has leading or trailing spaces.
        InputFilter[] filterTitle = {new InputFilter.LengthFilter(24)};
        mEtComSendComment.setFilters(filterTitle);
        InputFilter[] filters = {new InputFilter.LengthFilter(5000)};
        mEdtBody.setFilters(filters);
        mEtComSendComment.addTextChangedListener(textWatcher24);
        mEdtBody.addTextChangedListener(textWatcher5000);
        // Each counter is shown only while its own field has focus.
        mEtComSendComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTvInputCount.setVisibility(View.VISIBLE);
                } else {
                    mTvInputCount.setVisibility(View.GONE);
                }
            }
        });
        mEdtBody.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTvEmotionCount.setVisibility(View.VISIBLE);
                } else {
                    mTvEmotionCount.setVisibility(View.GONE);
                }
            }
        });
        mRlVote.setOnClickListener(this);
        // Every ACTION_DOWN of the delete key is consumed by returning true, so the default
        // backspace never runs and all deletion in the body goes through
        // EmojiUtils.deleteEmojiBeforeCursor; ACTION_UP and other keys fall through.
        mEdtBody.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    EmojiUtils.deleteEmojiBeforeCursor(mEdtBody);
                    return true;
                }
                return false;
            }
        });

        mIvAddPic = (ImageView) findViewById(R.id.iv_add_pic);
        mIvAddExpression = (ImageView) findViewById(R.id.iv_add_expression);
        // A stored height above 0 sizes the panel directly; otherwise, e.g. on a 1920-pixel-high
        // screen, the panel gets 1920 / 3 = 640 pixels.
        int keyboardHeight = KeyboardUtils.getKeyboardHeight(mContext, -1);

        // 没有记录的键盘高度时，面板取屏幕高度的三分之一
        setPanelHeight(keyboardHeight > 0 ? keyboardHeight : DisplayUtils.getScreenHeight(this) / 3);

        // 初始化面板监听
        KeyboardUtils.attach(this, mPanelFrameLayout, new KeyboardUtils.KeyboardHeightListener() {
            @Override
            public void onKeyboardShowing(int height) {
                // Keyboard events that arrive while the window lacks focus, such as with a dialog
                // on top, are ignored; otherwise both icons reset to their unselected images and
                // the panel takes the real keyboard height.
                if (!hasWindowFocus()) {
                    return;
                }
                mIvAddPic.setImageResource(R.drawable.shequ_ic_fatie_pic);
                mIvAddExpression.setImageResource(R.drawable.shequ_ic_fatie_nicheng);
                setPanelHeight(height);
            }

            @Override
            public void onKeyboardHidden() {
            }
        });

        // Looking the fragment up by tag lets one restored by the fragment manager after
        // recreation be reused instead of a second instance being created.
        EmojiFragment emojiFragment = (EmojiFragment) getSupportFragmentManager().findFragmentByTag(EmojiFragment.class.getSimpleName());
        if (emojiFragment == null) {
            emojiFragment = new EmojiFragment();
        }
        emojiFragment.analyseTarget = "bb/forum/create_post";
        emojiFragment.keyEventPre = "";

        mSelectPicsFragment = (SelectPicPanelFragment) getSupportFragmentManager().findFragmentByTag(SelectPicPanelFragment.class.getSimpleName());
        if (mSelectPicsFragment == null) {
            mSelectPicsFragment = new SelectPicPanelFragment();
        }
        // Routes picture-count changes to onCountChanged, which keeps the badge on the picture
        // icon current.
        mSelectPicsFragment.countListener = this;

        // Binds each trigger row to the fragment it shows in the panel container, with this
        // activity passed as the click listener so onClick can update the icons.
        KeyboardPanel.attach(mPanelFrameLayout, mEdtBody, new KeyboardPanel.KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean shown) {

            }
        }, new KeyboardPanel.PanelTrigger(mSelectPicsFragment, mRlAddPic, this)
                , new KeyboardPanel.PanelTrigger(emojiFragment, mRlAddExpression, this));

        if ("bb/forum/create_trial".equals(getIntent().getStringExtra("router_target"))) {
            mType = 2;
        }

        // Re-edit mode comes only from the intent; it disables drafts, voting and the draft
        // prompt.
        mIsReedit = getIntent().getBooleanExtra("key_is_reedit", false);
        if (mIsReedit) { // 编辑贴子
            mSendPostBean = getIntent().getParcelableExtra("key_reedit_post");

        } else { // 发贴
            // The dialog does not block, so onCreate carries on with a null bean that the null
            // check below replaces. A confirmed draft later overwrites it, deletes the stored copy
            // and refills the views. Cancel leaves the stored draft in place.
            final SendPostBean cachedPost = SendPostDraftStore.loadDraft(this, getSendPostType());
            if (cachedPost != null) { // 有草稿，询问是否需要加载草稿
                new MaterialDialog.Builder(this)
                        .cancelable(false)
                        .content(R.string.forum_should_load_draft)
                        .positiveText(R.string.confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                mSendPostBean = cachedPost;
                                SendPostDraftStore.clearDraft(ForumEditPostActivity.this, getSendPostType());
                                fillPostData();
                            }
                        })
                        .negativeText(R.string.cancel)
                        .show();
            }
        }

        if (mSendPostBean == null) { // 保证后续不为空
            mSendPostBean = new SendPostBean();
            mShouldRestoreDraft = false;
        }

        // Normal posts read group data from the intent; trial posts read only the activity id,
        // with "" when missing.
        switch (mType) {
            case 0: // 普通贴
                mIsComingFromGroupList = getIntent().getBooleanExtra("key_coming_from_list", false);
                mGroupId = getIntent().getStringExtra("group_id");
                mGroupName = getIntent().getStringExtra("key_coming_group_name");
                // 编辑帖子或者从群组列表过来的，需要回填数据
                if (mShouldRestoreDraft || mIsComingFromGroupList) {
                    // Runs for a re-edit bean or when arriving from a group list; in the second
                    // case fillPostData copies the group name and id into the bean.
                    fillPostData();
                }
                break;
            case 2: // 试用贴
                mActId = HBRouter.getString(getIntent().getExtras(), "activity_id", "");
                break;
        }
        // Registration enables onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    // Draft storage key: 2 for trial posts, 0 for all others.
    final int getSendPostType() {
        return mType == 2 ? 2 : 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Runs whenever the system saves state, such as when the app goes to the background, so a
        // draft is kept even without the quit dialog.
        if (!mIsReedit && hasInput()) { //不是编辑状态, 并且有草稿需要保存
            saveDraft();
        }
        super.onSaveInstanceState(outState);
    }

    // Only the LayoutParams object is changed, so the new height takes effect when the container
    // is next laid out.
    private void setPanelHeight(int height) {
        ViewGroup.LayoutParams params = mPanelFrameLayout.getLayoutParams();
        if (params.height != height) {
            params.height = height;
        }
    }

    // Copies the bean back into the views. Local picture paths win over remote URLs, so a bean
    // with 3 local paths and 2 URLs shows 3 on the badge. Empty title or content leaves the field
    // unchanged.
    final void fillPostData() {
        if (!TextUtils.isEmpty(mSendPostBean.postTitle)) {
            mEtComSendComment.setText(mSendPostBean.postTitle);
        }
        if (!TextUtils.isEmpty(mSendPostBean.postContent)) {
            mEdtBody.setText(mSendPostBean.postContent);
        }
        List<String> localSelectPaths = mSendPostBean.localPathList;
        List<String> editRemoteUrlPaths = mSendPostBean.getImgUrls();
        if (localSelectPaths != null && !localSelectPaths.isEmpty()) {
            mSelectPicsFragment.setSelectedPics(localSelectPaths);
            mTvIconCount.setVisibility(View.VISIBLE);
            mTvIconCount.setText(String.valueOf(localSelectPaths.size()));
        } else if (editRemoteUrlPaths != null && !editRemoteUrlPaths.isEmpty()) {
            mSelectPicsFragment.setSelectedPics(editRemoteUrlPaths);
            mTvIconCount.setVisibility(View.VISIBLE);
            mTvIconCount.setText(String.valueOf(editRemoteUrlPaths.size()));
        }
        if (mSendPostBean.postPoll != null) {
            mTvResult.setVisibility(View.VISIBLE);
        }
        if (mIsComingFromGroupList) { // 补全从群来的数据
            // Group data from the intent overrides whatever group the draft or bean carried.
            if (!TextUtils.isEmpty(mGroupName) && mSendPostBean != null) {
                mSendPostBean.groupName = mGroupName;
            }
            if (!TextUtils.isEmpty(mGroupId) && mSendPostBean != null) {
                mSendPostBean.groupId = mGroupId;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the vote editor with request code 3, passing any existing poll so it can be
        // edited; re-edited posts only get a toast.
        if (id == R.id.rl_vote) {
            if (mIsReedit) { // 编辑贴子不支持投票
                ToastUtils.showToast(R.string.forum_not_support_vote);
            } else {
                Intent intent = new Intent(this, ForumPostVoteActivity.class);
                intent.putExtra("key_vote_poll", mSendPostBean.postPoll);
                ForumNavigator.startActivitySafely(this, intent, 3);
                analyse("帖子发布页_发起投票点击");
            }
        } else if (id == R.id.rl_add_pic) {
            trackClick("");
            mIvAddPic.setImageResource(R.drawable.shequ_ic_fatie_pic_red);
            mIvAddExpression.setImageResource(R.drawable.shequ_ic_fatie_nicheng);
        } else if (id == R.id.rl_add_expression) {
            trackClick("");
            mIvAddPic.setImageResource(R.drawable.shequ_ic_fatie_pic);
            mIvAddExpression.setImageResource(R.drawable.shequ_ic_fatie_nicheng_red);
        }
    }

    // Sends the event with fixed router and page parameters, and does nothing when AnalyseManager
    // has no instance.
    private static void trackClick(String eventName) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("router", "bb/forum/create_post");
        paramsMap.put("page", "");
        if (AnalyseManager.getInstance() != null) {
            AnalyseManager.getInstance().trackEvent(eventName, paramsMap);
        }
    }

    /**
     * 发帖后跳转
     */
    public void onEventMainThread(UrlEvent event) {
        ToastUtils.showToast(R.string.forum_post_send_success);
        String shareUrl = event.target;
        if (!TextUtils.isEmpty(shareUrl)) {
            ForumNavigator.openDetail(this, 0, shareUrl);
        } else {
            Intent intent = new Intent(this, ForumTopicPostListActivity.class);
            intent.putExtra("group_id", mSendPostBean.groupId);
            ForumNavigator.startActivitySafely(this, intent, -1);
        }
        SendPostDraftStore.clearDraft(this, getSendPostType());
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only characters 0 to 3 of the next-step label get the color_ff4965 color; the item
        // always shows in the action bar.
        SpannableString spanString = new SpannableString(getString(R.string.forum_next_step));
        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff4965)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        MenuItem item = menu.add(Menu.NONE, RLY, Menu.NONE, spanString);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Next step validates trimmed title and body via ForumViewHelper; on failure nothing
        // further happens here. collectPostData runs before either path so the dialog or the topic
        // result works on current input. Group-list and trial posts skip the topic chooser; others
        // open ChoseTopicActivity with request code 2, preselecting the bean's current group.
        switch (item.getItemId()) {
            case RLY:
                analyse("发帖_下一步点击");
                KeyboardUtils.hideKeyboard(mEdtBody);
                if (ForumViewHelper.isValidTitleLength(mEtComSendComment.getText().toString().trim()) && ForumViewHelper.isValidContentLength(mEdtBody.getText().toString().trim())) {
                    collectPostData();
                    if (mIsComingFromGroupList || mType == 2) { // 群组过来，或者试用都直接进备注确认框
                        showSendDialog();
                    } else { // 去选择话题
                        KeyboardUtils.hideKeyboard(mEdtBody);
                        Intent intent = new Intent(this, ChoseTopicActivity.class);
                        intent.putExtra("chose_topic_id", mSendPostBean.groupId);
                        ForumNavigator.startActivitySafely(this, intent, 2);
                    }
                }
                return true;
            // The toolbar back arrow asks before quitting only when hasInput finds something to
            // lose.
            case android.R.id.home:
                KeyboardUtils.hideKeyboard(mEdtBody);
                if (hasInput()) {
                    showQuitDialog();
                } else {
                    onBackPressed();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel together with the keyboard of the focused view, then
        // asks before discarding input, and only then leaves.
        if (mPanelFrameLayout.getVisibility() == View.VISIBLE) {
            // 收起面板，并隐藏当前焦点的键盘
            View panel = mPanelFrameLayout;
            Activity activity = (Activity) panel.getContext();
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus != null) {
                KeyboardUtils.hideKeyboard(activity.getCurrentFocus());
                currentFocus.clearFocus();
            }
            panel.setVisibility(View.GONE);
            mIvAddPic.setImageResource(R.drawable.shequ_ic_fatie_pic);
            mIvAddExpression.setImageResource(R.drawable.shequ_ic_fatie_nicheng);
        } else if (hasInput()) {
            showQuitDialog();
        } else {
            super.onBackPressed();
        }
    }

    // Mode 2 is passed for re-edits and 1 for new posts.
    private void showSendDialog() {
        SendPostDialogFragment.newPostInstance(mSendPostBean, mIsReedit ? 2 : 1)
                .show(getSupportFragmentManager(), "SendPostDialogFragment");
    }

    // Stores the untrimmed text, so spaces that validation ignored are still saved. Both the
    // selected local paths and the picture paths are copied. Trial posts are marked with postType
    // 5 and their activity id.
    private void collectPostData() {
        mSendPostBean.postTitle = mEtComSendComment.getText().toString();
        mSendPostBean.postContent = mEdtBody.getText().toString();
        mSendPostBean.localPathList = mSelectPicsFragment.getSelectedPics();
        mSendPostBean.setImgUrls(mSelectPicsFragment.getPicPaths());
        if (mType == 2) {
            mSendPostBean.postType = 5;
            mSendPostBean.activityId = mActId;
        }
    }

    /** 保存草稿 */
    private void saveDraft() {
        // Collecting first makes the draft match the fields on screen; it also updates
        // mSendPostBean as a side effect.
        collectPostData();
        SendPostDraftStore.saveDraft(this, mSendPostBean, getSendPostType());
    }

    // Confirming quits and, except in re-edit mode, keeps a draft; Cancel just closes the dialog.
    private void showQuitDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.forum_quit)
                .content(R.string.forum_give_up_send_post)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (!mIsReedit) { // 编辑状态不保存草稿
                            saveDraft();
                        }
                        finish();
                    }
                })
                .negativeText(R.string.cancel)
                .show();
    }

    /** 标题/内容/投票/图片是否输入了值 */
    private boolean hasInput() {
        // Whitespace-only text counts as empty, while an attached poll or any selected picture
        // counts as input on its own.
        boolean hasContent = !TextUtils.isEmpty(mEtComSendComment.getText().toString().trim())
                || !TextUtils.isEmpty(mEdtBody.getText().toString().trim())
                || mSendPostBean.postPoll != null
                || ForumViewHelper.isListNotEmpty(mSelectPicsFragment.getSelectedPics());
        return hasContent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 stores the chosen topic, with a missing id becoming "0", and then shows the
        // send dialog. Request 3 stores the poll from the vote editor, passing 1 when
        // "key_vote_multiple" is true and 0 otherwise.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:// 话题
                    analyse("发帖_确认话题点击");
                    if (data != null) {
                        int topicId = data.getIntExtra("chose_topic_id", 0);
                        String topicName = data.getStringExtra("chose_topic_name");
                        mSendPostBean.groupId = String.valueOf(topicId);
                        mSendPostBean.groupName = topicName;
                        showSendDialog();
                    }
                    break;
                case 3:// 投票
                    // 标题
                    String title = data.getStringExtra("key_vote_title");
                    // 是否多选
                    boolean isSingle = data.getBooleanExtra("key_vote_multiple", false);
                    ArrayList<String> options = data.getStringArrayListExtra("key_vote_options");
                    mSendPostBean.setPoll(isSingle ? 1 : 0, title, options);
                    mTvResult.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case 3:// 投票
                    mSendPostBean.postPoll = null;
                    mSendPostBean.postType = 0;
                    mTvResult.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus and detaches the counter watchers from the text fields.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mEtComSendComment.removeTextChangedListener(textWatcher24);
        mEdtBody.removeTextChangedListener(textWatcher5000);
    }

    @Override
    public final void onCountChanged(int count) {
        // A count of 0 hides the badge; any other count shows it with that number, e.g. 4 shows
        // "4".
        if (count == 0) {
            mTvIconCount.setVisibility(View.GONE);
            return;
        }
        mTvIconCount.setVisibility(View.VISIBLE);
        mTvIconCount.setText(String.valueOf(count));
    }

    @Override
    public final void onEmojiDelete() {
        // Emoji deletion applies only to the body, and only while it has focus.
        if (mEdtBody.hasFocus()) {
            EmojiUtils.deleteEmojiBeforeCursor(mEdtBody);
        }
    }

    @Override
    public final void onEmojiSelected(Emoji emoji) {
        // The emoji code is inserted at the selection start of the body. The title only shows a
        // toast, and nothing happens if neither field is focused.
        String emojiStr = emoji.code;
        if (mEdtBody.hasFocus()) {
            mEdtBody.getText().insert(mEdtBody.getSelectionStart(), emojiStr);
        } else if (mEtComSendComment.hasFocus()) {
            ToastUtils.showToast(R.string.forum_post_title_not_support_emoji);
        }
    }
}
