/*
 * Lets the user review the images picked for a post, rotate, crop and filter them, and pin up to
 * five tags on each, then writes every image to a new JPEG and opens the product edit screen. The
 * working list of ImgsItem lives in the shared ImageCacheManager, so it outlives a recreated
 * activity, and currentItem points into that list. loadImage decodes the current file into
 * currentBitmap, which stays unfiltered; applyFilter builds filtered display bitmaps, and
 * showBitmap sizes the DragLayout tag overlay to match the shown image. The first press of next
 * switches to tag mode, and the second press starts processNextImage, which handles the images one
 * background task at a time. Tag positions are kept as overlay pixels in x/y and converted to
 * bitmap pixels in mPicX/mPicY whenever a bitmap width is known.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.utils.DisplayUtils;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.activity.LoginActivity;
import com.valsaro.minebex.listener.OnItemClickListener;
import com.valsaro.minebex.listener.OnItemLongClickListener;
import com.valsaro.minebex.c2c.filtershow.adapter.FilterTemplateAdapter;
import com.valsaro.minebex.module.c2c.adapter.PicListAdapter;
import com.valsaro.minebex.module.c2c.bean.ImgsItem;
import com.valsaro.minebex.module.c2c.bean.ImgsItem.InerTag;
import com.valsaro.minebex.module.c2c.filter.ImageFilter;
import com.valsaro.minebex.module.selectpic.SelectPicActivity;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.ImageCacheManager;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PrefUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.DragLayout;
import com.valsaro.minebex.views.DragReleasedListener;
import com.valsaro.minebex.views.TagView;
import com.valsaro.minebex.views.TouchUpListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BitmapUtils2;

public class C2CPicFilterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    TextView nextButton;

    DragLayout dragLayout;
    ImageView editImageView;
    private FrameLayout filterPanel;

    RecyclerView imageListView;
    private RecyclerView filterListView;
    PicListAdapter imageAdapter;
    /**
     * Display names from R.array.filter_list; the index into this list is the filter type stored
     * in ImgsItem.mFilterType and passed to filterAdapter.getFilter.
     */
    private final List<String> filterNames = new ArrayList<>();
    FilterTemplateAdapter filterAdapter;
    private LinearLayout filterEditLayout;
    ProgressBar progressBar;
    private GPUImage gpuImage;
    //当前正在处理的图片的bitmap
    Bitmap currentBitmap;

    /**
     * Item being edited, taken from ImageCacheManager's list; null only after the last image is
     * deleted, and loadImages picks index 0 while it is null.
     */
    ImgsItem currentItem = null;

    //是否开启标签模式，标签模式下不可以抠图、滤镜等操作
    private boolean addTagMode = false;
    //用户点选的坐标点
    float tapX;
    float tapY;
    //添加标签的外部弹窗
    private View addTagDialog;

    /**
     * Overwritten in onCreate from the intent (default 0) and again from saved state, then passed
     * on to SelectPicActivity and C2CProductEditActivity.
     */
    public int momentType = -1;
    //是否为新帖子
    public boolean newMoment;
    public String topic;
    /**
     * Index of the next image for processNextImage; it moves forward only after a successful save
     * and drops back to 0 on failure.
     */
    int processIndex = 0;
    /**
     * True while the save chain runs; onBackPressed ignores presses during that time so the
     * activity is not left mid-save.
     */
    boolean processing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        useDefaultActionBar(false);
        setContentView(R.layout.c2c_activity_pic_filter);

        // Intent extras are read first, and saved state then overrides them, so a recreated
        // activity keeps its last values even if the intent is stale.
        momentType = getIntent().getIntExtra("moment_type", 0);
        newMoment = getIntent().getBooleanExtra("is_new_moment", true);
        topic = getIntent().getStringExtra("topic");

        if (savedInstanceState != null) {
            momentType = savedInstanceState.getInt("moment_type");
            newMoment = savedInstanceState.getBoolean("is_new_moment", true);
            topic = savedInstanceState.getString("topic");
            addTagMode = savedInstanceState.getBoolean("is_add_tag_mode", false);
        }

        Collections.addAll(filterNames, getResources().getStringArray(R.array.filter_list));
        initViews();
        // Intent paths are appended only on a fresh start; after recreation the shared list
        // already holds them, and adding them again would duplicate every image.
        loadImages(savedInstanceState == null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is needed because loadImages reads getIntent(); without it the old pic_path
        // extra would be appended again instead of the new one.
        super.onNewIntent(intent);
        setIntent(intent);
        loadImages(true);
    }

    /**
     * Appends the intent's picks to the shared list when asked, refreshes the thumbnails and shows
     * the current image, choosing the first item when none is selected yet; it expects the list to
     * hold at least one item by then.
     */
    private void loadImages(boolean loadNewFromIntent) {
        if (loadNewFromIntent) {
            //将intent带过来的图片添加到缓存列表
            List<String> pics = getIntent().getStringArrayListExtra("pic_path");
            // The loop expects the pic_path extra to be present whenever loadNewFromIntent is
            // true.
            for (String path : pics) {
                ImgsItem imgsItem = new ImgsItem();
                //该图片已被处理过，使用已处理的文件地址
                if (ImageCacheManager.getInstance().getProcessedPaths().get(path) != null) {
                    imgsItem.filePath = ImageCacheManager.getInstance().getProcessedPaths().get(path);
                } else {
                    imgsItem.filePath = path;
                }
                // originPath always keeps the picked path, even when filePath points to an earlier
                // processed copy; onBackPressed compares the two to decide which files it created.
                imgsItem.originPath = path;
                ImageCacheManager.getInstance().getImgsItems().add(imgsItem);
            }
            // The processed-path map is cleared after every import, so a mapping is used for one
            // batch of picks only.
            ImageCacheManager.getInstance().getProcessedPaths().clear();
        }
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
        setEditPicHidden(false);
        // On onNewIntent currentItem is already set, so newly added pictures join the list without
        // changing the image being edited.
        if (currentItem == null) {
            currentItem = ImageCacheManager.getInstance().getImgsItems().get(0);
            loadImage(currentItem);
        }
        // Reapplies the saved or current mode so the tag UI, panels and overlay match the flag
        // after a restore.
        setAddTagMode(addTagMode);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_actionbar_back);
        nextButton = (TextView) findViewById(R.id.tv_actbar_next);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        dragLayout = (DragLayout) findViewById(R.id.drag_layout);
        dragLayout.setOnTouchUpListener(new TouchUpListener() {
            @Override
            public void onTouchUp(float x, float y) {
                tapX = x;
                tapY = y;
            }
        });
        dragLayout.setmOnDragReleasedListener(new DragReleasedListener() {
            @Override
            public void onDragReleased(View view, float x, float y) {
                // Each tag view carries its InerTag as the view tag, set in addTagView.
                InerTag inerTag = (InerTag) view.getTag();
                inerTag.x = view.getLeft();
                inerTag.y = view.getTop();
                //根据图片的缩放调整坐标
                inerTag.mPicX = String.valueOf((float) (inerTag.x * currentBitmap.getWidth()) / editImageView.getWidth());
                inerTag.mPicY = String.valueOf((float) (inerTag.y * currentBitmap.getWidth()) / editImageView.getWidth());
                Logger.debug("tagview", "drag_release inerTag x: " + inerTag.x + " inerTag y: " + inerTag.y
                        + " inerTag.mPicX " + inerTag.mPicX + " inerTag.mPicY " + inerTag.mPicY);
                // Writing the drop point back into the margins keeps the tag where it was released
                // when the overlay lays out again.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.setMargins(inerTag.x, inerTag.y, 0, 0);
                view.setLayoutParams(layoutParams);
            }
        });

        dragLayout.setOnClickListener(this);

        editImageView = (ImageView) findViewById(R.id.edit_pic);

        filterPanel = (FrameLayout) findViewById(R.id.fl_filter);
        filterPanel.setOnClickListener(this);
        filterListView = (RecyclerView) findViewById(R.id.filter_template);
        LinearLayoutManager llManager2 = new LinearLayoutManager(this);
        llManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterListView.setLayoutManager(llManager2);
        filterListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives each filter thumbnail 4.5 dp on each side and 9 dp above and below.
                int margin = DisplayUtils.dpToPx(C2CPicFilterActivity.this, 4.5f);
                int marginTB = DisplayUtils.dpToPx(C2CPicFilterActivity.this, 9);
                outRect.set(margin, marginTB, margin, marginTB);
            }
        });
        filterAdapter = new FilterTemplateAdapter(this, filterNames);
        filterListView.setAdapter(filterAdapter);
        filterAdapter.setSelectedPosition(0);
        filterAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chosen type is only stored on the item here; processImage reads mFilterType
                // when the image is saved.
                filterAdapter.setSelectedPosition(position);
                //设置滤镜效果
                currentItem.mFilterType = position;
                //重设滤镜模式需要用原图（只是显示,原图不会被保存）
                showBitmap(applyFilter(currentBitmap, position, true));
            }
        });

        imageListView = (RecyclerView) findViewById(R.id.recycler_image_list);
        LinearLayoutManager llManager = new LinearLayoutManager(this);
        llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageListView.setLayoutManager(llManager);
        imageListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int margin = DisplayUtils.dpToPx(C2CPicFilterActivity.this, 4.5f);
                outRect.set(margin, 0, margin, 0);
            }
        });
        imageAdapter = new PicListAdapter(this, ImageCacheManager.getInstance().getImgsItems());
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The adapter reports an extra add-button position after the images; in delete
                // mode a tap on it only leaves delete mode.
                if (imageAdapter.isAddButton(position)) {
                    if (imageAdapter.isDeleteMode()) {
                        exitDeleteMode();
                    } else {
                        //返回添加图片页面
                        Intent intent = new Intent();
                        intent.setClass(C2CPicFilterActivity.this, SelectPicActivity.class);
                        intent.putExtra("moment_type", momentType);
                        intent.putExtra("is_new_moment", newMoment);
                        startActivity(intent);
                    }
                } else {
                    if (imageAdapter.isDeleteMode() && position == imageAdapter.getDeletePosition()) {
                        //删除
                        int lastIndex = ImageCacheManager.getInstance().getImgsItems().indexOf(currentItem);
                        ImageCacheManager.getInstance().removeItem(position);
                        imageAdapter.notifyItemRemoved(position);
                        if (ImageCacheManager.getInstance().getImgsItems().isEmpty()) {
                            setEditPicHidden(true);
                            currentItem = null;
                        } else {
                            // With items A, B, C and B current, deleting position 1 selects index
                            // 0 (A) and loads it; deleting C keeps B and looks up its new index,
                            // 1; deleting A keeps B and finds it at 0. Deleting the current item
                            // at index 0 loads whatever now sits at index 0.
                            int current = lastIndex;
                            if (current == position) {
                                lastIndex = current - 1 >= 0 ? current - 1 : 0;
                                currentItem = ImageCacheManager.getInstance().getImgsItems().get(lastIndex);
                                loadImage(currentItem);
                            } else {
                                lastIndex = ImageCacheManager.getInstance().getImgsItems().indexOf(currentItem);
                            }
                            imageAdapter.setSelectedPosition(lastIndex);
                        }
                        exitDeleteMode();
                    } else {
                        //切换图片
                        if (position == ImageCacheManager.getInstance().getImgsItems().size()) {
                            //+号
                            return;
                        }
                        // Selection, filter highlight and decode all follow the tapped item, so
                        // the filter strip shows the type already stored on that image.
                        imageAdapter.setSelectedPosition(position);
                        currentItem = ImageCacheManager.getInstance().getImgsItems().get(position);
                        //切换滤镜状态
                        filterAdapter.setSelectedPosition(currentItem.mFilterType);
                        loadImage(currentItem);
                        scrollToView(view);
                        if (isAddTagMode()) {
                            //标签模式下，点选图片直接弹窗添加标签
                            showAddTagDialog();
                            //并刷新添加的标签
                            reloadTagViews();
                        }
                        exitDeleteMode();
                    }
                }
            }
        });
        imageAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                // Delete mode is blocked in tag mode; the listener returns true either way so the
                // long press is consumed.
                if (!isAddTagMode()) {
                    setDeleteMode(true, position);
                }
                return true;
            }
        });
        imageListView.setAdapter(imageAdapter);

        findViewById(R.id.ll_image_crop).setOnClickListener(this);
        findViewById(R.id.ll_image_filter).setOnClickListener(this);
        findViewById(R.id.ll_image_rotate).setOnClickListener(this);

        filterEditLayout = (LinearLayout) findViewById(R.id.ll_filter_edit);

        progressBar = (ProgressBar) findViewById(R.id.pb_process_bitmap);

        gpuImage = new GPUImage(this);
    }

    /**
     * Posted so the scroll runs after the current layout pass. It scrolls by the item's left edge
     * minus half the list width over 300 ms, which moves that edge to the list's centre.
     */
    private void scrollToView(final View view) {
        imageListView.post(new Runnable() {
            @Override
            public void run() {
                imageListView.smoothScrollBy(view.getLeft() - imageListView.getWidth() / 2, 300);
            }
        });
    }

    /**
     * Full-screen overlay shown only in delete mode; it catches touches outside the thumbnail
     * list.
     */
    private View hideDeleteOverlay;

    final void exitDeleteMode() {
        if (imageAdapter.isDeleteMode()) {
            setDeleteMode(false, 0);
        }
    }

    /**
     * The overlay's touch listener is attached once, on first use. Touches outside the list's hit
     * rectangle leave delete mode and are consumed; touches inside return false so the list still
     * gets its own taps, including the tap on the delete mark.
     */
    private void setDeleteMode(boolean deleteMode, int position) {
        if (hideDeleteOverlay == null) {
            final Rect rect = new Rect();
            hideDeleteOverlay = findViewById(R.id.hide_delete_overlay);
            hideDeleteOverlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    imageListView.getHitRect(rect);
                    boolean isInList = rect.contains((int) event.getX(), (int) event.getY());
                    if (!isInList) {
                        exitDeleteMode();
                    }
                    return !isInList;
                }
            });
        }
        hideDeleteOverlay.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        imageAdapter.setDeleteMode(deleteMode, position);
    }

    /**
     * Fades a view over 400 ms. When showing, alpha is set to 0 and the view made visible first so
     * the fade starts from blank; when hiding, the view becomes GONE only after the animation
     * ends, so it still takes touches while fading.
     */
    private void animateView(final View view, final boolean hide) {
        if (!hide) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", hide ? 1f : 0f, hide ? 0f : 1f);
        animator.setDuration(400);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (hide) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void setEditPicHidden(boolean hidden) {
        editImageView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }


    /**
     * @param item 要编辑的晒物条目
     */
    private void loadImage(final ImgsItem item) {
        // Width and height are 0 until the first layout pass, so the call retries every 20 ms
        // until editImageView has been measured.
        if (editImageView.getHeight() == 0) {
            editImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadImage(item);
                }
            }, 20);
            return;
        }

        // The first decode reads only the bounds; a file that cannot be read as an image reports 0
        // for width or height and is rejected before any pixels are allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.filePath, options);

        if (options.outHeight == 0 || options.outWidth == 0) {
            ToastUtils.showToast("图片加载失败");
            return;
        }
        // The sample size is then raised until both sides fit in two thirds of the screen width.
        // With a 1080 px screen the limit is 720, so a 4000x3000 photo starting at 2 rises to 6
        // (666x500), because 5 still leaves 800 px.
        options.inSampleSize = AppUtils3.calculateInSampleSize(options, editImageView.getWidth() / 2, editImageView.getHeight() / 2);

        int imageSize = DisplayUtils.getScreenWidth() * 2 / 3;
        while ((float) options.outWidth / options.inSampleSize > imageSize || (float) options.outHeight / options.inSampleSize > imageSize) {
            options.inSampleSize++;
        }
        options.inJustDecodeBounds = false;

        currentBitmap = BitmapFactory.decodeFile(item.filePath, options);
        // EXIF rotation is applied right after decoding, so currentBitmap is always upright;
        // rotateImage and tag coordinates both depend on that.
        currentBitmap = BitmapUtils2.rotateBitmap(currentBitmap, BitmapUtils2.readExifRotation(item.filePath));

        if (currentBitmap == null) {
            ToastUtils.showToast("图片加载失败");
            return;
        }

        // The stored filter is applied to a copy for display, and currentBitmap itself stays
        // unfiltered.
        showBitmap(applyFilter(currentBitmap, item.mFilterType, true));
    }

    /**
     * Picks the scale type by comparing aspect ratios, then sizes the tag overlay to the full view
     * width and the image height at that width, centred vertically. With a 1080x1200 view and a
     * 720x540 bitmap, 1.33 > 0.9 gives FIT_CENTER, a height of 1080 * 540 / 720 = 810 and a top
     * margin of (1200 - 810) / 2 = 195.
     */
    private void showBitmap(Bitmap bitmap) {
        float bitmapRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        float viewRatio = (float) editImageView.getWidth() / editImageView.getHeight();

        if (bitmapRatio > viewRatio) {
            //限定按宽高缩放
            editImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            //按自适应比例放大
            editImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        editImageView.setImageBitmap(bitmap);

        int scaleImageHeight = (int) ((float) (editImageView.getWidth() * bitmap.getHeight()) / bitmap.getWidth());
        int marginTop = (editImageView.getHeight() - scaleImageHeight) / 2;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dragLayout.getLayoutParams();
        lp.height = scaleImageHeight;
        lp.width = editImageView.getWidth();
        lp.setMargins(0, marginTop, 0, 0);
        dragLayout.setLayoutParams(lp);

        // Runs after every image change, but the guide only shows once, as showFilterGuide keeps a
        // preference flag.
        showFilterGuide();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_back:
                onBackPressed();
                break;
            case R.id.tv_actbar_next:
                //1.未登录时先登录
                if (!MineBexApplication.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    IntentUtils.startActivity(this, intent);
                    return;
                }
                //2.校验信息
                if (ImageCacheManager.getInstance().getImgsItems().isEmpty()) {
                    ToastUtils.showToast("请添加图片");
                    return;
                }
                // 已在标签模式则处理图片，否则进入标签模式
                if (isAddTagMode()) {
                    processNextImage();
                } else {
                    setAddTagMode(true);
                    //这里要给出一个默认的坐标，因为没点选图片也能添加标签
                    tapX = dragLayout.getWidth() / 2;
                    tapY = dragLayout.getHeight() / 2;

                    showAddTagDialog();

                    //默认选中第一张图片
                    if (ImageCacheManager.getInstance().getImgsItems().indexOf(currentItem) != 0) {
                        currentItem = ImageCacheManager.getInstance().getImgsItems().get(0);
                        loadImage(currentItem);
                        imageAdapter.setSelectedPosition(0);
                    }
                }
                break;
            case R.id.drag_layout:
                if (isAddTagMode()) {
                    //最多五个
                    if (currentItem != null && currentItem.mTags != null && currentItem.mTags.size() >= 5) {
                        ToastUtils.showToast("只能添加5个标签");
                        break;
                    }
                    showAddTagDialog();
                }
                break;
            case R.id.ll_image_rotate:
                rotateImage();
                break;
            case R.id.ll_image_crop:
                Intent cropIntent = new Intent(this, C2CPicHandleActivity.class);
                // Request code 10088 is handled in onActivityResult, which expects the crop result
                // in the output extra.
                cropIntent.putExtra("crop", currentItem.filePath);
                IntentUtils.startActivityForResult(this, cropIntent, 10088);
                break;
            case R.id.ll_image_filter:
                // Toggles the panel: a visible panel fades out and a hidden one fades in.
                animateView(filterPanel, filterPanel.isShown());
                break;
            case R.id.fl_filter:
                // A tap on the panel's own background closes it.
                animateView(filterPanel, true);
                break;
            case R.id.c2c_dialog_add_tag:
                hideAddTagDialog();
                break;
            case R.id.ll_add_tag_des:
                hideAddTagDialog();
                startAddTag(0);
                break;
            case R.id.ll_add_tag_brand:
                hideAddTagDialog();
                startAddTag(1);
                break;
            case R.id.ll_add_tag_people:
                hideAddTagDialog();
                startAddTag(2);
                break;
        }
    }

    /**
     * A single click listener shared by all tag views, created on the first addTagView call.
     */
    private View.OnClickListener deleteTagListener;

    /**
     * 显示选择弹窗
     */
    final void showAddTagDialog() {
        if (addTagDialog == null) {
            addTagDialog = findViewById(R.id.c2c_dialog_add_tag);
            final Rect rect = new Rect();
            nextButton.getHitRect(rect);
            addTagDialog.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //隐藏
                    hideAddTagDialog();
                    //响应 nextButton的点击
                    return !rect.contains((int) event.getX(), (int) event.getY());
                }
            });
            findViewById(R.id.ll_add_tag_des).setOnClickListener(this);
            findViewById(R.id.ll_add_tag_people).setOnClickListener(this);
            findViewById(R.id.ll_add_tag_brand).setOnClickListener(this);
        }
        animateView(addTagDialog, false);
    }

    /**
     * Fades the dialog out only when it is visible, so repeated calls do nothing.
     */
    final void hideAddTagDialog() {
        if (addTagDialog != null && addTagDialog.isShown()) {
            animateView(addTagDialog, addTagDialog.isShown());
        }
    }

    final boolean isAddTagMode() {
        return addTagMode;
    }

    /**
     * Entering tag mode fades out the crop/filter/rotate bar and leaving fades it back in; the
     * filter panel is always hidden. Tag views are rebuilt from currentItem on entry and removed
     * on exit, while the tag data stays on the items.
     */
    private void setAddTagMode(boolean addTagMode) {
        this.addTagMode = addTagMode;
        imageAdapter.setTagMode(addTagMode);
        animateView(filterEditLayout, addTagMode);

        animateView(filterPanel, true);
        if (!addTagMode) {
            dragLayout.removeAllViews();
        } else {
            reloadTagViews();
        }
        exitDeleteMode();
    }

    /**
     * @param type 标签类型
     */
    private void startAddTag(int type) {
        Intent intent = new Intent(this, C2CAddTagActivity.class);
        intent.putExtra("pic_filter", 1);
        intent.putExtra("tag_type", type);
        IntentUtils.startActivityForResult(this, intent, 1000);
    }

    /**
     * Tag views are rebuilt from the model each time, so any view still on the overlay from the
     * previous image is discarded first.
     */
    final void reloadTagViews() {
        dragLayout.removeAllViews();
        if (currentItem != null && currentItem.mTags != null) {
            for (InerTag inerTag : currentItem.mTags) {
                addTagView(inerTag);
            }
        }
    }

    private void addTagView(InerTag inerTag) {
        // The delete listener finds the tag in currentItem by comparing hash codes with the view's
        // InerTag, so it removes from the item that is current when the dialog is confirmed.
        if (deleteTagListener == null) {
            deleteTagListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    new AlertDialog.Builder(C2CPicFilterActivity.this).setTitle("删除标签").setMessage("是否删除")
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Iterator<InerTag> it = currentItem.mTags.iterator();
                                    while (it.hasNext()) {
                                        if (it.next().hashCode() == v.getTag().hashCode()) {
                                            it.remove();
                                        }
                                    }
                                    dragLayout.removeView(v);
                                }
                            })
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                }
            };
        }

        TagView tagView = new TagView(this);

        tagView.setTagInfo(inerTag.mTagName, inerTag.type);
        tagView.setTag(inerTag);
        // The view is measured before it is attached so its width is known for the edge check.
        tagView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int w = tagView.getMeasuredWidth();
        //如果标签位置加上标签长度超出边界，则调整位置
        if (inerTag.x + w > dragLayout.getWidth()) {
            inerTag.x = dragLayout.getWidth() - w;
        }

        // These values use the display bitmap's width, so processImage recomputes them later
        // against the width of the saved bitmap.
        inerTag.mPicX = String.valueOf((float) (inerTag.x * currentBitmap.getWidth()) / editImageView.getWidth());
        inerTag.mPicY = String.valueOf((float) (inerTag.y * currentBitmap.getWidth()) / editImageView.getWidth());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(inerTag.x, inerTag.y, 0, 0);
        tagView.setOnClickListener(deleteTagListener);
        dragLayout.addView(tagView, layoutParams);
    }

    /**
     * Handles one image per call and calls itself again from onProcessed on success, so the images
     * are saved strictly one after another. Once processIndex reaches the list size it calls
     * onProcessFinished, opens the product edit screen with the post extras and closes this
     * screen.
     */
    final void processNextImage() {
        nextButton.setEnabled(false);
        processing = true;
        if (processIndex == ImageCacheManager.getInstance().getImgsItems().size()) {
            progressBar.setVisibility(View.GONE);
            nextButton.setEnabled(true);
            processing = false;

            ImageCacheManager.getInstance().onProcessFinished();

            Intent intent = new Intent();
            intent.setClass(this, C2CProductEditActivity.class);
            intent.putExtra("moment_type", momentType);
            intent.putExtra("is_new_moment", newMoment);
            intent.putExtra("topic", topic);

            IntentUtils.startActivity(this, intent);
            finish();
        } else {
            final ImgsItem item = ImageCacheManager.getInstance().getImgsItems().get(processIndex);
            // The width is read here on the main thread, because the background work needs it and
            // should not read the view.
            final int editImageWidth = editImageView.getWidth();
            AppUtils3.executeTask(new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    return processImage(objects);
                }

                @Override
                protected void onPostExecute(Object o) {
                    onProcessed((Boolean) o);
                }

                @Override
                protected void onPreExecute() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                protected Boolean processImage(Object... objects) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(item.filePath, options);

                    // Works like loadImage but with a 1500 px cap on each side: a 4000x3000 photo
                    // at sample size 2 (2000 px) rises to 3, giving 1333x1000.
                    options.inSampleSize = AppUtils3.calculateInSampleSize(options, 1500, 1500);
                    options.inJustDecodeBounds = false;

                    while ((float) options.outWidth / options.inSampleSize > 1500.0F || (float) options.outHeight / options.inSampleSize > 1500.0F) {
                        options.inSampleSize++;
                    }
                    Bitmap tempBitmap = null;
                    try {
                        tempBitmap = BitmapFactory.decodeFile(item.filePath, options);
                        if (tempBitmap == null) {
                            return false;
                        }
                        tempBitmap = BitmapUtils2.rotateBitmap(tempBitmap, BitmapUtils2.readExifRotation(item.filePath));
                        // The filter works on the decoded bitmap directly (show is false), since
                        // no unfiltered copy is needed.
                        tempBitmap = applyFilter(tempBitmap, item.mFilterType, false);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        //OOM时回收内存后重试滤镜
                        System.gc();
                        try {
                            tempBitmap = applyFilter(tempBitmap, item.mFilterType, false);
                        } catch (OutOfMemoryError e1) {
                            e.printStackTrace();
                            return false;
                        }
                    }

                    if (item.mTags != null) {
                        //这里一定要重新调整标签坐标
                        for (InerTag inerTag : item.mTags) {
                            inerTag.mPicX = String.valueOf((float) (inerTag.x * tempBitmap.getWidth()) / editImageWidth);
                            inerTag.mPicY = String.valueOf((float) (inerTag.y * tempBitmap.getWidth()) / editImageWidth);
                        }
                    }

                    if (tempBitmap == null) {
                        return false;
                    }

                    // saveBitmap gives the item a new filePath, so a later screen reads the
                    // processed file.
                    return saveBitmap(tempBitmap, item);
                }

                protected void onProcessed(Boolean result) {
                    if (result) {
                        processIndex++;
                        processNextImage();
                    } else {
                        nextButton.setEnabled(true);
                        ToastUtils.showToast("图片处理失败");
                        progressBar.setVisibility(View.GONE);
                        // After a failure the whole chain starts again from the first image on the
                        // next press, and images that were already saved are saved again from
                        // their new paths.
                        processIndex = 0;
                        processing = false;
                    }
                }
            });
        }
    }

    /**
     * Looks up the filter object for the type and sets it on the shared GPUImage. ImageFilter
     * types run their own apply method, and any other type is rendered through GPUImage. For
     * display (show = true) an ImageFilter runs on a mutable ARGB_8888 copy, so currentBitmap
     * stays unfiltered for later filter changes; if the copy cannot be made, the unfiltered bitmap
     * is returned.
     */
    private Bitmap applyFilter(Bitmap bitmap, int type, boolean show) {
        GPUImageFilter filter = filterAdapter.getFilter(type);
        gpuImage.setFilter(filter);
        Bitmap resultBitmap;
        if (filter instanceof ImageFilter) {
            Bitmap tempBitmap = null;
            if (show) {
                tempBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (tempBitmap == null) {
                    return bitmap;
                }
            }
            resultBitmap = ((ImageFilter) filter).apply(show ? tempBitmap : bitmap);
        } else {
            resultBitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
        }
        return resultBitmap;
    }

    @Override
    public void onBackPressed() {
        // Each press undoes one layer, in this order: the tag dialog, delete mode, tag mode, the
        // filter panel, and only then asks to leave.
        if (processing) return;
        if (addTagDialog != null && addTagDialog.isShown()) {
            animateView(addTagDialog, true);
        } else if (imageAdapter.isDeleteMode()) {
            exitDeleteMode();
        } else if (isAddTagMode()) {
            setAddTagMode(false);
        } else if (filterPanel.isShown()) {
            animateView(filterPanel, true);
        } else {
            new AlertDialog.Builder(this).setMessage("是否退出图片处理？").setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //退出时删除处理过的图片
                            AppUtils3.executeTask(new AsyncTask() {
                                @Override
                                protected Object doInBackground(Object[] objects) {
                                    for (ImgsItem item : ImageCacheManager.getInstance().getImgsItems()) {
                                        // A path that differs from originPath was written by this
                                        // screen or by the crop screen, so only those files are
                                        // deleted and the user's own pictures are left alone.
                                        if (!TextUtils.equals(item.filePath, item.originPath)) {
                                            new File(item.filePath).delete();
                                        }
                                    }
                                    // The shared list is emptied so the next editing session
                                    // starts without these images.
                                    ImageCacheManager.getInstance().getImgsItems().clear();
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Object o) {
                                    finish();
                                }
                            });

                        }
                    }).setNegativeButton(R.string.cancel, null).create()
                    .show();
        }
    }

    /**
     * Rotates currentBitmap 90 degrees and saves it as a new file in the background, then
     * refreshes the thumbnail and redraws it with the item's filter. currentBitmap is unfiltered
     * and upright, so the saved file holds only the rotation.
     */
    private void rotateImage() {
        AppUtils3.executeTask(new AsyncTask() {

            @Override
            protected void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, true);
                saveBitmap(currentBitmap, currentItem);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                progressBar.setVisibility(View.GONE);
                int position = ImageCacheManager.getInstance().getImgsItems().indexOf(currentItem);
                imageAdapter.notifyItemChanged(position);
                //currentBitmap是未加滤镜的原图，显示前重新应用滤镜
                showBitmap(applyFilter(currentBitmap, currentItem.mFilterType, true));
            }
        });
    }

    /**
     * Always writes to a new timestamped path, not over the old file; the old file is only marked
     * for removal when the VM exits. filePath is changed before writing, so even a failed write
     * leaves the item pointing at the new path. It returns the JPEG result at quality 90, or false
     * on an I/O error.
     */
    private boolean saveBitmap(Bitmap bitmap, ImgsItem item) {
        File file = new File(item.filePath);
        if (file.exists()) {
            file.deleteOnExit();
        }
        assignNewFilePath(item);
        OutputStream os = null;
        try {
            os = new FileOutputStream(item.filePath);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 10088:
                //编辑完后处理返回的图片
                String path = data.getStringExtra("output");
                // The crop screen's output replaces filePath, while originPath keeps the user's
                // original, so the cropped file counts as a processed file on exit.
                currentItem.filePath = path;
                int pos = ImageCacheManager.getInstance().getImgsItems().indexOf(currentItem);
                imageAdapter.notifyItemChanged(pos);
                loadImage(currentItem);
                break;
            case 1000:
                // addTagView needs currentBitmap's width to compute mPicX/mPicY, so the tag is
                // refused when no image has been decoded.
                if (currentBitmap == null) {
                    ToastUtils.showToast("添加失败，请稍后重试");
                    break;
                }
                InerTag inerTag = new InerTag();
                // The tag goes where the user last lifted a finger on the overlay, or at the
                // overlay centre when tag mode was just entered.
                inerTag.x = (int) tapX;
                inerTag.y = (int) tapY;
                inerTag.mTagId = String.valueOf(data.getIntExtra("id", 0));
                inerTag.mTagName = data.getStringExtra("content");
                inerTag.type = data.getIntExtra("type", 0);

                if (currentItem.mTags == null) {
                    // Allocated lazily with room for the five-tag limit.
                    currentItem.mTags = new ArrayList<>(5);
                }

                currentItem.mTags.add(inerTag);
                addTagView(inerTag);

                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("moment_type", momentType);
        outState.putBoolean("is_new_moment", newMoment);
        outState.putBoolean("is_add_tag_mode", addTagMode);
        outState.putString("topic", topic);
    }

    @Override
    protected void onDestroy() {
        // Only this activity's decoded bitmap is recycled; the files and the shared list are left
        // alone.
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        editImageView = null;
        super.onDestroy();
    }

    private void assignNewFilePath(ImgsItem item) {
        // Names the file after the current time in milliseconds, inside Consts.IMAGE_SAVE_DIR.
        item.filePath = Consts.IMAGE_SAVE_DIR + System.currentTimeMillis() + ".jpg";
    }

    private void showFilterGuide() {
        // Shown once per install: the preference is set before the popup appears. The transparent
        // background lets a touch outside dismiss it.
        if (!PrefUtils.getBoolean(this, "show_filter_guide")) {
            PrefUtils.putBoolean(this, "show_filter_guide", true);
            ImageView view = new ImageView(this);
            view.setImageResource(R.drawable.ic_c2c_tips_delete);
            PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setOutsideTouchable(true);
            pop.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            pop.showAsDropDown(imageListView);
        }
    }

}
