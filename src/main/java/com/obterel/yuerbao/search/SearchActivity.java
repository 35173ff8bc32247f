/*
 * Runs the search screen: an EditText placed in the toolbar, and one container that switches
 * between a hot-word fragment and a result fragment by tag. applyIntent reads the source and
 * keyword, starts a config request and shows hot words. A successful config stores the hint,
 * default keyword and tabs, posts a ConfigHolder, and runs the search if the intent carries a
 * keyword. Searches start from the IME search action, the menu item or a KeywordEvent, all through
 * submitSearch. performSearch needs the config first; otherwise it saves the keyword in the intent
 * and re-requests, and the config callback resumes the search.
 */
package com.obterel.yuerbao.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.search.fragment.SearchHotWordFragment;
import com.obterel.yuerbao.search.fragment.SearchResultFragment;
import com.obterel.yuerbao.search.holder.ConfigHolder;
import com.obterel.yuerbao.search.holder.KeywordEvent;
import com.obterel.yuerbao.search.holder.StringHolder;
import com.obterel.yuerbao.search.model.SearchConfig;
import com.obterel.yuerbao.search.request.SearchConfigRequest;
import com.obterel.yuerbao.keyboard.util.KeyboardUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.raisetool.SearchHistoryManager;
import com.valsaro.minebex.forum.utils.ForumViewHelper;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 搜索页入口
 * 协议：bb/forum/search
 * 参数：
 * from_source : 来源
 * keyword : 传递给子tab的默认关键字
 */
@Router(bundleName = "Forum", value = {"bb/forum/search", "bb/forum/searchResult"})
public class SearchActivity extends BaseSwipeBackActivity {
    // The first keyboard show is not tracked; each later show is tracked as a search-box click.
    private boolean firstInput = true;//首次输入流程changd
    private EditText searchInput;//输入框
    private View fragmentContainer;//子fragment容器

    //当前fragment
    private String currentTag; //当前TAG
    Fragment currentFragment; //当前FRAGMENT
    private FragmentManager fragmentManager;//子fragemnt 管理器

    private InputMethodManager inputMethodManager;

