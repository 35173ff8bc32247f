/*
 * Places stickers and text tags on a DrawableOverlay and later paints the stickers into a final
 * canvas. addSticker loads an image asynchronously at 200×200, and addStickerHighlight wraps it in
 * a ShadowDrawable inside a HighlightView. The view goes either at the sticker's saved bounds,
 * pulled back inside the overlay, or centered and shrunk when there are none. Tag views are
 * attached to a container and registered with the overlay, so a touch-down starts a drag;
 * attachOverlayViews takes out every unpinned tag. For export, drawStickers reloads each image
 * synchronously and paints it at its bounds times a scale, rotated about its center.
 */
package com.valsaro.minebex.c2c.filtershow.util;

import com.valsaro.minebex.utils.DisplayUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.bean.ImgItem;
import com.valsaro.minebex.c2c.filtershow.event.StickerParam;
import com.valsaro.minebex.c2c.filtershow.model.LabelInfo;
import com.valsaro.minebex.c2c.filtershow.model.StickerInfo;
import com.valsaro.minebex.c2c.filtershow.views.DrawableOverlay;
import com.valsaro.minebex.c2c.filtershow.views.HighlightView;
import com.valsaro.minebex.c2c.filtershow.views.TagView;
import com.valsaro.minebex.c2c.filtershow.views.shadow.OverlayContent;
import com.valsaro.minebex.c2c.filtershow.views.shadow.ShadowDrawable;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.BitmapSizeUtils;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

public class StickerOverlayHelper {
    /**
     * Returns before anything is added; the work runs in the load callback. A failure shows a
     * toast, a Bitmap result goes on to addStickerHighlight, and any other result is dropped
     * silently.
     */
    public static void addSticker(final DrawableOverlay overlay, final Context context, final StickerInfo sticker, final boolean visible) {
        ImageLoader.with(context).load(sticker.image).size(200, 200).listener(new ImageLoadListener() {
            @Override
            public void onLoadStarted(View view) {

            }

            @Override
            public void onLoadFailed(View view, String url, String msg) {
                ToastUtils.showToast("贴纸添加失败，请重试");
            }

            @Override
            public void onLoadSuccessed(View view, String url, Object bmp) {
                if (bmp != null && bmp instanceof Bitmap) {
                    addStickerHighlight(overlay, context, sticker, (Bitmap) bmp, visible);
                }
            }
        }).cache();
    }

