/*
 * Full-screen image gallery. A ViewPager pages through the image paths passed in the launching
 * intent, with each page a zoomable TouchImageView and an optional title. A horizontal strip of
 * PdtThumbView thumbnails follows the current page: page scrolls scale the two neighbouring
 * thumbnails, and page selection updates currentIndex, the edge indicators, the strip's scroll
 * offset and the selected thumbnail. When the intent carries a transition name, onCreate postpones
 * the enter transition, and the adapter starts it once the current page's image view exists. On
 * exit the name moves to the image of the page now shown. A long press offers to save the image to
 * the media store, and a single tap leaves the screen.
 */
package com.valsaro.minebex.pdtdetail.activity;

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

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.utils.PdtNavigator;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(a = "图片观赏页", b = true)
public class DisplayImageActivity extends BaseSwipeBackActivity {
    private ViewGroup thumbLayout;
    private View backView;

    protected List<String> images;
    protected List<String> titles;
    protected AdViewPager pager;
    /**
     * When set from the intent, the thumbnail strip is hidden, a back view is shown, and the back
     * key goes through onBackPressed instead of exitWithTransition.
     */
    private boolean showLargeImage = false;
    /**
     * Long-press dialog entries. The click handler compares the chosen text with index 0 to save
     * and index 1 to dismiss, so the order matters.
     */
    final String[] menuItems = new String[]{"保存图片到相册", "取消"};
    /**
     * Position of the page shown. It starts from the intent's "index" extra (default 0) and is
     * updated on every page selection; the strip scroll, the indicators and the transition target
     * all key off it.
     */
    private int currentIndex = -1;
    private HorizontalScrollView thumbScroll;
    private LinearLayout thumbContainer;
    private ImageView prevIndicator, nextIndicator;
    /**
     * Shared-element transition name from the intent. Empty or absent disables every transition
     * branch, as checked by hasTransitionItem.
     */
    private String transitionItem;
    /**
     * Weak references to each page's image view, keyed by page position. The map is filled in
     * instantiateItem and scanned on exit to place the transition name; entries whose view has
     * been collected are skipped.
     */
    private HashMap<Integer, WeakReference<ImageView>> thumbViews = new HashMap<>();