    private String fromSource;//来源
    private String defaultKeyword;//默认关键字
    private String[] tabs;//需要显示的TAB
    private SearchConfigRequest configRequest;
    // Gates performSearch. It is reset to false whenever a new config request starts and set to
    // true only on a successful response.
    private boolean configLoaded;//配置请求结果

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.tool_activity_search_result);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });
        fragmentContainer = findViewById(R.id.fragment_container_search);

        // Inflated with no parent; the layout params are supplied as Toolbar.LayoutParams when the
        // view is added to the toolbar below.
        searchInput = (EditText) LayoutInflater.from(this).inflate(R.layout.tool_search_input_bar, null);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    EventTracker.obtain().trackEvent(currentFragment, "输入关键词搜索", null);
                    submitSearch();
                    // Returning true consumes the search action, so the IME does not handle it
                    // further.
                    return true;
                }
                return false;
            }
        });
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing the input switches to edit mode: the menu item is shown, the right
                    // margin is removed and hot words are shown.
                    updateMenuState(true);
                    switchFragment(SearchHotWordFragment.class.getName(), null);

                }
            }
        });
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;

        mToolBar.addView(searchInput, params);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        fragmentManager = getSupportFragmentManager();
        // applyIntent sets text on searchInput, so it must run after the input is inflated.
        applyIntent();
        EventBus.getDefault().register(this);
        mToolBar.setBackgroundColor(getResources().getColor(R.color.white));

        final SearchActivity activity = this;
        // The returned listener is kept so onDestroy can detach it.
        layoutListener = KeyboardUtils.attach(this, null, new KeyboardUtils.KeyboardHeightListener() {
            @Override
            public void onKeyboardShowing(int keyboardHeight) {
                if (!activity.firstInput) {
                    EventTracker.obtain().trackEvent(activity.currentFragment, "搜索页-搜索框点击", null);
                }
                activity.firstInput = false;
            }

            @Override
            public void onKeyboardHidden() {

            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reruns the intent setup (read extras from getIntent(), request config, show hot words).
        applyIntent();
    }

    @Override
    public void onDestroy() {
        // The keyboard listener and the EventBus registration made in onCreate are both released
        // before the superclass teardown.
        KeyboardUtils.detach(this, layoutListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Id 0x01 is matched in onOptionsItemSelected. As the only item it sits at index 0, which
        // is where updateMenuState reads it.
        menu.add(Menu.NONE, 0x01, 0, "搜索");
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int menuId = menuItem.getItemId();
        if (menuId == 0x01) {
            EventTracker.obtain().trackEvent(currentFragment, "输入关键词搜索", null);
            submitSearch();
        }
        // Every item is reported as handled, not only the search item.
        return true;
    }


    // Fills the input with the event's keyword and submits it, so it follows the same
    // typed-or-default choice as a manual search.
    public void onEventMainThread(KeywordEvent event) {
        searchInput.setText(event.value);
        submitSearch();
    }

    private void applyIntent() {
        fromSource = getIntent().getStringExtra("from_source");
        String keyword = getIntent().getStringExtra("keyword");
        searchInput.setText(keyword);
        requestSearchConfig();
        switchFragment(SearchHotWordFragment.class.getName(), null);
    }

    private void requestSearchConfig() {
        // Skips starting another request while one is in flight; performSearch nulls configRequest
        // before calling here to force a fresh one.
        if (ForumViewHelper.isRequestPending(configRequest)) {
            return;
        }
        configLoaded = false;
        configRequest = new SearchConfigRequest(fromSource);
        final SearchActivity activity = this;
        configRequest.setRequestListener(new ForumResponseListener() {
            @Override
            public void onDataLoaded(BaseModel model) {
                SearchConfig data = (SearchConfig) model;
                // Views are not touched once the activity is finishing.
                if (activity.isFinishing()) {
                    return;
                }
                // On a failed response configLoaded stays false, so the next performSearch
                // requests the config again.
                if (!data.isSuccess()) {
                    ToastUtils.showShortToast(data.mMessage);
                    return;
                }
                EventBus.getDefault().post(new ConfigHolder(data));
                activity.configLoaded = true;
                activity.searchInput.setHint(data.mDesc);
                activity.defaultKeyword = data.mKeyword;
                activity.tabs = data.mTabs;
                // Reads the keyword from the intent again: either the original extra, or the one
                // performSearch stored while the config was missing. This is how a search made too
                // early gets resumed.
                String keyword = activity.getIntent().getStringExtra("keyword");
                if (!TextUtils.isEmpty(keyword)) {
                    activity.performSearch(keyword);
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onLoadFailed(Exception e) {

            }
        });
        addRequestToQueue(configRequest);

    }

    // isOn means edit mode: the menu item is visible and the input has no right margin. Off hides
    // the item and leaves a 15dp margin. The XOR changes visibility only when it differs.
    // IndexOutOfBoundsException is caught in case the menu has no item yet.
    private void updateMenuState(boolean isOn) {
        try {
            Menu menu = mToolBar.getMenu();
            MenuItem searchMenuItem = menu.getItem(0);
            if (searchMenuItem.isVisible() ^ isOn) {
                searchMenuItem.setVisible(isOn);
            }
            // The cast holds because the input was added to the toolbar with Toolbar.LayoutParams.
            Toolbar.LayoutParams params = (Toolbar.LayoutParams) searchInput.getLayoutParams();
            params.rightMargin = isOn ? 0 : DisplayUtils.dp2px(15);
            searchInput.setLayoutParams(params);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    // Typed text wins over the default keyword. For example, empty input with default "abc" puts
    // "abc" in the box, moves the cursor to its end and searches it. If both are empty, only a
    // toast is shown.
    final void submitSearch() {
        String keyword = searchInput.getText().toString();
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(defaultKeyword)) {
            ToastUtils.showShortToastRes(R.string.search_pls_input_keyword);
            return;
        }
        if (!TextUtils.isEmpty(keyword)) {
            performSearch(keyword);
            return;
        }
        searchInput.setText(defaultKeyword);
        searchInput.setSelection(defaultKeyword.length());
        performSearch(defaultKeyword);
    }

    // The steps are: leave edit mode, hide the keyboard, move focus off the input, switch to
    // results, record the keyword in history and post a StringHolder.
    private void performSearch(String keyword) {
        if (!configLoaded) {
            configRequest = null;
            getIntent().putExtra("keyword", keyword);
            requestSearchConfig();
            ToastUtils.showShortToast(getString(R.string.search_requesting_config_hint));
            return;
        }
        updateMenuState(false);
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        // Taking focus away from the input means a later tap refocuses it, which fires the focus
        // listener and brings back the hot words.
        fragmentContainer.requestFocusFromTouch();
        Bundle args = new Bundle();
        args.putString("from_source", fromSource);
        args.putString("keyword", keyword);
        // tabs comes from the last successful config and may be null if the config had none.
        args.putStringArray("tabs", tabs);
        switchFragment(SearchResultFragment.class.getName(), args);
        SearchHistoryManager.getInstance(AppGlobals.context).addKeyword(keyword);
        EventBus.getDefault().post(new StringHolder(keyword));
    }

    // Does nothing when the tag is already current. args are used only when the fragment is
    // created; a fragment that already exists is shown with its original arguments.
    final void switchFragment(String Tag, Bundle args) {
        if (Tag.equals(currentTag)) {
            return;
        }
        if (null == args) {
            args = new Bundle();
        }
        if (SearchResultFragment.class.getName().equals(Tag)) {
            // The analytics target matches the two routes declared in @Router.
            args.putString("analyse_target", "bb/forum/searchResult");
        } else {
            args.putString("analyse_target", "bb/forum/search");
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (!TextUtils.isEmpty(currentTag)) {
            Fragment current = fragmentManager.findFragmentByTag(currentTag);
            if (current != null) {
                ft.hide(current);
            }
        }

        Fragment target = fragmentManager.findFragmentByTag(Tag);
        if (target == null) {
            target = Fragment.instantiate(this.getApplication(), Tag, args);
            ft.add(fragmentContainer.getId(), target, Tag);
        } else {
            ft.show(target);
        }
        currentTag = Tag;
        // Committing while state may already be saved is allowed, at the risk of losing this
        // transaction on restore. Executing it at once means currentFragment refers to a fragment
        // that has really been added or shown.
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        currentFragment = target;
    }
}
