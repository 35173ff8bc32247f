/*
 * Shows an article in a pull-to-refresh web view; the base activity fetches the article HTML and
 * hands it to bindArticleHtml. initViews sets up the refresh header, the web client and the scroll
 * listener, and setupTopbar builds the author bar and the share button. Pull-to-refresh requests
 * both the HTML and the extra info again. The subscribe status reaches the page through a
 * JavaScript call only once pageLoaded is set, because either the page load or bindExtraInfo may
 * finish first. Scrolling slides the author bar into the top bar and fades out the logo.
 */
package com.valsaro.minebex.toutiao.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valsaro.android.hbhybrid.HBWebView;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.analyse.annotation.TrackParam;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.toutiao.model.ToutiaoArticle;
import com.valsaro.minebex.toutiao.model.ToutiaoArticleExtraInfo;
import com.valsaro.minebex.toutiao.model.ToutiaoArticleHtml;
import com.valsaro.minebex.toutiao.widget.ToutiaoWebViewClient;
import com.minebex.log.Logger;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.WebViewReleaser;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.MineBexPtrLoadingLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 头条文章详情
 */
@PageTrack(value = "头条详情", enabled = true)
@Router(bundleName = "Toutiao", value = {"bb/toutiao/article_detail"})
public class ToutiaoArticleDetailsActivity extends ArticleDetailActivity {
    private WebView webView;
    private WebViewReleaser webHelper;
    private LinearLayout avatarBar;
    // Tracks whether the author bar is shown, so that showing and hiding start an animation only
    // on a change and not on every scroll event.
    private boolean avatarBarShown;
    private ImageView logoView;
    private ImageView avatarView;
    private TextView nickView;
    private long authorId;
    private String authorTarget;
    private boolean isComeFromRecommend;
    // True from onPageFinished until the next onPageStarted; it guards the JavaScript calls that
    // need the loaded page.
    private boolean pageLoaded;

    // Set from the base class's articleId in initViews; the annotation reports it as article_id.
    @TrackParam(value = "article_id")
    protected long articleId;


    @Override
    protected int getLayoutId() {
        return R.layout.toutiao_activity_article_details;
    }

