/*
 * Shows a slide-up strip of recommended products on the product detail page when the current item
 * cannot be bought. The activity's item data observer calls update, which asks for recommendations
 * only when stock is zero or the forced status is 1. The request callback fills the horizontal
 * list and plays the show animation. After that, taps on the dimmed background or the arrow bar
 * toggle the strip. The clickable flag and the products container's visibility are shared by
 * toggle and both animations. The flag blocks taps while an animation runs, and the visibility
 * records whether the strip is open.
 */
package com.valsaro.minebex.module.productdetail;

import com.valsaro.minebex.pdtdetail.PdtDetailActivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.pintuan.model.ItemDetail;
import com.valsaro.minebex.module.productdetail.a.FragmentHelper;
import com.valsaro.minebex.module.productdetail.recommend.GetSessionCommandRequest;
import com.valsaro.minebex.module.productdetail.recommend.SessionCommandItemList;
import com.valsaro.minebex.module.productdetail.recommend.SessionCommandModel;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.ToastUtils;
import com.minebex.common.analyse.AnalyseManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Registered as an Observer so the activity can push item-data changes. It owns all the popup
 * views and the single in-flight recommendation request.
 */
public class RecommendPopup implements Observer {
    private PdtDetailActivity activity;

    private LinearLayout popupContainer;
    private PdtDetailActivity.DetailController listener;
    private LinearLayout upArrowLayout;
    private LinearLayout productsContainer;

    private View popupView;
    private View popupRoot;
    private View backgroundView;
    private TextView upDescribeView;
    private ImageView arrowView;

    private int colorWhite;
    private int colorText;
    private int colorBlack;
    private int colorWhiteAlt;

    /**
     * Pixel distance the popup slides upward when it opens. It is used negated as the open
     * translationY in both animations.
     */
    private int translationHeight;

    private GetSessionCommandRequest sessionRequest;
    private ItemDetail itemDetail;

    private RecyclerView productsRecycler;
    private SessionCommandAdapter adapter;
    private List<SessionCommandModel> sessionModels;

    //是否允许再次点击
    private boolean clickable = true;
    //动画持续时间
    private int animDuration = 400;

