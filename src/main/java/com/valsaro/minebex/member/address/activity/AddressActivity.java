/*
 * Shows the delivery address screen, which requires a logged-in session. onCreate queues the
 * address list request, then picks a selector or manager fragment from the intent extras and shows
 * it through FragmentSwitcher. When the response arrives, the listener stores the list in
 * addresses and pushes it into whichever fragment fragmentHelper.currentTag points to, or puts
 * that fragment into a failed state. In selector mode the chosen or default address is moved to
 * the top of the list.
 */
package com.valsaro.minebex.member.address.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.activity.SecureActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.member.R;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.member.common.MemberRouterIntents;
import com.valsaro.minebex.member.address.fragment.AddressManagerFragment;
import com.valsaro.minebex.member.address.fragment.RetryClickListener;
import com.valsaro.minebex.member.address.fragment.AddressSelectorFragment;
import com.valsaro.minebex.member.address.fragment.ReloadClickListener;
import com.valsaro.minebex.member.address.model.AddressList;
import com.valsaro.minebex.member.address.request.GetAddressListRequest;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.FragmentSwitcher;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "Member", login = true, value = {
        "bb/user/delivery_address", "delivery_address"
})
@PageTrack
public class AddressActivity extends SecureActivity {

    // Taken from the "aid" extra; getInt yields 0 when extras exist but that key is absent.
    public int addressId;
    // 0 shows the selector and 1 shows the manager; it stays 0 when there are no extras at all.
    private int addressType;
    // Holds the latest list request, so a new load can cancel an unfinished earlier one.
    private GetAddressListRequest addressListRequest;
    private int pageIndex = 1;
    private int initialPage = 1;
    private int pageSize = 20;
    private boolean hasMore = true;
    // Replaced by the response's own list reference on success, then reordered in place by
    // showAddressList.
    public List<Address> addresses = new ArrayList<>();
    private FragmentSwitcher fragmentHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_activity_address);
        fragmentHelper = new FragmentSwitcher(this);

        // The return below stops both the request and the fragment setup when the session check
        // sends the user to login.
        boolean checkLogin = UserSessionManager.hasSession();
        if (!checkLogin) { // 如果检测未登陆状态
            IntentHelper.startActivity(this, MemberRouterIntents.loginIntent(this));
            finish();
            return;
        }


        // The listener later reads the fragment shown at the end of this method through
        // fragmentHelper.currentTag.
        loadAddressList();

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // The "type" extra wins and is parsed from its string form, so both 0 and "0" pick the
            // selector, while a non-numeric value throws NumberFormatException; otherwise
            // "address_type" is read with a default of 1, the manager.
            int type = extras.get("type") != null ?
                    Integer.parseInt(extras.get("type").toString())
                    : HBRouter.getInt(extras, "address_type", 1);
            this.addressType = type;
            this.addressId = extras.getInt("aid");
        }

        String tag = null;
        // Any other type leaves tag null, and that null is passed to showFragment as is.
        switch (addressType) {
            case 0:
                tag = AddressSelectorFragment.class.getName();
                setCenterTitle(R.string.member_address_picker);
                break;
            case 1:
                tag = AddressManagerFragment.class.getName();
                setCenterTitle(R.string.member_address_manager);
                break;
        }

        fragmentHelper.showFragment(tag, getIntent().getExtras());
    }


    // Cancelling an unfinished request first means only the newest listener result updates the
    // screen; every load asks for page 1 with pageSize items.
    public final void loadAddressList() {
        if (null != addressListRequest && !addressListRequest.isFinished) {
            addressListRequest.finish();
        }
        addressListRequest = new GetAddressListRequest();
        addressListRequest.setPage(1);
        addressListRequest.setPageSize(pageSize);
        addressListRequest.setRequestListener(addressListListener);
        addRequestToQueue(addressListRequest);
    }


    private RequestListener<AddressList> addressListListener = new RequestListener<AddressList>() {
        @Override
        public void onComplete() {
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(AddressList addressList) {
            // The reference is stored without copying and may be null; showAddressList handles
            // both null and empty.
            addresses = addressList.mAddress;
            showAddressList();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            showLoadError();
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showAddressList() {
        Fragment fragment = fragmentHelper.findFragment(fragmentHelper.currentTag);
        if (fragment instanceof AddressManagerFragment) {
            AddressManagerFragment managerFragment = (AddressManagerFragment) fragment;
            List<Address> list = addresses;
            // Clearing before refilling leaves the fragment holding exactly the new results.
            managerFragment.addresses.clear();
            if (list != null) {
                managerFragment.addresses.addAll(list);
            }
            managerFragment.addAddressView.setVisibility(View.VISIBLE);
            // A null or empty list swaps in the empty view with an add action and hides the add
            // button that was just made visible.
            if (list == null || list.isEmpty()) {
                managerFragment.emptyView.reset(-2, "\u6682\u672a\u8bbe\u7f6e",
                        "\u6ca1\u6709\u6536\u8d27\u5730\u5740\u5bc4\u4e0d\u4e86\u5feb\u9012\u54e6",
                        "\u65b0\u589e\u5730\u5740", managerFragment.addClickListener);
                managerFragment.addAddressView.setVisibility(View.GONE);
            }
            managerFragment.adapter.notifyDataSetChanged();
            managerFragment.postAddressDeleted();
            return;
        }
        // Any fragment that is not the manager is treated as the selector.
        AddressSelectorFragment selectorFragment = (AddressSelectorFragment) fragment;
        List<Address> list = addresses;
        selectorFragment.addresses.clear();
        int selectedId = selectorFragment.getAddressId();
        if (list != null && !list.isEmpty()) {
            Address selected = null;
            Address defaultAddress = null;
            // On duplicates, the last matching id and the last default in the list win.
            for (Address address : list) {
                if (address.mId == selectedId) {
                    selected = address;
                }
                if (address.mIsDefault == 1) {
                    selected = selected;
                    defaultAddress = address;
                }
            }
            // fall back to the default address when the selected one is missing
            if ((selected == null || list.indexOf(selected) < 0) && defaultAddress != null) {
                selected = defaultAddress;
            }
            // Example: for [A id 3, B id 7 default] with selectedId 5, nothing matches, so B is
            // chosen, the fragment id becomes 7, and since B sits at index 1 the list becomes [B,
            // A].
            if (selected != null) {
                selectorFragment.setAddressId(selected.mId);
                selectorFragment.addressAdapter.currentAddressId = selectorFragment.getAddressId();
                // move the selected address to the top of the list
                int index = list.indexOf(selected);
                // An index of 0 is already the top, so the list is left unchanged.
                if (index > 0) {
                    list.remove(index);
                    list.add(0, selected);
                }
            }
        }
        // The list copied here is the reordered one, so the chosen address appears first.
        if (list != null) {
            selectorFragment.addresses.addAll(list);
        }
        if (list == null || list.isEmpty()) {
            selectorFragment.emptyView.resetAsEmpty("\u6682\u65e0\u6536\u8d27\u5730\u5740", -1, null);
        }
        selectorFragment.addressAdapter.notifyDataSetChanged();
    }

    // The retry or reload listener is bound to the current fragment so that fragment can start a
    // new load.
    private void showLoadError() {
        Fragment fragment = fragmentHelper.findFragment(fragmentHelper.currentTag);
        if (fragment instanceof AddressManagerFragment) {
            AddressManagerFragment managerFragment = (AddressManagerFragment) fragment;
            if (managerFragment.emptyView != null) {
                managerFragment.emptyView.resetAsFailed(new RetryClickListener(managerFragment));
            }
            return;
        }
        AddressSelectorFragment selectorFragment = (AddressSelectorFragment) fragment;
        selectorFragment.emptyView.resetAsFailed(new ReloadClickListener(selectorFragment));
    }


}
