/*
 * Supplies the list behaviour of the group-buy payment result page. It inflates the header and
 * hands that header's views to the owning PinTuanPaySuccessFragment, builds a two-column grid
 * backed by a SettlementItem adapter, and requests one page of further group items keyed by the
 * fragment's fightId. Responses go to FightMoreCallback and taps go to FightMoreItemClickListener,
 * and both reach the fragment through this strategy's fragment field.
 */
package com.valsaro.minebex.settlement.pay.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.minebex.frame.FrameRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.res.R;
import com.valsaro.minebex.settlement.cart.SettlementItem;
import com.valsaro.minebex.settlement.pay.fight.FightGroupItem;
import com.valsaro.minebex.settlement.pay.fight.FightMoreList;
import com.valsaro.minebex.settlement.pay.fight.GetFightMoreListRequest;

class FightMoreAdapter extends RecyclerViewStrategy<FightGroupItem, FightMoreList> {

    /**
     * The owning fragment: its view fields, fightId and settlementItem are written and read from
     * here, so this strategy and the fragment share that state.
     */
    final PinTuanPaySuccessFragment fragment;
    FightMoreAdapter(PinTuanPaySuccessFragment f) {
        super();
        fragment = f;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        View view = super.createContentView(inflater, parent);
        // Taps are resolved by FightMoreItemClickListener, which reads this strategy's
        // recyclerView and recyclerAdapter.
        recyclerAdapter.setOnItemClickListener(new FightMoreItemClickListener(this));
        // No load-more helper is attached, and createRequest builds a request only for page 1, so
        // this code fetches a single page.
        recyclerAdapter.setOnLoadMoreHelper((AutoLoadMoreListView.OnLoadMoreHelper) null);
        return view;
    }

    @Override
    public View createHeaderView(LayoutInflater inflater, ViewGroup parent) {
        // Each lookup below stores a header view in a package-private field of the fragment;
        // detailSuccess writes into those fields, so this header must exist before the detail
        // response is handled.
        View header = inflater.inflate(R.layout.fight_layout_paysuccess_header, parent, false);
        fragment.titleView = (TextView) header.findViewById(R.id.tv_result_title);
        fragment.failDescView = (TextView) header.findViewById(R.id.tv_fail_desc);
        fragment.failStatusView = (TextView) header.findViewById(R.id.tv_fail_status);
        fragment.leftTimeView = (TextView) header.findViewById(R.id.tv_left_time);
        fragment.statusView = (TextView) header.findViewById(R.id.tv_status);
        fragment.iconView = (ImageView) header.findViewById(R.id.iv_icon);
        fragment.avatarsLayout = (LinearLayout) header.findViewById(R.id.ll_avatars);
        fragment.leftButton = (Button) header.findViewById(R.id.bt_left);
        fragment.rightButton = (Button) header.findViewById(R.id.bt_right);
        fragment.tipView = (TextView) header.findViewById(R.id.tv_tip);
        fragment.ruleView = (TextView) header.findViewById(R.id.tv_rule);
        fragment.stepsLayout = (LinearLayout) header.findViewById(R.id.ll_steps);
        fragment.dividerLayout = (LinearLayout) header.findViewById(R.id.ll_divder);
        fragment.step3View = (TextView) header.findViewById(R.id.step3);

        return header;
    }

    @Override
    protected FrameRequest<FightMoreList> createRequest(int page) {
        FrameRequest<FightMoreList> request = null;
        // Any later page sets hasMore to false and returns null.
        if (page == 1) {
            request = new GetFightMoreListRequest(fragment.fightId);
        } else {
            hasMore = false;
        }
        return request;
    }


    @Override
    protected PageRecyclerViewAdapter<FightGroupItem> createAdapter() {
        // The adapter is stored on the fragment as well as returned, so both hold the same
        // instance.
        fragment.settlementItem = new SettlementItem<>(fragment, null);
        return fragment.settlementItem;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(fragment.getHostContext(), 2);
    }

    @Override
    protected ApiRequestListener<FightMoreList> createRequestListener() {
        return new FightMoreCallback(this);
    }
}
