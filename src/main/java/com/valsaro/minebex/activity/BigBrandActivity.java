/*
 * Shows the big-brand screen as a two-tab ViewPager whose pages come from BigBrandPagerAdapter,
 * with a PagerSlidingTabStrip styled as the tab header. onCreate sets the title from the intent or
 * a default, fills the tab titles and wires the pager; the page listener then tracks the current
 * page and allows swipe-back only on the first page.
 */
package com.valsaro.minebex.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;

import com.astuetz.PagerSlidingTabStrip;
import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.DisplayUtils;

public class BigBrandActivity extends BaseActivity
{

    private PagerSlidingTabStrip tabStrip;
    private BigBrandPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    String tabTitles[];
    int currentPage;
    ViewPager.OnPageChangeListener pageChangeListener;

    public BigBrandActivity()
    {
        currentPage = 0;
        // Two entries, one per tab, filled by initTabTitles.
        tabTitles = new String[2];
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float f, int j)
            {
            }

            @Override
            public void onPageSelected(int i)
            {
                boolean flag;
                // Swipe-back is on only for page 0; on page 1 a horizontal swipe stays with the
                // pager.
                if (i == 0)
                    flag = true;
                else
                    flag = false;
                swipeBackEnabled = flag;
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
            }
        };
    }

    private void initTabTitles()
    {
        tabTitles[0] = getString(R.string.big_brand_tab_online);
        tabTitles[1] = getString(R.string.big_brand_tab_grab);
    }

    private void initViews()
    {
        viewPager = (ViewPager)findViewById(R.id.vp_big_brand);
        // The adapter receives the activity and the support fragment manager, so its pages are
        // fragments.
        pagerAdapter = new BigBrandPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tab_indicator);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_33));
        tabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setShouldExpand(true);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_big_brand);
        Object obj = getIntent().getStringExtra("title");
        // Page 0 shows first, so swipe-back starts enabled to match the page listener's rule.
        swipeBackEnabled = true;
        if (mActionBar != null)
        {
            // A missing or empty "title" extra falls back to the default big-brand title.
            if (TextUtils.isEmpty(((CharSequence) (obj))))
                obj = getString(R.string.big_brand_title);
            mActionBar.setTitle(((String) (obj)));
        }
        initTabTitles();
        initViews();
    }
}
