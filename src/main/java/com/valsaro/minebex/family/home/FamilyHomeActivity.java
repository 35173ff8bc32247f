/*
 * Hosts the home page fragment for a chosen city. It restores the saved city id and name,
 * defaulting to "全国" and 0, and shows the name as a tappable topbar title that toggles a
 * three-column city grid. Picking a grid city or accepting the location-switch dialog sets
 * cityName and cityId, saves them under key_city_id and key_city_name, and calls showHomeFragment.
 * showHomeFragment either creates FamilyHomePageFragment with a city_id argument or retargets and
 * reloads the one already shown. Location results are cached as lat/lon; when the located city is
 * a channel city different from the saved one, a switch dialog appears at most once per calendar
 * day. The activity registers on EventBus in onCreate for title icon events and unregisters in
 * onDestroy, where the location helper is also released.
 */
package com.valsaro.minebex.family.home;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.dialog.HBDialog;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.AnalyseParam;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.home.adapter.HomeCityAdapter;
import com.valsaro.minebex.family.home.event.TitleIconEvent;
import com.valsaro.minebex.family.home.fragment.FamilyHomePageFragment;
import com.valsaro.minebex.family.home.modle.FamilyHomeCityInfo;
import com.valsaro.minebex.family.home.modle.TripListResult;
import com.valsaro.minebex.family.util.FamilyImageLoader;
import com.valsaro.minebex.family.util.SearchHistoryStore;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.model.RegionModel;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.recyclerview.GridSpacingDecoration;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ErrorReporter;
import com.valsaro.minebex.utils.FragmentSwitcher;
import com.valsaro.minebex.utils.LocationHelper;
import com.valsaro.minebex.utils.PermissionDialog;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 频道首页
 */
@Router(bundleName = "Family", value = {"bb/family/home"})
@PageName(value = "频道首页", hasParams = true)
public class FamilyHomeActivity extends BaseActivity {

    private HBTopbar topbar;
    private TextView cityNameView;
    private ImageView titleImage;

    // Holds the dialog currently on screen; the negative buttons of both dialogs set it back to
    // null.
    private HBDialog dialog = null;

    private LocationHelper locationHelper;

    // Reported to analytics as city_name, and also the text shown in the topbar title view.
    @AnalyseParam(name = "city_name")
    private String cityName;
    // 0 when no city was saved or a non-positive id was read, alongside the "全国" name default.
    private int cityId;

    private View cityListContainer;
    private RecyclerView cityList;
    private HomeCityAdapter cityAdapter;
    // Replaced in onCreate by FamilyViewUtils.getCityList() before the adapter is built; grid
    // clicks index into this list by position.
    private List<FamilyHomeCityInfo> cities = new ArrayList<>();

    private FragmentSwitcher fragmentHelper = new FragmentSwitcher(this);

    // Finds the fragment by its class-name tag; on the first call it creates it with city_id in
    // the arguments, and on later calls it reuses the same instance by setting the new id and
    // calling loadData.
    private void showHomeFragment() {
        FamilyHomePageFragment fragment = (FamilyHomePageFragment) fragmentHelper.findFragment(FamilyHomePageFragment.class.getName());
        if (fragment == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("city_id", cityId);
            fragmentHelper.showFragment(FamilyHomePageFragment.class.getName(), bundle);
        } else {
            fragment.setCityId(cityId);
            fragment.loadData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.useToolBarHelper(false);
        setContentView(R.layout.family_activity_home);
        // Registered before anything else so TitleIconEvent posts reach onEventMainThread; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Loaded before initViews because the grid adapter is built from this list.
        cities = FamilyViewUtils.getCityList();
        initViews();
        // Needs cityNameView from initViews, and must come before showHomeFragment, which reads
        // the cityId restored here.
        initCityName();
        // Runs after the views exist because its callbacks write to cityNameView and open dialogs.
        initLocation();
        showHomeFragment();
    }

    private void initViews() {
        topbar = (HBTopbar) findViewById(R.id.top_bar);
        // Custom title mode lets the city name view be added to the topbar in place of a plain
        // title.
        topbar.setCustomTitleMode(true);
        cityNameView = createTitleView();
        topbar.addCustomView(cityNameView);
        titleImage = (ImageView) findViewById(R.id.iv_title_img);

        cityListContainer = findViewById(R.id.rl_city_list_container);
        cityList = (RecyclerView) findViewById(R.id.rv_city_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        cityList.addItemDecoration(new GridSpacingDecoration(15, 12, 15, 12));
        cityList.setLayoutManager(gridLayoutManager);
        cityAdapter = new HomeCityAdapter(this, cities);
        cityList.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The grid is hidden before anything else, so it closes even if the entry at pos
                // is null.
                cityListContainer.setVisibility(View.GONE);
                FamilyHomeCityInfo info = cities.get(pos);
                if (info != null) {
                    cityName = info.cityName;
                    cityNameView.setText(cityName);
                    cityId = info.cityId;

                    reFillIdTags();
                    // Persisting both values lets initCityName restore this city on the next
                    // launch and lets the location check compare against it.
                    SearchHistoryStore.putPreferenceInt(AppGlobals.getApplication(), "key_city_id", cityId);
                    SearchHistoryStore.putPreferenceString(AppGlobals.getApplication(), "key_city_name", cityName);
                    showHomeFragment();
                }
            }
        });

