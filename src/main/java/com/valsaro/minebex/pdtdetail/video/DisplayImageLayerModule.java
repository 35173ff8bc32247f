/*
 * Runs a full-screen image browser over an activity. It binds views already present in the
 * activity layout, feeds a ViewPager through MyImgLoopAdapter, and wires back, share and save
 * buttons that read the shared currentPosition, which the page listener keeps current. show()
 * fills the adapter, moves to a page and logs a share event, while hide() only hides the root.
 * Saving, from the button or a long press, loads the bitmap and writes it to MediaStore when
 * storage permission is held. Otherwise it parks the bitmap in cachedBitmap and requests code 530,
 * and onChanged finishes the save.
 */
package com.valsaro.minebex.pdtdetail.video;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.helper.QrCodeHelper;
import com.minebex.android.hbpoplayer.ScreenUtils.StatusBarHelper;
import com.minebex.common.share.util.ShareUtil;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.imageloader.ImageSizeConfig;
import com.valsaro.minebex.pdtdetail.R;
import com.valsaro.minebex.pdtdetail.utils.CallbackRegistry;
import com.valsaro.minebex.utils.DeviceInfo;
import com.valsaro.minebex.utils.PermissionDialogHelper;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.views.AdViewPager;
import com.valsaro.minebex.views.TouchImageView;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.PermissionUtils;

