/*
 * Shows a paged strip of friends in pages of showNumber entries, or 5 when showNumber is zero or
 * negative, with a dot indicator. It sends an exposure analytics event for each page shown and has
 * an invite button that hands off to a share handler. extractBean picks the friends bean out of
 * the home bean, and initViews wires the pager, its adapter, the indicator and a page listener.
 * bindData splits the list into pages in the adapter's SparseArray, refreshes the pager, rebuilds
 * the dots, reports the current page and fills the texts. The page listener and bindData share
 * that page map and read it by index through valueAt, not by key.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.CanBeFansFriendsBean;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.CaptainShareAware;
import com.valsaro.minebex.captain.share.CaptainShareHandler;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.AdvancedTextView;
import com.valsaro.minebex.views.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可绑粉好友列表，每页展示数量由showNumber控制，超出的可以翻页展示
 */
public class CanBeFansFriendsCell extends BaseCell implements CaptainShareAware {

    /**
     * Set through bindShareInfo. The invite click calls it with no null check, so it has to be
     * bound before the button can be tapped.
     */
    private CaptainShareHandler shareHelper;
    /**
     * 标题
     */
    private AdvancedTextView titleView;
    private AdvancedTextView descView;
    private AdvancedTextView inviteButton;
    private ViewPagerAnalyzer friendsPager;
    /**
     * Owns the page map and page count that bindData writes and the page listener reads.
     */
    private FriendsPagerAdapter adapter;
    private ViewPagerIndicator indicator;

    @Keep
    public CanBeFansFriendsCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected final Object extractBean(Object data) {
        CaptainHomeBean bean = (CaptainHomeBean) data;
        // The field is read right after the cast, so data must be a non-null CaptainHomeBean.
        return bean.canBeFansFriendsBean;
    }

    @Override
    public final void bindShareInfo(CaptainShareHandler shareHandler) {
        this.shareHelper = shareHandler;
    }

