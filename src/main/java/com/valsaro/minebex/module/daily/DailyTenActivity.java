/*
 * Hosts the daily-ten screen, a ViewPager in which each page shows one day's list. Position 0 is
 * the server's current day and each higher position is one day earlier. The header arrows and the
 * date label are drawn by updatePageState. Page selections arrive through DailyTenPageListener,
 * which writes currentPosition, currentFragment and calendar back into this activity. Fragments
 * call updatePageInfo once their first page loads, which can raise pageCount, set the action-bar
 * title and record the image used for sharing; bindFragmentDate gives a fragment the yyyyMMdd date
 * and the index it works with.
 */
package com.valsaro.minebex.module.daily;

import android.os.Bundle;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 每日十件
 */
public class DailyTenActivity extends BaseActivity implements View.OnClickListener{

    private ViewPager viewPager;
    /**
     * Number of days that can be paged to; it starts at 1 and only grows, when updatePageInfo
     * reports a larger total.
     */
    int pageCount;
    TextView dateText;//日期
    ImageView pageDownIcon;//向下翻页image
    ImageView pageUpIcon;//向上翻页image
    LinearLayout pageDownLayout;//向下翻页
    LinearLayout pageUpLayout;//向上翻页
    /**
     * Four reusable fragments; the page listener picks one by position modulo this list's size.
     */
    List<DailyTenFragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Set to server time at creation and moved one day per page change by DailyTenPageListener.
     */
    Calendar calendar;
    /**
     * Last selected page, written by DailyTenPageListener after it compares the new position
     * against it.
     */
    int currentPosition;
    DailyTenFragment currentFragment;
    boolean isFirstPage;

