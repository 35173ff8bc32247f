/*
 * Builds one tab per ViewPager adapter page, as either a title tab or a picture tab. populateTabs
 * empties tabsContainer and walks the pages in order. A page gets an image tab when the adapter
 * implements TabImageProvider and returns a TabImage with a non-null URL; otherwise it gets a text
 * tab. An image tab shows its title first and switches to the picture only once a bitmap of usable
 * size arrives. When layout finishes, the strip scrolls to the current page.
 */
package com.valsaro.minebex.martshow.home.view.tabstrip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.model.TabImage;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.views.PagerSlidingPictureTabStrip;

public class ImageTabStrip extends HomePagerSlidingTabStrip {

	public ImageTabStrip(Context context) {
		super(context);
	}

	public ImageTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Declared final, so subclasses such as HomeTabBar keep this exact build order. The adapter
	 * and each getPageTitle result must be non-null, because both are dereferenced.
	 */
	@Override
	final public void populateTabs() {
		
		// The container must be emptied first because tabs are inserted at their page index, and
		// leftover children would push the new tabs out of order.
		tabsContainer.removeAllViews();

		tabCount = viewPager.getAdapter().getCount();
		selectedPosition = viewPager.getCurrentItem();
		
		for (int i = 0; i < tabCount; i++) {
			if(viewPager.getAdapter() instanceof PagerSlidingPictureTabStrip.TabImageProvider){
				TabImage img =  ((PagerSlidingPictureTabStrip.TabImageProvider)viewPager.getAdapter()).getTabImage(i);
				if(img != null && img.mImgUrl != null){
					addImageTab(i, img, viewPager.getAdapter().getPageTitle(i).toString());
				}else{
					addTextTab(i, viewPager.getAdapter().getPageTitle(i).toString());
				}
			}else{
				addTextTab(i, viewPager.getAdapter().getPageTitle(i).toString());
			}
		}
		
		updateTabStyles();
		// Scrolling waits for the first global layout, when tab widths are known. The listener
		// removes itself before scrolling, so later layouts do not scroll the strip again.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {

				getViewTreeObserver().removeOnGlobalLayoutListener(this);
				currentPosition = viewPager.getCurrentItem();
				scrollToTab(currentPosition, 0);
			}
		});

	}
	
	/**
	 * Stacks a centred title and a centred image in one FrameLayout, so that either one can fill
	 * the same slot while the other is GONE.
	 */
	private void addImageTab(final int position, final TabImage tabImage, String title) {
		final FrameLayout view = new FrameLayout(getContext());
		final TextView textV = new TextView(getContext());
		final ImageView imageV = new ImageView(getContext());
		imageV.setScaleType(ImageView.ScaleType.FIT_XY);
		imageV.setId(R.id.home_tab_img_id);
		textV.setText(title);
		android.widget.FrameLayout.LayoutParams textvParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		textvParams.gravity = Gravity.CENTER;
		textV.setIncludeFontPadding(false);
		textV.setLayoutParams(textvParams);
		textV.setGravity(Gravity.CENTER);
		
		android.widget.FrameLayout.LayoutParams imgvParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		imgvParams.gravity = Gravity.CENTER;
		imageV.setLayoutParams(imgvParams);
		
		view.addView(textV);
		view.addView(imageV);
		
		addTab(position, view);
		
		// The title stays visible until a load succeeds. A failed load leaves it showing, because
		// onLoadFailed is empty.
		textV.setVisibility(View.VISIBLE);
		imageV.setVisibility(View.GONE);
		
		ImageRequest imgRequest = ImageLoader.with(getContext()).load(tabImage.mImgUrl);
		imgRequest.loadListener = new ImageLoadListener() {
			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			@Override
			public void onLoadSuccessed(View target, String url, Object res) {
				boolean isShowImage = false;
				Bitmap bmp = (Bitmap)res;
				imageV.setImageBitmap(bmp);
				android.widget.FrameLayout.LayoutParams imgvParams = null;
				float ratio = 0;
				
				// The image width follows the bitmap's aspect ratio at the height set in the
				// TabImage. For example, a 200×50 bitmap gives ratio 4.0, so mHeight 40 yields a
				// 160×40 image. If mHeight is 0 or the bitmap has no size, the text stays.
				if(tabImage.mHeight != 0){
					float bmpW = bmp.getWidth();
					float bmpH = bmp.getHeight();
					if(bmpH > 0 && bmpW > 0){
						ratio = bmpW / bmpH; 
						imageV.setTag(R.id.home_tab_img_ratio, ratio);
						isShowImage = true;
						imgvParams = new FrameLayout.LayoutParams((int)(ratio * tabImage.mHeight), tabImage.mHeight);
					}
				}
								
				// without a usable image size the text tab stays visible
				if(imgvParams != null){
					imgvParams.gravity = Gravity.CENTER_VERTICAL;
					imgvParams.topMargin = DeviceInfo2.dipToPx(getContext(), 1.0f);
					imageV.setLayoutParams(imgvParams);
				}
				
				if(isShowImage){
					imageV.setVisibility(View.VISIBLE);
					textV.setVisibility(View.GONE);
					
				}else{
					imageV.setVisibility(View.GONE);
					textV.setVisibility(View.VISIBLE);
					
				}
				// The container is re-measured and redrawn because this tab's width has just
				// changed.
				tabsContainer.requestLayout();
				tabsContainer.invalidate();
			}
			
			@Override
			public void onLoadStarted(View arg0) {
			}
			
			@Override
			public void onLoadFailed(View arg0, String arg1, String arg2) {
			}
		};
		imgRequest.request();
	}
	
	private void addTab(final int position, View tabView) {
		tabView.setFocusable(true);
		// setIsClicked(true) runs before setCurrentItem, so the flag is already set when the pager
		// smooth-scrolls to the tab's page.
		tabView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                setIsClicked(true);
                viewPager.setCurrentItem(position, true);
			}
		});

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		tabView.setPadding(getTabPaddingLeftRight(), 0, getTabPaddingLeftRight(),
				0);
		// The insert index equals the page index only because populateTabs cleared the container
		// and adds the tabs in ascending order.
		tabsContainer.addView(tabView, position, lp);
	}

	public void setClick(boolean isClicked) {
		setIsClicked(isClicked);
	}

}
