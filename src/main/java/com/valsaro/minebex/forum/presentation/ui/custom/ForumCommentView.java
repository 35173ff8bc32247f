/*
 * Runs a forum comment input bar that switches between a collapsed placeholder bar, text editing
 * with the soft keyboard, a picture panel and an emoji panel. The int inputMode records which of
 * these is wanted. The enter*Mode methods set it and then either show a panel directly or first
 * hide the keyboard, leaving the listener returned by bindKeyboardLayout to show the panel once
 * the keyboard is measured as gone. Pressing send builds pendingComment locally and hands the
 * text, mode and image paths to a CommentSubmitListener. handleCommentResult later fills that
 * comment from the server result, inserts it into the list adapter and calls reset.
 */
package com.valsaro.minebex.forum.presentation.ui.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import androidx.annotation.IntDef;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minebex.android.bridge.BridgeConst;
import com.minebex.android.bridge.account.BridgeAccountManager;
import com.minebex.android.bridge.account.BridgeUserInfo;
import com.minebex.android.bridge.analyse.BridgeMineBexAnalyzer;
import com.minebex.android.bridge.views.BridgeEmptyView;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.data.model.ForumCommentResult;
import com.valsaro.minebex.forum.emojiFace.Emoji;
import com.valsaro.minebex.forum.emojiFace.EmojiListener;
import com.valsaro.minebex.forum.emojiFace.EmojiUtils;
import com.valsaro.minebex.forum.emojiFace.FaceFragment;
import com.valsaro.minebex.forum.presentation.model.CommentModel;
import com.valsaro.minebex.forum.presentation.ui.adapter.ImageSelectAdapter;
import com.valsaro.minebex.forum.presentation.ui.adapter.RecommendCommentAdapter;
import com.valsaro.minebex.forum.utils.ForumPreferenceUtils;
import com.valsaro.minebex.forum.utils.Labeled;
import com.valsaro.minebex.forum.view.SoftKeyboardCatchLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the EmojiListener of the face fragment for emoji clicks and deletes, and as the
 * PicSelectListener of ImageSelectAdapter so the remaining-picture text follows the selection
 * count.
 */
public class ForumCommentView extends LinearLayout implements EmojiListener, ImageSelectAdapter.PicSelectListener {
    private ImageView selectPicButton;
    private ImageButton selectFaceButton;
    private LinearLayout functionIcons;
    private TextView sendButton;
    private RecyclerView picRecyclerView;
    private TextView restPicText;
    private EditText inputEditText;

    private View allContainer;
    private LinearLayout picContainer;
    private LinearLayout faceContainer;
    private LinearLayout fakeContainer;
    private TextView fakeMiddleText;
    private TextView commentCountText;

    /**
     * Assigned only through bindKeyboardLayout. While it is null, enterPicMode and enterFaceMode
     * treat the keyboard as hidden and show their panel immediately.
     */
    public SoftKeyboardCatchLayout keyboardLayout;

    // 交互状态 文本、图片、表情
    private int functionStatus = FunctionStatus.ALL;
    // 交互状态 底部对话框、图片、表情、fake
    private int inputMode;

    private InputMethodManager inputMethodManager;

    private FaceFragment faceFragment;
    private ImageSelectAdapter picAdapter;

    /**
     * Taken from the hosting Context in initViews when it implements CommentSubmitListener, or set
     * with setCallBack. While it is null, the send button does nothing.
     */
    private CommentSubmitListener callBack;
    // 待提交的评论
    public CommentModel pendingComment;
    /**
     * When null, a send targets the post itself with id 0; otherwise its mCommentId is the comment
     * being answered. Both resetToDefault and reset clear it.
     */
    private CommentModel replyTarget;
    private String router;
    private String hint;
    private String stableHint = "看帖回复能减肥";
    /**
     * The initial -1 means the count is unknown and selects stableHint; exactly 0 selects the
     * first-reply hint in resetToDefault and enterInputMode.
     */
    private int commentCount = -1;  // 当前帖子的评论数，用于显示提示
    /**
     * Passed to ImageSelectAdapter in initViews and sent with every submission; setImgs appends to
     * it and reset empties it.
     */
    private List<String> imgPaths = new ArrayList<>();  // 已选图片paths