    /**
     * Single callback reused for every recommendation request. It decides whether the whole
     * container is shown at all.
     */
    private ApiCallback<SessionCommandItemList> itemListCallback = new ApiCallback<SessionCommandItemList>() {
        @Override
        public void onSuccess(SessionCommandItemList itemList) {
            // A null list, a null model list and an empty model list all end with the container
            // GONE. Only a non-empty list shows and animates the popup.
            sessionModels = itemList == null ? null : itemList.sessionCommandModels;
            if (itemList == null) {
                popupContainer.setVisibility(View.GONE);
            } else if (itemList.sessionCommandModels != null && itemList.sessionCommandModels.size() > 0) {
                // Scroll is reset before the container becomes visible and the show animation
                // starts.
                activity.resetScroll();
                popupContainer.setVisibility(View.VISIBLE);
                bindItems(itemList);
                showPopup();
            } else {
                popupContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Exception e) {
            // On failure the container's visibility is left as it was, and the user gets a
            // load-failed toast.
            activity.handleException(e);
            ToastUtils.showToast("数据加载失败");
        }
    };

    /**
     * Finds every child view once and caches the colours used by the animations. All later methods
     * assume these lookups succeeded.
     */
    public RecommendPopup(final LinearLayout popupContainer, final PdtDetailActivity.DetailController listener, final PdtDetailActivity activity) {
        this.listener = listener;
        this.activity = activity;
        this.popupContainer = popupContainer;
        popupView = popupContainer.findViewById(AppResources.IdRes.ll_popup_container);
        // The same view is kept under two names, and popupRoot is the one that gets translated.
        popupRoot = popupView;
        backgroundView = popupContainer.findViewById(AppResources.IdRes.view_popup_background);
        // Tapping the dimmed background closes the popup through toggle, so the clickable guard
        // still applies.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                toggle();
            }
        });
        upArrowLayout = (LinearLayout) popupView.findViewById(AppResources.IdRes.ll_up_arrow);
        upArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                toggle();
            }
        });
        colorWhite = activity.getResources().getColor(AppResources.ColorRes.white);
        colorText = activity.getResources().getColor(AppResources.ColorRes.text_main_66);
        colorBlack = activity.getResources().getColor(AppResources.ColorRes.black_4c);
        colorWhiteAlt = activity.getResources().getColor(AppResources.ColorRes.white);

        // 178 goes through FragmentHelper.dp2px, and the result is reused by every animation.
        translationHeight = FragmentHelper.dp2px(178.0f);
        productsContainer = (LinearLayout) popupView.findViewById(AppResources.IdRes.ll_products_container);
        // Starting INVISIBLE marks the popup as closed, so the first toggle takes the show path.
        productsContainer.setVisibility(View.INVISIBLE);
        upDescribeView = (TextView) popupView.findViewById(AppResources.IdRes.tv_up_describe);
        arrowView = (ImageView) popupView.findViewById(AppResources.IdRes.iv_arrow);

        productsRecycler = (RecyclerView) popupView.findViewById(AppResources.IdRes.nsr_popup_products);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productsRecycler.setLayoutManager(layoutManager);
        // The adapter is built once, and later results replace its contents in place through
        // bindItems.
        adapter = new SessionCommandAdapter(activity, sessionModels);
        productsRecycler.setAdapter(adapter);
    }

    /**
     * Does nothing while an animation is running, because clickable is false from start to end. It
     * reads the products container's visibility to choose a direction and logs the current and
     * next state before animating.
     */
    public void toggle() {
        if (clickable) {
            if (productsContainer.getVisibility() ==View.VISIBLE) {
                //正在显示
                activity.trackEvent("商品详情页_优惠搭配_title", "flag", "1", "next_flag", "0");
                hidePopup();
            } else {
                //正在隐藏
                activity.trackEvent("商品详情页_优惠搭配_title", "flag", "0", "next_flag", "1");
                showPopup();
            }
        }
    }

    /**
     * Reverses showPopup over animDuration. It slides popupRoot from the open offset back to 0,
     * fades the background from 1 to 0, and fades the arrow bar from 1 to 0.7, all with one
     * interpolator.
     */
    private void hidePopup() {
        AnimatorSet backAnimatorSet = new AnimatorSet();
        ObjectAnimator translateObjectAnimator = ObjectAnimator.ofFloat(popupRoot, "translationY", -translationHeight, 0.0f);
        ObjectAnimator backgroundAlphaAnim = ObjectAnimator.ofFloat(backgroundView, "background", 1.0f, 0.0f);
        ObjectAnimator arrowAnima = ObjectAnimator.ofFloat(upArrowLayout, "background", 1.0f, 0.7f);
        backgroundAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value goes from 1 to 0, and its complement drives the colour
                // change. For example, a value of 0.25 sets background alpha 0.25 and passes 0.75
                // to evaluateColor, moving the text from colorText toward colorWhite.
                float fraction = (float) animation.getAnimatedValue();

                backgroundView.setAlpha(fraction);
                float colorChangeFraction=1.0f-fraction;
                upDescribeView.setTextColor(FragmentHelper.evaluateColor(colorText, colorWhite, colorChangeFraction));
                upArrowLayout.setBackgroundColor(FragmentHelper.evaluateColor(colorWhiteAlt, colorBlack, colorChangeFraction));

            }
        });
        backAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                //此时点击事件失效
                clickable = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Views are hidden only when the animation ends, so the strip stays visible while
                // it slides down. This visibility change is what makes the next toggle take the
                // show path.
                productsContainer.setVisibility(View.INVISIBLE);
                backgroundView.setVisibility(View.GONE);
                //动画结束后，点击事件有效
                clickable = true;
                arrowView.setImageDrawable(activity.getResources().getDrawable(AppResources.DrawableIds.ic_arrow_white));
            }
        });

        arrowAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                upArrowLayout.setAlpha(fraction);
            }
        });


        backAnimatorSet.setDuration(animDuration);
        backAnimatorSet.playTogether(translateObjectAnimator, backgroundAlphaAnim,arrowAnima);
        backAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        backAnimatorSet.start();
    }

    /**
     * Slides popupRoot from 0 up to the open offset and fades the background in from 0 to 1. It
     * also raises the arrow bar alpha from 0.7 to 1 and swaps the arrow icon.
     */
    private void showPopup() {
        AnimatorSet showAnimatorSet = new AnimatorSet();
        ObjectAnimator translateObjectAnimator = ObjectAnimator.ofFloat(popupRoot, "translationY", 0.0f, -translationHeight);
        ObjectAnimator backgroundAlphaAnim = ObjectAnimator.ofFloat(backgroundView, "background", 0.0f, 1.0f);
        ObjectAnimator arrowAnima = ObjectAnimator.ofFloat(upArrowLayout, "background", 0.7f, 1.0f);
        showAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // Views become visible when the animation starts, so toggle treats the popup as
                // open straight away. Taps are ignored until onAnimationEnd sets clickable back to
                // true.
                productsContainer.setVisibility(View.VISIBLE);
                backgroundView.setVisibility(View.VISIBLE);
                clickable = false;
                arrowView.setImageDrawable(activity.getResources().getDrawable(AppResources.DrawableIds.ic_arrow_recommed_grey));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clickable = true;
            }
        });

        arrowAnima.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                upArrowLayout.setAlpha(fraction);
            }
        });

        backgroundAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();

                backgroundView.setAlpha(fraction);
                // Here the fraction goes directly from 0 to 1. At 0.5 the text colour is halfway
                // between colorWhite and colorText, and the bar is halfway between colorBlack and
                // colorWhiteAlt.
                upDescribeView.setTextColor(FragmentHelper.evaluateColor(colorWhite, colorText, fraction));
                upArrowLayout.setBackgroundColor(FragmentHelper.evaluateColor(colorBlack, colorWhiteAlt, fraction));
            }
        });


        showAnimatorSet.setDuration(animDuration);
        showAnimatorSet.playTogether(translateObjectAnimator, backgroundAlphaAnim,arrowAnima);
        showAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimatorSet.start();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Runs on every item-data change. If there is no item, the container is hidden and nothing
        // is requested.
        itemDetail = listener.itemData.get();
        if (itemDetail == null) {
            popupContainer.setVisibility(View.GONE);
            return;
        }
        // Sold out means stock is 0 or the forced status is 1. Only then are recommendations
        // fetched, and the callback decides visibility. Otherwise the container is set GONE
        // immediately.
        boolean soldOut = itemDetail.mSKU.getStock() == 0 || itemDetail.mForceItemStatus == 1;
        int visibility = soldOut ? View.VISIBLE : View.GONE;
        if (soldOut) {
            requestSessionCommands();
        } else {
            popupContainer.setVisibility(visibility);
        }
    }

    /**
     * Stores the new request in sessionRequest as well as returning it. requestSessionCommands
     * depends on that field being set.
     */
    protected GetSessionCommandRequest createRequest(int iid, int page, int pageSize) {
        sessionRequest = new GetSessionCommandRequest();
        sessionRequest.setIid(iid);
        sessionRequest.setPage(page);
        sessionRequest.setPageSize(pageSize);
        return sessionRequest;
    }

    /**
     * An earlier request that has not finished is finished and dropped before a new one is built.
     * Only the latest request is then sent with the shared callback.
     */
    protected void requestSessionCommands() {
        if (sessionRequest != null && !sessionRequest.isFinished) {
            sessionRequest.finish();
            sessionRequest = null;
        }

        // Always asks for the first page with a page size of 20, using the current item's id.
        // itemDetail has already been set by update at this point.
        createRequest(itemDetail.mId, 1, 20);
        sessionRequest.setRequestListener(itemListCallback);
        activity.sendRequest(sessionRequest);
    }

    /**
     * Replaces the adapter's list contents with the new models and redraws the whole list.
     */
    private void bindItems(SessionCommandItemList list) {
        adapter.getData().clear();
        adapter.getData().addAll(list.sessionCommandModels);
        adapter.notifyDataSetChanged();
    }

    //曝光runnable
    private Runnable exposureRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (popupContainer.getVisibility() == View.VISIBLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) productsRecycler.getLayoutManager();
                    // Only the rows that are currently on screen are reported.
                    int begin = linearLayoutManager.findFirstVisibleItemPosition();
                    int end = linearLayoutManager.findLastVisibleItemPosition();
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each id is followed by a comma. For example, visible positions 0 to 2 with
                    // ids 11, 12 and 13 give "11,12,13,".
                    for (int i = begin; i <= end; i++) {
                        stringBuilder.append(adapter.getItem(i).mIid + ",");
                    }
                    HashMap<String, Object> params = new HashMap<>();
                    // The current page's tracking parameters are copied first, then the event name
                    // and the ids are added on top.
                    params.putAll(PageTracker.getInstance().getCurrentPage().collectParams());
                    params.put("e_name", "商品详情页_优惠搭配_曝光");
                    params.put("ids", stringBuilder.toString());
                    AnalyseManager.getInstance().trackEvent("list_show", params);
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Hands out the same Runnable each time, so the caller can post or remove it to schedule the
     * exposure report.
     */
    public Runnable getExposureRunnable() {
        return exposureRunnable;
    }
}
