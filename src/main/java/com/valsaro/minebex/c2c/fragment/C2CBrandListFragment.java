/*
 * Shows a paged vertical list of brand cards for the seller whose uid arrives in the fragment
 * arguments, built on FrameFragment's view strategy. The RecyclerViewTemplate returned by
 * createViewStrategy supplies the adapter and the layout manager, and it builds a
 * C2CGetBrandCardRequest for each page number. onActivityCreated starts the first load through
 * pageRequest.
 */
package com.valsaro.minebex.c2c.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.c2c.adapter.BrandCardAdapter;
import com.valsaro.minebex.c2c.bean.C2CBrandCardItem;
import com.valsaro.minebex.c2c.request.C2CGetBrandCardRequest;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewTemplate;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;

public class C2CBrandListFragment extends FrameFragment {

    private BrandCardAdapter adapter;

    private String uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a string; the adapter receives it as it is, and the page request parses it as an
        // integer.
        uid = getArguments().getString("uid");

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        pageRequest();
    }


    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerViewTemplate<C2CBrandCardItem.BrandData ,C2CBrandCardItem>() {

            protected DataRequest generateRequest(int page) {
                return createPageRequest(page);
            }

            @Override
            protected RecyclerListAdapter<C2CBrandCardItem.BrandData> createRecyclerListAdapter() {
                // The adapter starts with no data and is also stored in a field so the fragment
                // holds a reference to it.
                adapter = new BrandCardAdapter(C2CBrandListFragment.this, null, uid);
                return adapter;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            }

            protected PageRequest<C2CBrandCardItem> createPageRequest(int page) {
                C2CGetBrandCardRequest request = new C2CGetBrandCardRequest();
                request.setPage(page);
                try {
                    // If uid is null or not a number, the parse throws, the exception is only
                    // printed, and the request is sent without a seller uid.
                    request.setSellerUid(Integer.valueOf(uid));
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Turns off the loading view each time a page request is built, including the
                // first one.
                mShowLoadingView = false;
                return request;
            }

        };
    }
}
