/*
 * Shows a swipeable full-screen gallery of web or local images with optional captions, a page
 * indicator, zoom, tap-to-close and long-press save. onCreate reads the URL list, titles and start
 * index from the intent and hands them to the inner AdsAdapter. The adapter builds each page on
 * demand and records its image view by position. When the caller passes a transition name, the
 * enter transition is postponed until the start page's view exists. finishWithTransition later
 * moves that name onto whichever page is current, so the return animation targets the visible
 * image. Subclasses reuse the protected pager and list.
 */
package com.valsaro.minebex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PageTrack(title = "图片观赏页", enabled = true)
@Router(bundleName = "Base", value = { "bb/other/display_image" }, isPublic = false)
public class DisplayImageActivity extends BaseSwipeBackActivity {

    protected AdViewPager viewPager;
    private CirclePageIndicator indicator;

    // URLs or local file paths; entries not starting with http are loaded as files. Subclasses may
    // remove entries, so the adapter reads the size live.
    protected List<String> imageUrls;
    protected List<String> titles;
    // The first page shown, and the only page that takes the transition name on entry. onCreate
    // overwrites it with the index extra, which defaults to 0.
    private int initialIndex = -1;

    // Image views by pager position. Weak references let destroyed pages be collected, while the
    // exit transition can still find the live ones.
    private HashMap<Integer, WeakReference<ImageView>> imageViews = new HashMap<>();
    private String transitionName;

    // Labels for the long-press menu; the dialog handler compares the tapped label against these
    // entries to pick the action.
    final String[] menuItems = {"保存图片到相册", "取消"};

