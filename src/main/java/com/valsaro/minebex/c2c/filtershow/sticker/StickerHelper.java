/*
 * Places sticker images on a DrawableOverlay and renders finished stickers onto a canvas.
 * addSticker loads the image asynchronously, wraps it in a HighlightView, and positions it either
 * at its saved cropBounds or centered in the overlay. The LabelTagView helpers attach and remove
 * views in an edit area and keep the overlay's labelViews list in step. They also record the
 * active label and touch-down offsets on the overlay for its own drag handling. drawStickers
 * reloads each sticker and draws it at its bounds, scaled by transitionRate and rotated about its
 * center.
 */
package com.valsaro.minebex.c2c.filtershow.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.c2c.filtershow.model.StickerInfo;
import com.valsaro.minebex.c2c.filtershow.views.DrawableOverlay;
import com.valsaro.minebex.c2c.filtershow.views.HighlightView;
import com.valsaro.minebex.c2c.filtershow.views.LabelTagView;
import com.valsaro.minebex.c2c.filtershow.views.drawable.ShadowBitmapDrawable;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.BitmapUtils2;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;

/**
 * Manager for {@link LabelTagView}, especially for load/add sticker
 * <p/>
 */
public final class StickerHelper {

    /**
     * 加载并显示贴纸
     *
     * @param drawableOverlay {@link com.valsaro.minebex.c2c.filtershow.views.DrawableOverlay}
     * @param context         context
     * @param sticker         {@link com.valsaro.minebex.c2c.filtershow.model.StickerInfo}
     * @param loadFromTemplate    仅加载配置好的贴纸，不显示操作按钮且不可移动
     */
    public static void addSticker(final DrawableOverlay drawableOverlay, final Context context, final StickerInfo sticker, final boolean loadFromTemplate) {
        // drawStickers requests the same 200x200 resize, so stickers are sized alike on screen and
        // in the rendered output.
        ImageRequest request = ImageLoader.with(context)
                .load(sticker.imageUrl)
                .resize(200, 200);
        // The listener must be assigned before fetch() on the last line of this method. Overlay
        // width and height are read when the callback runs, not when addSticker is called.
        request.listener = new ImageLoadListener() {
                    @Override
                    public void onLoadStarted(View view) {

                    }

                    @Override
                    public void onLoadFailed(View view, String loadingUrl, String url) {
                        // On failure only a toast is shown, and nothing is added to the overlay.
                        ToastUtils.showShortToast("贴纸添加失败，请重试");
                    }

                    @Override
                    public void onLoadSuccessed(View view, String loadingUrl, Object imageObject) {
                        // Only a Bitmap result is handled; any other result type adds nothing and
                        // shows no message.
                        if (imageObject != null && imageObject instanceof Bitmap) {
                            Bitmap stickerBitmap = (Bitmap) imageObject;
                            // A selected sticker is stored unflipped and shown mirrored, the same
                            // rule drawStickers applies.
                            if (sticker.selected) {
                                stickerBitmap = BitmapUtils2.flipHorizontal(stickerBitmap);
                            }
                            ShadowBitmapDrawable drawable = new ShadowBitmapDrawable(context.getResources(), stickerBitmap);
                            drawable.setAntiAlias(true);
                            drawable.setMinSize(30.0F, 30.0F);
                            HighlightView area = new HighlightView(drawableOverlay, drawable);
                            area.setMode(1);
                            // Template stickers get no handles and cannot be moved; otherwise both
                            // are enabled.
                            area.handlesEnabled = !loadFromTemplate;
                            area.movable = !loadFromTemplate;
                            // The listener keeps this area and sticker so that delete and mirror
                            // act on this exact view.
                            area.listener = new StickerHighlightListener(drawableOverlay, area, sticker, context);
                            if (sticker.cropBounds != null) {
                                //every sticker here must be visible
                                //so,check if sticker can not be touched in view again
                                //defect will overflow to screen,avoid it
                                if (sticker.cropBounds.left > drawableOverlay.getWidth()) {
                                    //wrong(28dp) is overflow distance,just a few
                                    float wrong = AppUtils3.dpToPx(28.0F);
                                    //correct it to the position in view
                                    sticker.cropBounds.offset(drawableOverlay.getWidth() - sticker.cropBounds.left - wrong, 0);
                                }
                                // The same correction is applied vertically, and it only runs when
                                // the whole box starts below the view. For example, with height
                                // 1500, top 1600 and 28dp = 84px, the offset is 1500 - 1600 - 84 =
                                // -184. The top becomes 1416, and the bottom moves by the same
                                // amount.
                                if (sticker.cropBounds.top > drawableOverlay.getHeight()) {
                                    float wrong = AppUtils3.dpToPx(28.0F);
                                    //correct it to the position in view
                                    sticker.cropBounds.offset(0, drawableOverlay.getHeight() - sticker.cropBounds.top - wrong);
                                }
                                // A sticker restored from saved bounds is added but not selected,
                                // unlike the centered path below.
                                area.setup(sticker, sticker.cropBounds, sticker.scale);
                                drawableOverlay.addHighlightView(area);
                            } else {
                                //居中添加
                                int viewWidth = drawableOverlay.getWidth();
                                int viewHeight = drawableOverlay.getHeight();

                                // The intrinsic size starts from the loaded bitmap, which was
                                // requested at 200x200.
                                int bitmapWidth = (int) drawable.getIntrinsicWidth();
                                int bitmapHeight = (int) drawable.getIntrinsicHeight();

                                RectF matrixLocation = null;
                                // The bitmap shrinks only when its longer side exceeds the view's
                                // shorter side, and then to half the fitting scale. For a 1200x800
                                // bitmap in a 1080x1500 view: scale = min(0.9, 1.875) / 2 = 0.45,
                                // giving 540x360. The box becomes 270,570 to 810,930.
                                if (Math.max(bitmapWidth, bitmapHeight) > Math.min(drawableOverlay.getWidth(), drawableOverlay.getHeight())) {
                                    //缩放一次
                                    float scale = Math.min(drawableOverlay.getWidth() / (float) bitmapWidth, drawableOverlay.getHeight() / (float) bitmapHeight);
                                    scale /= 2f;
                                    bitmapWidth *= scale;
                                    bitmapHeight *= scale;
                                    matrixLocation = new RectF(drawableOverlay.getWidth() / 2 - bitmapWidth / 2, drawableOverlay.getHeight() / 2 - bitmapHeight / 2, drawableOverlay.getWidth() / 2 + bitmapWidth / 2, drawableOverlay.getHeight() / 2 + bitmapHeight / 2);
                                    // Integer halving can leave the box one pixel narrower than
                                    // the bitmap. For width 541, each half is 270, so the box is
                                    // 540 wide and an inset of -0.5 widens each side to span 541.
                                    matrixLocation.inset((matrixLocation.width() - bitmapWidth) / 2, (matrixLocation.height() - bitmapHeight) / 2);
                                }
                                // Without shrinking, the bitmap is centered at its own size. For
                                // example, 200x200 in 1080x1500 starts at 440,650.
                                int beginX = matrixLocation != null ? (int) matrixLocation.left : (viewWidth - bitmapWidth) / 2;
                                int beginY = matrixLocation != null ? (int) matrixLocation.top : (viewHeight - bitmapHeight) / 2;

                                float[] nums = {beginX, beginY, beginX + bitmapWidth, beginY + bitmapHeight};

                                RectF realSize = new RectF(nums[0], nums[1], nums[2], nums[3]);

                                //不旋转
                                area.setup(sticker, realSize, 0);
                                // The new centered sticker is both added and made the selected
                                // view.
                                drawableOverlay.addHighlightView(area);
                                drawableOverlay.setSelectedHighlightView(area);
                            }
                        }
                    }
                };
        request.fetch();
    }