    @Override
    protected final void initViews(Context context) {
        titleView = (AdvancedTextView) findView(R.id.title);
        titleView.getPaint().setFakeBoldText(true);
        descView = (AdvancedTextView) findView(R.id.desc);
        inviteButton = (AdvancedTextView) findView(R.id.invite_button);
        friendsPager = (ViewPagerAnalyzer) findView(R.id.friends_view_pager);
        // rootView is the parent used only for layout params when page views are inflated, not the
        // container they are added to.
        adapter = new FriendsPagerAdapter(this.context, rootView);
        friendsPager.setAdapter(adapter);
        indicator = (ViewPagerIndicator) findView(R.id.indicator);
        indicator.setViewPager(friendsPager);
        // Each newly selected page sends a list_show exposure event that carries that page's
        // friends. It is built the same way as the event bindData sends for the page on screen
        // after binding.
        friendsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // valueAt takes the i-th page in key order, which lines up with the pager position
                // even though the last partial page is stored under a skipped key.
                List<CanBeFansFriendsBean.Friend> friends = adapter.mFriendPages.valueAt(i);
                if (friends != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("router", "bb/captain/home");
                    map.put("tab", "团长");
                    map.put("e_name", "团长tab_亲密度可绑粉好友区_曝光");
                    List<HashMap<String, Object>> list = new ArrayList<>();
                    HashMap<String, Object> item = new HashMap<>();
                    item.put("nick_name", FriendsPagerAdapter.joinNickNames(friends));
                    list.add(item);
                    map.put("list", list);
                    AnalyseManager.getAnalyser().trackEvent("list_show", map);

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.captain_home_cell_can_be_fans_friends;
    }


    @Override
    protected final void bindData() {
        final FriendsPagerAdapter adapter = this.adapter;
        List<CanBeFansFriendsBean.Friend> friends = ((CanBeFansFriendsBean) bean).friends;
        int showNumber = ((CanBeFansFriendsBean) bean).showNumber;//每页显示数量
        // A non-positive showNumber falls back to five friends per page.
        int count = showNumber <= 0 ? 5 : showNumber;

        if (null != friends && !friends.isEmpty()) {
            // Pages are rebuilt only when there are friends. For a null or empty list the old
            // pages and mCount stay as they were, and the cell is hidden further down.
            adapter.mFriendPages.clear();

            int dataSize = friends.size();//数据总量
            // Full pages come from integer division: 12 friends at 5 per page give 2 full pages
            // with 2 left over.
            int pageSize = dataSize / count;//页数
            int leftSize = dataSize % count;//不足一页余下多少条数据
            final int maxPageIndex;

            for (int i = 0; i < pageSize; i++) {

                // Each page is a subList view over the bean's list, not a copy.
                adapter.mFriendPages.put(i, friends.subList(i * count, i * count + count));
            }
            if (leftSize > 0) {
                // The remainder page goes in under key pageSize + 1, which leaves key pageSize
                // unused. With 12 friends the keys are 0, 1 and 3 and mCount is 3, and valueAt(2)
                // still reaches the key-3 page because SparseArray indexes follow sorted key
                // order.
                adapter.mFriendPages.put(pageSize + 1, friends.subList(pageSize * count, pageSize * count + leftSize));
                maxPageIndex = pageSize + 1;
            } else {
                maxPageIndex = pageSize;
            }

            adapter.mCount = maxPageIndex;

        }

        // getItemPosition returns POSITION_NONE, so this makes the pager drop and re-create each
        // page view from the new map.
        adapter.notifyDataSetChanged();

        // This compares with the raw showNumber, not the defaulted count. It uses INVISIBLE so the
        // indicator keeps its space when hidden.
        if (null != ((CanBeFansFriendsBean) bean).friends
                && ((CanBeFansFriendsBean) bean).friends.size() > ((CanBeFansFriendsBean) bean).showNumber) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }

        // 重建指示器的圆点
        int dotCount = adapter.getCount();
        int currentItem = friendsPager.getCurrentItem();
        indicator.removeAllViews();
        indicator.mDotViews.clear();
        // One 12 by 4 dp dot per page, with a 5 dp gap before every dot but the first; the dot at
        // the pager's current item gets the selected style.
        for (int i = 0; i < dotCount; i++) {
            View dot = new View(indicator.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils3.dpToPx(12.0F), AppUtils3.dpToPx(4.0F));
            if (i != 0) {
                params.setMargins(AppUtils3.dpToPx(5.0F), 0, 0, 0);
            }
            dot.setLayoutParams(params);
            if (i == currentItem) {
                ViewPagerIndicator.setDotStyle(dot, indicator.mSelectedDot);
            } else {
                ViewPagerIndicator.setDotStyle(dot, indicator.mNormalDot);
            }
            indicator.mDotViews.put(i, dot);
            indicator.addView(dot);
        }

        int curPageIndex = friendsPager.getCurrentItem();
        // Reports the page on screen after binding, since onPageSelected fires only on later page
        // changes.
        List<CanBeFansFriendsBean.Friend> curPageData = adapter.mFriendPages.valueAt(curPageIndex);
        if (null != curPageData) {
            Map<String, Object> map = new HashMap<>();
            map.put("router", "bb/captain/home");
            map.put("tab", "团长");
            map.put("e_name", "团长tab_亲密度可绑粉好友区_曝光");
            List<HashMap<String, Object>> list = new ArrayList<>();
            HashMap<String, Object> item = new HashMap<>();
            item.put("nick_name", FriendsPagerAdapter.joinNickNames(curPageData));
            list.add(item);
            map.put("list", list);
            AnalyseManager.getAnalyser().trackEvent("list_show", map);

        }

        // The hiding happens after the pager, indicator and event work above. With no friends, the
        // title, description and button keep their earlier values.
        if (((CanBeFansFriendsBean) bean).friends == null || ((CanBeFansFriendsBean) bean).friends.isEmpty()) {
            rootView.setVisibility(View.GONE);
            return;
        }

        titleView.setText(((CanBeFansFriendsBean) bean).title);
        descView.setText(((CanBeFansFriendsBean) bean).desc);
        inviteButton.setText(((CanBeFansFriendsBean) bean).buttonText);
        // The click reads the bean field at tap time, so it uses whichever bean is bound then. It
        // sets the event name as share params before dispatching.
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 设置自定义埋点数据
                Map<String, Object> analyseData = new HashMap<>();
                analyseData.put("e_name", "团长模式_团长tab_亲密度可绑粉好友区_立即绑粉分享_点击");
                shareHelper.setShareParams(analyseData);
                shareHelper.dispatchTarget(((CanBeFansFriendsBean) bean).buttonType, ((CanBeFansFriendsBean) bean).iid,
                        ((CanBeFansFriendsBean) bean).shareType, ((CanBeFansFriendsBean) bean).utmSource, null);
            }
        });
        ViewBindHelper.setViewTag(inviteButton, "邀请绑定粉丝");
    }


    /**
     * Each page is a LinearLayout of friend item views, and that view itself is the page object
     * that isViewFromObject matches by identity.
     */
    static final class FriendsPagerAdapter extends PagerAdapter {
        private Context mContext;
        private ViewGroup mParent;

        /**
         * Number of pages the pager shows; it starts at 0 and is set only in bindData.
         */
        int mCount;

        SparseArray<List<CanBeFansFriendsBean.Friend>> mFriendPages;

        public FriendsPagerAdapter(Context context, ViewGroup parent) {
            mContext = context;
            mParent = parent;
            mFriendPages = new SparseArray<>();
        }

        @Override
        public final int getCount() {
            return mCount;
        }

        @Override
        public final boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager that every existing page is stale, so
            // notifyDataSetChanged rebuilds them.
            return POSITION_NONE;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.captain_home_cell_can_be_fans_friends_container, mParent, false);
            // Looks up by index, which matches the page map's key order.
            List<CanBeFansFriendsBean.Friend> list = mFriendPages.valueAt(position);
            if (list == null) {
                return layout;
            }
            for (CanBeFansFriendsBean.Friend item : list) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.captain_home_cell_can_be_fans_friends_item, layout, false);
                ImageView avatar = itemView.findViewById(R.id.friend_avatar);
                TextView name = itemView.findViewById(R.id.friend_name);

                ImageLoader.with(mContext)
                        .load(item.avatar).into(avatar);
                String nameStr = item.name;
                // Names longer than four characters are cut to four plus an ellipsis, so "abcdefg"
                // shows as "abcd..."; empty or null names pass through unchanged.
                if (!TextUtils.isEmpty(nameStr) && nameStr.length() > 4) {
                    nameStr = nameStr.substring(0, 4) + "...";
                }
                name.setText(nameStr);
                layout.addView(itemView);
            }
            container.addView(layout);
            return layout;
        }

        /**
         * Appends name|itemTrackData for each friend, each followed by a comma including the last,
         * so two friends give "a|t1,b|t2,". A null field appears as the text null.
         */
        private static String joinNickNames(List<CanBeFansFriendsBean.Friend> friends) {
            StringBuilder nickNames = new StringBuilder();
            for (CanBeFansFriendsBean.Friend friend : friends){
                nickNames.append(friend.name + "|"+friend.itemTrackData +",");
            }

            return nickNames.toString();
        }
    }

}
