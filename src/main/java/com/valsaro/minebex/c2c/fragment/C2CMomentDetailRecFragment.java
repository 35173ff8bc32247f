/*
 * Shows a list of recommended products in a two-column grid whose layout manager is a
 * NoScrollGridLayoutManager. The list arrives as a JSON string in the arguments and is parsed once
 * in onCreateView. Tapping an item reports an analytics event using parameters built by the host
 * activity and then opens the item's target through C2cUtils.jumpToTarget.
 */
package com.valsaro.minebex.c2c.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.activity.C2CMomentDetailActivity;
import com.valsaro.minebex.c2c.adapter.RecommendAdapter;
import com.valsaro.minebex.c2c.bean.C2CProductRecommend;
import com.valsaro.minebex.c2c.util.NoScrollGridLayoutManager;
import com.valsaro.minebex.c2c.util.C2cUtils;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration2;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.utils.JsonUtils;

import java.util.List;
import java.util.Map;

public class C2CMomentDetailRecFragment extends BaseFragment{

    private RecyclerView recyclerView;

    public static C2CMomentDetailRecFragment newInstance(List<C2CProductRecommend> momentRecommends){
        C2CMomentDetailRecFragment f = new C2CMomentDetailRecFragment();
        Bundle args = new Bundle();
        args.putString("moment_detail_recs", JsonUtils.toJsonString(momentRecommends));
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.c2c_fragment_moment_detail_rec, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview_moment_recommend);
        // Uses two columns in vertical orientation, with a 12-unit spacing decoration between
        // cells.
        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(getActivity(), 2, OrientationHelper.VERTICAL, false);
        recyclerView.addItemDecoration(new GridSpacingDecoration2(12, false));
        recyclerView.setLayoutManager(manager);

        List<C2CProductRecommend> recs = null;
        try {
            // If parsing fails, recs stays null and is passed to the adapter as it is.
            recs = (List<C2CProductRecommend>) JsonUtils.fromJsonType(getArguments().getString("moment_detail_recs", null), new TypeToken<List<C2CProductRecommend>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        final RecommendAdapter adapter = new RecommendAdapter(getActivity(), recs);
        adapter.setOnItemClickListener(new ItemClickListeners.OnItemClickListener() {
            @Override
            public void onItemClick(View item) {
                // Converts the child's layout position into a data index by subtracting one when
                // the adapter has a header view; for example, layout position 3 with a header maps
                // to item 2.
                int position = recyclerView.getChildLayoutPosition(item) - (adapter.hasHeaderView() ? 1 : 0);
                C2CProductRecommend recommend = (C2CProductRecommend) adapter.getItem(position);
                // Only items with a non-empty moment id are tracked and opened. The cast means
                // this fragment must be hosted by C2CMomentDetailActivity, which supplies the base
                // analytics map; the position is added to that map.
                if (recommend != null && !TextUtils.isEmpty(recommend.mMomentId)) {
                    Map<String, Object> map = ((C2CMomentDetailActivity) getActivity()).buildAnalyseParams();
                    map.put("position", position);
                    AnalyseManager.getInstance().trackEvent("C2CDetailRecommentProduct", map);
                    C2cUtils.jumpToTarget(getActivity(), recommend.mType, recommend.mRedirectType, recommend.mMomentId, recommend.mItemId);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return v;
    }
}
