/*
 * Shows paged search results for users matched by nickname, fetched with C2CNickSearchRequest
 * using the "key_word" argument read in onCreate. onActivityCreated requests the first page, and
 * the list's load-more helper calls requestNextPage while hasMore is true. Both paths share the
 * single searchRequest field, so starting one finishes any unfinished request first. Their
 * callbacks fill the same userInfoItems list that UserAdapter renders. Result counts and list
 * exposure go to analytics, built from the fragment arguments.
 */
package com.valsaro.minebex.module.search.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.AppResources;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.MinebexRegex;
import com.valsaro.minebex.module.search.activity.SearchResultActivity;
import com.valsaro.minebex.module.search.model.SearchC2CNick;
import com.valsaro.minebex.module.search.request.C2CNickSearchRequest;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchC2CUserFragment extends BaseFragment {
    private String keyword;
    /**
     * Backing list handed to UserAdapter by reference, so the callbacks change it in place and
     * then notify the adapter.
     */
    private List<UserInfoItem> userInfoItems = new ArrayList<>();
    private C2CNickSearchRequest searchRequest;
    /**
     * Read by the load-more helper's canLoadMore. The first page sets it from whether a full page
     * came back; later pages set it from whether any items came back.
     */
    private boolean hasMore = true;
    private int pageSize = 20;
    /**
     * Number of the last page merged into userInfoItems. The next-page request asks for page + 1,
     * and the value only moves on a successful response.
     */
    private int page = 1;
    private AutoLoadMoreListView loadMoreListView;
    private ListView listView;
    private EmptyView emptyView;
    private UserAdapter userAdapter;
    private BackToTopButton backToTopButton;
    private ListViewPageListener pageListener;

    /**
     * 上报搜索结果数量
     *
     * @param count 结果数量
     */
    private void reportSearchCount(int count) {
        // Sends one "event_count" event per first-page result, reading business type, keyword and
        // target from the fragment arguments, so the arguments must be present here.
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("biz_type", getArguments().getString("source"));
        eventMap.put("keyword", getArguments().getString("key_word"));
        eventMap.put("result_count", count);
        eventMap.put("analyse_target", getArguments().getString("analyse_target"));
        AnalyseManager.getInstance().trackEvent("event_count", eventMap);
    }

    /**
     * Callback for first-page requests; it replaces the whole list instead of appending to it.
     */
    private ApiCallback refreshListener = new ApiCallback<SearchC2CNick>() {

        @Override
        public void onComplete() {
            loadMoreListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(SearchC2CNick nick) {
            // Resets paging so the next load-more asks for page 2.
            page = 1;
            userInfoItems.clear();
            // An empty first page makes the host swap in its empty fragment, so the host must be a
            // SearchResultActivity for this cast.
            if (nick.userInfoItems == null || nick.userInfoItems.isEmpty()) {
                ((SearchResultActivity) getActivity()).showEmptyFragment();
                reportSearchCount(0);
            } else {
                userInfoItems.addAll(nick.userInfoItems);
                // With pageSize 20, a first page of 20 items leaves hasMore true, while one of 13
                // sets it false and the list stops asking for more.
                hasMore = nick.userInfoItems.size() == pageSize;
                userAdapter.notifyDataSetChanged();
                // Scrolls back to the top so a new result set starts at its first row.
                listView.setSelection(0);
                reportSearchCount(nick.userInfoItems.size());
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // The retry view only takes over when nothing is listed. If earlier items remain, the
            // activity handles the error and the old results stay visible.
            if (userInfoItems.isEmpty()) {
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestFirstPage();
                        emptyView.resetAsFetching();
                    }
                });
            }
        }

    };

    /**
     * Callback for next-page requests; it appends instead of replacing.
     */
    ApiCallback loadMoreListener = new ApiCallback<SearchC2CNick>() {

        @Override
        public void onComplete() {
            loadMoreListView.onLoadMoreCompleted();
        }

        @Override
        public void onSuccess(SearchC2CNick nick) {
            // Advanced before the empty check, so an empty trailing page still moves page forward
            // even as hasMore turns false.
            page++;
            if (nick.userInfoItems == null || nick.userInfoItems.isEmpty()) {
                hasMore = false;
            } else {
                userInfoItems.addAll(nick.userInfoItems);
                // Any non-empty page, even a short one, keeps hasMore true, so the end is only
                // detected by a later empty page.
                hasMore = true;
                userAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Exception e) {
            loadMoreListView.onLoadMoreFailed();
        }
    };

    private void requestFirstPage() {

        // Finishes a request still in flight before starting a new one, so searchRequest always
        // refers to the latest request.
        if (searchRequest != null && !searchRequest.isFinished) {
            searchRequest.finish();
            searchRequest = null;
        }
        searchRequest = new C2CNickSearchRequest();
        searchRequest.setPage(1).setPageSize(pageSize).setNick(keyword);
        searchRequest.setRequestListener(refreshListener);
        addRequestToQueue(searchRequest);
    }

    private void requestNextPage() {
        if (searchRequest != null && !searchRequest.isFinished) {
            searchRequest.finish();
            searchRequest = null;
        }
        // Paging is skipped until a first page exists; with page 1 loaded, this asks for page 2.
        if (!userInfoItems.isEmpty()) {
            searchRequest = new C2CNickSearchRequest();
            searchRequest.setPage(page + 1).setPageSize(pageSize).setNick(keyword);
            searchRequest.setRequestListener(loadMoreListener);
            addRequestToQueue(searchRequest);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and reused by every later request.
        keyword = getArguments().getString("key_word");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(AppResources.LayoutRes.c2c_fragment_search_user, null);
        initViews();

        return mFragmentView;
    }

    private void initViews() {
        loadMoreListView = (AutoLoadMoreListView) findViewById(AppResources.IdRes.listView);
        emptyView = (EmptyView) findViewById(AppResources.IdRes.ev_name_empty);
        listView = loadMoreListView.getRefreshableView();
        // The ListView itself shows the empty view whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        loadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                requestFirstPage();
            }
        });

        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                requestNextPage();
            }
        });
        // With pull-to-refresh switched off, the first page comes from onActivityCreated and the
        // failure view's retry, while the load-more helper still drives the later pages.
        loadMoreListView.setMode(PullToRefreshBase.Mode.DISABLED);
        userAdapter = new UserAdapter(getActivity(), userInfoItems);
        listView.setAdapter(userAdapter);
        backToTopButton = (BackToTopButton) findViewById(AppResources.IdRes.back_top);
        backToTopButton.attachToList(loadMoreListView, 7);

    }

    public void onEventMainThread(MinebexRegex regex) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is tied to the view lifecycle, paired with the unregister in onDestroyView;
        // onEventMainThread is the handler EventBus looks up.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after initViews has created the list and adapter that the callbacks touch.
        requestFirstPage();
    }


    @Override
    public List<PageListener> getPageListener() {
        List<PageListener> listeners = new ArrayList<>();
        // Each call builds a new ListViewPageListener and keeps the latest one in pageListener.
        // Its extra params tag exposure events with search type and keyword from the arguments.
        pageListener = new ListViewPageListener(loadMoreListView);
        listeners.add(pageListener);
        Map params = new HashMap<>();
        params.put("search_id", "default");
        params.put("biz_type", getArguments().getString("source"));
        params.put("keyword", getArguments().getString("key_word"));
        params.put("search_type", getArguments().getString("channel_type"));
        pageListener.setExtraParams(params);
        return listeners;
    }


    /**
     * Binds each UserInfoItem to a row and reuses views through UserViewHolder tags.
     */
    public static class UserAdapter extends BaseListAdapter<UserInfoItem> {

        public UserAdapter(Activity activity, List<UserInfoItem> list) {
            super(activity, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UserViewHolder holder = null;
            // Child views are looked up only for new rows; recycled rows get their holder back
            // from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(AppResources.LayoutRes.search_c2c_item_user_info, null);
                holder = new UserViewHolder();
                holder.nickView = (TextView) convertView.findViewById(AppResources.IdRes.tv_name);
                holder.descView = (TextView) convertView.findViewById(AppResources.IdRes.tv_desc);
                holder.fansView = (TextView) convertView.findViewById(AppResources.IdRes.tv_fans_nums);
                holder.avatarView = (ImageView) convertView.findViewById(AppResources.IdRes.iv_avatar);
                holder.talentIcon = (ImageView) convertView.findViewById(AppResources.IdRes.iv_talent_v);
                convertView.setTag(holder);
            } else {
                holder = (UserViewHolder) convertView.getTag();
            }
            holder.nickView.setText(mData.get(position).mNick);
            String desc = mData.get(position).mIntroduce;
            holder.descView.setText(desc);
            holder.fansView.setText(String.format("粉丝：%s", mData.get(position).mFansCountText));
            // Any nonzero verify type shows the badge and 0 hides it. Both cases are set
            // explicitly because rows are recycled.
            if(mData.get(position).mVerifyType!=0){
                holder.talentIcon.setVisibility(View.VISIBLE);
            }else{
                holder.talentIcon.setVisibility(View.GONE);
            }
            ImageLoader.with(mActivity).load(mData.get(position).mAvatar).asAvatar().into(holder.avatarView);
            // A fresh listener is set on every bind so the captured position matches the row now
            // shown. A click logs position, uid and nick, then opens that user's profile.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map maps = new HashMap<>();
                    maps.put("position", position);
                    maps.put("uid", mData.get(position).mUid);
                    maps.put("keyword", mData.get(position).mNick);
                    analyse(position, "用户搜索结果页_用户list_点击", maps);
                    PageNavigator.openC2CProfile(mActivity, mData.get(position).mUid);
                }
            });
            return convertView;
        }

        private static class UserViewHolder {
            public TextView nickView;
            public TextView descView;
            public TextView fansView;
            public ImageView avatarView;
            public ImageView talentIcon;
        }
    }
}
