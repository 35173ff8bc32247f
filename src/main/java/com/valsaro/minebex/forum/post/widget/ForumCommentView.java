/*
 * Comment input bar for a post page. It switches between a collapsed one-line state, which shows
 * the comment count and share buttons, and an expanded state with action buttons, a picture grid,
 * a face panel and a keyboard-sized panel. Expansion is driven by the keyboard listener
 * ForumCommentView$4, which writes this class's package fields directly. collapsePanel undoes the
 * expansion and is called after sending, on a shade click and when the keyboard hides. Sending
 * validates the text, hands the text and pictures to the CommentListener, then collapses the panel
 * and clears the draft. Emoji chosen in an EmojiFragment are inserted at the cursor while the
 * input has focus.
 */
package com.valsaro.minebex.forum.post.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbpoplayer.ScreenUtils;
import com.obterel.yuerbao.keyboard.util.KeyboardUtils;
import com.obterel.yuerbao.keyboard.widget.SwitchPanelFrameLayout;
import com.valsaro.minebex.forum.view.CenteredImageSpan;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.emojifaces.EmojiActionListener;
import com.valsaro.minebex.forum.emojifaces.EmojiFragment;
import com.valsaro.minebex.forum.emojifaces.EmojiUtils;
import com.valsaro.minebex.forum.emojifaces.model.Emoji;
import com.valsaro.minebex.forum.post.adapter.SelectPicAdapter;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 发表评论面板
 */
public class ForumCommentView extends LinearLayout implements View.OnClickListener, EmojiActionListener, SelectPicAdapter.OnCountChangeListener {
    /**
     * 展开状态
     */
    protected static final int EXPANDED = 1;
    /**
     * 折叠状态
     */
    protected static final int COLLAPSED = 2;
    /**
     * Chooses hintReply in updateHint and in ForumCommentView$4.
     */
    public boolean isReplyMode;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Null until ForumCommentView$4 inflates it on the first keyboard showing; collapsePanel
     * dereferences it whenever the panel is not already collapsed.
     */
    View shadeView;
    FrameLayout.LayoutParams shadeLayoutParams;
    /**
     * Computed in ForumCommentView$4 as the view's top y minus statusBarHeight.
     */
    int shadeHeight;
    /**
     * 当前状态
     */
    int panelState = COLLAPSED;

    public Context context;
    /**
     * The value 4 turns on the recipe tracking and the translucent-status-bar shade handling in
     * ForumCommentView$4.
     */
    public int sourceType;
    /**
     * Sent with the face-entry tracking event in ForumCommentView$5.
     */
    String router;
    public int recipeId;

    /**
     * 评论数量区域，面板折叠时显示，展开时隐藏
     */
    View commentCountLayout;
    View shareIcon;
    private TextView commentCountView;

    public LinearLayout picContainer;
    public LinearLayout faceContainer;
    public SwitchPanelFrameLayout keyboardPanel;

    /**
     * The leading "pen" of each built-in hint is covered by an image span in the constructor, so
     * an icon shows in place of those three characters.
     */
    public SpannableString defaultHint = new SpannableString("pen看帖回复能减肥");
    public SpannableString hintFirst = new SpannableString("pen抢沙发的辣妈最好运");
    public SpannableString hintReply = new SpannableString("pen乐于助人的宝宝更可爱哦");
    /**
     * Set by setHint and reset to null by collapsePanel, so a custom hint lasts for one expansion
     * at most.
     */
    SpannableString customHint;
    /**
     * 0 selects hintFirst; any other value, including the default -1, lets customHint or
     * defaultHint apply.
     */
    public int hintMode = -1;

    public boolean hasReported = false;

    View actionContainer;
    public EditText inputView;

    public ImageView picIcon;
    private TextView restPicNumView;
    public ImageView faceIcon;
    public SelectPicAdapter picAdapter;
    /**
     * The same list is given to picAdapter, so clearing it after a send also empties the grid.
     * updatePicState counts it against a maximum of 9.
     */
    public List<String> selectedPics = new ArrayList<>();

    private CommentListener callback;

    public boolean pendingClear;//为true时，下次展开面板会清空输入框

    /**
     * TYPE_ANSWER hides the picture and face buttons and always collapses the panel when the
     * keyboard hides. collapsePanel resets the value to TYPE_NORMAL.
     */
    public int inputType = TYPE_NORMAL;
    public static final int TYPE_ANSWER = 13;
    public static final int TYPE_NORMAL = 10;

    /**
     * -1 means no previous expansion. It is set by ForumCommentView$4 and reset after a send so
     * that answer mode is not restored.
     */
    int lastInputType = -1;