    /**
     * 指定位置到编辑区域
     */
    public static void positionStickerView(DrawableOverlay drawableOverlay, ViewGroup editArea, LabelTagView stickerView, int x, int y) {
        // The view is attached first, then registered with the overlay and given its touch
        // handling.
        stickerView.attachTo(editArea, x, y);
        setTouchListener(drawableOverlay, stickerView);
    }

    /**
     * Removal updates both the view tree and the overlay's label list, so the overlay stops
     * tracking the view.
     */
    public static void removeStickerView(DrawableOverlay drawableOverlay, ViewGroup editArea, LabelTagView stickerView) {
        editArea.removeView(stickerView);
        drawableOverlay.removeLabelView(stickerView);
    }

    /**
     * 去掉所有没有被选中的贴纸view
     */
    public static void removeUnselectedStickerViews(DrawableOverlay drawableOverlay, ViewGroup editArea) {
        // The loop runs backward because removing a child shifts later indices; a forward loop
        // would skip the child after each removal.
        for (int i = editArea.getChildCount() - 1; i >= 0; i--) {
            View childAt = editArea.getChildAt(i);
            if (childAt instanceof LabelTagView && !((LabelTagView) childAt).selected) {
                //清掉所有未选中的贴图
                removeStickerView(drawableOverlay, editArea, (LabelTagView) childAt);
            }
        }
    }

