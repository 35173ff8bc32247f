/*
 * Shows the posts and knowledge entries linked to one forum tag, with pull-to-refresh for the
 * first page and automatic load-more for later pages. The router or start() supplies the tag id,
 * an optional wiki id, the tag name and the source. onCreate wires the refresh layout, the list
 * with its dividers, and the empty view; both refresh and load-more go through loadPage, which
 * sends one request at a time. resultCallback rebuilds the list on page 1 (optional avatar header,
 * wiki section, post heading) and only appends posts on later pages, with currentPage, requestPage
 * and hasMore as the shared paging state.
 */
package com.valsaro.minebex.forum.post.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.obterel.yuerbao.search.SearchActivity;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.android.widget.ptr.PtrDefaultFrameLayout;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.post.adapter.ForumLabelResultAdapter;
import com.valsaro.minebex.forum.post.model.ForumLabelKnowledgeItem;
import com.valsaro.minebex.forum.post.model.ForumLabelResult;
import com.valsaro.minebex.forum.post.model.ForumPostData;
import com.valsaro.minebex.forum.post.request.ForumLabelResultRequest;
import com.valsaro.minebex.forum.utils.ForumNavigator;
import com.valsaro.minebex.forum.widget.MemberAvatarsView;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;

@Router(bundleName = "Forum", value = {"bb/forum/post_tag_result"})
@PageTrack("标签结果页")
public class ForumLabelResultActivity extends ForumSwipeBackActivity {
    private String tagId; // 标签id
    private String wikiId; // 知识百科id
    private String tagName; // 标签名称
    private int fromSource = 0; // 来源

    PtrDefaultFrameLayout ptrLayout;
    EmptyView emptyView;
    ForumLabelResultAdapter adapter;
    private ForumLabelResultRequest request;
    int currentPage = 1; // 请求成功后的page
    int requestPage = 1; // 请求前的page
    boolean hasMore = true;
    private final int pageSize = 2;
    Paint dividerPaint;
    // Translucent black, shared by the thick gaps and the thin inset lines.
    static final int dividerColor = Color.parseColor("#14000000");
    static final int dividerHeight = AppUtils3.dpToPx(8);
    static final int dividerPadding = AppUtils3.dpToPx(12);

