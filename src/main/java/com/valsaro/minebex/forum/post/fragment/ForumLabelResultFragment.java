/*
 * Shows paged search results for a keyword, where the "type" argument chooses knowledge entries
 * (0) or posts (1). newInstance packs the keyword and type into the arguments, onCreate reads them
 * back, and onActivityCreated starts the first page through pageRequest. The RecyclerPageStrategy
 * builds the request that matches the type, shows a vertical list backed by LabelResultAdapter,
 * and unwraps either result type in its listener. On the first page the listener clears old items,
 * then appends each non-empty page and advances the page index; an empty page stops paging.
 */
package com.valsaro.minebex.forum.post.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.analyse.annotations.FragmentTag;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.post.adapter.LabelResultAdapter;
import com.valsaro.minebex.forum.post.model.ForumLabelKnowledgeData;
import com.valsaro.minebex.forum.post.model.ForumLabelPostData;
import com.valsaro.minebex.forum.post.request.ForumLabelKnowledgeRequest;
import com.valsaro.minebex.forum.post.request.ForumLabelPostRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerPageStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.model.net.request.ApiRequestListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@FragmentTag
public class ForumLabelResultFragment extends FrameFragment {
    LabelResultAdapter adapter;
    int type;
    String keyWord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type defaults to 0, which selects the knowledge request.
        type = getArguments().getInt("type", 0);
        keyWord = getArguments().getString("key_word");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageRequest();
    }

    public static ForumLabelResultFragment newInstance(String keyWord, int type) {
        ForumLabelResultFragment f = new ForumLabelResultFragment();
        Bundle arg = new Bundle();
        arg.putInt("type", type);
        arg.putString("key_word", keyWord);
        f.setArguments(arg);
        return f;
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerPageStrategy<Object, Object>() {
            @Override
            protected DataRequest<Object> createRequest(int nextPage) {
                return buildRequest(nextPage);
            }

            // Any type other than 0 or 1 leaves the request null, and null is returned.
            protected PageRequest<Object> buildRequest(int nextPage) {
                PageRequest object = null;
                if (type == 0) {
                    // Both request kinds use display type 1 and the page number passed in by the
                    // strategy.
                    object = new ForumLabelKnowledgeRequest();
                    ((ForumLabelKnowledgeRequest)object).setKeyword(keyWord).setDisplayType(1).setPage(nextPage);

                } else if (type == 1) {
                    object = new ForumLabelPostRequest();
                    ((ForumLabelPostRequest)object).setKeyword(keyWord).setDisplayType(1).setPage(nextPage);

                }
                return object;
            }

            @Override
            protected BaseRecyclerAdapter<Object> createRecyclerAdapter() {
                // The adapter is kept in the fragment field as well as being handed to the
                // strategy.
                ForumLabelResultFragment.this.adapter = new LabelResultAdapter(ForumLabelResultFragment.this, type);
                return ForumLabelResultFragment.this.adapter;

            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }

            @Override
            protected ApiRequestListener<Object> createRequestListener() {
                return new ApiRequestListener<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        List list = null;
                        // The runtime class of the result decides which list is read; any other
                        // result type leaves list null.
                        if (data != null && data instanceof ForumLabelKnowledgeData) {
                            list = ((ForumLabelKnowledgeData) data).getList();
                        } else if (data != null && data instanceof ForumLabelPostData) {
                            list = ((ForumLabelPostData) data).getList();
                        }

                        // Page 1 marks a fresh load, so the previous items are cleared before the
                        // new ones are added.
                        if (pageIndex == 1) {
                            recyclerAdapter.clear2();
                        }
                        // A missing or empty list ends paging and leaves pageIndex unchanged;
                        // otherwise pageIndex advances, e.g. from 1 to 2 once the first page has
                        // been added.
                        if (list == null || list.isEmpty()) {
                            hasMore = false;
                        } else {
                            pageIndex += 1;
                            recyclerAdapter.addAll2(list);
                            onDataLoaded(data);

                        }
                    }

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

    @Override
    public Map<String, Object> emptyResources() {
        // The empty state uses an image resource and the search-empty text.
        Map<String, Object> emptyData = new HashMap<>();
        emptyData.put("imageResource", R.drawable.img_message_empty);
        emptyData.put("text", getString(R.string.search_empty));
        return emptyData;
    }
}
