/*
 * Form screen for adding a shop or editing its basic details. Each row opens a picker or edit
 * route through HBRouter. The picked values come back as EventBus events, and the
 * onEventMainThread overloads write each one into shopInfo and into that row's TextView. The
 * route's "status" extra chooses between an empty add form and loading stored info through
 * applyManager. Submit validates the displayed fields, sends shopInfo, and on success posts a
 * ShopApplyResultEvent before finishing.
 */
package com.valsaro.minebex.life.module.enter.add;

import android.os.Bundle;
import android.widget.Space;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.log.Logger;
import com.valsaro.minebex.analyse.annotation.ClickTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.event.ShopApplyResultEvent;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.life.LifeBaseActivity;
import com.valsaro.minebex.life.DataCallback;
import com.valsaro.minebex.life.module.category.CategoryChangeEvent;
import com.valsaro.minebex.life.module.city.model.CityChangeEvent;
import com.valsaro.minebex.life.module.enter.area.AreaChangeEvent;
import com.valsaro.minebex.life.module.enter.edit.ShopEditEvent;
import com.valsaro.minebex.life.module.enter.map.MapLocation;
import com.valsaro.minebex.life.module.enter.time.BusinessTimeEvent;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.loading.LoadingView;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

@Router(bundleName = "Life", value = {"bb/life/store_add"})
@ClickTrack
public class AddShopAcitity extends LifeBaseActivity {

    @BindView
    TextView mTvShopName;

    @BindView
    LinearLayout mLlTime;

    @BindView
    Space mSpace;

    @BindView
    LinearLayout mLlEdit;

    @BindView
    LinearLayout mLlPhone;

    @BindView
    LinearLayout mLlCat;

    @BindView
    TextView mTvArea;

    @BindView
    LinearLayout mLlarea;

    @BindView
    EditText mEtAddress;

    @BindView
    TextView mTvPhone;

    @BindView
    LinearLayout mLlShopName;

    @BindView
    TextView mTvTime;

    @BindView
    LoadingView mLoadingView;

    @BindView
    FrameLayout mFlAddress;

    @BindView
    TextView mTvCity;

    @BindView
    LinearLayout mLlCity;

    @BindView
    HBTopbar mTopBar;

    @BindView
    TextView mTvCat;

    @BindView
    TextView mTvAddress;

    @BindView
    TextView mTvSubmit;

