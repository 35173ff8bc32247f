/*
 * Shows a native text input screen configured from Params and reports the entered text to a
 * waiting ActionCallback. launch stores the callback in a static field and passes each Params
 * value as an Intent extra. onCreate reads those extras and wires up the input, the counter and
 * both buttons. The result is sent only from onDestroy: command is publish after a successful
 * commit tap and cache otherwise, with the current text in both cases. The callback is cleared
 * after it reports, so a later destroy does not report again.
 */
package com.valsaro.minebex.life;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.minebex.log.Logger;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class LifeInputActivity extends FragmentActivity {
    /**
     * Fields parsed from the action JSON; the JSON key placeHolder fills hint, and a limit of zero
     * or less turns off the length cap and the counter.
     */
    public static class Params extends MineBexBaseModel {
        @SerializedName("placeHolder")
        public String hint;
        public int limit;
        public String text;
        public boolean enableNewLine;
        /**
         * Default commit button title, kept when parsing leaves this field unset.
         */
        public String btnTitle = "发表";
        public String emptyTip;
    }

    EditText input;

    /**
     * Static so that onDestroy of the launched instance can reach the callback given to launch; a
     * second launch before the first screen closes replaces it.
     */
    private static ActionCallback callback;
    /**
     * Set only by a commit tap with non-empty text, and read in onDestroy to choose publish over
     * cache.
     */
    public boolean published = false;

    public static void launch(Context context, Params params, ActionCallback callback) {
        LifeInputActivity.callback = callback;
        Intent intent = new Intent(context, LifeInputActivity.class);
        intent.putExtra("hint", params.hint);
        intent.putExtra("limit", params.limit);
        intent.putExtra("text", params.text);
        intent.putExtra("enableNewLine", params.enableNewLine);
        intent.putExtra("btnTitle", params.btnTitle);
        intent.putExtra("emptyTip", params.emptyTip);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_input_activity);
        final String text = getIntent().getStringExtra("text");
        final String hint = getIntent().getStringExtra("hint");
        // A missing limit reads as 0, which skips the filter and counter setup below.
        final int limit = getIntent().getIntExtra("limit", 0);
        final boolean enableNewLine = getIntent().getBooleanExtra("enableNewLine", false);
        String btnTitle = getIntent().getStringExtra("btnTitle");
        final String emptyTip = getIntent().getStringExtra("emptyTip");
        final TextView commitView = (TextView) findViewById(R.id.commit);
        commitView.setText(btnTitle);
        input = (EditText) findViewById(R.id.input);
        final TextView limitView = (TextView) findViewById(R.id.limit);
        // Tapping the empty area closes the screen without setting published, so onDestroy reports
        // it as cache.
        findViewById(R.id.empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                finish();
            }
        });
        input.setHint(hint);
        if (limit > 0) {
            limitView.setVisibility(View.VISIBLE);
            limitView.setText(input.getText().length() + "/" + limit);
            // Both filters are installed only when limit > 0, so with no limit newlines are kept
            // whatever enableNewLine says. Newlines are stripped before the length cap runs, so
            // they do not count toward limit: with enableNewLine false, pasting "a\nb" inserts
            // "ab".
            input.setFilters(new InputFilter[]{
                    new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                            if (enableNewLine) {
                                return charSequence;
                            }
                            return charSequence.toString().replaceAll("\n", "");
                        }
                    },
                    new InputFilter.LengthFilter(limit)
            });
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The counter shows current length over limit, for example 12/50, and the
                    // commit text color switches between the empty and non-empty colors.
                    limitView.setText(input.getText().length() + "/" + limit);
                    if (input.getText().length() > 0) {
                        commitView.setTextColor(0xFFff669f);
                    } else {
                        commitView.setTextColor(0xFFc4c4c4);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        // Set after the filters and watcher are installed, so the initial text is filtered,
        // truncated to limit, and reflected in the counter and the button color.
        input.setText(text);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // Empty text keeps the screen open; a toast appears only if emptyTip was provided.
                if (TextUtils.isEmpty(input.getText().toString())) {
                    if (!TextUtils.isEmpty(emptyTip)) {
                        ToastUtils.show(emptyTip);
                    }
                } else {
                    published = true;
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null callback means it has already reported or was never set.
        if (callback != null) {
            Map<String, Object> result = new HashMap<>();
            String message = input.getText().toString();
            result.put("command", published ? "publish" : "cache");
            result.put("message", message);
            // The result JSON has the keys command and message, for example command publish with
            // the typed text; the first argument is passed as null.
            callback.onResult(null, JsonUtils.toJsonString(result));
            callback = null;
        }
    }
}
