/*
 * Shows a full-width dialog anchored to the bottom of the screen for posting a comment on an item.
 * The constructor sizes the window, then puts the target user name into the input either as text
 * or as a hint, and opens the keyboard. Tapping send without being logged in opens the login
 * screen. When logged in, the tap replaces any pending request with a new one and hands it to
 * RequestGuard. On success, if the dialog is still showing, it notifies OnCommentAddedListener,
 * clears the input, hides the keyboard and dismisses.
 */
package com.valsaro.minebex.toutiao.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.toutiao.model.ToutiaoAddComment;
import com.valsaro.minebex.toutiao.request.ToutiaoAddCommentRequest;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;

public class AddCommentDialog extends Dialog {

    /**
     * At most one request is kept: submitComment finishes the old one before creating another, and
     * the dismiss wrapper finishes it too.
     */
    private ToutiaoAddCommentRequest commentRequest;
    private BaseActivity activity;
    private EditText inputEditText;
    private OnCommentAddedListener commentCallback;
    private long itemId;
    /**
     * 0 means the target name is prefilled as editable text; any other value shows the name as a
     * hint.
     */
    private int commentType;

    @SuppressLint("InflateParams")
    public AddCommentDialog(final BaseActivity activity, long itemId, String targetUserName, int commentType) {
        // The content view must be set before setupInput, which looks up the input and the send
        // button in it.
        super(activity, R.style.Theme_Minebex_Dialog);
        this.activity = activity;
        this.itemId = itemId;
        this.commentType = commentType;
        setContentView(R.layout.toutiao_dialog_add_comment);
        setupWindow();
        setupInput(targetUserName);
    }

    public void setOnCommentAddedListener(OnCommentAddedListener callback) {
        commentCallback = callback;
    }

    /**
     * Trimmed, so input made only of spaces is submitted as an empty string.
     */
    public String getInputText() {
        return inputEditText.getText().toString().trim();
    }

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {

        // Wraps the caller's listener so the pending request is finished on each dismiss. This
        // cleanup is installed only once this method has been called, even with a null listener.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 取消请求
                if (commentRequest != null) {
                    commentRequest.finish();
                    commentRequest = null;
                }
                if (listener != null) {
                    listener.onDismiss(AddCommentDialog.this);
                }
            }
        });
    }

    private void setupWindow() {
        Window window = getWindow();
        // Removes the decor padding so the width set below spans the whole screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = CommonUtils.getScreenWidth(getContext());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void setupInput(final String targetUserName) {
        inputEditText = (EditText) findViewById(R.id.et_input_comment);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(1, Color.parseColor("#1e000000"));
        drawable.setColor(Color.WHITE);
        inputEditText.setBackgroundDrawable(drawable);
        // targetUserName must be non-null here, because its length is read to place the cursor
        // after the prefilled name.
        if (commentType == 0) {
            inputEditText.setText(targetUserName);
            inputEditText.setSelection(targetUserName.length());
        } else {
            inputEditText.setHint(targetUserName);
        }
        // 按钮监听
        findViewById(R.id.btn_add_comment).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!UserManager.isLoggedIn()) {
                    ToastUtils.showToast("请先登录");
                    Intent loginIntent = IntentHelper.getLoginIntent(activity);
                    IntentHelper.startActivityAnimFromLeft(activity, loginIntent);
                    return;
                }
                submitComment();
            }
        });

        // 键盘弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The focus request is posted so it runs once the input is laid out. The soft input mode
        // set above then shows the keyboard.
        inputEditText.post(new Runnable() {

            @Override
            public void run() {
                inputEditText.requestFocus();
                inputEditText.requestFocusFromTouch();
            }
        });
    }

    private void submitComment() {
        // A second tap finishes the earlier request and sends a new one with the current text.
        if (commentRequest != null) {
            commentRequest.finish();
            commentRequest = null;
        }
        commentRequest = new ToutiaoAddCommentRequest();
        commentRequest.withArticleId(itemId);
        commentRequest.withContent(getInputText()).withParentId(commentType);
        commentRequest.setRequestListener(requestListener);
        RequestGuard.addRequest(commentRequest);
    }

    public interface OnCommentAddedListener {
        void onCommentAdded(ToutiaoAddComment model, String commentContent);
    }

    RequestListener requestListener = new RequestListener<ToutiaoAddComment>() {

        @Override
        public void onComplete() {

        }

        @Override
        public void onSuccess(ToutiaoAddComment resutlt) {
            // A result that arrives after the dialog has closed is ignored, so no toast or
            // callback fires for it.
            if (!AddCommentDialog.this.isShowing()) {
                return;
            }
            ToastUtils.showToast(resutlt.message);
            if (resutlt.success) {
                if (commentCallback != null) {
                    // The callback reads the text before the next line clears it.
                    commentCallback.onCommentAdded(resutlt, getInputText());
                }
                inputEditText.setText("");
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                dismiss();
            }
        }

        @Override
        public void onError(Exception e) {

        }
    };

}
