/*
 * An Android screen that takes a batch of image paths from its intent and lets the user edit each
 * one before returning them. The user can crop, filter, add stickers and add tags per image. The
 * shared items list feeds the thumbnail strip, and currentItem picks the entry whose edits are
 * recorded on its ImgItem and drawn by loadPreview on a background task. Filter and sticker
 * choices come back as EventBus events, so registration in onCreate and unregistration in
 * onDestroy bracket their delivery. Pressing Next runs processNextImage, which renders items one
 * after another at full scale with filter and stickers baked in, then finishWithResult returns the
 * updated list.
 */
package com.valsaro.minebex.c2c.filtershow.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.c2c.R;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.filtershow.data.StickerEntry;
import com.valsaro.minebex.c2c.filtershow.data.StickerIndex;
import com.valsaro.minebex.c2c.filtershow.adapter.FilterImageAdapter;
import com.valsaro.minebex.c2c.filtershow.fragment.BigStickerFragment;
import com.valsaro.minebex.c2c.filtershow.fragment.FilterTemplateDialogFragment;
import com.valsaro.minebex.c2c.filtershow.filter.ImageFilterStackBlur;
import com.valsaro.minebex.c2c.filtershow.model.LabelInfo;
import com.valsaro.minebex.c2c.filtershow.model.StickerInfo;
import com.valsaro.minebex.c2c.filtershow.util.ImageUtils;
import com.valsaro.minebex.c2c.filtershow.sticker.StickerHelper;
import com.valsaro.minebex.c2c.filtershow.views.DrawableOverlay;
import com.valsaro.minebex.c2c.filtershow.views.LabelTagView;
import com.valsaro.minebex.c2c.util.C2CNavigator;
import com.valsaro.minebex.recyclerview.ItemClickListeners;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BitmapUtils2;
import com.valsaro.minebex.utils.Consts;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.utils.PopupWindowUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The screen is reached through the router path given here and is marked not public; its inputs
 * arrive as intent extras read in onCreate.
 */
@Router(bundleName = "C2C", isPublic = false, value = {"bb/c2c/image_process"})
public class FilterShowActivity extends BaseActivity implements View.OnClickListener {

    private TextView nextButton;
    private Dialog tagDialog;
    private View deleteOverlay;

    // Its background shows the blurred thumbnail of the current image, or a solid colour after
    // clearPreview.
    View blurLayout;
    DrawableOverlay drawableOverlay;
    LinearLayout container;
    RelativeLayout drawingContainer;
    LabelTagView labelView;
    ImageView editImage;
    RecyclerView imageList;
    FilterImageAdapter adapter;
    // Display-scale, unfiltered bitmap of currentItem, written by the loadPreview background task;
    // filter changes from StickerIndex events are re-applied onto it, so it must stay unfiltered.
    Bitmap originBitmap;
    // Blurred copy that fits within 60x60, used as the preview background and handed to the
    // sticker picker.
    Bitmap blurBitmap;
    // Item shown in the preview, which receives every crop, filter, tag and sticker edit; it is
    // null when no image is loaded.
    ImgItem currentItem = null;
    // Count of images already handled before this screen opened; it goes to the adapter and is
    // added to the picker's already-selected count.
    int processedCount = 0;
    // Feature string from the intent; when empty every tool is enabled, otherwise substring checks
    // for crop, filter, sticker, tag and no_header decide what is shown.
    String function;
    // List handed to the adapter at construction; addImages appends to it and then notifies the
    // adapter, and finishWithResult returns it as the result.
    List<ImgItem> items = new ArrayList<>();
    // Product tags added earlier elsewhere, counted toward the six-product limit in
    // countProductTags.
    private int addedTagCount = 0;
    // Adapter position of the next item to render during the Next chain; it is reset to 0 on
    // failure, so a retry starts again from the first item.
    private int processIndex = 0;
    // True while the render chain runs; onBackPressed ignores back presses during that time.
    private boolean processing = false;

    // Kept so the sticker picker can be dismissed once a sticker is chosen.
    private com.valsaro.minebex.c2c.filtershow.fragment.BigStickerFragment stickerFragment;

