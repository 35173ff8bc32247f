/*
 * Mutable holder wrapping a single public integer that any holder can change.
 */
package com.valsaro.minebex.c2c.filtershow.data;

public final class StickerIndex {
	public int value;

	public StickerIndex(int index) {
		value = index;
	}
}
