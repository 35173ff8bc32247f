/*
 * Shows articles related to one article of one author, loaded in a single request with no paging.
 * onCreate reads the author uid and article id from the arguments, and onActivityCreated starts
 * the request. On success each returned article becomes a model with the related-atlas template.
 * Adjacent ads are dropped through ArticleAdFilter, and the rest is appended to the list adapter.
 * The response's page track data goes both to the ArticleAdapter in a bundle and into the exposure
 * tracker's extra parameters. Scroll-to-top and hide-tip actions are rebroadcast as EventBus
 * events.
 */
package com.valsaro.minebex.toutiao.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.analyse.ExposureTracker;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.toutiao.adapter.ArticleAdapter;
import com.valsaro.minebex.toutiao.event.HideTipEvent;
import com.valsaro.minebex.toutiao.event.ScrollTopEvent;
import com.valsaro.minebex.toutiao.util.ArticleAdFilter;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.toutiao.model.ToutiaoArticle;
import com.valsaro.minebex.toutiao.model.ToutiaoArticleRelatedList;
import com.valsaro.minebex.toutiao.model.ToutiaoModel;
import com.valsaro.minebex.toutiao.model.ToutiaoModelFactory;
import com.valsaro.minebex.toutiao.request.ToutiaoArticleRelatedRequest;
import com.valsaro.minebex.toutiao.widget.ToutiaoListFragmentBase;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.MineBexPtrLoadingLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToutiaoAtlasRecomFragment extends FrameFragment {
    /**
     * Read from the arguments in onCreate. They feed every request that createRequest builds.
     */
    String uid, articleId;
    private RecyclerView recyclerView;
    /**
     * Assigned when the strategy creates its adapter. onSuccess uses it to hand over the
     * track-data bundle, so createAdapter must run before the first response arrives.
     */
    protected ArticleAdapter adapter;
    /**
     * Null until a non-empty response arrives; each later non-empty response overwrites it.
     */
    String pageTrackData;

    public static ToutiaoAtlasRecomFragment newInstance(String uid, String articleId) {
        ToutiaoAtlasRecomFragment fragment = new ToutiaoAtlasRecomFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putString("article_id", articleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getArguments().getString("uid");
        articleId = getArguments().getString("article_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        int top = DisplayUtils.dpToPx(44);
        int bottom = DisplayUtils.dpToPx(55);
        // Pads the root view by 44 dp on top and 55 dp at the bottom, converted to pixels for the
        // screen density.
        v.setPadding(0, top, 0, bottom);
        PullToRefreshBase mPullToRefreshBase = getRefreshView();
        recyclerView = (RecyclerView) mPullToRefreshBase.getRefreshableView();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // Replaces the pull-down header with a custom loading layout for pulls from the start,
        // showing the toutiao refresh drawable.
        MineBexPtrLoadingLayout loadingLayout = new MineBexPtrLoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        loadingLayout.setPtrDrawable(R.drawable.toutiao_img_refresh_down);
        mPullToRefreshBase.setHeaderLayout(loadingLayout);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the one request once the activity exists. The result is handled by the strategy's
        // request listener.
        pageRequest();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new ToutiaoListFragmentBase<ToutiaoModel, ToutiaoArticleRelatedList>() {
            @Override
            protected RecyclerListAdapter<ToutiaoModel> createAdapter() {
                adapter = new ArticleAdapter(ToutiaoAtlasRecomFragment.this.getActivity(), new ArrayList<ToutiaoModel>());
                return adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(ToutiaoAtlasRecomFragment.this.getActivity());
            }

            @Override
            protected DataRequest<ToutiaoArticleRelatedList> createRequest(int page) {
                // The page argument is ignored. Every call builds the same request for this author
                // and article, which is why onSuccess turns hasMore off.
                return new ToutiaoArticleRelatedRequest().withAuthorUid(uid).withArticleId(articleId);
            }

            @Override
            protected ListActionListener createListActionListener() {
                return new ListActionListener() {
                    @Override
                    public void onScrollTop() {
                        EventBus.getDefault().post(new ScrollTopEvent());
                    }

                    @Override
                    public void onHideTip() {
                        EventBus.getDefault().post(new HideTipEvent());
                    }
                };
            }

            @Override
            protected RequestListener<ToutiaoArticleRelatedList> createRequestListener() {
                return new RequestListener<ToutiaoArticleRelatedList>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(ToutiaoArticleRelatedList article) {
                        boolean isEmpty = CollectionUtils.isEmpty(article.getList());
                        // Set to false on every success, so the list never asks for a second page.
                        // onLoadMoreCompleted is reported before any rows are added.
                        hasMore = false;
                        listAdapter.onLoadMoreCompleted();
                        // An empty list shows the empty state on the empty view; otherwise the
                        // empty view is hidden.
                        if (isEmpty) {
                            getEmptyView().resetAsEmpty("内容为空", -1, null);
                        } else {
                            getEmptyView().setVisibility(View.GONE);
                        }
                        // Only a non-empty response updates the track data and adds rows. An empty
                        // one leaves earlier rows and pageTrackData as they were.
                        if (!isEmpty) {
                            pageTrackData = article.getPageTrackData();
                            Bundle bundle = new Bundle();
                            bundle.putString("page_track_data", pageTrackData);
                            // The bundle carries this response's track data to the adapter under
                            // "page_track_data".
                            adapter.setBundle(bundle);
                            List<ToutiaoModel> models = new ArrayList<>();
                            for (ToutiaoArticle a : article.getList()) {
                                // Each article's type is overwritten with 12 before conversion, so
                                // the factory never sees the type the server sent.
                                a.type = 12;
                                ToutiaoModel model = ToutiaoModelFactory.fromArticle(a);
                                // The factory can return null; those articles are skipped. Every
                                // kept model gets the related-atlas template.
                                if (model != null) {
                                    model.template = ToutiaoModel.Template.ARTICLE_RELATED_ATLAS;
                                    models.add(model);
                                }
                            }
                            // Adjacent-ad filtering works on this batch alone, because models is
                            // local to this response.
                            listAdapter.addAll(ArticleAdFilter.filterAdjacentAds(models));
                            onDataLoaded(article);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failure shows the failed state with a retry on the empty view. Retrying repeats
                        // the same request.
                        getEmptyView().resetAsFailed(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refresh();
                            }
                        });
                    }
                };
            }

        };
    }

    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> pageListeners = super.getPageListener();
        // Binds the tracker to the same refresh view that holds the list; the cast needs
        // getRefreshView to return a PullToRefreshRecyclerView.
        ExposureTracker exposureTracker = new ExposureTracker((PullToRefreshRecyclerView) getRefreshView());
        Map extraParams = new HashMap<>();
        extraParams.put("e_name", "头条_图集_推荐阅读曝光");
        // pageTrackData is read at this moment. Before any successful load it is null, and a later
        // response does not change the value already in this map.
        extraParams.put("track_data", pageTrackData);
        exposureTracker.setExtraParams(extraParams);
        pageListeners.add(exposureTracker);
        return pageListeners;
    }

}
