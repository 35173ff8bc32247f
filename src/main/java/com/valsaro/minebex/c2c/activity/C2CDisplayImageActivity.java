/*
 * Shows a full-screen pager of zoomable images, one page per entry in the URL list from the
 * launching intent. Once a page's bitmap loads, tag labels can be laid over it. onCreate must fill
 * imageUrls and imageItems before the adapter builds pages, because the adapter reads those fields
 * straight from the activity. Each page is a RelativeLayout with the TouchImageView as child 0 and
 * any LabelViews after it. Zooming hides the labels, a single tap closes the viewer, and a long
 * press opens the save dialog run by the companion listener classes.
 */
package com.valsaro.minebex.c2c.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.filtershow.model.LabelInfo;
import com.valsaro.minebex.c2c.filtershow.views.LabelView;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.valsaro.minebex.views.TouchImageView.OnScaleListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片预览Activity
 * 
 */
@Router(bundleName = "C2C", value = { "bb/c2c/photo_assets_pre" }, isPublic = false)
public class C2CDisplayImageActivity extends BaseActivity

{

	// Local paths or remote URLs, one per page; null gives an empty pager. The save dialog also
	// reads it to fetch the image at the pressed position.
	protected List<String> imageUrls;
	private AdViewPager viewPager;
	private CirclePageIndicator pageIndicator;

	// Tag data per image, indexed in step with imageUrls; when null, no labels are drawn.
	private List<ImgItem> imageItems;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		useToolBarHelper(false);
		setContentView(R.layout.c2c_activity_display_image);
		imageUrls = getIntent().getStringArrayListExtra("images");
		imageItems = getIntent().getParcelableArrayListExtra("img_items");

		int index = getIntent().getIntExtra("index", 0);

		viewPager = (AdViewPager) findViewById(R.id.product_detail_viewpager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		viewPager.setAdapter(new ImagePagerAdapter(C2CDisplayImageActivity.this));
		pageIndicator.setViewPager(viewPager);
		viewPager.setCurrentItem(index);

	}

	protected final class ImagePagerAdapter extends PagerAdapter

	{
		private Context context;

		public ImagePagerAdapter(Context context)
		{
			this.context = context;
		}

		@Override
		public final int getCount()
		{
			if (imageUrls == null)
			{
				return 0;
			} else
			{
				return imageUrls.size();
			}

		}

		/**
		 * Removes the page layout, which is the object instantiateItem returned.
		 */
		@Override
		public final void destroyItem(final ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}

		@Override
		public final void setPrimaryItem(ViewGroup container, int position, Object object)
		{
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public final Object instantiateItem(final ViewGroup container, final int position)
		{
			// The wrapper layout lets LabelViews sit over the image at pixel offsets, and it is
			// the page object handed back to ViewPager.
			final RelativeLayout itemLayout = new RelativeLayout(context);
			itemLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			container.addView(itemLayout);

			final TouchImageView view = new TouchImageView(context);
			view.setMaxZoom(4f);
			view.setDoubleTapZoom(1.5f);
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			itemLayout.addView(view);
			final ImagePagerAdapter adapter = this;
			view.setOnScaleListener(new OnScaleListener() {

				@Override
				public void onScaleChanged(boolean isOrigin)
				{
					// Walks from the last child down to index 1 and skips index 0, the image
					// itself, so only overlaid labels change: they are visible at the original
					// scale and gone while zoomed.
					for (int i = itemLayout.getChildCount() - 1; i > 0; i--)
					{
						View v = itemLayout.getChildAt(i);
						if (v instanceof LabelView)
						{
							v.setVisibility(isOrigin ? View.VISIBLE : View.GONE);
						}
					}
				}
			});
			view.setOnLongClickListener(new LabelLongClickListener(this, position));
			view.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e)
				{
					// A confirmed single tap closes the viewer with the zoom-out transition; the
					// double-tap callbacks return false and leave those events unhandled here.
					PageNavigator.finishActivityZoomOut(adapter.getActivity().mContext);
					return true;
				}

				@Override
				public boolean onDoubleTapEvent(MotionEvent e)
				{
					return false;
				}

				@Override
				public boolean onDoubleTap(MotionEvent e)
				{
					return false;
				}
			});
			ImageRequest imageRequest = null;
			if (imageUrls.get(position).startsWith("http"))
			{
				// Square images, the default, load the original; non-square ones get a size suffix
				// picked by screen width, e.g. 720 px picks the small-screen size and 1080 px the
				// large.
				boolean isSqure = getIntent().getBooleanExtra("is_square", true);

				if (isSqure)
				{
					imageRequest = ImageLoader.with(mContext).load(imageUrls.get(position)).asOriginal();
				} else
				{
					int width = DisplayUtils.getScreenWidth(MineBexApplication.getApp());
					String sizePx;

					if (width <= 720)
					{
						sizePx = ImageSizeConfig.SMALL_SCREEN_SIZE;
					} else
					{
						sizePx = ImageSizeConfig.LARGE_SCREEN_SIZE;
					}

					imageRequest = ImageLoader.with(mContext).load(imageUrls.get(position)).asOriginal();

					imageRequest.urlSuffix = sizePx;
				}
			} else
			{
				imageRequest = ImageLoader.with(mContext).load("file://" + imageUrls.get(position));
			}

