/*
 * Shows a paged list loaded by MyProfessorQuestionListRequest on a route marked login = true, and
 * overlays an ad icon on the content. onCreate attaches the PageListHelper, sets the toolbar
 * title, loads page 1, asks AdManager for ads with id 584 and registers on the default EventBus.
 * onDestroy unregisters from the bus. Each loaded page stores an ask-an-expert URL, which the
 * empty view's button opens. When an AdsLoadedEvent with id 584 arrives carrying ads, the first ad
 * becomes a clickable icon in the bottom-right corner of the content container.
 */
package com.valsaro.minebex.forum.professor.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.obterel.yuerbao.forum.ForumActivity;
import com.obterel.yuerbao.forum.ForumPageRequest;
import com.obterel.yuerbao.forum.ForumResponseListener;
import com.obterel.yuerbao.forum.PageListHelper;
import com.obterel.yuerbao.routing.UrlRouter;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.android.ads.AdManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.ad.AdsLoadedEvent;
import com.valsaro.minebex.ad.AdsRequestBuilder;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.professor.adapter.MyProfessorQuestionAdapter;
import com.valsaro.minebex.forum.professor.model.MyProfessorQuestionList;
import com.valsaro.minebex.forum.professor.request.MyProfessorQuestionListRequest;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ads.AdRouter;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的专家问答
 */
@PageTrack("我的专家问答")
@Router(value = "bb/forum/my_professor_question",bundleName = "Forum",login = true)
public class MyProfessorQuestionActivity extends ForumActivity {
	private FrameLayout contentContainer;

	/**
	 * Holds mAskProfessorURL from the most recently loaded page and is null until a page loads.
	 * askClickListener passes whatever value it holds when tapped.
	 */
	String askProfessorUrl;
	View.OnClickListener askClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UrlRouter.openUrl(askProfessorUrl, MyProfessorQuestionActivity.this);
		}
	};
	private PageListHelper<MyProfessorQuestionList, MyProfessorQuestionList.MyProfessorQuestionItem> listHelper = new PageListHelper<MyProfessorQuestionList, MyProfessorQuestionList.MyProfessorQuestionItem>() {
		@Override
		public PageRecyclerViewAdapter createAdapter() {
			return new MyProfessorQuestionAdapter(MyProfessorQuestionActivity.this);
		}

		@Override
		public ForumPageRequest createRequest() {
			return new MyProfessorQuestionListRequest();
		}

		@Override
		public ForumResponseListener<MyProfessorQuestionList> createListener() {
			return new ForumResponseListener<MyProfessorQuestionList>() {
				@Override
				public void onDataLoaded(MyProfessorQuestionList result) {
					askProfessorUrl = result.mAskProfessorURL;
				}

				@Override
				public void onLoadFailed(Exception e) {

				}

				@Override
				public void onFinished() {

				}
			};
		}

		@Override
		public Map<String, Object> getEmptyViewParams() {
			Map<String, Object> map = new HashMap<>();
			map.put("image_resource_res", -2);
			map.put("text_res", R.string.you_professor_no_data);
			map.put("text_sub_res", R.string.you_professor_hint);
			map.put("button_text_res", R.string.i_want_ask_professor);
			map.put("on_click_listener_res", askClickListener);
			return map;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		useToolBarHelper(false);
		super.onCreate(savedInstanceState);

		listHelper.attachActivity(this);
		// Makes the centred toolbar title visible through its parent, writes the page name into it
		// and clears the action bar's own title.
		if (!TextUtils.isEmpty("我的专家问答")) {
			TextView textView = (TextView) findViewById(R.id.toolbar_title);
			((View) textView.getParent()).setVisibility(View.VISIBLE);
			textView.setText("我的专家问答");
			mActionBar.setTitle(null);
		}
		listHelper.loadPage(1);

		contentContainer = (FrameLayout) findViewById(R.id.fl_content_container);
		// Asks for ads under id 584. onEventMainThread handles only AdsLoadedEvent objects with
		// this same id, and it can receive them only because of the registration that follows.
		AdsRequestBuilder builder = new AdsRequestBuilder().withId(584);
		AdManager.getInstance().loadAds(builder);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the bus stops delivering events to this
		// activity once it is destroyed.
		EventBus.getDefault().unregister(this);
	}


	/**
	 * 广告获取成功，添加广告icon
	 */
	public void onEventMainThread(AdsLoadedEvent event) {
		// EventBus calls onEventMainThread on the main thread, which is why views can be created
		// and added here. An event with no ads returns at once, and an event for any other id is
		// ignored.
		final List<Ads> ads = event.ads;
		if (CollectionUtils.isEmpty(ads)) {
			return;
		}
		if (event.id == 584) {
			ImageView adImageView = new ImageView(this);
			// The icon is a 56dp square anchored to the bottom-right of contentContainer, raised
			// 100dp from the bottom and set 12dp in from the right edge.
			int adSize = DisplayUtils.dpToPx(56);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adSize, adSize);
			layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			layoutParams.bottomMargin = DisplayUtils.dpToPx(100);
			layoutParams.rightMargin = DisplayUtils.dpToPx(12);
			adImageView.setLayoutParams(layoutParams);
			contentContainer.addView(adImageView);
			// Only the first ad in the list is shown. The same Ads object is passed to AdRouter
			// when the icon is tapped.
			Ads ad = ads.get(0);
			ImageRequest request = ImageLoader.with(this).load(ad.img);
			request.displayMode = -Integer.MAX_VALUE + 1;
			request.into(adImageView);
			adImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AdRouter.openAd(ad,MyProfessorQuestionActivity.this);
				}
			});
		}
	}
}
