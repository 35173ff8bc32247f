/*
 * Shows paginated search results for a keyword in a vertical recycler list. newInstance stores the
 * keyword and a type in the arguments, onCreate reads them back, and onActivityCreated calls
 * pageRequest, which runs through the recycler template that createViewStrategy returns. For each
 * page the template builds a request whose class depends on type, shows rows through a
 * label-result adapter, and hands responses to a listener. The listener takes the list out of
 * either knowledge or post data and appends it. The inherited paging fields mCurrentPage and
 * mCanLoadMore change only in that listener.
 */
package com.valsaro.minebex.forum.presentation.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.bridge.adapter.BridgePageRecyclerViewAdapter;
import com.minebex.android.bridge.frame.BridgeFrameFragment;
import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.minebex.android.bridge.frame.viewstrategy.BridgeViewTemple;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.forum.data.model.ForumLabelKnowledgeData;
import com.valsaro.minebex.forum.data.model.ForumLabelPostData;
import com.valsaro.minebex.forum.data.request.ForumLabelKnowledgeRequest;
import com.valsaro.minebex.forum.data.request.ForumLabelPostRequest;
import com.valsaro.minebex.forum.presentation.ui.adapter.LabelResultAdapter;
import com.valsaro.minebex.frame.FrameRequest;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack2
public class ForumLabelResultFragment extends BridgeFrameFragment {
    /**
     * Chooses the request class in createRequest and is also passed to the adapter; it is read
     * with a default of 0, so a bundle without the key gives the knowledge search.
     */
    private int type;
    private String keyWord;
    private LabelResultAdapter adapter;

    public ForumLabelResultFragment() {
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return createViewTemple();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments bundle set by newInstance; the defaults cover only missing keys, not
        // a missing bundle.
        type = getArguments().getInt("type", 0);
        keyWord =getArguments().getString("key_word");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested only after onCreate has filled type and keyWord, because
        // createRequest reads both fields.
        pageRequest();
    }

    /**
     * The bundle keys here must match those read in onCreate, or the fragment falls back to type 0
     * and a null keyword.
     */
    public static ForumLabelResultFragment newInstance(String keyword, int type) {
        ForumLabelResultFragment fragment = new ForumLabelResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("key_word", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected ViewStrategy createViewTemple() {
        return new RecyclerViewTemplate<Object, Object>() {
            @Override
            protected DataRequest createPageRequest(int page) {
                return createRequest(page);
            }

            @Override
            protected RecyclerListAdapter createRecyclerListAdapter() {
                return createAdapter();
            }

            @Override
            protected RequestListener generateRequestListener() {

                return createListener();
            }

            // type 0 searches knowledge entries, type 1 searches posts
            protected BridgeBaseFrameRequest<Object> createRequest(int page) {
                // Both branches send the same keyword, display type 1 and the page number the
                // template passes in; only the request class differs.
                BridgeBaseFrameRequest request = null;
                switch (type) {
                    case 0:
                        request = new ForumLabelKnowledgeRequest();
                        ((ForumLabelKnowledgeRequest)request)
                                .setKeyword(keyWord)
                                .setDisplayType(1)
                                .setPage(page);
                        break;
                    case 1:
                        request = new ForumLabelPostRequest();
                        ((ForumLabelPostRequest)request)
                                .setKeyword(keyWord)
                                .setDisplayType(1)
                                .setPage(page);
                        break;
                }
                return request;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager lm = new LinearLayoutManager(ForumLabelResultFragment.this.getActivity());
                lm.setOrientation(LinearLayoutManager.VERTICAL);
                return lm;
            }

            protected BridgePageRecyclerViewAdapter<Object> createAdapter() {
                // The adapter is kept in the field as well as returned to the template, so the
                // fragment holds a reference to the list it shows.
                adapter = new LabelResultAdapter(ForumLabelResultFragment.this, type);
                return adapter;
            }

            protected BridgeApiRequestListener<Object> createListener() {
                return new BridgeApiRequestListener<Object>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        // data is typed Object because one listener serves both request classes,
                        // and the instanceof checks pick where the list comes from; a response of
                        // any other class leaves list null and stops paging.
                        List list = null;
                        if (data != null && (data instanceof ForumLabelKnowledgeData)) {
                            list = ((ForumLabelKnowledgeData)data).getList();
                        }
                        else if (data != null && (data instanceof ForumLabelPostData)) {
                            list = ((ForumLabelPostData)data).getList();
                        }

                        // A page-1 response is a fresh search, so old rows are cleared first;
                        // responses for later pages only append.
                        if (mCurrentPage == 1) {
                            mListAdapter.clear();
                        }

                        // Example: page 1 returns 10 items, so mCurrentPage becomes 2, the items
                        // are appended and judgeCanLoadMore decides from the data whether paging
                        // continues; a null or empty list sets mCanLoadMore false and leaves the
                        // page unchanged.
                        if (list != null && !(list.isEmpty())) {
                            mCurrentPage++;
                            mListAdapter.addAll(list);
                            judgeCanLoadMore(data);
                        } else {
                            mCanLoadMore = false;
                        }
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
        // Supplies the image and text for the empty state when a search returns nothing.
        Map<String, Object> map = new HashMap<>();
        map.put("imageResource", R.drawable.img_message_empty);
        map.put("text", getString(R.string.search_empty));
        return map;
    }
}
