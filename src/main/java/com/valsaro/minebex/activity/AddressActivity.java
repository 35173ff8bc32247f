/*
 * Shows either an address picker (address_type 0) or an address manager (address_type 1, the
 * default) in one fragment host, and loads the user's address list for it. onCreate first checks
 * login, sending the user to LoginActivity and finishing if needed, and only then sets up the
 * screen. The list request returns through addressListener, which stores the addresses and pushes
 * them to whichever fragment is current. On error that fragment shows its empty view. Fragments
 * can also read the stored list through getAddresses.
 */
package com.valsaro.minebex.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.fragment.AddressManagerFragment;
import com.valsaro.minebex.fragment.AddressSelectorFragment;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.AddressList;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.GetAddressListRequest;
import com.valsaro.minebex.utils.FragmentNavigator;
import com.valsaro.minebex.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity {
    public FragmentNavigator fragmentSwitcher;
    private int addressType;
    private String mFrom;

    private int mCurrentPage = 1;
    private int mStartPage = 1;
    private int mPageSize = 20;
    private boolean mIsInitialLoad = true;

    /**
     * Replaced, not refilled, on each response, so a list obtained earlier from getAddresses is
     * not updated.
     */
    List<Address> mAddresses = new ArrayList<Address>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        fragmentSwitcher = new FragmentNavigator(this);
        // When not logged in, checkLogin has already finished the activity, so no request is sent
        // and no fragment is shown.
        if (checkLogin()) {
            requestAddressList();
            addressType = getIntent().getIntExtra("address_type", 1);
            mFrom = getIntent().getStringExtra("from");
            showCurrentFragment();
        }
    }

    private boolean checkLogin() {
        boolean isLogin = false;
        if (MineBexApplication.getInstance().isLogin()) {
            // Logged-in users also get their user info refreshed whenever this screen opens.
            MineBexApplication.getInstance().refreshUserInfo();
            isLogin = true;
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            IntentUtils.startActivity(this, intent);
            finish();
        }
        return isLogin;

    }

    public List<Address> getAddresses() {
        return mAddresses;
    }

    public void requestAddressList() {
        // An unfinished earlier request is finished before a new one replaces it.
        if (addressRequest != null && !addressRequest.isFinished) {
            addressRequest.finish();
        }
        addressRequest = new GetAddressListRequest();
        addressRequest.setSupportCache(false);
        // Always asks for page 1 with mPageSize (20) entries, with caching off, so each call
        // reloads the list from the start.
        addressRequest.setPage(1);
        addressRequest.setPageSize(mPageSize);
        addressRequest.setRequestListener(addressListener);
        addRequestToQueue(addressRequest);
    }

    private ApiRequestListener<AddressList> addressListener = new ApiRequestListener() {

        @Override
        public void onSuccess(Object response) {
            handleAddressList((AddressList) response);
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
            // After the error is handled, the current fragment is switched to its empty view.
            refreshFragment();
        }

        @Override
        public void onComplete() {

        }

        public void handleAddressList(AddressList addresslist) {
            mAddresses = addresslist.mAddress;
            updateManagerList();
        }
    };

    final void updateManagerList() {
        // The fragment is looked up when the response arrives. Anything that is not the manager is
        // treated as the selector.
        Fragment fragment = fragmentSwitcher.findFragment(fragmentSwitcher.getCurrentTab());
        if (fragment instanceof AddressManagerFragment) {
            ((AddressManagerFragment) fragment).updateAddresses(mAddresses);
        } else {
            ((AddressSelectorFragment) fragment).updateAddresses(mAddresses);
        }
    }

    final void refreshFragment() {
        Fragment fragment = fragmentSwitcher.findFragment(fragmentSwitcher.getCurrentTab());
        if (fragment instanceof AddressManagerFragment) {
            ((AddressManagerFragment) fragment).showEmptyView();
        } else {
            ((AddressSelectorFragment) fragment).showEmptyView();
        }
    }

    public void showCurrentFragment() {
        Bundle args = new Bundle();
        String tag = null;
        // The fragment class name serves as the navigator tag, and the title matches the chosen
        // mode.
        switch (addressType) {
            case 0:
                tag = AddressSelectorFragment.class.getName();
                mActionBar.setTitle(R.string.address_picker);
                break;

            case 1:
                tag = AddressManagerFragment.class.getName();
                mActionBar.setTitle(R.string.address_manager);
                break;
        }
        fragmentSwitcher.showFragment(tag, args);
    }

    private GetAddressListRequest addressRequest;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
