/*
 * Drives an editing screen for a text post with at most one attached picture, tied to the wiki id
 * taken from the launching intent or from saved state. The publish menu item first checks that the
 * trimmed text has at least ten characters, then opens AddExpDialogFragment with the wiki id, the
 * raw text and the adapter's image list. Success comes back as a PublishEvent through EventBus,
 * registered in onCreate and unregistered in onDestroy, which closes the screen with RESULT_OK.
 * Picked images return through onActivityResult into SelectPicAdapter, and leaving with any text
 * or image first asks for confirmation.
 */
package com.valsaro.minebex.forum.knowledge;

import com.valsaro.minebex.forum.ForumUtils;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.adapter.SelectPicAdapter;
import com.valsaro.minebex.recyclerview.UnLimitGridLayoutManager;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 添加经验
 */
@PageTrack(value = "经验发布页")
@Router(value = "bb/forum/share_experience", bundleName = "Forum", login = true)
public class ForumExpEditActivity extends BaseActivity {

    /**
     * validateContent compares the trimmed text length against this, so "   hello   " trims to 5
     * characters and is rejected.
     */
    private final int minBodyLength = 10;

    private EditText     editBody;
    private TextView     bodyCountView;
    private RecyclerView imageRecycler;
    private String       wikiId;//攻略id

    private SelectPicAdapter imageAdapter;

    /**
     * Final with a constant initializer, so it is a compile-time constant and can serve as a
     * switch case label; it must not collide with android.R.id.home.
     */
    private final int publishMenuId = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_edit_knowledge_experience);

        setToolbarTitle("实战经验");

        // views must exist before the saved content is restored into them
        initViews();

        // On recreation both the wiki id and any unsent text come from the bundle written by
        // onSaveInstanceState; on a fresh start only the id is read, from the intent extra.
        if (savedInstanceState != null) {
            wikiId = savedInstanceState.getString("wiki_id");
            String content = savedInstanceState.getString("key_content");
            if (!TextUtils.isEmpty(content))
                editBody.setText(content);
        } else {
            wikiId = getIntent().getStringExtra("wiki_id");
        }

        // finish() does not end this method, so EventBus registration below still runs, and
        // onDestroy balances it.
        if (TextUtils.isEmpty(wikiId)) {
            ToastUtils.showToast("数据异常");
            finish();
        }

        EventBus.getDefault().register(this);
    }

    /**
     * Shows the custom title view's parent and clears the action bar's own title so only one title
     * is drawn; a null or empty title leaves the toolbar untouched.
     */
    public void setToolbarTitle(String titleName) {
        if (!TextUtils.isEmpty(titleName)) {
            TextView titleNameTv = (TextView) findViewById(R.id.toolbar_title);
            ((View)titleNameTv.getParent()).setVisibility(View.VISIBLE);
            titleNameTv.setText(titleName);
            mActionBar.setTitle((CharSequence) null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys must match those read in onCreate; text is stored only when non-empty, so a blank
        // edit restores as null and onCreate skips it.
        outState.putString("wiki_id", wikiId);
        if (!TextUtils.isEmpty(editBody.getText())) {
            outState.putString("key_content", editBody.getText().toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, publishMenuId, Menu.NONE, "发布").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // With text or images the user confirms discarding first, otherwise the screen goes
            // back at once; the analytics event is logged in both cases, even if the dialog is
            // later cancelled.
            case android.R.id.home:
                if (hasContent()) {
                    showDiscardDialog();
                } else {
                    onBackPressed();
                }

                analyse("经验发布页_返回");

                result = true;
                break;

            // Only content that passes validation opens the dialog, but the publish event is
            // logged on every tap.
            case publishMenuId:
                if (validateContent()) {
                    showAddExpDialog();
                }

                analyse("经验发布页_发布");
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void initViews() {
        editBody = (EditText) findViewById(R.id.edt_body);
        bodyCountView = (TextView) findViewById(R.id.tvBodyCount);
        imageRecycler = (RecyclerView) findViewById(R.id.rcy_select_img);

        // Starts with an empty list, and maxCount 1 limits picking to one image; mData is what
        // hasContent checks and what the publish dialog receives.
        imageAdapter = new SelectPicAdapter(this, new ArrayList<String>());
        imageAdapter.maxCount = 1;

        UnLimitGridLayoutManager layoutManager = new UnLimitGridLayoutManager(this, 4);
        imageRecycler.setLayoutManager(layoutManager);
        imageRecycler.setAdapter(imageAdapter);

        // The watcher is attached before onCreate restores saved text, so restored text also
        // updates the counter.
        editBody.addTextChangedListener(bodyWatcher);
    }

    private TextWatcher bodyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // At or under 1000 characters the counter reads "length/1000", e.g. 37 characters
            // shows "37/1000"; above that it is coloured red instead of updated.
            if (s.length() <= 1000) {
                bodyCountView.setText(String.format("%d/%d", s.length(), 1000));
            } else {
                bodyCountView.setTextColor(getResources().getColor(R.color.favor_red));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 唤醒添加经验的dialog
     */
    private void showAddExpDialog() {
        // The text is passed untrimmed, even though validation measured its trimmed length.
        String content = editBody.getText().toString();

        AddExpDialogFragment.newInstance(wikiId, content, imageAdapter.mData, false)
                .show(getSupportFragmentManager(), "AddExpDialogFragment");
    }

    /**
     * 发布成功
     */
    public void onEventMainThread(PublishEvent successEvent) {
        // Named by the EventBus convention for delivery on the main thread; RESULT_OK tells a
        // caller that started this screen for a result that publishing succeeded.
        ToastUtils.showToast("发布成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 判断是否有内容
     */
    private boolean hasContent() {
        // Whitespace-only text still counts as content here, so it triggers the discard prompt.
        return !TextUtils.isEmpty(editBody.getText()) || ForumUtils.isNotEmpty(imageAdapter.mData);
    }

    private boolean validateContent() {
        boolean result = false;
        // Only text is required; images are optional. Whitespace-only text is not empty but trims
        // to length 0, so it gets the too-short message, as does "hello" with 5 characters.
        if (TextUtils.isEmpty(editBody.getText())) {
            ToastUtils.showToast("内容不能为空");
        } else if (editBody.getText().toString().trim().length() < minBodyLength) {
            ToastUtils.showToast("内容不能少于" + minBodyLength + "个字");
        } else {
            result = true;
        }

        return result;
    }

    private void showDiscardDialog() {
        new AlertDialog.Builder(this)
                .setTitle("离开")
                .setMessage("放弃此次编辑")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming takes the same onBackPressed path as leaving with no content;
                        // the cancel button has no listener and only dismisses.
                        onBackPressed();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any other request code are ignored; only successful results for
        // codes 1112 and 1113 reach the adapter.
        if (resultCode == RESULT_OK && (requestCode == 1112 || requestCode == 1113)) {
            imageAdapter.handlePickResult(requestCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so the bus stops delivering
        // events to, and holding, a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
