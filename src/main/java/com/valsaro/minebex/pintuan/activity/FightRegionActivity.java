/*
 * Lets the user pick a delivery region from an alphabet-indexed list. A header row shows the
 * region passed in and the device's located region. onCreate builds the list and header, starts
 * location through LocationHelper with a permission check, and asks RegionPresenter to load
 * regions; the presenter then reports back through the RegionView callbacks. The adapter is handed
 * presenter.getRegions() once, and onCitiesLoaded only notifies it rather than passing a new list.
 * Tapping the resolved location posts a RegionChangeEvent on the default EventBus and closes the
 * screen.
 */
package com.valsaro.minebex.pintuan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.RegionModel;
import com.valsaro.minebex.pintuan.adapter.RegionAdapter;
import com.valsaro.minebex.pintuan.presenter.RegionPresenter;
import com.valsaro.minebex.pintuan.model.RegionChangeEvent;
import com.valsaro.minebex.pintuan.model.RegionName;
import com.valsaro.minebex.pintuan.utils.TitleBarUtils;
import com.valsaro.minebex.utils.PermissionDialog;
import com.valsaro.minebex.views.AlphabetListView;
import com.valsaro.minebex.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.util.List;

@PageName("切换城市页")
public class FightRegionActivity extends BaseActivity implements RegionPresenter.RegionView {
    @ViewInject
    private AlphabetListView alphabetListView;

    @ViewInject
    private RegionAdapter adapter;
    @ViewInject
    private EmptyView emptyView;
    private TextView locationText;
    private TextView tipText;
    private LinearLayout locationLayout;
    private ImageView refreshIcon;

    private RegionPresenter presenter;
    private String currentRegion;
    private TextView currentLocationText;
    /**
     * While true, a tap on the location header does not start another relocation.
     */
    private boolean locating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.fight_layout_city);
        presenter = new RegionPresenter(this);
        // May be null if the caller passed no extra; createHeaderView shows it as is.
        currentRegion = getIntent().getStringExtra("key_current_region");
        TitleBarUtils.setTitle(this, "选择收货地址");

        // Must run before the visibility calls below, because createHeaderView is what assigns
        // locationText, refreshIcon and tipText.
        initCityList();
        // locate here.
        LocationHelper.locateWithPermissionCheck(this);
        locationText.setVisibility(View.VISIBLE);
        refreshIcon.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        locationText.setText("定位中...");
        presenter.loadRegions();
    }

    @Override
    public void onCitiesLoaded(List<RegionName> cities) {
        // An empty result is handled as a failure: the empty view offers a retry that reloads and
        // switches back to the fetching state.
        if(cities.size() == 0) {
            emptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.loadRegions();
                    emptyView.resetAsFetching();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFailed() {
        emptyView.resetAsFailed(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadRegions();
                emptyView.resetAsFetching();
            }
        });
    }

    @Override
    public void onLocating() {
        refreshIcon.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        locationText.setVisibility(View.GONE);
    }

    @Override
    public void onLocationResolved(final RegionModel region, final String regionName) {
        refreshIcon.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        locationText.setVisibility(View.VISIBLE);
        // The label shows region.name, but the posted event carries the separate regionName
        // argument together with the region's id.
        locationText.setText(region.name);
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegionName name = new RegionName();
                name.mRegionName = regionName;
                // region.id is a string, so a non-numeric id makes this tap throw
                // NumberFormatException before any event is posted.
                name.mRegionId = Integer.parseInt(region.id);
                EventBus.getDefault().post(new RegionChangeEvent(name));
                finish();
            }
        });
    }

    void retryLoad() {
        presenter.startLocation();
    }

    /**
     * The rationale and the denial both show the same location-permission dialog.
     */
    void showPermissionRationale() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_location);
    }

    void showPermissionDenied() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_location);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go straight to LocationHelper, which pairs them with the check
        // started in onCreate.
        LocationHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void initCityList() {
        alphabetListView = (AlphabetListView)findViewById(R.id.alv_city_list);
        alphabetListView.getListView().addHeaderView(createHeaderView());
        adapter = new RegionAdapter(this, presenter.getRegions());
        alphabetListView.setAdapter(adapter, new AlphabetListView.OnLetterChangedListener() {
            @Override
            public int getPositionForLetter(String text) {
                // Scans regions in list order and returns the first whose pinyin starts with the
                // letter or equals it whole, with empty pinyin indexed under "#". For example,
                // with regions beijing and shanghai and the letter s, index 1 matches and the
                // method returns 2.
                for(int i = 0, count = presenter.getRegions().size() ; i < count ; i++) {
                    String name = TextUtils.equals(presenter.getRegions().get(i).mPinYin, "") ?
                            "#" : presenter.getRegions().get(i).mPinYin;
                    if(TextUtils.equals(name.charAt(0) + "", text)) {
                        // The +1 skips the header view that addHeaderView placed at list position
                        // 0.
                        return i + 1;
                    } else if(TextUtils.equals(presenter.getRegions().get(i).mPinYin, text)) {
                        return i + 1;
                    }
                }
                // -1 tells the list that no region matches this letter.
                return -1;
            }
        });
        // The alphabet side index is hidden, so the letter lookup above is registered but not
        // visible to the user.
        alphabetListView.setAlphabetVisible(false);
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        // The list shows emptyView whenever the adapter has no rows; resetAsFetching keeps it in
        // the loading state until a presenter callback changes it.
        alphabetListView.getListView().setEmptyView(emptyView);

        emptyView.resetAsFetching();
    }

    public View createHeaderView() {
        View headerView = View.inflate(this, R.layout.fight_layout_city_header, null);
        locationText = (TextView) headerView.findViewById(R.id.tv_city_location);
        tipText = (TextView) headerView.findViewById(R.id.tv_city_tip);
        refreshIcon = (ImageView) headerView.findViewById(R.id.iv_refresh);

        locationLayout = (LinearLayout) headerView.findViewById(R.id.ll_location);
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!locating) {
                    // Puts the header back in the same "locating" state that onCreate shows before
                    // asking the presenter to locate again.
                    locationText.setVisibility(View.VISIBLE);
                    refreshIcon.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                    locationText.setText("定位中...");
                    presenter.relocate();
                }
            }
        });

        currentLocationText = (TextView) headerView.findViewById(R.id.tv_current_location);
        // Shows the region given in the intent, separate from the located region shown in
        // locationText.
        currentLocationText.setText(currentRegion);
        return headerView;
    }
}
