/*
 * A full-screen text input shown for a web page. It reads the hint, preset text, limit, line-break
 * setting, button title and empty-input tip from intent extras, lets the user type, and reports
 * the result when the screen is destroyed. Tapping the empty area closes the screen and leaves the
 * command as "cache", while an accepted commit sets "publish" before closing. onDestroy sends the
 * command and the typed text as JSON to the static callback and then clears it, so each callback
 * receives at most one result.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.R;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页弹窗输入模拟
 */
public class WebInputActivity extends BaseSwipeBackActivity {
    /**
     * Static and shared by every instance; when it is null, onDestroy sends nothing.
     */
    private static HybridCallback sResultCallback;
    private EditText inputView;
    /**
     * Stays "cache" unless the commit button is accepted, so closing the screen in any other way
     * that reaches onDestroy reports "cache".
     */
    private String command = "cache";

    public static class Params extends MineBexBaseModel {

        @SerializedName("placeHolder")
        public String mHint;

        @SerializedName("text")
        public String mAutoText;

        @SerializedName("limit")
        public int mLimit;

        @SerializedName("enableNewLine")
        public boolean mEnableNewLine = false;

        @SerializedName("btnTitle")
        public String mBtnTitle = "发表";// 提交按钮的文字

        @SerializedName("emptyTip")
        public String mEmptyTip;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minebex_web_input_activity);
        Intent intent = getIntent();
        String hint = intent.getStringExtra("hint");
        String text = intent.getStringExtra("text");
        // A limit of 0 (the default) or less turns off the counter, the length filter and the
        // newline filter, so newlines are then allowed whatever enableNewLine says.
        final int limit = intent.getIntExtra("limit", 0);
        final boolean enableNewLine = intent.getBooleanExtra("enableNewLine", false);
        String btnTitle = intent.getStringExtra("btnTitle");
        final String emptyTip = intent.getStringExtra("emptyTip");
        inputView = (EditText) findViewById(R.id.et_input);
        findViewById(R.id.input_empty_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView commitButton = (TextView) findViewById(R.id.tv_commit);
        final TextView limitView = (TextView) findViewById(R.id.tv_limit);
        commitButton.setText(btnTitle);
        // Preset text takes priority; the hint is only set when no text is given.
        if (!TextUtils.isEmpty(text)) {
            inputView.setText(text);
        } else if (!TextUtils.isEmpty(hint)) {
            inputView.setHint(hint);
        }
        if (limit > 0) {
            // The counter counts trimmed text, but the length filter counts every character.
            // Example: with a limit of 10, "  ab " shows 2/10 while using 5 of the 10 characters.
            int len = inputView.getText().toString().trim().length();
            limitView.setText(len + "/" + limit);
            InputFilter lenFilter = new InputFilter.LengthFilter(limit);
            // Removes typed or pasted newlines unless enableNewLine is true; it runs before the
            // length filter, so removed newlines do not count toward the limit.
            InputFilter textLineFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (!enableNewLine) {
                        return source.toString().replaceAll("\n", "");
                    } else {
                        return source;
                    }
                }
            };
            inputView.setFilters(new InputFilter[]{textLineFilter, lenFilter});
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int len = inputView.getText().toString().trim().length();
                    limitView.setText(len + "/" + limit);
                    // The button switches between two colors depending on whether any non-space
                    // text exists; this only happens when a limit is set.
                    commitButton.setTextColor(len > 0 ? 0xFFFF669F : 0xFFC4C4C4);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            limitView.setVisibility(View.GONE);
        }
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is blocked only when an emptyTip is given; without one, blank text
                // is published.
                if (inputView.getText().toString().trim().length() == 0 && !TextUtils.isEmpty(emptyTip)) {
                    ToastUtils.showShortToast(emptyTip);
                } else {
                    command = "publish";
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sResultCallback != null) {
            Map<String, String> map = new HashMap<>();
            map.put("command", command);
            // Sends the full untrimmed text, even when the command is "cache".
            map.put("message", inputView.getText().toString());

            // The first argument is null; the second is a JSON string with the keys command and
            // message.
            sResultCallback.actionDidFinish(null, GsonUtils.toJson3(map));
            // Cleared so that a later instance does not report to the same callback.
            sResultCallback = null;
        }
    }
}