    // Passes no wiki id, so wiki_id falls back to an empty string in onCreate and is left out of
    // the request.
    public static void start(Context context, String tagId, String tagName, int fromSource) {
        Intent intent = new Intent(context, ForumLabelResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("tag_id", tagId);
        bundle.putString("tag_name", tagName);
        bundle.putInt("from_source", fromSource);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_label_result);
        // Each read passes a default (empty string or 0) for a missing key, so these fields hold a
        // value even when an extra is absent.
        tagId = HBRouter.getString(getIntent().getExtras(), "tag_id", ""); // 话题标签id
        wikiId = HBRouter.getString(getIntent().getExtras(), "wiki_id", "");
        tagName = HBRouter.getString(getIntent().getExtras(), "tag_name", ""); // 话题标签
        fromSource = HBRouter.getInt(getIntent().getExtras(), "from_source", 0);
        // With no tag name, the title is left as the base activity set it.
        if (!TextUtils.isEmpty(tagName)) {
            setCenterTitle(tagName);
        }

        ptrLayout = (PtrDefaultFrameLayout) findViewById(R.id.ptr_forum_label);
        ptrLayout.refreshEnabled = true;
        // A pull-down, or autoRefresh from the empty view, always reloads from page 1.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                loadPage(1);
            }
        });

        RecyclerView rvTopic = (RecyclerView) findViewById(R.id.rv_forum_label);
        rvTopic.setLayoutManager(new LinearLayoutManager(this));
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setStyle(Paint.Style.FILL);
        // The decoration reads adapter only when the list lays out, which happens after adapter is
        // assigned and attached below. The offset rules and the drawing rules must match, so that
        // each painted divider fills exactly the gap reserved for it.
        rvTopic.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, child, parent, state);
                // A child that is no longer bound to an adapter position gets no offset.
                int itemPosition = parent.getChildAdapterPosition(child);
                if (itemPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The header gets a thick gap. A view-type-2 row gets a thick gap before any other
                // type, or a 1px gap before another type-2 row. Everything else gets no gap, so
                // types 2, 2, 3 give 1px, dividerHeight, then 0.
                if (adapter.hasHeader() && itemPosition == 0) {
                    outRect.set(0, 0, 0, dividerHeight);
                } else if (adapter.getItemViewType(itemPosition) == 2) {
                    if (adapter.getItemViewType(itemPosition + 1) != 2) {
                        outRect.set(0, 0, 0, dividerHeight);
                    } else {
                        outRect.set(0, 0, 0, 1);
                    }
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                int childCount = parent.getChildCount();
                // Stops one short of childCount, so no divider is painted under the last visible
                // child, even where a gap was reserved for it.
                for (int index = 0; index < childCount - 1; index++) {
                    View child = parent.getChildAt(index);
                    int adapterPosition = parent.getChildAdapterPosition(child);
                    int type = adapter.getItemViewType(adapterPosition);
                    dividerPaint.setColor(dividerColor);
                    if (adapter.hasHeader() && adapterPosition == 0) {
                        c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerHeight, dividerPaint);
                    } else if (type == 2) {
                        if (adapter.getItemViewType(adapterPosition + 1) != 2) {
                            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerHeight, dividerPaint);
                        } else {
                            // Between two consecutive type-2 rows, a 1px-wide line is drawn across
                            // the 1px gap, inset by dividerPadding on both sides.
                            c.drawLine(child.getLeft() + dividerPadding, child.getBottom(), child.getRight() - dividerPadding, child.getBottom(), dividerPaint);
                        }
                    }
                }
            }
        });
        adapter = new ForumLabelResultAdapter(this);
        adapter.attachLoadMoreScrollListener(rvTopic);

        adapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one that loaded successfully; if that request
                // fails, currentPage is unchanged and the next attempt asks for the same page.
                loadPage(currentPage + 1);
            }

            @Override
            public boolean canLoadMore() {
                // Becomes false once any page comes back with no wikis and no posts.
                return hasMore;
            }
        });

        rvTopic.setAdapter(adapter);
        emptyView = (EmptyView) findViewById(R.id.ev_forum_label);
        emptyView.resetAsFetchingListener(new EmptyView.FetchingListener() {
            @Override
            public void onFetching() {
                // autoRefresh shows the refresh header and reaches onRefreshBegin, which calls
                // loadPage(1).
                ptrLayout.autoRefresh(); // 刷新
            }

            @Override
            public void onHidden() {
            }
        });
        emptyView.resetAsFetching();
    }

    private void loadPage(int i) {
        // Only one request runs at a time: a refresh or load-more started while the previous
        // request is unfinished is dropped, not queued.
        if (request != null && !request.isFinished) {
            return;
        }
        request = new ForumLabelResultRequest();
        request.mUrlParams.put("tag_id", tagId);
        request.mUrlParams.put("from_source", fromSource);
        request.setPage(i);
        if (!TextUtils.isEmpty(wikiId)) {
            // wiki_id is sent only when one was supplied.
            request.mUrlParams.put("wiki_id", wikiId);
        }
        executeRequest(request, resultCallback);
        // requestPage records which page is in flight, and currentPage takes it over only on
        // success. For example, load-more from page 2 sets requestPage to 3, and currentPage
        // becomes 3 only when that response succeeds.
        requestPage = i;
    }

    private ForumResponseListener<ForumLabelResult> resultCallback = new ForumResponseListener<ForumLabelResult>() {
        @Override
        public void onDataLoaded(ForumLabelResult bm) {
            ForumLabelResult data = (ForumLabelResult) bm;
            // A response that arrives after the activity has started finishing is ignored, so no
            // views are touched.
            if (isFinishing()) {
                return;
            }
            if (data.isSuccess()) {
                currentPage = requestPage;
                List<ForumLabelKnowledgeItem> list = data.getWikis();
                List<ForumPostData> postsList = data.getPosts();
                // Empty means both lists are empty; on page 1 this decides whether the placeholder
                // shows, and on every page it decides hasMore.
                boolean isEmpty = (list.size() + postsList.size()) == 0;
                if (currentPage == 1) {
                    if (isEmpty) {
                        // An empty first page shows the placeholder and returns early, leaving the
                        // list and hasMore as they were.
                        emptyView.reset(-2, "该知识点还未完善", "小编可能忘记了，马上补上", null, null);
                        return;
                    } else {
                        // The avatar header appears only when there are avatars, a non-zero count
                        // and a share text; otherwise any earlier header is removed.
                        if (!CollectionUtils.isEmpty(data.mMomAvatarList) && data.mMomCount != 0 && !TextUtils.isEmpty(data.mShareDesc)) {
                            RecyclerView rvTopic = (RecyclerView) findViewById(R.id.rv_forum_label);
                            View header = LayoutInflater.from(ForumLabelResultActivity.this).inflate(R.layout.label_result_header, rvTopic, false);
                            MemberAvatarsView ivAvatars = ((MemberAvatarsView) header.findViewById(R.id.iv_avatars));
                            ivAvatars.setAvatars(data.mMomAvatarList);
                            SpannableStringBuilder title = new SpannableStringBuilder();
                            title.append(String.valueOf(data.mMomCount));
                            int color = Color.parseColor("#ff5884");
                            // The colour span covers only the count digits, and
                            // INCLUSIVE_EXCLUSIVE keeps text appended later uncoloured. A count of
                            // 25 gives a coloured "25" followed by a plain space and the share
                            // text.
                            title.setSpan(new ForegroundColorSpan(color), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            title.append(" ").append(data.mShareDesc);
                            TextView tvTitle = (TextView) header.findViewById(R.id.tv_share_mom_count);
                            tvTitle.setText(title);
                            adapter.setHeaderView(header);
                        } else {
                            adapter.setHeaderView(null);
                        }
                        // Page 1 rebuilds from scratch: wiki heading and wikis first, then the
                        // post heading, with the posts appended below it the same way as on later
                        // pages.
                        adapter.clear();
                        if (list.size() > 0) {
                            adapter.add(new ForumLabelResultAdapter.WikiTitleItem());
                            adapter.addAll(list);
                        }
                        if (postsList.size() > 0) {
                            adapter.add(new ForumLabelResultAdapter.PostTitleItem());
                        }
                        emptyView.setVisibility(View.GONE);
                    }
                }
                if (postsList.size() > 0) {
                    adapter.addAll(postsList);
                }
                hasMore = !isEmpty;
            } else {
                // On failure, only the first page replaces the list with a retry view, and retry
                // reloads currentPage. Later pages keep their content and just show the server
                // message.
                if (currentPage == 1) {
                    emptyView.resetAsFailed(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPage(currentPage);
                        }
                    });
                }
                ToastUtils.showShortToast(data.mMessage);
            }
        }

        @Override
        public void onLoadFailed(Exception e) {

        }

        @Override
        public void onFinished() {
            // Picks which spinner to stop by currentPage, which reflects the last successful page
            // rather than the page just requested.
            if (currentPage == 1) {
                ptrLayout.refreshComplete();
            } else {
                adapter.onLoadFinished();
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 2 is the id matched in onOptionsItemSelected.
        menu.add(Menu.NONE, 2, Menu.NONE, "搜索");
        menu.findItem(2).setIcon(R.drawable.social_ic_nav_search_black);
        // getItem(0) refers to the search item only while it is the first item in the menu.
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                analyse("知识百科详情页_搜索点击");
                Intent searchIntent = new Intent(this, SearchActivity.class);
                // Passes the string "wiki" as from_source, unlike the int from_source this
                // activity receives.
                searchIntent.putExtra("from_source", "wiki");
                ForumNavigator.startActivityWithAnim(this, searchIntent, -1);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
