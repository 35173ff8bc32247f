/*
 * Edit text that pops a list of saved accounts and email-suffix completions below itself. At
 * construction it builds historyItems once: saved accounts first, then one row per suffix. Each
 * text change repositions the popup, reattaches the adapter and rewrites only the suffix rows, in
 * place, with the typed prefix. showPopup builds the window with a footer that clears saved
 * accounts. setTextWithoutPop makes the listener skip its work for the next text change.
 */
package com.valsaro.minebex.member.login.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valsaro.minebex.adapter.UserEmailAdapter;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.common.MemberUtils;
import com.valsaro.minebex.member.login.activity.LoginActivity;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Account field whose dropdown lists saved accounts first, then one row per entry in
 * LoginActivity.EMAIL_SUFFIXES. The context must be an Activity, because the adapter casts it.
 */
public class AccountHistoryEditText extends AutoCompleteEditText {
    /**
     * Saved accounts as last loaded; also used to find where the suffix rows start and to blank
     * duplicate suggestions.
     */
    private String[] historyAccounts;
    /**
     * Vertical offset passed to showAsDropDown; 25dp by default and changeable through
     * setPopOffset.
     */
    private int popOffset;

    /**
     * Rows shared with the adapter. Each map holds its text under the key txt, and the list is
     * changed in place rather than replaced.
     */
    private List<Map<String, String>> historyItems = new ArrayList<>();
    /**
     * Read only by loadHistory, which runs during construction, so setting this later does not
     * change rows already built.
     */
    public boolean onlyValidAccounts = false;
    private Context context;
    /**
     * Cleared by setTextWithoutPop; the listener consumes it on the next text change and sets it
     * back to true.
     */
    private boolean popEnabled = true;

    public AccountHistoryEditText(Context context) {
        super(context);
        init(context);
    }

    public AccountHistoryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccountHistoryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        popOffset = DisplayUtils.dip2px(context, 25.0F);
        setVisibleCount(3);
        // History is always included here, so every instance lists saved accounts ahead of the
        // suffix rows.
        setupAdapter(true, this);
    }

    private void loadHistory(boolean withHistory) {
        historyItems.clear();
        if (withHistory) {
            historyAccounts = MemberUtils.getSavedEmails(context);
            if (historyAccounts != null) {
                for (String email : historyAccounts) {
                    // With onlyValidAccounts set, saved entries that are not valid phone numbers
                    // are left out.
                    if (onlyValidAccounts && !MemberUtils.isValidPhone(email)) {
                        continue;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("txt", email);
                    historyItems.add(map);
                }
            }
        }

        for (String emailSuffix : LoginActivity.EMAIL_SUFFIXES) { // 常用邮箱列表
            Map<String, String> map = new HashMap<>();
            map.put("txt", emailSuffix);
            historyItems.add(map);
        }
    }

    private void setupAdapter(final boolean withHistory, final AutoCompleteEditText editText) {
        loadHistory(withHistory);

        final UserEmailAdapter adapter = new UserEmailAdapter((Activity) context, historyItems, editText, R.layout.member_item_account_history);

        editText.setTextChangeListener(new TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // A text set through setTextWithoutPop only resets the flag, so the popup is
                // neither repositioned nor refilled for that change.
                if (!popEnabled) {
                    popEnabled = true;
                    return;
                }

                String text = s.toString();
                int[] pos = new int[2];
                editText.getLocationOnScreen(pos);
                // Places the popup 25dp below the field's bottom edge in screen coordinates; this
                // step uses a fixed 25dp, not popOffset.
                pos[1] += editText.getHeight() + DisplayUtils.dip2px(context, 25.0F);
                editText.setPopupPosition(pos[0], pos[1]);
                editText.setAdapter(adapter);
                // indexOf returns at most length-1, and -1 fails this test for nonempty text, so
                // the branch runs only when the first @ is the last character. "bob@" refills the
                // suffix rows with "bob" as the prefix; "bob" or "bob@x" take the else branch and
                // show bare suffixes.
                if (!TextUtils.isEmpty(text) && text.indexOf("@") >= s.length() - 1) {

                    if (text.indexOf("@") == s.length() - 1) {
                        appendSuggestions(withHistory, s.toString().substring(0, s.length() - 1));
                    }
                } else {
                    appendSuggestions(withHistory, "");
                }
            }
        });
    }

    /**
     * Overwrites each suffix row's text with account plus that suffix, so the adapter sees new
     * text without rebuilding the list.
     */
    public final void appendSuggestions(boolean withHistory, CharSequence account) {
        // Suffix rows follow the saved-account rows, so when history is included the index starts
        // at the number of saved accounts.
        int pos = 0;
        if (withHistory && historyAccounts != null) {
            pos += historyAccounts.length;
        }

        for (String emailSuffix : LoginActivity.EMAIL_SUFFIXES) {
            Map<String, String> map = historyItems.get(pos);
            String at = account + emailSuffix;
            // A completion equal to a saved account is blanked to an empty string, so that account
            // is not listed twice.
            if (isKnownAccount(at)) {
                at = "";
            }
            map.put("txt", at);
            pos++;
        }
    }

    /**
     * Exact, case-sensitive match against the saved accounts; TextUtils.equals also accepts null.
     */
    private boolean isKnownAccount(String account) {
        if (historyAccounts == null) {
            return false;
        }
        for (String savedAccount : historyAccounts) {
            if (TextUtils.equals(savedAccount, account)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void showPopup() {
        // Closes any window already shown before building a new one.
        dismissPopup();
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.member_view_account_history, null);

        View clearLayout = LayoutInflater.from(getContext()).inflate(R.layout.member_view_clear_history, null);
        ListView listView = (ListView) popupView.findViewById(R.id.popup_list);
        listView.setDividerHeight(0);
        listView.addFooterView(clearLayout);

        // The footer row closes the popup, then asks the adapter to remove saved accounts; adapter
        // here is the inherited field, not the local built in setupAdapter.
        clearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                ((UserEmailAdapter) adapter).removeSavedEmails();
            }
        });

        listView.setAdapter(adapter);

        // The window spans the full screen width, with its height taken from getItemHight.
        int width = DisplayUtils.getScreenWidth(getContext());
        int hight = getItemHight();

        popupWindow = new PopupWindow(popupView, width, hight);
        // A background drawable is set so the outside-touch setting can dismiss the window on
        // older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(com.valsaro.minebex.base.R.style.popwin_anim_style);
        // Not focusable, so the field keeps focus and the keyboard while the list is open.
        popupWindow.setFocusable(false);
        // Anchored under this view and shifted down by popOffset.
        popupWindow.showAsDropDown(this, 0, popOffset);
    }

    public void setPopOffset(int popOffset) {
        this.popOffset = popOffset;
    }

    /**
     * Sets the text while the listener skips its popup handling for this one change.
     */
    public void setTextWithoutPop(String text) {
        popEnabled = false;
        setText(text);
    }
}
