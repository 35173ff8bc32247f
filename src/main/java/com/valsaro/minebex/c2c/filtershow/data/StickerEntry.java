/*
 * Mutable pair of a sticker and an integer position, with both fields public.
 */
package com.valsaro.minebex.c2c.filtershow.data;

import com.valsaro.minebex.c2c.filtershow.model.StickerInfo;

public final class StickerEntry {
	public int index;
	public StickerInfo sticker;

	public StickerEntry(int index, StickerInfo sticker) {
		this.index = index;
		this.sticker = sticker;
	}
}