    private boolean hasTransitionName() {
        return !TextUtils.isEmpty(transitionName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so the transition setup
        // runs ahead of super.onCreate and setContentView.
        transitionName = getIntent().getStringExtra("args_transition_item");
        if (hasTransitionName() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Fade transition = new Fade();
            // Excluding the system bars keeps them out of the fade.
            transition.excludeTarget(android.R.id.navigationBarBackground, true);
            transition.excludeTarget(android.R.id.statusBarBackground, true);
            window.setEnterTransition(transition);
            // Entry waits until instantiateItem creates and tags the start page's image view.
            postponeEnterTransition();
        }
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.compat_activity_display_image);

        imageUrls = getIntent().getStringArrayListExtra("images");
        titles = getIntent().getStringArrayListExtra("title");
        initialIndex = getIntent().getIntExtra("index", 0);

        viewPager = (AdViewPager) findViewById(R.id.product_detail_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        viewPager.setAdapter(new AdsAdapter(this));
        indicator.setViewPager(viewPager);
        viewPager.setCurrentItem(initialIndex);
    }

    // Inserts the bitmap into the system media store with the current time in milliseconds as its
    // title. It then asks the media scanner to rescan the external storage root. Any exception is
    // caught and shown as a failure toast.
    final void saveImageToGallery(Bitmap bitmap) {
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), "description");
            ToastUtils.showShortToast("图片保存到相册成功");
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("图片保存到相册失败");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Storage permission results go to the same helper class that starts the save, with the
        // request code and grant results passed through as given.
        DisplayImagePermissions.onStoragePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the transition-aware exit before the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithTransition();
        }
        return super.onKeyDown(keyCode, event);
    }

    // Uses the shared-element exit only when a transition name was given on Lollipop or later;
    // otherwise it falls back to the zoom-out finish. Only the current page's view keeps the name.
    // After swiping from page 0 to page 2, the return animation runs from page 2's image, and
    // every other live view has its name cleared.
    private void finishWithTransition() {
        if (hasTransitionName() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            int current = viewPager.getCurrentItem();
            for (Map.Entry<Integer, WeakReference<ImageView>> entry : imageViews.entrySet()) {
                int key = entry.getKey();
                ImageView v = entry.getValue().get();
                if (v != null) {
                    v.setTransitionName(key == current ? transitionName : null);
                }
            }
            supportFinishAfterTransition();
        } else {
            UserNavigator.finishActivityZoomOut(this);
        }
        return;
    }

    protected class AdsAdapter extends PagerAdapter {

        private Context context;

        public AdsAdapter(Context context) {
            super();
            this.context = context;
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged destroy and re-create the held pages,
         * so a shrunken imageUrls list takes effect without tracking item identity.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Zero pages when the intent carried no image list.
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
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

        }

        /**
         * Builds one page: a full-size zoomable image with a one-line caption pinned to the
         * bottom. The page is added to the container and then returned as the key that
         * isViewFromObject compares.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            RelativeLayout parent = new RelativeLayout(context);
            parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(parent);
            TouchImageView imageView = new TouchImageView(context);
            imageView.setMaxZoom(4f);
            imageView.setDoubleTapZoom(1.5f);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(imageView);

            TextView textView = new TextView(context);
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            llp.setMargins(0, 0, 0, 216);
            textView.setLayoutParams(llp);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(15);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            parent.addView(textView);

            // Titles are optional and may be shorter than the image list; pages without one get an
            // empty caption.
            if (titles != null && position < titles.size()) {
                textView.setText(titles.get(position));
            } else {
                textView.setText("");
            }

            // Replaces any earlier entry for this position, so after a rebuild the map points at
            // the newest view.
            imageViews.put(position, new WeakReference<>((ImageView) imageView));
            // On entry, only the start page carries the transition name. The postponed transition
            // is released 200 ms later on the main thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasTransitionName() && position == initialIndex) {
                imageView.setTransitionName(transitionName);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPostponedEnterTransition();
                    }
                }, 200);
            }
            // Long press offers saving. The first item fetches this position's image again and
            // passes the resulting bitmap to the permission helper for saving.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DisplayImageActivity.this);
                    builder.setItems(menuItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Matching is by label text, so reordering or renaming menuItems
                            // changes which tap saves.
                            if (TextUtils.equals(menuItems[which], menuItems[0])) {
                                if (imageUrls != null && position < imageUrls.size()) {
                                    ImageRequest saveRequest = ImageLoader.with(DisplayImageActivity.this).load(imageUrls.get(position));
                                    saveRequest.loadListener = new ImageLoadListener() {
                                        @Override
                                        public void onLoadSuccessed(View view, String imageUrl, Object info) {
                                            // The load result is cast to Bitmap, so this relies on
                                            // fetch delivering a bitmap as info.
                                            DisplayImagePermissions.saveBitmapWithPermission(DisplayImageActivity.this, (Bitmap) info);
                                        }

                                        @Override
                                        public void onLoadFailed(View view, String imageUrl, String failInfo) {
                                        }

                                        @Override
                                        public void onLoadStarted(View view) {
                                        }
                                    };
                                    saveRequest.fetch();
                                }
                            } else if (TextUtils.equals(menuItems[which], menuItems[1])) {
                                dialog.dismiss();
                            }
                        }
                    });
                    builder.create().show();
                    return true;
                }
            });
            // A confirmed single tap closes the viewer. Both double-tap callbacks return false, so
            // this listener does not consume double taps.
            imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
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

            // Defaults to true, which loads web images at original size with no size suffix.
            boolean isSquare = getIntent().getBooleanExtra("is_square", true);

            if (imageUrls != null && imageUrls.size() > position && imageUrls.get(position) != null) {
                //幻灯片图力求清晰，利用屏幕尺寸选销图片大小
                ImageRequest request;
                if (imageUrls.get(position).startsWith("http")) {
                    if (isSquare) {
                        request = ImageLoader.with(DisplayImageActivity.this).load(imageUrls.get(position)).asOriginal();
                    } else {
                        String imageSize = ImageSizeConfig.SIZE_LARGE_SCREEN;
                        int pixels = AppUtils2.getScreenWidth4(AppGlobals.getApplication());
                        if (pixels <= 720) {
                            imageSize = ImageSizeConfig.SIZE_SMALL_SCREEN;
                        }
                        request = ImageLoader.with(DisplayImageActivity.this).load(imageUrls.get(position)).asOriginal();
                        request.urlSuffix = imageSize;
                    }
                } else {
                    request = ImageLoader.with(DisplayImageActivity.this).load("file://" + imageUrls.get(position));
                }
                // All three callbacks are empty, so load results are not reported to the user
                // here.
                request.loadListener = new ImageLoadListener() {
                    @Override
                    public void onLoadFailed(View view, String imageUrl, String failInfo) {
                    }

                    @Override
                    public void onLoadStarted(View view) {
                    }

                    @Override
                    public void onLoadSuccessed(View view, String imageUrl, Object info) {
                    }
                };
                request.into(imageView);
            }

            return parent;
        }

    }

}
