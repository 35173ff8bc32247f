/*
 * Shows a three-column grid of recommended products under the product detail and reports which of
 * them were seen. When the observed item detail changes, refresh starts one recommendation request
 * for the item's id and event id. The listener stores the response and calls refresh again, which
 * then shows or hides the block and fills the adapter. While the page scrolls, onScrolled raises a
 * pending-exposure flag once the block is judged on screen, and onPause sends a list_show event
 * for the visible items and clears the flag.
 */
package com.valsaro.minebex.pdtdetail;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.superclass.AnalyseDataTransformer;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.pdtdetail.helper.DetailScrollListener;
import com.valsaro.minebex.pdtdetail.helper.ItemDetailLoader;
import com.valsaro.minebex.pdtdetail.model.ItemDetail;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.valsaro.minebex.pdtdetail.recommend.GetBeiMaTuiJianRequest;
import com.valsaro.minebex.pdtdetail.recommend.PdtRecommendModel;
import com.valsaro.minebex.pdtdetail.utils.UiUtils;
import com.valsaro.minebex.utils.AppUtils3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * pdt recommend 相关组件
 */

public final class PdtRecommendHolder extends DetailScrollListener implements Observer {
    private TextView titleView;
    private RecyclerView recyclerView;
    private BeiMaRecyclerAdapter adapter;
    private String pageTrackData;
    /**
     * Turns true only after a non-null response; until then refresh leaves visibility untouched.
     */
    private boolean dataLoaded = false;
    /**
     * Set before the first request is made, so refresh starts at most one request over this
     * holder's life.
     */
    private boolean requested = false;
    /**
     * Raised by onScrolled and consumed by onPause, so each raise yields at most one exposure
     * event.
     */
    private boolean exposePending = false;
    // 打点专用
    private String recomId;

    // rootview

    private View rootView;
    private ViewGroup parent;

    private PdtDetailModel detailModel;
    private ItemDetailLoader itemLoader;
    // beima session 的请求。
    private GetBeiMaTuiJianRequest request;
    private PdtRecommendModel recommendModel;

    /**
     * Copies the response into the holder's fields and stamps every item with the batch recomId.
     * It then re-enters refresh, which takes the display path because requested is already true. A
     * null response is ignored and errors are only printed, so the block keeps its current state.
     */
    private RequestListener<PdtRecommendModel> listener = new RequestListener<PdtRecommendModel>() {
        @Override
        public void onSuccess(PdtRecommendModel pdtRecommendModel) {
            if (pdtRecommendModel != null) {
                dataLoaded = true;
                recommendModel = pdtRecommendModel;
                recomId = pdtRecommendModel.mRecomId;
                pageTrackData = pdtRecommendModel.page_track_data;
                if (recommendModel.mRecomItems != null) {
                    for (PdtRecommendModel.PdtRecommendItemModel item : recommendModel.mRecomItems) {
                        item.mRecomId = pdtRecommendModel.mRecomId;
                    }
                }
                refresh();
            }
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
        }
    };

    public PdtRecommendHolder(PdtDetailActivity activity, PdtDetailModel model, ItemDetailLoader itemLoader) {
        super(activity, model);
        this.detailModel = model;
        this.itemLoader = itemLoader;
    }

