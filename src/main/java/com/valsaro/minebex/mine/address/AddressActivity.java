/*
 * Shows the signed-in user's delivery addresses in one of two modes: a manager fragment or a
 * selector fragment. onCreate first checks login, and if the user is signed out it hands off to
 * the login screen and stops. Otherwise it starts the address-list request, reads the mode from
 * the intent extras and shows the matching fragment. The request callbacks look up whichever
 * fragment is current when they run, and push the fetched list or a load error into it.
 */
package com.valsaro.minebex.mine.address;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.R;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.AddressList;
import com.valsaro.minebex.model.net.request.GetAddressListRequest;
import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.utils.PageNavigator;

import java.util.ArrayList;
import java.util.List;

@Router(bundleName = "Base", value = {"bb/user/delivery_address", "delivery_address"}, login = true)
@PageTrack
public class AddressActivity extends BaseSwipeBackActivity {

    public FragmentNavigator fragmentNavigator;
    private int pageIndex = 1;
    private int pageStep = 1;
    private int pageSize = 20;
    private boolean hasMore = true;
    private List<Address> addressList = new ArrayList<Address>();
    private int addressType;
    private String fromPage;
    private GetAddressListRequest addressRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address);

        fragmentNavigator = new FragmentNavigator(this);

        // checkLogin has already started the login screen and finished this activity, so no
        // request is sent and no fragment is shown.
        if (!checkLogin()) {
            return;
        }

        loadAddressList();
        Bundle bundle = getIntent().getExtras();
        // With no extras, addressType keeps its field default of 0, which selects the address
        // selector.
        if (bundle != null) {
            // A "type" extra wins when present and is parsed from its string form, so "0" gives
            // the selector. Without it, "address_type" is read with a default of 1, which gives
            // the manager.
            addressType = (bundle.get("type") != null
                    ? Integer.parseInt(bundle.get("type").toString())
                    : bundle.getInt("address_type", 1));
        }
        fromPage = getIntent().getStringExtra("from");
        showFragment();
    }

    private boolean checkLogin() {
        if (!AccountManager.isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            PageNavigator.startActivityWithAnim2(this, intent);
            finish();
            return false;
        }
        // Each successful check also broadcasts a login-changed notification before the page
        // loads.
        AccountManager.notifyLoginChanged();
        return true;
    }

    // Returns the list reference last stored by the request callback, not a copy. Before the first
    // response arrives, this is the empty list created with the field.
    public List<Address> getAddressList() {
        return addressList;
    }

    public void loadAddressList() {
        // A previous request that is still in flight is finished before its reference is replaced
        // by the new one.
        if (addressRequest != null && !addressRequest.isFinished) {
            addressRequest.finish();
        }
        addressRequest = new GetAddressListRequest();
        // Always asks for the first page, with pageSize (20) entries.
        addressRequest.setPage(1);
        addressRequest.setPageSize(pageSize);
        addressRequest.setRequestListener(addressListListener);
        addRequestToQueue(addressRequest);
    }

    private ApiCallback<AddressList> addressListListener = new ApiCallback<AddressList>() {

        @Override
        public void onSuccess(AddressList addressList) {
            // Replaces the whole list reference with the response's list rather than appending to
            // it, so a reload discards earlier entries.
            AddressActivity.this.addressList = addressList.mAddress;
            updateFragmentAddresses();
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            showLoadError();
        }

        @Override
        public void onComplete() {

        }
    };

    private void updateFragmentAddresses() {
        // Any current fragment that is not an AddressManagerFragment is cast to
        // AddressSelectorFragment.
        Fragment f = fragmentNavigator.findFragment(fragmentNavigator.getCurrentTab());
        if (f instanceof AddressManagerFragment) {
            ((AddressManagerFragment) f).setAddresses(addressList);
        } else {
            ((AddressSelectorFragment) f).setAddresses(addressList);
        }
    }

    private void showLoadError() {
        Fragment f = fragmentNavigator.findFragment(fragmentNavigator.getCurrentTab());
        if (f instanceof AddressManagerFragment) {
            ((AddressManagerFragment) f).showLoadError();
        } else {
            ((AddressSelectorFragment) f).showLoadError();
        }
    }

    public void showFragment() {
        Bundle bundle = new Bundle();
        String tag = null;
        // 1: address manager, 0: address selector
        switch (addressType){
            case 1:
                tag = AddressManagerFragment.class.getName();
                mActionBar.setTitle(R.string.address_manager);
                break;
            case 0:
                tag = AddressSelectorFragment.class.getName();
                mActionBar.setTitle(R.string.address_picker);
                break;
        }
        fragmentNavigator.showFragment(tag, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
