/*
 * Shows one local image file, given by the "pick_url" extra, full screen with pinch and double-tap
 * zoom. When "pick_single_select" is true, a send bar appears and tapping pick returns the same
 * path with RESULT_OK. Otherwise leaving sets no result, so the caller sees the default cancelled
 * result.
 */
package com.valsaro.minebex.c2c.selectpic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.views.TouchImageView;

import java.io.File;

public class PicPreviewActivity extends BaseActivity {

	private String pickUrl;
	private ViewPager viewPager;
	private Button pickButton;
	private PicPreviewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		useMyOwnGesture = false;
		useToolBarHelper(false);
		setContentView(R.layout.c2c_activity_pic_preview);
		viewPager = (ViewPager) findViewById(R.id.vp_image);
		pickButton = (Button) findViewById(R.id.pick);

		// A local file path, since the adapter loads it through new File(url).
		pickUrl = getIntent().getStringExtra("pick_url");

		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The pick button only gets a listener in single-select mode; otherwise its bar keeps the
		// layout's visibility.
		if (getIntent().getBooleanExtra("pick_single_select", false)) {
			findViewById(R.id.ll_send).setVisibility(View.VISIBLE);
			pickButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("pick_url", pickUrl);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}

		adapter = new PicPreviewAdapter(this, pickUrl);
		viewPager.setAdapter(adapter);
	}

	/**
	 * A ViewPager adapter holding a single page for the one image URL.
	 */
	private static class PicPreviewAdapter extends PagerAdapter {

		private Context context;
		private String url;

		private PicPreviewAdapter(Context context, String url) {
			this.context = context;
			this.url = url;
		}

		@Override
		public int getCount() {
			// Exactly one page, the picked image.
			return 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager rebuild the page whenever the adapter reports a data
			// change.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TouchImageView imageView = new TouchImageView(context);
			// Pinch zoom is limited to 4x, and a double tap zooms to 1.5x.
			imageView.setMaxZoom(4f);
			imageView.setDoubleTapZoom(1.5f);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			container.addView(imageView);
			// The view is attached to the container first; the loader then fills it from the file
			// and it is returned as the page key for isViewFromObject.
			ImageLoader.with(context).load(new File(url)).into(imageView);
			return imageView;
		}
	}



}
