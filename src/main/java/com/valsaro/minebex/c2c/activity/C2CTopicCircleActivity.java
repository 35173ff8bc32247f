/*
 * Shows one topic's page: a header image sized from the screen width, a horizontal row of user
 * avatars with crowns on the first three, and a ViewPager of C2CTopicCircleFragment tabs that each
 * load this topic with their own type code. A style button switches between timeline and picture
 * layouts, broadcasts the new mode through EventBus as a FlagHolder, and saves it to preferences
 * in onDestroy. The post button opens C2CCreateMomentDialog. Separately, an EmptyHolder2 event
 * starts a chain through onActivityResult: picker, then filter screen, then C2CMomentEditActivity
 * tagged with the topic name. Many view fields are public so that helpers such as the retry
 * listener and the height runnable can drive them.
 */
package com.valsaro.minebex.c2c.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.FavUsersInfo;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.bean.TopicCircleTiltle;
import com.valsaro.minebex.c2c.event.EmptyHolder2;
import com.valsaro.minebex.c2c.event.FlagHolder;
import com.valsaro.minebex.c2c.filtershow.activity.ImageCropActivity;
import com.valsaro.minebex.c2c.fragment.C2CCreateMomentDialog;
import com.valsaro.minebex.c2c.fragment.C2CTopicCircleFragment;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.c2c.widget.PagerSlidingNumTabStrip;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.ViewPagerScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack("话题聚合")
@Router(bundleName = "C2C", transfer = "data=>topicId",
        value = {"bb/c2c/wego_topic", "wego_topic"})
