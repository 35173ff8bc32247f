/*
 * Loads and shows the recommended-products section of a product detail screen, and reports which
 * of those products are on screen. The controller observes a model, and each update runs
 * refreshRunnable. Its first run with a non-null item detail queues one recommendation request;
 * later runs show or hide the section and push the cached result into the adapter. The request's
 * success handler stores the data, stamps recomId on every item and runs the refresh again.
 * exposureRunnable is handed out for the caller to schedule, and it reads the recomId and
 * pageTrackData that the success handler fills in.
 */
package com.valsaro.minebex.martshow.productdetail;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.model.product.ItemDetail;
import com.valsaro.minebex.martshow.productdetail.recommend.GetBeiMaTuiJianRequest;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.net.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class BeiMaRecommendController implements Observer {

    private Runnable refreshRunnable;

    private Runnable exposureRunnable;

    private StringBuilder trackBuilder = new StringBuilder();

    /**
     * Set only by a successful non-null response and never reset, so the section's visibility
     * changes only after such a response.
     */
    private boolean hasRecomData = false;

    /**
     * recomId and pageTrackData start null and are filled by the success handler, so exposure
     * reports sent before then carry nulls.
     */
    private String recomId;

    private String pageTrackData;

    private RecyclerView mRecyclerView;

    public BeiMaRecommendController(final View root, final PdtDetailActivity activity) {
        final TextView titleView = (TextView) root.findViewById(R.id.tv_title_recommend);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.rcy_recom_products);
        LinearLayoutManager otherLayoutManager = new LinearLayoutManager(activity);
        otherLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(otherLayoutManager);
        final BeiMaRecommendAdapter adapter = new BeiMaRecommendAdapter(activity, new ArrayList<GetBeiMaTuiJianRequest.BeiMaRecommendItem>());
        mRecyclerView.setAdapter(adapter);
        // first run starts the request; later runs show or hide the loaded recommendations
        refreshRunnable = new Runnable() {

            private GetBeiMaTuiJianRequest.BeiMaTuiJianData recommendData;
            private boolean loaded = false;

            private GetBeiMaTuiJianRequest request;

            @Override
            public void run() {
                ItemDetail itemDetail = activity.mDetailModel.mItemDetail.getItemDetail();
                // Returning before loaded is set means a missing item detail just defers the
                // request to the next update.
                if (itemDetail == null) {
                    return;
                }

                // The first run only starts the request. The section is populated when onSuccess
                // runs this runnable again, by which point loaded is true.
                if (!loaded) {
                    loaded = true;
                    requestRecommend(itemDetail);
                    return;
                }

                // A response with no items hides both the content block and the whole root; a
                // response with items makes both visible.
                if (hasRecomData) {
                    if (recommendData == null || recommendData.mRecomItems == null || recommendData.mRecomItems.size() <= 0) {
                        root.findViewById(R.id.pdtdetail_recommend_content).setVisibility(View.GONE);
                        root.setVisibility(View.GONE);
                        return;
                    } else {
                        root.findViewById(R.id.pdtdetail_recommend_content).setVisibility(View.VISIBLE);
                        root.setVisibility(View.VISIBLE);
                    }
                }

                // Until a response arrives, hasRecomData is false and recommendData is still null,
                // because onSuccess sets both together, so this return leaves the section
                // untouched.
                if (recommendData == null || recommendData.mRecomItems == null || recommendData.mRecomItems.size() <= 0)
                    return;

                titleView.setText(recommendData.mRecomTitle);
                if (TextUtils.isEmpty(recommendData.mRecomTitle)) {
                    titleView.setVisibility(View.GONE);
                }

                // The adapter copies these items into its own list, and the listener is told only
                // after that.
                adapter.setRecommendItems(recommendData.mRecomItems, itemDetail.isOversea());

                if (listener != null) {
                    listener.onRecommendLoaded(recommendData.mRecomItems);
                }
            }

            private RequestListener<GetBeiMaTuiJianRequest.BeiMaTuiJianData> requestListener = new RequestListener<GetBeiMaTuiJianRequest.BeiMaTuiJianData>() {
                @Override
                public void onSuccess(GetBeiMaTuiJianRequest.BeiMaTuiJianData data) {
                    // A null response is ignored and leaves hasRecomData unchanged.
                    if (data != null) {
                        hasRecomData = true;
                        recommendData = data;
                        recomId = recommendData.mRecomId;
                        pageTrackData = recommendData.page_track_data;

                        if (recommendData.mRecomItems != null) {
                            // Each item gets the response's recomId so that a card click can
                            // report it.
                            for (GetBeiMaTuiJianRequest.BeiMaRecommendItem items : recommendData.mRecomItems) {
                                items.mRecomId = recommendData.mRecomId;
                            }
                        }
                        refreshRunnable.run();
                    }
                }

                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onComplete() {

                }
            };

            // Called only from the first run, while request is still null, so in practice it
            // always builds and queues a new request for the item id and event id.
            private void requestRecommend(ItemDetail itemDetail) {
                if (request != null && !request.isFinished) {
                    request.finish();
                    request = null;
                } else {
                    request = new GetBeiMaTuiJianRequest().withIid(itemDetail.mId).withEventId(itemDetail.mEId);
                    request.setRequestListener(requestListener);
                    activity.addRequestToQueue(request);
                }
            }
        };

        // reports the currently visible recommended items
        exposureRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing is reported while the activity reports the section's root as not
                    // visible.
                    if (!activity.isViewVisible(root)) {
                        return;
                    }
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    StringBuilder buffer = new StringBuilder();
                    // Each visible item adds "iid|item_track_data,"; for example, three visible
                    // items give three such entries, each with a trailing comma.
                    for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                        buffer.append(((GetBeiMaTuiJianRequest.BeiMaRecommendItem) adapter.getItem(i)).mIid + "|" + ((GetBeiMaTuiJianRequest.BeiMaRecommendItem) adapter.getItem(i)).item_track_data + ",");
                    }
                    String trackId = buffer.toString();
                    final Map<String, Object> properties = new HashMap<>();
                    properties.putAll(PageTracker.getInstance().getCurrentPage().getMap());
                    properties.put("e_name", "贝妈推荐_曝光");
                    PageToStringHelpClass p = new PageToStringHelpClass();
                    p.ids = trackId;
                    p.track_data = pageTrackData;
                    List<PageToStringHelpClass> list = new ArrayList<>();
                    list.add(p);
                    properties.put("list", list);
                    // The report combines the current page's properties, the joined ids paired
                    // with the page track data, the viewed product id and recomId under the
                    // list_show event.
                    properties.put("f_item_id", activity.mDetailModel.mItemDetail.getItemDetail().mId);
                    properties.put("recom_id", recomId);
                    AnalyseManager.getInstance().trackEvent("list_show", properties);
                } catch (Exception e) {

                }
            }
        };
    }

    public void setRecommendListener(RecommendListener listener) {
        this.listener = listener;
    }

    /**
     * Optional; when it is null, loaded results are not passed on to anyone.
     */
    private RecommendListener listener;

    public interface RecommendListener {
        void onRecommendLoaded(List<GetBeiMaTuiJianRequest.BeiMaRecommendItem> recommendItems);
    }

    public Runnable getExposureRunnable() {
        return exposureRunnable;
    }

    @Override
    public void update(Observable observable, Object data) {
        refreshRunnable.run();
    }
}
