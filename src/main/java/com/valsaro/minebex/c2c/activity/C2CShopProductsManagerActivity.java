/*
 * Shows a product management screen with a toolbar add action and a two-tab pager, where each tab
 * is a C2CShopProductsManagerFragment for the same user. onCreate wires the toolbar, pager and tab
 * strip, then reads the "uid" extra and a JSON "profile_info" extra parsed into ProfileInfo.
 * ProductsPagerAdapter copies the user id, the tab index and the mall type into each fragment's
 * arguments. The add action opens C2CMomentEditActivity at once when C2cUtil reports real-name
 * verification; otherwise it first queues a status request, then opens the editor or shows a
 * real-name dialog depending on the reply.
 */
package com.valsaro.minebex.c2c.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.ProfileInfo;
import com.valsaro.minebex.c2c.fragment.C2CShopProductsManagerFragment;
import com.valsaro.minebex.c2c.util.C2cUtil;
import com.valsaro.minebex.module.member.VerifiedStatusHelper;
import com.valsaro.minebex.utils.GsonUtils;

/**
 * 商品管理页面,Fragment复用C2CShopProductsManagerFragment
 */
@PageTrack(pageName = "", trackKeys = true)
@Router(bundleName = "C2C", isPublic = false, value = {"bb/c2c/product_manage"})
public class C2CShopProductsManagerActivity extends BaseSwipeBackActivity implements Toolbar.OnMenuItemClickListener {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ProductsPagerAdapter pagerAdapter;

    // Its length sets the page count (two), and each entry titles the tab at the same index.
    public final String[] tabTitles = {"", ""};
    @AnalyseKey(name = "uid")
    private String userId;
    private Toolbar toolbar;
    private TextView toolbarText;
    private ProfileInfo profileInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.c2c_activity_my_products_manager);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setTitle("");
        toolbarText = (TextView) findViewById(R.id.tv_toolbar_text);
        toolbarText.setText("");
        viewPager = (ViewPager) findViewById(R.id.vp_pager);
        pagerAdapter = new ProductsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_indicator);
        // The tab strip reads its titles and count from the pager's adapter, so it is bound only
        // after setAdapter.
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTypeface(Typeface.DEFAULT, 0);

        // Read after the adapter is installed; getItem reads userId and profileInfo each time it
        // builds a page, not when the adapter is constructed.
        userId = getIntent().getStringExtra("uid");
        // Both readers of profileInfo check it and its mUserInfo for null before using the mall
        // type.
        profileInfo = GsonUtils.fromJsonSafely(getIntent().getStringExtra("profile_info"), ProfileInfo.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.c2c_menu_shop_products_manager, menu);
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Every item click returns true, but only action_add triggers any work.
        if (item.getItemId() == R.id.action_add) {
            if (C2cUtil.isRealNameVerified()) {
                startAddMoment();
            } else {
                // When verification is not already known, the check is asynchronous: the callback
                // opens the editor if the account has passed, otherwise it shows the real-name
                // dialog.
                addRequestToQueue(VerifiedStatusHelper.requestVerifiedStatus(new VerifiedStatusHelper.VerifiedCallback() {

                    @Override
                    public void onResult(boolean isRegisterAuth) {
                        if (isRegisterAuth) {
                            startAddMoment();
                        } else {
                            //去实名
                            C2cUtil.showRealNameDialog(C2CShopProductsManagerActivity.this);
                        }
                    }
                }));
            }
            // Recorded on every add tap, whether or not the editor opens, and before any
            // verification reply arrives.
            analyse("");
        }
        return true;
    }

    // Sets the editor's "type" extra from the mall type: 4 when the profile reports mall type 4,
    // otherwise 1, including when profile data is absent. It also flags the editor to create a new
    // entry.
    private void startAddMoment() {
        Intent intent = new Intent(C2CShopProductsManagerActivity.this, C2CMomentEditActivity.class);
        if (profileInfo != null && profileInfo.mUserInfo != null && profileInfo.mUserInfo.mMallType == 4) {
            intent.putExtra("type", 4);
        } else {
            intent.putExtra("type", 1);
        }
        intent.putExtra("is_new_moment", true);
        startActivity(intent);
    }

    // Non-static inner class, so it can read profileInfo from the enclosing activity; its activity
    // field refers to that same enclosing instance.
    final class ProductsPagerAdapter extends FragmentPagerAdapter {
        private C2CShopProductsManagerActivity activity;

        public ProductsPagerAdapter(FragmentManager fm) {
            super(fm);
            activity = C2CShopProductsManagerActivity.this;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return activity.tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment on each call. tab_type is the page index (0 or 1), and
            // mall_type is left out when profile data is absent.
            Fragment f = new C2CShopProductsManagerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("uid", activity.userId);
            bundle.putInt("tab_type", position);
            if (profileInfo != null && profileInfo.mUserInfo != null) {
                bundle.putInt("mall_type", profileInfo.mUserInfo.mMallType);
            }
            f.setArguments(bundle);
            return f;
        }

        @Override
        public int getCount() {
            return activity.tabTitles.length;
        }
    }
}