public class C2CTopicCircleActivity extends BaseSwipeBackActivity {
    // Parallel arrays indexed by pager position: tabTitles gives each tab's label and tabTypes the
    // circleType its fragment receives, so both must keep the same length and order. getCount
    // derives the tab count from tabTitles.
    private static final String[] tabTitles = { "最新", "最热", "热门单品"};
    private static final String[] tabTypes = { "1", "2", "3"};
    // Parsed in onCreate from the "topicId" string extra, which the router fills from its "data"
    // parameter. Every tab fragment receives it as circleSort.
    private int topicId;
    public String topicName;
    // true means the timeline (feed) layout. It is loaded from the "is_time_line" preference and
    // written back only in onDestroy.
    public boolean timeLineMode;
    private CustomImageView postButton;
    private ImageButton styleButton;
    public CustomImageView headerImage;
    public TextView titleText;
    public TextView messageText;
    public TextView participantCountText;
    public ViewPagerScrollView scrollView;
    public ViewPager viewPager;
    public PagerSlidingNumTabStrip tabStrip;
    private List<TextView> tabTextViews = new ArrayList<>();
    private List<TextView> tabSubTextViews = new ArrayList<>();
    public LinearLayout hlistLayout;
    public LinearLayout topTitleLayout;
    public CircleFragmentAdapter fragmentAdapter;
    public FavUserAdapter favUserAdapter;
    public List<FavUsersInfo> favUsers = new ArrayList<>();
    private RecyclerView avatarRecycler;
    public EmptyView emptyView;
    public ImageView hosterImage;
    public TextView hosterText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2c_acitivity_topic_together);
        scrollView = findViewById(R.id.mine_scroll_view);
        headerImage = findViewById(R.id.iv_header_image);
        emptyView = findViewById(R.id.ev_name_empty);
        // Starts in the fetching state; EmptyRetryClickListener resets it the same way before
        // rebuilding the pages.
        emptyView.resetAsFetching();
        avatarRecycler = findViewById(R.id.hlv_avatar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        avatarRecycler.setLayoutManager(layoutManager);
        styleButton = findViewById(R.id.iv_change_style);
        // Defaults to false (list layout) when the preference was never saved, and the icon is set
        // from it before any toggle.
        timeLineMode = PreferenceUtils.getBooleanOrDefault(this, "is_time_line", false);
        styleButton.setImageResource(timeLineMode ? R.drawable.c2c_ic_topic_picview : R.drawable.c2c_ic_topic_feedview);
        styleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flip first so that the FlagHolder event, the icon and the analytics all see the
                // new mode; browse_mode is "feed" for timeline and "list" otherwise.
                timeLineMode = !timeLineMode;
                EventBus.getDefault().post(new FlagHolder(timeLineMode));
                styleButton.setImageResource(timeLineMode ? R.drawable.c2c_ic_topic_picview : R.drawable.c2c_ic_topic_feedview);
                String type = "";
                if (timeLineMode){
                    type = "feed";
                } else {
                    type = "list";
                }
                Map<String, Object> params = new HashMap<>();
                params.put("page", "C2CTopicCircleActivity");
                params.put("topic_name", topicName);
                params.put("browse_mode", type);
                AnalyseManager.getAnalyser().clickEventWithData("topicStyleModeSwitch", params);
            }
        });
        tabStrip = findViewById(R.id.tab_indicator);
        //计算headerView高度
        double headerHeight = AppUtils3.getScreenWidth(this) * 300 / 640f;
        topicId = AppUtils3.parseIntSafe(getIntent().getStringExtra("topicId"));
        headerImage.getLayoutParams().height = (int) headerHeight;
        titleText = findViewById(R.id.tv_title);
        messageText = findViewById(R.id.tv_message);
        postButton = findViewById(R.id.topic_post);
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> params = new HashMap<>();
                params.put("page", "C2CTopicCircleActivity");
                params.put("topic_name", topicName);
                AnalyseManager.getAnalyser().clickEventWithData("topicPublic", params);
                C2CCreateMomentDialog dialog = C2CCreateMomentDialog.newInstance(false, 1);
                dialog.show(getSupportFragmentManager(), "C2CCreateMomentDialog");
            }
        });
        TopicCircleTiltle tiltle = new TopicCircleTiltle();
        participantCountText = findViewById(R.id.tv_participant_count);
        tiltle.mTypeId = 0;
        // Created after topicId is parsed, so getItem hands each fragment the real id.
        fragmentAdapter = new CircleFragmentAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.vp_topic);
        viewPager.setAdapter(fragmentAdapter);
        tabStrip = (PagerSlidingNumTabStrip) findViewById(R.id.tab_indicator);
        tabStrip.setIndicatorPadding(AppUtils3.dpToPx(AppGlobals.getApplication(), 72f));
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
        tabStrip.setTextColor(getResources().getColor(R.color.text_main_66));
        tabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        // Page changes go through pageChangeListener, which recolours the custom tab label lists.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        // A limit of 2 keeps all three tab pages alive from any selected tab; from tab 0, for
        // example, pages 1 and 2 stay created.
        viewPager.setOffscreenPageLimit(2);
        hlistLayout = findViewById(R.id.ll_hlist);
        topTitleLayout = findViewById(R.id.ll_top_title);
        favUserAdapter = new FavUserAdapter(this, favUsers);
        avatarRecycler.setAdapter(favUserAdapter);
        hosterImage = findViewById(R.id.iv_hoster);
        hosterText = findViewById(R.id.tv_hoster);
        // Registered last, so onEventMainThread can only run once every view field is bound.
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Persist the mode before unregistering and tearing down, so the next topic page opens in
        // the last chosen style.
        PreferenceUtils.putBoolean(this, "is_time_line", timeLineMode);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Only onPageSelected does work; the scroll callbacks are left empty.
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // The selected index gets favor_red on both its title and subtitle, and every other
            // index gets text_main_99. tabSubTextViews is indexed by tabTextViews' size, so the
            // two lists must be the same length.
            for (int k = 0; k < tabTextViews.size(); k++){
                if (k == i){
                    tabTextViews.get(k).setTextColor(getResources().getColor(R.color.favor_red));
                    tabSubTextViews.get(k).setTextColor(getResources().getColor(R.color.favor_red));
                } else {
                    tabTextViews.get(k).setTextColor(getResources().getColor(R.color.text_main_99));
                    tabSubTextViews.get(k).setTextColor(getResources().getColor(R.color.text_main_99));

                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    // Supplies one fresh fragment per tab, built from the parallel tab arrays and topicId.
    public final class CircleFragmentAdapter extends FragmentStatePagerAdapter {
        /**
         * When false, getCount drops the last tab (3 − 1 = 2 tabs), hiding the last entry of
         * tabTitles. The adapter must be notified after this flag changes.
         */
        public boolean showAllTabs = true;

        public CircleFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls this again whenever a destroyed page is needed, so
            // no fragment state is kept here.
            C2CTopicCircleFragment fragment = new C2CTopicCircleFragment();
            fragment.circleType = tabTypes[position];
            fragment.circleSort = topicId;
            return fragment;
        }

        @Override
        public int getCount() {
            if (showAllTabs) {
                return tabTitles.length;
            } else {
                return tabTitles.length - 1;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged discard and recreate all
            // pages, which is how a retry reloads them.
            return POSITION_NONE;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for every request code.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_SILENT_EDIT: {
                List<String> paths = data.getStringArrayListExtra("pick_extra_out_array");
                // An empty pick ends the chain without opening the filter screen.
                if (paths == null || paths.isEmpty())
                    return;
                Intent intent = C2CNavigator.createFilterShowIntent((Context) mContext);
                intent.putStringArrayListExtra("filtershow_pic_array_input", (ArrayList<String>) paths);
                // Passes REQUEST_FILTER_SHOW, the code handled by the next branch.
                PageNavigator.startActivitySafely(mContext, intent, REQUEST_FILTER_SHOW);
                break;
            }
            case REQUEST_FILTER_SHOW: {
                List<ImgItem> datas = data.getParcelableArrayListExtra("filtershow_item_out_array");
                if (datas == null || datas.isEmpty())
                    return;
                Intent intent = new Intent(mContext, C2CMomentEditActivity.class);
                intent.putExtra("type", 0);
                intent.putParcelableArrayListExtra("moment_img_item", (ArrayList<? extends Parcelable>) datas);
                intent.putExtra("is_new_moment", true);
                intent.putExtra("topic", topicName);

                PageNavigator.startActivityWithAnim2(this, intent);
                break;
            }
            // Request code 10031 reads an "img_url" extra and opens ImageCropActivity with it as
            // bitmapPath and bitmapType 1, without waiting for a result.
            case 10031:
                String url = data.getStringExtra("img_url");

                final Intent intent = new Intent(getApplicationContext(), ImageCropActivity.class);
                intent.putExtra("bitmapType", 1);
                intent.putExtra("bitmapPath", url);
                startActivity(intent);
                break;
        }
    }

    // EventBus calls this on the main thread for each posted EmptyHolder2 while the activity is
    // registered. It opens the multi-picker allowing up to 9 images with none preselected, tagged
    // with topicName, and the result returns under REQUEST_SILENT_EDIT.
    public void onEventMainThread(EmptyHolder2 event) {
        Intent intent = C2CNavigator.createMultiPickIntent((Context) mContext);
        intent.putExtra("moment_type", 0);
        intent.putExtra("is_new_moment", true);
        intent.putExtra("pick_extra_check_cache", true);
        intent.putExtra("pick_extra_show_article", true);
        intent.putExtra("pick_extra_force_crop", true);
        intent.putExtra("pick_extra_max_select_count", 9);
        intent.putExtra("pick_extra_has_select_count", 0);
        intent.putExtra("topic_name", topicName);
        PageNavigator.startActivityForResultSafely(mContext, intent, REQUEST_SILENT_EDIT);
    }

    // Binds favUsers into the horizontal avatar row; tapping an avatar opens that user's profile.
    public final class FavUserAdapter extends BaseRecyclerViewAdapter<FavUsersInfo> {
        public FavUserAdapter(Activity activity, List<FavUsersInfo> items) {
            super(activity, items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout attributes on the item layout's root are
            // not applied.
            View v = mInflater.inflate(R.layout.c2c_item_fav_avatar, null);
            return new FavUserViewHolder(v);
        }

        @Override
        public int getRealItemViewType(int position) {
            return 0;
        }

        @Override
        public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Only the first avatar gets a 12dp left inset, while every avatar gets 3dp on the
            // right. For example, position 0 gets (12dp, 3dp) and position 4 gets (0, 3dp).
            float padding = 0;
            if (position == 0) {
                padding = 12f;
            }
            final FavUserViewHolder holders = (FavUserViewHolder) holder;
            ((FavUserViewHolder) holder).itemView.setPadding(AppUtils3.dpToPx(mContext, padding),
                    0, AppUtils3.dpToPx(mContext, 3f), 0);
            ImageRequest request = ImageLoader.with((Context) mContext)
                    .load(mData.get(position).mAvatar);
            request.displayMode = 2;
            request.into(holders.avatarView);
            // The uid is kept on the avatar view as a tag under tag_uid, in addition to being used
            // by the click listener.
            holders.avatarView.setTag(R.id.tag_uid, mData.get(position).mUid);
            holders.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageNavigator.openC2CProfile(getTopicActivity(), mData.get(position).mUid);
                }
            });
            // only the first three users get a crown
            if (position > 2) {
                // Holders are recycled, so the crown has to be hidden explicitly here and made
                // visible again below.
                holders.crownView.setVisibility(View.GONE);
                return;
            }
            holders.crownView.setVisibility(View.VISIBLE);
            // Positions 0, 1 and 2 map to the gold, silver and copper drawables. The earlier
            // return guarantees that one of these cases matches, so crown is never left at 0.
            int crown = 0;
            switch (position) {
                case 0:
                    crown = R.drawable.c2c_ic_topic_gold;
                    break;
                case 1:
                    crown = R.drawable.c2c_ic_topic_siilver;
                    break;
                case 2:
                    crown = R.drawable.c2c_ic_topic_copper;
                    break;
            }
            holders.crownView.setImageResource(crown);
        }

        @Override
        public int getRealItemCount() {
            return mData.size();
        }

        final class FavUserViewHolder extends RecyclerView.ViewHolder {
            public ImageView avatarView;
            public ImageView crownView;
            private RelativeLayout avatarContainer;

            public FavUserViewHolder(View v) {
                super(v);
                avatarView = v.findViewById(R.id.civ_avatar);
                crownView = v.findViewById(R.id.iv_crow);
                avatarContainer = v.findViewById(R.id.rl_avatar);
            }
        }

        /**
         * Gives the click listener the enclosing activity as its navigation context.
         */
        final C2CTopicCircleActivity getTopicActivity() {
            return C2CTopicCircleActivity.this;
        }
    }

    // Request codes link the picker launch in onEventMainThread to the two onActivityResult
    // branches. They must differ from each other and from 10031.
    private static final int REQUEST_SILENT_EDIT = 1001;
    private static final int REQUEST_FILTER_SHOW = 1002;

}
