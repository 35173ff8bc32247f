/*
 * Shows the hosting AddressActivity's address list for management. The fragment fetches nothing
 * itself: onCreateView hands the activity's own list object to the adapter, and the activity later
 * pushes results through setAddresses or showLoadError. setAddresses therefore needs onCreateView
 * to have run first. The empty view starts in the fetching state and also acts as the list's empty
 * placeholder, later switching to an empty state with a create button or to a retry state.
 */
package com.valsaro.minebex.mine.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.AddressItemActivity;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;

import java.util.List;

/**
 * 收货地址管理：点击一行由 AddressManagerClickListener 打开编辑页（请求码 1），点击头部新建地址；
 * 编辑页返回 RESULT_OK 时通过 AddressActivity 重新加载列表。
 */
public class AddressManagerFragment extends Fragment {

    private EmptyView emptyView;
    private View headAddressView;
    private AddressAdapter adapter;
    private List<Address> addresses;

    /**
     * The header row and the empty view's create button both use this listener. It starts the
     * editor with no extras under request code 1, so onActivityResult reloads the list on success.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), AddressItemActivity.class);
            startActivityForResult(intent, 1);
            // This call follows startActivityForResult so the slide-in animation applies to the
            // transition that was just started.
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_addresses, container, false);
        MotionTrackListView listView = (MotionTrackListView) root.findViewById(R.id.listview);
        emptyView = (EmptyView) root.findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        listView.setEmptyView(emptyView);
        headAddressView = root.findViewById(R.id.head_address);
        headAddressView.setOnClickListener(addClickListener);
        // The adapter shares this list object with the activity, so later updates must refill it
        // in place and never swap in a new reference.
        addresses = ((AddressActivity) getActivity()).getAddressList();
        adapter = new AddressAdapter(getActivity(), addresses);
        listView.setAdapter(adapter);
        adapter.setListener(new AddressManagerClickListener(this));
        return root;
    }

    /**
     * AddressActivity 每次加载都换成新的列表对象，这里把内容拷进适配器持有的列表。
     */
    public void setAddresses(List<Address> list) {
        // If the activity passes back the same list instance, clearing it would wipe the source
        // before the copy. So the copy is skipped and only the views refresh. A null list leaves
        // the adapter's list empty.
        if (list != addresses) {
            addresses.clear();
            if (list != null) {
                addresses.addAll(list);
            }
        }
        // The header is visible by default. For a null or empty list it is hidden, and the empty
        // view's own create button offering address_new takes its place.
        headAddressView.setVisibility(View.VISIBLE);
        if (list == null || list.isEmpty()) {
            emptyView.reset(-2, R.string.adress_empty, -1, R.string.address_new, addClickListener);
            headAddressView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * This does nothing before onCreateView has set emptyView. The retry button asks the activity
     * to reload and puts the empty view back into the fetching state. The result arrives later
     * through setAddresses or showLoadError.
     */
    public void showLoadError() {
        if (emptyView != null) {
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((AddressActivity) getActivity()).loadAddressList();
                    emptyView.resetAsFetching();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed return from the code-1 editor triggers a reload; a cancel or any other
        // request code leaves the list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ((AddressActivity) getActivity()).loadAddressList();
        }
    }
}