    private boolean hasTransitionItem() {
        return !TextUtils.isEmpty(transitionItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The transition name is read before super.onCreate because the window feature must be
        // requested before the content is set.
        transitionItem = getIntent().getStringExtra("args_transition_item");
        if (hasTransitionItem() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Fade fade = new Fade();
            fade.excludeTarget(android.R.id.navigationBarBackground, true);
            fade.excludeTarget(android.R.id.statusBarBackground, true);
            getWindow().setEnterTransition(fade);
            // Holds the enter transition until the adapter has built the page carrying the
            // transition name; the adapter releases it 200 ms after creating that page.
            postponeEnterTransition();
        }
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.pdt_activity_display_image);

        // The "images" list must be present, because initThumbnails and updateIndicators call
        // size() on it directly; only the adapter tolerates null.
        images = getIntent().getStringArrayListExtra("images");
        titles = getIntent().getStringArrayListExtra("title");
        currentIndex = getIntent().getIntExtra("index", 0);
        showLargeImage = getIntent().getBooleanExtra("is_show_large_image", false);
        thumbLayout = (ViewGroup) findViewById(R.id.thumb_layout);
        backView = findViewById(R.id.img_loop_iv_back);
        pager = (AdViewPager) findViewById(R.id.product_detail_viewpager);

        // The adapter is set before setCurrentItem so the starting page exists. The listener is
        // added afterwards, so this first jump does not reach onPageSelected, and initThumbnails
        // marks the starting thumbnail itself.
        pager.setAdapter(new AdsAdapter(this));
        pager.setCurrentItem(currentIndex);

        final DisplayImageActivity activity = this;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of 0 means the pager rests exactly on a page, so thumbnail scales are
                // left as they are.
                if (positionOffsetPixels == 0) return;

                // Snaps near-complete swipes to full scale. For example, an offset of 0.93 sets
                // the left thumbnail to 0 and the right one to 1, instead of 0.07 and 0.93.
                if (positionOffset > 0.9) {
                    positionOffset = 1f;
                }

                // getChildAt returns null past the end, for example position + 1 on the last page,
                // hence the null checks.
                PdtThumbView from = (PdtThumbView) thumbContainer.getChildAt(position);
                PdtThumbView to = (PdtThumbView) thumbContainer.getChildAt(position + 1);
                if (from != null) {
                    from.setScale(1 - positionOffset);
                }
                if (to != null) {
                    to.setScale(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                int totalCount = activity.pager.getAdapter().getCount();
                updateIndicators();
                // Scrolls the strip so the selected thumbnail stays in view; calcThumbScroll gives
                // the offset.
                thumbScroll.smoothScrollTo(calcThumbScroll(position, totalCount), 0);
                int childCount = thumbContainer.getChildCount();
                // Only the thumbnail at the selected position gets state 1, and every other one is
                // reset to 0.
                for (int i = 0; i < childCount; i++) {
                    PdtThumbView thumbView = (PdtThumbView) thumbContainer.getChildAt(i);
                    if (i == position) {
                        thumbView.updateSelection(1, false);
                    } else {
                        thumbView.updateSelection(0, false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs after the adapter is set, because its layout listener reads the adapter count.
        initThumbnails();

        if (showLargeImage) {
            thumbLayout.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        } else {
            thumbLayout.setVisibility(View.VISIBLE);
            backView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the prev and next arrows only when there are more than five images. With 8 images,
     * next is hidden from index 5 (8 - 3) onward and prev is hidden up to index 2, so index 4
     * shows both arrows.
     */
    private void updateIndicators() {
        int totalCount = images.size();
        if (totalCount <= 5) {
            prevIndicator.setVisibility(View.INVISIBLE);
            nextIndicator.setVisibility(View.INVISIBLE);
            return;
        } else {
            if (currentIndex >= totalCount - 2 - 1) {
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
     * Returns the strip's x offset that puts the selected thumbnail in the middle of five visible
     * slots. It is 0 for five or fewer images or for indices 0 to 2; otherwise it adds one
     * thumbnail-plus-gap step per index beyond 2, so index 6 gives 4 × (THUMB_SIZE +
     * BORDER_WIDTH).
     */
    private static int calcThumbScroll(int imgIndex, int totalCount) {
        if (totalCount <= 5) {
            return 0;
        } else {
            if (imgIndex <= 2) {
                return 0;
            } else {
                return (PdtThumbView.THUMB_SIZE + PdtThumbView.BORDER_WIDTH) * (imgIndex - 2);
            }
        }
    }

    /**
     * Binds the strip views, sizes the strip, and adds one clickable thumbnail per image in list
     * order. The initial scroll to the starting thumbnail is deferred until the first layout.
     */
    private void initThumbnails() {
        thumbScroll = (HorizontalScrollView) findViewById(R.id.scrollView_thumb);
        thumbContainer = (LinearLayout) findViewById(R.id.ll_thumb_container);
        prevIndicator = (ImageView) findViewById(R.id.thumb_indicator_prev);
        nextIndicator = (ImageView) findViewById(R.id.thumb_indicator_next);
        // Runs before any thumbnail is added; it needs only images and currentIndex, both set in
        // onCreate.
        updateIndicators();

        // With more than five images, the strip is narrowed to five thumbnails plus the four gaps
        // between them so the rest scroll; otherwise its layout width is kept.
        if (images.size() > 5) {
            ViewGroup.LayoutParams lp = thumbScroll.getLayoutParams();
            lp.width = PdtThumbView.THUMB_SIZE * 5 + (PdtThumbView.BORDER_WIDTH << 2);
            thumbScroll.setLayoutParams(lp);
        }

        for (int i = 0; i < images.size(); i++) {
            PdtThumbView thumbView = new PdtThumbView(this);
            thumbView.playIconImage.setVisibility(View.GONE);
            thumbView.thumbImage.setTag(R.id.thumb_view, i);

            // Only the starting thumbnail is marked here; later changes come from onPageSelected.
            if (i == currentIndex) {
                thumbView.updateSelection(1, true);
            }
            thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem((int) v.getTag(R.id.thumb_view));
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PdtThumbView.THUMB_SIZE, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The left margin on every thumbnail but the first creates the BORDER_WIDTH gaps
            // counted in the strip width above.
            if (i != 0) {
                lp.leftMargin = PdtThumbView.BORDER_WIDTH;
            }
            thumbContainer.addView(thumbView, lp);
            String imageUrl = images.get(i);
            if (imageUrl.startsWith("http")) {
                ImageRequest request = ImageLoader.with((Context) this).load(imageUrl);
                request.urlSuffix = ImageSizeConfig.THUMB;
                request.into(thumbView.thumbImage);
            } else {
                ImageRequest request = ImageLoader.with((Context) this).load("file://" + imageUrl);
                request.into(thumbView.thumbImage);
            }
        }
        // Scrolling needs a measured strip, so the first scroll waits for a global layout. The
        // listener then removes itself so later layouts do not reset the position.
        thumbScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                thumbScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int totalCount = pager.getAdapter().getCount();
                thumbScroll.smoothScrollTo(calcThumbScroll(currentIndex, totalCount), 0);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: in large-image mode it goes through onBackPressed, otherwise through
        // exitWithTransition. In both cases the event still reaches super.onKeyDown afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (showLargeImage) {
                onBackPressed();
            } else {
                exitWithTransition();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves through the shared-element return transition when a transition name exists and the
     * API level allows it, else through PdtNavigator.finishActivity.
     */
    private void exitWithTransition() {
        if (hasTransitionItem() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            // the shown position is also published for the return transition of the caller
            int currentItem = com.valsaro.minebex.pdtdetail.AdsAdapter.totalCount = pager.getCurrentItem();
            // Gives the transition name only to the cached image view of the page now shown and
            // clears it from all others, so the return animation targets the image where the user
            // ended rather than the one first opened.
            for (Map.Entry<Integer, WeakReference<ImageView>> entry : thumbViews.entrySet()) {
                int index = entry.getKey();
                ImageView entryImage = entry.getValue().get();
                if (entryImage != null) {
                    entryImage.setTransitionName(index == currentItem ? transitionItem : null);
                }
            }
            supportFinishAfterTransition();
        } else {
            PdtNavigator.finishActivity(this);
        }
    }

    /**
     * Builds pages on demand. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged
     * makes the pager discard and rebuild every page.
     */
    protected class AdsAdapter extends PagerAdapter {
        private Context mContext;

        public AdsAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // A null image list gives zero pages.
            return images != null ? images.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page's root layout, so identity comparison matches a
            // view with its key.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is a RelativeLayout filling the pager, holding the zoomable image and,
            // added after it and so drawn over it, a single-line centred white title 80 dp from
            // the top.
            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(relativeLayout);
            final TouchImageView touchImageView = new TouchImageView(mContext);
            touchImageView.setMaxZoom(4f);
            touchImageView.setDoubleTapZoom(1.5f);
            touchImageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            relativeLayout.addView(touchImageView);
            TextView textView = new TextView(mContext);
            RelativeLayout.LayoutParams tv_params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            tv_params.setMargins(0, AppUtils3.dpToPx(80f), 0, 0);
            textView.setLayoutParams(tv_params);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(15);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            relativeLayout.addView(textView);

            // Titles are optional and may be shorter than the image list; a missing entry shows an
            // empty title.
            if (titles != null && position < titles.size()) {
                textView.setText(titles.get(position));
            } else {
                textView.setText("");
            }

            // Recorded for every page built; a rebuilt page replaces the earlier entry at the same
            // position.
            thumbViews.put(position, new WeakReference<ImageView>(touchImageView));
            // Only the page at currentIndex takes the transition name when built. The postponed
            // enter transition from onCreate is released 200 ms later on the main thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasTransitionItem() && position == currentIndex) {
                touchImageView.setTransitionName(transitionItem);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        outerActivity().startPostponedEnterTransition();
                    }
                }, 200L);
            }
            // A long press opens a two-item dialog. The first item fetches the image at this
            // page's position again without a target view and writes the returned Bitmap to the
            // media store, titled with the current time in milliseconds, then shows a success or
            // failure toast.
            touchImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(DisplayImageActivity.this).setItems(menuItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // images and the position are re-checked before fetching. A result
                            // that is not a Bitmap fails the cast inside the try and also gets the
                            // failure toast.
                            if (TextUtils.equals(menuItems[which], menuItems[0]) && images != null && position < images.size()) {
                                ImageRequest request = ImageLoader.with(DisplayImageActivity.this).load(images.get(position));
                                request.listener = new ImageLoadListener() {
                                    @Override
                                    public void onLoadStarted(View target) {
                                    }

                                    @Override
                                    public void onLoadFailed(View target, String url, String failReason) {
                                    }

                                    @Override
                                    public void onLoadSuccessed(View target, String url, Object o) {
                                        String url2 = "" + System.currentTimeMillis();
                                        try {
                                            Bitmap bitmap = (Bitmap) o;
                                            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, url2, "description");
                                            ToastUtils.showShortToast("图片保存到相册成功");
                                        } catch (Exception e) {
                                            ToastUtils.showShortToast("图片保存到相册失败");
                                        }
                                    }
                                };
                                request.fetch();
                            } else if (TextUtils.equals(menuItems[which], menuItems[1])) {
                                dialog.dismiss();
                            }
                        }
                    }).create().show();
                    return true;
                }
            });
            // A single tap confirmed as not part of a double tap exits the screen; the double-tap
            // callbacks do nothing and return false.
            touchImageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    outerActivity().exitWithTransition();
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
            if (images != null && images.size() > position && images.get(position) != null) {
                ImageRequest request;
                if (images.get(position).startsWith("http")) {
                    if (getIntent().getBooleanExtra("is_square", true)) {
                        request = ImageLoader.with(DisplayImageActivity.this).load(images.get(position)).fullSize();
                    } else {
                        String size = ImageSizeConfig.LARGE;
                        if (AppUtils3.getScreenWidth(AppGlobals.getApplication()) <= 720) {
                            size = ImageSizeConfig.LARGE_LOW_RES;
                        }
                        request = ImageLoader.with(DisplayImageActivity.this).load(images.get(position)).fullSize();
                        request.urlSuffix = size;
                    }
                } else {
                    request = ImageLoader.with(DisplayImageActivity.this).load("file://" + images.get(position));
                }
                request.listener = new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(View target) {
                    }

                    @Override
                    public void onLoadFailed(View target, String imgUrl, String reason) {
                    }

                    @Override
                    public void onLoadSuccessed(View target, String imgUrl, Object context) {
                    }
                };
                request.into(touchImageView);
            }
            return relativeLayout;
        }

        /**
         * Lets the delayed transition start and the single-tap exit reach the enclosing activity.
         */
        final DisplayImageActivity outerActivity() {
            return DisplayImageActivity.this;
        }
    }
}
