/*
 * Plain holder pairing a label string with its start and end indexes.
 */
package com.valsaro.minebex.forum.widget;

public final class TextRange {
	/**
	 * 标签内容
	 */
	public String label;

	/**
	 * 开始位置
	 */
	public int startIndex;

	/**
	 * 结束位置
	 */
	public int endIndex;
}
