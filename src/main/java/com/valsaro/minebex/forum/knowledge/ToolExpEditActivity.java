/*
 * Screen for writing an experience about one wiki entry, with body text and picked images.
 * onCreate wires the views, fetches a pop tip in the background, resolves the wiki id, and offers
 * to restore a draft kept in preferences under keys built from the user id and wiki id. Publishing
 * checks the body and opens AddExpDialogFragment with the text and images; the outcome arrives as
 * a PublishEvent on the EventBus, which clears the draft and then either shows a poster dialog or
 * finishes. Leaving with content asks first, and onSaveInstanceState also stores a draft, so the
 * draft keys, picAdapter and the resumed flag are shared by all these paths.
 */
package com.valsaro.minebex.forum.knowledge;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.dialog.PosterDialogFragment;
import com.valsaro.minebex.forum.knowledge.model.PopTip;
import com.valsaro.minebex.forum.knowledge.request.EmptyRequest;
import com.valsaro.minebex.forum.post.adapter.SelectPicAdapter;
import com.valsaro.minebex.forum.task.TaskPopupManager;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@PageTrack(pageName = "经验发布页")
@Router(bundleName = "Forum", login = true, value = {"bb/forum/share_experience"})
public class ToolExpEditActivity extends BaseSwipeBackActivity {
    EditText bodyEdit;
    private TextView bodyCount;
    private RecyclerView imageList;
    SelectPicAdapter picAdapter;
    private String wikiId;
    private String draftContentKey;
    private String draftPicKey;
    // Used as the minimum trimmed body length for publishing: a 39-character body is rejected and
    // a 40-character one passes.
    private final int maxLength = 40;
    // True from onPostResume until the next onSaveInstanceState; the poster dialog is shown only
    // while it is true, since showing a fragment after state is saved throws.
    private boolean resumed = false;

    View addHintLayout;
    TextView addHintText;
    // Takes the pop tip's image value once the background request completes; stays null until
    // then, or if the request returns nothing.
    String specInfo;

    // One constant serves as both the menu item id and its show-as-action flag;
    // onOptionsItemSelected compares item ids against it.
    private final int publishMenuId = MenuItem.SHOW_AS_ACTION_IF_ROOM;

    // Keeps the counter label in step with the trimmed body length against a 1000-character limit;
    // added in onCreate and removed in onDestroy.
    private TextWatcher bodyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Past 1000 trimmed characters the label switches to the warning colour and its text
            // stays as last set; at or below 1000 it reads, for example, "250/1000".
            if (s.toString().trim().length() > 1000) {
                bodyCount.setTextColor(getResources().getColor(R.color.color_ff4965));
            } else {
                bodyCount.setText(String.format("%d/%d", s.toString().trim().length(), 1000));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_activity_edit_knowledge_experience);
        setCenterTitle("分享经验有奖");

