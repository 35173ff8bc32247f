/*
 * Watches the email field of LoginActivity. On every change it places the completion dropdown 8dp
 * below the field, rebinds the adapter, and has the activity refill its suggestion rows. Rows are
 * built from the text before "@" only when that "@" is the last character typed; in every other
 * case the prefix is empty.
 */
package com.valsaro.minebex.member.login.activity;

import android.text.TextUtils;

import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.adapter.UserEmailAdapter;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;

    /**
     * 输入框监听
     */
    public final class TextChangeListener extends AutoCompleteEditText.TextChangeListener {

        private LoginActivity activity;

        private AutoCompleteEditText editText;

        private UserEmailAdapter adapter;

        /**
         * Passed straight through as the includeHistory argument of fillSuggestions.
         */
        private boolean useHistory;

        public TextChangeListener(LoginActivity activity, AutoCompleteEditText editText, UserEmailAdapter adapter, boolean useHistory) {
            this.activity = activity;
            this.editText = editText;
            this.adapter = adapter;
            this.useHistory = useHistory;
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            String emailHead = s.toString();
            // 下拉框显示在输入框下方8dp处
            int[] location = new int[2];
            editText.getLocationOnScreen(location);
            // Screen coordinates: y moves from the field's top to 8dp below its bottom.
            location[1] += editText.getHeight() + DisplayUtils.dip2px(activity.getApplication(), 8.0F);
            editText.setPopupPosition(location[0], location[1]);
            editText.setAdapter(adapter);
            // indexOf returns at most length minus one, so this branch runs only when the first
            // "@" is the last character. For example, "tom@" fills rows with "tom" plus each
            // suffix. "tom", "tom@q" and an empty field all fall through to an empty prefix, which
            // gives bare suffixes such as "@qq.com".
            if (!TextUtils.isEmpty(emailHead) && emailHead.indexOf("@") >= s.length() - 1) {
                if (emailHead.indexOf("@") == s.length() - 1) {
                    activity.fillSuggestions(useHistory, s.toString().substring(0, s.length() - 1));
                }
                return;
            }
            activity.fillSuggestions(useHistory, "");
        }
    }
