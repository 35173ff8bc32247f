/*
 * Screen for picking an area and then a district within a city. It reads the city id and any
 * previous area and district ids from the launching intent, then asks AreaDistrictPresenter to
 * load the data. The loaded areas and the previous selection go into SelectAreaAdapter. That
 * adapter fills the district list, whose adapter posts the final choice on EventBus and closes
 * this screen.
 */
package com.valsaro.minebex.life.module.enter.area;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.ClickTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.beibeiapp.R2;
import com.valsaro.minebex.life.LifeBaseActivity;
import com.valsaro.minebex.life.PageDataContract;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * 地区选择.
 */
@Router(bundleName = "Life", value = {"bb/life/store_district"})
@ClickTrack
public class SelectAreaActivity extends LifeBaseActivity implements PageDataContract.DataCallback<BussinessDistrictDTO> {
    @BindView(R2.id.rv_area)
    RecyclerView mRvArea;
    @BindView(R2.id.rv_district)
    RecyclerView mRvDistrict;
    private AreaDistrictPresenter presenter;
    private SelectAreaAdapter areaAdapter;
    // Both ids default to 0 when the intent lacks them, and they are only applied once the data
    // arrives in onDataLoaded.
    private int selectedAreaId;
    private int selectedDistrictId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_enter_activity_select_area);
        initViews();
    }

    private void initViews() {
        //1、初始化区列表;
        mRvArea.setLayoutManager(new LinearLayoutManager(this));
        areaAdapter = new SelectAreaAdapter();
        mRvArea.setAdapter(areaAdapter);
        //2、初始化商区;
        mRvDistrict.setLayoutManager(new LinearLayoutManager(this));
        mRvDistrict.setAdapter(new SelectDistrictAdapter(this));
        // The area adapter drives the district list through this reference, so it must be set
        // before any area row is bound.
        areaAdapter.setDistrictRecyclerView(mRvDistrict);
        // 城市cityId;选中的area和district;
        int cityId = HBRouter.getInt(getIntent().getExtras(), "city_id", 0);
        selectedAreaId = HBRouter.getInt(getIntent().getExtras(), "select_area_id", 0);
        selectedDistrictId = HBRouter.getInt(getIntent().getExtras(), "select_district_id", 0);
        //3、获取数据并刷新view;
        presenter = new AreaDistrictPresenter(this);
        // The result arrives asynchronously in onDataLoaded or onLoadError.
        presenter.loadDistrictInfo(cityId);
    }

    @Override
    public void onDataLoaded(BussinessDistrictDTO response) {
        // A response with success false fills no list and only toasts the server message.
        if (response.success) {
            //设置区列表数据;
            areaAdapter.setAreas(response.businessDistrictInfo);
            //设置区和商圈选中的id;
            areaAdapter.setSelection(selectedAreaId, selectedDistrictId);
            areaAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(response.message);
        }
    }

    @Override
    public void onLoadError(Exception error, int pageNo) {
        // Load failures are left to the base activity's shared handling.
        handleException(error);
    }
}
