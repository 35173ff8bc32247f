/*
 * Drives the store home top bar, which switches between a title row and a search input. The
 * constructor binds views inside the HBTopbar, clears focus from the input and wires every
 * handler. Entering search mode shows the input row, focuses it, opens the keyboard and shows the
 * activity's suspend view. Each exit path (cancel, the field's back key or the search action)
 * restores the title row, hides the keyboard and hides that view again. Search and category taps
 * open router URLs that carry sellerUid.
 */
package com.valsaro.minebex.store.home.module;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.store.analytics.StoreTracker;
import com.valsaro.minebex.store.home.StoreHomeActivity;
import com.valsaro.minebex.store.home.view.StoreAutoCompleteEditText;

public class TopBarModule {

    private HBTopbar topBar;
    private BaseActivity activity;
    private String sellerUid;

    @BindView(R.id.ll_title_input)
    LinearLayout mLlTitleInput;
    @BindView(R.id.ll_focus)
    LinearLayout mLlFocus;
    @BindView(R.id.auto_et_search)
    StoreAutoCompleteEditText mAutoEtSearch;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.search_container)
    View mSearchContainer;
    @BindView(R.id.category_container)
    View mCategoryContainer;
    @BindView(R.id.top_bar_back_container)
    View mBackContainer;

    /**
     * The activity must be a StoreHomeActivity, because the search handlers cast it to one.
     */
    public TopBarModule(HBTopbar topBar, BaseActivity activity, String sellerUid) {
        this.topBar = topBar;
        this.activity = activity;
        this.sellerUid = sellerUid;
        ButterKnife.bind(this, topBar);

        onClick();
    }

    private void onClick() {
        // Starts with the field unfocused and its clear button hidden, so the screen opens outside
        // search mode.
        clearSearchFocus();

        mAutoEtSearch.setBackListener(new StoreAutoCompleteEditText.BackListener() {
            @Override
            public void onBackClick(TextView tv) {
                exitSearchMode();
                ((StoreHomeActivity) activity).setSuspendVisibility(View.GONE);
            }
        });

        mAutoEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled and consumed. Any other action returns false and
                // is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String input = v.getText().toString();

                    // 关闭搜索模式
                    exitSearchMode();
                    ((StoreHomeActivity) activity).setSuspendVisibility(View.GONE);

                    // The typed text is appended to the URL as it stands.
                    HBRouter.open(activity, "minebex://bb/store/search_result?seller_uid=" + sellerUid
                            + "&keyword=" + input);
                    return true;
                }

                return false;
            }
        });

        mSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoreTracker.trackClick(sellerUid, "");
                // enterSearchMode requests focus before showKeyboard runs, since showSoftInput
                // targets the focused view.
                enterSearchMode();
                // 弹出键盘
                showKeyboard();
                ((StoreHomeActivity) activity).setSuspendVisibility(View.VISIBLE);
            }
        });

        mCategoryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreTracker.trackClick(sellerUid, "");
                HBRouter.open(activity, "minebex://bb/store/category" + "?seller_uid=" + sellerUid);
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSearchMode();
                ((StoreHomeActivity) activity).setSuspendVisibility(View.GONE);
            }
        });

        // The back area finishes the screen through the activity's scrollToFinishActivity.
        mBackContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) activity).scrollToFinishActivity();
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the search field's window, with flags 0.
        imm.hideSoftInputFromWindow(mAutoEtSearch.getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mAutoEtSearch, 0);
    }

    public void exitSearchMode() {
        // Switches back to the title row and hides the cursor. Focus itself is not cleared here.
        mLlTitleInput.setVisibility(View.VISIBLE);
        mLlFocus.setVisibility(View.GONE);
        mAutoEtSearch.setCursorVisible(false);

        hideKeyboard();
    }

    /**
     * 不进入搜索模式，只是让输入框失去焦点
     */
    public void clearSearchFocus(){
        mAutoEtSearch.clearFocus();
        mAutoEtSearch.setClearButtonVisible(false);
    }

    public void enterSearchMode() {
        // The reverse of exitSearchMode: the input row replaces the title row, and requestFocus
        // places the caret in the field.
        mLlTitleInput.setVisibility(View.GONE);
        mLlFocus.setVisibility(View.VISIBLE);
        mAutoEtSearch.setClearButtonVisible(true);
        mAutoEtSearch.setCursorVisible(true);
        mAutoEtSearch.requestFocus();
    }
}
