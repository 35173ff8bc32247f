/*
 * An activity for creating, editing or deleting one address. When the intent carries an "address"
 * extra, the screen edits a clone of that address and shows a delete button; without it, the
 * screen starts from an empty Address. The save item runs showConfirmDialog, which uses
 * collectAddress to check the fields and write them into editAddress, then queues an add or update
 * request. The request listeners put editAddress in the result intent and finish. The region comes
 * from a location lookup that is mapped through RegionDB, and leaving with edits shown prompts
 * through onPreFinish.
 */
package com.valsaro.minebex.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.AddressUpdateData;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.model.RegionModel;
import com.valsaro.minebex.model.net.request.AddAddressRequest;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.model.net.request.DelAddressRequest;
import com.valsaro.minebex.model.net.request.UpdAddressRequest;
import com.valsaro.minebex.utils.LocationHelper;
import com.valsaro.minebex.utils.ToastUtils;

public class AddressItemActivity extends BaseActivity {

    private EditText nameEdit;
    EditText phoneEdit;
    private EditText detailEdit;
    private EditText zipEdit;
    TextView regionView;
    CheckBox defaultCheck;
    private View defaultLayout;
    Button deleteButton;

    /**
     * originalAddress stays null when creating and is never edited when editing, so it is the
     * baseline for the equals checks in showConfirmDialog and isUnchanged; editAddress is the
     * object that is filled, sent and returned.
     */
    Address originalAddress, editAddress;
    LocationHelper locationHelper;
    /**
     * Holds the region from the latest successful location lookup until the user confirms it. It
     * is cleared when the location dialog opens and after it is applied.
     */
    Address locatedAddress;
    /**
     * Non-null while a location dialog is in use; the negative button sets it to null, so later
     * callbacks stop updating that dialog.
     */
    AlertDialog locationDialog;
    /**
     * The phone number loaded from the original address, used by the phone focus listener to
     * decide whether to clear the field.
     */
    String originalPhone;

