/*
 * Shows a paged list of experience comments for one wiki entry, whose id comes from saved state or
 * the intent. An empty id shows a toast and finishes the activity. createViewStrategy builds a
 * recycler strategy: createView inflates the layout and wires the publish and back-to-top buttons,
 * createRequest builds one comment-list request per page, and the response listener fills the
 * adapter and advances page. onCreate registers with EventBus and onDestroy unregisters, so praise
 * events update the adapter and EmptyRequest events trigger refresh in between. onCreate reads
 * mTvEditExperience, so createView must have assigned it before that line runs.
 */
package com.valsaro.minebex.forum.knowledge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumFrameActivity;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.valsaro.minebex.tuan.views.FixLinearLayoutManager;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.forum.view.CenteredImageSpan;
import com.valsaro.minebex.ViewProviderHolder;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.knowledge.adapter.KnowledgeCommentAdapter;
import com.valsaro.minebex.forum.knowledge.model.DisplayItem;
import com.valsaro.minebex.forum.knowledge.model.StatItem;
import com.valsaro.minebex.forum.knowledge.model.ToolKnowledgeCommentReqResult;
import com.valsaro.minebex.forum.knowledge.request.EmptyRequest;
import com.valsaro.minebex.forum.knowledge.request.ToolWikiCommentListRequest;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.widget.SimpleBackToTopButton;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

@Router(bundleName = "Forum", value = "bb/forum/all_experience")
@PageTrack(value = "所有经验", enable = true)
public class KnowledgeAllExpActivity extends ForumFrameActivity {


    /**
     * Restored from saved state first and from the intent otherwise; onSaveInstanceState writes it
     * back under the same key.
     */
    @AnalyseKey(value = "wiki_id")
    String mWikiId;
    String mDefaultHint;
    String mWikiTitle;
    TextView mTvEditExperience;
    KnowledgeCommentAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("所有经验");
        Intent intent = getIntent();
        EventBus.getDefault().register(this);
        // Saved state wins over the intent, so a recreated activity keeps the id it had.
        if(savedInstanceState != null) {
            mWikiId = savedInstanceState.getString("wiki_id");
        } else {
            mWikiId = intent.getStringExtra("wiki_id");
        }
        mDefaultHint = intent.getStringExtra("key_default_hint");
        mWikiTitle = intent.getStringExtra("key_wiki_title");
        // finish() does not return, so the button text below is still built even when the id is
        // empty.
        if(!TextUtils.isEmpty(mWikiId)) {
            getEmptyView().resetAsFetching();
            refresh();
        } else {
            ToastUtils.showShortToast("数据异常");
            finish();
        }
        String s = intent.getStringExtra("add_exp_button_hint");

        // The "pen" prefix gives the image span three characters to cover; the following space
        // separates the icon from the label, e.g. "pen 添加我的经验".
        if (TextUtils.isEmpty(s)) {
            s = "pen "  +"添加我的经验";
        } else {
            s = "pen " + s ;
        }

        SpannableString spannableString = new SpannableString(s);
        CenteredImageSpan imageSpan = new CenteredImageSpan(this, R.drawable.forum_know_ic_publish_pen);
        // The span covers indices 0 to 2, exactly the "pen" prefix; the text after it stays
        // visible.
        spannableString.setSpan(imageSpan, 0, "pen".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvEditExperience.setText(spannableString);
    }

