/*
 * Provides the shared base for article detail screens: it loads an article's HTML and its extra
 * info (like, comment and favourite counts and share data) by article id, then hands each result
 * to subclass hooks and wires the bottom bar. onCreate reads the id from the intent, binds views
 * and starts both requests. The like and favourite handlers queue toggle requests whose success
 * callbacks update the views. Each request kind is held in its own field, replaced on reissue and
 * finished in onDestroy. A LoginEvent from EventBus reloads both requests so user-specific state
 * is fetched again after login.
 */
package com.valsaro.minebex.toutiao.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.account.LoginEvent;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.toutiao.model.ToutiaoArticleExtraInfo;
import com.valsaro.minebex.toutiao.model.ToutiaoArticleHtml;
import com.valsaro.minebex.toutiao.request.ToutiaoArticleExtraInfoRequest;
import com.valsaro.minebex.toutiao.request.ToutiaoArticleFavorRequest;
import com.valsaro.minebex.toutiao.request.ToutiaoArticleHtmlRequest;
import com.valsaro.minebex.toutiao.request.ToutiaoArticleLikeRequest;
import com.valsaro.minebex.toutiao.request.ToutiaoArticleUnFavorRequest;
import com.valsaro.minebex.toutiao.request.ToutiaoArticleUnLikeRequest;
import com.valsaro.minebex.toutiao.util.LikeCountUtils;
import com.valsaro.minebex.toutiao.widget.AddCommentDialog;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public abstract class ArticleDetailActivity extends BaseSwipeBackActivity {
    protected ToutiaoArticleHtmlRequest htmlRequest;
    protected ToutiaoArticleExtraInfoRequest extraInfoRequest;
    protected ToutiaoArticleLikeRequest likeRequest;
    protected ToutiaoArticleUnLikeRequest unLikeRequest;
    protected ToutiaoArticleFavorRequest favourRequest;
    protected ToutiaoArticleUnFavorRequest unFavourRequest;
    /**
     * Null until an extra-info response succeeds with a non-null payload; share() and
     * onShareDialogClick check it before using share fields.
     */
    protected ToutiaoArticleExtraInfo.Info articleExtraInfo;
    protected long articleId;
    protected long extraId;
    protected String title;
    protected HBTopbar topBar;
    protected EmptyView emptyView;
    protected EditText commentEdit;
    protected String commentDraft;
    protected TextView messageCountView;
    protected TextView likeCountView;
    protected ImageView messageView;
    protected ImageView likeView;
    protected ImageView shareIcon;
    protected TextView shareText;
    protected ImageView collectView;
    protected ImageView moreIcon;
    protected TextView moreText;
    protected LinearLayout bottomLayout;
    /**
     * Mirrors the collect icon's selected state and is read at click time, so the collect listener
     * does not need rebinding after each toggle.
     */
    protected boolean favourited;
    protected boolean pendingLoad;

    /**
     * Converted from 33dp to pixels once, when the instance is built.
     */
    protected float defaultOffset = DisplayUtils.dip2px(33.0F);
    /**
     * Prefix for every analytics event name sent from this class; a subclass is expected to assign
     * it, since string concatenation with null would yield the prefix "null".
     */
    protected String pageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because every findViewById there depends on it.
        useToolBarHelper(false);
        setContentView(getLayoutId());
        // Defaults to 0 when the "article_id" extra is absent, and that 0 is then sent with every
        // request.
        articleId = HBRouter.getLong(getIntent().getExtras(), "article_id", 0);

        // Starts as an empty string so the comment dialog is never seeded with null.
        commentDraft = "";
        // Views are bound before the requests start, since the success callbacks write straight
        // into these views.
        initViews();
        requestArticleHtml();
        requestExtraInfo();

        // Registration is paired with the unregister in onDestroy; it must happen for
        // onEventMainThread to receive LoginEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Every request still held in a field is finished here, so callbacks from work started on
        // this page are not left attached to it.
        super.onDestroy();
        if (htmlRequest != null) {
            htmlRequest.finish();
        }
        if (extraInfoRequest != null) {
            extraInfoRequest.finish();
        }
        if (likeRequest != null) {
            likeRequest.finish();
        }
        if (unLikeRequest != null) {
            unLikeRequest.finish();
        }
        if (favourRequest != null) {
            favourRequest.finish();
        }
        if (unFavourRequest != null) {
            unFavourRequest.finish();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread when a login completes (for example after the like or collect
     * handlers sent the user to log in) and re-requests the HTML and extra info.
     */
    public void onEventMainThread(LoginEvent loginEvent) {
        reloadData();
    }

    @Override
    public void onShareDialogClick(int media) {
        // Nothing happens, not even the superclass handling, until extra info has loaded; the
        // share title is passed twice, once in each of two title slots.
        if (articleExtraInfo != null) {
            shareToPlatform(media, articleExtraInfo.mShareContent, articleExtraInfo.mShareUrl,
                    articleExtraInfo.mShareImg, articleExtraInfo.mShareTitle,
                    articleExtraInfo.mShareTitle, 0);
            super.onShareDialogClick(media);
        }
    }

    protected void initViews() {
        topBar = (HBTopbar) findViewById(R.id.top_bar);
        setupTopbar(topBar);

        commentEdit = (EditText) findViewById(R.id.et_article_details_add_comment);
        // Returning true consumes every touch, so the EditText's own touch handling never runs and
        // it acts as a button that opens the comment dialog.
        commentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the lift of the finger opens the dialog, so one tap opens it once rather
                // than once per touch event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    AddCommentDialog addCommentDialog = new AddCommentDialog(ArticleDetailActivity.this, articleId,
                            commentDraft, 0);
                    addCommentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Whatever was typed is kept as the draft, so reopening the dialog
                            // restores unsent text.
                            commentDraft = ((AddCommentDialog) dialog).getInputText();
                            commentEdit.setHint(getString(R.string.toutiao_add_comment));
                        }
                    });

                    addCommentDialog.show();
                    Map<String, String> map = new HashMap<>();
                    map.put("feed_id", String.valueOf(articleId));
                    map.put("e_name", pageName + "_评论框_点击");
                    analyse("event_click", map);

                }

                return true;
            }
        });

        likeCountView = (TextView) findViewById(R.id.tv_article_details_like_count);
        messageCountView = (TextView) findViewById(R.id.tv_article_details_message_count);
        likeView = (ImageView) findViewById(R.id.iv_article_details_like);
        messageView = (ImageView) findViewById(R.id.iv_article_details_message);
        collectView = (ImageView) findViewById(R.id.iv_article_details_collect);
        emptyView = (EmptyView) findViewById(R.id.ev_empty);

    }

    /**
     * Repeats the two loads made in onCreate; each request method finishes any earlier request of
     * its kind first.
     */
    private void reloadData() {
        requestArticleHtml();
        requestExtraInfo();
    }

    protected void requestArticleHtml() {
        // A previous HTML request is finished and dropped so that only the newest one can call
        // bindArticleHtml.
        if (htmlRequest != null) {
            htmlRequest.finish();
            htmlRequest = null;
        }

        htmlRequest = new ToutiaoArticleHtmlRequest(articleId);
        htmlRequest.setRequestListener(new RequestListener<ToutiaoArticleHtml>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(ToutiaoArticleHtml result) {
                bindArticleHtml(result);
            }
        });
        addRequestToQueue(htmlRequest);
    }

    protected void requestExtraInfo() {
        if (extraInfoRequest != null) {
            extraInfoRequest.finish();
            extraInfoRequest = null;
        }

        extraInfoRequest = new ToutiaoArticleExtraInfoRequest().withArticleId(articleId);
        extraInfoRequest.setRequestListener(new RequestListener<ToutiaoArticleExtraInfo>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(ToutiaoArticleExtraInfo result) {
                // A reply with success false closes the page (see the toast listener below);
                // onError does nothing, so a network failure leaves the page open with
                // articleExtraInfo still null.
                if (result.success) {
                    articleExtraInfo = result.getArticleExtraInfo();
                    // All four binders run only with a non-null payload; otherwise the bottom bar
                    // keeps its initial state and no click listeners are attached.
                    if (articleExtraInfo != null) {
                        bindExtraInfo(articleExtraInfo);
                        bindLikeCount(articleExtraInfo.mLikeCount, articleExtraInfo.isLiked());
                        bindCommentCount(articleExtraInfo.mCommentCount);
                        bindFavourite(articleExtraInfo.isFavourited());
                    }
                } else {
                    Toast toast = Toast.makeText(mContext, result.message, Toast.LENGTH_LONG);
                    // close the page once the error toast disappears
                    toast.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {

                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            finish();
                        }
                    });
                    toast.show();
                }
            }
        });
        addRequestToQueue(extraInfoRequest);
    }

    /**
     * Supplies the layout passed to setContentView; it must contain every view id looked up in
     * initViews.
     */
    protected abstract int getLayoutId();

    /**
     * Chooses among three outcomes: extra info loaded opens the share dialog; not loaded while the
     * request is still running asks the user to wait; not loaded with no request or a finished one
     * reports failure and suggests a refresh.
     */
    protected void share() {
        if (articleExtraInfo == null) {
            if (extraInfoRequest != null && !extraInfoRequest.isFinish()) {
                ToastUtils.showToast("正在请求数据，请稍候");
            } else {
                ToastUtils.showToast("请求数据失败，请刷新页面");
            }
        } else {
            showShareDialog(this, "");
        }
    }

    /**
     * Called from initViews right after the top bar is found, before any data has arrived.
     */
    protected abstract void setupTopbar(HBTopbar topBar);

    /**
     * Receives the extra info before the like, comment and favourite binders run, and only when
     * the payload is non-null.
     */
    protected abstract void bindExtraInfo(ToutiaoArticleExtraInfo.Info articleExtraInfo);

    /**
     * Text colour handed to LikeCountUtils for both the like count and the comment count.
     */
    protected abstract int getCountColor();

    /**
     * Formats the count through LikeCountUtils and makes the icon and the count text share one
     * listener that opens the full comment list without popping up the keyboard.
     */
    protected void bindCommentCount(String count) {
        LikeCountUtils.setLikeCount(messageCountView, count, getCountColor());

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArticleDetailActivity.this, ToutiaoMoreCommentActivity.class);
                intent.putExtra("article_id", articleId);
                intent.putExtra("popup_keyboard", false);
                ArticleDetailActivity.this.startActivity(intent);

                Map<String, String> map = new HashMap<>();
                map.put("feed_id", String.valueOf(articleId));
                map.put("e_name", pageName + "_评论icon_点击");
                analyse("event_click", map);

            }
        };
        messageView.setOnClickListener(listener);
        messageCountView.setOnClickListener(listener);
    }

    /**
     * Stores the state in the field, then installs a listener that reads the field when clicked,
     * so a later favourite or unfavourite success takes effect without rebinding.
     */
    protected void bindFavourite(boolean favourited) {
        this.favourited = favourited;
        collectView.setSelected(favourited);
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.isLoggedIn()) {
                    ToastUtils.showToast(R.string.toutiao_toast_no_login);
                    Intent intent = IntentHelper.getLoginIntent(mContext);
                    IntentHelper.startActivityAnimFromLeft(ArticleDetailActivity.this, intent);
                } else {
                    // Chooses the request by the current state: favourited leads to unfavourite,
                    // otherwise favourite.
                    if (ArticleDetailActivity.this.favourited) {
                        unfavourite();
                    } else {
                        favourite();
                    }
                }

                Map<String, String> map = new HashMap<>();
                map.put("feed_id", String.valueOf(articleId));
                map.put("e_name", pageName + "_收藏_点击");
                // Reads the field right after the request is queued; the field changes only in the
                // request's success callback.
                map.put("flag", ArticleDetailActivity.this.favourited ? "1" : "0");
                map.put("next_flag", ArticleDetailActivity.this.favourited ? "0" : "1");
                analyse("event_click", map);

            }
        });
    }

    /**
     * Replaces any pending favourite request; on success the field and the icon both become
     * selected, and on failure or error nothing changes.
     */
    protected void favourite() {
        if (favourRequest != null) {
            favourRequest.finish();
            favourRequest = null;
        }

        favourRequest = new ToutiaoArticleFavorRequest().withArticleIds(articleId);
        favourRequest.setRequestListener(new RequestListener<CommonData>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(CommonData result) {
                if (result.success) {
                    favourited = true;
                    collectView.setSelected(true);
                }
            }
        });
        this.addRequestToQueue(favourRequest);
    }

    /**
     * Counterpart of favourite(): on success the field becomes false and the icon is deselected.
     */
    protected void unfavourite() {
        if (unFavourRequest != null) {
            unFavourRequest.finish();
            unFavourRequest = null;
        }

        unFavourRequest = new ToutiaoArticleUnFavorRequest().withArticleIds(articleId);
        unFavourRequest.setRequestListener(new RequestListener<CommonData>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(CommonData result) {
                if (result.success) {
                    favourited = false;
                    collectView.setSelected(false);
                }
            }
        });
        this.addRequestToQueue(unFavourRequest);
    }

    /**
     * Because the click listener captures liked, each successful like or unlike calls this method
     * again to install a listener with the new state; without that the next tap would send the
     * same request again.
     */
    protected void bindLikeCount(String count, final boolean liked) {
        LikeCountUtils.setLikeCount(likeCountView, count, getCountColor());
        likeView.setSelected(liked);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.isLoggedIn()) {
                    ToastUtils.showToast(R.string.toutiao_toast_no_login);
                    Intent intent = IntentHelper.getLoginIntent(mContext);
                    IntentHelper.startActivityAnimFromLeft(ArticleDetailActivity.this, intent);
                } else {
                    if (liked) {
                        unlike();
                    } else {
                        like();
                    }
                }

                Map<String, String> map = new HashMap<>();
                map.put("feed_id", String.valueOf(articleId));
                map.put("e_name", pageName + "_赞_点击");
                // Records the state before the tap and the state the tap asks for, so liked true
                // gives flag "1" and next_flag "0".
                map.put("flag", liked ? "1" : "0");
                map.put("next_flag", liked ? "0" : "1");
                analyse("event_click", map);
            }
        };
        likeView.setOnClickListener(listener);
        likeCountView.setOnClickListener(listener);
    }

    /**
     * Replaces any pending like request; on success the new count comes from the text now shown,
     * passed through LikeCountUtils.increment, rather than from the server.
     */
    protected void like() {
        if (likeRequest != null) {
            likeRequest.finish();
            likeRequest = null;
        }

        likeRequest = new ToutiaoArticleLikeRequest().withArticleId(articleId);
        likeRequest.setRequestListener(new RequestListener<CommonData>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(CommonData result) {
                if (result.success) {
                    // Reads the displayed text, so the result depends on the format LikeCountUtils
                    // wrote earlier.
                    String count = likeCountView.getText().toString();
                    count = LikeCountUtils.increment(count);
                    bindLikeCount(count, true);
                }
            }
        });
        this.addRequestToQueue(likeRequest);
    }

    /**
     * Mirror of like(): on success it derives the count from the shown text with
     * LikeCountUtils.decrement and rebinds with liked false.
     */
    protected void unlike() {
        if (unLikeRequest != null) {
            unLikeRequest.finish();
            unLikeRequest = null;
        }

        unLikeRequest = new ToutiaoArticleUnLikeRequest().withArticleId(articleId);
        unLikeRequest.setRequestListener(new RequestListener<CommonData>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onSuccess(CommonData result) {
                if (result.success) {
                    String count = likeCountView.getText().toString();
                    count = LikeCountUtils.decrement(count);
                    bindLikeCount(count, false);
                }
            }
        });
        this.addRequestToQueue(unLikeRequest);
    }

    /**
     * Called from the HTML request's success callback with the parsed response; errors are not
     * passed on, so this runs only on success.
     */
    protected abstract void bindArticleHtml(ToutiaoArticleHtml result);
}
