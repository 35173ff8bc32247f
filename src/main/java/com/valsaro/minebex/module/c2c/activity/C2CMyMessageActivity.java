/*
 * Shows the user's message centre as three tabs in a ViewPager, with the tab strip placed in the
 * top bar. New-item counts for comments, follows and likes come from the launching intent, and
 * opening a tab clears its flag and count and hides its number. onStop writes the result back to
 * the app-wide MessageBadge and posts it on the EventBus, so listeners elsewhere can update their
 * badges.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.views.SimpleTopBar.TopBarListener;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.PagerSlidingNumTabStrip;
import com.valsaro.minebex.views.SimpleTopBar;

public class C2CMyMessageActivity extends BaseActivity implements TopBarListener {
	
	PagerSlidingNumTabStrip tabStrip;
    /**
     * Tab order is comment, follow, like, and the switch in pageChangeListener uses the same
     * indexes 0, 1 and 2.
     */
    String tabTitles[] = new String[3];
    boolean hasNewComment, hasNewLike, hasNewFollow;
    int commentCount, likeCount, followCount;

    private ViewPager viewPager;
   
	private MyMessagePagerAdapter pagerAdapter;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useDefaultTopBar(false);
        setContentView(R.layout.activity_c2c_mymessage);
        initTabTitles();
        readIntentCounts();
        viewPager = (ViewPager) findViewById(R.id.vp_c2c_myMessage);
        pagerAdapter = new MyMessagePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // initTopBar runs after the adapter is set because it hands viewPager to the tab strip.
        initTopBar((SimpleTopBar)findViewById(R.id.top_bar));
    }

    private void initTabTitles() {
        tabTitles[0] = "评论";
        tabTitles[1] = "关注";
        tabTitles[2] = "喜欢";
    }
    
    private void readIntentCounts() {
        commentCount = getIntent().getIntExtra("key_new_comment", 0);
        followCount = getIntent().getIntExtra("key_new_follow", 0);
        likeCount = getIntent().getIntExtra("key_new_like", 0);
        // A count above zero sets that tab's flag. commentCount is then zeroed, so only
        // hasNewComment carries the comment state into onStop.
        hasNewComment = commentCount > 0;
        hasNewFollow = followCount > 0;
        hasNewLike = likeCount > 0;
        commentCount = 0;
    }
	
	    /**
	     * Replaces the title in the middle of the bar with the tab strip. The strip spans the full
	     * screen width, reports page changes to pageChangeListener, and a back button with id 1 is
	     * added.
	     */
	    public void initTopBar(SimpleTopBar mTitleBar) {

	    	mTitleBar.setMiddleTextViewVisible(false);
	    	mTitleBar.setMiddleTuanLayoutVisible(true);
	    	mTitleBar.setLeftViewVisible(true);

			mTitleBar.setBackgroundResource(R.color.base_act_bg);
	        View v = LayoutInflater.from(mTitleBar.getContext()).inflate(
	                 R.layout.layout_pagersliding_num_tabstrip, null);
	         tabStrip = (PagerSlidingNumTabStrip)v.findViewById(
	                 R.id.discover_strip);
	         tabStrip.setmType(1);
	         
	         v.setLayoutParams(
	                 new RelativeLayout.LayoutParams(
	                         LinearLayout.LayoutParams.WRAP_CONTENT,
	                         LinearLayout.LayoutParams.WRAP_CONTENT));

	         mTitleBar.setMiddleCustomView(v);

			tabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
	         tabStrip.setTextColor(getResources().getColor(
	         		R.color.text_main_66));

	         tabStrip.setTabsWidth(DisplayUtils.getScreenWidth(getResources()),0);
	         tabStrip.setViewPager(viewPager);
	         
	         tabStrip.setOnPageChangeListener(pageChangeListener);
	         
	         tabStrip.setShouldExpand(false);
	         
	       // id 1: the back button
	       mTitleBar.addButton(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);

    }


	@Override
	public void onTopBarSelected(View v) {
    	switch (v.getId()) {
		// Id 1 is the back button added in initTopBar, and it closes the screen with a
		// slide-to-the-right animation.
		case 1:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
			break;

		default:
			break;
		}
	}

	@Override
	public void initArguments(Bundle arguments) {

	}

	@Override
	public void initData() {

	}

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position,float v,int positionOffsetPixels) {
        	isFirstPage = position == 0;
        }

        @Override
        public void onPageSelected(int position) {

            // Viewing a tab counts as reading it: the matching flag and count are cleared and the
            // number on that tab is hidden.
            switch (position) {
                case 0:
                    hasNewComment = false;
                    commentCount = 0;
                    break;
                case 1:
                    hasNewFollow = false;
                    followCount = 0;
                    break;
                case 2:
                    hasNewLike = false;
                    likeCount = 0;
                    break;
            }

            if (tabStrip != null) {
                tabStrip.setTabNumVisible(position, false);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Each badge count keeps its app-wide value only if its tab was not opened here, and
        // mNoticeCount becomes the sum of the local counts. Example: follow 3 and like 2 arrive
        // from the intent and the user opens the follow tab, so mFollowCount becomes 0 and
        // mNoticeCount becomes 0 + 0 + 2 = 2.
        MessageBadge msg = MineBexApplication.getApp().getMessageBadge();
        msg.mCommentCount = hasNewComment ? msg.mCommentCount : 0;
        msg.mFollowCount = hasNewFollow ? msg.mFollowCount : 0;
        msg.mLikeCount = hasNewLike ? msg.mLikeCount : 0;
        msg.mNoticeCount = commentCount + followCount + likeCount;

        de.greenrobot.event.EventBus.getDefault().post(msg);
    }
}
