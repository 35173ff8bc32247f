/*
 * Shows a slide-up strip of recommended products on the product detail page when the observed item
 * has zero stock or a positive elapsedSince for its end time. As an Observer, update reads the
 * current item and sends a recommendation request. The success listener either hides the strip or,
 * the first time it has items, binds them into the horizontal list and expands the strip. Taps on
 * the dimmed background or the arrow bar call toggle, which runs the expand or collapse animation
 * and ignores taps while one is running. The exposure runnable reports the recommended items that
 * are on screen to analytics.
 */
package com.valsaro.minebex.martshow.productdetail;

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

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.notice.ProductDetailUtils;
import com.valsaro.minebex.martshow.productdetail.recommend.GetYiQiangGuangRequest;
import com.valsaro.minebex.martshow.productdetail.recommend.YiQiangGuangAdapter;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class RecommendPopupController implements Observer {

    private LinearLayout root;
    private View popupBody;
    private View popupContainer;
    private LinearLayout upArrow;
    private View background;
    private RecyclerView productList;

    private RequestListener<GetYiQiangGuangRequest.YiQiangGuangData> requestListener;
    private GetYiQiangGuangRequest request;
    /**
     * Cleared when an expand or collapse animation starts and set again when it ends, so toggle
     * ignores taps in the middle of an animation.
     */
    private boolean canToggle = true;
    private int animDuration = 400; //动画时间
    private ItemDetail item;
    private PdtDetailActivity.DetailLoader callback;
    private PdtDetailActivity activity; // 商品详情页
    private List<GetYiQiangGuangRequest.YiQiangGuangItem> recomItems;

    // for animation
    private LinearLayout productsContainer;
    private TextView describeText;
    private ImageView arrowIcon;
    /**
     * Slide distance in pixels, from 178dp; expand moves the popup body up by this much and
     * collapse brings it back to zero.
     */
    private int popupHeight;
    private int whiteTextColor;
    private int grayTextColor;
    private int blackBgColor;
    private int whiteBgColor;

    private YiQiangGuangAdapter productAdapter;

    public RecommendPopupController(LinearLayout root, PdtDetailActivity.DetailLoader callback, PdtDetailActivity activity) {
        this.requestListener = new RequestListener<GetYiQiangGuangRequest.YiQiangGuangData>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(GetYiQiangGuangRequest.YiQiangGuangData data) {
                recomItems = data.mRecomItems;

                // Checked before the null and empty checks: a negative elapsedSince for the item's
                // end time hides the strip even when items came back.
                if (TimeUtils.elapsedSince(activity.getDetailData().itemDetail.getValue().mEndTime) < 0) {
                    root.setVisibility(View.GONE);
                    return;
                }

                if (data == null) {
                    root.setVisibility(View.GONE);
                    return;
                }

                if (data.mRecomItems == null || data.mRecomItems.size() <= 0) {
                    root.setVisibility(View.GONE);
                    return;
                }

                // Binding and expanding happen only when the strip goes from GONE to VISIBLE. If
                // an earlier response already showed the strip, a later success leaves the bound
                // items and the popup state unchanged.
                if (root.getVisibility() == View.GONE) {
                    RecommendPopupController.this.activity.onRecommendShown();
                    root.setVisibility(View.VISIBLE);
                    bindData(data);
                    expand();
                }
            }

            @Override
            public void onError(Exception e) {
                // The failure is passed to the activity and shown as a toast, and the strip's
                // visibility is left unchanged.
                activity.handleException(e);
                ToastUtils.showToast("数据加载失败");
            }
        };

        this.callback = callback;
        this.activity = activity;
        this.root = root;

        this.popupContainer = root.findViewById(R.id.ll_popup_container);
        // The container itself is the view that slides; popupBody is a second reference to the
        // same view.
        this.popupBody = this.popupContainer;
        this.background = root.findViewById(R.id.view_popup_background);
        // Both the background and the arrow bar toggle, so a tap on the dimmed area outside the
        // list collapses it.
        this.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });

        this.upArrow = (LinearLayout) popupContainer.findViewById(R.id.ll_up_arrow);
        this.upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });

        whiteTextColor = activity.getResources().getColor(R.color.white);
        grayTextColor = activity.getResources().getColor(R.color.text_main_66);
        blackBgColor = activity.getResources().getColor(R.color.black_4c);
        whiteBgColor = activity.getResources().getColor(R.color.white);
        popupHeight = ProductDetailUtils.dpToPx(178.0F);
        productsContainer = (LinearLayout) this.popupContainer.findViewById(R.id.ll_products_container);
        // Starts hidden. toggle reads this view's visibility as the expanded/collapsed flag, and
        // only the animation listeners change it.
        productsContainer.setVisibility(View.INVISIBLE);
        describeText = (TextView) popupContainer.findViewById(R.id.tv_up_describe);
        arrowIcon = (ImageView) this.popupContainer.findViewById(R.id.iv_arrow);

        productList = (RecyclerView) this.popupContainer.findViewById(R.id.nsr_popup_products);

        LinearLayoutManager llManager = new LinearLayoutManager(this.activity);
        llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productList.setLayoutManager(llManager);
        // recomItems is still null here; bindData later fills the adapter's own list through
        // getData, not through this field.
        productAdapter = new YiQiangGuangAdapter(this.activity, recomItems, callback.recommendParams);
        productList.setAdapter(productAdapter);
    }

    public void toggle() {
        // Visible products mean the popup is expanded. The flag and next_flag values record the
        // current state and the target state, with 1 meaning expanded.
        if (!canToggle) return;
        if (productsContainer.getVisibility() == View.VISIBLE) {
            activity.trackEvent("商品详情页_优惠搭配_title", "flag", "1", "next_flag", "0");
            collapse();
        } else {
            activity.trackEvent("商品详情页_优惠搭配_title", "flag", "0", "next_flag", "1");
            expand();
        }
    }

    private void collapse() {
        AnimatorSet set = new AnimatorSet();
        // The body moves from -popupHeight back to 0 while the background fades out; the arrow bar
        // fades from 1 to 0.7 rather than disappearing.
        ObjectAnimator translate = ObjectAnimator.ofFloat(popupBody, "translationY", -popupHeight, 0);
        // The visible fade is applied by the update listener below, which takes each animated
        // value and sets the alpha and colors itself.
        ObjectAnimator bgAlpha = ObjectAnimator.ofFloat(background, "background", 1.0F, 0.0F);
        ObjectAnimator arrowBgAlpha = ObjectAnimator.ofFloat(upArrow, "background", 1.0F, 0.7F);

        bgAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                background.setAlpha(value);
                // Inverting turns the falling 1→0 value into a rising 0→1 blend parameter, with
                // each color pair given in the reverse order from expand.
                value = 1 - value;
                describeText.setTextColor(ProductDetailUtils.blendColor(grayTextColor, whiteTextColor, value));
                upArrow.setBackgroundColor(ProductDetailUtils.blendColor(whiteBgColor, blackBgColor, value));
            }
        });
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                canToggle = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The products are hidden only at the end, so they stay on screen while the body
                // slides down, and the popup then counts as collapsed for the next toggle. Setting
                // the background to GONE stops it from catching taps.
                productsContainer.setVisibility(View.INVISIBLE);
                background.setVisibility(View.GONE);
                canToggle = true;
                arrowIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_arrow_white));
            }
        });
        arrowBgAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                upArrow.setAlpha(value);
            }
        });
        set.setDuration(animDuration);
        set.playTogether(translate, bgAlpha, arrowBgAlpha);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    private void expand() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translate = ObjectAnimator.ofFloat(popupBody, "translationY", 0, -popupHeight);
        ObjectAnimator bgAlpha = ObjectAnimator.ofFloat(background, "background", 0.0F, 1.0F);
        ObjectAnimator arrowBgAlpha = ObjectAnimator.ofFloat(upArrow, "background", 0.7F, 1.0F);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so the list can be seen while it slides up, and so
                // that a toggle from now on treats the popup as expanded.
                productsContainer.setVisibility(View.VISIBLE);
                background.setVisibility(View.VISIBLE);
                canToggle = false;
                arrowIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_arrow_recommed_grey));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                canToggle = true;
            }
        });
        arrowBgAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                upArrow.setAlpha(value);
            }
        });
        bgAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                background.setAlpha(value);
                describeText.setTextColor(ProductDetailUtils.blendColor(whiteTextColor, grayTextColor, value));
                // Here the raw 0→1 value is the blend parameter, with each color pair in the
                // opposite order to collapse.
                upArrow.setBackgroundColor(ProductDetailUtils.blendColor(blackBgColor, whiteBgColor, value));
            }
        });
        set.setDuration(animDuration);
        set.playTogether(translate, bgAlpha, arrowBgAlpha);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Read again on every notification and kept in the field, because loadRecommend passes it
        // to createRequest.
        item = callback.itemDetail.getValue();

        if (item == null) {
            root.setVisibility(View.GONE);
            return;
        }
        // Recommendations are requested only for an item with zero stock or a positive
        // elapsedSince for its end time. Any other item hides the strip: for example, stock 5 with
        // a negative value sets it to GONE and sends no request.
        if (item.mSKU.getStock() == 0 || TimeUtils.elapsedSince(item.mEndTime) > 0) {
            loadRecommend();
        } else {
            root.setVisibility(View.GONE);
        }
    }

    protected GetYiQiangGuangRequest createRequest(ItemDetail item) {
        // Kept in the request field so that loadRecommend can finish it if another load starts
        // first.
        request = new GetYiQiangGuangRequest();
        request.withIid(item.mId);

        request.withEventId(item.mEId);
        return request;
    }

    protected void loadRecommend() {
        // A previous request that hasn't finished is finished and dropped before the new one takes
        // its place in the field.
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = createRequest(item);
        request.setRequestListener(requestListener);
        activity.sendRequest(request);
    }

    private void bindData(GetYiQiangGuangRequest.YiQiangGuangData data) {
        // Replaces the contents of the adapter's list in place and redraws every row; the
        // recommend id is passed to the adapter along with the items.
        productAdapter.getData().clear();
        productAdapter.getData().addAll(data.mRecomItems);
        productAdapter.setRecomId(data.mRecomId);
        productAdapter.notifyDataSetChanged();
    }

    // Reports the currently visible recommended items
    private Runnable exposureRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // While the strip isn't shown, the list event is skipped. Visible positions 1 to 3
                // give ids such as "a,b,c," with a trailing comma, and these are merged into a
                // copy of the current page's tracking map.
                if (root.getVisibility() != View.VISIBLE) return;
                LinearLayoutManager lm = (LinearLayoutManager) productList.getLayoutManager();
                int firstItemPosition = lm.findFirstVisibleItemPosition();
                int lastItemPosition = lm.findLastVisibleItemPosition();
                StringBuilder iids = new StringBuilder();
                for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                    GetYiQiangGuangRequest.YiQiangGuangItem item =
                            (GetYiQiangGuangRequest.YiQiangGuangItem) productAdapter.getItem(i);
                    iids.append(item.mIid + ",");
                }
                Map<String, Object> map = new HashMap<>();
                map.putAll(PageTracker.getInstance().getCurrentPage().getMap());
                map.put("e_name", "商品详情页_优惠搭配_曝光");
                map.put("ids", iids.toString());
                AnalyseManager.getInstance().trackEvent("list_show", map);
            }catch (Exception e){
            }

            // Runs in its own try block so that the adapter's report still happens when the list
            // event above threw.
            try {
                if (productAdapter != null) {
                    productAdapter.reportListShow();
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Handed out for the caller to schedule. Each run checks the strip's visibility itself, so a
     * run while the strip is hidden reaches only the adapter report.
     */
    public Runnable getExposureRunnable() {
        return exposureRunnable;
    }
}
