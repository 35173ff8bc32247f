/*
 * Handles taps on one view of a feed item. onBind stores the item position and installs a click
 * listener whose action depends on the view id this binder was attached to: the model type, a
 * video image, one of three subscribe images, the subscribe button, the author row, or the "see
 * more video" view. Each action logs an analytics event through the adapter's analyse with the
 * stored position. It then either starts ToutiaoArticleDetailsActivity, opens a target through
 * AdRouter, sends a subscribe request via RequestGuard, or posts an event on the default EventBus.
 * The tab name in the holder's arguments bundle picks between some paths and is copied into
 * events.
 */
package com.valsaro.minebex.toutiao.binder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.RequestGuard;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.toutiao.activity.ToutiaoArticleDetailsActivity;
import com.valsaro.minebex.toutiao.event.ItemClickEvent;
import com.valsaro.minebex.toutiao.event.TabEvent;
import com.valsaro.minebex.toutiao.event.VideoDistributeEvent;
import com.valsaro.minebex.toutiao.model.ToutiaoArticle;
import com.valsaro.minebex.toutiao.model.ToutiaoIcon;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;
import com.valsaro.minebex.toutiao.request.ToutiaoArticleSubscribeRequest;
import com.valsaro.minebex.toutiao.util.ArticleReadHistory;
import com.valsaro.minebex.toutiao.util.ClickThrottle;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.utils.ads.AdRouter;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 头条列表条目点击处理
 */
public class FeedItemBinder extends ViewBinder {

    /**
     * Position captured at the last onBind; every analytics call and ItemClickEvent uses this
     * stored value, not the position at click time.
     */
    private int position;