    public View createView(ViewGroup parent) {
        this.parent = parent;
        rootView = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_recommend_layout, parent, false);
        titleView = (TextView) rootView.findViewById(R.id.tv_title_recommend);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcy_recom_products);
        final GridLayoutManager manager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(manager);

        final int itemDecorationWidth = activity.getResources().getDimensionPixelSize(R.dimen.pdt_beima_recommed_item_width);
        // spaceWidth is the screen width left over after three item widths; the decoration below
        // spreads it across the columns.
        final int spaceWidth = AppUtils3.getScreenWidth(activity) - (itemDecorationWidth * 3);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int sectionWidth = spaceWidth / 3;
                int firstPosition = parent.getChildLayoutPosition(view);
                // Layout position modulo 3 is the column index in the 3-span grid.
                int mod = firstPosition % 3;
                outRect.top = 0;
                outRect.bottom = 0;
                // Each column's left plus right offset equals one third of the spare space. E.g. a
                // 1080 px screen and 300 px items give spaceWidth 180 and sectionWidth 60; if 12dp
                // is 36 px, column 0 gets 36 left and 24 right, column 2 gets 24 left and 36
                // right, and the middle column gets 30 on each side.
                if (mod == 0) {
                    outRect.left = UiUtils.appDpToPx(12);
                    outRect.right = sectionWidth - outRect.left;
                } else if (mod == 2) {
                    outRect.right = UiUtils.appDpToPx(12);
                    outRect.left = sectionWidth - outRect.right;
                } else {
                    outRect.left = outRect.right = sectionWidth / 2;
                }
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new BeiMaRecyclerAdapter(activity, new ArrayList());
        adapter.eventName = "商品详情页_大家还买了_点击";
        recyclerView.setAdapter(adapter);

        // Reads pageTrackData at call time, so it reflects the latest response and yields an empty
        // string before any response arrives.
        adapter.setItem2PageGetter(new AnalyseDataTransformer() {
            @Override
            public Object transform(Object object) {
                if (pageTrackData == null) {
                    return "";
                }
                return pageTrackData;
            }
        });

        detailModel.addObserver(detailModel.itemDetail,this);
        return rootView;
    }

    private void refresh() {
        // Nothing happens until the model holds an item detail, because the request needs its id
        // and event id.
        ItemDetail detail = detailModel.itemDetail.value;
        if (detail == null) {
            return;
        }
        if (!requested) {
            requested = true;
            // request beima stage
            if (null != request && !request.isFinished) {
                request.finish();
                request = null;
                return;
            }

            request = new GetBeiMaTuiJianRequest();
            request.mUrlParams.put("iid", detail.mId);
            request.mUrlParams.put("event_id", detail.mEId);
            request.setRequestListener(listener);
            activity.addRequestToQueue(request);
            return;
        }
        // Once a response has arrived, an empty or missing list hides both the content view and
        // the whole block and stops; otherwise both are made visible.
        if (dataLoaded) {
            if (recommendModel== null || recommendModel.mRecomItems== null || recommendModel.mRecomItems.size() <= 0) {
                // 推荐为空时隐藏控件
                rootView.findViewById(R.id.pdtdetail_recommend_content).setVisibility(View.GONE);
                rootView.setVisibility(View.GONE);
                return;
            } else {
                rootView.findViewById(R.id.pdtdetail_recommend_content).setVisibility(View.VISIBLE);
                rootView.setVisibility(View.VISIBLE);
            }
        }

        if (null != recommendModel && null != recommendModel.mRecomItems && recommendModel.mRecomItems.size() > 0) {

            titleView.setText(recommendModel.mRecomTitle);

            if (TextUtils.isEmpty(recommendModel.mRecomTitle)) {
                titleView.setVisibility(View.GONE);
            }
            List<PdtRecommendModel.PdtRecommendItemModel> items = recommendModel.mRecomItems;
            if (items != null && !items.isEmpty()) {
                // The adapter's list is replaced in place and fully redrawn, and the item loader
                // receives the same list for its sale tips.
                adapter.mData.clear();
                adapter.mData.addAll(items);
                adapter.notifyDataSetChanged();
            }
            adapter.parentItemId = detail.mId;
            if (null != itemLoader) {
                itemLoader.recommendItems = recommendModel.mRecomItems;
                itemLoader.showSaleTips();
            }
        }

    }

    @Override
    public void update(Observable o, Object arg) {
        refresh();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy, int oldX, int oldY) {
        super.onScrolled(recyclerView, dx, dy, oldX, oldY);
        // The recyclerView parameter is the scrolled list passed in, not the recommendation grid
        // field it shadows.
        if (null == recyclerView) {
            return;
        }
        // 推荐区域滚动进入可见范围时，标记需要上报曝光
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int firstVisible = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (null != rootView && null != parent && null != adapter) {
                int rootViewHeight = rootView.getHeight();
                int parentHeight = parent.getHeight();
                if (!adapter.isEmpty()) {
                    // The check runs only while that list's first visible position is 0 or less
                    // and both heights have been measured (non-zero).
                    if (firstVisible <= 0 && rootViewHeight != 0 && parentHeight != 0) {
                        int allowOffset = parentHeight - rootViewHeight;
                        if (allowOffset >= 0) {
                            // Positive when dy exceeds the amount by which parent height minus
                            // block height overruns one screen. E.g. a 3000 px parent and a 600 px
                            // block give allowOffset 2400; on a 1920 px screen the threshold is
                            // 480, so dy 500 gives 20 and marks exposure pending, while dy 400
                            // does not.
                            int contentOffset = dy - (allowOffset - AppUtils3.getScreenHeight(activity));
                            if (contentOffset > 0) {
                                // 是时候曝露了
                                exposePending = true;
                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onPause() {
        // Builds one string from the grid's first to last visible items, each written as
        // iid|item_track_data followed by a comma, e.g. A|t1,B|t2, for two items. The grid's
        // GridLayoutManager passes the LinearLayoutManager cast because it is a subclass.
        if (exposePending && !adapter.isEmpty()) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int start = manager.findFirstVisibleItemPosition();
            int end = manager.findLastVisibleItemPosition();
            StringBuilder ids = new StringBuilder();
            while (start <= end) {
                ids.append(((PdtRecommendModel.PdtRecommendItemModel) adapter.getItem(start)).mIid + "|" + ((PdtRecommendModel.PdtRecommendItemModel) adapter.getItem(start)).item_track_data + ",");
                start++;
            }
            String idText = ids.toString();
            // Event params start from the current page info, then add the exposure name, a
            // one-entry list holding the id string and page track data, the parent item id when
            // known, and the recom id.
            Map<String, Object> params = new HashMap<>();
            params.putAll(PageInfoManager.getInstance().pageInfo.collectParams());
            params.put("e_name", "贝妈推荐_曝光");
            PageToStringHelpClass data = new PageToStringHelpClass();
            data.ids = idText;
            data.track_data = pageTrackData;
            List<PageToStringHelpClass> lists = new ArrayList<>();
            lists.add(data);
            params.put("list", lists);
            if (detailModel != null && detailModel.itemDetail != null && detailModel.itemDetail.value != null) {
                params.put("f_item_id", detailModel.itemDetail.value.mId);
            }
            params.put("recom_id", recomId);
            AnalyseManager.getAnalyser().trackEvent("list_show", params);
            // Cleared after sending, so a later pause reports again only if scrolling raises the
            // flag anew.
            exposePending = false;
        }
    }

}
