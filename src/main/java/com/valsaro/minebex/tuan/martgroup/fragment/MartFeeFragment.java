/*
 * Shows a paged, vertical list of mart group items under a header that displays the user's pocket
 * balance with usage-detail and rule links. onCreate reads format and tuan_type from the
 * arguments, and the anonymous RecyclerPageStrategy uses them to build each GetMartGroupRequest.
 * It also supplies the adapter, the layout manager and the header, and it receives the page
 * results. For a logged-in user, a GetPocketMessageRequest is queued when the header is built and
 * again each time the fragment becomes visible, and detailSuccess fills the header from the reply;
 * for a logged-out user, header taps open login instead. The recyclerView field is copied from the
 * strategy in createView, so reload needs that view to have been created first.
 */
package com.valsaro.minebex.tuan.martgroup.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.analyse.annotation.PageTrack2;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.callback.OnFailure;
import com.valsaro.minebex.frame.callback.OnSuccess;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.frame.model.ListContainer;
import com.valsaro.minebex.frame.viewstrategy.RecyclerPageStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.tuan.TuanResources;
import com.valsaro.minebex.tuan.common.TextSpanUtils;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.martgroup.adapter.MartGroupRecyclerAdapter2;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupItemModel;
import com.valsaro.minebex.tuan.martgroup.model.MartGroupListModel;
import com.valsaro.minebex.tuan.martgroup.model.PocketModel;
import com.valsaro.minebex.tuan.martgroup.request.GetMartGroupRequest;
import com.valsaro.minebex.tuan.martgroup.request.GetPocketMessageRequest;
import com.valsaro.minebex.tuan.pintuan.fragment.LinearLayoutManagerWraper;
import com.valsaro.minebex.utils.RouteNavigator;
import com.valsaro.minebex.views.BackToTopButton;

import java.util.HashMap;
import java.util.List;

@PageTrack2
public class MartFeeFragment extends FrameFragment {

    public static final String TAG = MartFeeFragment.class.getSimpleName();

