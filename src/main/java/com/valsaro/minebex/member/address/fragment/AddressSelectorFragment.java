/*
 * Lists the user's saved addresses so one can be picked, and returns the tapped address to the
 * caller as the activity result. The list object belongs to the AddressActivity host, which
 * reloads it each time the fragment resumes. A "管理" menu item opens AddressActivity in type 1 with
 * the aid argument. The fragment registers with EventBus in onCreateView and unregisters in
 * onDestroyView. An AddressHolder event with a non-zero id becomes the highlighted address and
 * posts a change event tagged "address_changed".
 */
package com.valsaro.minebex.member.address.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.e.AddressHolder;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.hbhotplugui.event.HotPlugEvents;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.member.address.activity.AddressActivity;
import com.valsaro.minebex.member.address.activity.AddressItemActivity;
import com.valsaro.minebex.member.address.adapter.AddressAdapter;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.MotionTrackListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AddressSelectorFragment extends BaseFragment {
    /**
     * Same list object as activity.addresses, so the adapter shows whatever the host loads into
     * it.
     */
    public List<Address> addresses;
    public EmptyView emptyView;
    public AddressAdapter addressAdapter;

    /**
     * Set in onCreateView; ReloadClickListener reads it as well.
     */
    AddressActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.member_fragment_addresses, container, false);
        MotionTrackListView listview = (MotionTrackListView) view.findViewById(R.id.listview);
        setHasOptionsMenu(true);
        emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
        emptyView.resetAsFetching();
        // The list view shows the empty view whenever it has no rows.
        listview.setEmptyView(emptyView);

        View btnAddress = view.findViewById(R.id.tv_add_address);
        btnAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddressItemActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.hold);
            }
        });

        // The cast throws if the host is not an AddressActivity.
        activity = (AddressActivity) getActivity();
        addresses = activity.addresses;
        EventBus.getDefault().register(this);
        addressAdapter = new AddressAdapter(activity, addresses, 0);
        // The highlighted row comes from the host's addressId, or 0 when the host is not an
        // AddressActivity.
        addressAdapter.currentAddressId = getAddressId();
        listview.setAdapter(addressAdapter);
        addressAdapter.listener = new AddressAdapter.OnAddressActionListener() {
            @Override
            public void onSetDefault(Address address, int position) {

            }

            @Override
            public void onDelete(Address address, int position) {

            }

            @Override
            public void onAddressClick(Address address) {

                // The tapped address is returned under the key "address" with RESULT_OK, and the
                // host finishes so the caller receives it.
                Intent intent = new Intent();
                intent.putExtra("address", address);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        };
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // Id 1 is the value onOptionsItemSelected checks for.
        MenuItem item = menu.add(Menu.NONE, 1, 0, "管理");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1 && activity != null) {
            Intent intent = new Intent(activity, AddressActivity.class);
            intent.putExtra("type", 1);
            // getArguments() must not be null here; a missing aid is sent as 0.
            intent.putExtra("aid", getArguments().getInt("aid"));
            startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.hold);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so an address added in AddressItemActivity appears on return.
        if (activity != null) {
            activity.loadAddressList();
            activity.showLoadingDialog();
        }
    }


    /**
     * Returns 0 when the fragment is not hosted by an AddressActivity.
     */
    public final int getAddressId() {
        Activity contextActivity = getActivity();
        if (contextActivity instanceof AddressActivity) {
            return ((AddressActivity) getActivity()).addressId;
        }
        return 0;
    }

    /**
     * Does nothing when the host is not an AddressActivity.
     */
    public final void setAddressId(int addressId) {
        Activity contextActivity = getActivity();
        if (contextActivity instanceof AddressActivity) {
            ((AddressActivity) contextActivity).addressId = addressId;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each view creation registers once and
        // each view destruction unregisters once.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this handler on the main thread; an event with no address or an address id
     * of 0 is ignored.
     */
    public void onEventMainThread(AddressHolder event) {
        if (event != null && event.address != null && event.address.mId != 0) {
            setAddressId(event.address.mId);
            addressAdapter.currentAddressId = event.address.mId;

            if (event.address != null) {
                HotPlugEvents.ChangeEvent event1 = new HotPlugEvents.ChangeEvent();
                event1.changed = true;
                event1.tag = "address_changed";
                EventBus.getDefault().post(event1);
            }
        }
    }
}
