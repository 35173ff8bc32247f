/*
 * Shows one topic circle: a header image with the topic description, a row of participant avatars,
 * three tabbed pages of C2CTopicCircleFragment and a dialog for publishing a new post into the
 * topic. onCreate builds the views, reads the topic id from the intent and restores the saved
 * feed/grid style. When topic data arrives, showTopicCircle fills the header, refills the shared
 * avatar list and sizes the pager to the remaining screen height. The style button flips
 * mTimeLineMode and broadcasts a TopicStyleEvent over EventBus, and onDestroy saves the mode. The
 * publish button opens the dialog, and the dialog's two buttons are routed to onClick, which
 * starts SelectPicActivity with this topic's name.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.module.c2c.bean.FavUsersInfo;
import com.valsaro.minebex.module.c2c.bean.TopicCircle;
import com.valsaro.minebex.module.c2c.bean.TopicCircleTiltle;
import com.valsaro.minebex.module.c2c.fragment.C2CTopicCircleFragment;
import com.valsaro.minebex.module.c2c.fragment.TopicStyleEvent;
import com.valsaro.minebex.module.selectpic.SelectPicActivity;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ImageCacheManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.PagerSlidingNumTabStrip;
import com.valsaro.minebex.views.ViewPagerScrollView;
import com.minebex.common.analyse.AnalyseManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C2CTopicCircleActivity extends BaseActivity implements OnClickListener {

	/**
	 * showTopicCircle compares this adapter's hot-show flag with the topic's flag to decide
	 * whether the tabs must be rebuilt.
	 */
	private TopicPagerAdapter pagerAdapter;
	/**
	 * True means feed style. It is read from the "is_time_line" preference in onCreate, flipped by
	 * the style button and written back in onDestroy.
	 */
	public boolean mTimeLineMode;
	ImageButton mIbChange;
	public CustomImageView mIvFabu;
	public EmptyView mEvEmpty;
	LinearLayout mLlTopBar;
	ViewPager mViewPager;
	/**
	 * Set in onPageSelected to the position of the page now shown.
	 */
	int mCurrentTab;
	private RecyclerView mHlvSelect;
	private TopicAvatarAdapter mUseradapter;
	private ImageView mIvBack;
	private TextView tvBarTitle;
	private TextView tvDescTitle;
	private TextView tvDesc;
	private List<View> mTabViews = new ArrayList<View>();
	/**
	 * highlightTab walks the indices of this list and reads mTVTopList at the same index, so
	 * mTVTopList must hold at least as many entries as this list.
	 */
	private List<TextView> mTVList = new ArrayList<TextView>();
	private List<TextView> mTVTopList = new ArrayList<TextView>();
	/**
	 * onPageSelected indexes this array by page position for its analytics label, so the pager
	 * must never have more pages than there are entries.
	 */
	static final String[] TITLES = {"最新", "最热", "热门单品"};
	static final String[] INDEX = {"1", "2", "3"};
	private ViewPagerScrollView mScrollView;
	private LinearLayout llHList;
	private CustomImageView ivHead;
	private PagerSlidingNumTabStrip mTabStrip;
	/**
	 * The avatar adapter is given this exact list, and showTopicCircle refills it in place so the
	 * adapter's reference stays valid.
	 */
	private List<FavUsersInfo> mTopFavUsers = new ArrayList<FavUsersInfo>();
	private TopicCircle mTopicInfo;
	/**
	 * Stays null until showTopicCircle runs, and analytics events and publish intents send it as
	 * it is.
	 */
	String mTopicName;
	private View tvTitle;
	private TextView tvParticipant;
	/**
	 * Becomes true only near the end of the dialog's slide-in animation. The outside-tap handler
	 * checks it before closing.
	 */
	boolean mPopupWindowOpen = false;
	Dialog mFabuDialog;

	/**
	 * Taken from the "id" extra, which falls back to 0 when the extra is missing.
	 */
	int mTopicId;

	private ImageView mIvArrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hide_ab = false;
		f(false);
		setContentView(R.layout.c2c_acitivity_topic_together);
		mScrollView = (ViewPagerScrollView) findViewById(R.id.mine_scroll_view);

		ivHead = (CustomImageView) findViewById(R.id.iv_header_image);

		mIvBack = (ImageView) findViewById(R.id.iv_bar_back_top);

		mLlTopBar = (LinearLayout) findViewById(R.id.ll_bar_top);
		tvBarTitle = (TextView) findViewById(R.id.tv_bar_title_top);

		mEvEmpty = (EmptyView) findViewById(R.id.ev_name_empty);
		// The empty view shows a fetching state until showTopicCircle hides it.
		mEvEmpty.resetAsFetching();

		mHlvSelect = (RecyclerView) findViewById(R.id.hlv_avatar);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mHlvSelect.setLayoutManager(layoutManager);
		mIbChange = (ImageButton) findViewById(R.id.iv_change_style);
		mTimeLineMode = PrefUtils.getBoolean(this, "is_time_line", false);
		mIbChange.setImageResource(mTimeLineMode ? R.drawable.ic_c2c_topic_picview : R.drawable.ic_c2c_topic_feedview);
		mIbChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the mode, posts it so listeners can switch layout, and then swaps the
				// icon. The picview icon is shown while in feed mode.
				mTimeLineMode = !mTimeLineMode;
				EventBus.getDefault().post(new TopicStyleEvent(mTimeLineMode));
				mIbChange.setImageResource(mTimeLineMode ? R.drawable.ic_c2c_topic_picview
						: R.drawable.ic_c2c_topic_feedview);
				MobclickAgent.onEvent(MineBexApplication.getApp(), "kTopicstyleClick", mTimeLineMode ? "feed" : "图");

				// The second tracker uses "list" for grid mode, while the analytics event above
				// uses a different label.
				String style = mTimeLineMode ? "feed" : "list";
				Map<String, Object> properties = new HashMap<>();
				properties.put("page", "C2CTopicCircleActivity");
				properties.put("topic_name", mTopicName);
				properties.put("browse_mode", style);
				AnalyseManager.getInstance().trackEvent("topicStyleModeSwitch", properties);
			}
		});
		mTabStrip = (PagerSlidingNumTabStrip) findViewById(R.id.tab_indicator);

		// header image keeps a 640:300 aspect ratio
		int width = DisplayUtils.getScreenWidth(this);
		// For example, a 1080 px wide screen gives 1080 * 300 / 640 = 506 after integer division.
		int realHeight = width * 300 / 640;
		Intent infoIntent = getIntent();
		mTopicId = infoIntent.getIntExtra("id", 0);
		ivHead.getLayoutParams().height = realHeight;

		tvDescTitle = (TextView) findViewById(R.id.tv_title);
		tvDesc = (TextView) findViewById(R.id.tv_message);

		mIvArrow = (ImageView) findViewById(R.id.iv_arrow);

		mIvFabu = (CustomImageView) findViewById(R.id.topic_post);
		mIvFabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Map<String, Object> properties = new HashMap<>();
                properties.put("page", "C2CTopicCircleActivity");
                properties.put("topic_name", mTopicName);
                AnalyseManager.getInstance().trackEvent("topicPublic", properties);

				showFabuPopupWindow();
			}
		});

		TopicCircleTiltle tabs = new TopicCircleTiltle();
		tvParticipant = (TextView) findViewById(R.id.tv_participant_count);
		tabs.mTypeId = 0;

		// Three pages, matching the three entries of TITLES and INDEX.
		fragments = new ArrayList<C2CTopicCircleFragment>();
		fragments.add(new C2CTopicCircleFragment());
		fragments.add(new C2CTopicCircleFragment());
		fragments.add(new C2CTopicCircleFragment());


		pagerAdapter = new TopicPagerAdapter(this, getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.vp_topic);
		mViewPager.setAdapter(pagerAdapter);

		mTabStrip = (PagerSlidingNumTabStrip) findViewById(R.id.tab_indicator);
		mTabStrip.setIndicatorPadding(DisplayUtils.dip2px(MineBexApplication.getApp(), 72));
		mTabStrip.setViewPager(mViewPager);
		mTabStrip.setTabTextColorSelected(getResources().getColor(R.color.bg_red));
		mTabStrip.setTextColor(getResources().getColor(R.color.text_main_66));
		mTabStrip.setTypeface(DisplayUtils.getTypeface(getResources()), 0);
		// Page changes reach pageChangeListener through the tab strip, which highlights the tab
		// and records mCurrentTab.
		mTabStrip.setOnPageChangeListener(pageChangeListener);
		// With three pages, a limit of 2 keeps every fragment alive whichever page is shown, so
		// switching tabs does not recreate them.
		mViewPager.setOffscreenPageLimit(2);

		llHList = (LinearLayout) findViewById(R.id.ll_hlist);

		tvTitle = findViewById(R.id.ll_top_title);

		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                onBackPressed();
			}

		});
		mUseradapter = new TopicAvatarAdapter(this, this, mTopFavUsers);
		mHlvSelect.setAdapter(mUseradapter);
	}

	List<C2CTopicCircleFragment> fragments;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Dereferences topicInfo at once, so it must not be null. It can be called again to refresh
	 * the screen, because the avatar list is cleared before it is refilled.
	 */
	public void showTopicCircle(TopicCircle topicInfo) {
		this.mTopicInfo = topicInfo;
		mTopicName = topicInfo.mName;
		LayoutInflater inflater = LayoutInflater.from(this);
		mEvEmpty.setVisibility(View.GONE);
		// A null or empty user list leaves the avatar row empty instead of keeping the previous
		// users.
		mTopFavUsers.clear();
		if (topicInfo.mFavUsersInfo != null && !topicInfo.mFavUsersInfo.isEmpty()) {
			mTopFavUsers.addAll(topicInfo.mFavUsersInfo);
		}
		mUseradapter.c();
		// %d needs an integer type, otherwise String.format throws
		// IllegalFormatConversionException.
		tvParticipant.setText(String.format("已有%d人参与", topicInfo.mParticipants));
		ImageLoader.with(this).load(topicInfo.mPic).into(ivHead);

		// Wraps the name in hash signs, so "abc" becomes "#abc#".
		tvDescTitle.setText(String.format("%s%s%s", "#", topicInfo.mName, "#"));
		tvDesc.setText(topicInfo.mDesc);

		// long descriptions are collapsed and can be expanded by tapping the title area
		if (tvDesc.getLineCount() > 3) {
			refreshDescToggle();
			tvTitle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles between the collapsed and expanded states and reapplies the line
					// limit and arrow.
					mDescExpand = !mDescExpand;
					refreshDescToggle();
				}
			});
		}

		tvBarTitle.setText(topicInfo.mName);

		// Only an empty string takes this branch. A null description is not equal to "" and goes
		// to the else branch with the header kept.
		if(TextUtils.equals(topicInfo.mDesc,"")) {
			tvTitle.setVisibility(View.GONE);
			ivHead.setVisibility(View.GONE);
			Rect rect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			tvBarTitle.setTextColor(getResources().getColor(R.color.text_main_33));

			// Pager height is the screen height minus the top bar, minus the visible frame's top
			// offset, minus 40dp. For example, 1920 - 150 - 72 - 120 (40dp at density 3) = 1578
			// px.
			mViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , getResources().getDisplayMetrics().heightPixels - mLlTopBar.getHeight() - rect.top - DisplayUtils.dip2px(this, 40)));

			llHList.setVisibility(View.GONE);
			mScrollView.setFlag(true);
		}else {
			// Posted so it runs after layout, when mLlTopBar has been measured and its height is
			// no longer 0.
			tvTitle.post(new Runnable() {
				@Override
				public void run() {
					Rect rect = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
					mViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
							, getResources().getDisplayMetrics().heightPixels - mLlTopBar.getHeight() - rect.top - DisplayUtils.dip2px(C2CTopicCircleActivity.this, 40)));
				}
			});
		}

		// Rebuilds only when the flag changes. The tab indicator padding is 72dp when hot items
		// are shown and 50dp otherwise.
		if(topicInfo.isHotShow != pagerAdapter.mIsHotShow) {

			pagerAdapter.setHotShow(topicInfo.isHotShow);
			mTabStrip.setIndicatorPadding(DisplayUtils.dip2px(MineBexApplication.getApp(), topicInfo.isHotShow ? 72 : 50 ));
			mTabStrip.notifyDataSetChanged();
            pagerAdapter.c();
		}
	}

	boolean mDescExpand = false;

	/**
	 * Collapsed shows at most 3 lines and expanded at most 30, and the arrow image matches the
	 * state.
	 */
	final void refreshDescToggle() {
		mIvArrow.setVisibility(View.VISIBLE);
		mIvArrow.setImageResource(mDescExpand ? R.drawable.ic_pinpai_arrow2 : R.drawable.ic_pinpai_arrow1);
		tvDesc.setMaxLines(mDescExpand ? 30 : 3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_fabu_product:
			if (!MineBexApplication.getApp().isLogin()) {
				ToastUtils.showToast(R.string.toast_no_login);
				IntentUtils.startActivity(C2CTopicCircleActivity.this, new Intent(C2CTopicCircleActivity.this, LoginActivity.class));
			} else {
				MobclickAgent.onEvent(MineBexApplication.getApp(), "kWegoPublishClicks", "分享");
				// Clears the shared image cache before the picker starts.
				ImageCacheManager.getInstance().clear();
				Intent intentFabu = new Intent(getApplicationContext(), SelectPicActivity.class);
				// Item posts use moment_type 1, and the picture button below uses 0.
				intentFabu.putExtra("moment_type", 1);
				intentFabu.putExtra("is_new_moment", true);
				intentFabu.putExtra("topic", mTopicName);
				IntentUtils.startActivity(C2CTopicCircleActivity.this, intentFabu);
				// mFabuDialog is non-null here because these buttons exist only inside that
				// dialog.
				mFabuDialog.dismiss();
			}
			break;
		case R.id.ll_fabu_pic:
			if (!MineBexApplication.getApp().isLogin()) {
				ToastUtils.showToast(R.string.toast_no_login);
				IntentUtils.startActivity(C2CTopicCircleActivity.this, new Intent(C2CTopicCircleActivity.this, LoginActivity.class));
			} else {
                MobclickAgent.onEvent(MineBexApplication.getApp(), "kWegoPublishClicks", "发布");
				ImageCacheManager.getInstance().clear();
				Intent intentFabu = new Intent(getApplicationContext(), SelectPicActivity.class);
				intentFabu.putExtra("moment_type", 0); //0是帖子 1是单品
				intentFabu.putExtra("is_new_moment", true);
				intentFabu.putExtra("topic", mTopicName);
				IntentUtils.startActivity(C2CTopicCircleActivity.this, intentFabu);
				mFabuDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			highlightTab(position);
			mCurrentTab = position;
			// Throws if position is 3 or more, since TITLES has three entries.
			MobclickAgent.onEvent(MineBexApplication.getApp(), "kTopictabClick", TITLES[position]);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	final void highlightTab(int index) {
		// Matching index gets the red color in both lists, and every other index is greyed.
		for (int i = 0; i < mTVList.size(); i++) {
			if (i == index) {
				mTVList.get(i).setTextColor(getResources().getColor(R.color.favor_red));
				mTVTopList.get(i).setTextColor(getResources().getColor(R.color.favor_red));
			} else {
				mTVList.get(i).setTextColor(getResources().getColor(R.color.text_main_99));
				mTVTopList.get(i).setTextColor(getResources().getColor(R.color.text_main_99));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Saved before super.onDestroy so the next launch restores the chosen style.
		PrefUtils.setBoolean(this, "is_time_line", mTimeLineMode);
		super.onDestroy();
	}

	/**
	 * Builds the dialog only on the first call and reuses it afterwards. The listeners below
	 * capture the button views of that first build.
	 */
	final void showFabuPopupWindow() {
		if (mFabuDialog == null) {
			mFabuDialog = new Dialog(this, R.style.dialog_dim);
			mFabuDialog.setOwnerActivity(this);
			android.view.Window window = mFabuDialog.getWindow();
			// Removing the decor padding and setting MATCH_PARENT width lets the content span the
			// full screen width.
			window.getDecorView().setPadding(0, 0, 0, 0);

			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);

			View mView = LayoutInflater.from(this).inflate(R.layout.c2c_dialog_fabu, null);
			mFabuDialog.setContentView(mView);
			final LinearLayout llFabuPic = (LinearLayout) mView.findViewById(R.id.ll_fabu_pic);
			final LinearLayout llFabuProduct = (LinearLayout) mView.findViewById(R.id.ll_fabu_product);
			LinearLayout llRight = (LinearLayout) mView.findViewById(R.id.ll_show_right);
			// tapping outside the buttons slides them back and closes the dialog once the show animation has finished
			mView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap while the slide-in is still running is ignored, because the flag is
					// still false.
					if (mPopupWindowOpen) {
						// Target offset is half the screen height plus 55dp, for example 1920 / 2
						// + 165 = 1125 px at density 3.
						final int willShowTop = DisplayUtils.getScreenHeight(C2CTopicCircleActivity.this) / 2
								+ DisplayUtils.dip2px(C2CTopicCircleActivity.this, 55f);
						ValueAnimator anim = ValueAnimator.ofFloat(willShowTop, 0);
						anim.setDuration(300L);
						anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								float value = (float) animation.getAnimatedValue();
								ViewCompat.setTranslationY(llFabuPic, value);
								ViewCompat.setTranslationY(llFabuProduct, value);
								if (value + 20 > willShowTop) {
									mFabuDialog.dismiss();
								}

							}
						});
						anim.start();
					}
				}
			});
			llFabuProduct.setOnClickListener(this);
			llFabuPic.setOnClickListener(this);

			// Resetting the flag and translations lets the next show start again from offset 0.
			mFabuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mPopupWindowOpen = false;
					ViewCompat.setTranslationY(llFabuProduct, 0);
					ViewCompat.setTranslationY(llFabuPic, 0);
				}
			});

			// Each show animates both buttons from 0 down to willShowTop over 300 ms after a 50 ms
			// delay. The flag turns true once the value is within 10 px of the end.
			mFabuDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					mPopupWindowOpen = false;
					final int willShowTop =
							DisplayUtils.getScreenHeight(C2CTopicCircleActivity.this) / 2 + DisplayUtils.dip2px(C2CTopicCircleActivity
                                                                                                 .this, 55f);
					ValueAnimator anim = ValueAnimator.ofFloat(0, willShowTop);
					anim.setDuration(300L);
					anim.setStartDelay(50L);
					anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float value = (float) animation.getAnimatedValue();
							ViewCompat.setTranslationY(llFabuPic, value);
							ViewCompat.setTranslationY(llFabuProduct, value);
							if (value + 10 > willShowTop) {
								mPopupWindowOpen = true;
							}
						}
					});
					anim.start();
				}
			});
		}
		// The check prevents a second show() on a dialog that is already visible.
		if (!mFabuDialog.isShowing()) mFabuDialog.show();
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String s;
        if (resultCode == Activity.RESULT_OK) {
            s = String.format("%s%s%s", "#", mTopicInfo.mName,
                    "#") + " ";
            switch (requestCode) {
                case 1001:
                    Intent intentPic = new Intent(getApplicationContext(), C2CPicHandleActivity.class);
                    intentPic.putExtra("bitmapType", 1);
                    intentPic.putExtra("bitmapPath", data.getStringExtra("img_url"));
                    startActivity(intentPic);
                    break;
                default:
                    break;
            }
        }
    }
}
