/*
 * Hosts a three-tab filter screen where a radio group of category, brand and age tabs drives a
 * ViewPager filled by FilterPagerAdapter, and the pager drives the tabs back, so checking a tab
 * moves the pager and swiping the pager checks the matching tab. A tap on the search box opens
 * SearchInputActivity with the keyword last passed to setSearchHint. The scan button starts
 * CaptureActivity with request code 1000. onActivityResult sends a scanned http or https link to
 * UrlRouter, then to WebViewActivity for the allowed hosts, and shows a failure toast for anything
 * else.
 */
package com.valsaro.minebex.module.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.WebViewActivity;
import com.valsaro.minebex.module.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.scheme.UrlRouter;
import com.umeng.analytics.MobclickAgent;
import com.zxing.activity.CaptureActivity;

import androidx.viewpager.widget.ViewPager;

public class FilterHomeActivity extends BaseActivity {
	private EditText searchInput;
	RadioButton rbCategory;
	RadioButton rbBand;
	RadioButton rbAge;
	private ViewPagerAnalyzer viewPager;

	/**
	 * Holds the last non-empty keyword given to setSearchHint and is null until then. It is sent
	 * to SearchInputActivity as the key_word extra.
	 */
	String keyWord;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		useToolBarHelper(false);
		setContentView(R.layout.activity_filter);
		initViews();

		showPanel(0);
	}

	private void initViews() {
		((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		((ImageView) findViewById(R.id.iv_scan)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(FilterHomeActivity.this, "kHomeMenusClicks", "扫一扫");
				Intent intent = new Intent(FilterHomeActivity.this, CaptureActivity.class);
				IntentUtils.startActivityForResult(FilterHomeActivity.this, intent, 1000);
			}
		});

		searchInput = (EditText) findViewById(R.id.et_search_key);
		// Only ACTION_DOWN opens the search screen and records the click. Returning true consumes
		// that event, so the EditText does not handle the press itself, while every other action
		// returns false and gets the view's normal handling.
		searchInput.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					Intent intent = new Intent(FilterHomeActivity.this, SearchInputActivity.class);
					intent.putExtra("key_word", keyWord);
					intent.putExtra("source", getIntent().getStringExtra("source"));
					IntentUtils.startActivity(FilterHomeActivity.this, intent);
				} else {
					return false;
				}
				MobclickAgent.onEvent(FilterHomeActivity.this, "kSearchClicks");
				return true;
			}
		});

		rbCategory = (RadioButton) findViewById(R.id.rb_category);
		rbBand = (RadioButton) findViewById(R.id.rb_band);
		rbAge = (RadioButton) findViewById(R.id.rb_age);

		RadioGroup rbPanel = (RadioGroup) findViewById(R.id.rg_panel);
		rbPanel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				// All three tabs go grey first, and showPanel then turns only the newly checked
				// tab white.
				rbCategory.setTextColor(MineBexApplication.getApp().getResources().getColor(R.color.text_main_66));
				rbBand.setTextColor(MineBexApplication.getApp().getResources().getColor(R.color.text_main_66));
				rbAge.setTextColor(MineBexApplication.getApp().getResources().getColor(R.color.text_main_66));

				int checkedId = radioGroup.getCheckedRadioButtonId();
				showPanel(checkedId);
			}
		});

		viewPager = (ViewPagerAnalyzer) findViewById(R.id.vp_filter_container);
		viewPager.setAdapter(new FilterPagerAdapter(this, getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}

			@Override
			public void onPageSelected(int i) {
				selectTab(i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	/**
	 * Maps a page index (0 category, 1 brand, 2 age) to its tab, and any other index changes
	 * nothing. Checking a button fires the group's listener, which greys all tabs and calls
	 * showPanel, so the white set here is applied again there.
	 */
	final void selectTab(int index) {
		switch (index) {
			case 0:
				rbCategory.setTextColor(MineBexApplication.getApp().getResources().getColor(R.color.white));
				rbCategory.setChecked(true);
				rbBand.setChecked(false);
				rbAge.setChecked(false);
				break;
			case 1:
				rbBand.setTextColor(MineBexApplication.getApp().getResources().getColor(R.color.white));
				rbCategory.setChecked(false);
				rbBand.setChecked(true);
				rbAge.setChecked(false);
				break;
			case 2:
				rbAge.setTextColor(MineBexApplication.getApp().getResources().getColor(R.color.white));
				rbCategory.setChecked(false);
				rbBand.setChecked(false);
				rbAge.setChecked(true);
				break;
		}
	}

	/**
	 * Takes a radio button view id, not an index. For example R.id.rb_band whitens the brand tab
	 * and shows page 1, and an id matching no case changes nothing.
	 */
	private void showPanel(int i) {
		switch (i) {
			case R.id.rb_category:
				rbCategory.setTextColor(MineBexApplication.getApp().getResources().getColor(R.color.white));
				viewPager.setCurrentItem(0);
				break;
			case R.id.rb_band:
				rbBand.setTextColor(MineBexApplication.getApp().getResources().getColor(R.color.white));
				viewPager.setCurrentItem(1);
				break;
			case R.id.rb_age:
				rbAge.setTextColor(MineBexApplication.getApp().getResources().getColor(R.color.white));
				viewPager.setCurrentItem(2);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode && 1000 == requestCode) {
			String qrcodeResult = data.getStringExtra("result");
			if (!TextUtils.isEmpty(qrcodeResult)) {
				try {
					Uri uri = Uri.parse(qrcodeResult);
					if (TextUtils.equals(uri.getScheme(), "http") || TextUtils.equals(uri.getScheme(), "https")) {
						// 直接打开URL
						UrlRouter router = new UrlRouter();
						// The router gets the first chance. If it declines or fails, only
						// minebex.com and mizhe.com hosts are opened in the WebView.
						if (router.canHandle(qrcodeResult)) {
							if (router.route(qrcodeResult, FilterHomeActivity.this)) {
								return;
							}
						}
						// 跳转到WebView
						if (isHostOf(uri.getHost(), "minebex.com") || isHostOf(uri.getHost(), "mizhe.com")) {
							Intent intent = new Intent(FilterHomeActivity.this, WebViewActivity.class);
							intent.putExtra("url", qrcodeResult);
							IntentUtils.startActivity(FilterHomeActivity.this, intent);
							return;
						}
					}
				} catch (Exception e) {
				}
			}
			ToastUtils.showToastRes(R.string.failed_to_handle_qrcode);
		}
	}

	/**
	 * A null host never matches. Both "minebex.com" and "m.minebex.com" match "minebex.com", but
	 * "xbeibei.com" does not, because of the required dot.
	 */
	private static boolean isHostOf(String host, String domain) {
		if (host == null) {
			return false;
		}
		return host.equals(domain) || host.endsWith("." + domain);
	}

	/**
	 * An empty hint keeps the current hint, and an empty keyword keeps the earlier keyWord, so a
	 * later load without a keyword never clears one already set.
	 */
	public void setSearchHint(String hint, String keyWord) {
		if (searchInput != null && !TextUtils.isEmpty(hint))
			searchInput.setHint(hint);
		if (!TextUtils.isEmpty(keyWord))
			this.keyWord = keyWord;
	}
}
