/*
 * Reacts to delete and mirror actions on one sticker's HighlightView, holding the overlay, the
 * view and the sticker it was built with. Delete removes the view from the overlay's list and
 * clears the selection if that view was selected. It then releases the view, redraws, and posts a
 * StickerEntry for the sticker on the default EventBus. Mirror swaps in a horizontally flipped
 * copy of the drawable, flips the view's locked flag and saves the view back to its sticker.
 */
package com.valsaro.minebex.c2c.filtershow.sticker;

import android.content.Context;
import android.graphics.Bitmap;

import com.valsaro.minebex.c2c.filtershow.data.StickerEntry;
import com.valsaro.minebex.c2c.filtershow.model.StickerInfo;
import com.valsaro.minebex.c2c.filtershow.views.DrawableOverlay;
import com.valsaro.minebex.c2c.filtershow.views.HighlightView;
import com.valsaro.minebex.c2c.filtershow.views.drawable.SizedDrawable;
import com.valsaro.minebex.c2c.filtershow.views.drawable.ShadowBitmapDrawable;
import com.valsaro.minebex.utils.BitmapUtils2;

import de.greenrobot.event.EventBus;

final class StickerHighlightListener implements HighlightView.HighlightListener {

    private Context context;
    private StickerInfo sticker;
    private DrawableOverlay overlay;
    private HighlightView highlightView;

    StickerHighlightListener(DrawableOverlay overlay, HighlightView highlightView, StickerInfo sticker, Context appContext) {
        this.overlay = overlay;
        this.highlightView = highlightView;
        this.sticker = sticker;
        this.context = appContext;
    }

    @Override
    public void onDelete() {
        DrawableOverlay drawableOverlay = this.overlay;
        HighlightView target = this.highlightView;
        // The list is searched with equals, and only the first match is removed before the loop
        // stops.
        for (int i = 0; i < drawableOverlay.highlightViews.size(); i++) {
            if (drawableOverlay.highlightViews.get(i).equals(target)) {
                HighlightView removed = drawableOverlay.highlightViews.remove(i);
                // The selection is cleared before release, so the overlay does not keep a released
                // view selected.
                if (removed.equals(drawableOverlay.selectedView)) {
                    drawableOverlay.setSelectedHighlightView(null);
                }
                removed.release();
                break;
            }
        }
        this.overlay.invalidate();
        // The event is posted even when no matching view was found in the list.
        EventBus.getDefault().post(new StickerEntry(0, this.sticker));
    }

    @Override
    public void onMirror(HighlightView view, SizedDrawable boundedShape) {
        //水平翻转
        if (boundedShape instanceof ShadowBitmapDrawable) {
            Bitmap bitmap = BitmapUtils2.flipHorizontal(((ShadowBitmapDrawable) boundedShape).getBitmap());
            ShadowBitmapDrawable drawable = new ShadowBitmapDrawable(context.getResources(), bitmap);
            drawable.setAntiAlias(true);
            // The replacement keeps the anti-aliasing and 30x30 minimum size that addSticker sets.
            drawable.setMinSize(30.0F, 30.0F);
            view.imageModel = drawable;
            // locked flips on every mirror, so mirroring twice returns it to its starting value.
            view.locked = !view.locked;
            view.saveToSticker();
            this.overlay.invalidate();
        }
    }
}
