/*
 * Screen for writing a question post, hosting ForumQuestionContentFragment in fragment_container.
 * For a new post it offers to restore the type-1 draft, and it saves the draft on back-confirm or
 * state save. Submit validates the text and copies it into the shared post. A new post then goes
 * to ForumSelectAskTypeActivity (request 1001) for a tag before SendPostDialogFragment opens; a
 * re-edit opens the dialog directly. A UrlEvent on the EventBus marks success: the activity
 * navigates away, clears the draft and finishes.
 */
package com.valsaro.minebex.forum.sendpost.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.obterel.yuerbao.keyboard.util.KeyboardUtils;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.emojifaces.EmojiActionListener;
import com.valsaro.minebex.forum.emojifaces.EmojiUtils;
import com.valsaro.minebex.forum.emojifaces.model.Emoji;
import com.valsaro.minebex.forum.group.activity.ForumTopicPostListActivity;
import com.valsaro.minebex.forum.sendpost.SendPostDraftStore;
import com.valsaro.minebex.forum.sendpost.event.UrlEvent;
import com.valsaro.minebex.forum.sendpost.fragment.ForumQuestionContentFragment;
import com.valsaro.minebex.forum.sendpost.fragment.SendPostDialogFragment;
import com.valsaro.minebex.forum.sendpost.model.SendPostBean;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * Reachable through either router path, and the route requires a logged-in user.
 */
@Router(value = {"bb/forum/create_question", "bb/forum/describe_question"}, bundleName = "Forum", login = true)
public class ForumAskQuestionActivity extends ForumSwipeBackActivity implements EmojiActionListener {

    private TextView submitButton;

    private FragmentManager fragmentManager;