    /**
     * When sticker.getVisible() is true the bitmap is blurred before it is wrapped. Removing the
     * view takes it off the overlay, redraws, and posts a StickerParam with 0 and the sticker on
     * the default EventBus. A content change rebuilds the drawable from its current bitmap,
     * blurred, with the same anti-alias and 30×30 minimum that createStickerDrawable sets.
     */
    public static HighlightView addStickerHighlight(final DrawableOverlay overlay, final Context context, final StickerInfo sticker, Bitmap bmp, boolean visible) {
        ShadowDrawable sdrawable = createStickerDrawable(context, sticker.getVisible() ? BitmapSizeUtils.blurBitmap(bmp) : bmp);
        final HighlightView highlightView = new HighlightView(overlay, R.style.AppTheme, sdrawable);
        highlightView.setShadowVisible(visible);
        highlightView.setListener(new HighlightView.HighlightListener() {

            @Override
            public void onRemove() {
                overlay.removeHighlightView(highlightView);
                overlay.invalidate();
                EventBus.getDefault().post(new StickerParam(0, sticker));
            }

            @Override
            public void onContentChanged(HighlightView v, OverlayContent content) {
                // Content of any other type is ignored.
                if (content instanceof ShadowDrawable) {
                    ShadowDrawable sd = (ShadowDrawable) content;
                    Bitmap bmp = sd.getBitmap();
                    bmp = BitmapSizeUtils.blurBitmap(bmp);
                    ShadowDrawable sdrawable = new ShadowDrawable(context.getResources(), bmp);
                    sdrawable.setAntiAlias(true);
                    sdrawable.setMinSize(30, 30);
                    v.setContent(sdrawable);
                    v.refreshShadow();
                    v.resetView();
                    overlay.invalidate();
                }
            }
        });
        // Saved bounds restore an earlier placement. A left or top past the overlay edge is moved
        // back to 28 dp inside: with width 1080, left 1200 and 28 dp = 84 px, the offset is -204,
        // so left becomes 996. The bounds are changed in place, so the StickerInfo keeps the
        // adjusted position.
        if (sticker.getBounds() != null) {
            if (sticker.getBounds().left > overlay.getWidth()) {
                sticker.getBounds().offset(overlay.getWidth() - sticker.getBounds().left - DisplayUtils.dip2px(28.0f), 0);
            }
            if (sticker.getBounds().top > overlay.getHeight()) {
                sticker.getBounds().offset(0, overlay.getHeight() - sticker.getBounds().top - DisplayUtils.dip2px(28.0f));
            }
            // The getScale value passed here is the same value that drawSticker uses as rotation
            // degrees.
            highlightView.bindSticker(sticker, sticker.getBounds(), sticker.getScale());
            overlay.addHighlightView(highlightView);
        } else {
            int hw = overlay.getWidth();
            int hh = overlay.getHeight();
            int w = (int) sdrawable.getShadowWidth();
            int h = (int) sdrawable.getShadowHeight();

            RectF imageRect = null;
            // Shrinks only when the larger shadow side exceeds the smaller overlay side: the
            // smaller of the two fit ratios is taken, then halved. For an overlay of 1000×800 and
            // a sticker of 1000×2000, the ratios are 1.0 and 0.4, so 0.4 halved is 0.2, giving
            // 200×400 centered at (500, 400), i.e. (400, 200, 600, 600).
            if (Math.max(w, h) > Math.min(overlay.getWidth(), overlay.getHeight())) { // scale down to fit rect
                float ratio = (float) overlay.getWidth() / w;
                float heightRatio = (float) overlay.getHeight() / h;
                if (!(ratio < heightRatio)) {
                    ratio = heightRatio;
                }
                // shrink to half of the fitting size
                w = (int) (w * (ratio / 2.0f));
                h = (int) (ratio / 2.0f * h);

                imageRect = new RectF(
                        (hw / 2) - (w / 2),
                        (hh / 2) - (h / 2),
                        (hw / 2) + (w / 2),
                        (hh / 2) + (h / 2));
                // For an odd w or h the integer halving leaves the rectangle one pixel short; the
                // resulting inset of -0.5 per side brings it back to exactly w by h.
                imageRect.inset((imageRect.width() - w) / 2.0f, (imageRect.height() - h) / 2.0f);
            }
            float[] p1 = new float[4];
            int x;
            int y;
            if (imageRect != null) {
                x = (int) imageRect.left;
                y = (int) imageRect.top;
            } else {
                // When no shrinking is needed, the sticker is centered at its natural shadow size.
                x = (hw - (int) w) / 2;
                y = (hh - (int) h) / 2;
            }

            p1[0] = x;
            p1[1] = y;
            p1[2] = x + w;
            p1[3] = y + h;
            // New stickers start with 0 as the third argument, and only this branch selects the
            // new view.
            highlightView.bindSticker(sticker, new RectF(p1[0], p1[1], p1[2], p1[3]), 0);
            overlay.addHighlightView(highlightView);
            overlay.setSelectedHighlightView(highlightView);
        }
        return highlightView;
    }

    /**
     * Shared drawable setup: anti-aliasing on and a minimum size of 30 by 30.
     */
    public static ShadowDrawable createStickerDrawable(Context context, Bitmap bitmap) {
        ShadowDrawable shadowDrawable = new ShadowDrawable(context.getResources(), bitmap);
        shadowDrawable.setAntiAlias(true);
        shadowDrawable.setMinSize(30, 30);
        return shadowDrawable;
    }

    /**
     * Positions the tag first and then registers it with the overlay and sets up its touch
     * listener.
     */
    public static void addOverlayView(DrawableOverlay overlay, ViewGroup container, TagView overlayView, int x, int y) {
        layoutOverlayView(container, overlayView, x, y);
        bindTouchListener(overlay, overlayView);
    }