    private View.OnClickListener fakeClickListener;
    /**
     * When true, the next loss of input focus is consumed once instead of collapsing the bar
     * through resetToDefault.
     */
    private boolean skipFocusReset = false;
    /**
     * Set by requestClearOnShow and consumed by the next enterInputMode, which empties the text
     * once.
     */
    private boolean pendingClear;

    private PopupWindow emojiTipPopup;
    /**
     * Mirrors window focus from onWindowFocusChanged; the emoji tip is scheduled only while it is
     * true.
     */
    private boolean windowFocused;


    /**
     * Every constructor ends in initViews, so the inflated layout, listeners and collapsed state
     * are in place however the view is created.
     */
    public ForumCommentView(Context context) {
        super(context);
        initViews();
    }

    public ForumCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ForumCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setStableHint(String hint) {
        this.stableHint = hint;
    }

    /**
     * Stores the count for later hint choices and labels it. For example, 5 shows "5" followed by
     * the reply suffix, while 0 or a negative value clears the label.
     */
    public void setCommentCount(int count) {
        commentCount = count;
        if (count > 0) {
            commentCountText.setText(String.valueOf(count + "人回复"));
        } else {
            commentCountText.setText("");
        }
    }

    public void setComment(CommentModel comment) {
        this.replyTarget = comment;
    }

    /**
     * Adds the picked paths to the selection and shows 9 minus the new total. For example, 2
     * selected plus 3 picked shows 4. The adapter is not refreshed here; handleActivityResult does
     * that after calling this.
     */
    public void setImgs(ArrayList<String> paths) {
        if (imgPaths == null) {
            imgPaths = paths;
        } else {
            imgPaths.addAll(paths);
        }
        restPicText.setText(String.format(Locale.CHINA, "还能添加%d张图片", 9 - imgPaths.size()));
    }

    public void setOnFakeClickListener(View.OnClickListener listener) {
        fakeClickListener = listener;
    }

    public int getFunctionStatus() {
        return functionStatus;
    }

    /**
     * Only IMG and TEXT switch individual buttons. NONE hides the whole icon row, and any other
     * value such as ALL shows the row again without restoring buttons hidden by an earlier IMG or
     * TEXT call.
     */
    public void setFunctionStatus(int functionStatus) {
        this.functionStatus = functionStatus;
        switch (this.functionStatus) {
            case FunctionStatus.IMG:
                selectFaceButton.setVisibility(View.GONE);
                selectPicButton.setVisibility(View.VISIBLE);
                break;
            case FunctionStatus.TEXT:
                selectFaceButton.setVisibility(View.VISIBLE);
                selectPicButton.setVisibility(View.GONE);
                break;
            case FunctionStatus.NONE:
                hideFunctionIcons();
                break;
            default:
                showFunctionIcons();
        }
    }

