/*
 * Shows one user's liked posts in a three-column grid, loading pages through a GetUserFavRequest
 * built from the "uid" argument and the current filterId. onActivityCreated registers with
 * EventBus and asks for the first page. The success callback tagged "GetUserFavRequest" then shows
 * or hides a text view laid over the list, worded for the viewer's own profile or for another
 * user's. A filter event swaps filterId and reloads, a deletion event drops the matching item from
 * the adapter without a request, and a scroll event switches nested scrolling on the list.
 * onDestroyView undoes the EventBus registration.
 */
package com.valsaro.minebex.c2c.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.adapter.TopicAdapter;
import com.valsaro.minebex.c2c.bean.GetUserPostList;
import com.valsaro.minebex.c2c.bean.SimpleMommentItem;
import com.valsaro.minebex.c2c.event.MomentDeletedEvent;
import com.valsaro.minebex.c2c.event.UserFilterEvent;
import com.valsaro.minebex.c2c.request.GetUserFavRequest;
import com.valsaro.minebex.event.ScrollEnableEvent;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.DisplayUtils;

import java.util.Iterator;

import de.greenrobot.event.EventBus;

/**
 * 喜欢
 */
public class LikeFragment extends FrameFragment {
    protected String userId;
    protected int pageIndex = 1;

    private TopicAdapter likeAdapter;
    private RecyclerViewTemplate<SimpleMommentItem, GetUserPostList> listStrategy;
    private TextView emptyView;

    /**
     * Sent with every page request built below; set to -1 before the first load and replaced by
     * each UserFilterEvent.
     */
    private int filterId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be present; the "uid" value is read once and used both for the
        // request and for the own-profile check in the success callback.
        userId = getArguments().getString("uid");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The handlers below read likeAdapter and listStrategy, so they rely on the view strategy
        // having been created before any event arrives.
        EventBus.getDefault().register(this);

        // Reset before the first pageRequest so the initial load carries it.
        filterId = -1;
        pageRequest();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        listStrategy = new RecyclerViewTemplate<SimpleMommentItem, GetUserPostList>() {
            @Override
            protected DataRequest createPageRequest(int page) {
                return buildRequest(page);
            }

            protected PageRequest<GetUserPostList> buildRequest(int page) {
                // A new request is built for every page from the current userId and filterId, so a
                // filter change affects every page loaded after it.
                GetUserFavRequest pageRequest = new GetUserFavRequest(userId, filterId);
                pageRequest.setPage(page);
                return pageRequest;
            }

            @Override
            protected RecyclerListAdapter<SimpleMommentItem> createRecyclerListAdapter() {
                // Kept in a fragment field because the success callback and the deletion handler
                // both read it; they rely on this method having run first.
                likeAdapter = new TopicAdapter(LikeFragment.this);
                likeAdapter.setTab(getArguments().getString("tab_name"));
                likeAdapter.setPage(getActivity().getClass().getSimpleName());
                likeAdapter.setUid(userId);
                return likeAdapter;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup parent) {
                View view = super.createView(inflater, parent);

                // Pull-down refresh is off; the template adapter still loads further pages at the list end.
                mPullRecycler.setMode(PullToRefreshBase.Mode.DISABLED);
                // The 3dp top padding pairs with the 3-unit grid spacing decoration so the first
                // row gets a gap matching the gaps between cells.
                mRecycler.setPadding(0, DisplayUtils.dipToPx(getContext(), 3), 0, 0);
                mRecycler.addItemDecoration(new GridSpacingDecoration(3));

                // The empty-state text is added as an extra child of the root returned by
                // super.createView, which the cast below requires to be a ViewGroup; it sits 45dp
                // from the top, centred horizontally, and has no text until the first successful
                // load.
                emptyView = new TextView(getContext());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = DisplayUtils.dipToPx(45);
                emptyView.setLayoutParams(layoutParams);
                emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
                emptyView.setTextColor(getResources().getColor(R.color.text_main_99));
                emptyView.setTextSize(14);
                emptyView.setTypeface(DisplayUtils.getTypeface(getResources()), Typeface.NORMAL);

                ((ViewGroup) view).addView(emptyView);

                return view;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new GridLayoutManager(getTheContext(), 3);
            }
        };
        return listStrategy;
    }

    /**
     * Decides from the adapter's contents rather than from result, so the result parameter only
     * selects which callback this is.
     */
    @OnSuccess("GetUserFavRequest")
    public void getUserPostRequestSuccess(GetUserPostList result) {
        if (likeAdapter.isEmpty()) {
            MinebexUserInfo mMinebexUser = AccountManager.getUserInfo();
            emptyView.setVisibility(View.VISIBLE);
            // Own-profile wording needs a logged-in user whose numeric id, as a string, equals
            // userId; for example mUId 123 and userId "123" select the "me" text, while a
            // logged-out viewer always gets the other-user text.
            if (AccountManager.isLoggedIn() && mMinebexUser != null && TextUtils.equals(userId, String.valueOf(mMinebexUser.mUId))) {
                emptyView.setText(R.string.c2c_like_empty_me);
            } else {
                emptyView.setText(R.string.c2c_like_empty_him);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Swaps the filter and reloads through pageRequest; buildRequest picks up the new filterId.
     */
    public void onEventMainThread(UserFilterEvent event) {
        filterId = event.getFilterId();
        pageRequest();
    }

    /**
     * Removes at most the first item whose non-null mMomentId equals the event's id, then
     * refreshes the adapter whether or not anything was removed; the adapter's data list must
     * support removal through its iterator.
     */
    public void onEventMainThread(MomentDeletedEvent event) {
        Iterator<SimpleMommentItem> iterator = likeAdapter.getData().iterator();
        while (iterator.hasNext()) {
            SimpleMommentItem item = iterator.next();
            if (item.mMomentId != null && TextUtils.equals(item.mMomentId, event.getMomentId())) {
                iterator.remove();
                break;
            }
        }

        likeAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(ScrollEnableEvent event) {
        // The list is fetched through the pull-to-refresh wrapper, and the event's flag is applied
        // only when the event matches this fragment's activity.
        RecyclerView recyclerView = (RecyclerView) listStrategy.getPullToRefresh().getRefreshableView();
        if (event.matches(getActivity())) {
            recyclerView.setNestedScrollingEnabled(event.enable);
        }
    }
}