        bodyEdit = findViewById(R.id.edt_body);
        bodyCount = findViewById(R.id.tv_body_count);
        imageList = findViewById(R.id.rcy_select_img);
        // Starts with an empty list; images arrive later from pick results or from a restored
        // draft.
        picAdapter = new SelectPicAdapter(this, new ArrayList<String>());
        final GridLayoutManager lm = new GridLayoutManager(this, 4);
        imageList.setLayoutManager(lm);
        imageList.setAdapter(picAdapter);
        bodyEdit.addTextChangedListener(bodyWatcher);
        addHintLayout = findViewById(R.id.ll_add_hint_container);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) addHintLayout.getLayoutParams();
        // One quarter of the screen width, matching one of the four grid columns; on a 1080 px
        // wide screen the margin is 270 px.
        params.leftMargin = DisplayUtils.getScreenWidth() / 4;
        addHintLayout.setLayoutParams(params);
        addHintText = findViewById(R.id.tv_add_exp_hint);
        // Hides the add-images hint once at least one image is selected and shows it again when
        // the count falls to zero.
        picAdapter.countListener = new SelectPicAdapter.OnCountChangeListener() {
            @Override
            public void onCountChanged(int count) {
                addHintLayout.setVisibility(count > 0 ? View.GONE : View.VISIBLE);

            }
        };

        // The network call runs in doInBackground, and onPostExecute applies the result to views
        // on the main thread.
        AsyncTask<Void, Void, PopTip> task = new AsyncTask<Void, Void, PopTip>() {
            @Override
            protected PopTip doInBackground(Void... params) {
                return loadPopTip();
            }

            @Override
            protected void onPostExecute(PopTip popTip) {
                if (popTip != null) {
                    // Both parts must be non-empty; the grey span covers only the first part, so
                    // the appended second part keeps the TextView's own colour.
                    if (!TextUtils.isEmpty(popTip.text) && !TextUtils.isEmpty(popTip.redText)) {
                        addHintText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.forum_exp_img_beike_shell, 0);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(popTip.text);
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#3d3d3d")), 0, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        ssb.append(popTip.redText);
                        addHintText.setText(ssb);
                    }

                    specInfo = popTip.popImg;
                    PreferenceUtils.getBoolean2(ToolExpEditActivity.this, "yuer_add_exp_spec_showed");
                }
            }

            @Nullable
            private PopTip loadPopTip() {
                // A failed request is logged and leaves res null, which yields a null tip; turning
                // a bad body into a result is left to GsonUtils.fromJsonSafely.
                String res = null;
                try {
                    res = new StringRequest("http://api.example/mom/before_add_wiki_comment.html").execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return TextUtils.isEmpty(res) ? null : GsonUtils.fromJsonSafely(res, PopTip.class);
            }
        };
        // Runs on the shared thread pool instead of the default serial executor, so it does not
        // queue behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        Intent intent = getIntent();
        String defaultHint = intent.getStringExtra("key_default_hint");
        if (!TextUtils.isEmpty(defaultHint)) {
            bodyEdit.setHint(defaultHint);
        }

        // A recreated activity takes the id saved in onSaveInstanceState instead of the launching
        // intent's extra.
        if (savedInstanceState != null) {
            wikiId = savedInstanceState.getString("wiki_id");
        } else {
            wikiId = intent.getStringExtra("wiki_id");
        }
        // Without a wiki id there is nothing to publish to and no draft key, so the screen shows
        // an error toast and closes; the return skips draft loading and EventBus registration.
        if (TextUtils.isEmpty(wikiId)) {
            ToastUtils.showShortToast("数据异常");
            finish();
            return;
        }
        String wikiTitle = intent.getStringExtra("key_wiki_title");
        String wikiDigest = intent.getStringExtra("key_wiki_digest");
        TextView titleView = findViewById(R.id.tv_edit_knowledge_wiki_title);
        // A non-empty digest replaces the title; an empty title becomes null, which hides the
        // topic line below.
        if (!TextUtils.isEmpty(wikiDigest)) {
            wikiTitle = wikiDigest;
        } else if (TextUtils.isEmpty(wikiTitle)) {
            wikiTitle = null;
        }
        if (!TextUtils.isEmpty(wikiTitle)) {
            // The single "#" character is drawn as a centred topic icon, followed by a coloured
            // label, a space and the title.
            SpannableStringBuilder span = new SpannableStringBuilder("#");
            span.setSpan(new com.valsaro.minebex.forum.view.CenteredImageSpan(this, R.drawable.forum_edit_exp_ic_topic), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            span.append("讨论话题");
            span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6a82")), 1, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            span.append(" ");
            span.append(wikiTitle);
            titleView.setText(span);
        } else {
            titleView.setVisibility(View.GONE);
        }


        // The suffix joins user id and wiki id, so user 7 and wiki 42 give "_7_42" and each user
        // keeps a separate draft for each wiki entry.
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder
                .append("_")
                .append(UserSessionManager.getUserInfo().mUId)
                .append("_")
                .append(wikiId);
        draftContentKey = "tool_draft_post_content" + keyBuilder.toString();
        draftPicKey = "tool_draft_post_pic" + keyBuilder.toString();

        final String draftContent = PreferenceUtils.getSecureString(this, draftContentKey);
        final String draftPics = PreferenceUtils.getSecureString(this, draftPicKey);
        // Offers restoring when either part is stored; declining deletes both stored parts.
        if (!TextUtils.isEmpty(draftContent) || !TextUtils.isEmpty(draftPics)) {
            new MaterialDialog.Builder(mContext)
                    .content("上次有未发布的内容，是否加载？")
                    .positiveText("确定")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (!TextUtils.isEmpty(draftContent)) {
                                bodyEdit.setText(draftContent);
                            }
                            if (!TextUtils.isEmpty(draftPics)) {
                                // Replaces, rather than adds to, any images already in the
                                // adapter.
                                picAdapter.clear();
                                picAdapter.addAll(parsePics(draftPics));
                                // The hint is set here from the adapter's list size after the
                                // replace.
                                addHintLayout.setVisibility(picAdapter.mData.size() > 0 ? View.GONE : View.VISIBLE);
                            }
                        }
                    })
                    .negativeText("取消")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            clearDraft();
                        }
                    })
                    .show();
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, publishMenuId, 0, "发布").setShowAsAction(publishMenuId);
        return super.onCreateOptionsMenu(menu);
    }

    // Records wikiId as the entry that last got a draft and deletes the stored draft of preWikiId;
    // for example, saving for wiki 43 after wiki 42 removes the "_uid_42" keys.
    private void switchDraft(String wikiId, String preWikiId) {
        PreferenceUtils.putSecureString(this, "key_pre_wiki_id", wikiId);
        StringBuilder keyBuilder2 = new StringBuilder();
        keyBuilder2
                .append("_")
                .append(UserSessionManager.getUserInfo().mUId)
                .append("_")
                .append(preWikiId);
        String draftContentKey = "tool_draft_post_content" + keyBuilder2.toString();
        String draftPicKey = "tool_draft_post_pic" + keyBuilder2.toString();
        PreferenceUtils.remove2(this, draftContentKey);
        PreferenceUtils.remove2(this, draftPicKey);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        // The body is trimmed before both checks, so surrounding spaces never help reach the
        // 40-character minimum.
        if (menuId == publishMenuId) {
            analyse("育儿圈_知识详情页_发布经验点击");
            String desc = bodyEdit.getText().toString().trim();
            boolean valid = true;
            if (TextUtils.isEmpty(desc)) {
                ToastUtils.showShortToast("内容不能为空");
                valid = false;
            } else if (desc.length() < maxLength) {
                ToastUtils.showShortToast("经验超过40字才能获得贝妈认可哦~");
                valid = false;
            }
            if (valid) {
                // This only opens the dialog with the text and current images; the result is
                // handled in onEventMainThread once a PublishEvent is posted.
                AddExpDialogFragment fragment = AddExpDialogFragment.newInstance(wikiId,
                        bodyEdit.getText().toString().trim(), picAdapter.mData, true);
                fragment.show(getSupportFragmentManager(), "AddExpDialogFragment");
            }
            return true;
        } else if (menuId == android.R.id.home) {
            clearDraft();
            if (hasUnsavedContent()) {
                showDiscardDialog();
            } else {
                onBackPressed();
            }
            analyse("经验发布页_返回");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, and only the two pick request codes are passed on to the
        // adapter.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1112 || requestCode == 1113) {
            picAdapter.handlePickResult(requestCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key is handled, so auto-repeat cannot stack
        // dialogs; the key is consumed in both branches.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            clearDraft();
            if (hasUnsavedContent()) {
                showDiscardDialog();
            } else {
                onBackPressed();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Cleared before the state is saved, so a PublishEvent arriving afterwards finishes the
        // screen instead of showing the poster dialog.
        resumed = false;
        super.onSaveInstanceState(outState);
        // Read back in onCreate ahead of the intent extra.
        outState.putString("wiki_id", wikiId);
        // Stores the draft here as well, so content survives if the process is killed while the
        // screen is in the background.
        if (hasUnsavedContent()) {
            saveDraft(bodyEdit.getText().toString().trim(), picAdapter.getLocalPics());
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        resumed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (bodyEdit != null)
            bodyEdit.removeTextChangedListener(bodyWatcher);
    }

    // Called by EventBus on the main thread for each posted PublishEvent; the body field is locked
    // and the draft cleared whatever the success flag says.
    public void onEventMainThread(PublishEvent pe) {
        bodyEdit.clearFocus();
        bodyEdit.setFocusable(false);
        ToastUtils.showShortToast("发布成功");
        clearDraft();
        // The poster dialog needs success, a poster, permission from the popup manager and the
        // resumed state; failing any of these, an EmptyRequest is posted and the screen finishes.
        if (pe.success
                && pe.poster != null
                && TaskPopupManager.getInstance().canShowPopup()
                && resumed) {
            PosterDialogFragment.newInstance(pe.poster, 1).show(getSupportFragmentManager(), "PosterDialogFragment");
            return;
        }
        EventBus.getDefault().post(new EmptyRequest());
        finish();
    }

    // True when the trimmed body is non-empty or any image is selected; whitespace alone does not
    // count as content.
    private boolean hasUnsavedContent() {
        return !TextUtils.isEmpty(bodyEdit.getText().toString().trim()) || !CollectionUtils.isEmpty(picAdapter.mData);
    }

    private void showDiscardDialog() {
        new MaterialDialog.Builder(ToolExpEditActivity.this)
                .title("离开")
                .content("放弃此次编辑")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Saves what remains before going back, so confirming the dialog keeps a
                        // draft for next time instead of losing it.
                        if (hasUnsavedContent()) {
                            saveDraft(bodyEdit.getText().toString().trim(), picAdapter.getLocalPics());
                        }
                        onBackPressed();
                    }
                })
                .negativeText("取消")
                .show();
    }

    // Each part is written only when non-empty, so an empty part leaves any older value under its
    // key in place. Images are stored in List.toString() form, which parsePics reads back.
    private void saveDraft(final String draftContent, final ArrayList<String> draftPics) {
        if (TextUtils.isEmpty(draftContent) && CollectionUtils.isEmpty(draftPics)) {
            return;
        }
        if (!TextUtils.isEmpty(draftContent)) {
            PreferenceUtils.putSecureString(ToolExpEditActivity.this, draftContentKey, draftContent);
        }
        if (!CollectionUtils.isEmpty(draftPics)) {
            PreferenceUtils.putSecureString(ToolExpEditActivity.this, draftPicKey, draftPics.toString());
        }
        // key_pre_wiki_id names the entry that last received a draft; saving for a different entry
        // deletes that entry's draft through switchDraft.
        String preId = PreferenceUtils.getSecureString(this, "key_pre_wiki_id");
        if (!TextUtils.isEmpty(preId) && !preId.equals(wikiId)) {
            switchDraft(wikiId, preId);
        } else {
            PreferenceUtils.putSecureString(this, "key_pre_wiki_id", wikiId);
        }
    }

    // Removes both parts of this entry's draft; key_pre_wiki_id is left unchanged.
    final void clearDraft() {
        //清空本篇草稿
        PreferenceUtils.remove2(ToolExpEditActivity.this, draftContentKey);
        PreferenceUtils.remove2(ToolExpEditActivity.this, draftPicKey);
    }

    // Parses a list stored in List.toString() form, e.g. "[a, b]"
    private static List parsePics(String pics) {
        // Drops the brackets and splits on commas, so "[a.jpg, b.jpg]" gives "a.jpg" and "b.jpg"
        // after trimming; the input must hold at least the two bracket characters.
        String picsStr = pics.substring(1, pics.length() - 1);
        String[] array = picsStr.split(",");
        List<String> list = new ArrayList<>();
        for (String item : array) {
            list.add(item.trim());
        }
        return list;
    }
}
