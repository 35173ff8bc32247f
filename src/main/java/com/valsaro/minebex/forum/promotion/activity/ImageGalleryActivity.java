/*
 * Shows a full-screen pager of images whose URL list, layout and starting page come from a
 * subclass, with one zoomable SubsamplingScaleImageView per page. Strings starting with "http" go
 * through the network image loader, and any other string is shown as a local URI. When the intent
 * carries a transition name on Lollipop or later, onCreate postpones the enter transition. The
 * page at initialPosition then takes that name and releases the transition. Pages are kept by
 * position as weak references, so on exit only the page now shown carries the name back. Tapping a
 * page calls finishGallery, and a long press offers to save the bitmap that was loaded into the
 * media store.
 */
package com.valsaro.minebex.forum.promotion.activity;

import android.content.Context;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obterel.yuerbao.forum.ForumSwipeBackActivity;
import com.valsaro.minebex.utils.BitmapUtils2;
import com.afollestad.materialdialogs.MaterialDialog;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageDecoder;
import com.viewpagerindicator.CirclePageIndicator;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页图片滑动
 */

public abstract class ImageGalleryActivity extends ForumSwipeBackActivity{

    protected ViewPager viewPager;
    /**
     * Optional: it stays null when the subclass layout has no R.id.indicator view, and onCreate
     * checks for that before binding it.
     */
    private CirclePageIndicator indicator;

    /**
     * 长按保存的菜单
     */
    final String[] saveDialogItems = {"保存图片到相册", "取消"};
    /**
     * Set once in onCreate from getImageUrls and may be null, in which case the adapter reports
     * zero pages and no page can be saved.
     */
    protected List<String> imageUrls;

    // viewpager打开时的图片位置
    private int initialPosition = -1;
    /**
     * Comes from the "args_transition_item" extra; null or empty turns off every transition path
     * in this class.
     */
    private String transitionItemName;

    // 当前显示的Item
    private HashMap<Integer, WeakReference<SubsamplingScaleImageView>> scaleViews = new HashMap<>();

