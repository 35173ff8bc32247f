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
import com.valsaro.minebex.frame.FrameRequest;
import com.valsaro.minebex.frame.adapter.BaseFrameAdapter;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.valsaro.minebex.frame.viewstrategy.ViewTemplate;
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
    protected ViewTemplate generateViewTemple() {
        return new RecyclerViewTemplate<Object, Object>() {
            @Override
            protected FrameRequest createRequest(int nextPage) {
                return buildRequest(nextPage);
            }

            protected PageRequest<Object> buildRequest(int nextPage) {
                PageRequest object = null;
                if (type == 0) {
                    object = new ForumLabelKnowledgeRequest();
                    ((ForumLabelKnowledgeRequest)object).setKeyword(keyWord).setDisplayType(1).setPage(nextPage);

                } else if (type == 1) {
                    object = new ForumLabelPostRequest();
                    ((ForumLabelPostRequest)object).setKeyword(keyWord).setDisplayType(1).setPage(nextPage);

                }
                return object;
            }

            @Override
            protected BaseFrameAdapter<Object> createAdapter() {
                adapter = new LabelResultAdapter(ForumLabelResultFragment.this, type);
                return adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }

            @Override
            protected ApiRequestListener<Object> createCallback() {
                return new ApiRequestListener<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        List list = null;
                        if (data != null && data instanceof ForumLabelKnowledgeData) {
                            list = ((ForumLabelKnowledgeData) data).getList();
                        } else if (data != null && data instanceof ForumLabelPostData) {
                            list = ((ForumLabelPostData) data).getList();
                        }

                        if (mPage == 1) {
                            mAdapter.clear();
                        }
                        if (list == null || list.isEmpty()) {
                            mCanLoadMore = false;
                        } else {
                            mPage += 1;
                            mAdapter.addAll(list);
                            processData(data);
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
        Map<String, Object> emptyData = new HashMap<>();
        emptyData.put("imageResource", R.drawable.img_message_empty);
        emptyData.put("text", getString(R.string.search_empty));
        return emptyData;
    }
}
