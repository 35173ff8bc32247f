/*
 * Full-screen image viewer that reads image addresses, titles and a start index from the launching
 * intent, shows each image on a zoomable pager page, and keeps a horizontal thumbnail strip in
 * step with the pager. Page-selection and scroll callbacks drive the strip's highlight, scroll
 * offset and edge indicators; with more than five images the strip becomes a five-thumbnail
 * window. When a transition name is passed on API 21+, the enter transition is postponed until the
 * starting page's image view exists, and on exit only the current page's image view keeps that
 * name. Long-press offers saving the image to the gallery, and a single tap closes the page.
 */
package com.valsaro.minebex.martshow.productdetail.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.martshow.productdetail.ImageTransitionState;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(name = "图片观赏页", enabled = true)
public class DisplayImageActivity extends BaseActivity {
	protected AdViewPager viewPager;
	protected List<String> images;
	protected List<String> titles;
	/**
	 * The dialog handler matches the tapped entry by its text: entry 0 saves the image, entry 1
	 * dismisses the dialog.
	 */
	final String[] menuItems = new String[]{"保存图片到相册", "取消"};
	
	private HorizontalScrollView thumbScrollView;
	private LinearLayout thumbContainer;
	private ImageView prevIndicator;
	private ImageView nextIndicator;
	/**
	 * Holds -1 until the intent is read in onCreate, then tracks the selected page; the thumbnail
	 * window, the indicators and the transition naming all read it.
	 */
	private int currentIndex;
	
	private String transitionName;
	/**
	 * Maps page position to that page's image view, held weakly so pages the pager destroys can be
	 * collected. A recreated page overwrites its entry, and entries are never removed; exit reads
	 * this map to leave the transition name on the current page only.
	 */
	private HashMap<Integer, WeakReference<ImageView>> itemViews = new HashMap<Integer, WeakReference<ImageView>>();
	