    /**
     * Set only in the strategy's createView; reload dereferences it, so it must not be called
     * before the view exists.
     */
    RecyclerView recyclerView;
    /**
     * Bound in createHeaderView and written to by detailSuccess and by the logged-out click
     * wiring.
     */
    TextView useGuideText, ruleText, feeText, labelText;
    ImageView getFeeIcon;
    /**
     * Both default to empty and are replaced in onCreate from the arguments; createRequest reads
     * them on every page.
     */
    String format = "";
    String tuanType = "";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view hierarchy exists by this callback, so recyclerView has been assigned before
        // reload uses it.
        reload();
    }

    public void reload() {
        // Jumps to the top first so the list shows the reloaded first page from its start, then
        // starts paging through the frame's pageRequest.
        recyclerView.scrollToPosition(0);
        pageRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the pocket header each time the page becomes visible, but only when there is
        // both a login and cached user info.
        if (getUserVisibleHint()) {
            //visible
            if (AccountManager.isLoggedIn() && AccountManager.getUserInfo() != null) {
                addRequestToQueue(new GetPocketMessageRequest().setCheck(1));
            }
        }
    }

    @OnSuccess("GetPocketMessageRequest")
    public void detailSuccess(final PocketModel pocketModel) {
        // The listeners capture this pocketModel, so every later response replaces them with ones
        // that use the newer URLs.
        useGuideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = RouteNavigator.getWebviewIntent(getContext());
                intent.putExtra("url", pocketModel.mDetailUrl);
                intent.putExtra("display_share", false);
                intent.putExtra("title", "使用明细");
                RouteNavigator.startActivityAnimated((Activity) getContext(), intent);
                HashMap map = new HashMap<>();
                analyse("超值量贩_福利社_使用明细_点击 ", map);
            }
        });
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = RouteNavigator.getWebviewIntent(getContext());
                intent.putExtra("url", pocketModel.mRuleUrl);
                intent.putExtra("display_share", false);
                intent.putExtra("title", "规则");
                RouteNavigator.startActivityAnimated((Activity) getContext(), intent);
                HashMap map = new HashMap<>();
                analyse("超值量贩_福利社_规则_点击 ", map);
            }
        });
        // mBalance is parsed with Integer.parseInt, which throws NumberFormatException for null or
        // non-numeric text, and the result is passed with 100 to TextSpanUtils.formatAmount.
        String balanceStr = TextSpanUtils.formatAmount(Integer.parseInt(pocketModel.mBalance), 100);
        // The fee text is made visible only here, once a balance has arrived.
        feeText.setVisibility(View.VISIBLE);
        feeText.setText(balanceStr);
        labelText.setText(pocketModel.mTipMessage);

    }

    /**
     * Failures are ignored, so the header keeps whatever it showed before.
     */
    @OnFailure("GetPocketMessageRequest")
    public void detailError(final Exception e) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, and each value is cast to String, so a value of
        // another type throws ClassCastException.
        format = (String) getArguments().get("format");
        tuanType = (String) getArguments().get("tuan_type");
    }

    @Override
    protected ViewStrategy createViewStrategy() {

        return new RecyclerPageStrategy<MartGroupItemModel, MartGroupListModel>() {

            @Override
            protected DataRequest<MartGroupListModel> createRequest(int page) {
                GetMartGroupRequest request = new GetMartGroupRequest();
                // Every page asks for 20 items with the fragment's format; page comes from the
                // strategy's paging.
                request.setPage(page).setPageSize(20).setFormat(format);
                MinebexUserInfo userInfo = AccountManager.getUserInfo();
                if (userInfo != null) {
                    // The gender-age key is sent only when user info exists and tuanType is
                    // non-empty.
                    if (!TextUtils.isEmpty(tuanType)) {
                        request.setGenderAgeKey(userInfo.mGenderAgeKey);
                    }
                }
                return request;
            }

            @Override
            protected BaseRecyclerAdapter<MartGroupItemModel> createRecyclerAdapter() {
                return new MartGroupRecyclerAdapter2(MartFeeFragment.this);
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManagerWraper layoutManager = new LinearLayoutManagerWraper(getActivity());
                // 1 is the vertical orientation constant of LinearLayoutManager.
                layoutManager.setOrientation(1);
                return layoutManager;
            }

            @Override
            public View createHeaderView(LayoutInflater inflater, ViewGroup container) {
                View headerView = inflater.inflate(TuanResources.Layouts.tuan_header_feefragment, container, false);
                useGuideText = (TextView) headerView.findViewById(TuanResources.Ids.tv_use_guide);
                ruleText = (TextView) headerView.findViewById(TuanResources.Ids.tv_rule);
                feeText = (TextView) headerView.findViewById(TuanResources.Ids.tv_fee);
                labelText = (TextView) headerView.findViewById(TuanResources.Ids.tv_label);
                getFeeIcon = (ImageView) headerView.findViewById(TuanResources.Ids.iv_getfee);
                // When logged in, no click listeners are attached here; detailSuccess adds them
                // once pocket data arrives. Otherwise the label, the icon and the guide text each
                // open the login screen.
                if (AccountManager.isLoggedIn() && AccountManager.getUserInfo() != null) {
                    addRequestToQueue(new GetPocketMessageRequest().setCheck(1));
                } else {
                    //登录弹窗
                    labelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TuanNavigator.startActivityWithTransition(getActivity(), TuanNavigator.getLoginIntent(getActivity()));
                        }
                    });
                    getFeeIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TuanNavigator.startActivityWithTransition(getActivity(), TuanNavigator.getLoginIntent(getActivity()));
                        }
                    });
                    useGuideText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TuanNavigator.startActivityWithTransition(getActivity(), TuanNavigator.getLoginIntent(getActivity()));
                        }
                    });
                }
                return headerView;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View view = super.createView(inflater, container);
                // Exposes the strategy's recycler view to the fragment so reload can scroll it.
                MartFeeFragment.this.recyclerView = this.recyclerView;
                BackToTopButton backTopView = (BackToTopButton) view.findViewById(TuanResources.Ids.back_top);
                // The back-to-top button is attached to the strategy's refresh view.
                backTopView.attachToList(refreshView, 10);
                return view;
            }

            @Override
            protected RequestListener<MartGroupListModel> createRequestListener() {
                return new RequestListener<MartGroupListModel>() {

                    @Override
                    public void onSuccess(MartGroupListModel listModel) {
                        // The result is accepted either as a List or as a ListContainer; any other
                        // type returns early, without touching the adapter, pageIndex or hasMore.
                        List<MartGroupItemModel> list = null;
                        if (listModel instanceof List) {
                            list = (List<MartGroupItemModel>) listModel;
                        } else if (listModel instanceof ListContainer) {
                            //noinspection unchecked
                            list = ((ListContainer<MartGroupItemModel>) listModel).getList();
                        } else {
                            return;
                        }
                        // On the first page the adapter is cleared before anything is appended, so
                        // a reload replaces the rows instead of duplicating them; this also
                        // happens when that page comes back empty.
                        if (pageIndex == 1) {
                            recyclerAdapter.clear();
                        }
                        // An empty page stops paging, and pageIndex moves only on a non-empty
                        // page. Example: pageIndex 1 with 20 items appends them and becomes 2; if
                        // page 2 is empty, hasMore turns false and pageIndex stays 2.
                        if (list == null || list.isEmpty()) {
                            hasMore = false;
                        } else {
                            ++pageIndex;
                            recyclerAdapter.append(list);
                            onDataLoaded(listModel);
                        }
                    }


                    // Completion and errors are not handled here.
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
}