    @Override
    public final ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<DisplayItem, ToolKnowledgeCommentReqResult>() {
            @Override
            public final View createView(LayoutInflater inflater, ViewGroup root) {
                ViewGroup view = (ViewGroup) inflater.inflate(R.layout.knowledge_all_exp_activity, root, false);
                SimpleBackToTopButton forumBackToTopButton = (SimpleBackToTopButton) view.findViewById(R.id.forum_back_top);
                mTvEditExperience = (TextView) view.findViewById(R.id.tv_edit_experience);
                mTvEditExperience.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analyse("育儿圈_知识详情页_发布经验点击");
                        // The editor opens only when checkLogin returns true. The hint and title
                        // are forwarded only when non-empty, so otherwise the editor receives no
                        // such extras.
                        if(ForumNavigator.checkLogin(KnowledgeAllExpActivity.this)) {

                            Intent intent = new Intent(mContext, ToolExpEditActivity.class);
                            intent.putExtra("wiki_id", mWikiId);
                            if(!TextUtils.isEmpty(mDefaultHint)) {
                                intent.putExtra("key_default_hint", mDefaultHint);
                            }
                            if(!TextUtils.isEmpty(mWikiTitle)) {
                                intent.putExtra("key_wiki_title", mWikiTitle);
                            }
                            startActivity(intent);

                        }
                    }
                });
                ViewGroup container = (ViewGroup) view.findViewById(R.id.frame_container);
                // The base strategy builds the list view against the container as parent, and it
                // is then added by hand.
                View v = super.createView(inflater, container);
                container.addView(v);
                // attach the back-to-top button to the list
                RecyclerView recyclerView = this.recyclerView;
                // super.createView must have set recyclerView, or the back-to-top button has
                // nothing to follow.
                if (recyclerView == null) {
                    throw new NullPointerException("recyclerView is null");
                }
                forumBackToTopButton.setVisibility(View.GONE);
                // attachTo sets the list's single scroll listener, so a later setOnScrollListener
                // call would replace the back-to-top scroll handling.
                forumBackToTopButton.attachTo(recyclerView, 7);
                return view;
            }

            @Override
            public final PageRecyclerViewAdapter<DisplayItem> createRecyclerAdapter() {
                mAdapter = new KnowledgeCommentAdapter(mContext);
                // isAvailable always returns true, so the end-of-list footer is offered
                // unconditionally and the adapter decides when to show it.
                mAdapter.setFooterListener(new ViewProviderHolder.ViewProvider() {

                    @Override
                    public boolean isAvailable() {
                        return true;
                    }

                    @Override
                    public View createView(Context context, ViewGroup parent) {
                        TextView view = new TextView(KnowledgeAllExpActivity.this);
                        view.setText("已经到底了～");
                        view.setTextSize(13);
                        view.setTextColor(Color.parseColor("#8f8f8f"));
                        // Full width with a fixed 50dp height, converted to pixels for the current
                        // density.
                        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(50)));
                        view.setGravity(Gravity.CENTER);
                        view.setBackgroundColor(Color.parseColor("#f2f4f6"));
                        return view;
                    }
                });
                return mAdapter;
            }

            @Override
            public final RecyclerView.LayoutManager createLayoutManager() {
                return new FixLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            }

            @Override
            public final RequestListener createRequestListener() {
                return new ForumResponseListener() {
                    @Override
                    public final void onDataLoaded(BaseModel baseModel) {
                        // The cast assumes every response delivered here is the comment-list model
                        // that this strategy is typed for.
                        ToolKnowledgeCommentReqResult result = (ToolKnowledgeCommentReqResult) baseModel;
                        // A failed response on the first page shows a retry view. On later pages
                        // it is dropped without advancing page, so the next load asks for the same
                        // page again.
                        if(!result.isSuccess()) {
                            if(page == 1) {
                                getEmptyView().resetAsFailed(new LoadCommentsClickListener(KnowledgeAllExpActivity.this));
                            }
                            return;
                        }
                        // Paging continues as long as a page returns at least one item; an empty
                        // page ends it.
                        hasMore = !CollectionUtils.isEmpty(result.getList());
                        // The first page clears the adapter so a refresh replaces old rows. If
                        // that page is empty, the empty state is shown and page is not advanced.
                        if(page == 1) {
                            adapter.clear();
                            if(!hasMore) {
                                emptyView.reset(-2, "暂无经验", "分享你的经验，帮助其他贝妈", null, null);
                                return;
                            }
                            emptyView.setVisibility(View.GONE);
                        } else {
                            // For pages after the first, the adapter is told that the pending load
                            // has ended before new rows are appended.
                            mAdapter.onLoadFinished();
                        }
                        if(hasMore) {
                            List data = result.getList();
                            final int size = data.size();
                            // A single divider instance is reused between items and none is added
                            // after the last. For example, 3 items give item, divider, item,
                            // divider, item: 5 rows.
                            StatItem divider = new StatItem(1, Color.parseColor("#14000000"), AppUtils.dpToPx(12));
                            for (int i = 0; i < size; i++) {
                                mAdapter.add((DisplayItem) data.get(i));
                                if (i < size - 1) {
                                    mAdapter.add(divider);
                                }
                            }
                        }

                        // Reached after every successful response except an empty first page,
                        // including an empty later page.
                        page++;
                    }

                    @Override
                    public final void onLoadFailed(Exception e) {
                        // Mirrors the unsuccessful-response branch: only a first-page failure
                        // replaces the list with a retry view.
                        if(page == 1) {
                            getEmptyView().resetAsFailed(new LoadCommentsClickListener(KnowledgeAllExpActivity.this));
                        }
                    }

                    @Override
                    public final void onFinished() {

                    }

                };
            }

            @Override
            public final DataRequest createRequest(int page) {
                // The page number comes from the strategy, starting at whatever value the
                // listener's page field tracks.
                ToolWikiCommentListRequest request = new ToolWikiCommentListRequest(mWikiId);
                request.setPage(page);
                return request;
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so the list can reload after process or configuration
        // recreation.
        outState.putString("wiki_id", mWikiId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. It returns early if the adapter has not been created yet. Id 4
     * passes the text to onPraised, id 5 to onUnpraised, and other ids or empty text are ignored.
     */
    public void onEventMainThread(IdTextPair event) {
        if(mAdapter == null) {
            return;
        }
        switch (event.id) {
            case 4:
                if(!TextUtils.isEmpty(event.text)) {
                    mAdapter.onPraised(event.text);
                }
                break;
            case 5:
                if(!TextUtils.isEmpty(event.text)) {
                    mAdapter.onUnpraised(event.text);
                }
                break;
        }
    }

    /**
     * Any posted EmptyRequest triggers refresh, regardless of its contents.
     */
    public void onEventMainThread(EmptyRequest event) {
        refresh();
    }

}