    /**
     * Image from the most recent updatePageInfo call; shareImg holds the one before it and falls
     * back to this when empty.
     */
    private String currentImg;
    private String shareImg;
    private boolean showShareMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_everyday_ten);

        viewPager = (ViewPager)findViewById(R.id.vp_everyday);
        pagerAdapter = new MartGroupTabAdapter(this, getSupportFragmentManager());

        if(mActionBar != null) {
            mActionBar.setTitle(R.string.title_daily_ten);
        }
        // Only the first day is reachable until a loaded page reports more days through
        // updatePageInfo.
        pageCount = 1;

        fragments = new ArrayList<>();
        fragments.add(new DailyTenFragment());
        fragments.add(new DailyTenFragment());
        fragments.add(new DailyTenFragment());
        fragments.add(new DailyTenFragment());
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(TimeUtils.getServerTimeMillis());
        viewPager.setAdapter(pagerAdapter);
        // The listener field is initialized when the activity is constructed, so it already exists
        // here.
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setPageTransformer(true, new MartGroupPagerAdapter(this));

        //初始化头部分出
        dateText = (TextView)findViewById(R.id.tv_page_date);
        pageDownIcon = (ImageView)findViewById(R.id.iv_page_down);
        pageUpIcon = (ImageView)findViewById(R.id.iv_page_up);
        pageDownLayout = (LinearLayout)findViewById(R.id.ll_page_down);
        pageUpLayout = (LinearLayout)findViewById(R.id.ll_page_up);
        pageUpLayout.setOnClickListener(this);
        pageDownLayout.setOnClickListener(this);
        dateText.setOnClickListener(this);

        // Draws the date label and the arrow icons for the first day before any page change has
        // fired.
        updatePageState(0);
    }

    @Override
    public void onClick(View v) {
        int index = v.getId();
        int currentIndex = viewPager.getCurrentItem();
        switch(index){
            // Up moves to a lower index, which is a later day, and stops at 0; down moves to an
            // earlier day and stops at pageCount - 1.
            case R.id.ll_page_up:
                if(currentIndex != 0)
                    viewPager.setCurrentItem(currentIndex-1,true);
                break;
            case R.id.ll_page_down:
                if(currentIndex < (pageCount -1))
                    viewPager.setCurrentItem(currentIndex+1,true);
                break;
        }
    }

    /**
     * 根据当前编号更新页面状态
     * @param position
     */
    final void updatePageState(int position){

        long timeStamp = TimeUtils.getServerTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp);
        // Higher positions mean earlier days: position 2 shows the day two days before the
        // server's current day.
        cal.add(Calendar.DAY_OF_YEAR, (-1*position)+0);

        // Calendar.MONTH is zero-based, hence the +1 in the label.
        String dateString = (cal.get(Calendar.MONTH)+1)+"月"+ cal.get(Calendar.DAY_OF_MONTH) +"日";
        dateText.setText(dateString);

        if(position == 0)//当等于最初始一天的时侯，上一天这个按钮需要置灰
            pageUpIcon.setImageResource(R.drawable.ic_pageup_gray);
        else
            pageUpIcon.setImageResource(R.drawable.ic_pageup_red);
        if(position < (pageCount -1))//查过总页面的时侯，下一天这个按钮需要置灰
            pageDownIcon.setImageResource(R.drawable.ic_pagedown_red);
        else
            pageDownIcon.setImageResource(R.drawable.ic_pagedown_gray);
    }

    /**
     * Computes the same day offset as updatePageState but formats it as yyyyMMdd in GMT+8, so
     * position 1 gives the day before the server's current day in that zone, and hands it with the
     * index to the fragment, which sends the date with its requests.
     */
    void bindFragmentDate( int position, DailyTenFragment fragment){
        long timeStamp = TimeUtils.getServerTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp);
        cal.add(Calendar.DAY_OF_YEAR, (-1*position)+0);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String dateString = dateFormat.format(cal.getTime());
        fragment.setDateAndIndex(dateString , position);
    }
    /**
     * 页面切换监听
     */
    ViewPager.OnPageChangeListener pageChangeListener = new DailyTenPageListener(this);

    /**
     * 数据加载后更新标题、总页数和分享信息
     *
     */
    public void updatePageInfo(int totalPage ,String title, String img , boolean isShowShareMenu, String sourcePositon , int position){

        // The title only changes when the reporting fragment's index is the visible page, so a
        // neighbour loading in the background does not overwrite it.
        if(mActionBar != null && currentPosition == position)
            mActionBar.setTitle(title);

        // pageCount never shrinks; the adapter is notified so the new pages become reachable, and
        // the arrows are redrawn when the user is still on the first page.
        if(totalPage > pageCount){
            pageCount = totalPage;
            if(currentPosition == 0)
                updatePageState(0);
            pagerAdapter.notifyDataSetChanged();
        }

        // Each call shifts the previous image into shareImg and stores the new one.
        shareImg = currentImg;
        currentImg = img;
        showShareMenu = isShowShareMenu;
        // Rebuilding the menu runs onCreateOptionsMenu, which adds the share item only when
        // showShareMenu is set.
        if(isShowShareMenu)
            invalidateOptionsMenu();
    }
    /**
     * 加载菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first so repeated invalidations do not add duplicate share items.
        menu.clear();
        if(showShareMenu){
            MenuItem shareMenu = menu.add(0,1,0, R.string.ic_actionbar_menu_share);
            shareMenu.setIcon(R.drawable.ic_detail_share);
            shareMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 当菜单被选择
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // Item id 1 is the share entry added in onCreateOptionsMenu.
            case 1:
                showShareDialog(this, null);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onShareDialogClick(int type) {
        // Falls back to the latest image when no earlier one was recorded.
        if(TextUtils.isEmpty(shareImg))
            shareImg = currentImg;
        String descShare = "在挑花眼之前，可以参考有好货的推荐来选择，也是不错的一种购物方式。";
        String urlShare = String.format("http://m.shop.example/app/dailyten.html");
        this.share(type, descShare, urlShare, shareImg , "【有好货】精挑细选母婴用品", "【有好货】精挑细选母婴用品", 0);
        super.onShareDialogClick(type);
    }
}
