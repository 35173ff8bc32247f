/*
 * Shows the user's life-service page as four swipeable tabs: pending comments, commented,
 * want-to-go and my questions. The view pager gets its adapter, the tab strip is tied to it, and
 * the current city is attached to the pager, so the tabs show their built-in titles at once. A GET
 * for footsteps data then goes through the activity's request queue. On success it swaps in server
 * tab titles, redraws the strip, may change the top bar title and may show a shop-center entry
 * that opens the returned link. On error it only prints a stack trace, so the default titles stay.
 */
package com.valsaro.minebex.life.module.mine;

import com.valsaro.minebex.utils.AppUtils3;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.collection.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.log.Logger;
import com.valsaro.minebex.analyse.AnalyseFragmentPagerAdapter;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.life.LifeBaseActivity;
import com.valsaro.minebex.life.tracking.LifeViewUtils;
import com.valsaro.minebex.life.module.mine.has.LifeCommentedFragment;
import com.valsaro.minebex.life.module.mine.myquestion.LifeMyQuestionFragment;
import com.valsaro.minebex.life.module.mine.pending.LifePendingCommentFragment;
import com.valsaro.minebex.life.module.mine.want.LifeWantListFragment;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.location.CityLocationHelper;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;

import java.util.ArrayList;

@Router(bundleName = "Life", value = {"bb/life/mine"}, login = true)
@PageTrack(value = "我的")
public class LifeMineActivity extends LifeBaseActivity {

    @BindView(R.id.top_bar)
    HBTopbar mTopBar;
    @BindView(R.id.pagertab_indicator)
    PagerSlidingPictureTabStrip mPstsIndicator;
    @BindView(R.id.home_view_pager)
    ViewPagerAnalyzer mViewPager;
    @BindView(R.id.ll_shop_center)
    LinearLayout mLlShopCenter;
    @BindView(R.id.iv_shop_center)
    ImageView mIvShopCenter;
    @BindView(R.id.tv_shop_center)
    TextView mTvShopCenter;

    // Kept as a field so the footsteps callback can replace its titles after the request returns.
    private TabPagerAdapter tabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_mine_activity);
        setUpContent();
    }

    private void setUpContent() {
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(tabAdapter);
        mViewPager.setPageBelong(this);
        // Done after setAdapter so the strip is tied to a pager that already has its adapter.
        mPstsIndicator.setViewPager(mViewPager);
        ArrayMap<String, String> additionMap = new ArrayMap<>();
        // The city is read once here, so a later city change does not update this map.
        additionMap.put("city", CityLocationHelper.getInstance().getCity());
        mViewPager.setAdditionMap(additionMap);

        GetFootstepsRequest request = new GetFootstepsRequest();
        request.setRequestListener(new SimpleListener<FootstepsDTO>() {
            @Override
            public void onSuccess(final FootstepsDTO footsteps) {
                tabAdapter.updateTabTitles(footsteps.tabInfo);
                // Rebuilds the tab strip so the titles just set are shown.
                mPstsIndicator.notifyDataSetChanged();
                // A null or empty title keeps the top bar's current title.
                if (!TextUtils.isEmpty(footsteps.title)) {
                    mTopBar.setTitle(footsteps.title);
                }
                // The shop-center row is shown only when a link is returned, and nothing here
                // hides it again.
                if (!TextUtils.isEmpty(footsteps.shopApplyUrl)) {
                    mLlShopCenter.setVisibility(View.VISIBLE);
                    mTvShopCenter.setText(footsteps.shopApplyTitle);
                    // The listener captures the final footsteps, so each tap opens the
                    // shopApplyUrl from this response.
                    mLlShopCenter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.debug("xlog event:" + v);
                            LifeViewUtils.openUrl(v, footsteps.shopApplyUrl);
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();

            }
        });
        // Titles and the shop entry change only once this queued request succeeds.
        addRequestToQueue(request);
    }

    // Pager adapter with a fixed count of four pages. Its titles start as the built-in labels and
    // may be replaced by the server's list.
    private class TabPagerAdapter extends AnalyseFragmentPagerAdapter {
        private ArrayList<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            titles.add("待点评");
            titles.add("已点评");
            titles.add("想去");
            titles.add("我的问题");
        }

        /**
         * A null or empty list keeps the current titles. Otherwise the list replaces them, and
         * when it has three or fewer entries the my-questions label is appended; for example,
         * three server titles become four tab titles.
         */
        public void updateTabTitles(ArrayList<String> footstepsTabInfo) {
            if (!CollectionUtils.isEmpty(footstepsTabInfo)) {
                titles.clear();
                titles.addAll(footstepsTabInfo);
                if (titles.size() <= 3) {
                    titles.add("我的问题");
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses a fragment already attached under the tag DisplayUtils.makeFragmentName
            // builds for this pager and position, and creates one only if none is found.
            long itemId = position;
            // The tag key combines the pager's id with the position as item id.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(AppUtils3.makeSwitcherTag(R.id.home_view_pager, itemId));
            if (fragment == null) {
                // The position picks the fragment: 0 is pending comments, 1 is commented, 2 is the
                // want list and 3 is my questions.
                if (position == 0) {
                    fragment = Fragment.instantiate(LifeMineActivity.this, LifePendingCommentFragment.class.getName());
                } else if (position == 1) {
                    fragment = Fragment.instantiate(LifeMineActivity.this, LifeCommentedFragment.class.getName());
                } else if (position == 2) {
                    fragment = Fragment.instantiate(LifeMineActivity.this, LifeWantListFragment.class.getName());
                } else if (position == 3) {
                    fragment = Fragment.instantiate(LifeMineActivity.this, LifeMyQuestionFragment.class.getName());
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
