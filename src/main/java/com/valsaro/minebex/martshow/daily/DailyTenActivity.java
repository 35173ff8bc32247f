/*
 * Shows a day-by-day pager where page 0 is the current server date and each later page is one day
 * earlier, with a header showing that page's month and day and up/down arrows. A pool of four
 * fragments is reused by taking the page position modulo the pool size, and each fragment is told
 * its day as a yyyyMMdd string and its index before the pager receives it. The page count starts
 * at one and grows only when a fragment reports a larger day total through onDailyDataLoaded,
 * after which the pager is notified. The last reported description and share flag drive the share
 * menu item and the text sent when sharing.
 */
package com.valsaro.minebex.martshow.daily;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@Router(bundleName = "MartShow", value = {"bb/martshow/daily_ten", "daily_ten"})
public class DailyTenActivity extends BaseActivity implements View.OnClickListener {

    TextView dateText;
    ImageView pageUpIcon;
    ImageView pageDownIcon;
    LinearLayout pageDownLayout;
    LinearLayout pageUpLayout;

    private DailyTenPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    // Number of day pages the pager exposes; set to 1 in onCreate and only ever increased, in
    // onDailyDataLoaded.
    private int pageCount;
    // Server-time calendar moved one day back or forward as pages change in onPageSelected.
    private Calendar calendar;
    // Position last handled by onPageSelected; compared with a fragment's reported page so only
    // the visible day retitles the action bar.
    private int currentPage;
    private boolean shareEnabled;
    private String desc;
    // Description from the call before the latest onDailyDataLoaded; used as share text, falling
    // back to desc when empty.
    private String prevDesc;
    private DailyTenFragment currentFragment;
    private List<DailyTenFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martshow_layout_everyday_ten);

        viewPager = (ViewPager) findViewById(R.id.vp_everyday);
        pagerAdapter = new DailyTenPagerAdapter(getSupportFragmentManager());
        if (mActionBar != null)
            mActionBar.setTitle(R.string.title_daily_ten);

        // 默认pagecount为1，等first page的request返回后自动通知count
        pageCount = 1;
        // Four fragments serve every page; getItem picks fragments.get(position % 4), so page 5
        // uses the fragment at index 1.
        fragments = new ArrayList<DailyTenFragment>();
        fragments.add(new DailyTenFragment());
        fragments.add(new DailyTenFragment());
        fragments.add(new DailyTenFragment());
        fragments.add(new DailyTenFragment());

        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtils.getServerTimeMillis());

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setPageTransformer(true, new DailyTenPageTransformer());

        dateText = (TextView) findViewById(R.id.tv_page_date);
        pageDownIcon = (ImageView) findViewById(R.id.iv_page_down);
        pageUpIcon = (ImageView) findViewById(R.id.iv_page_up);
        pageDownLayout = (LinearLayout) findViewById(R.id.ll_page_down);
        pageUpLayout = (LinearLayout) findViewById(R.id.ll_page_up);
        pageUpLayout.setOnClickListener(this);
        pageDownLayout.setOnClickListener(this);
        dateText.setOnClickListener(this);

        // The page 0 header is drawn at once; with pageCount still 1, both arrows start gray.
        updatePageHeader(0);
    }

    /**
     * 更新头部日期文字和箭头图标颜色
     * */
    private void updatePageHeader(int page) {
        // The date is recomputed from server time rather than taken from the calendar field: page
        // 2 gives the date two days before now. With pageCount 3, page 2 gets a red up arrow and a
        // gray down arrow, because 2 < 3 - 1 is false.
        long currentTime = TimeUtils.getServerTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        calendar.add(Calendar.DAY_OF_YEAR, 0 - page);
        // Calendar months are zero-based, hence the + 1.
        String dateString = (calendar.get(Calendar.MONTH) + 1) + "\u6708" + calendar.get(Calendar.DAY_OF_MONTH) + "\u65e5";
        dateText.setText(dateString);
        // 如果是这是第一页，则箭头图标设为灰色
        if (page == 0) {
            pageUpIcon.setImageResource(R.drawable.martshow_ic_pageup_gray);
        } else {
            pageUpIcon.setImageResource(R.drawable.martshow_ic_pageup_red);
        }
        // 如果这是最后一页，则箭头图标设为灰色
        if (page < pageCount - 1) {
            pageDownIcon.setImageResource(R.drawable.martshow_ic_pagedown_red);
        } else {
            pageDownIcon.setImageResource(R.drawable.martshow_ic_pagedown_gray);
        }
    }
    
    // Formats the date that lies position days before server time as yyyyMMdd in the GMT+8 zone,
    // so position 1 gives yesterday. It then stores that string with the position on the fragment,
    // which uses the date for its requests.
    private void bindFragmentDate(int position, DailyTenFragment fragment){
        long currentTime = TimeUtils.getServerTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        calendar.add(Calendar.DAY_OF_YEAR, 0 - position); // 从第一页开始倒序
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String dateString = format.format(calendar.getTime());
        fragment.setDayInfo(dateString, position);
    }

    // Binds the date on every getItem call, so the pooled fragment carries the day of the position
    // being created.
    private class DailyTenPagerAdapter extends FragmentPagerAdapter {

        public DailyTenPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            int realPosition = position % fragments.size();
            DailyTenFragment fragment = fragments.get(realPosition);
            bindFragmentDate(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Reads the live pageCount, so notifyDataSetChanged after it grows adds the new pages.
            return pageCount;
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Steps the shared calendar one day back when moving to a higher position and one day
            // forward when moving to a lower one; reselecting the same position leaves it
            // unchanged.
            if (position > currentPage) {
                calendar.add(Calendar.DAY_OF_YEAR, -1);
            } else if (position < currentPage) {
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }

            // 只有第一页才允许使用自定义手势操作
            useMyOwnGesture = position == 0 ? true : false;

            updatePageHeader(position);

            // The title comes from the pooled fragment's last successful load; a null or empty
            // title keeps the current action bar title.
            int realPosition = position % fragments.size();
            currentFragment = fragments.get(realPosition);
            String title = currentFragment.getTitle();
            if (mActionBar != null && !TextUtils.isEmpty(title))
                mActionBar.setTitle(title);

            // Stored last so the comparisons above see the previous page.
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    // Called by a fragment after its first page loads. With pageCount 1, a totalDay of 7 raises
    // pageCount to 7, redraws the page 0 header so the down arrow turns red, and notifies the
    // pager; a later totalDay of 5 changes nothing.
    public void onDailyDataLoaded(int totalDay, String topTitle, String desc, boolean hasShare,
            String todayDesc, int page) {
        // 只有当前showing 的page 调用的时候才会更新title
        if (mActionBar != null && currentPage == page) {
            mActionBar.setTitle(topTitle);
        }

        // 天数多于当前页数的时候, 才赋值与pagecount
        if (totalDay > pageCount) {
            pageCount = totalDay;
            // 改变页面下方的日期显示
            if (currentPage == 0) {
                updatePageHeader(0);
            }
            pagerAdapter.notifyDataSetChanged();
        }
        // The old desc is saved before it is overwritten, so prevDesc lags one call behind.
        prevDesc = this.desc;
        this.desc = desc;
        shareEnabled = hasShare;
        // The menu is rebuilt only when sharing is turned on; a false value is stored but does not
        // by itself refresh the menu.
        if (hasShare)
            invalidateOptionsMenu();

    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reads the pager's own current item, so the arrows move one page at a time within 0 to
        // pageCount - 1.
        int currentPage = viewPager.getCurrentItem();
        if (id == R.id.ll_page_up) {
            if (currentPage != 0)
                viewPager.setCurrentItem(currentPage - 1, true);
        } else if (id == R.id.ll_page_down) {
              if (currentPage < pageCount - 1)
                    viewPager.setCurrentItem(currentPage + 1, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt each time, so the share item appears at most once; its
        // id Menu.FIRST is matched in onOptionsItemSelected.
        menu.clear();
        if (shareEnabled) {
            final int navShareId = Menu.FIRST;
            MenuItem shareItem = menu.add(Menu.NONE, navShareId, 0, R.string.ic_actionbar_menu_share);
            shareItem.setIcon(R.drawable.ic_detail_share);
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case Menu.FIRST:
            showShareDialog(this, null);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public void onShareDialogClick(int platformId) {
    	// If no earlier description exists, the latest one is shared instead.
    	if(TextUtils.isEmpty(prevDesc)){
    		prevDesc = desc;
    	}
    	String longDesc = "在挑花眼之前，可以参考有好货的推荐来选择，也是不错的一种购物方式。";
        shareToPlatform(platformId, longDesc, "http://m.shop.example/app/dailyten.html", prevDesc, "【有好货】精挑细选母婴用品", "【有好货】精挑细选母婴用品", 0);
        super.onShareDialogClick(platformId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private class DailyTenPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            // Pages at or to the left of center show unchanged. A page entering from the right at
            // position 0.5 gets alpha 0.5, a translationX of minus half its width so it stays in
            // place beneath the outgoing page, and scale 0.75 + 0.5 * 0.25 = 0.875. Pages more
            // than one width away on either side are hidden.
            if (position < -1) {
                ViewCompat.setAlpha(view, 0);
            } else if (position <= 0) {
                ViewCompat.setAlpha(view, 1);
                ViewCompat.setTranslationX(view, 0);
                ViewCompat.setScaleX(view, 1);
                ViewCompat.setScaleY(view, 1);
            } else if (position <= 1) {
                ViewCompat.setAlpha(view, 1 - position);
                ViewCompat.setTranslationX(view, pageWidth * -position);
                float scaleFactor = 0.75f + (1 - Math.abs(position)) * 0.25f;
                ViewCompat.setScaleX(view, scaleFactor);
                ViewCompat.setScaleY(view, scaleFactor);
            } else {
                ViewCompat.setAlpha(view, 0);
            }
        }
    }
}