    // Holds every value that will be submitted. The nested city, district and time objects exist
    // from construction, so the event handlers can write into a fresh form. loadShopInfo replaces
    // this object wholesale, which discards anything picked before the load returned.
    private EnterShopInfoModel shopInfo = new EnterShopInfoModel();
    // Created in initViews; carries the route ids, locateType and editType, and performs the load
    // and submit calls.
    private ShopApplyManager applyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_enter_activity_add_store);
        // EventBus delivers each posted event to the onEventMainThread overload whose parameter
        // type matches, on the main thread; this is how the picker screens report back.
        EventBus.getDefault().register(this);

        initViews();
    }
    // Stores both id and name; the id is later passed to the district picker.
    public void onEventMainThread(CityChangeEvent event) {
        shopInfo.cityInfo.cityId = event.cityId;
        shopInfo.cityInfo.cityName = event.cityName;
        mTvCity.setText(event.cityName);
    }
    public void onEventMainThread(CategoryChangeEvent event) {
        shopInfo.categoryId = event.categoryId;
        shopInfo.categoryName = event.categoryName;
        mTvCat.setText(event.categoryName);
    }
    // Only the ids go into shopInfo; the name is displayed, and that displayed text is what
    // validateForm checks.
    public void onEventMainThread(AreaChangeEvent event) {
        mTvArea.setText(event.name);
        shopInfo.districtInfo.areaId = event.areaId;
        shopInfo.districtInfo.districtId = event.districtId;
    }
    // Opening and closing times are stored as the event's minute values and the days as the
    // workday string; timeText is only shown.
    public void onEventMainThread(BusinessTimeEvent event) {
        shopInfo.shopTimeInfo.openTime = event.startMinute;
        shopInfo.shopTimeInfo.closeTime = event.endMinute;
        shopInfo.shopTimeInfo.workDay = event.dayIds;
        mTvTime.setText(event.timeText);
    }
    // One event type serves both edit screens: editType "phone" carries two numbers, and any other
    // type carries the shop name in content. The row shows phone1, or phone2 when phone1 is empty.
    // Example: phone1 "" and phone2 "123" displays 123 and stores shopTel as "". If both are
    // empty, the old text stays while both stored numbers are overwritten.
    public void onEventMainThread(ShopEditEvent event) {
        if (TextUtils.equals(event.editType,"phone")) {
            if (!TextUtils.isEmpty(event.phone1)) {
                mTvPhone.setText(event.phone1);
            } else if (!TextUtils.isEmpty(event.phone2)) {
                mTvPhone.setText(event.phone2);
            }
            shopInfo.shopTel = event.phone1;
            shopInfo.shopTel2 = event.phone2;
        } else {
            mTvShopName.setText(event.content);
            shopInfo.shopName = event.content;
        }

    }
    // Shows the address frame and fills the editable address with the located one. The coordinates
    // are stored so the map row reopens at this point, and so validateForm's 0/0 check passes.
    public void onEventMainThread(MapLocation event) {
        applyManager.locateType = 3;
        mFlAddress.setVisibility(View.VISIBLE);
        mTvAddress.setText("定位");
        mEtAddress.setText(event.address);
        shopInfo.detailAddress = event.address;
        shopInfo.lng = event.longitude;
        shopInfo.lat = event.latitude;
        shopInfo.geoType = "baidu";
    }
    private void initViews() {
        // Extras supply the preset city, the ids of an existing shop or application, and the
        // screen mode.
        Bundle extras = getIntent().getExtras();
        mLlCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                HBRouter.open(getBaseContext(),"minebex://bb/life/store_city");
            }
        });
        mLlShopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // The current name is passed as the starting text. No edit_type is put here,
                // unlike the phone row, so the reply arrives as a non-phone ShopEditEvent.
                String s = mTvShopName.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("edit_content", s);
                HBRouter.open(getBaseContext(),"minebex://bb/life/store_edit",bundle);
            }
        });
        mLlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                Bundle bundle = new Bundle();
                // The coordinates go as strings; in a fresh form with nothing located or loaded
                // they are "0.0".
                bundle.putString("lng",String.valueOf(shopInfo.lng));
                bundle.putString("geo_type",shopInfo.geoType);
                bundle.putString("lat",String.valueOf(shopInfo.lat));
                HBRouter.open(getBaseContext(),"minebex://bb/life/store_map",bundle);
            }
        });
        mLlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                Bundle bundle = new Bundle();
                bundle.putString("edit_type","phone");
                bundle.putString("edit_phone1",shopInfo.shopTel);
                bundle.putString("edit_phone2",shopInfo.shopTel2);
                HBRouter.open(getBaseContext(),"minebex://bb/life/store_edit",bundle);
            }
        });
        mLlarea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                Bundle bundle = new Bundle();
                // Missing values are sent as 0: cityId when no city is chosen, and the area and
                // district ids before any pick.
                bundle.putInt("city_id",shopInfo.cityInfo.cityId);
                bundle.putInt("select_area_id",shopInfo.districtInfo.areaId);
                bundle.putInt("select_district_id",shopInfo.districtInfo.districtId);
                HBRouter.open(getBaseContext(),"minebex://bb/life/store_district",bundle);
            }
        });
        mLlCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                HBRouter.open(getBaseContext(),"minebex://bb/life/store_category");
            }
        });
        mLlTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                HBRouter.open(getBaseContext(),"minebex://bb/life/store_time");
            }
        });
        applyManager = new ShopApplyManager();
        // A city is preset only when both a nonzero id and a nonempty name arrive. Only the id
        // goes into shopInfo; the name is shown, but cityInfo.cityName stays unset.
        if (HBRouter.getInt(extras,"city_id",0) != 0 && !TextUtils.isEmpty(HBRouter.getString(extras,"city_name"))) {
            shopInfo.cityInfo.cityId = HBRouter.getInt(extras,"city_id",0);
            mTvCity.setText(HBRouter.getString(extras,"city_name"));
        }
        // Missing extras give 0; loadShopInfo and submitShopInfo both go through this manager.
        applyManager.applyShopId = HBRouter.getInt(extras,"apply_shop_id",0);
        applyManager.applyId = HBRouter.getInt(extras,"apply_id",0);
        applyManager.shopId = HBRouter.getInt(extras,"shop_id",0);
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("View onClick eventinject:" + v);
                // The address is read from the EditText only after validation, because the user
                // may have typed over the located address. The loading view stays up until the
                // submit callback hides it.
                if (validateForm()) {
                    shopInfo.detailAddress = mEtAddress.getText().toString();
                    mLoadingView.setVisibility(View.VISIBLE);
                    submitShopInfo();
                }
            }
        });
        // "add" shows an empty form, "info" edits basic details of stored info, and any other
        // value, including none, loads stored info under the add title.
        String string = HBRouter.getString(extras, "status");
        if (TextUtils.equals(string,"add")) {
            mTopBar.setTitle("添加门店");
            // Nothing loads in add mode, so the loading view is hidden at once; in the other modes
            // the load's success callback hides it.
            mLoadingView.setVisibility(View.GONE);
        } else if (TextUtils.equals(string,"info")) {
            mTopBar.setTitle("门店基本信息");
            // The hidden name and city rows are still validated, so their text must come from the
            // loaded info.
            mLlShopName.setVisibility(View.GONE);
            mLlCity.setVisibility(View.GONE);
            mSpace.setVisibility(View.GONE);
            loadShopInfo();

            applyManager.editType = "edit_basic";
        } else {
            mTopBar.setTitle("添加门店");
            loadShopInfo();
        }
    }
    // Fills each row from the fetched model. City, district and time are written only when
    // present, and the address frame is shown only for a nonempty address. The model then becomes
    // shopInfo, so its ids, coordinates and times are what a later submit sends unless further
    // events change them.
    private void loadShopInfo() {
        applyManager.getShopInfo(new DataCallback<EnterShopInfoModel>() {
            @Override
            public void onSuccess(EnterShopInfoModel model) {
                mLoadingView.setVisibility(View.GONE);
                if (CollectionUtils.isNotNull(model.cityInfo)) {
                    mTvCity.setText(model.cityInfo.cityName);
                }
                if (CollectionUtils.isNotNull(model.districtInfo)) {
                    mTvArea.setText(model.districtInfo.districtName);
                }
                if (!TextUtils.isEmpty(model.detailAddress)) {
                    mEtAddress.setText(model.detailAddress);
                    mFlAddress.setVisibility(View.VISIBLE);
                }
                if (CollectionUtils.isNotNull(model.shopTimeInfo)) {
                    // After a load the time row shows the server's openTimeDesc, not text built
                    // from minute values.
                    mTvTime.setText(model.shopTimeInfo.openTimeDesc);
                }
                mTvCat.setText(model.categoryName);
                mTvPhone.setText(model.shopTel);
                mTvAddress.setText("定位");
                mTvShopName.setText(model.shopName);
                shopInfo = model;
            }

            @Override
            public void onError(Exception e, int i) {
                handleException(e);
            }
        });
    }

    // Checks run in a fixed order and stop at the first failure, so each tap shows one toast. The
    // empty address and the missing coordinates share the same message. The coordinate check fails
    // only when lng and lat are both exactly 0; for example, a typed address with no located point
    // is rejected.
    private boolean validateForm() {
        if (TextUtils.isEmpty(mTvCity.getText())) {
            ToastUtils.show("请选择城市");
            return false;
        }
        if (TextUtils.isEmpty(mTvShopName.getText())) {
            ToastUtils.show("请输入门店名称");
            return false;
        }
        if (TextUtils.isEmpty(mEtAddress.getText())) {
            ToastUtils.show("请选择商户具体地址");
            return false;
        }
        if ((shopInfo.lng == 0) && (shopInfo.lat == 0)) {
            ToastUtils.show("请选择商户具体地址");
            return false;
        }
        if (TextUtils.isEmpty(mTvArea.getText())) {
            ToastUtils.show("请选择商区");
            return false;
        }
        if (TextUtils.isEmpty(mTvCat.getText())) {
            ToastUtils.show("请选择分类");
            return false;
        }
        if (TextUtils.isEmpty(mTvPhone.getText())) {
            ToastUtils.show("请输入电话号码");
            return false;
        }
        if (TextUtils.isEmpty(mTvTime.getText())) {
            ToastUtils.show("请选择营业时间");
            return false;
        }
        return true;
    }
    // The reply's message is toasted whether or not it succeeded, and the loading view is hidden;
    // only success true passes the result on and closes the screen.
    public void submitShopInfo() {
        applyManager.submitShopInfo(shopInfo,new DataCallback<SubmitShopInfoModel>() {
            @Override
            public void onSuccess(SubmitShopInfoModel model) {
                ToastUtils.show(model.message);
                mLoadingView.setVisibility(View.GONE);
                if (model.success) {
                    finishWithResult(model);
                    finish();
                }
            }

            @Override
            public void onError(Exception e, int i) {
                handleException(e);
            }
        });
    }
    // Builds a JSONObject from three sources: shop_id from the route, the two apply ids from the
    // server reply, and the address and name from shopInfo. The result event carries it as a
    // string in data with type 1. Putting a null address or name leaves that key out. Example:
    // shopId 0 and a reply with applyId 12 give {"shop_id":0,"apply_id":12,...}. A JSONException
    // is only printed, so later keys may be missing.
    public void finishWithResult(SubmitShopInfoModel model) {
        ShopApplyResultEvent result = new ShopApplyResultEvent();
        result.type = 1;
        JSONObject json = new JSONObject();
        try {
            if (applyManager != null) {
                json.put("shop_id", applyManager.shopId);
            }
            json.put("apply_id", model.applyId);
            json.put("apply_shop_id", model.applyShopId);

            if (shopInfo != null) {
                json.put("shop_address", shopInfo.detailAddress);
                json.put("shop_name", shopInfo.shopName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        result.data = json.toString();
        EventBus.getDefault().post(result);
        finish();
    }
}