    private static void layoutOverlayView(ViewGroup container, TagView overlayView, int x, int y) {
        overlayView.attachTo(container, x, y);
    }

    /**
     * Undoes both registrations made by addOverlayView: the container child and the overlay's
     * label.
     */
    public static void removeOverlayView(DrawableOverlay overlay, ViewGroup container, TagView tagView) {
        container.removeView(tagView);
        overlay.removeLabel(tagView);
    }

    /**
     * Walks backward because removing a child shifts the later indexes; a forward walk would skip
     * the child after each removal. Only unpinned TagViews are removed.
     */
    public static void attachOverlayViews(DrawableOverlay overlay, ViewGroup container) {
        for (int k = container.getChildCount() - 1; k >= 0; k--) {
            View view = container.getChildAt(k);
            if (view instanceof TagView) {
                TagView tagView = (TagView) view;
                if (!tagView.isPinned()) {
                    removeOverlayView(overlay, container, tagView);
                }
            }
        }
    }

    /**
     * On ACTION_DOWN the tag and the raw screen coordinates go to the overlay to start a drag.
     * Returning false leaves the event unconsumed, so the tag's own touch handling still runs.
     */
    private static void bindTouchListener(final DrawableOverlay overlay, final TagView tag) {
        overlay.addLabel(tag);
        tag.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        overlay.setDragLabel(tag, event.getRawX(), event.getRawY());
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Stores left and top times scale as strings, leaving left and top themselves unchanged; left
     * 120 with scale 2.5 gives "300.0". A null tag list does nothing.
     */
    public static void scaleLabels(ImgItem imgItem, float scale) {
        if (imgItem.mTags != null) {
            for (LabelInfo tag : imgItem.mTags) {
                tag.mPicX = String.valueOf(tag.left * scale);
                tag.mPicY = String.valueOf(tag.top * scale);
            }
        }
    }

    /**
     * A null list draws nothing; list order is paint order, so later stickers cover earlier ones.
     */
    public static void drawStickers(Context context, Canvas canvas, List<StickerInfo> stickers, float scale) {
        if (stickers != null) {
            for (StickerInfo sticker : stickers) {
                drawSticker(context, canvas, sticker, scale);
            }
        }
    }

    /**
     * Loads the image synchronously at the same 200×200 size as addSticker, blurring it when
     * getVisible() is true. The bounds are scaled and truncated to int, e.g. (100, 50, 300, 250)
     * at 1.5 gives (150, 75, 450, 375). The matrix moves that center (300, 225) to the origin,
     * rotates by getScale degrees and moves it back, so the sticker turns about its own center.
     * Saving and restoring the canvas keeps the rotation from carrying over to the next sticker.
     * The shadow is hidden, so only the image is painted. A failed load shows a toast and skips
     * this sticker.
     */
    private static void drawSticker(Context context, Canvas canvas, StickerInfo sticker, float scale) {
        Object result = ImageLoader.with(context).load(sticker.image).size(200, 200).sync();
        if (result != null && result instanceof Bitmap) {
            Bitmap bmp = (Bitmap) result;
            if (sticker.getVisible()) {
                bmp = BitmapSizeUtils.blurBitmap(bmp);
            }
            ShadowDrawable shadowDrawable = new ShadowDrawable(context.getResources(), bmp);
            shadowDrawable.setAntiAlias(true);

            final RectF rect = sticker.getBounds();
            Rect bounds = new Rect(
                    (int) (rect.left * scale),
                    (int) (rect.top * scale),
                    (int) (rect.right * scale),
                    (int) (rect.bottom * scale));
            Matrix matrix = new Matrix();
            matrix.postTranslate(-bounds.centerX(), -bounds.centerY());
            matrix.postRotate(sticker.getScale());
            matrix.postTranslate(bounds.centerX(), bounds.centerY());

            int count = canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.concat(matrix);
            shadowDrawable.setShadowVisible(false);
            shadowDrawable.setBounds(bounds);
            shadowDrawable.draw(canvas);
            canvas.restoreToCount(count);
        } else {
            ToastUtils.showToast("贴纸加载失败");
        }
    }


}
