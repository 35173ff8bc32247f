/*
 * Shows a collapsible panel of recommended products when the current item is sold out or its end
 * time has passed. When update runs in one of those states, it finishes any unfinished request and
 * queues a new one for the item; otherwise it hides the whole container. A successful response
 * fills the adapter, shows the container and expands the panel. toggle then slides the panel up or
 * down in a 400 ms animator set, whose listeners fade the background and arrow and flip canToggle
 * so that taps during an animation are ignored. onPause reports which recommended items are on
 * screen as an exposure event.
 */
package com.valsaro.minebex.pdtdetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pdtdetail.helper.DetailScrollListener;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.recommend.GetYiQiangGuangRequest;
import com.valsaro.minebex.pdtdetail.recommend.YiQiangGuangRcAdapter;
import com.valsaro.minebex.pdtdetail.utils.UiUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The inherited activity field, passed in through super, supplies tracking, the request queue and
 * resources for this class.
 */
public final class YiQiangGuangPopup extends DetailScrollListener implements Observer {

    private ItemDetail detail;

    /**
     * Cleared when each expand or collapse animation starts and set again when it ends; toggle
     * ignores calls while it is false.
     */
    boolean canToggle = true;
    private static final long DURATION_ANIMATION = 400;
    View background;
    LinearLayout upArrow;
    TextView upDescribeView;
    ImageView arrowIcon;
    LinearLayout productsContainer;

    private int animDuration = (int) DURATION_ANIMATION;
    private GetYiQiangGuangRequest request;
    /**
     * The blend colors are resolved once here instead of on every frame; colorWhite and
     * colorWhiteAlt both load R.color.white.
     */
    int colorWhite;
    int colorTextMain66;
    int colorBlack4c;
    int colorWhiteAlt;
    /**
     * Slide distance in pixels. The panel's translationY moves between 0 and minus this value, so
     * expanding lifts the panel by 178 dp.
     */
    private int panelHeight;
    private View popupContainer;
    private View panel;
    private LinearLayout container;
    private PdtDetailModel model3;
    private List<GetYiQiangGuangRequest.YiQiangGuangItem> recomItems;
    private RecyclerView productsList;
    private YiQiangGuangRcAdapter adapter;

    public YiQiangGuangPopup(LinearLayout container, PdtDetailModel model, PdtDetailActivity activity) {
        super(activity, model);
        model3 = model;
        this.container = container;
        popupContainer = container.findViewById(R.id.ll_popup_container);
        // panel and popupContainer refer to the same view; panel is the target of the translation
        // animators.
        panel = popupContainer;
        background = container.findViewById(R.id.view_popup_background);
        // A tap on the dimmed background and a tap on the arrow bar both go through toggle, so the
        // canToggle guard covers both.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });
        upArrow = (LinearLayout) popupContainer.findViewById(R.id.ll_up_arrow);
        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        colorWhite = activity.getResources().getColor(R.color.white);
        colorTextMain66 = activity.getResources().getColor(R.color.text_main_66);
        colorBlack4c = activity.getResources().getColor(R.color.black_4c);
        colorWhiteAlt = activity.getResources().getColor(R.color.white);

        panelHeight = UiUtils.appDpToPx(178.0f);

        productsContainer = (LinearLayout) popupContainer.findViewById(R.id.ll_products_container);
        // The row starts INVISIBLE, which toggle reads as collapsed, so the first toggle expands
        // the panel.
        productsContainer.setVisibility(View.INVISIBLE);

        upDescribeView = (TextView) popupContainer.findViewById(R.id.tv_up_describe);
        arrowIcon = (ImageView) popupContainer.findViewById(R.id.iv_arrow);
        productsList = (RecyclerView) popupContainer.findViewById(R.id.nsr_popup_products);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productsList.setLayoutManager(layoutManager);
        // Items arrive later: onSuccess replaces the adapter's mData and notifies it.
        adapter = new YiQiangGuangRcAdapter(activity, recomItems, model3.itemId);
        productsList.setAdapter(adapter);
    }

    public void toggle() {
        if(!canToggle){
            return;
        }
        // The products row's visibility is the open or closed state. VISIBLE means expanded, so
        // this branch collapses the panel.
        if(productsContainer.getVisibility() == View.VISIBLE) {
            // The tracking flags record a move from open (1) to closed (0); the expand branch
            // sends the reverse.
            activity.trackEvent("商品详情页_优惠搭配_title","flag", "1","next_flag", "0");
            AnimatorSet animatorSet = new AnimatorSet();
            // Slides the panel from -panelHeight back to 0, undoing the expand translation.
            ObjectAnimator translationHide = ObjectAnimator.ofFloat(panel, "translationY", new float[]{-panelHeight, 0});
            ObjectAnimator backgroundHide = ObjectAnimator.ofFloat(background, "background", new float[]{1, 0});
            ObjectAnimator arrowAlphaHide = ObjectAnimator.ofFloat(upArrow, "background", new float[]{1, 0.7f});

            // The frame listeners follow the 1 to 0 and 1 to 0.7 values. PopupHideListener,
            // attached to the whole set, handles visibility and canToggle.
            backgroundHide.addUpdateListener(new PopupFadeOutListener(this));
            animatorSet.addListener(new PopupHideListener(this));
            arrowAlphaHide.addUpdateListener(new PopupArrowAlphaListener(this));

            // Duration and interpolator set on the set apply to all three child animators, so they
            // move in step.
            animatorSet.setDuration(animDuration);
            animatorSet.playTogether(translationHide, backgroundHide, arrowAlphaHide);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        }else {
            activity.trackEvent("商品详情页_优惠搭配_title","flag", "0","next_flag", "1");
            expand();
        }
    }