    /**
     * Null and the empty string both count as no transition.
     */
    private boolean hasTransitionItem() {
        return !TextUtils.isEmpty(transitionItemName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        transitionItemName = getIntent().getStringExtra("args_transition_item");
        // This block runs before super.onCreate and setContentView because Window.requestFeature
        // must be called before any content is set. postponeEnterTransition holds the animation
        // until the initial page has been created.
        if (hasTransitionItem() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            Fade trans = new Fade();
            // Keeps the status and navigation bar backgrounds out of the fade so only the content
            // animates.
            trans.excludeTarget(android.R.id.statusBarBackground, true);
            trans.excludeTarget(android.R.id.navigationBarBackground, true);
            getWindow().setEnterTransition(trans);
            postponeEnterTransition();
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());

        // Both values must be set before the adapter is attached, because getCount and
        // instantiateItem read them.
        imageUrls = getImageUrls();
        initialPosition = getInitialPosition();
        // The subclass layout must contain this pager id; if it is missing, setAdapter below
        // throws NullPointerException.
        viewPager = (ViewPager) findViewById(R.id.product_detail_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        viewPager.setAdapter(createAdapter());
        if (indicator != null) {
            indicator.setViewPager(viewPager);
        }
        // ViewPager clamps the index into range, but instantiateItem compares the raw value. With
        // the default -1 no page matches, so this class never starts the postponed transition.
        viewPager.setCurrentItem(initialPosition);
    }

    /**
     * The layout must hold the pager with id product_detail_viewpager and may hold the indicator.
     */
    protected abstract int getLayoutResId();

    /**
     * Called once in onCreate; the returned list is stored as is, and its size is the page count.
     */
    protected abstract List<String> getImageUrls();

    /**
     * The page opened first, and also the only page that gets the shared-element name.
     */
    protected abstract int getInitialPosition();

    /**
     * Subclasses may supply another adapter; the default one reads imageUrls and fills scaleViews
     * of this activity.
     */
    protected PagerAdapter createAdapter() {
        return new AdsAdapter(this);
    }

    /**
     * Overridable tap action. The default goes through finishWithTransition, which does nothing
     * unless a transition name is present on Lollipop or later.
     */
    protected void finishGallery() {
        finishWithTransition();
    }

    /**
     * Back runs the transition exit first and still passes the key to super, so the default back
     * handling also runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithTransition();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithTransition() {
        if (hasTransitionItem() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Makes the area behind the returning shared element black during the exit animation.
            getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            int pos = viewPager.getCurrentItem();
            // Cached pages other than the current one lose the name, so the return transition maps
            // exactly one view. Entries whose view has been collected are skipped.
            for (Map.Entry<Integer, WeakReference<SubsamplingScaleImageView>> entry : scaleViews.entrySet()) {
                int index = entry.getKey();
                SubsamplingScaleImageView view = entry.getValue().get();
                if (view != null) {
                    view.setTransitionName(index == pos ? transitionItemName : null);
                }
            }
            // 重点：5.0使用此方法，而不是finish
            supportFinishAfterTransition();
        }
    }

    /***
     * Viewpager Adapter
     *
     */
    protected class AdsAdapter extends PagerAdapter {

        Context context;

        public AdsAdapter(Context context) {
            this.context = context;
        }

        /**
         * Zero when the list is null, so the pager is simply empty.
         */
        @Override
        public int getCount() {
            if (imageUrls != null) {
                return imageUrls.size();
            }
            return 0;
        }

        /**
         * The object is the FrameLayout from instantiateItem. Its scaleViews entry is not removed
         * here; it stays until a later page at that position overwrites it or the view is
         * collected.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Builds one page as a FrameLayout wrapping a zoomable image and records the image under
         * its position, replacing any earlier view there. It then wires tap and long press and
         * starts loading. The frame is returned as the page key that isViewFromObject compares
         * against.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            FrameLayout listViewItemView = new FrameLayout(context);
            listViewItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(listViewItemView);

            final SubsamplingScaleImageView image = new SubsamplingScaleImageView(context);
            image.setMaxScale(5.0f);
            image.setDoubleTapZoomScale(2.5f);
            image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            listViewItemView.addView(image);
            scaleViews.put(position, new WeakReference<>(image));
            // Only the page matching initialPosition takes the shared name, so the enter
            // transition pairs with that single view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasTransitionItem() && position == initialPosition) {
                image.setTransitionName(transitionItemName);
                // 延迟 200ms 开始被推迟的进入动画
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        startPostponedEnterTransition();
                    }
                }, 200);

            }

            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed while the activity is
                    // finishing, so no dialog is attached to a closing window.
                    if (ImageGalleryActivity.this.isFinishing()) {
                        return false;
                    }
                    new MaterialDialog.Builder(ImageGalleryActivity.this).items(saveDialogItems).itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            // The tapped item is matched by comparing its text with the array
                            // entries, so entry 0 saves the image and entry 1 dismisses the
                            // dialog.
                            if (TextUtils.equals(saveDialogItems[which], saveDialogItems[0])) {

                                if (imageUrls != null && position < imageUrls.size()) {

                                    // The bitmap saved is the one the loader handed to this page (none for local files). Any
                                    // exception from the insert ends in the failure toast instead
                                    // of propagating.
                                    try {
                                        //创建图片存放的地方
                                        MediaStore.Images.Media.insertImage(ImageGalleryActivity.this.getContentResolver(),
                                                (Bitmap) image.getTag(), System.currentTimeMillis() + "", "description");
                                        ToastUtils.showShortToast("图片保存到相册成功");
                                    } catch (Exception e) {
                                        ToastUtils.showShortToast("图片保存到相册失败");
                                    }
                                }
                            } else if (TextUtils.equals(saveDialogItems[which], saveDialogItems[1])) {
                                //取消操作
                                dialog.dismiss();
                            }
                        }
                    }).show();
                    // Consuming the long press keeps the tap listener from also firing and closing
                    // the gallery.
                    return true;
                }
            });

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishGallery();
                }
            });

            // A null list, a position past its end or a null entry leaves the page blank.
            if (imageUrls != null && imageUrls.size() > position) {
                if (imageUrls.get(position) != null) {
                    // Any string beginning with "http", including https, goes to the network
                    // loader; everything else is read as a local path.
                    if (imageUrls.get(position).startsWith("http")) {
                        //加载网络图片
                        ImageRequest loadRequest = ImageLoader.with(ImageGalleryActivity.this).load(imageUrls.get(position));

                        // Only success does anything: it shows the bitmap and stores it as the
                        // view tag that the long-press save reads. Start and failure leave the
                        // page empty.
                        loadRequest.loadListener = new ImageLoadListener() {
                            @Override
                            public void onLoadStarted(View view) {

                            }

                            @Override
                            public void onLoadFailed(View view, String imageUri, String failReason) {

                            }

                            @Override
                            public void onLoadSuccessed(View view, String imageUri, Object bitmap) {
                                if (bitmap != null && bitmap instanceof Bitmap) {
                                    image.setImage(ImageSource.bitmap((Bitmap) bitmap));
                                    image.setTag(bitmap);
                                }
                            }
                        };
                        // A missing "is_square" extra counts as true.
                        if (getIntent().getBooleanExtra("is_square", true)) {
                            loadRequest.imageType = 7;
                        } else {
                            loadRequest.imageType = 8;
                        }

                        loadRequest.start();
                    } else {
                        //图片为本地图片
                        image.setBitmapDecoderClass(SkiaImageDecoder.class);
                        // The rotation is read from the file's EXIF data so the image is shown
                        // upright.
                        image.setOrientation(BitmapUtils2.readExifRotation(imageUrls.get(position)));
                        image.setImage(ImageSource.uri(imageUrls.get(position)));
                    }
                }
            }

            return listViewItemView;
        }


        /**
         * Identity comparison works because instantiateItem returns the page view itself as the
         * key object.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        /**
         * Makes notifyDataSetChanged destroy and rebuild every page instead of keeping existing
         * ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
