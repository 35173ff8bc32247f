/*
 * A RelativeLayout that inflates a text field with a clear icon and switches between two looks by
 * focus. When focused, the text is left-aligned, the icon shows and the listener is told true.
 * When unfocused, the text is right-aligned, the icon is hidden and the listener is told false.
 * The IME done action hides the keyboard and clears focus, and tapping the icon empties the text.
 * setStatus drives focus from outside, and the hint comes from the textHint styleable attribute.
 */
package com.valsaro.minebex.member.setting.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.member.R;

public class ConfirmEditText extends RelativeLayout {
    /**
     * Only stores what setStatus last received; focus changes made by the user do not update it.
     */
    private int status;// 0：失效，1：激活
    EditText editText;
    ImageView closeIcon;
    private String hint;
    private Context context;
    OnStatusChangeListener statusListener;

    public interface OnStatusChangeListener {
        void onStatusChanged(boolean isFocused);
    }

    public ConfirmEditText(Context context) {
        this(context, null);
    }

    public ConfirmEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfirmEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ConfirmEditText, 0, 0);
        try {
            hint = typedArray.getString(R.styleable.ConfirmEditText_textHint);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading the attribute
            // throws.
            typedArray.recycle();
        }
        this.setClickable(true);
        this.context = context;
        // Inflating with this as root attaches the layout here, so edittext and iv_close can be
        // found directly below.
        View.inflate(context, R.layout.member_confirm_edittext, this);
        editText = (EditText) findViewById(R.id.edittext);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        editText.setOnFocusChangeListener(
                new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View arg0,
                                              boolean hasFocus) {
                        if (hasFocus) {
                            editText.setGravity(Gravity.LEFT);
                            closeIcon.setVisibility(View.VISIBLE);
                            if (statusListener != null) {
                                statusListener.onStatusChanged(true);
                            }
                        } else {
                            onFocusLost();
                        }
                    }
                });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Clearing focus fires the focus listener with false, which runs onFocusLost.
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    editText.clearFocus();
                    return true;
                }
                return false;
            }
        });
        closeIcon.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editText.setText("");
                    }
                });
        // Applies the unfocused look at start; no listener can be set yet, so none is told.
        onFocusLost();

    }

    public void setText(String text) {
        editText.setText(text);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        // Watchers are added, not replaced, so each call stacks another one on the field.
        editText.addTextChangedListener(textWatcher);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        // Values other than 0 and 1 are stored without touching focus.
        if (status == 1) {
            editText.requestFocus();
        } else if (status == 0) {
            editText.clearFocus();
        }
    }

    public final void onFocusLost() {
        editText.setGravity(Gravity.RIGHT);
        closeIcon.setVisibility(View.GONE);
        if (statusListener != null) {
            statusListener.onStatusChanged(false);
        }
    }

    public void setOnStatusChangeListener(OnStatusChangeListener listener) {
        this.statusListener = listener;
    }

}