public final class DisplayImageLayerModule
        implements CallbackRegistry.DownloadCallback {

    /**
     * The same permission set is checked and requested by both save paths and verified again in
     * onChanged.
     */
    static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 当前查看的图片下标
     */
    private int currentPosition = -1;
    private Activity activity;
    private RelativeLayout rootLayout;
    public RelativeLayout videoWrapper;
    private ImageView backButton;
    private ImageView qrcodeButton;
    private ImageView saveButton;
    private MyImgLoopAdapter imageAdapter;
    public AdViewPager viewPager;
    private TextView indicatorView;
    /**
     * When true, page 0 hides the share and save buttons. Each show() call sets it again.
     */
    private boolean hideActions;
    private int itemId;

    public JsonObject shareParams;
    public String shareSource;

    private QrCodeHelper shareManager;

    /**
     * Static and weak, so a bitmap waiting on the permission result is not kept alive by this
     * field. onChanged checks it for null or recycled before saving.
     */
    static WeakReference<Bitmap> cachedBitmap;

    public static interface Callback {
        void onBackClick(int position);

        void onImageClick(int position);
    }

    /**
     * Every view is looked up by id in the activity, so its layout must already contain these ids.
     * imageAdapter and shareManager are assigned after the listeners that use them, which works
     * because those listeners read the fields only when they fire.
     */
    public DisplayImageLayerModule(final Activity activity, final Callback callback, AutumnManager autumnManager, int itemId) {
        this.activity = activity;

        rootLayout = (RelativeLayout) this.activity.findViewById(R.id.pdt_img_loop_root);

        // 给状态栏底下留出空间
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A top padding equal to the status bar height keeps the viewer below the status bar.
            // Older versions get no padding.
            rootLayout.setPadding(0, StatusBarHelper.getStatusBarHeight(this.activity), 0, 0);
        } else {
            rootLayout.setPadding(0, 0, 0, 0);
        }

        videoWrapper = (RelativeLayout) this.activity.findViewById(R.id.pdt_img_loop_video_wrapper);
        // Setting the height equal to the screen width makes the video area a full-width square.
        videoWrapper.getLayoutParams().height = AppUtils3.getScreenWidth(this.activity);

        backButton = (ImageView) this.activity.findViewById(R.id.pdt_img_loop_iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onBackClick(currentPosition);
            }

        });

        indicatorView = (TextView) rootLayout.findViewById(R.id.pdt_fraction_indicator);

        qrcodeButton = (ImageView) this.activity.findViewById(R.id.pdt_img_loop_iv_qrcode);
        qrcodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // itemId here is the constructor argument captured by the listener, which is the
                // same value later stored in the field.
                final Map<String, Object> params = new HashMap<String, Object>();
                params.put("e_name", "商详_图片分享");
                params.put("item_id", itemId);
                ShareUtil.Builder builder = new ShareUtil.Builder();
                builder.qrCodeUrl = shareManager.getQrCodeUrl();
                builder.source = shareSource;

                // 分享
                builder.build().share(activity, 11, 0, params);
                // The tracking event is sent right after the share call and records the page shown
                // at the moment of the click.
                Map<String, Object> eventParams = new HashMap<String, Object>();
                eventParams.put("position", currentPosition);
                eventParams.put("id", itemId);
                EventTracker.getInstance().track(null, "商详_图片分享", eventParams);
            }

        });


        saveButton = (ImageView) this.activity.findViewById(R.id.pdt_img_loop_iv_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = activity;
                // A currentPosition that is out of range, such as -1, gives an empty URL, which is
                // still handed to the loader.
                String url = imageAdapter.getImageUrl(currentPosition);
                ImageRequest imageRequest = ImageLoader.with(context).load(url);
                imageRequest.listener = new ImageLoadListener(){
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadSuccessed(View view, String url, Object result) {
                        final Bitmap bitmap = (Bitmap) result;

                        // With permission the bitmap is saved at once. Without it, an activity
                        // context caches the bitmap and requests code 530 for onChanged to finish.
                        // Any other context neither saves nor caches it.
                        if (PermissionUtils.hasSelfPermissions(context, storagePermissions)) {
                            saveBitmapToGallery(context, bitmap);
                        } else {
                            if (context instanceof Activity) {
                                cachedBitmap = new WeakReference<>(bitmap);
                                ((Activity) context).requestPermissions(storagePermissions, 530);
                            }
                        }

                    }

                    @Override
                    public void onLoadFailed(View view, String url, String message) {

                    }
                };
                imageRequest.start();
                // The save event is logged as soon as the load starts, whether or not the image is
                // later saved.
                final Map<String, Object> params = new HashMap<>();
                params.put("position", currentPosition);
                params.put("id", itemId);
                EventTracker.getInstance().track(null, "商详_图片保存", params);
            }
        });
        imageAdapter = new MyImgLoopAdapter(this.activity, callback);
        viewPager = (AdViewPager) this.activity.findViewById(R.id.pdt_img_loop_viewpager);
        viewPager.setAdapter(imageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int idx) {
                // The back, share and save buttons all rely on currentPosition being updated here.
                currentPosition = idx;
                updatePageIndicator(idx, imageAdapter.getCount());
                QrCodeHelper helper = shareManager;
                String url = imageAdapter.getImageUrl(idx);
                // The renderer's image data follows the selected page only when a renderer exists.
                if (helper.renderer != null) {
                    helper.renderer.setData("image", url);
                }
            }

        });

        shareManager = new QrCodeHelper(activity, autumnManager);
        this.itemId = itemId;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * The indicator is 1-based, so position 2 of 5 images shows 3/5. Both action buttons are
     * hidden only on page 0 with hideActions set, and every other page shows them.
     */
    private void updatePageIndicator(int position, int imageSize) {
        indicatorView.setText(String.format("%d/%d", position + 1, imageSize));

        if (position == 0 && hideActions) {
            qrcodeButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        } else {
            qrcodeButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * @param imgUrls       图片地址
     * @param initPosition  显示从哪张图片(0开始)
     * @param disableShares 为true时第一张不显示分享和保存按钮
     */
    public void show(List<String> imgUrls, int initPosition, boolean disableShares) {
        currentPosition = initPosition;
        hideActions = disableShares;
        // The URL list is replaced only while the adapter is empty. Later calls keep the first
        // list but still update the position and hideActions.
        if (imageAdapter.imageUrls.size() == 0) {
            imageAdapter.imageUrls.clear();
            imageAdapter.imageUrls.addAll(imgUrls);
            imageAdapter.firstItemClickable = disableShares;
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page, so a changed
        // firstItemClickable takes effect.
        imageAdapter.notifyDataSetChanged();
        rootLayout.setVisibility(View.VISIBLE);
        // Only the upper bound is checked before the pager moves. The indicator and
        // currentPosition take initPosition either way.
        if (initPosition <= imageAdapter.getCount() - 1) {
            viewPager.setCurrentItem(initPosition);
        }
        // The indicator is refreshed here directly rather than left to the page listener.
        updatePageIndicator(initPosition, imageAdapter.getCount());

        if (shareParams != null) {
            // This reads from the imgUrls argument, not from the adapter's list, so initPosition
            // must be a valid index into imgUrls or this throws.
            shareParams.addProperty("image", imgUrls.get(initPosition));
        }
        QrCodeHelper helper = shareManager;
        // When no shareParams are set, an empty JsonObject is tracked in their place.
        helper.trackEvent("bb_product_share_product", shareParams == null ? new JsonObject() : shareParams,
                shareSource, 80);
    }

    public boolean isShowing() {
        return rootLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Builds one page per URL. The outer class's show() writes imageUrls and firstItemClickable
     * directly.
     */
    public static class MyImgLoopAdapter extends PagerAdapter {

        Context context;
        List<String> imageUrls;
        boolean firstItemClickable;
        private Callback listener;
        /**
         * The dialog handler matches the tapped entry by its text against index 0, which saves,
         * and index 1, which cancels.
         */
        final String[] dialogItems = {"保存图片到相册", "取消"};

        public MyImgLoopAdapter(Context context, Callback listener) {
            super();
            this.context = context;
            this.imageUrls = new ArrayList<String>();
            this.listener = listener;
        }

        public String getImageUrl(int position) {
            // Returns an empty string instead of null for an empty list or any index out of range,
            // such as -1 or the list size.
            if (imageUrls == null || imageUrls.isEmpty()) {
                return "";
            }
            if (position < 0 || position >= imageUrls.size()) {
                return "";
            }
            return imageUrls.get(position);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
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
            // POSITION_NONE makes the pager drop and recreate all pages on notifyDataSetChanged
            // instead of reusing them.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, final int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // With firstItemClickable set, page 0 is an empty FrameLayout that only reports
            // clicks. No image is loaded there and there is no long-press save.
            if (position == 0 && firstItemClickable) {

                FrameLayout view = new FrameLayout(context);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onImageClick(position);
                        }
                    }
                });
                container.addView(view);
                return view;

            } else {

                // The RelativeLayout is the object returned here, so it is what isViewFromObject
                // matches and what destroyItem removes.
                RelativeLayout layout = new RelativeLayout(context);
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(layout);
                TouchImageView imageView = new TouchImageView(context);
                imageView.setMaxZoom(4f);
                imageView.setDoubleTapZoom(1.5f);
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                layout.addView(imageView);
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new AlertDialog.Builder(context).setItems(dialogItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is checked against the list size at tap time before
                                // the URL is read.
                                if (TextUtils.equals(dialogItems[which],dialogItems[0])
                                        && imageUrls != null
                                        && position < imageUrls.size()) {
                                    final Context context = MyImgLoopAdapter.this.context;
                                    String url = imageUrls.get(position);
                                    ImageRequest imageRequest = ImageLoader.with(context).load(url);
                                    imageRequest.listener = new ImageLoadListener() {
                                        @Override
                                        public void onLoadStarted(View view) {

                                        }

                                        @Override
                                        public void onLoadSuccessed(View view, String url, Object result) {
                                            final Bitmap bitmap = (Bitmap) result;

                                            // Same flow as the save button: save at once with
                                            // permission, otherwise cache the bitmap and request
                                            // code 530 for onChanged.
                                            if (PermissionUtils.hasSelfPermissions(context, storagePermissions)) {
                                                saveBitmapToGallery(context, bitmap);
                                            } else {
                                                if (context instanceof Activity) {
                                                    cachedBitmap = new WeakReference<>(bitmap);
                                                    ((Activity) context).requestPermissions(storagePermissions, 530);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onLoadFailed(View view, String url, String message) {

                                        }
                                    };
                                    imageRequest.start();
                                } else if (TextUtils.equals(dialogItems[which], dialogItems[1])) {
                                    dialog.dismiss();
                                }
                            }
                        }).create().show();
                        // Returning true consumes the long press.
                        return true;
                    }
                });
                imageView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Both double-tap callbacks return false, so this listener does not
                        // consume those events.
                        return false;
                    }

                    @Override
                    public boolean onDoubleTapEvent(MotionEvent e) {
                        return false;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // A confirmed single tap, one that is not part of a double tap, reports
                        // the page position to the callback.
                        if (listener != null) {
                            listener.onImageClick(position);
                        }
                        return true;
                    }
                });
                // fill img url
                if (imageUrls != null && imageUrls.size() > position && imageUrls.get(position) != null) {
                    String imgUrl = imageUrls.get(position);
                    if (imgUrl.startsWith("http")) {

                        String imageConfig = AppUtils3.getScreenWidth(AppGlobals.getApplication()) <= 720 ?
                                ImageSizeConfig.SMALL
                                : ImageSizeConfig.LARGE;

                        ImageRequest imageRequest = ImageLoader.with(context).load(imgUrl).prepare();
                        imageRequest.urlSuffix = imageConfig;
                        imageRequest.into(imageView);
                    } else {
                        ImageRequest imageRequest = ImageLoader.with(context).load("file://" + imgUrl);
                        imageRequest.into(imageView);
                    }
                }

                return layout;
            }
        }

    }

    /**
     * Inserts the bitmap into MediaStore with the current time in milliseconds as its title. It
     * then queries the DATA column of the inserted row for a file path and broadcasts a media scan
     * of that file. A null cursor or an empty path shows the failure toast. Any exception,
     * including one from a failed insert, also ends in the failure toast instead of propagating.
     */
    static void saveBitmapToGallery(Context context, Bitmap bitmap) {

        try {
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, System.currentTimeMillis() + "", "description"));
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            String path = "";
            if (cursor == null) {
                path = "";
            } else {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                cursor.moveToFirst();

                path = cursor.getString(column_index);
                cursor.close();
            }
            if (TextUtils.isEmpty(path)) {
                ToastUtils.showShortToast("图片保存到相册失败");
                return;
            }
            File file = new File(path);


            Intent scanner = new Intent();
            scanner.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanner.setData(Uri.fromFile(file));

            context.sendBroadcast(scanner);

            ToastUtils.showShortToast("图片保存到相册成功");
        } catch (Exception e) {
            ToastUtils.showShortToast("图片保存到相册失败");
        }
    }

    @Override
    public void onChanged(int requestCode, @NonNull int[] grantResults) {
        if (requestCode == 530) {
            try {
                if (DeviceInfo.getSdkVersion(activity) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions((Context) activity, storagePermissions))
                    PermissionDialogHelper.showPermissionDialog(activity, R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
                else if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (cachedBitmap.get() == null || cachedBitmap.get().isRecycled()) {
                        ToastUtils.showShortToast("图片保存到相册失败");
                        return;
                    }
                    saveBitmapToGallery(activity, cachedBitmap.get());
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    PermissionDialogHelper.showPermissionDialog(activity, R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
                } else {
                    PermissionDialogHelper.showPermissionDialog(activity, R.string.bbsdk_string_permission_external_storage_privacy_policy, false, null);
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }
        }
    }
}