    /**
     * Registering in labelViews here is what lets the touch handler below treat this view as a
     * live label.
     */
    private static void setTouchListener(final DrawableOverlay drawableOverlay, final LabelTagView stickerView) {
        //设置touch逻辑
        drawableOverlay.addLabelView(stickerView);
        stickerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Only ACTION_DOWN is handled; it records where the drag started.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    float x = ev.getRawX();
                    float y = ev.getRawY();
                    LabelTagView touchedView = null;
                    if (drawableOverlay.labelViews.contains(stickerView)) {
                        touchedView = stickerView;
                    } else if (stickerView == null) {
                        drawableOverlay.activeLabel = null;
                    }
                    if (touchedView != null) {
                        drawableOverlay.activeLabel = touchedView;
                        // The offset is the finger's distance from the view's on-screen top-left.
                        // For example, a touch at raw 500,800 on a view at 450,700 gives offsets
                        // 50,100.
                        int[] location = new int[2];
                        touchedView.getLocationOnScreen(location);
                        drawableOverlay.touchOffsetX = x - location[0];
                        drawableOverlay.touchOffsetY = y - location[1];
                        drawableOverlay.downX = x;
                        drawableOverlay.downY = y;
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still receives it.
                return false;
            }
        });
    }

    /**
     * 根据生成的效果描绘出贴纸，{@link StickerInfo} 包含相对坐标信息
     *
     * @param context        用于获取 res
     * @param canvas         canvas
     * @param stickerList    贴纸列表
     * @param transitionRate 转换率，原始大小转换为屏幕所在大小
     */
    public static void drawStickers(Context context, Canvas canvas, List<StickerInfo> stickerList, float transitionRate) {
        // A null list draws nothing.
        if (stickerList == null) {
            return;
        }
        for (StickerInfo info : stickerList) {
            // Each sticker is reloaded through getSync, and its result is used immediately to
            // draw.
            Object object = ImageLoader.with(context).load(info.imageUrl).resize(200, 200).getSync();
            // A failed sticker is skipped with a toast; the rest of the list is still drawn.
            if (object == null) {
                ToastUtils.showShortToast("贴纸加载失败");
                continue;
            }
            Bitmap bitmap = null;
            // Unlike addSticker, this accepts either a BitmapDrawable or a Bitmap.
            if (object instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) object).getBitmap();
            } else if (object instanceof Bitmap) {
                bitmap = (Bitmap) object;
            }
            if (bitmap == null) {
                ToastUtils.showShortToast("贴纸加载失败");
                continue;
            }
            if (info.selected) {
                bitmap = BitmapUtils2.flipHorizontal(bitmap);
            }
            ShadowBitmapDrawable drawable = new ShadowBitmapDrawable(context.getResources(), bitmap);
            drawable.setAntiAlias(true);

            //描绘贴图
            RectF bounds = info.cropBounds;
            // Saved bounds are scaled by transitionRate and truncated to ints. For example,
            // 100,200,300,400 at rate 2.5 becomes 250,500,750,1000.
            Rect rect = new Rect((int) (bounds.left * transitionRate), (int) (bounds.top * transitionRate), (int) (bounds.right * transitionRate), (int) (bounds.bottom * transitionRate));

            Matrix stickerMatrix = new Matrix();

            //坐标系变换，将中心移到原点，然后旋转，然后移动到初始位置
            //先移动到原点
            stickerMatrix.postTranslate(-rect.centerX(), -rect.centerY());
            // info.scale is used as the rotation angle in degrees, about the rect's center. For
            // the example above, the rotation is about 500,750.
            stickerMatrix.postRotate(info.scale);
            //再移动回去
            stickerMatrix.postTranslate(rect.centerX(), rect.centerY());

            // Saving and restoring around the concat keeps each sticker's rotation from affecting
            // the next one.
            int count = canvas.save();
            canvas.concat(stickerMatrix);
            // The shadow is turned off so the rendered output has no shadow.
            drawable.shadowEnabled = false;
            drawable.invalidateSelf();
            drawable.setBounds(rect);
            drawable.draw(canvas);
            canvas.restoreToCount(count);
        }
    }
}