        // Tapping the area below the grid only closes it; the lookup is null-checked, so the
        // activity still works if the layout has no such view.
        View view = findViewById(R.id.view_city_list_bottom_area);
        if (view != null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cityListContainer.setVisibility(View.GONE);
                }
            });
        }

    }

    // Builds the topbar title: a single line of at most 4 ems, cut with an ellipsis at the end,
    // right-aligned, with a down arrow drawn to its right.
    private TextView createTitleView() {
        TextView titleTv = new TextView(getApplicationContext());
        HBTopbar.LayoutParams leftParams = new HBTopbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.leftMargin = UiUtils.dpToPx(this, 10.0F);
        leftParams.rightMargin = UiUtils.dpToPx(this, 8.0F);
        titleTv.setLayoutParams(leftParams);
        titleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_qinziyou_arrowdown_gray, 0);
        titleTv.setCompoundDrawablePadding(UiUtils.dpToPx(this, 5.0F));
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        titleTv.setGravity(Gravity.RIGHT);
        titleTv.setMaxEms(4);
        int padding = UiUtils.dpToPx(this, 3.0F);
        titleTv.setPadding(padding, padding, padding, padding);
        titleTv.setSingleLine();

        titleTv.setTextColor(getResources().getColor(R.color.text_main_66));
        titleTv.setTextSize(14);
        return titleTv;
    }

    private void initCityName() {
        ErrorReporter.recordPage("kFamilyHome", "亲子游-首页");
        // Whatever value the store returns for an unsaved key, any result of 0 or below is clamped
        // to 0 just after.
        cityId = SearchHistoryStore.getPreferenceInt(AppGlobals.getApplication(), "key_city_id");
        cityName = SearchHistoryStore.getPreferenceString(AppGlobals.getApplication(), "key_city_name");
        if (TextUtils.isEmpty(cityName)) {
            cityName = "全国";
        }
        if (cityId <= 0) {
            cityId = 0;
        }

        cityNameView.setText(cityName);
        // The title tap toggles the grid; when opening, it first passes the current cityId to the
        // adapter.
        cityNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityListContainer.getVisibility() == View.VISIBLE) {
                    cityListContainer.setVisibility(View.GONE);
                } else {
                    cityAdapter.setSelectedCityId(cityId);
                    cityListContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initLocation() {
        locationHelper = new LocationHelper(this);
        locationHelper.setLocationLister(new LocationHelper.LocationListener() {
            @Override
            public void onLocationSuccess(String province, String city, String district, double lat, double lon) {
                // 存储到本地缓存
                SearchHistoryStore.putPreferenceString(AppGlobals.getApplication(), "key_lat", String.valueOf(lat));
                // Coordinates are saved as decimal strings before any region check, so they are
                // kept even when the city is not matched.
                SearchHistoryStore.putPreferenceString(AppGlobals.getApplication(), "key_lon", String.valueOf(lon));

                // Trimmed so surrounding whitespace is not part of the names passed to RegionDB.
                province = province.trim();
                city = city.trim();
                district = district.trim();

                final RegionModel regionModelProvince = RegionDB.getRegionModel(province);
                final RegionModel regionModelCity = RegionDB.getRegionModel(city);
                final RegionModel regionModeDistrict = RegionDB.getRegionModel(district);

                // 根据区域信息跟频道进行匹配看该地址是否来在频道的城市
                if (regionModelProvince != null &&
                        regionModelCity != null &&
                        regionModeDistrict != null &&
                        !TextUtils.isEmpty(regionModelProvince.id) &&
                        !TextUtils.isEmpty(regionModelCity.id) &&
                        !TextUtils.isEmpty(regionModeDistrict.id)) {
                    // This local shadows the cityId field and is read from the saved preference;
                    // every city switch writes the field and the preference together.
                    int cityId = SearchHistoryStore.getPreferenceInt(AppGlobals.getApplication(), "key_city_id");
                    // The region's string id is parsed and looked up among channel cities; null
                    // means the located city is not one of them.
                    FamilyHomeCityInfo cityInfo = FamilyViewUtils.getCityInfo(Integer.valueOf(regionModelCity.id));
                    if (cityInfo == null || cityInfo.cityId == cityId) { // 当前城市不在频道内或者当前所在城市跟频道一致
                        return;
                    }

                    // 每天提示一次,点击确定修改到当前所在城市
                    long showDialogTime = PrefUtils.getLong(MineBexApplication.getAppContext(), "location_dialog_show_time", 0);
                    long currentTime = System.currentTimeMillis() / 1000;
                    // The time is saved before the dialog opens, so at most one prompt appears per
                    // day whether the user accepts or cancels; for example, a second location
                    // result later the same day finds isSameDay true and shows nothing.
                    if (showDialogTime == 0 || !TimeUtils.isSameDay(showDialogTime, currentTime)) {
                        PrefUtils.setLong(MineBexApplication.getAppContext(), "location_dialog_show_time",
                                System.currentTimeMillis() / 1000);
                        showLocationSwitchDialog(regionModelCity);
                    }
                }
            }

            @Override
            public void onLocationFailed(String err) {
                // The failure dialog has a single button, placed in the negative slot, that only
                // clears the dialog field.
                HBDialog.Builder builder = new HBDialog.Builder(FamilyHomeActivity.this);
                builder.setTitle("定位失败");
                builder.setMessage(err);
                builder.setNegativeButton(getString(R.string.family_btn_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog = null;
                    }
                }).setNegativeButtonColor(getResources().getColor(R.color.family_orange_FF7F00));
                dialog = builder.show();
            }
        });
        // The permission check starts here rather than in onCreate; locate() depends on
        // locationHelper, which was assigned above.
        FamilyHomeActivityPermissionsDispatcher.locateWithPermissionCheck(this);
    }

    private void showLocationSwitchDialog(final RegionModel region) {
        HBDialog.Builder builder = new HBDialog.Builder(FamilyHomeActivity.this);
        builder.setTitle("提醒");
        // Both halves of the message use the same suffix-stripped city name.
        builder.setMessage("系统定位到您现在在" + FamilyViewUtils.stripCitySuffix(region.name) + "，是否切换到" + FamilyViewUtils.stripCitySuffix(region.name));
        builder.setPositiveButton(getString(R.string.family_btn_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cityName = FamilyViewUtils.stripCitySuffix(region.name);
                cityNameView.setText(FamilyViewUtils.stripCitySuffix(region.name));
                // The region's string id is parsed as the new city id; for example "310100"
                // becomes 310100, which is then saved and sent to the fragment.
                cityId = Integer.valueOf(region.id);

                SearchHistoryStore.putPreferenceInt(AppGlobals.getApplication(), "key_city_id", cityId);
                SearchHistoryStore.putPreferenceString(AppGlobals.getApplication(), "key_city_name", cityName);
                showHomeFragment();
            }
        }).setPositiveButtonColor(getResources().getColor(R.color.family_orange_FF7F00));

        builder.setNegativeButton(getString(R.string.family_btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialog = null;
            }
        }).setNegativeButtonColor(getResources().getColor(R.color.family_orange_FF7F00));
        dialog = builder.show();
    }

    // 以下三个方法由定位权限的调度类回调
    void locate() {
        //根据地理位置切换频道
        if (locationHelper != null) {
            locationHelper.requestLocation();
        }
    }

    void showLocationPermissionRationale() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_location);
    }

    void showLocationPermissionDenied() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_location);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the grant results to the dispatcher, which calls back into locate() or one of the
        // two dialog methods above.
        FamilyHomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // By the greenrobot EventBus naming convention this handler runs on the main thread. The icon
    // is shown only when its URL is non-empty and both sizes are positive; any other event hides
    // the title image.
    public void onEventMainThread(TitleIconEvent event) {
        TripListResult.TopBarIcon icon = event.getIcon();
        if (icon != null && !TextUtils.isEmpty(icon.icon) &&
                icon.width > 0 && icon.height > 0) {
            titleImage.setVisibility(View.VISIBLE);

            // The topbar icon's URL and size are copied into an IconPromotion, the type
            // FamilyImageLoader.loadIcon takes, and loaded with a 22dp size argument.
            IconPromotion promotion = new IconPromotion();
            promotion.mIconWidth = icon.width;
            promotion.mIconHeight = icon.height;
            promotion.mIcon = icon.icon;

            FamilyImageLoader.loadIcon(mContext, promotion, titleImage, UiUtils.dpToPx(mContext, 22.0F));
        } else {
            titleImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is unregistered and nulled, so a late locate() call hits its null guard and
        // does nothing.
        if (locationHelper != null) {
            locationHelper.unRegistLoc();
            locationHelper = null;
        }

        EventBus.getDefault().unregister(this);
    }
}