    /**
     * 更新UI
     */
    public void handleCommentResult(ForumCommentResult result, RecommendCommentAdapter adapter, RecyclerView rcvComments, BridgeEmptyView emptyView) {
        // A null result returns before reset, so the typed text and selected images are kept.
        if (result == null) {
            return;
        }

        // pendingComment carries id 0 for a reply to the post, or else the id of the answered
        // comment. That id picks the branch below and is then overwritten with the new id from the
        // result.
        if (pendingComment != null) {
            int replyToId = pendingComment.mCommentId;
            boolean isReplyFeed = replyToId == 0;
            // User flags and result images are copied only when the result includes a user model.
            if (result.mUserModel != null) {
                pendingComment.mLifeCycle = result.mUserModel.mBabyLifeCycle;
                pendingComment.mVerificationType = result.mUserModel.mVerificationType;
                pendingComment.mIsGroupOwner = result.mUserModel.mIsGroupOwner;
                pendingComment.mIsGroupViceOwner = result.mUserModel.mIsGroupViceOwner;
                pendingComment.isPostOwner = result.mUserModel.mIsPostOwner;
                pendingComment.mImgs = result.mImages;
                pendingComment.setMuteStatus(false);
            }
            // A top-level comment is appended and the list scrolls to the adapter's item count.
            if (isReplyFeed) {
                pendingComment.mCommentId = (int) result.mCommentId;
                // 更新UI
                emptyView.setVisibility(GONE);
                adapter.addComment(pendingComment);
                rcvComments.smoothScrollToPosition(adapter.getItemCount());
            } else {
                pendingComment.mCommentId = (int) result.mCommentId;
                // index follows the adapter position of each data item; a header view shifts
                // positions by one, so the first comment sits at 1.
                int index = adapter.hasHeaderView() ? 1 : 0;
                for (CommentModel comment : adapter.getData()) {
                    // Direct reply to a top-level comment: the new comment joins its children and
                    // only that row is refreshed.
                    if (comment.mCommentId == replyToId) {
                        if (comment.mChildren == null) {
                            comment.mChildren = new ArrayList<>();
                        }
                        comment.mChildren.add(pendingComment);
                        comment.changeChildCount(1);
                        adapter.notifyItemChanged(index);
                        break;
                    }

                    // 检查子评论
                    boolean exist = false;
                    // Reply to a child: the new comment goes into the same parent's child list, so
                    // nesting stays one level deep. For example, if replyToId 42 is a child of the
                    // third comment and there is a header, row 3 is refreshed.
                    if (comment.mChildren != null) {
                        for (CommentModel child : comment.mChildren) {
                            if (child.mCommentId == replyToId) {
                                exist = true;
                                comment.mChildren.add(pendingComment);
                                comment.changeChildCount(1);
                                break;
                            }
                        }
                    }

                    if (exist) {
                        adapter.notifyItemChanged(index);
                        break;
                    }
                    index++;
                }
            }
        }
        // Runs whether or not a pending comment existed, clearing the reply target, images and
        // text for the next comment.
        reset();
    }

    /**
     * 清除数据与输入
     */
    public void reset() {
        // Both the view's path list and the adapter's own list are cleared before the adapter is
        // refreshed.
        if (imgPaths != null) {
            imgPaths.clear();
        }
        replyTarget = null;
        pendingComment = null;
        picAdapter.getPaths().clear();
        picAdapter.notifyDataSetChanged();
        clearInputText();
    }

    public void clearInputText() {
        // Clears through the Editable, so the same EditText and its listeners stay in place.
        inputEditText.getEditableText().clear();
    }

    /**
     * Defers the clear, so the text is emptied on the next enterInputMode rather than immediately.
     */
    public void requestClearOnShow() {
        pendingClear = true;
    }

    /**
     * Request code 1112 returns picked image paths; a null or empty pick leaves the selection
     * unchanged. Any other code is passed on to the adapter.
     */
    public void handleActivityResult(int requestCode, Intent data) {
        if (requestCode == 1112) {
            ArrayList<String> paths = BridgeConst.getImagePickedFromIntent(data);
            if (paths == null || paths.isEmpty()) {
                return;
            }
            setImgs(paths);
            picAdapter.notifyDataSetChanged();
        } else {
            picAdapter.onPicActivityResult(requestCode, data);
        }
    }

    /**
     * Called by ImageSelectAdapter when its count changes. The remaining text shows 9 minus the
     * count, and the picture button takes its dotted icon whenever at least one picture is
     * selected.
     */
    @Override
    public void onCountChanged(int count) {
        restPicText.setText(String.format(Locale.CHINA, "还能添加%d张图片", 9 - count));
        if (count == 0) {
            selectPicButton.setImageResource(R.drawable.ic_shequ_xq_pic);
        } else {
            selectPicButton.setImageResource(R.drawable.ic_shequ_xq_pic_dian);
        }
    }

    /**
     * The emoji panel's delete key removes the last emoji only while the input field has focus.
     */
    @Override
    public void onDelete() {
        if (inputEditText.hasFocus()) {
            EmojiUtils.deleteLastEmoji(inputEditText);
        }
    }

    /**
     * Inserts the emoji code at the selection start; clicks are ignored while the field lacks
     * focus.
     */
    @Override
    public void onEmojiSelected(Emoji emoji) {
        if (inputEditText.hasFocus()) {
            inputEditText.getText().insert(inputEditText.getSelectionStart(), emoji.getCode());
        }
    }