    int statusBarHeight;

    /**
     * True while the keyboard is up (set in ForumCommentView$4) and false once the keyboard panel
     * replaces it (ForumCommentView$5). It decides whether hiding the keyboard collapses the
     * panel.
     */
    boolean keyboardShown;

    public ForumCommentView(Context context) {
        this(context, null);
    }

    public ForumCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForumCommentView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        statusBarHeight = ScreenUtils.StatusBarHelper.getStatusBarHeight(AppGlobals.getApplication());

        // Each span covers indices 0 to 2, the "pen" prefix, and excludes text typed at either
        // edge.
        hintFirst.setSpan(new CenteredImageSpan(this.context, R.drawable.shequ_ic_release_pen), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        defaultHint.setSpan(new CenteredImageSpan(this.context, R.drawable.shequ_ic_release_pen), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintReply.setSpan(new CenteredImageSpan(this.context, R.drawable.shequ_ic_release_pen), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout.
        View view = LayoutInflater.from(this.context).inflate(R.layout.forum_layout_comment_view, this);
        inputView = view.findViewById(R.id.et_middle);

        keyboardPanel = (SwitchPanelFrameLayout) view.findViewById(R.id.keyboard_panel_id);

        commentCountLayout = view.findViewById(R.id.fl_comment_view_comment_conunt);
        commentCountView = view.findViewById(R.id.tv_comment_view_comment_count);
        shareIcon = view.findViewById(R.id.iv_comment_view_share_icon);

        shareIcon.setOnClickListener(this);
        commentCountLayout.setOnClickListener(this);

        actionContainer = view.findViewById(R.id.rl_action_contanier);
        picIcon = view.findViewById(R.id.iv_select_pic);
        faceIcon = view.findViewById(R.id.iv_select_face);
        RecyclerView picnicView = view.findViewById(R.id.rv_selected_pic);
        restPicNumView = view.findViewById(R.id.tv_rest_pic_num);

        picContainer = view.findViewById(R.id.ll_pic_container);
        faceContainer = view.findViewById(R.id.ll_face_container);

        // Emoji input is wired only when the context is a FragmentActivity. The cast and the field
        // writes then require a fragment with the id fragment_face to be present.
        if (this.context instanceof FragmentActivity) {
            EmojiFragment emojiFragment = (EmojiFragment) ((FragmentActivity) this.context).getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_face);
            emojiFragment.keyEventPre = "回复";
            emojiFragment.listener = this;
        }

        // A delete key press removes a whole emoji before the cursor, and returning true stops the
        // EditText's own deletion. Key-up events pass through.
        inputView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    EmojiUtils.deleteEmojiBeforeCursor(inputView);
                    return true;
                }
                return false;
            }
        });
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt = inputView.getText().toString();

                // Each check shows a toast and stops. Length is measured on the untrimmed text, so
                // "a " passes the 2-character minimum even though it holds one visible character.
                if (TextUtils.isEmpty(txt) || TextUtils.isEmpty(txt.trim())) {
                    ToastUtils.showShortToast("还没有输入内容哦");
                    return;
                }
                if (txt.length() < 2) {
                    ToastUtils.showShortToast(context.getString(R.string.comment_min_len, 2));
                    return;
                }
                if (txt.length() > 512) {
                    ToastUtils.showShortToast(context.getString(R.string.comment_max_len, 512));
                    return;
                }
                // If the login check fails, nothing is sent and the draft is kept.
                if (ForumNavigator.checkLogin(getContext())) {
                    // The callback receives the live selectedPics list, which is cleared just
                    // after, so a listener must copy it to keep the pictures.
                    if (callback != null) {
                        callback.onSend(txt, selectedPics);
                    }
                    collapsePanel();
                    if (selectedPics != null) {
                        selectedPics.clear();
                        updatePicState();
                    }
                    // Needed because the adapter reads the same list that was just cleared.
                    picAdapter.notifyDataSetChanged();
                    inputView.getEditableText().clear();
                    // Prevents ForumCommentView$4 from restoring answer mode on the next
                    // expansion.
                    lastInputType = -1;
                }
            }
        });
        picAdapter = new SelectPicAdapter(context, selectedPics);
        picnicView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        picnicView.setAdapter(picAdapter);

        // When no positive height comes back, it falls back to a third of the screen height; for
        // example, a 2400 px screen gives 800.
        int keyboardHeight = KeyboardUtils.getKeyboardHeight(this.context, -1);
        if (keyboardHeight <= 0) {
            keyboardHeight = AppUtils3.getScreenHeight(context) / 3;
        }
        setViewHeightAsKeyboard(keyboardHeight);

        picAdapter.countListener = this;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    /**
     * Takes effect on the next expansion through ForumCommentView$4. It carries no pen image span,
     * so the whole string shows as text.
     */
    public void setHint(String hint) {
        customHint = new SpannableString(hint);
    }

    /**
     * @param count 评论数量，大于999时显示999+
     */
    public final void setCommentCount(int count) {
        // Shows counts up to 999 as they are, so 999 shows "999" and 1000 or more shows "999+".
        if (count < 1000) {
            commentCountView.setText(String.valueOf(count));
        } else {
            commentCountView.setText("999+");
        }
    }

    public final void updateHint() {
        // Unlike ForumCommentView$4, this ignores customHint, which collapsePanel has just cleared
        // anyway.
        SpannableString hint = isReplyMode ? hintReply : hintMode == 0 ? hintFirst : defaultHint;
        inputView.setHint(hint);
    }

    /**
     * Returns false without changing anything if the panel is already collapsed, and true after
     * collapsing it.
     */
    public final boolean collapsePanel() {
        if (panelState == COLLAPSED) {
            return false;
        }
        panelState = COLLAPSED;
        shadeView.setVisibility(GONE);
        actionContainer.setVisibility(View.GONE);
        faceContainer.setVisibility(View.GONE);
        picContainer.setVisibility(View.GONE);
        keyboardPanel.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(inputView);

        // Resets the hint, the single-line size and the input type but leaves lastInputType and
        // the text alone, so a remaining answer draft can be restored on the next expansion.
        customHint = null;
        updateHint();
        inputView.setMaxLines(1);
        inputView.setMinLines(1);
        inputView.clearFocus();
        inputType = TYPE_NORMAL;
        commentCountLayout.setVisibility(View.VISIBLE);
        shareIcon.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public final void onEmojiDelete() {
        // Emoji actions only change the input while it has focus, so they are ignored while the
        // panel is collapsed.
        if (inputView.hasFocus()) {
            EmojiUtils.deleteEmojiBeforeCursor(inputView);
        }
    }

    @Override
    public final void onEmojiSelected(Emoji emoji) {
        if (inputView.hasFocus()) {
            inputView.getText().insert(inputView.getSelectionStart(), emoji.code);
        }
    }

    @Override
    public final void onCountChanged(int count) {
        updatePicState();
    }

    /**
     * With no callback set, every click is ignored, including the shade click that would collapse
     * the panel.
     */
    @Override
    public void onClick(View view) {
        if (callback == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.fl_comment_view_comment_conunt) {
            callback.onCommentCountClick();
        } else if (id == R.id.iv_comment_view_share_icon) {
            callback.onShareClick();
        } else if (id == R.id.form_post_detail_comment_shade) {
            collapsePanel();
        }
    }

    public final void updatePicState() {
        // The icon turns red when any picture is picked. The remaining count is 9 minus the list
        // size; for example, 2 pictures gives 7.
        if (picAdapter != null && ForumViewHelper.isListNotEmpty(selectedPics)) {
            picIcon.setImageResource(R.drawable.shequ_ic_fatie_pic_red);
        } else {
            picIcon.setImageResource(R.drawable.shequ_ic_fatie_pic);
        }
        restPicNumView.setText(String.format(Locale.CHINA, "还能添加%d张图片", 9 - selectedPics.size()));
    }

    /**
     * Tracks which face drawable is showing. ForumCommentView$7 toggles it, while
     * ForumCommentView$4 and ForumCommentView$6 reset it to the normal drawable.
     */
    int faceIconRes = R.drawable.shequ_ic_fatie_nicheng;

    /**
     * Reusable buffer filled by getLocationOnScreen in ForumCommentView$4.
     */
    int[] locationOnScreen = new int[2];

    public void setCallBack(CommentListener callback) {
        this.callback = callback;
    }

    /**
     * Requests a layout only when the height actually changes, so repeated keyboard reports of the
     * same height cost nothing.
     */
    final void setViewHeightAsKeyboard(int height) {
        if (keyboardPanel.getLayoutParams().height != height) {
            keyboardPanel.getLayoutParams().height = height;
            keyboardPanel.requestLayout();
        }
    }

    public interface CommentListener {

        /**
         * 发送评论回调
         */
        void onSend(String content, List<String> pics);

        /**
         * 评论区点击
         */
        void onCommentCountClick();

        /**
         * 分享区点击
         */
        void onShareClick();
    }
}
