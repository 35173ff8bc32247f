/*
 * Shows paginated results of a nickname search for one keyword in an auto-loading list, starting
 * with page one once the activity is created and appending later pages as the list reaches its
 * end. requestFirstPage and the load-more helper share one searchRequest field, finishing any
 * unfinished request before issuing a new one. They hand replies to separate listeners that update
 * the userInfoItems list the adapter renders. An empty first page replaces this screen with
 * SearchC2CEmptyFragment through the hosting SearchResultActivity, so the host must be that
 * activity. Analytics events record result counts and list clicks, with values taken from the
 * fragment arguments.
 */
package com.valsaro.minebex.search.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.ListViewPageListener;
import com.valsaro.minebex.analyse.PageListener;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.activity.SearchResultActivity;
import com.valsaro.minebex.search.model.MinebexRegex;
import com.valsaro.minebex.search.model.SearchC2CNick;
import com.valsaro.minebex.search.request.C2CNickSearchRequest;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UriHelper;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchC2CUserFragment extends BaseFragment {
    String keyword;
    AutoLoadMoreListView loadMoreListView;
    ListView listView;
    UserInfoAdapter adapter;
    EmptyView emptyView;
    C2CNickSearchRequest searchRequest;
    List<UserInfoItem> userInfoItems = new ArrayList<>();
    private ListViewPageListener pageAnalyser;
    private BackToTopButton backToTopButton;
    /**
     * Read by canLoadMore; once false, the list stops asking for further pages until a new first
     * page sets it again.
     */
    boolean hasMore = true;
    /**
     * Fixed page size; a first page shorter than this means there are no more results.
     */
    int pageSize = 20;
    /**
     * Number of the last page loaded; a load-more request asks for pageIndex + 1.
     */
    int pageIndex = 1;

    /**
     * Called from onActivityCreated, from the refresh listener and from the retry button, always
     * asking for page 1 of the current keyword.
     */
    final void requestFirstPage() {
        // An unfinished earlier request, first page or load-more, is finished before the field is
        // replaced, so the field always holds the newest request.
        if (searchRequest != null && !searchRequest.isFinished) {
            searchRequest.finish();
            searchRequest = null;
        }
        searchRequest = new C2CNickSearchRequest();
        searchRequest.setPage(1).setPageSize(pageSize).setNick(keyword);
        searchRequest.setRequestListener(firstPageListener);
        addRequestToQueue(searchRequest);
    }

    private RequestListener<SearchC2CNick> firstPageListener = new RequestListener<SearchC2CNick>() {

        @Override
        public void onSuccess(SearchC2CNick data) {
            // A first page replaces the list rather than appending, so paging restarts from 1.
            pageIndex = 1;
            userInfoItems.clear();

            if (data.userInfoItems != null && !data.userInfoItems.isEmpty()) {
                userInfoItems.addAll(data.userInfoItems);
                // A full page may have a successor: 20 items gives true, 13 gives false. If the
                // total is exactly 20, one extra load-more returns an empty page and clears the
                // flag there.
                hasMore = data.userInfoItems.size() != pageSize ? false : true;
                adapter.notifyDataSetChanged();
                // Scrolls back to the top because the whole list content was replaced.
                listView.setSelection(0);
                //====================ANALYZE================
                Map<String, Object> params = new HashMap<>();
                params.put("biz_type", getArguments().getString("source"));
                params.put("keyword", getArguments().getString("key_word"));
                params.put("result_count", data.userInfoItems.size());
                params.put("analyse_target", getArguments().getString("analyse_target"));
                AnalyseManager.getInstance().trackEvent("event_count", params);
                //====================END====================
            } else {
                //打开SearchC2CEmptyFragment
                SearchResultActivity searchResultActivity = (SearchResultActivity) getActivity();
                Bundle bundle = new Bundle();
                bundle.putInt("search_option", searchResultActivity.searchOption);
                searchResultActivity.fragmentSwitcher.showFragment(SearchC2CEmptyFragment.class.getName(), bundle);
                //====================ANALYZE================
                Map<String, Object> params = new HashMap<>();
                params.put("biz_type", getArguments().getString("source"));
                params.put("keyword", getArguments().getString("key_word"));
                // Zero results are logged with the same keys as a successful search.
                params.put("result_count", 0);
                params.put("analyse_target", getArguments().getString("analyse_target"));
                AnalyseManager.getInstance().trackEvent("event_count", params);
                //====================END====================
            }
        }

        @Override
        public void onComplete() {
            // Ends the refresh indicator for this first-page request.
            loadMoreListView.onRefreshComplete();
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // The failure view with a retry action appears only when nothing is loaded yet; with
            // results on screen the list is kept and the error goes only to the activity's
            // handleException.
            if (userInfoItems.isEmpty())
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestFirstPage();
                        // Switches the empty view back to its loading state while the retried
                        // request runs.
                        emptyView.resetAsFetching();
                    }
                });
        }

    };

    RequestListener<SearchC2CNick> loadMoreListener = new RequestListener<SearchC2CNick>() {
        @Override
        public void onSuccess(SearchC2CNick data) {
            // The page number advances even for an empty page, which then turns loading off.
            pageIndex++;
            if (data.userInfoItems != null && !data.userInfoItems.isEmpty()) {
                userInfoItems.addAll(data.userInfoItems);
                // Any non-empty page keeps loading enabled, even a short one; only an empty page
                // stops it.
                hasMore = true;
                adapter.notifyDataSetChanged();
            } else {
                hasMore = false;
            }

        }

        @Override
        public void onComplete() {
            loadMoreListView.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            // pageIndex is left unchanged on failure, so the next attempt asks for the same page
            // again.
            loadMoreListView.onLoadMoreFailed();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyword is read once; the arguments must be present, as the later analytics calls
        // also assume.
        keyword = getArguments().getString("key_word");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.search_c2c_fragment_search_user, null);
        loadMoreListView = (AutoLoadMoreListView) findViewById(R.id.listView);
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        listView = loadMoreListView.getRefreshableView();
        // The empty view shows whenever the adapter has no items, including before the first page
        // arrives.
        listView.setEmptyView(emptyView);
        loadMoreListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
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
                if (searchRequest != null && !searchRequest.isFinished) {
                    searchRequest.finish();
                    searchRequest = null;
                }
                // Loading more needs an existing first page; with an empty list no request is
                // sent, though any unfinished request was still finished above.
                if (!userInfoItems.isEmpty()) {
                    searchRequest = new C2CNickSearchRequest();
                    // For example, after page 1 has loaded, pageIndex is 1 and this asks for page
                    // 2.
                    searchRequest.setPage(pageIndex + 1).setPageSize(pageSize).setNick(keyword);
                    searchRequest.setRequestListener(loadMoreListener);
                    addRequestToQueue(searchRequest);
                }

            }

        });
        // With the mode DISABLED the pull gesture is off, so new first pages come from
        // onActivityCreated or the retry button.
        loadMoreListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter holds the same list instance the listeners change, so notifyDataSetChanged
        // is enough to show new items.
        adapter = new UserInfoAdapter(getActivity(), userInfoItems);
        listView.setAdapter(adapter);
        //回到顶部
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attachToList(loadMoreListView, 7);
        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is tied to the view lifecycle and is undone in onDestroyView.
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
        // The first request waits until the activity exists, because the listeners cast
        // getActivity() to the host activity types.
        requestFirstPage();
    }

    @Override
    public List<PageListener> getPageListener() {
        // Each call builds a new page listener over the list and tags it with the search
        // arguments; search_id is always "default".
        List<PageListener> pageListeners = new ArrayList<>();
        //用户列表
        pageAnalyser = new ListViewPageListener(loadMoreListView);
        pageListeners.add(pageAnalyser);

        Map<String, Object> params = new HashMap<>();
        params.put("search_id", "default");
        params.put("biz_type", getArguments().getString("source"));
        params.put("keyword", getArguments().getString("key_word"));
        params.put("search_type", getArguments().getString("channel_type"));
        pageAnalyser.setExtraParams(params);

        return pageListeners;
    }

    /**
     * The subscriber method EventBus needs for this fragment's registration; it takes no action on
     * the event.
     */
    public void onEventMainThread(MinebexRegex regex) {
    }

    /**
     * Binds UserInfoItem rows to recycled row views and opens the user's profile on click.
     */
    public static final class UserInfoAdapter extends BaseDataAdapter<UserInfoItem> {

        public UserInfoAdapter(Activity activity, List<UserInfoItem> data) {
            super(activity, data);
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_layout_c2c_item_user_info, null);
                holder = new ViewHolder();
                holder.nickName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.intro = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.fansCount = (TextView) convertView.findViewById(R.id.tv_fans_nums);
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.talentIcon = (ImageView) convertView.findViewById(R.id.iv_talent_v);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nickName.setText(mData.get(position).mNick);
            String introduce = mData.get(position).mIntroduce;
            holder.intro.setText(introduce);
            // The fans count text is shown after a fixed label.
            holder.fansCount.setText(String.format("粉丝：%s", mData.get(position).mFansCountText));
            // Any nonzero verify type shows the badge; GONE removes it from the layout, so it
            // takes no space.
            if (mData.get(position).mVerifyType != 0) {
                holder.talentIcon.setVisibility(View.VISIBLE);
            } else {
                holder.talentIcon.setVisibility(View.GONE);
            }

            ImageRequest imageRequest = ImageLoader.with(mActivity).load(mData.get(position).mAvatar);
            imageRequest.displayType = 2;
            imageRequest.into(holder.avatar);

            // The click listener is replaced on each bind so it captures the current position, not
            // the one the recycled view first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String uid = mData.get(position).mUid;

                    Map<String, Object> params = new HashMap<>();
                    params.put("position", position);
                    params.put("uid", uid);
                    params.put("keyword", mData.get(position).mNick);
                    // The click is logged before the uid check, so clicks that cannot navigate are
                    // counted too.
                    analyse(position, "用户搜索结果页_用户list_点击", params);
                    if (TextUtils.isEmpty(uid)) {
                        ToastUtils.showShortToast("跳转失败，Uid为空！");
                        return;
                    }
                    // Opens the profile page through a custom URI, passing the uid and the current
                    // activity class name as extras.
                    Intent intent = UriHelper.createViewIntent("minebex://c2c_profile");
                    intent.putExtra("uid", uid);
                    intent.putExtra("test_page", mActivity.getClass().getName());
                    PageNavigator.startActivityWithAnim2(mActivity, intent);
                }
            });
            return convertView;
        }

        /**
         * Holds the child views of one row so rebinding skips repeated lookups.
         */
        static final class ViewHolder {
            public TextView nickName;
            public TextView intro;
            public TextView fansCount;
            public ImageView avatar;
            public ImageView talentIcon;
        }
    }

}