    private void expand() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Mirrors the collapse: the panel rises from 0 to -panelHeight, the fade value runs from 0
        // to 1, and the arrow alpha runs from 0.7 to 1.
        ObjectAnimator translationShow = ObjectAnimator.ofFloat(panel, "translationY", new float[]{0, -panelHeight});
        ObjectAnimator backgroundShow = ObjectAnimator.ofFloat(background, "background", new float[]{0, 1});
        ObjectAnimator arrowAlphaShow = ObjectAnimator.ofFloat(upArrow, "background", new float[]{0.7f, 1});

        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animator) {
                // The views become visible at the start so the panel can be seen while it slides
                // in; PopupHideListener hides them only when a collapse ends.
                productsContainer.setVisibility(View.VISIBLE);
                background.setVisibility(View.VISIBLE);
                canToggle = false;
                arrowIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.pdt_ic_arrow_recommed_grey));
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                canToggle = true;
            }
        });
        arrowAlphaShow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float)animation.getAnimatedValue();
                upArrow.setAlpha(f);
            }
        });

        backgroundShow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float)animation.getAnimatedValue();
                background.setAlpha(f);

                // f is used directly here; the collapse listener passes each color pair in the
                // other order with 1 - f.
                upDescribeView.setTextColor(UiUtils.blendColor(colorWhite, colorTextMain66, f));
                upArrow.setBackgroundColor(UiUtils.blendColor(colorBlack4c, colorWhiteAlt, f));
            }
        });

        animatorSet.setDuration(animDuration);
        animatorSet.playTogether(translationShow, backgroundShow, arrowAlphaShow);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Keeps the detail in a field because onSuccess later reads it for its stock check.
        detail = model3.itemDetail.value;
        // Recommendations are requested only when stock is zero or
        // TimeUtils.elapsedSince(mEndTime) is positive. Any other state, including a null detail,
        // hides the container.
        if(detail != null && (detail.mSKU.getStock() == 0 || (TimeUtils.elapsedSince(detail.mEndTime) > 0))) {
            // An earlier request that has not finished is finished and dropped before a new one is
            // built.
            if (request != null && !request.isFinished) {
                request.finish();
                request = null;
            }
            final ItemDetail finalDetail = detail;
            request = new GetYiQiangGuangRequest();
            GetYiQiangGuangRequest getDoutu;
            (getDoutu = request).mUrlParams.put("iid", finalDetail.mId);
            getDoutu.mUrlParams.put("event_id", finalDetail.mEId);
            request.setRequestListener(dataCallback);
            activity.addRequestToQueue(request);
        }else{
            container.setVisibility(View.GONE);
        }
    }

    private RequestListener<GetYiQiangGuangRequest.YiQiangGuangData> dataCallback = new RequestListener<GetYiQiangGuangRequest.YiQiangGuangData>() {
        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception arg0) {
            // On error, the exception goes to the activity's handler and a short toast is shown;
            // the container keeps its current visibility.
            activity.handleException(arg0);
            ToastUtils.showShortToast("数据加载失败");
        }

        @Override
        public void onSuccess(GetYiQiangGuangRequest.YiQiangGuangData data) {
            recomItems = data.mRecomItems;
            long endTime = activity.detailModel.itemDetail.value.mEndTime;
            // The state is checked again here with >= 0, so an end time where elapsedSince returns
            // exactly 0 passes here but not in update. An empty item list hides the container.
            if((detail.mSKU.getStock() == 0 || (TimeUtils.elapsedSince(endTime) >= 0))
                    && (data != null && data.mRecomItems != null)
                    && data.mRecomItems.size() > 0){
                // Only a hidden container is filled and expanded, so another success while the
                // panel is already showing leaves the list as it is.
                if(container.getVisibility() == View.GONE){
                    container.setVisibility(View.VISIBLE);
                    adapter.mData.clear();
                    adapter.mData.addAll(data.mRecomItems);
                    adapter.recomId = data.mRecomId;
                    adapter.notifyDataSetChanged();
                    expand();
                }
            }else{
                container.setVisibility(View.GONE);
            }
        }

    };

    /**
     * Exposure report run from onPause: collects the ids of the visible recommended items and
     * sends them with the current page's parameters.
     */
    private Runnable exposureTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Returning here also skips the destroyListShow block below, because that block
                // comes later in the same run.
                if(container.getVisibility() != View.VISIBLE){
                    return;
                }

                LinearLayoutManager llManager = (LinearLayoutManager) productsList.getLayoutManager();
                // Builds a comma-terminated id list over the visible range. For example, positions
                // 1 to 2 holding ids 7 and 9 give "7,9,".
                int start = llManager.findFirstVisibleItemPosition();
                int end = llManager.findLastVisibleItemPosition();
                StringBuilder ids = new StringBuilder();
                for (int i = start; i <= end; i++) {
                    GetYiQiangGuangRequest.YiQiangGuangItem item = adapter.getItem(i);
                    String id = item.mIid+",";
                    ids.append(id);
                }

                Map<String, Object> args = new HashMap<String, Object>();
                args.putAll(PageInfoManager.getInstance().currentPage.collectParams());
                args.put("e_name", "商品详情页_优惠搭配_曝光");
                args.put("ids", ids.toString());
                AnalyseManager.getInstance().trackEvent("list_show", args);
            } catch (Exception e) {
                //do nothing
            }
            // This block has its own try, so it still runs after the report fails, but not after
            // the early return for a hidden container.
            try {
                if(adapter != null){
                    adapter.destroyListShow();
                }
            }catch (Exception e){
                //do nothing
            }
        }
    };

    @Override
    public final void onPause() {
        // Pausing the page runs the exposure report at once, on the thread that calls onPause.
        exposureTask.run();
    }
}
