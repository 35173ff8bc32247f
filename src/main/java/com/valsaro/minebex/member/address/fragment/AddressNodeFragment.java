/*
 * Shows one level of a province, city and area picker inside the AddressSelectDialog hosted by
 * AddressItemActivity. Its arguments give the parent region id, the level (selectMode 1001 to
 * 1003) and the nodes chosen so far. onCreateView fetches that parent's children through
 * GetRegionNodesRequest and lists them. Tapping a node trims regionNodes for this level and
 * appends the node, then either asks the dialog to show the next level under that node or, at the
 * area level, writes the chosen names and ids into the activity's Address and closes the dialog.
 * The same write happens when a fetch returns no children, so a region with fewer levels still
 * completes.
 */
package com.valsaro.minebex.member.address.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.address.activity.AddressItemActivity;
import com.valsaro.minebex.member.address.adapter.AddressNodeAdapter;
import com.valsaro.minebex.member.address.model.RegionNodeList;
import com.valsaro.minebex.member.address.request.GetRegionNodesRequest;
import com.valsaro.minebex.member.address.widget.AddressSelectDialog;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class AddressNodeFragment extends BaseFragment {

    /**
     * Region whose children this page lists; the retry handlers reload with it.
     */
    int parentId;
    /**
     * Chosen path so far: index 0 is the province, 1 the city, 2 the area; it is passed to
     * showRegionNodes for the next page.
     */
    List<RegionNodeList.RegionNode> regionNodes;
    AddressSelectDialog selectDialog;
    AddressNodeAdapter adapter;
    AddressItemActivity activity;
    EmptyView emptyView;

    private int selectMode; // 1001 省 1002：市 1003：区
    /**
     * Latest request sent, kept so loadRegionNodes can finish one that is still running before
     * sending another.
     */
    private GetRegionNodesRequest request;
    private RequestListener<RegionNodeList> listener = new RequestListener<RegionNodeList>() {
        @Override
        public void onSuccess(RegionNodeList node) {
            // An unsuccessful response shows the server message and turns the empty view into a
            // failed state whose click retries the same parentId.
            if (node.mSuccess) {
                // A non-empty child list replaces the adapter contents and hides the empty view.
                if (node.mRegionLists != null && !node.mRegionLists.isEmpty()) {
                    adapter.mData.clear();
                    adapter.mData.addAll(node.mRegionLists);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                } else {
                    // No child regions left: apply the current selection to the address
                    List<RegionNodeList.RegionNode> selectNodes = regionNodes;
                    // Creates an Address on the activity when it has none, so the selection always
                    // has somewhere to go.
                    Address address = activity.address;
                    if (address == null) {
                        address = new Address();
                        activity.address = address;
                    }

                    // Each level is written only if that index exists and is non-null; for
                    // example, two chosen nodes set province and city and leave the area fields as
                    // they were.
                    if (selectNodes != null && !selectNodes.isEmpty()) {
                        if (selectNodes.get(0) != null) {
                            address.mProvince = selectNodes.get(0).mName;
                            address.mProvinceId = AppUtils3.parseIntSafe(selectNodes.get(0).mId);
                        }
                        if (selectNodes.size() > 1 && selectNodes.get(1) != null) {
                            address.mCity = selectNodes.get(1).mName;
                            address.mCityId = AppUtils3.parseIntSafe(selectNodes.get(1).mId);
                        }
                        if (selectNodes.size() > 2 && selectNodes.get(2) != null) {
                            address.mArea = selectNodes.get(2).mName;
                            address.mAreaId = AppUtils3.parseIntSafe(selectNodes.get(2).mId);
                        }
                        // The activity's region text is refreshed from the updated address.
                        activity.regionText.setText(address.getRegion());
                    }
                    selectDialog.dismiss();
                }
            } else {
                ToastUtils.showShortToast(node.mMessage);
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadRegionNodes(parentId);
                    }
                });
            }
        }

        @Override
        public void onComplete() {
            // Closes the loading dialog once the request completes.
            dismissLoadingDialog();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadRegionNodes(parentId);
                }
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here; a missing parent_id or select_mode reads as 0.
        parentId = getArguments().getInt("parent_id");
        selectMode = getArguments().getInt("select_mode");
        regionNodes = getArguments().getParcelableArrayList("region_nodes");
        // A missing region_nodes list is replaced by an empty one, so the clear, remove and add
        // calls in the click handler have a list to work on.
        if (regionNodes == null) {
            regionNodes = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_address_node_fragment, container, false);
        final HBTopbar topbar = (HBTopbar) view.findViewById(R.id.top_bar);
        String title = "选择区";
        // The title defaults to the area wording; 1001 uses the province title and 1002 the city
        // title, so any other mode, including 0, gets the area title.
        switch (selectMode){
            case 1001:
                title = "选择省份";
                break;
            case 1002:
                title = "选择城市";
                break;
        }
        topbar.setTitle(title, null);
        topbar.setOnClickListener(new HBTopbar.OnTopbarClickListener() {
            @Override
            public void onTopbarClick(View view) {
                int viewId = view.getId();
                if (viewId == 2) {
                    selectDialog.dismissOrPop();
                }
            }
        });


        emptyView = (EmptyView) view.findViewById(R.id.ev);
        RecyclerView listview = (RecyclerView) view.findViewById(R.id.recyclerview);
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with an empty list; the request listener fills it.
        adapter = new AddressNodeAdapter(this, new ArrayList<RegionNodeList.RegionNode>());
        adapter.listener = new AddressNodeAdapter.OnNodeClickListener() {
            @Override
            public void onNodeClick(RegionNodeList.RegionNode item) {
                // Before the tapped node is appended, 1001 clears the whole path, and 1002 and
                // 1003 run removal loops that start at index 1 and 2 respectively.
                switch (selectMode){
                    case 1001:
                        regionNodes.clear();
                        break;
                    case 1002:
                        for (int i = 1;i < regionNodes.size();i++){
                            regionNodes.remove(i);
                        }
                        break;
                    case 1003:
                        for (int i=2;i < regionNodes.size();i++){
                            regionNodes.remove(i);
                        }
                        break;
                }
                regionNodes.add(item);
                // Below the area level, the next page is opened with the tapped node's id as
                // parent and the level raised by one, e.g. 1001 leads to 1002.
                if (selectMode < 1003){
                    if (getActivity() instanceof AddressItemActivity) {
                        int parentId = AppUtils3.parseIntSafe(item.mId);
                        selectDialog.showRegionNodes(parentId, selectMode + 1, regionNodes);
                    }
                }else {

                    // At the area level the path is written into the activity's Address the same
                    // way as in the request listener when no children come back.
                    List<RegionNodeList.RegionNode> address = regionNodes;
                    Address addr = activity.address;
                    if (addr == null){
                        addr = new Address();
                        activity.address = addr;
                    }

                    if (address != null && !address.isEmpty()) {
                        if (address.get(0) != null) {
                            addr.mProvince = address.get(0).mName;
                            addr.mProvinceId = AppUtils3.parseIntSafe(address.get(0).mId);
                        }
                        if (address.size() > 1 && address.get(1) != null) {
                            addr.mCity = address.get(1).mName;
                            addr.mCityId = AppUtils3.parseIntSafe(address.get(1).mId);
                        }
                        if (address.size() > 2 && address.get(2) != null) {
                            addr.mArea = address.get(2).mName;
                            addr.mAreaId = AppUtils3.parseIntSafe(address.get(2).mId);
                        }
                        activity.regionText.setText(addr.getRegion());
                    }
                    selectDialog.dismiss();
                }
            }
        };

        listview.setAdapter(adapter);
        // The fetch is sent first, then the empty view is put into its fetching state until the
        // listener updates it.
        loadRegionNodes(parentId);
        emptyView.resetAsFetching();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host other than AddressItemActivity, or a null context, throws, because both
        // listeners depend on activity and selectDialog.
        if (context instanceof AddressItemActivity){
            activity = (AddressItemActivity) context;
            // The dialog is looked up by its fragment tag in the activity's fragment manager; it
            // is null if no fragment carries that tag.
            selectDialog = (AddressSelectDialog) activity.getSupportFragmentManager()
                    .findFragmentByTag("AddressSelectDialog");
        }else
            throw new IllegalStateException("context should be AddressItemActivity and context null = " + (context == null));
    }

    /**
     * Calls finish() on the previous request if its isFinished flag is false, then sends a new
     * request for the given parent with the shared listener.
     */
    final void loadRegionNodes(int parentId) {
        if (request != null && !request.isFinished) {
            request.finish();
        }
        request = new GetRegionNodesRequest();
        request.setParentId(parentId);
        request.setRequestListener(listener);
        RequestSender.send(request);
    }
}
