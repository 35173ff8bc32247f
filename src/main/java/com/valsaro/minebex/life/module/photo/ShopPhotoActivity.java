/*
 * Shows a shop's photos as a row of tabs over a pager, with one ShopPhotoFragment page per tab. It
 * starts with a single tab built from the "type" extra. The activity is passed to each page's
 * ShopPhotoLoader as a DataCallback. When a first page of results arrives, onDataLoaded rebuilds
 * the tabs from the server's nav list if it differs, and selects the tab marked selected. Pages
 * start the camera and the picker on this activity, so permission results and activity results
 * arrive here and are passed on to the current page.
 */
package com.valsaro.minebex.life.module.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.collection.ArrayMap;
import android.text.TextUtils;
import android.view.ViewGroup;

import butterknife.BindView;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.ClickTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.life.LifeBaseActivity;
import com.valsaro.minebex.life.LifeConstants;
import com.valsaro.minebex.life.PageDataContract;
import com.valsaro.minebex.life.module.photo.net.NavModel;
import com.valsaro.minebex.life.module.photo.net.ShopPhotoModel;
import com.valsaro.minebex.life.tracking.CharUtils;
import com.valsaro.minebex.utils.PermissionDialog;
import com.valsaro.minebex.utils.location.CityLocationHelper;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ClickTrack
@Router(bundleName = "Life", value = {"bb/life/store_photo"})
public class ShopPhotoActivity extends LifeBaseActivity
        implements PageDataContract.DataCallback<ShopPhotoModel> {

    // Parsed from the "shop_id" extra, and 0 when there are no extras; handed to every pager
    // adapter and put in the pager's extra map.
    private int mShopId;
    // Stays null when the intent has no extras, so the placeholder tab then has a null type.
    private String mType;

    @BindView(R.id.psts_indicator)
    PagerSlidingPictureTabStrip mPstsIndicator;
    @BindView(R.id.view_pager)
    ViewPagerAnalyzer mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_photo_activity_main);
        setupViewPager();
    }

    // Builds one placeholder tab from the "type" extra so the pager has a page to load from at
    // once. onDataLoaded replaces it once the server's tab list arrives.
    private void setupViewPager() {
        // launchCamera asks the camera to write upload.jpg into this directory, so it must exist
        // before any capture.
        File file = new File(LifeConstants.PHOTO_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }

        Bundle bundle = getIntent().getExtras();
        mShopId = 0;
        if (bundle != null) {
            // The shop id arrives as a string and is turned into an int by CharUtils.toInt, with
            // "0" as the default when the key is absent.
            mShopId = CharUtils.toInt(HBRouter.getString(bundle, "shop_id", "0"));
            mType = HBRouter.getString(bundle, "type");
        }

        NavPagerAdapter fragmentPagerAdapter = new NavPagerAdapter(getSupportFragmentManager(), mShopId);
        ArrayList<NavModel> navModels = new ArrayList<>();
        NavModel model = new NavModel();
        model.type = mType;
        navModels.add(model);

        fragmentPagerAdapter.setNavs(navModels);
        // City and shop id are attached to the ViewPagerAnalyzer as extra values, next to its own
        // page data.
        Map<String, Object> map = new ArrayMap<>();
        map.put("city", CityLocationHelper.getInstance().getCity());
        map.put("shop_id", mShopId);
        mViewPager.setAdditionMap(map);
        mViewPager.setAdapter(fragmentPagerAdapter);
        // The adapter is set before the strip is bound, so the strip sees the placeholder tab from
        // the start.
        mPstsIndicator.setViewPager(mViewPager);
        fragmentPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDataLoaded(ShopPhotoModel data) {
        // Only a first-page response carrying a nav list can reshape the tabs; load-more pages and
        // responses without a nav list are ignored.
        if (data.nav == null || data.nav.size() == 0 || data.page > 1)
            return;
        NavPagerAdapter adapter = (NavPagerAdapter)mViewPager.getAdapter();
        List<NavModel> currentNavs = adapter.getNavs();
        // The tabs are rebuilt only when the nav types differ from the current ones
        boolean navNotChanged = currentNavs.size() > 0 && currentNavs.size() == data.nav.size();
        if (navNotChanged) {
            for (int i = 0; i < currentNavs.size(); i++) {
                NavModel current = currentNavs.get(i);
                NavModel newNav = data.nav.get(i);
                if (!TextUtils.equals(newNav.type, current.type)) {
                    navNotChanged = false;
                    break;
                }
            }
        }

        // By default the current tab is kept; the first nav flagged selected on page 1 overrides
        // it.
        int currentItem = mViewPager.getCurrentItem();
        for (int i = 0; i < data.nav.size(); i++) {
            if (data.nav.get(i).selected && data.page == 1) {
                currentItem = i;
                break;
            }
        }

        if (!navNotChanged) {
            // A limit equal to the tab count keeps every page alive, so a page does not lose its
            // loaded list when the user switches tabs.
            mViewPager.setOffscreenPageLimit(data.nav.size());
            // A fresh adapter replaces the old one. Its instantiateItem pushes the new NavModel
            // into each page through setNavInfo.
            NavPagerAdapter fragmentPagerAdapter = new NavPagerAdapter(getSupportFragmentManager(), mShopId);
            fragmentPagerAdapter.setNavs(data.nav);
            mViewPager.setAdapter(fragmentPagerAdapter);
            mViewPager.getAdapter().notifyDataSetChanged();
            mPstsIndicator.notifyDataSetChanged();
        }
        // getChildCount counts the page views attached to the pager, not the tabs. A selected
        // index is applied only when that many views exist. For example, index 2 with two attached
        // views leaves the selection unchanged.
        if (mViewPager.getChildCount() > currentItem && mViewPager.getCurrentItem() != currentItem) {
            mViewPager.setCurrentItem(currentItem);
        }
    }

    @Override
    public void onLoadError(Exception e, int page) {

    }

    // Creates one ShopPhotoFragment per NavModel. The nav and shop id go into the fragment in
    // instantiateItem rather than through arguments, so a fragment the manager reuses also gets
    // the current nav.
    private static class NavPagerAdapter extends AnalyseFragmentPagerAdapter {
        private List<NavModel> mNavs = new ArrayList<>();
        private int mShopId;

        public NavPagerAdapter(FragmentManager fm, int shopId) {
            super(fm);
            mShopId = shopId;
        }

        /**
         * Null or empty input leaves the previous tabs in place, so this method can never empty
         * the adapter.
         */
        public void setNavs(ArrayList<NavModel> data) {
            if (!CollectionUtils.isEmpty(data)) {
                mNavs.clear();
                mNavs.addAll(data);
            }
        }

        public List<NavModel> getNavs() {
            return mNavs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null title and an empty tab list both yield an empty title.
            return CollectionUtils.isNotEmpty(mNavs) ? mNavs.get(position).title == null ?
                    "" : mNavs.get(position).title : "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment that already exists. setNavInfo runs on every call and
            // resets that fragment's page counter to 1.
            Object fragment = super.instantiateItem(container, position);
            NavModel defaultNav = NavModel.getDefault();
            NavModel curr = (CollectionUtils.isNotEmpty(mNavs)) ? mNavs.get(position) :  defaultNav;
            if (fragment instanceof ShopPhotoFragment) {
                ((ShopPhotoFragment)fragment).setNavInfo(curr, mShopId);
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            return new ShopPhotoFragment();
        }

        @Override
        public int getCount() {
            return mNavs == null ? 0 : mNavs.size();
        }
    }

    // Asks the camera app to store the full-size image at PHOTO_DIR/upload.jpg; onImagePicked
    // reads that file when the result comes back. The page reaches this through
    // ShopPhotoActivityPermissionsDispatcher.launchCameraWithCheck, using request code 101.
    void launchCamera(Activity activity, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(LifeConstants.PHOTO_DIR, "upload.jpg")));
        activity.startActivityForResult(intent, requestCode);
    }

    void showCameraPermissionHint() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_camera);
    }

    void showCameraPermissionRationale() {
        PermissionDialog.showPermissionDialog(this, R.string.string_permission_camera);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code and grant results are handed to the dispatcher.
        ShopPhotoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageIntent) {
        // Cancelled picks and captures are dropped. A successful result goes only to the page
        // showing now, which treats 1112 as a picker result and any other code as a camera
        // capture.
        if (resultCode == Activity.RESULT_OK) {
            ShopPhotoFragment fragment = (ShopPhotoFragment) mViewPager.getCurrentFragment();
            if (fragment != null) {
                fragment.onImagePicked(requestCode, imageIntent);
            }
        }
    }
}