    public void setCallBack(CommentSubmitListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Looks up every child before any listener or resetToDefault can touch them. router is read
     * from a Labeled context before it is handed to the face fragment.
     */
    private void initViews() {
        if (getContext() instanceof CommentSubmitListener) {
            callBack = (CommentSubmitListener) getContext();
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.forum_layout_comment_view, this);
        selectPicButton = (ImageView) view.findViewById(R.id.btn_select_pic);
        selectFaceButton = (ImageButton) view.findViewById(R.id.btn_select_face);
        functionIcons = (LinearLayout) view.findViewById(R.id.ll_function_icons);
        sendButton = (TextView) view.findViewById(R.id.btn_send);
        picRecyclerView = (RecyclerView) view.findViewById(R.id.rv_selected_pic);
        restPicText = (TextView) view.findViewById(R.id.tv_rest_pic_num);
        inputEditText = (EditText) view.findViewById(R.id.et_middle);
        allContainer = view.findViewById(R.id.fl_all_container);
        picContainer = (LinearLayout) view.findViewById(R.id.ll_pic_container);
        faceContainer = (LinearLayout) view.findViewById(R.id.ll_face_container);
        fakeContainer = (LinearLayout) view.findViewById(R.id.ll_fake_container);
        fakeMiddleText = (TextView) view.findViewById(R.id.tv_fake_middle);
        commentCountText = (TextView) view.findViewById(R.id.tv_comment_count);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getContext() instanceof Labeled) {
            router = ((Labeled) getContext()).getLabel();
        }
        // The face fragment is found in the hosting activity's layout rather than created here,
        // and this view is registered as its click listener.
        if (getContext() instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
            faceFragment = (FaceFragment) manager.findFragmentById(R.id.fragment_face);
            faceFragment.setEventPre("回复");
            faceFragment.setAnalyseTarget(router);
            faceFragment.setClickListener(this);
        }
        // Tapping the collapsed bar first notifies the optional external listener, then opens text
        // editing.
        fakeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fakeClickListener != null) {
                    fakeClickListener.onClick(v);
                }
                enterInputMode();
            }
        });

        // 输入框相关监听
        // 输入框焦点事件
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus collapses to the bar unless skipFocusReset is set; the flag is
                // reset so that only one focus loss is skipped.
                if (!hasFocus) {
                    if (skipFocusReset) {
                        skipFocusReset = false;
                    } else {
                        resetToDefault();
                    }
                }
            }
        });

        inputEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the field switches to plain editing and closes the panels.
                // Returning false lets the EditText still handle the touch for its cursor and
                // keyboard.
                inputMode = CommentInputMode.EDITING;
                hideAllPanels();
                return false;
            }
        });

        // 退格键删除表情
        inputEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Every backspace press is consumed here and handled by
                // EmojiUtils.deleteLastEmoji, so the EditText's own delete handling does not run
                // for it.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    EmojiUtils.deleteLastEmoji(inputEditText);
                    return true;
                }
                return false;
            }
        });

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    // chatId 0 means a reply to the post; otherwise it is the answered comment's
                    // id.
                    int chatId = replyTarget == null ? 0 : replyTarget.mCommentId;
                    pendingComment = new CommentModel();
                    String content = inputEditText.getText().toString();
                    BridgeUserInfo userInfo = BridgeAccountManager.getUserInfo();

                    // For a reply, the displayed content is prefixed with the user's and the
                    // target's nicks, while mOriContent keeps only the typed text.
                    if (replyTarget == null) {
                        pendingComment.mContent = content;
                    } else {
                        if (!TextUtils.isEmpty(replyTarget.mNick)) {
                            pendingComment.mContent = userInfo.mNick + " : " + "回复" + replyTarget.mNick + " : " + content;
                            pendingComment.mParentNick = replyTarget.mNick;
                        }
                        pendingComment.mOriContent = content;
                    }
                    pendingComment.mCommentId = chatId;
                    pendingComment.mNick = userInfo.mNick;
                    pendingComment.mUid = userInfo.mUId;
                    pendingComment.mAvatar = userInfo.mAvatar;
                    // Placeholder floor and time labels let the local copy be shown before the
                    // server returns real values.
                    pendingComment.mFloorInfo = "最新回复";
                    pendingComment.mCreateAt = "刚刚";
                    // The current inputMode is sent as the type, for example 6 (FACE) while the
                    // emoji panel is open. pendingComment stays set until handleCommentResult or
                    // reset.
                    callBack.onCommentSubmit(chatId, inputMode, content, imgPaths);
                }
            }
        });
        selectPicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                enterPicMode();
                // The picker opens only when nothing is selected yet; otherwise the panel with the
                // existing selection is shown.
                if (!ForumUtils.isNotEmpty(imgPaths)) {
                    openPicker();
                }
            }
        });
        selectFaceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics click tagged with router before opening the emoji panel.
                Map<String, String> map = new HashMap<>();
                map.put("router", router);
                BridgeMineBexAnalyzer.getInstance().onClick(getContext(), "回复-表情入口点击", map);
                enterFaceMode();
            }
        });
        // The adapter receives the shared path list and reports count changes back through
        // onCountChanged.
        picAdapter = new ImageSelectAdapter(getContext(), imgPaths);
        picAdapter.setOnCountChangeListener(this);
        picRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        picRecyclerView.setAdapter(picAdapter);
        // Every instance starts collapsed to the placeholder bar.
        resetToDefault();
    }

    public void showFunctionIcons() {
        functionIcons.setVisibility(View.VISIBLE);
    }

    public void hideFunctionIcons() {
        functionIcons.setVisibility(View.GONE);
    }


    /**
     * The picture and emoji panels are mutually exclusive; showing one hides the other.
     */
    public void showPicPanel() {
        picContainer.setVisibility(View.VISIBLE);
        hideFacePanel();
    }

    public void hidePicPanel() {
        picContainer.setVisibility(View.GONE);
    }

    public void showFacePanel() {
        faceContainer.setVisibility(View.VISIBLE);
        hidePicPanel();
    }

    public void hideFacePanel() {
        faceContainer.setVisibility(View.GONE);
    }

    public void hideAllPanels() {
        hideFacePanel();
        hidePicPanel();
    }

    /**
     * Collapses the bar: the mode becomes DEFAULT, the reply target and one-shot hint are dropped,
     * panels and keyboard are hidden, and the placeholder returns. The input hint is the
     * first-reply text only when commentCount is 0, otherwise stableHint.
     */
    public void resetToDefault() {
        setInputMode(CommentInputMode.DEFAULT);
        replyTarget = null;
        hint = null;
        hideAllPanels();
        hideSoftInput();
        fakeContainer.setVisibility(View.VISIBLE);
        String tip;
        if (commentCount > 0) {
            tip = stableHint;
        } else if (commentCount == 0) {
            tip = "抢沙发的辣妈最好运";
            fakeMiddleText.setText("抢沙发的辣妈最好运");
        } else {
            tip = stableHint;
        }

        fakeMiddleText.setText(stableHint);
        inputEditText.setHint(tip);
        inputEditText.clearFocus();
    }

    /**
     * Applies the status first, so the icon row is already correct when editing opens.
     */
    public void enterInputModeWithStatus(int functionStatus) {
        setFunctionStatus(functionStatus);
        enterInputMode();
    }

    public void enterInputMode() {
        setInputMode(CommentInputMode.EDITING);
        // The picture button shows its dotted icon when any image is already selected.
        if (picAdapter != null && imgPaths.size() > 0) {
            selectPicButton.setImageResource(R.drawable.ic_shequ_xq_pic_dian);
        } else {
            selectPicButton.setImageResource(R.drawable.ic_shequ_xq_pic);
        }
        String curHint;
        // A count of exactly 0 forces the first-reply hint. Otherwise the one-shot hint from
        // setHint is used, falling back to stableHint when it is empty.
        if (commentCount == 0) {
            curHint = "抢沙发的辣妈最好运";
        } else {
            curHint = TextUtils.isEmpty(hint) ? stableHint : hint;
        }
        fakeContainer.setVisibility(View.GONE);
        inputEditText.setHint(curHint);
        inputEditText.requestFocus();
        if (pendingClear) {
            pendingClear = false;
            inputEditText.getText().clear();
        }
        // Panels are closed before the keyboard is forced up, so panel and keyboard never overlap.
        hideAllPanels();
        showSoftInput();
    }

    public void enterPicMode() {
        setInputMode(CommentInputMode.PIC);

        // With the keyboard up, only the keyboard is hidden here; the keyboard listener shows the
        // panel after the layout is measured without it.
        if (keyboardLayout != null && keyboardLayout.isKeyboardShown()) {
            hideSoftInput();
        } else {
            showPicPanel();
        }
        if (imgPaths.size() > 0) {
            selectPicButton.setImageResource(R.drawable.ic_shequ_xq_pic_dian);
        } else {
            selectPicButton.setImageResource(R.drawable.ic_shequ_xq_pic);
        }
    }

    public void enterFaceMode() {
        setInputMode(CommentInputMode.FACE);
        // Uses the same hide-then-show sequence as enterPicMode, so the emoji panel appears only
        // after the keyboard is gone.
        if (keyboardLayout != null && keyboardLayout.isKeyboardShown()) {
            hideSoftInput();
        } else {
            showFacePanel();
        }
    }

    public void restoreState() {
        // Only DEFAULT and EDITING collapse to the bar; PIC and FACE are left alone so their panel
        // stays visible.
        switch (inputMode) {
            case CommentInputMode.DEFAULT:
            case CommentInputMode.EDITING:
                resetToDefault();
                break;
        }
    }

    /**
     * The keyboard is up, so the input is being edited and the collapsed bar stays hidden.
     */
    public void onKeyboardShown() {
        fakeContainer.setVisibility(View.GONE);
    }

    /**
     * The keyboard went down: text states collapse back to the bar, PIC and FACE keep their panel.
     */
    public void onKeyboardHidden() {
        restoreState();
    }

    /**
     * Applies the current functionStatus to the icon row again.
     */
    public void updateFunctionViews() {
        setFunctionStatus(functionStatus);
    }

    /**
     * Resets the emoji icon and closes panels without changing inputMode.
     */
    public void resetFaceIcon() {
        selectFaceButton.setImageResource(R.drawable.social_ic_funline_emoji);
        hideAllPanels();
    }

    private void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    private void showSoftInput() {
        inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
    }

    private void openPicker() {
        hideSoftInput();
        if (picAdapter != null) {
            picAdapter.launchPicPicker();
        }
    }


    /**
     * Keeps the emoji button icon in step with the mode: it is highlighted only for FACE.
     */
    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
        updateFaceIcon();
    }

    private void updateFaceIcon() {
        if (inputMode == CommentInputMode.FACE) {
            selectFaceButton.setImageResource(R.drawable.social_ic_funline_emoji_pre);
        } else {
            selectFaceButton.setImageResource(R.drawable.social_ic_funline_emoji);
        }
    }


    /**
     * 表情提示
     */
    public void showEmojiTipDelayed() {
        // No tip is shown when the emoji button is hidden by status NONE or IMG, or while the
        // window lacks focus.
        if (functionStatus == FunctionStatus.NONE || functionStatus == FunctionStatus.IMG) {
            return;
        }
        if (!windowFocused) {
            return;
        }

        // The stored flag defaults to true. It is cleared when the delayed runnable runs, whether
        // or not showEmojiTip manages to show the popup.
        if (ForumPreferenceUtils.getBooleanAndMigrate(getContext(), "key_emoji_pop_show_2", true)) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEmojiTip();
                    ForumPreferenceUtils.putBoolean(getContext(), "key_emoji_pop_show_2", false);
                }
            }, 1000);
        }
    }

    private void showEmojiTip() {
        // showAtLocation needs an attached window token, so a detached view skips the popup.
        if (getParent() == null || getWindowToken() == null) {
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_emoji_tip, null);
        emojiTipPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // calculate
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] loc = getLocationOfView(FunctionView.FACE);
        // Centers the popup on the emoji button's left edge, with its bottom at the button's top.
        // For example, a button at (300, 1800) and a 200×80 popup give (200, 1720).
        int x = loc[0] - view.getMeasuredWidth() / 2;
        int y = loc[1] - view.getMeasuredHeight();

        // show
        emojiTipPopup.setFocusable(false);
        emojiTipPopup.setOutsideTouchable(true);
        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        emojiTipPopup.setBackgroundDrawable(new BitmapDrawable());
        emojiTipPopup.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
        emojiTipPopup.update();
    }

    /**
     * Indexes for getLocationOfView, naming the picture, emoji, input and send children.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            FunctionView.IMG,
            FunctionView.FACE,
            FunctionView.MIDDLE,
            FunctionView.RIGHT_SEND
    })
    public @interface FunctionView {
        int IMG = 0;
        int FACE = 1;
        int MIDDLE = 2;
        int RIGHT_SEND = 3;
    }

    /**
     * Returns the screen coordinates of the chosen child; an index outside the four cases returns
     * {0, 0}.
     */
    public int[] getLocationOfView(@FunctionView int viewIndex) {
        int[] loc = new int[2];
        switch (viewIndex) {
            case FunctionView.IMG:
                selectPicButton.getLocationOnScreen(loc);
                break;
            case FunctionView.FACE:
                selectFaceButton.getLocationOnScreen(loc);
                break;
            case FunctionView.MIDDLE:
                inputEditText.getLocationOnScreen(loc);
                break;
            case FunctionView.RIGHT_SEND:
                sendButton.getLocationOnScreen(loc);
                break;
        }
        return loc;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        windowFocused = hasWindowFocus;
    }

    /**
     * 键盘监测
     */
    private SoftKeyboardCatchLayout.OnMeasureListener keyboardListener = new SoftKeyboardCatchLayout.OnMeasureListener() {
        @Override
        public void onMeasured(int w, int h, int oldW, boolean isShow) {
            // Called by the bound SoftKeyboardCatchLayout after a measure. For FACE and PIC it
            // shows the panel once the keyboard is measured as hidden, completing the enter*Mode
            // sequence. EDITING closes the panels and DEFAULT changes nothing.
            switch (inputMode) {
                case CommentInputMode.FACE:
                    if (!isShow) {
                        showFacePanel();
                    }
                    break;
                case CommentInputMode.PIC:
                    if (!isShow) {
                        showPicPanel();
                    }
                    break;
                case CommentInputMode.DEFAULT:
                    break;
                case CommentInputMode.EDITING:
                    hideAllPanels();
                    break;
            }
        }
    };

    /**
     * Stores the layout for its isKeyboardShown checks and returns the listener, which the caller
     * must register with that layout for panels to appear after the keyboard hides.
     */
    public SoftKeyboardCatchLayout.OnMeasureListener bindKeyboardLayout(SoftKeyboardCatchLayout keyboardLayout) {
        this.keyboardLayout = keyboardLayout;
        return keyboardListener;
    }

    /**
     * Affects only later bindKeyboardLayout calls; a layout already given the old listener keeps
     * it.
     */
    public void setOnMeasureListener(SoftKeyboardCatchLayout.OnMeasureListener listener) {
        this.keyboardListener = listener;
    }

    /**
     * chatId is 0 for a post reply, otherwise the answered comment id; type is the inputMode at
     * send time.
     */
    public interface CommentSubmitListener {
        void onCommentSubmit(int chatId, int type, String content, List<String> imgs);
    }

    /**
     * Chooses which input tools are offered; ALL is the starting value.
     */
    @Retention(RetentionPolicy.CLASS)
    @IntDef({
            FunctionStatus.TEXT,
            FunctionStatus.IMG,
            FunctionStatus.ALL,
            FunctionStatus.NONE
    })
    public @interface FunctionStatus {
        int TEXT = 12;
        int IMG = 11;
        int ALL = 10;
        int NONE = 13;
    }

    /**
     * Tracks which input surface is active; PIC and FACE survive a keyboard hide, while DEFAULT
     * and EDITING collapse.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            CommentInputMode.DEFAULT,
            CommentInputMode.EDITING,
            CommentInputMode.PIC,
            CommentInputMode.FACE
    })
    public @interface CommentInputMode {
        int DEFAULT = 0;
        int EDITING = 1;
        int PIC = 5;
        int FACE = 6;
    }
}