    /**
     * Each request field keeps the latest request of its kind, so a new call can finish one that
     * is still running.
     */
    private AddAddressRequest addRequest;
    private UpdAddressRequest updateRequest;
    private DelAddressRequest deleteRequest;
    private MartGroupPagerAdapter regionDialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_item);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        // The mode depends only on whether the "address" extra is present.
        if (getIntent().hasExtra("address")) {
            if (mActionBar != null) {
                mActionBar.setTitle(R.string.address_edit);
            }
            originalAddress = (Address) getIntent().getParcelableExtra("address");
            // A zip of "0" is turned into an empty string before cloning, so the original, the
            // edit copy and the empty zip field all agree. For example, a stored "0" becomes "",
            // and isUnchanged does not see the empty field as a change.
            originalAddress.mZip = TextUtils.equals(originalAddress.mZip, "0") ? "" : originalAddress.mZip;
            // The clone keeps edits off originalAddress, which the equals checks compare against.
            editAddress = (Address) originalAddress.clone();
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            if (mActionBar != null) {
                mActionBar.setTitle(R.string.address_new);
            }
            editAddress = new Address();
            deleteButton.setVisibility(View.GONE);
        }
        // initViews must run first because it assigns the fields that the region helper and
        // showAddress use.
        initViews();
        initRegionHelper();
        initLocation();
        // When creating, originalAddress is null, so this leaves the empty form as it is.
        showAddress(originalAddress);
    }

    private void showAddress(Address item) {
        if (item != null) {
            nameEdit.setText(item.mName);
            regionView.setText(item.getRegion());
            phoneEdit.setText(item.mPhone);
            // Stored here so that the first focus on an unchanged phone field clears it.
            originalPhone = item.mPhone;
            detailEdit.setText(item.mDetail);
            if (TextUtils.isEmpty(item.mZip) || TextUtils.equals(item.mZip, "0")) {
                zipEdit.setText("");
            } else {
                zipEdit.setText(item.mZip);
            }
            defaultCheck.setChecked(item.mIsDefault == 1);
            // An address that is already the default has its default row hidden.
            if (defaultCheck.isChecked()) {
                defaultLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops each invalidateOptionsMenu call from adding a second item.
        menu.clear();
        // This single item is the save action, shown with the accept icon under refreshMenuId.
        MenuItem saveMenu = menu.add(0, refreshMenuId, 4, getString(R.string.ic_actionbar_menu_refresh));
        saveMenu.setIcon(R.drawable.ic_action_accept);
        saveMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The item is hidden while a request is running; setLoading re-runs this method through
        // invalidateOptionsMenu.
        if (loading) {
            saveMenu.setVisible(false);
        } else {
            saveMenu.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == refreshMenuId) {
            // Starts the check-and-confirm flow; nothing is sent until the user confirms in that
            // dialog.
            showConfirmDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initRegionHelper() {
        regionDialogHelper = new MartGroupPagerAdapter(this, regionView);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Every managed dialog id is handed to the region helper, which was built with regionView.
        return regionDialogHelper.createDialog(id);
    }

    private void fillRegion(Address address, RegionModel pm, RegionModel cm, RegionModel am) {
        // Any missing part makes this a no-op. The ids are strings parsed with Integer.valueOf,
        // which throws NumberFormatException when an id is not numeric.
        if (address == null || pm == null || cm == null || am == null)
            return;

        address.mProvince = pm.name;
        address.mProvinceId = Integer.valueOf(pm.id);
        address.mCity = cm.name;
        address.mCityId = Integer.valueOf(cm.id);
        address.mArea = am.name;
        address.mAreaId = Integer.valueOf(am.id);
    }

    private void initLocation() {
        locationHelper = new LocationHelper(this);
        LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {

            @Override
            public void onLocationFailed(String msg) {
                // The helper is stopped on every result, so each click on the location row gives
                // one lookup.
                locationHelper.stop();
                if (locationDialog != null) {
                    locationDialog.setTitle("您的位置");
                    locationDialog.setMessage("定位失败");
                }
                ToastUtils.showToast(msg);

            }

            @Override
            public void onLocationReceived(String province, String city, String district, double latitude, double longitude) {
                locationHelper.stop();
                if (locationDialog != null) {
                    // All three names must be non-empty; otherwise the dialog shows a failure text
                    // that depends on network state.
                    if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
                        province = province.trim();
                        city = city.trim();
                        district = district.trim();
                        // The confirm button was disabled when the dialog opened and is enabled
                        // once names arrive.
                        Button yesButton = locationDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        if (yesButton != null) {
                            yesButton.setEnabled(true);
                        }
                        locationDialog.setTitle("您的位置");
                        locationDialog.setMessage(province + city + district);

                        // The names are looked up in RegionDB. If any model or id is missing, the
                        // dialog shows failure, locatedAddress stays null, and confirm then
                        // changes nothing.
                        RegionModel cm = RegionDB.getRegionModel(city);
                        RegionModel pm = RegionDB.getRegionModel(province);
                        RegionModel am = RegionDB.getRegionModel(district);
                        if (cm == null || pm == null || am == null || TextUtils.isEmpty(cm.id) || TextUtils.isEmpty(pm.id) || TextUtils.isEmpty(am.id)) {
                            locationDialog.setTitle("您的位置");
                            locationDialog.setMessage("定位失败");
                        } else {
                            locatedAddress = new Address();
                            fillRegion(locatedAddress, pm, cm, am);
                        }
                    } else {
                        // With no usable names, a lost network connection gets its own message;
                        // otherwise the general failure text is shown.
                        if (!ToastUtils.isNetworkAvailable(MineBexApplication.getInstance())) {
                            locationDialog.setTitle("定位失败");
                            locationDialog.setMessage("当前网络异常,请稍后再试");
                        } else {
                            locationDialog.setTitle("您的位置");
                            locationDialog.setMessage("定位失败");
                        }
                    }

                }
            }
        };
        locationHelper.setCallback(locationCallback);

        RelativeLayout locationLayout = (RelativeLayout) findViewById(R.id.rl_address_location_right);
        locationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a network, the lookup is not started and no dialog is shown.
                if (!ToastUtils.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.showToast("当前网络异常，请稍后再试");
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(AddressItemActivity.this);
                builder.setTitle("正在定位...");
                builder.setMessage(getString(R.string.tip_please_waiting));
                builder.setPositiveButton(getString(R.string.operate_confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the six region fields are copied into editAddress; name, phone and
                        // the other fields keep their values. The result is then cleared so it
                        // cannot be applied twice.
                        if (locatedAddress != null) {
                            regionView.setText(locatedAddress.mProvince + locatedAddress.mCity + locatedAddress.mArea);
                            editAddress.mArea = locatedAddress.mArea;
                            editAddress.mAreaId = locatedAddress.mAreaId;
                            editAddress.mCity = locatedAddress.mCity;
                            editAddress.mCityId = locatedAddress.mCityId;
                            editAddress.mProvinceId = locatedAddress.mProvinceId;
                            editAddress.mProvince = locatedAddress.mProvince;
                            locatedAddress = null;
                        }
                    }
                });
                builder.setNegativeButton(getString(R.string.operate_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        locationDialog = null;
                    }
                });
                // The dialog buttons exist only after show(), so the button lookup must come after
                // this call.
                locationDialog = builder.show();
                // The confirm button stays disabled until a location has been found
                Button yesButton = locationDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (yesButton != null) {
                    yesButton.setEnabled(false);
                    // Drops a result left over from an earlier lookup, so only this lookup can
                    // fill the region.
                    locatedAddress = null;
                }
                // Started last, so the callback finds locationDialog already set.
                locationHelper.start();
            }
        });
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.et_address_people);
        phoneEdit = (EditText) findViewById(R.id.et_address_phone);
        detailEdit = (EditText) findViewById(R.id.et_address_detail);
        zipEdit = (EditText) findViewById(R.id.et_address_post);
        regionView = (TextView) findViewById(R.id.tv_address_region_selector);
        defaultCheck = (CheckBox) findViewById(R.id.cb_default_address);
        defaultLayout = findViewById(R.id.ll_default);
        // When the phone field gains focus while it still holds the loaded number, it is emptied
        // for retyping. When creating, originalPhone is null and TextUtils.equals of any text with
        // null is false, so nothing is cleared.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String currentPhone = phoneEdit.getText().toString();
                    if (TextUtils.equals(currentPhone, originalPhone)) {
                        phoneEdit.setText("");
                    }
                }
            }
        });
        // Posted so it runs after layout, when getHitRect returns the checkbox's real bounds
        // inside the parent that receives the delegate.
        defaultCheck.post(new Runnable() {

            @Override
            public void run() {
                // Enlarge the checkbox's touch area by 10 pixels on every side
                Rect r = new Rect();
                defaultCheck.getHitRect(r);
                r.left -= 10;
                r.right += 10;
                r.top -= 10;
                r.bottom += 10;
                findViewById(R.id.rl_default_address).setTouchDelegate(new TouchDelegate(r, defaultCheck));
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddressItemActivity.this);
                builder.setTitle(R.string.address_delete);
                builder.setMessage(R.string.address_delete_confirm);
                builder.setNegativeButton(R.string.unbind_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton(R.string.unbind_sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button is disabled to block repeat taps until
                        // deleteListener.onComplete enables it again.
                        deleteButton.setEnabled(false);
                        deleteAddress();
                    }
                });
                builder.show();
            }
        });
    }

    final void showConfirmDialog() {
        // A null result means a field failed its check and a toast has already been shown.
        final Address address = collectAddress();
        if (address != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AddressItemActivity.this);
            builder.setTitle(R.string.dialog_title_confirm_address);

            LayoutInflater lif = LayoutInflater.from(AddressItemActivity.this);
            View view = lif.inflate(R.layout.dialog_address_confirm, null);
            ((TextView) view.findViewById(R.id.tv_address_confirm_person)).setText(address.mName);
            ((TextView) view.findViewById(R.id.tv_address_confirm_tel)).setText(address.mPhone);
            ((TextView) view.findViewById(R.id.tv_address_confirm_area)).setText(address.getRegion());
            ((TextView) view.findViewById(R.id.tv_address_confirm_detail)).setText(address.mDetail);
            // The zip row is removed from the dialog when no zip was entered.
            if (TextUtils.isEmpty(address.mZip)) {
                view.findViewById(R.id.ll_address_confirm_zip).setVisibility(View.GONE);
            } else {
                ((TextView) view.findViewById(R.id.tv_address_confirm_zip)).setText(address.mZip);
            }
            builder.setView(view);
            builder.setNegativeButton(R.string.dialog_btn_cancel, null);
            builder.setPositiveButton(R.string.dialog_btn_sure, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (originalAddress != null) {
                        // collectAddress returns editAddress itself, so this compares the edited
                        // copy with the untouched original. If nothing differs, the screen closes
                        // without a request.
                        if (!originalAddress.equals(address)) {
                            updateAddress();
                        } else {
                            AddressItemActivity.this.finish();
                        }
                    } else {
                        addAddress();
                    }
                }
            });
            builder.show();
        }
    }

    final void updateAddress() {
        // An earlier update that has not finished is finished before the new one is queued.
        if (updateRequest != null && !updateRequest.isFinished) {
            updateRequest.finish();
        }
        // Hides the save item until updateListener.onComplete calls setLoading(false).
        setLoading(true);
        updateRequest = new UpdAddressRequest();
        updateRequest.setSupportCache(false);
        // editAddress already holds the fields written by collectAddress.
        updateRequest.setAddress(editAddress);
        updateRequest.setRequestListener(updateListener);
        MineBexApplication.getInstance().getRequestQueue().add(updateRequest);

    }

    final void addAddress() {
        if (addRequest != null && !addRequest.isFinished) {
            addRequest.finish();
        }
        setLoading(true);
        addRequest = new AddAddressRequest();
        addRequest.setSupportCache(false);
        addRequest.setAddress(editAddress);
        addRequest.setRequestListener(addListener);
        MineBexApplication.getInstance().getRequestQueue().add(addRequest);

    }

    final void deleteAddress() {
        if (deleteRequest != null && !deleteRequest.isFinished) {
            deleteRequest.finish();
        }
        setLoading(true);
        deleteRequest = new DelAddressRequest();
        deleteRequest.setSupportCache(false);
        // Deletion sends only the id of the address being edited.
        deleteRequest.setAddressId(editAddress.mId);
        deleteRequest.setRequestListener(deleteListener);
        MineBexApplication.getInstance().getRequestQueue().add(deleteRequest);
    }

    public void setLoading(boolean doing) {
        loading = doing;
        // Makes onCreateOptionsMenu run again, so the save item's visibility follows the flag.
        invalidateOptionsMenu();
    }

    private Address collectAddress() {
        String fullname = nameEdit.getText().toString();
        // Fields are checked in a fixed order: name, phone, region, detail, then zip. The first
        // empty one shows its toast and stops the check.
        if (fullname == null || "".equals(fullname)) {
            ToastUtils.showToast(getString(R.string.tip_input_receiver));
            return null;
        }
        String tel = phoneEdit.getText().toString();
        if (tel == null || "".equals(tel)) {
            ToastUtils.showToast(getString(R.string.tip_input_mobile_number));
            return null;
        }
        // The region is checked through the text shown in regionView, not through the ids in
        // editAddress.
        String city = regionView.getText().toString();
        if (city == null || "".equals(city)) {
            ToastUtils.showToast(getString(R.string.tip_input_province_city));
            return null;
        }
        String detail = detailEdit.getText().toString();
        if (detail == null || "".equals(detail)) {
            ToastUtils.showToast(getString(R.string.tip_input_detail_address));
            return null;
        }
        String zip = zipEdit.getText().toString();
        // The zip is optional. If it is present, it must pass isValidZipCode and must not be
        // "000000": an empty zip passes, while "000000" is rejected even if the format check
        // accepts it.
        if (!TextUtils.isEmpty(zip) && (!ToastUtils.isValidZipCode(zip) || TextUtils.equals(zip, "000000"))) {
            ToastUtils.showToast(getString(R.string.label_postalcode_format));
            return null;
        }
        // The text fields are written straight into editAddress; the region fields were set
        // earlier, by the location confirm button.
        editAddress.mName = fullname;
        editAddress.mPhone = tel;
        editAddress.mDetail = detail;
        editAddress.mIsDefault = defaultCheck.isChecked() ? 1 : 0;
        editAddress.mZip = zipEdit.getText().toString();
        return editAddress;
    }

    private ApiRequestListener<AddressUpdateData> addListener = new ApiRequestListener<AddressUpdateData>() {

        @Override
        public void onSuccess(AddressUpdateData result) {
            handleUpdateResult(result);
        }

        @Override
        public void onComplete() {
            // Clears the loading flag so the save item shows again.
            setLoading(false);
        }


        // Called from onSuccess. On success the new server id is parsed from result.data, and the
        // shipping and card fields are copied in. editAddress is then returned as the "address"
        // extra with RESULT_OK.
        public void handleUpdateResult(AddressUpdateData result) {
            if (result.success) {
                Intent intent = new Intent();
                // Integer.valueOf throws NumberFormatException if data is not a numeric string.
                editAddress.mId = Integer.valueOf(result.data);
                editAddress.mShippingType = result.mShippingType;
                editAddress.mCardStatus = result.mCardStatus;
                editAddress.mCardNumber = result.mCardNumber;
                intent.putExtra("address", editAddress);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showToast(result.message);
            }

        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };
    private ApiRequestListener<AddressUpdateData> updateListener = new ApiRequestListener<AddressUpdateData>() {

        @Override
        public void onSuccess(AddressUpdateData result) {
            handleUpdateResult(result);
        }

        @Override
        public void onComplete() {
            setLoading(false);
        }


        // Unlike the add result, this keeps the existing mId and also copies mAuthorized before
        // returning the address to the caller.
        public void handleUpdateResult(AddressUpdateData result) {
            if (result.success) {
                editAddress.mShippingType = result.mShippingType;
                editAddress.mCardStatus = result.mCardStatus;
                editAddress.mCardNumber = result.mCardNumber;
                editAddress.mAuthorized = result.mAuthorized;
                Intent intent = new Intent();
                intent.putExtra("address", editAddress);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            // A fixed failure toast is shown before the shared exception handling.
            ToastUtils.showToast("地址修改失败");
            handleException(e);
        }
    };

    private ApiRequestListener<CommonData> deleteListener = new ApiRequestListener<CommonData>() {

        @Override
        public void onSuccess(CommonData result) {
            handleDeleteResult(result);
        }

        @Override
        public void onComplete() {
            // Re-enables the delete button that was disabled when the deletion was confirmed.
            deleteButton.setEnabled(true);
            setLoading(false);
        }


        public void handleDeleteResult(CommonData result) {
            if (result.success) {
                Intent intent = new Intent();
                // The result intent carries no extras; the caller gets only RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            handleException(e);
        }
    };

    /**
     * Menu id of the single save item added in onCreateOptionsMenu.
     */
    private final int refreshMenuId = 1;
    /**
     * True while a request is running; read by onCreateOptionsMenu.
     */
    private boolean loading = false;

    public boolean isUnchanged() {
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String detail = detailEdit.getText().toString();
        String postCode = zipEdit.getText().toString();
        String regionName = regionView.getText().toString();
        // When editing, a clone of editAddress gets the current field texts and is compared with
        // the original, so a region applied from a location lookup also counts as a change.
        // Retyping a field back to its loaded value counts as unchanged.
        if (originalAddress != null) {
            Address tmp = (Address) this.editAddress.clone();
            tmp.mName = name;
            tmp.mPhone = phone;
            tmp.mDetail = detail;
            tmp.mZip = postCode;
            // The default flag is taken from the checkbox only while the checkbox itself is
            // visible.
            if (defaultCheck.getVisibility() == View.VISIBLE)
                tmp.mIsDefault = defaultCheck.isChecked() ? 1 : 0;

            if (!originalAddress.equals(tmp)) {
                return false;
            }
        } else {
            // When creating, any non-empty field, any region text or a checked default box counts
            // as a change.
            if (!TextUtils.isEmpty(name) || !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(detail) || !TextUtils
                    .isEmpty(postCode) || !TextUtils.isEmpty(regionName) || defaultCheck.isChecked()) {
                return false;
            }
        }

        return true;
    }


    @Override
    protected boolean onPreFinish() {
        if (isUnchanged())
            return false;
        showUnsavedDialog();
        return true;
    }
    private void showUnsavedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("保存更改");
        builder.setMessage("地址信息已经更改，是否保存？");
        // Cancel discards the edits and finishes.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // Confirm runs the normal save flow, which can still stop at a failed field check and
        // leave the screen open.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showConfirmDialog();
            }
        });
        AlertDialog dialog = builder.create();
        // Touches outside the dialog do not close it, so the user must choose one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location helper and drops the reference.
        if (locationHelper != null) {
            locationHelper.destroy();
            locationHelper = null;
        }
    }
}