    @Override
    public boolean shouldCheckLogin() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.filtershow_activity_filtershow);
        // Paths of the images to edit; when this is null nothing is preloaded.
        ArrayList<String> imgPaths = getIntent().getStringArrayListExtra("filtershow_pic_array_input");
        processedCount = getIntent().getIntExtra("filtershow_has_processed_count", 0);
        function = getIntent().getStringExtra("filtershow_function");
        addedTagCount = getIntent().getIntExtra("filtershow_added_product_tag_count", 0);

        nextButton = (TextView) findViewById(R.id.tv_actbar_next);
        findViewById(R.id.iv_actionbar_back).setOnClickListener(this);
        nextButton.setOnClickListener(this);

        imageList = ((RecyclerView) findViewById(R.id.recycler_image_list));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Thumbnails scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageList.setLayoutManager(layoutManager);

        imageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 4.5dp on each side of a thumbnail, so neighbours sit 9dp apart.
                int v = AppUtils3.dpToPx(mContext, 4.5f);
                outRect.set(v, 0, v, 0);
            }
        });
        // The listeners are assigned below only when the strip is visible, so with no_header the
        // strip has no add, select or delete behaviour.
        adapter = new FilterImageAdapter(this, items, processedCount);

        if (!TextUtils.isEmpty(function) && function.contains("no_header")) {
            // INVISIBLE rather than GONE, so the strip still keeps its space in the layout.
            imageList.setVisibility(View.INVISIBLE);
        } else {
            adapter.listener = new FilterImageAdapter.OnAddClickListener() {
                @Override
                public void onAddClick() {
                    // The add tile doubles as a way to leave delete mode without opening the
                    // picker.
                    if (adapter.deleteMode) {
                        setDeleteMode(false, 0);
                    } else {
                        Intent picpick = C2CNavigator.createMultiPickIntent(mContext);
                        picpick.putExtra("pick_extra_force_crop", true);
                        picpick.putExtra("pick_extra_max_select_count", 9);
                        // Lets the picker enforce its limit of 9 across earlier and current
                        // images; for example, 2 processed plus 3 here leaves 4 picks. The result
                        // comes back under request 1001 in onActivityResult.
                        picpick.putExtra("pick_extra_has_select_count", processedCount + items.size());

                        PageNavigator.startActivityForResultSafely(mContext, picpick, 1001);
                    }
                }
            };
            adapter.mOnItemClickListener = new ItemClickListeners.OnItemClickListener() {
                @Override
                public void onItemClick(View view) {
                    // The layout position counts a header slot when the adapter has one, so 1 is
                    // subtracted; for example, the second thumbnail after a header is at position
                    // 2, which gives data index 1.
                    int index = imageList.getChildLayoutPosition(view) - (adapter.hasHeader() ? 1 : 0);
                    // A tap on the thumbnail marked for deletion removes it, instead of selecting
                    // it.
                    if (adapter.deleteMode && index == adapter.deleteIndex) {
                        // The selected position is read before removal because removing an item
                        // shifts the later positions.
                        int currentIndex = adapter.getPositionForItem(currentItem);
                        adapter.remove(index);
                        if (adapter.isEmpty()) {
                            StickerHelper.removeUnselectedStickerViews(drawableOverlay, drawingContainer);
                            currentItem = null;
                            clearPreview();
                        } else {
                            // If the removed item was being previewed, the preview moves to the
                            // previous item and reloads. Removing selected index 0 gives -1, which
                            // is clamped to 0, so the item that slid into slot 0 is shown.
                            if (currentIndex == index) {
                                currentIndex--;
                                if (currentIndex < 0) {
                                    currentIndex = 0;
                                }
                                currentItem = adapter.getItem(currentIndex);
                                loadPreview(currentItem);
                            } else {
                                // Otherwise the selection is looked up again, since its position
                                // may have dropped by one.
                                currentIndex = adapter.getPositionForItem(currentItem);
                            }
                            adapter.setSelectedIndex(currentIndex);

                        }
                    } else if (index != adapter.getPositionForItem(currentItem)) {
                        adapter.setSelectedIndex(index);
                        currentItem = adapter.getItem(index);
                        loadPreview(currentItem);
                        // Posted so the scroll uses laid-out positions. It scrolls by the tile's
                        // left edge minus half the list width over 300ms, which brings the tapped
                        // tile toward the centre.
                        imageList.post(new Runnable() {
                            @Override
                            public void run() {
                                imageList.smoothScrollBy(view.getLeft() - imageList.getWidth() / 2, 300);
                            }
                        });
                    }
                    // Every tap on a thumbnail ends delete mode, whatever branch ran above.
                    setDeleteMode(false, 0);
                }
            };
            adapter.mOnItemLongClickListener = new ItemClickListeners.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(View view) {
                    // Delete mode starts only when the adapter reports more than two entries;
                    // otherwise a toast asks the user to keep at least one image. Either way the
                    // long click is consumed.
                    if (adapter.getItemCount() > 2) {
                        setDeleteMode(true, imageList.getChildLayoutPosition(view) - (adapter.hasHeader() ? 1 : 0));
                    } else {
                        ToastUtils.showShortToast("至少保留一张图片");
                    }
                    return true;
                }
            };
        }
        imageList.setAdapter(adapter);

        blurLayout = findViewById(R.id.blur_layout);
        drawableOverlay = ((DrawableOverlay) findViewById(R.id.drawable_overlay));
        container = ((LinearLayout) findViewById(R.id.filtershow_container));
        drawingContainer = ((RelativeLayout) findViewById(R.id.drawing_view_container));
        editImage = ((ImageView) findViewById(R.id.edit_pic));

        drawableOverlay.setOnSingleTapListener(new DrawableOverlay.SingleTapListener() {
            @Override
            public void onSingleTap() {
                // Taps are ignored when tags are not enabled or when no image is loaded.
                if (!TextUtils.isEmpty(function) && !function.contains("tag")) {
                    return;
                }
                if (currentItem == null) {
                    return;
                }
                // The placeholder moves to the last touch point; its left and top later become the
                // new tag's position in the request 10012 result.
                labelView.setPosition((int) drawableOverlay.getmLastMotionScrollX(), (int) drawableOverlay.getmLastMotionScrollY());
                labelView.setVisibility(View.VISIBLE);
                drawingContainer.postInvalidate();
                showTagDialog();
            }
        });
        drawableOverlay.setOnLableViewClickListener(new DrawableOverlay.LabelClickListener() {
            @Override
            public void onLabelClick(final LabelTagView label) {
                // The button labelled confirm is the one that deletes; it removes the label view
                // and then the matching tag from currentItem.
                new AlertDialog.Builder(mContext).setTitle("删除标签").setMessage("是否删除").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StickerHelper.removeStickerView(drawableOverlay, drawingContainer, label);
                        Iterator<LabelInfo> iterator = currentItem.mTags.iterator();
                        while (iterator.hasNext()) {
                            LabelInfo input = iterator.next();
                            // Tags are matched by comparing hash codes with the view's tag object,
                            // so every entry with an equal hash code is removed.
                            if (input.hashCode() == label.getTag().hashCode()) {
                                iterator.remove();
                            }
                        }
                    }
                }).setPositiveButton("取消", null).show();
            }
        });
        // A single reusable placeholder marking where the next tag goes; it stays hidden until a
        // canvas tap and is hidden again whenever the tag dialog closes.
        labelView = new LabelTagView(this);
        labelView.selected = true;
        // Positioning waits 20ms because getWidth() returns 0 before layout.
        labelView.postDelayed(new Runnable() {
            @Override
            public void run() {
                StickerHelper.positionStickerView(drawableOverlay, drawingContainer, labelView, editImage.getWidth() / 2, editImage.getWidth() / 2);
            }
        }, 20);

        labelView.setVisibility(View.INVISIBLE);

        // With a function string, all four tabs are hidden first and then each tab whose keyword
        // appears is shown again; with an empty string all tabs stay visible.
        if (!TextUtils.isEmpty(function)) {
            findViewById(R.id.filtershow_tabbar_crop).setVisibility(View.GONE);
            findViewById(R.id.filtershow_tabbar_filter).setVisibility(View.GONE);
            findViewById(R.id.filtershow_tabbar_sticker).setVisibility(View.GONE);
            findViewById(R.id.filtershow_tabbar_tag).setVisibility(View.GONE);
            if (function.contains("crop")) {
                findViewById(R.id.filtershow_tabbar_crop).setVisibility(View.VISIBLE);
            }
            if (function.contains("filter")) {
                findViewById(R.id.filtershow_tabbar_filter).setVisibility(View.VISIBLE);
            }
            if (function.contains("sticker")) {
                findViewById(R.id.filtershow_tabbar_sticker).setVisibility(View.VISIBLE);
            }
            if (function.contains("tag")) {
                findViewById(R.id.filtershow_tabbar_tag).setVisibility(View.VISIBLE);
            }
        }

        // Only on the first launch is the sticker tab's new badge shown, and the preference is set
        // at once so it never shows again; tapping the sticker tab also hides it.
        if (!PreferenceUtils.getBoolean2(mContext, "filtershow_tabbar_sticker_new")) {
            PreferenceUtils.putBoolean(mContext, "filtershow_tabbar_sticker_new", true);
            findViewById(R.id.filtershow_tabbar_sticker_new).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.filtershow_tabbar_crop).setOnClickListener(this);
        findViewById(R.id.filtershow_tabbar_filter).setOnClickListener(this);
        findViewById(R.id.filtershow_tabbar_sticker).setOnClickListener(this);
        findViewById(R.id.filtershow_tabbar_tag).setOnClickListener(this);

        // On recreation, savedInstanceState is non-null, so the paths are not appended again;
        // addImages then only refreshes the adapter and previews whatever items holds.
        if (imgPaths != null) {
            addImages(imgPaths, savedInstanceState == null);
        }

        // The tag dialog opens straight away on entry, subject to the same feature and limit
        // checks as a tap.
        showTagDialog();
        // Registration enables delivery to the two onEventMainThread methods for sticker and
        // filter choices.
        EventBus.getDefault().register(this);
    }

    // Creates one ImgItem per path when addToAdapter is true, refreshes the adapter, and previews
    // the first item only if nothing is selected yet, so an existing selection survives images
    // added from the picker.
    private void addImages(List<String> imgPaths, boolean addToAdapter) {
        if (addToAdapter) {
            for (String path : imgPaths) {
                ImgItem item = new ImgItem();
                item.filePath = path;
                items.add(item);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (currentItem == null && items != null && !items.isEmpty()) {
            currentItem = items.get(0);
            loadPreview(currentItem);
        }
    }

    // Touches outside the image list leave delete mode
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // Reused for every touch so no Rect is allocated per event.
        Rect rect = new Rect();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            imageList.getHitRect(rect);
            // Touches inside the strip's hit rect are not consumed, so they reach the thumbnails;
            // touches anywhere else leave delete mode and are swallowed.
            boolean consumed = rect.contains((int) event.getX(), (int) event.getY());
            if (!consumed) {
                setDeleteMode(false, 0);
            }
            return !consumed;
        }
    };


    // Finds the overlay and attaches its touch listener once, on the first call. Enabling marks
    // one position and refreshes only that item. Disabling resets the index to 0 and refreshes
    // everything, but only if delete mode was on, so repeated disable calls leave the adapter
    // alone.
    private void setDeleteMode(boolean enable, int deleteIndex) {
        if (deleteOverlay == null) {
            deleteOverlay = findViewById(R.id.filtershow_img_delete_overlay);
            deleteOverlay.setOnTouchListener(onTouchListener);
        }
        deleteOverlay.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            adapter.deleteMode = true;
            adapter.deleteIndex = deleteIndex;
            adapter.notifyItemChanged(deleteIndex);
        } else if (adapter.deleteMode) {
            adapter.deleteMode = false;
            adapter.deleteIndex = 0;
            adapter.notifyDataSetChanged();
        }
    }

    // On a background task, loads the item at display scale, builds the blurred background and
    // applies the item's filter. Back on the UI thread it sizes the drawing area, shows the image
    // and, after a short delay, redraws the item's tags and stickers. The originBitmap and
    // blurBitmap fields are written from the background thread.
    private void loadPreview(final ImgItem item) {
        AppUtils3.executeTask(new AsyncTask() {

            @Override
            protected void onPreExecute() {
                showLoadingDialog(null);
            }

            @Override
            protected Object doInBackground(Object[] params) {
                originBitmap = ImageUtils.loadScaledBitmap(mContext, item.filePath, false);
                if (originBitmap == null) {
                    return null;
                } else {
                    // Shrink to fit 60x60 before blurring the background
                    float scale = Math.min(60.0f / originBitmap.getWidth(), 60.0f / originBitmap.getHeight());
                    Bitmap preview = Bitmap.createScaledBitmap(originBitmap, (int) (originBitmap.getWidth() * scale),
                            (int) (originBitmap.getHeight() * scale), true);
                    ImageFilterStackBlur blur = new ImageFilterStackBlur();
                    blur.applyBlur(preview, 20);
                    blurBitmap = preview;
                    // Filtering produces a separate displayed bitmap, which keeps originBitmap
                    // unfiltered.
                    return ImageUtils.applyFilter(mContext, originBitmap, item.mFilterType, true);
                }
            }

            @Override
            protected void onPostExecute(Object data) {
                Bitmap bitmap = (Bitmap) data;
                dismissLoadingDialog();
                // A null result means loading failed, so the preview is reset and a failure toast
                // is shown.
                if (bitmap == null) {
                    clearPreview();
                    ToastUtils.showShortToast("图片加载失败");
                } else {
                    updateEditLayout(bitmap);
                    // The guide popup appears once, when the strip is not hidden by no_header, and
                    // is anchored as a drop-down below the strip.
                    if ((TextUtils.isEmpty(function) || !function.contains("no_header")) && !PreferenceUtils.getBoolean2(FilterShowActivity.this, "show_filter_guide")) {
                        PreferenceUtils.putBoolean(FilterShowActivity.this, "show_filter_guide", true);
                        ImageView imageView = new ImageView(FilterShowActivity.this);
                        imageView.setImageResource(R.drawable.c2c_ic_tips_delete);
                        PopupWindow popupWindow = new PopupWindow(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
                        PopupWindowUtils.showAsDropDown(FilterShowActivity.this, popupWindow, imageList);
                    }
                    // An image wider in aspect than the container fits inside it; otherwise it is
                    // cropped to fill. For example, a 1200x800 image (1.5) in a 1080x1200
                    // container (0.9) uses FIT_CENTER.
                    if (((float) bitmap.getWidth()) / bitmap.getHeight() > ((float) container.getWidth()) / container.getHeight()) {
                        editImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        editImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    editImage.setImageBitmap(bitmap);
                    blurLayout.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
                    // The 20ms delay gives the new drawing-container size from updateEditLayout
                    // time to apply before the overlays are placed using its dimensions.
                    blurLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Removes the previous image's label views first, so only this item's
                            // tags and stickers are drawn.
                            StickerHelper.removeUnselectedStickerViews(drawableOverlay, drawingContainer);
                            if (currentItem != null && currentItem.mTags != null) {
                                for (LabelInfo input : currentItem.mTags) {
                                    addLabel(input);
                                }
                            }
                            drawableOverlay.clearHighlightViews();
                            if (currentItem.mStickerInfos != null) {
                                for (StickerInfo stickerInfo : currentItem.mStickerInfos) {
                                    StickerHelper.addSticker(drawableOverlay, mContext, stickerInfo, false);
                                }
                            }
                        }
                    }, 20);
                }
            }
        });
    }

    // Returns the editor to its empty state: it removes the overlays, blanks the image, sets a
    // solid background, drops both bitmap references and lets the drawing container fill its
    // parent again.
    public final void clearPreview() {
        StickerHelper.removeUnselectedStickerViews(drawableOverlay, drawingContainer);
        drawableOverlay.clearHighlightViews();
        editImage.setImageBitmap(null);
        blurLayout.setBackgroundColor(Color.parseColor("#232226"));
        originBitmap = null;
        blurBitmap = null;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) drawingContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        drawingContainer.setLayoutParams(layoutParams);
        drawingContainer.requestLayout();
    }

    // Gives the drawing area the bitmap's aspect ratio at the container's width; for example, a
    // 1080-wide container and a 1200x800 bitmap give a height of 1080*800/1200 = 720.
    private void updateEditLayout(Bitmap bitmap) {
        int height = (int) ((float) (container.getWidth() * bitmap.getHeight()) / bitmap.getWidth());
        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) drawingContainer.getLayoutParams());
        layoutParams.height = height;
        layoutParams.width = container.getWidth();
        drawingContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_actbar_next) {
            // Next needs at least one image, then starts or resumes the render chain at
            // processIndex.
            if (adapter.isEmpty()) {
                ToastUtils.showShortToast("请添加图片");
            } else {
                processNextImage();
            }
        } else if (i == R.id.iv_actionbar_back) {
            onBackPressed();
        } else if (i == R.id.filtershow_tabbar_crop) {
            // Crop runs as an explicit in-app action; its output path returns under request 10011.
            Intent pick = new Intent("com.valsaro.minebex.action.crop");
            pick.setPackage(getPackageName());
            pick.putExtra("crop_extra_path", currentItem.filePath);
            PageNavigator.startActivityForResultSafely(mContext, pick, 10011);
        } else if (i == R.id.filtershow_tabbar_filter) {
            // Opens with the current filter preselected; the choice comes back as a StickerIndex
            // event.
            FilterTemplateDialogFragment fragment = FilterTemplateDialogFragment.newInstance(currentItem.mFilterType);
            fragment.show(getSupportFragmentManager(), "FilterTemplateDialogFragment");
        } else if (i == R.id.filtershow_tabbar_sticker) {
            findViewById(R.id.filtershow_tabbar_sticker_new).setVisibility(View.GONE);
            // The picker receives the blurred thumbnail, and a chosen sticker comes back as a
            // StickerEntry event.
            stickerFragment = BigStickerFragment.newInstance(blurBitmap);
            stickerFragment.show(getSupportFragmentManager(), "BigStickerFragment");
        } else if (i == R.id.filtershow_tabbar_tag) {
            showTagDialog();
        } else if (i == R.id.ll_add_tag_brand) {
            // All three tag-type rows in the tag dialog take the same path.
            onAddTagRequested();
        } else if (i == R.id.ll_add_tag_product) {
            onAddTagRequested();
        } else if (i == R.id.ll_add_tag_des) {
            onAddTagRequested();
        }
    }

    // Does nothing when tags are not enabled. When the current image already has five or more tags
    // it refuses and hides the placeholder. The toast names the six-product limit if products
    // across all images reach six, and the five-per-image limit otherwise. The dialog is built
    // once and reused, and tapping its container or spacer views closes it.
    final void showTagDialog() {
        if (!TextUtils.isEmpty(function) && !function.contains("tag")) {
            return;
        }
        if (currentItem != null && currentItem.mTags != null && currentItem.mTags.size() >= 5) {
            int productCount = countProductTags();
            if (productCount >= 6) {
                ToastUtils.showShortToast("最多添加6件商品哦");
            } else {
                ToastUtils.showShortToast("每张图最多添加5个标签");
            }
            labelView.setVisibility(View.INVISIBLE);
            return;
        }
        if (tagDialog == null) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.filtershow_dialog_add_tag, null);
            layout.findViewById(R.id.ll_add_tag_brand).setOnClickListener(this);
            layout.findViewById(R.id.ll_add_tag_product).setOnClickListener(this);
            layout.findViewById(R.id.ll_add_tag_des).setOnClickListener(this);
            layout.findViewById(R.id.ll_dialog_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTagDialog();
                }
            });
            layout.findViewById(R.id.v_top).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTagDialog();
                }
            });
            layout.findViewById(R.id.v_bottom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissTagDialog();
                }
            });
            tagDialog = new Dialog(this, R.style.dialog_transparent);
            tagDialog.setContentView(layout);
            // Filling the whole window lets the transparent surround catch taps meant to close the
            // dialog.
            tagDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tagDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    labelView.setVisibility(View.INVISIBLE);
                }
            });
        }
        tagDialog.show();
    }

    private void dismissTagDialog() {
        if (tagDialog != null && tagDialog.isShowing()) {
            tagDialog.dismiss();
        }
    }

    // Needs a loaded image, creates the tag list if it is missing (the request 10012 result
    // appends to it), refuses when five tags exist, and otherwise closes the dialog.
    private void onAddTagRequested() {
        if (currentItem == null) {
            dismissTagDialog();
            ToastUtils.showShortToast("请先添加图片");
            return;
        }
        if (currentItem.mTags == null) {
            currentItem.mTags = new ArrayList<>();
        }
        if (currentItem.mTags.size() >= 5) {
            ToastUtils.showShortToast("每张图最多添加5个标签");
            return;
        }
        dismissTagDialog();
    }

    // Only the first tag of an image with no stored position (left and top both 0) is placed near
    // the centre, using the overlay width for both axes; a 1080-wide overlay gives (530, 540).
    // Each tag gets its own new view, separate from the placeholder.
    final void addLabel(LabelInfo labelInfo) {
        if (currentItem.mTags.size() == 0 && labelInfo.left == 0 && labelInfo.top == 0) {
            labelInfo.left = drawableOverlay.getWidth() / 2 - 10;
            labelInfo.top = drawableOverlay.getWidth() / 2;
        }
        LabelTagView labelView = new LabelTagView(this);
        labelView.setLabelInfo(labelInfo);
        StickerHelper.positionStickerView(drawableOverlay, drawingContainer, labelView, labelInfo.left, labelInfo.top);
    }

    // Works as a chain: each call renders the item at processIndex, and on success increments the
    // index and calls itself again, finishing when the index reaches the list size. Next stays
    // disabled throughout; a failure re-enables it and resets the index to 0.
    private void processNextImage() {
        nextButton.setEnabled(false);
        processing = true;
        if (processIndex == adapter.mData.size()) {
            finishWithResult();
        } else {
            final ImgItem current = adapter.getItem(processIndex);
            final int width = editImage.getWidth();
            AppUtils3.executeTask(new AsyncTask() {
                @Override
                protected void onPreExecute() {
                    showLoadingDialog(null);
                }

                @Override
                protected Object doInBackground(Object[] params) {
                    // Passing true here loads the image at output scale, whereas the preview
                    // passes false.
                    Bitmap bitmap = ImageUtils.loadScaledBitmap(mContext, current.filePath, true);
                    if (bitmap == null) {
                        return false;
                    }
                    // Converts view coordinates to output pixels; for example, a 3000px-wide
                    // bitmap over a 1000px-wide view gives 3.0, so a tag with left 200 gets mPicX
                    // "600.0".
                    float scaleRate = bitmap.getWidth() / (float) width;
                    if (current.mTags != null) {
                        for (LabelInfo input : current.mTags) {
                            // The tags keep left and top in view coordinates; only the string
                            // fields carry scaled values.
                            input.mPicX = String.valueOf(input.left * scaleRate);
                            input.mPicY = String.valueOf(input.top * scaleRate);
                        }
                    }
                    // The false flag here differs from the true passed in preview and event
                    // filtering.
                    Bitmap out = ImageUtils.applyFilter(mContext, bitmap, current.mFilterType, false);
                    // Copies the filtered image onto a new ARGB_8888 bitmap so that stickers can
                    // be drawn on its canvas.
                    Bitmap output = Bitmap.createBitmap(out.getWidth(), out.getHeight(), Bitmap.Config.ARGB_8888);
                    RectF outputRect = new RectF(0, 0, out.getWidth(), out.getHeight());
                    Canvas canvas = new Canvas(output);
                    canvas.drawBitmap(out, null, outputRect, null);
                    //添加贴图到输出图片
                    StickerHelper.drawStickers(mContext, canvas, current.mStickerInfos, scaleRate);

                    if (output == null) {
                        return false;
                    }
                    Logger.info("FilterShowActivity", "filtershow bitmap outWidth : " + output.getWidth() + " outheight : " + output.getHeight());
                    File file = new File(current.filePath);
                    if (file.exists()) {
                        // The old file is only marked for deletion when the VM exits, and the item
                        // then points to a new timestamped JPEG in the temp directory.
                        file.deleteOnExit();
                    }
                    current.filePath = Consts.TEMP_IMAGE_DIR + System.currentTimeMillis() + ".jpg";
                    // The save result becomes the Boolean that onPostExecute checks.
                    return BitmapUtils2.saveBitmapToFile(output, new File(current.filePath));
                }

                @Override
                protected void onPostExecute(Object o) {
                    // The cast holds because every return in doInBackground yields a Boolean.
                    if ((Boolean) o) {
                        processIndex++;
                        processNextImage();
                    } else {
                        nextButton.setEnabled(true);
                        ToastUtils.showShortToast("图片处理失败,请稍后重试");
                        dismissLoadingDialog();
                        processIndex = 0;
                        processing = false;
                    }
                }
            });
        }
    }

    // Closes the loading dialog, clears the processing state and returns the edited items, with
    // their new paths, tags, filters and stickers, as a parcelable list.
    private void finishWithResult() {
        dismissLoadingDialog();
        nextButton.setEnabled(true);
        processing = false;
        Intent data = new Intent();
        data.putParcelableArrayListExtra("filtershow_item_out_array", (ArrayList<? extends Parcelable>) items);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while rendering. In delete mode a back press only leaves that
        // mode; otherwise a confirmation dialog must be accepted before finishing.
        if (!processing) {
            if (adapter.deleteMode) {
                setDeleteMode(false, 0);
            } else {
                new AlertDialog.Builder(this).setMessage("是否退出图片处理？").setPositiveButton(R.string.c2c_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton(R.string.c2c_cancel, null).create().show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // Picked paths are appended while the existing preview is kept.
                    List<String> imgPaths = data.getStringArrayListExtra("pick_extra_out_array");
                    if (imgPaths != null && !imgPaths.isEmpty()) {
                        addImages(imgPaths, true);
                    }
                    break;
                case 10011:
                    // The cropped file replaces the item's path, and the thumbnail and preview are
                    // refreshed from it.
                    currentItem.filePath = data.getStringExtra("crop_extra_out");
                    int index = adapter.getPositionForItem(currentItem);
                    adapter.notifyItemChanged(index);
                    loadPreview(currentItem);
                    break;
                case 10012:
                    // A tag can only be added while an image bitmap is loaded; otherwise a toast
                    // reports the failure.
                    if (originBitmap == null) {
                        ToastUtils.showShortToast("添加失败，请稍后重试");
                        return;
                    }
                    final LabelInfo info = new LabelInfo();
                    info.type = data.getIntExtra("type", 0);
                    // type 3 is a product tag, which also needs a description
                    if (info.type != 3) {
                        info.mMomentId = "0";
                        info.mTagId = String.valueOf(data.getIntExtra("id", 0));
                        info.mTagName = data.getStringExtra("content");
                        // The new tag takes the placeholder's position, which was set by the last
                        // canvas tap.
                        info.left = labelView.getLeft();
                        info.top = labelView.getTop();
                        // This relies on mTags existing, which onAddTagRequested ensures.
                        currentItem.mTags.add(info);
                        addLabel(info);
                    } else {
                        info.mMomentId = data.getStringExtra("moment_id");
                        info.mIid = data.getIntExtra("iid", 0);
                        info.mPrice = data.getStringExtra("price");
                        info.mTagId = String.valueOf(data.getIntExtra("id", 0));
                        info.left = labelView.getLeft();
                        info.top = labelView.getTop();
                        // A product tag needs a moment id or an item id, then a description. It is
                        // stored only when Done is pressed with non-empty text, and Cancel
                        // discards it.
                        if (info.mMomentId != null || info.mIid != 0) {
                            final Dialog dialog = new Dialog(this, R.style.dialog_dim);
                            dialog.setCanceledOnTouchOutside(false);
                            View layout = LayoutInflater.from(this).inflate(R.layout.c2c_dialog_tag_product_des, null);
                            final EditText text = ((EditText) layout.findViewById(R.id.et_product_des));
                            text.addTextChangedListener(new TextWatcher() {

                                @Override
                                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {

                                    // Removes characters from the end one at a time until the
                                    // measured text fits within 128dp; each delete fires the
                                    // watcher again, and that nested call finds the text already
                                    // fits.
                                    int maxWidth = AppUtils3.dpToPx(128.0f);
                                    TextPaint paint = text.getPaint();
                                    float width = paint.measureText(editable.toString());
                                    while (width > maxWidth) {
                                        editable.delete(editable.length() - 1, editable.length());
                                        width = paint.measureText(editable.toString());
                                    }
                                }

                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                                }
                            });
                            ((TextView) layout.findViewById(R.id.tv_des_cancel)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (dialog.isShowing()) dialog.dismiss();
                                }
                            });
                            ((TextView) layout.findViewById(R.id.tv_des_done)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String desContent = text.getText().toString().trim();
                                    if (TextUtils.isEmpty(desContent)) {
                                        ToastUtils.showShortToast("描述不能为空");
                                    } else {
                                        info.mTagName = desContent;
                                        currentItem.mTags.add(info);
                                        addLabel(info);
                                        dialog.dismiss();
                                    }
                                }
                            });
                            dialog.setContentView(layout);
                            dialog.show();
                        }
                    }
                    break;
            }
        }
    }

    // Counts product tags (type 3) over all images, plus those added before
    private int countProductTags() {
        // Starts from the product tags added earlier, then adds every type 3 tag on this screen's
        // images.
        int count = addedTagCount;
        for (int i = 0; i < items.size(); i++) {
            ImgItem item = items.get(i);
            if (item.mTags != null) {
                for (int j = 0; j < item.mTags.size(); j++) {
                    LabelInfo info = item.mTags.get(j);
                    if (info.type == 3) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, recycles the display bitmap and clears the image view.
        EventBus.getDefault().unregister(this);
        if (originBitmap != null && !originBitmap.isRecycled()) {
            originBitmap.recycle();
            originBitmap = null;
        }
        editImage.setImageBitmap(null);
    }

    // Index 0 removes the sticker from the current item. Index 1 closes the picker, records the
    // sticker and draws it. Any other index only makes sure the list exists.
    public void onEventMainThread(StickerEntry entry) {
        if (currentItem.mStickerInfos == null) {
            currentItem.mStickerInfos = new ArrayList<>();
        }
        if (entry.index == 0) {
            currentItem.mStickerInfos.remove(entry.sticker);
        } else if (entry.index == 1) {
            if (stickerFragment != null) {
                stickerFragment.dismissAllowingStateLoss();
            }
            currentItem.mStickerInfos.add(entry.sticker);
            StickerHelper.addSticker(drawableOverlay, mContext, entry.sticker, false);
        }
    }

    // Stores the chosen filter on the current item and re-applies it to the unfiltered display
    // bitmap, so filters never stack.
    public void onEventMainThread(StickerIndex index) {
        currentItem.mFilterType = index.value;
        editImage.setImageBitmap(ImageUtils.applyFilter(mContext, originBitmap, index.value, true));
    }
}
