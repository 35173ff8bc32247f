/*
 * Drives the home page's top search bar: it fetches a recommended search word, paints the bar with
 * the theme's navigation colours or plain white, and supplies click listeners for the message
 * centre, category, scan and search entries. The owner assigns topBar and keywordView before
 * results arrive, because the request callback drops its answer while topBar is null. Only one
 * keyword request runs at a time. Scan and search taps go to the SearchBarListener given to the
 * constructor.
 */
package com.valsaro.minebex.martshow.home.module;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.config.ThemeModel;
import com.valsaro.minebex.martshow.home.model.WordList;
import com.valsaro.minebex.martshow.home.request.GetKeywordRequest;
import com.valsaro.minebex.martshow.home.util.SkinDrawableHelper;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.theme.ThemeHelper;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.BadgeTextView;

/**
 * 首页顶部搜索栏：推荐搜索词、消息、分类、扫一扫和搜索入口。
 */
public final class SearchKeywordModule {

    /**
     * Callbacks from the owning page: ScanListener calls the first, and SearchClickListener calls
     * the second before it opens the search page.
     */
    public interface SearchBarListener {
        /**
         * The scan entry was tapped.
         */
        void onCloseRequested();

        /**
         * Receives the tapped search view before navigation starts.
         */
        void onTopBarSelected(View view);
    }

    private Activity activity;
    private SearchBarListener listener;
    /**
     * Set by the owner; while null, openSearch paints nothing and keyword answers are dropped.
     */
    public View topBar;
    public BadgeTextView msgNumView;
    public TextView keywordView;
    /**
     * The last request sent; a refresh is ignored while it has not finished.
     */
    private GetKeywordRequest keywordRequest;
    /**
     * The recommended search word last shown in the bar.
     */
    public String keyword;

    public SearchKeywordModule(Activity activity, SearchBarListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Asks the server for the recommended search word when refresh is true, else only re-shows
     * the word already held.
     */
    public final void updateSearchBar(boolean refresh) {
        // Without refresh no request is sent; the held word is written back into the view.
        if (!refresh) {
            showKeyword();
            return;
        }
        // At most one request is in flight, so two answers cannot race to set the word.
        if (keywordRequest != null && !keywordRequest.isFinish()) {
            return;
        }
        keywordRequest = new GetKeywordRequest();
        keywordRequest.setRequestListener(new RequestListener<WordList>() {
            @Override
            public void onSuccess(WordList wordList) {
                // The answer is dropped entirely when the bar isn't bound yet, so keyword stays
                // unchanged.
                if (topBar == null || wordList == null) {
                    return;
                }
                // The server can hide the whole bar; any answer that reaches here sets visibility,
                // even when its word list is not valid.
                topBar.setVisibility(wordList.mHiddenBar ? View.GONE : View.VISIBLE);
                // Only the first word of a valid list is shown and stored.
                if (wordList.isValidity()) {
                    WordList.Word word = wordList.mWordList.get(0);
                    keyword = word.mTip;
                    keywordView.setText(keyword);
                    // An empty colour string leaves the current text colour; otherwise the string
                    // is parsed with #999999 passed as the default.
                    if (!TextUtils.isEmpty(word.mTextColor)) {
                        keywordView.setTextColor(com.valsaro.minebex.bizview.factory.ColorParser.parseColorOrDefault(word.mTextColor, "#999999"));
                    }
                }
            }

            // Errors and completion change nothing, so the bar keeps its previous word.
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplete() {
            }
        });
        RequestSender.send(keywordRequest);
    }

    /**
     * Does nothing until the view is bound and a word has been fetched.
     */
    private void showKeyword() {
        if (keywordView != null && !TextUtils.isEmpty(keyword)) {
            keywordView.setText(keyword);
        }
    }

    /**
     * Applies the theme's navigation bar colours and image to the top bar.
     */
    public final void openSearch() {
        if (topBar == null) {
            return;
        }
        ThemeModel theme = ConfigManager.getInstance().getTheme();
        GradientDrawable background;
        // The theme gradient needs a valid theme and a valid navigation bar; white is passed as
        // both fallback colours.
        if (ThemeHelper.isThemeValid() && theme != null && theme.mNavigationBar != null && theme.mNavigationBar.isValidity()) {
            background = ThemeHelper.createGradientDrawable(theme.mNavigationBar.mBgColors, "#FFFFFF", "#FFFFFF");
        } else {
            // Both stops are white, so the fallback is a plain white background.
            background = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")});
        }
        String bgImage = null;
        // The image is checked separately from the colours: a non-empty mBgImg is enough, even
        // when the colours were invalid.
        if (ThemeHelper.isThemeValid() && theme != null && theme.mNavigationBar != null && !TextUtils.isEmpty(theme.mNavigationBar.mBgImg)) {
            bgImage = theme.mNavigationBar.mBgImg;
        }
        // Gets the gradient in every case and the image only when one was found.
        SkinDrawableHelper.applyBackground(background, bgImage, topBar, activity);
    }

    /**
     * 消息中心
     */
    public static final class MenuMessageListener implements View.OnClickListener {
        private final SearchKeywordModule module;

        public MenuMessageListener(SearchKeywordModule module) {
            this.module = module;
        }

        @Override
        public void onClick(View v) {
            // Opens the message centre intent with the navigator's transition.
            PageNavigator.startActivityWithAnim2(module.activity, PageNavigator.createC2CMessageCenterIntent());
        }
    }

    /**
     * 分类
     */
    public static final class MenuCategoryListener implements View.OnClickListener {
        private final SearchKeywordModule module;

        public MenuCategoryListener(SearchKeywordModule module) {
            this.module = module;
        }

        @Override
        public void onClick(View v) {
            // Category opens through a router URL rather than an intent.
            HBRouter.open(module.activity, "minebex://bb/search/main_category");
        }
    }

    /**
     * 扫一扫：交给首页检查相机权限后扫码
     */
    public static final class ScanListener implements View.OnClickListener {
        private final SearchKeywordModule module;

        public ScanListener(SearchKeywordModule module) {
            this.module = module;
        }

        @Override
        public void onClick(View v) {
            // The tap is only forwarded; this module does no permission or scan work itself.
            module.listener.onCloseRequested();
        }
    }

    /**
     * 搜索
     */
    public static final class SearchClickListener implements View.OnClickListener {
        private final SearchKeywordModule module;

        public SearchClickListener(SearchKeywordModule module) {
            this.module = module;
        }

        @Override
        public void onClick(View v) {
            // The owner is told first; then the search page opens with this page's route string.
            module.listener.onTopBarSelected(v);
            PageNavigator.openSearch(module.activity, "bb/martshow/home");
        }
    }
}