    @Override
    protected void onDestroy() {
        // The web view is released only after the base class has finished its own teardown, and
        // the fields are then nulled so the activity keeps no reference to it.
        super.onDestroy();
        webHelper.release();
        webHelper = null;
        webView = null;
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override
    protected void initViews() {
        super.initViews();

        isComeFromRecommend = getIntent().getBooleanExtra("is_comefrom_recommend", false);

        // Reads the base class value after super.initViews has run.
        articleId = super.articleId;
        pageName = "头条_文章";

        HBWebView view = (HBWebView) findViewById(R.id.webview_article_details);

        //设置下拉刷新头部
        MineBexPtrLoadingLayout layout = new MineBexPtrLoadingLayout(this, PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        layout.setPtrDrawable(R.drawable.toutiao_img_refresh_down);
        view.setHeaderLayout(layout);

        // The inner web view loads the content and gets the client, releaser and scroll listener;
        // view itself is only the pull-to-refresh wrapper.
        webView = view.getRefreshableView();
        webHelper = new WebViewReleaser();
        webHelper.attachWebView(webView);

        webView.setWebViewClient(new ToutiaoWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared on every new load, so bindExtraInfo does not call into a page that is
                // still loading.
                pageLoaded = false;
            }
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // For an article opened from a recommendation, injected JavaScript starts every
                // video element once loading ends.
                if (isComeFromRecommend) {
                    ToutiaoArticleDetailsActivity.this.webView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); " +
                            "for(var i=0;i<videos.length;i++){videos[i].play();}})()");
                }
                pageLoaded = true;
                // Applies the status now if the extra info arrived before the page finished;
                // otherwise bindExtraInfo applies it later.
                if (articleExtraInfo != null) {
                    updateSubscribeStatus(articleExtraInfo.mSubscribeStatus);
                }
                emptyView.setVisibility(View.GONE);
                AnalyseManager.getInstance().onPageLoadFinished();
            }
        });


        //下拉刷新
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                // Requests the HTML and the extra info again; the new load then runs onPageStarted
                // and onPageFinished once more.
                reloadArticle();
            }
        });

        ((PullToRefreshWebView.ScrollChangedListenableWebView) webView).setOnScrollChangedListener(new PullToRefreshWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                Logger.d("testweb", "t=" + l + "  odlt+" + t);
                // Shows the bar when the first argument is above 138 and hides it otherwise; for
                // example 200 shows it and 100 hides it.
                if (l > 138) {
                    showAvatarBar();
                } else {
                    hideAvatarBar();
                }
            }
        });
    }

    private void showAvatarBar() {
        if (!avatarBarShown) {
            // translationY 0 puts the bar back in place; setupTopbar starts it shifted up by
            // defaultOffset.
            avatarBar.animate().translationY(0).start();
            logoView.animate().alpha(0).start();
            avatarBarShown = true;
        }
    }

    private void hideAvatarBar() {
        if (avatarBarShown) {
            avatarBar.animate().translationY(-defaultOffset).start();
            logoView.animate().alpha(1).start();
            avatarBarShown = false;
        }
    }

    protected int getTitleBarOffset() {
        return 0;
    }

    @Override
    protected int getCountColor() {
        return 0;
    }

    @Override
    protected void setupTopbar(HBTopbar topbar) {
        View barView = LayoutInflater.from(this).inflate(R.layout.item_artical_detail_top, topbar, false);
        logoView = (ImageView) barView.findViewById(R.id.iv_top_bar_logo);
        avatarView = (ImageView) barView.findViewById(R.id.iv_top_bar_avatar);
        nickView = (TextView) barView.findViewById(R.id.tv_top_bar_nick);
        avatarBar = (LinearLayout) barView.findViewById(R.id.ll_top_bar_avatar);
        // Starts hidden above its place, which matches avatarBarShown being set to false below.
        avatarBar.setTranslationY(-defaultOffset);
        avatarBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author target is wrapped in an Ads so it reuses ad click routing.
                // authorTarget is only set after bindArticleHtml receives a user.
                Ads ad = new Ads();
                ad.target = authorTarget;
                AdRouter.openAd(ad, ToutiaoArticleDetailsActivity.this);
            }
        });
        avatarBarShown = false;

        topbar.addCustomView(barView);
        // The share click opens sharing and logs event_click, with the article id as feed_id and
        // an event name built from pageName.
        topbar.setRightImage(R.drawable.ic_navibar_share, new HBTopbar.OnTopbarClickListener() {

            @Override
            public void onTopbarClick(View view) {
                share();

                Map<String, String> params = new HashMap<>();
                params.put("feed_id", String.valueOf(articleId));
                params.put("e_name", pageName + "_分享_点击");
                analyse("event_click", params);
            }
        });
    }

    private void reloadArticle() {
        requestArticleHtml();
        requestExtraInfo();
    }

    @Override
    protected void bindArticleHtml(ToutiaoArticleHtml articleResult) {
        // On failure only a toast with the server message is shown, and the current page stays.
        if (articleResult.success) {
            ToutiaoArticle article = articleResult.mArticle;
            // A missing or empty HTML body leaves the current page in place instead of loading a
            // blank one.
            if (article != null && !TextUtils.isEmpty(article.mHtml)) {
                webView.loadDataWithBaseURL(null, article.mHtml, "text/html", "utf-8", null);
            }

            // Without a user, the bar keeps its earlier avatar and nick, and authorTarget keeps
            // its previous value, which is null on the first load.
            if(articleResult.mUser != null){
                ImageLoader.with(mContext).asCircle().load(articleResult.mUser.mAvatar).into(avatarView);
                nickView.setText(articleResult.mUser.mNickName);
                authorId = articleResult.mUser.mUid;
                authorTarget = articleResult.mUser.mTarge;
            }
        } else {
            ToastUtils.showToast(articleResult.message);
        }
    }

    @Override
    protected void bindExtraInfo(ToutiaoArticleExtraInfo.Info info) {
        // While the page is still loading, the status is not applied here; onPageFinished applies
        // it from articleExtraInfo when that field is set.
        if (pageLoaded) {
            updateSubscribeStatus(info.mSubscribeStatus);
        }
    }

    private void updateSubscribeStatus(int status) {
        // Builds a call such as javascript:showSubs(1) and runs it inside the loaded page.
        webView.loadUrl(String.format("javascript:showSubs(%d)", status));
    }
}
