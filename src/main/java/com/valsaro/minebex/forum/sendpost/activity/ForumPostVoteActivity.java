/*
 * A screen for creating or editing the poll attached to a post: a title, two to five option rows,
 * and a multiple-choice switch. loadPoll either fills the form from a poll passed in the intent or
 * adds two blank rows. Option rows are VoteOptionView children of optionContainer. Adding or
 * deleting a row renumbers the hints and shows or hides the add button based on the row count.
 * Save sends the title, the trimmed non-blank options and the multiple flag back with RESULT_OK,
 * but only when at least minOptionCount options are filled. Cancel and delete-poll ask for
 * confirmation and then return RESULT_CANCELED.
 */
package com.valsaro.minebex.forum.sendpost.activity;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.sendpost.model.SendOptionBean;
import com.valsaro.minebex.forum.sendpost.model.SendPollBean;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布帖子页面的投票页
 */
@PageTrack(value = "发帖-投票页")
public class ForumPostVoteActivity extends ForumSwipeBackActivity {
    /**
     * This bound is used twice: saving needs this many non-blank options, and deleting a row is
     * refused once the row count is at or below it.
     */
    private final int minOptionCount = 2;
    /**
     * The add button is hidden once the container holds this many rows, blank ones included.
     */
    private final int maxOptionCount = 5;
    /**
     * The limit shown in each row's character counter. The counter stops updating past it.
     */
    private final int maxOptionLength = 16;
    private final int menuSaveId = 1;
    private EditText titleEdit;
    private TextView countText;
    private SwitchCompat multiChoiceSwitch;
    private View addOptionButton;
    private View deleteVoteButton;
    LinearLayout optionContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_post_vote);
        // The toolbar's navigation icon is removed, and a text "cancel" view is inserted at
        // toolbar index 0 in its place.
        hasNavigationIcon = false;
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(null);
        }
        setCenterTitle("添加投票");
        TextView cancelView = new TextView(this);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        cancelView.setTextColor(ContextCompat.getColor(this, R.color.text_main_66));
        cancelView.setTextSize(13);
        cancelView.setPadding(0, AppUtils3.dpToPx(8), AppUtils3.dpToPx(12), AppUtils3.dpToPx(8));
        cancelView.setText(R.string.cancel);
        mToolBar.addView(cancelView, 0, lp);

        titleEdit = ((EditText) findViewById(R.id.edt_title));
        titleEdit.addTextChangedListener(titleWatcher);

        countText = ((TextView) findViewById(R.id.tv_font_count));

        // The title counter starts at 0 against a fixed limit of 12, the same number the title
        // watcher checks.
        countText.setText(getString(R.string.forum_input_text_count, 0, 12));
        multiChoiceSwitch = ((SwitchCompat) findViewById(R.id.switch_multi_choice));
        addOptionButton = findViewById(R.id.tv_add_option);
        deleteVoteButton = findViewById(R.id.tv_delete_vote);
        optionContainer = (LinearLayout) findViewById(R.id.ll_vote_container);

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirmation dialog. Only the positive button sets RESULT_CANCELED and leaves
                // through onBackPressed.
                new MaterialDialog.Builder(ForumPostVoteActivity.this)
                        .title(R.string.forum_quit)
                        .content(R.string.forum_give_up_vote)
                        .positiveText(R.string.confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Intent resultIntent = new Intent();
                                setResult(Activity.RESULT_CANCELED, resultIntent);
                                onBackPressed();
                            }
                        })
                        .negativeText(R.string.cancel).show();
            }
        });

        addOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new blank row is focused so that its focus listener shows the counter and
                // hides the delete icon. The hints and the add button are then refreshed to match
                // the new count.
                VoteOptionView curView = new VoteOptionView(ForumPostVoteActivity.this);
                optionContainer.addView(curView);
                curView.requestFocus();
                refreshOptionHints();
                updateAddButton();
            }
        });
        loadPoll();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(0, menuSaveId, 0, "保存");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == menuSaveId) {
            boolean canExit = true;
            // Counts non-blank options, not rows. Example: three rows with one left empty gives 2
            // and saving is allowed; two rows with one holding only spaces gives 1 and saving is
            // blocked.
            int optionCount = getOptions().size();
            if (optionCount < minOptionCount) {
                canExit = false;
                ToastUtils.showShortToast("投票选项不能低于" + minOptionCount + "个");
            }
            if (canExit) {
                // analyse
                Map<String, Object> args = new HashMap<>();
                args.put("type", multiChoiceSwitch.isChecked());
                args.put("choice number", getOptions().size());
                analyse("投票提交", args);

                // The result extras are key_vote_title, key_vote_options (in row order) and
                // key_vote_multiple.
                Intent data = new Intent();
                data.putExtra("key_vote_title", titleEdit.getText().toString());
                data.putStringArrayListExtra("key_vote_options", getOptions());
                data.putExtra("key_vote_multiple", multiChoiceSwitch.isChecked());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
            // The item is reported as handled even when validation fails, so the screen stays open
            // with the toast shown.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        titleEdit.removeTextChangedListener(titleWatcher);
    }

    /**
     * Walks the rows in display order, trims each one and skips the empty ones, so blank rows
     * never reach the result.
     */
    private ArrayList<String> getOptions() {
        int count = optionContainer.getChildCount();
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            VoteOptionView item = ((VoteOptionView) optionContainer.getChildAt(i));
            String optionText = item.getOptionText().trim();
            if (!TextUtils.isEmpty(optionText)) {
                result.add(optionText);
            }
        }
        return result;
    }

    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter follows the title only up to 12 characters. Past that it keeps showing
            // the last value it set, 12.
            if (s.length() <= 12) {
                countText.setText(getString(R.string.forum_input_text_count, s.length(), 12));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    public void updateAddButton() {
        // Compares the raw child count, so blank rows count toward the limit.
        if (optionContainer.getChildCount() >= maxOptionCount) {
            addOptionButton.setVisibility(View.GONE);
        } else {
            addOptionButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Renumbers the hints from 1, so the row at index 0 shows the prefix plus 1. This is needed
     * after a removal so that the numbers stay consecutive.
     */
    public void refreshOptionHints() {
        int count = optionContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            VoteOptionView item = ((VoteOptionView) optionContainer.getChildAt(i));
            int index = optionContainer.indexOfChild(item);
            item.optionEdit.setHint("选项" + (index + 1));
        }
    }

    /**
     * A non-static inner view, because it reads the outer container, limits and getString in its
     * delete and counter logic.
     */
    final class VoteOptionView extends LinearLayout {
        private ImageView deleteIcon;
        private TextView countText;
        EditText optionEdit;

        public VoteOptionView(Context context) {
            super(context);
            initViews();
        }

        /**
         * Used to prefill from an existing poll. The cursor is placed at the end of the text.
         */
        public VoteOptionView(Context context, String option) {
            super(context);
            initViews();
            if (!TextUtils.isEmpty(option)) {
                optionEdit.setText(option);
                optionEdit.setSelection(option.length());
                // Sets the counter directly. This also covers text longer than maxOptionLength,
                // which the watcher leaves unchanged.
                countText.setText(getString(R.string.forum_input_text_count, optionEdit.getText().length(), maxOptionLength));
            }
        }

        /**
         * As a field initializer, this runs before the constructor body, so it is set before
         * initViews attaches it.
         */
        private TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() <= maxOptionLength) {
                    countText.setText(getString(R.string.forum_input_text_count, s.length(), maxOptionLength));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        private void initViews() {
            // Inflates the row layout into this view itself, so the IDs below are found among its
            // children.
            LayoutInflater.from(getContext()).inflate(R.layout.forum_layout_option_vote_view, this);
            optionEdit = (EditText) findViewById(R.id.edt_option);
            countText = ((TextView) findViewById(R.id.tv_font_count));

            countText.setText(getString(R.string.forum_input_text_count, 0, maxOptionLength));

            deleteIcon = ((ImageView) findViewById(R.id.iv_del));
            final VoteOptionView optionView = this;
            deleteIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the row count, blank rows included. Example: with exactly two rows,
                    // deleting shows the toast and nothing is removed.
                    int count = optionContainer.getChildCount();
                    if (count <= minOptionCount) {
                        ToastUtils.showShortToast("投票选项不能低于" + minOptionCount + "个");
                        return;
                    }
                    // delete cur option
                    optionContainer.removeView(optionView);
                    refreshOptionHints();
                    updateAddButton();
                }
            });
            optionEdit.addTextChangedListener(textWatcher);
            // A focused row shows its counter, and an unfocused row shows its delete icon instead;
            // the two never appear together.
            optionEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        deleteIcon.setVisibility(View.GONE);
                        countText.setVisibility(View.VISIBLE);
                    } else {
                        deleteIcon.setVisibility(View.VISIBLE);
                        countText.setVisibility(View.GONE);
                    }
                }
            });
        }

        public String getOptionText() {
            try {
                return optionEdit.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private void loadPoll() {
        // A poll in this extra switches the screen to edit mode and shows the delete-poll button.
        SendPollBean poll = getIntent().getParcelableExtra("key_vote_poll");
        if (poll != null) {
            deleteVoteButton.setVisibility(View.VISIBLE);
            final Activity activity = this;
            deleteVoteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new MaterialDialog.Builder(activity)
                            .title(R.string.forum_quit)
                            .content(R.string.forum_give_up_vote)
                            .positiveText(R.string.confirm)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    Intent resultIntent = new Intent();
                                    activity.setResult(Activity.RESULT_CANCELED, resultIntent);
                                    activity.onBackPressed();
                                }
                            })
                            .negativeText(R.string.cancel).show();
                }
            });
            if (!TextUtils.isEmpty(poll.subject)) {
                titleEdit.setText(poll.subject);
            }
            // Copies each option's text. options stays null when the poll has no options, so no
            // rows are added in that case.
            List<String> options = null;
            if (poll.options != null && !poll.options.isEmpty()) {
                options = new ArrayList<>();
                for (SendOptionBean option : poll.options) {
                    options.add(option.option);
                }
            }
            if (options != null && !options.isEmpty()) {
                for (String option : options) {
                    VoteOptionView curView = new VoteOptionView(this, option);
                    optionContainer.addView(curView);
                    // Each row takes focus in turn, so the last prefilled row ends up focused.
                    curView.requestFocus();
                }
            }
            // The switch is on only when multiple equals 1.
            multiChoiceSwitch.setChecked(poll.multiple == 1);

        } else {
            deleteVoteButton.setVisibility(View.GONE);
            // A new poll starts with minOptionCount blank rows, numbered through their hints.
            addOptions(minOptionCount);
            refreshOptionHints();
        }
    }

    /**
     * Adds the given number of blank rows without refreshing the hints or the add button; callers
     * do that themselves.
     */
    private void addOptions(int defaultCount) {
        for (int i = 0; i < defaultCount; i++) {
            VoteOptionView option = new VoteOptionView(this);
            optionContainer.addView(option);
        }
    }
}
