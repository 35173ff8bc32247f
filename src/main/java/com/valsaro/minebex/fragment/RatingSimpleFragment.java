/*
 * Shows a compact rating section as a list: a header of rating tags capped at two lines, at most
 * the first two ratings, and a footer. The context passed to onAttach must implement
 * RatingHostCallback. The fragment registers itself with that host in onCreate. Tag taps, footer
 * taps and the adapter's empty-state retry are all forwarded to the host's scroll methods. All
 * data comes in through the constructor and is read only when the view is built.
 */
package com.valsaro.minebex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.module.productdetail.rating.RatingAdapter;
import com.valsaro.minebex.model.RatingInfo;
import com.valsaro.minebex.model.RatingTag;
import com.valsaro.minebex.module.c2c.listener.RatingTagListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.NoScrollNestedListView;
import com.valsaro.minebex.views.RatingLabelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价简单模式，最多显示两条评价
 */
public class RatingSimpleFragment extends BaseMinebexFragment implements RatingTagListener, RatingLabelLayout.OnTagSelectedListener {

    /**
     * Own copies of the lists given to the constructor: adding into fresh ArrayLists means later
     * changes to the caller's lists do not reach this fragment.
     */
    private List<RatingInfo> ratingInfos = new ArrayList<>();
    private RatingAdapter ratingAdapter;
    private List<RatingTag> ratingTags = new ArrayList<>();
    private TextView noticeView;
    private EmptyView emptyView;
    private NoScrollNestedListView listView;
    private RelativeLayout ratingPanel;
    private RatingLabelLayout ratingTagLayout;
    private ImageView arrowView;
    private Context context;

    /**
     * A null list throws from addAll. Null elements are kept here and are filtered out only for
     * ratings, when the view is built.
     */
    public RatingSimpleFragment(Context context, List<RatingInfo> ratingInfos, List<RatingTag> ratingTags) {
        this.context = context;
        this.ratingInfos.addAll(ratingInfos);
        this.ratingTags.addAll(ratingTags);
    }

    @Override
    public void scrollToTop() {
        // Skipped when there is no list view or its adapter has no rows, so setSelection is never
        // called on an empty list.
        if (listView != null && listView.getAdapter().getCount() > 0)
            listView.setSelection(0);
    }

    @Override
    public void onTagSelected(int index) {
        // The tapped tag's index is passed straight to the host. Taps after onDetach are dropped
        // because the callback is then null.
        if (null != hostCallback) {
            hostCallback.scrollToRatingTab(index);
        }
    }

    RatingHostCallback hostCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the attaching context does not implement
        // RatingHostCallback.
        hostCallback = (RatingHostCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so listeners that fire after detaching see null and do nothing, instead of
        // calling a host that is gone.
        hostCallback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on onAttach having already set hostCallback; the fragment lifecycle calls
        // onAttach before onCreate.
        hostCallback.addObserver(this); // 添加回调接口
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_nested_noscroll_listview, container, false);
        noticeView = (TextView) view.findViewById(R.id.tv_notice);
        noticeView.setText(R.string.no_rating_tuan);
        // The notice text is set but kept hidden in this mode.
        noticeView.setVisibility(View.GONE);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        // The empty view shows when the rating adapter has no items, for example when both of the
        // first two ratings are null.
        listView.setEmptyView(emptyView);

        View mHeaderView = inflater.inflate(R.layout.layout_header_rating, null);
        ratingPanel = (RelativeLayout) mHeaderView.findViewById(R.id.rl_rating_panel);
        ratingPanel.setVisibility(View.GONE);
        ratingTagLayout = (RatingLabelLayout) mHeaderView.findViewById(R.id.rll_rating_tag);
        ratingTagLayout.setListener(this);
        arrowView = (ImageView) mHeaderView.findViewById(R.id.iv_arrow);
        arrowView.setVisibility(View.GONE);

        // Header and footer are added before the adapter is set below, which older ListView
        // versions require.
        listView.addHeaderView(mHeaderView);

        View footerView = inflater.inflate(R.layout.layout_footer_rating, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != hostCallback) {
                    hostCallback.scrollToDetail();
                }
            }
        });
        listView.addFooterView(footerView);

        List<RatingInfo> hashMaps = new ArrayList<>();
        // Takes indexes 0 and 1 only, skipping nulls, so the result may hold fewer than two items.
        // For [a, null, c] it is just [a], since c at index 2 is never reached.
        for (int i = 0; i < ratingInfos.size() && i < 2; i++) {
            if (ratingInfos.get(i) != null) {
                hashMaps.add(ratingInfos.get(i));
            }
        }
        ratingAdapter = new RatingAdapter(getActivity(), hashMaps);
        // Retry on the empty state does not reload; it asks the host to scroll to the detail part.
        ratingAdapter.emptyListener = new RatingAdapter.RatingRetryListener() {
            @Override
            public void onRetry() {
                if (null != hostCallback) {
                    hostCallback.scrollToDetail();
                }
            }
        };
        ratingTagLayout.setItems(ratingTags);
        // Items and line limit are set first, then refreshLabels lays the tags out with both
        // applied.
        ratingTagLayout.setMaxLine(2);  // 设置两行显示
        ratingTagLayout.refreshLabels();
        listView.setAdapter(ratingAdapter);

        return view;
    }


}