    // Shared with the content fragment. It is passed to newInstance, replaced by an accepted
    // draft, and filled by savePostData before sending or saving.
    SendPostBean post;
    boolean draftLoaded;
    // Re-edited posts never read or write drafts.
    boolean isReedit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.forum_activity_ask_question);
        TextView titleTV = findViewById(R.id.toolbar_title);
        titleTV.setText(R.string.forum_write_question);

        isReedit = getIntent().getBooleanExtra("key_is_reedit", false);

        if (isReedit) {//编辑帖子
            // If the extra is missing, post stays null and is replaced by a new SendPostBean
            // below.
            post = getIntent().getParcelableExtra("key_reedit_post");
        } else {//新发帖,询问是否加载草稿
            final SendPostBean bean = SendPostDraftStore.loadDraft(this, 1);
            if (bean != null) {
                // The dialog is asynchronous, so onCreate goes on with a new bean. Accepting later
                // swaps in the draft and pushes it into the fragment. cancelable(false) forces an
                // explicit choice.
                new MaterialDialog.Builder(ForumAskQuestionActivity.this).cancelable(false)
                        .content(R.string.forum_should_load_draft).positiveText(R.string.confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                post = bean;
                                // The stored draft is cleared once accepted. Declining leaves it
                                // stored for the next visit.
                                SendPostDraftStore.clearDraft(ForumAskQuestionActivity.this, 1);
                                draftLoaded = true;
                                ForumQuestionContentFragment fragment = getContentFragment();
                                if (fragment != null)
                                    fragment.setPostData(post);
                            }
                        }).negativeText(R.string.cancel).show();
            }
        }
        //草稿不存在或者是不需要草稿,都要重新
        if (post == null)
            post = new SendPostBean();
        if (!isReedit) {
            // New questions always get groupId "4" and postType 4. Re-edited posts keep their own
            // values.
            post.groupId = "4";
            post.postType = 4;
        }

        if (fragmentManager == null)
            fragmentManager = getSupportFragmentManager();

        // Only on a fresh start. After recreation the fragment manager restores the existing
        // fragment into the container.
        if (savedInstanceState == null) {
            ForumQuestionContentFragment fragment = (ForumQuestionContentFragment) fragmentManager.findFragmentByTag("ForumQuestionContentFragment");
            if (fragment == null)
                fragment = ForumQuestionContentFragment.newInstance(post, isReedit, draftLoaded);

            // getContentFragment finds this fragment by container id, not by tag.
            fragmentManager.beginTransaction().add(R.id.fragment_container, fragment, "ForumQuestionTitleFragment").commitAllowingStateLoss();
        }

        submitButton = (TextView) findViewById(R.id.toolbar_option);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no content fragment is attached, the click does nothing.
                ForumQuestionContentFragment f = getContentFragment();
                if (f != null) {
                    KeyboardUtils.hideKeyboard(f.contentInput);
                    String content = f.contentInput.getText().toString().trim();
                    boolean valid;
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showShortToast("内容不能空！");
                        valid = false;
                    } else {
                        // Non-empty content must also pass the max-length check before sending.
                        valid = ForumViewHelper.checkContentMaxLength(content);
                    }
                    if (valid) { //数据校验有效可以发帖
                        f.savePostData();
                        if (isReedit) {
                            showSendDialog();
                        } else { //选择提问类型
                            Intent intent = new Intent(ForumAskQuestionActivity.this, ForumSelectAskTypeActivity.class);
                            // The chosen tag comes back in onActivityResult under request code
                            // 1001.
                            ForumNavigator.startActivitySafely((Context) ForumAskQuestionActivity.this, intent, 1001);
                        }
                    }
                }
            }
        });
        // Registers for UrlEvent delivery on the main thread. Unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void showSendDialog() {
        // Passes mode 2 for a re-edit and 1 for a new post.
        SendPostDialogFragment.newPostInstance(post, isReedit ? 2 : 1).show(getSupportFragmentManager(), "SendPostDialogFragment");
    }

    // Flushes the fragment's input into post first, so the stored draft matches the screen.
    final void saveDraft() {
        ForumQuestionContentFragment fragment = getContentFragment();
        if (fragment != null)
            fragment.savePostData();
        SendPostDraftStore.saveDraft(this, post, 1);
    }

    // True when the fragment has text or reports other content. False when no fragment is
    // attached.
    private boolean hasContent() {
        ForumQuestionContentFragment fragment = getContentFragment();
        if (fragment != null) {
            if (!TextUtils.isEmpty(fragment.getContentText()) || fragment.hasContent()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves a draft for new posts with content whenever state is saved, so the text survives
        // the activity being killed in the background.
        if (!isReedit && hasContent()) {
            saveDraft();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only when the type screen returned OK with data. Its tag id is stored on post
        // before the send dialog opens.
        if (resultCode == RESULT_OK && requestCode == 1001 && data != null) {
            String tagId = data.getStringExtra("key_tag_id");
            post.tagId = tagId;
            showSendDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // With content, quitting needs confirmation. Confirming saves a draft for new posts and
        // finishes; cancelling stays. Without content, back behaves normally.
        if (hasContent()) {
            new MaterialDialog.Builder(this).title(R.string.forum_quit).content(R.string.forum_give_up_send_post)
                    .positiveText(R.string.confirm).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    if (!isReedit)
                        saveDraft();
                    finish();
                }
            }).negativeText(R.string.cancel).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onEmojiDelete() {
        ForumQuestionContentFragment fragment = getContentFragment();
        if (fragment != null) {
            // Emoji input acts only while the content field has focus.
            if (fragment.contentInput.hasFocus())
                EmojiUtils.deleteEmojiBeforeCursor(fragment.contentInput);
        }
    }

    @Override
    public final void onEmojiSelected(Emoji emoji) {
        ForumQuestionContentFragment fragment = getContentFragment();
        if (fragment != null) {
            String key = emoji.code;
            if (fragment.contentInput.hasFocus()) {
                // Inserts the emoji code at the selection start; any selected text stays in place.
                fragment.contentInput.getText().insert(fragment.contentInput.getSelectionStart(), key);
            }
        }
    }

    @Nullable
    final ForumQuestionContentFragment getContentFragment() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        if (fragment != null && fragment instanceof ForumQuestionContentFragment) {
            return (ForumQuestionContentFragment) fragment;
        }
        return null;
    }

    public void onEventMainThread(final UrlEvent event) {
        // Success path: the toast is shown first, then navigation depends on whether target is
        // empty.
        if (event != null) {
            ToastUtils.showShortToastRes(R.string.forum_post_send_success);
            String schema = event.target;
            if (!TextUtils.isEmpty(schema)) {
                ForumNavigator.openDetail(this, 0, schema);
            } else {
                Intent intent = new Intent(this, ForumTopicPostListActivity.class);
                // With no target, the topic post list opens for the post's group.
                intent.putExtra("group_id", post.groupId);
                startActivity(intent);
            }
            // The draft is cleared after a successful send, so it is not offered again.
            SendPostDraftStore.clearDraft(this, 1);
            finish();
        }
    }

}