	private boolean hasTransitionName() {
		return !TextUtils.isEmpty(transitionName);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		currentIndex = -1;
		transitionName = getIntent().getStringExtra("args_transition_item");
		// Window features must be requested before content is set, so this block runs ahead of
		// super.onCreate and setContentView. The postponed enter transition is started later from
		// instantiateItem, once the starting page's image view is built.
		if (hasTransitionName() && Build.VERSION.SDK_INT >= 21) {
			getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
			Fade fade = new Fade();
			fade.excludeTarget(android.R.id.navigationBarBackground, true);
			fade.excludeTarget(android.R.id.statusBarBackground, true);
			getWindow().setEnterTransition(fade);
			postponeEnterTransition();
		}

		super.onCreate(savedInstanceState);
		useToolBarHelper(false);
		setContentView(R.layout.activity_display_image);

		images = getIntent().getStringArrayListExtra("images");
		titles = getIntent().getStringArrayListExtra("title");
		// Defaults to page 0 when the extra is absent.
		currentIndex = getIntent().getIntExtra("index", 0);
		viewPager = (AdViewPager) findViewById(R.id.product_detail_viewpager);
		viewPager.setAdapter(new ImagePagerAdapter(this));
		// This runs before the listener is added, so onPageSelected does not fire for the first
		// page; setupThumbnails highlights the initial thumbnail instead.
		viewPager.setCurrentItem(currentIndex);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				selectThumbnail(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// A zero pixel offset means the pager is at rest, so nothing is blended. Offsets
				// above 0.9 snap to 1, so the incoming thumbnail is fully selected before the
				// scroll settles. For example, position 2 at offset 0.4 gives thumbnail 2 a ratio
				// of 0.6 and thumbnail 3 a ratio of 0.4; on the last page getChildAt(position + 1)
				// returns null and is skipped.
				if (positionOffsetPixels != 0) {
					if (positionOffset > 0.9) {
						positionOffset = 1;
					}
					ThumbnailView view1 = (ThumbnailView)thumbContainer.getChildAt(position);
					ThumbnailView view2 = (ThumbnailView)thumbContainer.getChildAt(position + 1);
					if (view1 != null) {
						view1.setSelectedRatio(1 - positionOffset);
					}
					if (view2 != null) {
						view2.setSelectedRatio(positionOffset);
					}					
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		setupThumbnails();
	}
	
	/**
	 * Called after currentIndex has been updated, because updateIndicators reads the field rather
	 * than the argument. It scrolls the strip, then puts state 1 on the chosen thumbnail and state
	 * 0 on all the others.
	 */
	private void selectThumbnail(int index) {
		int count = viewPager.getAdapter().getCount();
		updateIndicators();
		thumbScrollView.smoothScrollTo(
				computeThumbScrollX(index, count), 0);
		int childCount = thumbContainer.getChildCount();
		for (int i=0; i<childCount; i++) {
			ThumbnailView child = (ThumbnailView)thumbContainer.getChildAt(i);
			if (i == index) {
				child.setSelectState(1, false);
			} else {
				child.setSelectState(0, false);
			}
		}
	}
	
	/**
	 * Up to five images fit in the strip, so both arrows stay hidden. With more, next hides once
	 * currentIndex is at least count - 3, and prev hides while currentIndex is 2 or less. With 8
	 * images, index 5 hides next and index 3 shows prev.
	 */
	private void updateIndicators() {
		int count = images.size();
		if (count <= 5) {
			prevIndicator.setVisibility(View.INVISIBLE);
			nextIndicator.setVisibility(View.INVISIBLE);
		} else {
			if (currentIndex >= count - 2 - 1) {
				nextIndicator.setVisibility(View.INVISIBLE);
			} else {
				nextIndicator.setVisibility(View.VISIBLE);
			}
			if (currentIndex <= 2) {
				prevIndicator.setVisibility(View.INVISIBLE);
			} else {
				prevIndicator.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Scrolls by (index - 2) thumbnail pitches, which keeps the selection in the middle slot of a
	 * five-wide window. The first three indices, or five images or fewer, give 0. Index 4 gives
	 * two pitches; near the end the scroll view clamps to its maximum offset.
	 */
	private int computeThumbScrollX(int index, int imageCount) {
		return (imageCount <= 5 || index <= 2) ? 0 :
			(ThumbnailView.THUMB_WIDTH + ThumbnailView.THUMB_SPACING) * (index - 2);
	}
	
	private void setupThumbnails() {
		thumbScrollView = (HorizontalScrollView)findViewById(R.id.scrollView_thumb);
		thumbContainer = (LinearLayout)findViewById(R.id.ll_thumb_container);
		prevIndicator = (ImageView)findViewById(R.id.thumb_indicator_prev);
		nextIndicator = (ImageView)findViewById(R.id.thumb_indicator_next);
		updateIndicators();
		// The width holds exactly five thumbnails and four gaps, matching the five-slot window
		// assumed by computeThumbScrollX and updateIndicators.
		if (images.size() > 5) {
			ViewGroup.LayoutParams params = thumbScrollView.getLayoutParams();
			params.width = ThumbnailView.THUMB_WIDTH * 5 + ThumbnailView.THUMB_SPACING * 4;
			thumbScrollView.setLayoutParams(params);
		}
		
		for (int i=0; i<images.size(); i++) {
			ThumbnailView child = new ThumbnailView(this);
			child.setPosition(i);
			if (i == currentIndex) {
				// The initial highlight is set here, because the pager's first page was chosen
				// before the page listener existed.
				child.setSelectState(1, true);
			}
			// Jumps the pager to the Integer stored in the clicked view's tag, which in turn fires
			// onPageSelected and reselects the strip.
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem((Integer)v.getTag());
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ThumbnailView.THUMB_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only gaps between items get a margin, so the leading edge lines up with the width
			// computed above.
			if (i != 0) {
				params.leftMargin = ThumbnailView.THUMB_SPACING;
			}
			thumbContainer.addView(child, params);
			child.loadImage(this, images.get(i));
		}
		// The initial scroll needs the strip's measured size, so it waits for the first layout
		// pass. The listener removes itself through the API-appropriate call, so it runs only
		// once.
		thumbScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					thumbScrollView.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);
				} else {
					thumbScrollView.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				}
				thumbScrollView.smoothScrollTo(
						computeThumbScrollX(currentIndex, viewPager.getAdapter().getCount()), 0);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back routes through finishWithTransition so the return animation targets the page now
		// showing.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finishWithTransition();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishWithTransition() {
		if (hasTransitionName() && Build.VERSION.SDK_INT >= 21) {
			// Sets an opaque black window background, then records the current page in the shared
			// ImageTransitionState before the return transition runs.
			getWindow().getDecorView().setBackgroundDrawable(
					new ColorDrawable(0xFF000000));
			ImageTransitionState.selectedIndex = viewPager.getCurrentItem();
			// Gives the transition name to the current page's view and clears it on every other
			// live page, so exactly one view matches the shared element. Views already collected
			// are skipped.
			for (Map.Entry<Integer, WeakReference<ImageView>> entry :
					itemViews.entrySet()) {
				int i = entry.getKey();
				ImageView view = entry.getValue().get();
				if (view != null) {
					view.setTransitionName(i == ImageTransitionState.selectedIndex
							? transitionName : null);
				}
			}
			supportFinishAfterTransition();
		} else {
			// Without a transition name, or below API 21, the page closes through PageNavigator
			// with no shared-element animation.
			PageNavigator.finishActivity(this);
		}
	}
	
	/**
	 * Each page is a new RelativeLayout holding a zoomable image with a one-line title over it;
	 * pages are built per position and are not reused.
	 */
	protected class ImagePagerAdapter extends PagerAdapter {
		private Context context;

		public ImagePagerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return images != null ? images.size() : 0;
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
			// POSITION_NONE makes notifyDataSetChanged rebuild every page rather than keep
			// existing ones.
			return POSITION_NONE;
		}
		
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {	
			RelativeLayout layout = new RelativeLayout(context);
			layout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			view.addView(layout);
			
			// image view
			TouchImageView imageView = new TouchImageView(context);
			imageView.setMaxZoom(4.f);
			imageView.setDoubleTapZoom(1.5f);
			imageView.setLayoutParams(
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
			layout.addView(imageView);
			
			// title view			
			TextView titleView = new TextView(context);
			RelativeLayout.LayoutParams titleViewLp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// -1 is RelativeLayout.TRUE, which pins the title to the top, 80 dp down.
			titleViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
			titleViewLp.setMargins(0, DisplayUtils.dip2px(80.0f), 0, 0);
			titleView.setLayoutParams(titleViewLp);
			titleView.setGravity(Gravity.CENTER_HORIZONTAL);
			titleView.setTextColor(0xFFFFFFFF);
			titleView.setTextSize(15);
			titleView.setLines(1);
			titleView.setEllipsize(TextUtils.TruncateAt.END);
			layout.addView(titleView);
			// A missing titles list, or one shorter than images, leaves the title blank.
			if (titles != null && position < titles.size()) {
				titleView.setText(titles.get(position));
			} else {
				titleView.setText("");
			}
			
			itemViews.put(position, new WeakReference<ImageView>(imageView));
			// Only the starting page's view takes the shared name. The enter transition postponed
			// in onCreate is started 200 ms later on the main looper, whether or not the image has
			// loaded by then.
			if (Build.VERSION.SDK_INT >= 21 && hasTransitionName()
					&& position == currentIndex) {
				imageView.setTransitionName(transitionName);
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					public void run() {
						startPostponedEnterTransition();
					}
				}, 200);
			}
			imageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					AlertDialog mAlertDialog = new AlertDialog.Builder(DisplayImageActivity.this)
							.setItems(menuItems, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Saving fetches the image again through ImageLoader and
									// inserts the loaded bitmap into the media store, titled with
									// the current time in milliseconds. Any exception there shows
									// the failure toast, while a failed load shows nothing.
									if (TextUtils.equals(menuItems[which], menuItems[0])) {
										if (images != null && position < images.size()) {
											ImageLoader.with(DisplayImageActivity.this).load(images.get(position)).listener(new ImageLoadListener() {

												@Override
												public void onLoadStarted(View arg0) {
												}

												@Override
												public void onLoadSuccessed(View arg0, String arg1, Object arg2) {
													try {

														MediaStore.Images.Media
																.insertImage(
																		DisplayImageActivity.this
																				.getContentResolver(),
																		(Bitmap) arg2,
																		System.currentTimeMillis()
																				+ "", "description");
														ToastUtils.showToast("图片保存到相册成功");
													} catch (Exception e) {
														ToastUtils.showToast("图片保存到相册失败");
													}
												}

												@Override
												public void onLoadFailed(View arg0, String arg1, String arg2) {
												}
											}).fetch();
										}
									} else if (TextUtils.equals(menuItems[which], menuItems[1])) {
										dialog.dismiss();
									}
								}
							}).create();
					mAlertDialog.show();
					return true;
				}
			});
			imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					// A confirmed single tap closes the viewer. The double-tap callbacks return
					// false and do nothing here, leaving zoom to the image view's own settings.
					finishWithTransition();
					return true;
				}
				
				@Override
				public boolean onDoubleTap(MotionEvent e) {
					return false;
				}
				
				@Override
				public boolean onDoubleTapEvent(MotionEvent e) {
					return false;
				}
			});

			ImageRequest request;

			if (images != null && images.size() > position && images.get(position) != null) {
				if (images.get(position).startsWith("http")) {
					boolean isSquare = getIntent().getBooleanExtra("is_square", true);
					if (isSquare) {
						request = ImageLoader.with(DisplayImageActivity.this).load(images.get(position)).asOriginal();
					} else {
						// smaller image variant on screens up to 720px wide
						String column = (DisplayUtils.getScreenWidth(MineBexApplication.getApp()) <= 720 ? ImageSizeConfig.SIZE_SMALL_SCREEN : ImageSizeConfig.SIZE_LARGE_SCREEN);
						request = ImageLoader.with(DisplayImageActivity.this).load(images.get(position)).asOriginal().suffix(column);
					}

				}else{
					request = ImageLoader.with(DisplayImageActivity.this).load("file://"+ images.get(position));
				}
				// The load callbacks are empty, so a failed load leaves the page blank with no
				// message.
				request.listener(new ImageLoadListener() {
					@Override
					public void onLoadStarted(View view) {
					}

					@Override
					public void onLoadFailed(View view, String s, String s1) {
					}

					@Override
					public void onLoadSuccessed(View view, String s, Object o) {
					}

				}).into(imageView);
			}
			
			return layout;
		}

	}
}