			imageRequest.loadListener = new ImageLoadListener() {

				@Override
				public void onLoadSuccessed(View view, String url, Object resultBitmap)

				{

					// Labels need both the tag list and a Bitmap result; without imageItems the
					// page shows only the image.
					if (getActivity().imageItems == null)
					{
						return;
					}
					if (resultBitmap != null && resultBitmap instanceof Bitmap)
					{

						ImgItem imgItem = getActivity().imageItems.get(position);

						if (imgItem != null && imgItem.mTags != null)
						{
							for (LabelInfo label : imgItem.mTags)
							{
								int width = itemLayout.getWidth();
								int height = itemLayout.getHeight();

								Point actualPoint = null;
								// Reads the image's pixel size from a name ending in
								// _WIDTHxHEIGHT.ext; if mUrl lacks it, the method returns and none
								// of this page's labels are placed.
								Pattern p = Pattern.compile(".+?_(\\d{1,5})x(\\d{1,5})\\..+?");
								Matcher m = p.matcher(imgItem.mUrl);

								if (m.matches())
								{
									int imgWidth = Integer.parseInt(m.group(1));
									int imgHeight = Integer.parseInt(m.group(2));

									float x = Float.valueOf(label.mPicX);
									float y = Float.valueOf(label.mPicY);
									// Tag coordinates are in image pixels, and the image fits the
									// page at the smaller scale, so the other axis is padded to
									// centre it. Example: page 1080x1920, image 800x800 gives
									// scaleX 1.35 and scaleY 2.4, so a tag at (400,400) lands at
									// (540, 540+420) = (540,960).
									float scaleX = width / (float) imgWidth;
									float scaleY = height / (float) imgHeight;
									if (scaleX < scaleY)
									{
										actualPoint = new Point((int) (x * scaleX),
												(int) (y * scaleX + (height - scaleX * imgHeight) / 2));
									} else
									{
										actualPoint = new Point((int) (x * scaleY + (width - scaleY * imgWidth) / 2),
												(int) (y * scaleY));
									}
								} else
								{
									return;
								}

								LabelView labelView = new LabelView(getActivity().mContext);
								labelView.setLabelInfo(label);
								labelView.attachTo(itemLayout, actualPoint.x, actualPoint.y);
								labelView.setOnClickListener(new LabelClickListener(ImagePagerAdapter.this, label));

							}
						}

					}

				}

				@Override
				public void onLoadStarted(View v)
				{

				}

				@Override
				public void onLoadFailed(View v, String loadUrl, String reason)
				{

				}
			};

			imageRequest.into(view);

			return itemLayout;
		}

		@Override
		public int getItemPosition(Object object)
		{
			// POSITION_NONE makes ViewPager rebuild every page whenever notifyDataSetChanged is
			// called.
			return POSITION_NONE;
		}

		@Override
		public final boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		/**
		 * Lets the top-level listener classes reach the activity's lists, context and dialog
		 * items.
		 */
		final C2CDisplayImageActivity getActivity()
		{
			return C2CDisplayImageActivity.this;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The viewer closes with the zoom-out transition, then the default back handling still runs.
			PageNavigator.finishActivityZoomOut(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	// Long-press menu entries: index 0 saves to the album and index 1 cancels;
	// SaveDialogClickListener matches on these two strings.
	final String[] dialogItems = { "保存图片到相册", "取消" };

}
