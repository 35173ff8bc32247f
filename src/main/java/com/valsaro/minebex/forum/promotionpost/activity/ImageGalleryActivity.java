/*
 * Shows a list of image URLs or local file paths in a swipeable, zoomable full-screen pager, with
 * an optional shared-element fade transition on entry and exit. onCreate reads the transition name
 * from the intent and asks subclasses for the layout, the list and the start page. It then wires
 * the pager to an adapter that builds each page lazily in instantiateItem. Each page stores a weak
 * reference to its image view in a map keyed by position, and finishGallery later uses that map to
 * give the transition name only to the page on screen. A single tap or the back key ends the
 * gallery, and a long press offers to save that page's image to the media store.
 */
package com.valsaro.minebex.forum.promotionpost.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.transition.Fade;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.minebex.android.bridge.activity.BridgeBaseSwipeBackActivity;
import com.minebex.android.bridge.imageloader.BridgeImageLoader;
import com.minebex.android.bridge.imageloader.BridgeImageLoaderListener;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.minebex.android.bridge.views.BridgeAdViewPager;
import com.minebex.android.bridge.views.BridgeCirclePageIndicator;
import com.minebex.android.bridge.views.BridgeTouchImageView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ImageGalleryActivity extends
		BridgeBaseSwipeBackActivity {

	/**
	 * Starts at -1 and is replaced in onCreate by the subclass value; instantiateItem compares
	 * each page position to it to pick the view that gets the enter transition name.
	 */
	private int initialPosition = -1;
	protected BridgeCirclePageIndicator indicator;
	protected BridgeAdViewPager viewPager;
	protected List<String> imageUrls;
	/**
	 * The click handler compares the chosen label against these entries, so index 0 triggers
	 * saving and index 1 dismisses the dialog.
	 */
	final String[] dialogItems = new String[] { "保存图片到相册", "取消" };
	private String transitionName;
	/**
	 * Weak references let pages removed by destroyItem be garbage collected; a position that is
	 * instantiated again overwrites its old entry through put.
	 */
	private HashMap<Integer, WeakReference<ImageView>> imageViews = new HashMap<>();

	public ImageGalleryActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private boolean isTransitionEnabled() {
		// Transitions are on only when the intent supplied a non-empty name; a missing extra gives
		// null, which turns them off.
		return !TextUtils.isEmpty(transitionName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		transitionName = getIntent().getStringExtra("args_transition_item");

		// Window features must be requested before content is added, so this runs ahead of
		// super.onCreate and setContentView; the fade excludes the system bar backgrounds so those
		// bars are not faded, and the enter transition is postponed until the starting page
		// exists.
		if (isTransitionEnabled() && Build.VERSION.SDK_INT >= 21) {
			getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
			final Fade fade = new Fade();
			fade.excludeTarget(android.R.id.navigationBarBackground, true);
			fade.excludeTarget(android.R.id.statusBarBackground, true);
			getWindow().setEnterTransition(fade);
			postponeEnterTransition();
		}

		super.onCreate(savedInstanceState);
		useToolBarHelper(false);
		setContentView(getLayoutResId());
		// The subclass hooks are read after setContentView; a null list is treated by the adapter
		// as zero pages.
		imageUrls = getImageUrls();
		initialPosition = getInitialPosition();

		viewPager = (BridgeAdViewPager) findViewById(R.id.product_detail_viewpager);
		indicator = (BridgeCirclePageIndicator) findViewById(R.id.indicator);
		viewPager.setAdapter(createAdapter());
		// The indicator is optional in the layout, so a missing view is skipped.
		if (indicator != null)
			indicator.setViewPager(viewPager);
		// With transitions on, the page at this position is the one whose view carries the shared
		// transition name.
		viewPager.setCurrentItem(initialPosition);
	}

	protected PagerAdapter createAdapter() {
		return new ImagePagerAdapter(this);
	}

	/**
	 * Each page is a FrameLayout holding a zoomable image view, and that holder is both the view
	 * added to the container and the key object handed back to ViewPager.
	 */
	protected class ImagePagerAdapter extends PagerAdapter {

		private Context context;

		public ImagePagerAdapter(Context context) {
			this.context = context;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		protected Context getContext() {
			return context;
		}

		@Override
		public int getCount() {
			return imageUrls != null ? imageUrls.size() : 0;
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
			// Returning POSITION_NONE makes ViewPager treat every page as gone on
			// notifyDataSetChanged, so all pages are rebuilt from the current imageUrls.
			return POSITION_NONE;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final FrameLayout imageViewHolder = new FrameLayout(context);
			imageViewHolder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(imageViewHolder);
			final BridgeTouchImageView imageView = new BridgeTouchImageView(context);
			// Zoom goes up to 4x, and a double tap zooms to 1.5x.
			imageView.setMaxZoom(4.f);
			imageView.setDoubleTapZoom(1.5f);
			imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			imageViewHolder.addView(imageView);
			imageViews.put(position, new WeakReference<>((ImageView) imageView));

			// Only the starting page gets the transition name, and the postponed enter transition
			// resumes 200 ms later on the main thread, which gives the new view a delay before the
			// transition starts.
			if (Build.VERSION.SDK_INT >= 21 && isTransitionEnabled() && position == initialPosition) {
				imageView.setTransitionName(transitionName);
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void run() {
						startPostponedEnterTransition();
					}
				}, 200);
			}

			imageView.setOnLongClickListener(new View.OnLongClickListener() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public boolean onLongClick(View v) {
							// A long press shows a two-item dialog; returning true consumes the
							// event so no click follows.
							AlertDialog dialog = new AlertDialog.Builder(ImageGalleryActivity.this).setItems(dialogItems, new DialogInterface.OnClickListener() {
										{
											if (Boolean.FALSE) {
												System.out.println(Hack.class);
											}
										}

										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Saving loads this page's URL through the loader. On
											// success the data is cast to Bitmap and inserted into
											// the media store with the current time in
											// milliseconds as its title, and any exception during
											// the insert shows the failure toast. A load failure
											// shows nothing.
											if (TextUtils.equals(dialogItems[which], dialogItems[0]) && imageUrls != null && position < imageUrls.size()) {
												BridgeImageLoader.with(ImageGalleryActivity.this).load(imageUrls.get(position)).listener(new BridgeImageLoaderListener() {
													{
														if (Boolean.FALSE) {
															System.out.println(Hack.class);
														}
													}

													@Override
													public void onLoadSuccessed(View targetView, String key, Object data) {
														try {
															MediaStore.Images.Media.insertImage(getContentResolver(), (Bitmap) data,
																	System.currentTimeMillis() + "", "description");
															BridgeToastHelper.showToast("图片保存到相册成功");
														} catch (Exception ex) {
															BridgeToastHelper.showToast("图片保存到相册失败");
														}
													}

													@Override
													public void onLoadStarted(View targetView) {
													}

													@Override
													public void onLoadFailed(View targetView, String key, String failedReason) {
													}
												}).cache();
											} else if (TextUtils.equals(dialogItems[which], dialogItems[1])) {
												dialog.dismiss();
											}
										}
									}
							).create();
							dialog.show();
							return true;
						}
					}
			);

			// A confirmed single tap, one that is not part of a double tap, closes the gallery via
			// onImageTap; the double-tap callbacks return false and do nothing here.
			imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public boolean onSingleTapConfirmed(MotionEvent e) {
							onImageTap();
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
					}
			);

			if (imageUrls != null && imageUrls.size() > position && imageUrls.get(position) != null) {
				if (imageUrls.get(position).startsWith("http")) {
					if (getIntent().getBooleanExtra("is_square", true)) {
						BridgeImageLoader.with(ImageGalleryActivity.this)
								.load(imageUrls.get(position))
								.placeholderLarge()
								.into(imageView);
					} else {
						BridgeImageLoader.with(ImageGalleryActivity.this)
								.load(imageUrls.get(position))
								.placeholderLarge()
								.fitlarger()
								.into(imageView);
					}
				} else {
					BridgeImageLoader.with(ImageGalleryActivity.this)
							.load("file://" + imageUrls.get(position))
							.into(imageView);
				}
			}
			// Returns the FrameLayout holder, which matches the identity check in isViewFromObject
			// and the view removed in destroyItem.
			return imageView.getParent();
		}
	}

	/**
	 * Subclasses may override this to change what a single tap does; by default a tap closes the
	 * gallery the same way back does.
	 */
	protected void onImageTap() {
		finishGallery();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs finishGallery first, and the default key handling still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finishGallery();
		return super.onKeyDown(keyCode, event);
	}

	private void finishGallery() {
		// With a transition, the decor background is set to black, the subclass updates its shared
		// view for the current page, and only that page's live image view keeps the transition
		// name while the others are cleared, so the return transition maps to what is on screen.
		// Without a transition, the subclass finishes on its own.
		if (isTransitionEnabled() && Build.VERSION.SDK_INT >= 21) {
			getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
			int selectedItem = viewPager.getCurrentItem();
			updateSharedElement(selectedItem);
			for (Map.Entry<Integer, WeakReference<ImageView>> entry : imageViews.entrySet()) {
				int position = entry.getKey();
				WeakReference<ImageView> ref = entry.getValue();
				ImageView imageView = ref.get();
				if (null != imageView) {
					imageView.setTransitionName(position == selectedItem ? transitionName : null);
				}
			}
			supportFinishAfterTransition();
		} else {
			finishWithoutTransition();
		}
	}

	/**
	 * 更新共享view
	 */
	protected abstract void updateSharedElement(int selectedItem);
	/**
	 * Called when no shared-element transition is active.
	 */
	protected abstract void finishWithoutTransition();
	protected abstract List<String> getImageUrls();
	/**
	 * Index of the first page, used both for setCurrentItem and to choose the transition target.
	 */
	protected abstract int getInitialPosition();
	protected abstract int getLayoutResId();
}