    @Override
    public void onBind(final Object data) {
        // Read before the type check, so even non-ToutiaoModel data updates the stored position.
        position = getPosition();
        // For other data no listener is set, so a listener from an earlier bind stays on the view.
        if (!(data instanceof ToutiaoModel)) {
            return;
        }

        final ToutiaoModel model = (ToutiaoModel) data;
        // The listener captures this model, and rebinding replaces the listener, so a tap acts on
        // the most recently bound model.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A view id of 0 dispatches on the model type; any other id dispatches on which
                // child view this binder is bound to, and unmatched ids do nothing.
                if (getViewId() == 0) {

                    // Model types other than TYPE_ARTICLE and TYPE_VIEW ignore the tap.
                    switch (model.type) {
                        case TYPE_ARTICLE:
                            onArticleClick(model.article, model.template);
                            break;
                        case TYPE_VIEW:
                            //点击加载进度
                            openTabProgress();
                            break;
                    }

                } else if (getViewId() == R.id.iv_video_item_pic){
                    // In the "精选" tab the video image behaves like a normal article tap; in any
                    // other tab it posts an ItemClickEvent with the view's position inside the
                    // list instead.
                    if (TextUtils.equals(getViewHolder().data.arguments.getString("tab"), "精选")) {
                        onArticleClick(model.article, model.template);
                    } else {
                        postItemClick(model);
                    }

                } else if (getViewId() == R.id.iv_subscribe_item_pic_left||getViewId() == R.id.iv_subscribe_item_pic_mid
                    ||getViewId() == R.id.iv_subscribe_item_pic_right) {
                    // The target opened comes from the block matching which of the three images
                    // was tapped, see getSubscribeTarget.
                    openAdTarget(model.article);
                } else if (getViewId() == R.id.tv_subscribe_sub) {
                    subscribeAuthor(model);
                } else if (getViewId() == R.id.rl_subscribe_author) {
                    openSubscribeDetail(model);
                } else if (getViewId() == R.id.tv_seemore_video) {
                    reportVideoClick(model.article);
                }
            }
        });
    }

    //头条_精选_视频分发_点击
    private void reportVideoClick(ToutiaoArticle article) {
        // Logs article id and target, then posts a VideoDistributeEvent with no payload for
        // subscribers to react to.
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("article_id", String.valueOf(article.getArticleId()));
        eventMap.put("target", article.getTarget());
        getAdapter().analyse(position, "头条_精选_视频分发_点击", eventMap);

        EventBus.getDefault().post(new VideoDistributeEvent());
    }

    //头条_订阅_订阅号详情_点击
    private void openSubscribeDetail(ToutiaoModel model) {
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("owner_id", String.valueOf(model.author.mUid));
        eventMap.put("target", model.author.mTarge);
        getAdapter().analyse(position, "头条_订阅_订阅号详情_点击", eventMap);

        // A fresh Ads object with only target set is the wrapper AdRouter needs to open the
        // author's target.
        Ads ads = new Ads();
        ads.target = model.author.mTarge;
        AdRouter.openAd(ads, getView().getContext());
    }

    //头条_订阅_订阅号_点击
    private void subscribeAuthor(final ToutiaoModel model) {
        // Stops when IntentHelper.needJumpToLogin returns true; the cast requires the holder
        // root's context to be an Activity, otherwise a ClassCastException is thrown.
        if (IntentHelper.needJumpToLogin((Activity) getViewHolder().root.getContext()))
            return;

        final ToutiaoArticleSubscribeRequest request = new ToutiaoArticleSubscribeRequest();
        request.withAuthorUid(model.author.mUid);
        // The listener is attached before the request is queued by RequestGuard.addRequest at the
        // end, so the response cannot arrive without it.
        request.setRequestListener(new RequestListener<CommonData>() {
            @Override
            public void onSuccess(CommonData data) {
                // Only a response whose success flag is true changes anything; a false flag,
                // onError and onComplete leave the row and analytics untouched.
                if (data.success) {
                    model.author.mSubStatus = 1;
                    // Uses the holder's adapter position at response time, which can differ from
                    // the stored position if rows moved while the request ran; only this row is
                    // redrawn.
                    getAdapter().notifyItemChanged(getViewHolder().holder.getAdapterPosition());

                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("owner_id", String.valueOf(model.author.mUid));
                    // Logged after the status change, so flag is always "1" here.
                    eventMap.put("flag", String.valueOf(model.author.mSubStatus));
                    getAdapter().analyse(position, "头条_订阅_订阅号_点击", eventMap);
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onComplete() {

            }
        });
        RequestGuard.addRequest(request);
    }

    /**
     * 视频分发点击事件
     * @param model
     */
    private void postItemClick(ToutiaoModel model) {
        // Starts from the view's offset in its parent, adds each ancestor's offset until reaching
        // the holder's itemView, then adds the itemView's own offset. Example: view at (10,20) in
        // a layout at (0,100) inside an itemView at (0,500) gives (10,120) after the loop and
        // (10,620) in the end.
        float x = getView().getX();
        float y = getView().getY();

        View parent = getView();
        try {
            while (getView().getParent() != null) {
                parent = (View) parent.getParent();
                if (parent.equals(getViewHolder().holder.itemView)) {
                    break;
                }
                x += parent.getX();
                y += parent.getY();
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        x = x + getViewHolder().holder.itemView.getX();
        y = y + getViewHolder().holder.itemView.getY();

        EventBus.getDefault().post(new ItemClickEvent(position, model, x, y, getView().getWidth(),
                getViewHolder().data.arguments.getString("tab")));
    }

    /**
     * 文章点击, 跳转到详情页或外链
     */

    private void onArticleClick(ToutiaoArticle article, ToutiaoModel.Template template) {
        // Marks the article read, then refreshes every row before navigating.
        ArticleReadHistory.markRead(String.valueOf(article.getArticleId()));
        getAdapter().notifyDataSetChanged();
        // Types 0, 3, 4, 5, 8, 9 and 10 open the native detail screen; 1, 6, 12 and 14 open the
        // article target; any other type is only marked read.
        switch (article.type) {
            case 4:
            case 0:
            case 3:
            case 9:
            case 8:
            case 10:
            case 5:
                openArticleDetails(article);
                break;
            case 1:
            case 6:
            case 12:
            case 14:
                openAdLink(article);
                break;
        }
    }

    /**
     * 外链跳转
     */
    private void openAdLink(ToutiaoArticle article) {
        // Built before the throttle check; when ClickThrottle reports a rapid click nothing is
        // logged or opened.
        Ads ads = new Ads();
        ads.target = article.getTarget();

        if (ClickThrottle.isRapidClick()) {
            return;
        }

        Map<String, Object> eventMap2 = new HashMap<>();
        eventMap2.put("tab", getViewHolder().data.arguments.getString("tab"));
        eventMap2.put("feed_type", String.valueOf(article.type));
        // "top" becomes "1" when any icon has type "stick" and "0" when the icon list is null or
        // empty.
        if (!CollectionUtils.isEmpty(article.mIcons)) {
            for (ToutiaoIcon icon : article.mIcons) {
                if (TextUtils.equals("stick", icon.type)) {
                    eventMap2.put("top", String.valueOf(1));
                    break;
                }
            }
        } else {
            eventMap2.put("top", String.valueOf(0));
        }
        // TextUtils.isEmpty also treats null as empty, so an article without a target is neither
        // logged nor opened.
        if (!TextUtils.isEmpty(article.getTarget())) {
            eventMap2.put("target", article.getTarget());
            eventMap2.put("feed_id", String.valueOf(article.getArticleId()));

            getAdapter().analyse(position, "头条_栏目_feed_点击", eventMap2);
            AdRouter.openAd(ads, getView().getContext());
        }

    }

    /**
     * 点击加载进度
     */
    private void openTabProgress() {
        // Posts TabEvent with the current tab name, then logs the progress tap for that tab.
        String tab = getViewHolder().data.arguments.getString("tab");
        EventBus.getDefault().post(new TabEvent(tab));
        Map<String, Object> eventMap2 = new HashMap<>();
        eventMap2.put("tab", tab);
        getAdapter().analyse(position, "头条_栏目_进度_点击", eventMap2);
    }

    /**
     * 原生详情
     */
    private void openArticleDetails(ToutiaoArticle article) {
        Intent intent = new Intent(getView().getContext(), ToutiaoArticleDetailsActivity.class);
        intent.putExtra("article_id", article.getArticleId());
        // is_comefrom_recommend is true only in the "精选" tab.
        if (TextUtils.equals(getViewHolder().data.arguments.getString("tab"),"精选")) {
            intent.putExtra("is_comefrom_recommend",true);
        } else {
            intent.putExtra("is_comefrom_recommend",false);

        }
        Map<String, Object> eventMap2 = new HashMap<>();
        eventMap2.put("tab", getViewHolder().data.arguments.getString("tab"));
        eventMap2.put("feed_type", String.valueOf(article.type));
        if (!CollectionUtils.isEmpty(article.mIcons)) {
            for (ToutiaoIcon icon : article.mIcons) {
                if (TextUtils.equals("stick", icon.type)) {
                    eventMap2.put("top", String.valueOf(1));
                    break;
                }
            }
        } else {
            eventMap2.put("top", String.valueOf(0));
        }
        // recom_id is added only when it is nonzero.
        if(article.mRecomId!=0){
            eventMap2.put("recom_id", String.valueOf(article.mRecomId));

        }
        eventMap2.put("target",article.getTarget());

        eventMap2.put("feed_id", String.valueOf(article.getArticleId()));
        getAdapter().analyse(position, "头条_栏目_feed_点击", eventMap2);
        // The click is logged before the activity starts.
        getView().getContext().startActivity(intent);
    }

    /**
     * 订阅模版三图跳转
     */
    private void openAdTarget(ToutiaoArticle article) {
        Ads ads = new Ads();
        // Taken from the tapped block rather than the article itself.
        ads.target = getSubscribeTarget(article);

        // A rapid click returns before any logging or navigation.
        if (ClickThrottle.isRapidClick()) {
            return;
        }

        Map<String, Object> eventMap2 = new HashMap<>();
        eventMap2.put("tab", getViewHolder().data.arguments.getString("tab"));
        eventMap2.put("feed_type", String.valueOf(article.type));
        if (!CollectionUtils.isEmpty(article.mIcons)) {
            for (ToutiaoIcon icon : article.mIcons) {
                if (TextUtils.equals("stick", icon.type)) {
                    eventMap2.put("top", String.valueOf(1));
                    break;
                }
            }
        } else {
            eventMap2.put("top", String.valueOf(0));
        }

        // The logged target is the article's own target, which can differ from the block target
        // actually opened.
        eventMap2.put("target", article.getTarget());
        eventMap2.put("feed_id", String.valueOf(article.getArticleId()));
        getAdapter().analyse(position, "头条_栏目_feed_点击", eventMap2);
        AdRouter.openAd(ads, getView().getContext());
    }

    /**
     * Maps the left, mid and right image ids to blocks 0, 1 and 2; any other view id returns an
     * empty string. The right image needs at least three blocks.
     */
    private String getSubscribeTarget(ToutiaoArticle article) {
        String subscribeTarget = "";
        if (getViewId() == R.id.iv_subscribe_item_pic_left) {
            subscribeTarget = article.mBlocks.get(0).target;
        } else if (getViewId() == R.id.iv_subscribe_item_pic_mid) {
            subscribeTarget = article.mBlocks.get(1).target;
        } else if (getViewId() == R.id.iv_subscribe_item_pic_right) {
            subscribeTarget = article.mBlocks.get(2).target;
        }

        return subscribeTarget;
    }
}
