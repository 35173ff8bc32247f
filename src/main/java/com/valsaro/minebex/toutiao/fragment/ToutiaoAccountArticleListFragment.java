/*
 * Shows a paged, vertical list of one author's articles, with the author uid taken from the
 * fragment arguments. The view strategy supplies the adapter, layout manager and divider, and
 * builds each page's request with the author uid. Its listener clears the adapter on page 1,
 * appends each non-empty page and advances page, and sets hasMore false on an empty page. onCreate
 * must set authorUid before onActivityCreated issues the first pageRequest. The back-to-top button
 * also calls pageRequest.
 */
package com.valsaro.minebex.toutiao.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.annotation.TrackPage;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.toutiao.model.ToutiaoAccountArticleList;
import com.valsaro.minebex.toutiao.model.ToutiaoArticle;
import com.valsaro.minebex.toutiao.request.ToutiaoAccountArticleListRequest;
import com.valsaro.minebex.toutiao.widget.ListDividerDecoration;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.toutiao.adapter.ToutiaoArticleAdapter;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.List;

@TrackPage
public class ToutiaoAccountArticleListFragment extends FrameFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments, as newInstance sets them; a missing key gives uid 0.
        authorUid = getArguments().getLong(KEY_AUTHOR_UID, 0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        BackToTopButton backToTopButton = (BackToTopButton) root.findViewById(R.id.back_top);
        backToTopButton.attachToList(getRefreshView(), 5);
        backToTopButton.setOnBackTopListener(new BackToTopButton.BackTopListener() {
            @Override
            public void onBackTop() {
                // Requests again before scrolling to item 0; the RecyclerView cast matches the one
                // in createView.
                pageRequest();
                ((RecyclerView) getRefreshView().getRefreshableView()).smoothScrollToPosition(0);
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load runs here, after onCreate has set the authorUid that createRequest reads.
        pageRequest();
    }

    public static final String KEY_AUTHOR_UID = "author_uid";

    /**
     * Storing the uid in the arguments bundle lets onCreate read it back, also after the system
     * recreates the fragment.
     */
    public static ToutiaoAccountArticleListFragment newInstance(long authorUid) {
        ToutiaoAccountArticleListFragment f = new ToutiaoAccountArticleListFragment();

        Bundle args = new Bundle();
        args.putLong(KEY_AUTHOR_UID, authorUid);
        f.setArguments(args);

        return f;
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<ToutiaoArticle, ToutiaoAccountArticleList>() {
            @Override
            protected PageRecyclerViewAdapter<ToutiaoArticle> createRecyclerAdapter() {
                // Also kept in the fragment field, because the request listener clears and fills
                // it directly.
                adapter = new ToutiaoArticleAdapter(getActivity());
                return adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getActivity());
            }

            @Override
            protected DataRequest<ToutiaoAccountArticleList> createRequest(int page) {
                // Example: page 2 for author 42 sends page=2 and author_uid=42 as URL parameters.
                return new ToutiaoAccountArticleListRequest().setPage(page).setAuthorUid(authorUid);
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View root = super.createView(inflater, container);
                RecyclerView rvContainer = (RecyclerView) getPullToRefresh().getRefreshableView();
                ListDividerDecoration dividerDecoration = new ListDividerDecoration(
                        getActivity(), R.drawable.toutiao_divider_article_item);
                // Indents each divider 12 dp from the left, converted to pixels.
                dividerDecoration.setLeftOffset(DisplayUtils.dip2px(12.0F));
                rvContainer.addItemDecoration(dividerDecoration);
                return root;
            }

            @Override
            protected RequestListener<ToutiaoAccountArticleList> createRequestListener() {
                return new RequestListener<ToutiaoAccountArticleList>() {
                    @Override
                    public void onSuccess(ToutiaoAccountArticleList result) {
                        // Once the fragment has no activity, a late response is dropped and
                        // changes nothing.
                        if (getActivity() == null) {
                            return;
                        }

                        List<ToutiaoArticle> list = result.getList();
                        // The first page replaces whatever is shown
                        if (page == 1) {
                            adapter.clear();
                        }
                        // An empty page ends paging; page is not advanced and nothing is appended.
                        if (list == null || list.isEmpty()) {
                            hasMore = false;
                        } else {
                            // Trace: page 1 returning 10 articles clears the adapter, adds all 10
                            // and moves page to 2.
                            page++;
                            adapter.addAll(list);
                            appendData(result);
                        }
                    }

                    // Completion and errors are ignored; page and hasMore stay unchanged.
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                };
            }
        };
    }

    /**
     * Set in onCreate from the arguments; 0 when the key is absent.
     */
    long authorUid;

    /**
     * Null until createRecyclerAdapter runs.
     */
    protected ToutiaoArticleAdapter adapter;
}
