/*
 * Forms one node of a tree of tracked pages, holding a name, its own parameters, seven-slot
 * counters and a set of children. collectParams merges parameters from the root down, so a child's
 * map holds its ancestors' keys overridden by its own. PageModel snapshots a subtree recursively
 * and zeroes each node's analyse array and empties its children as it goes.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class PageInfo
{
	/**
	 * Only index 1, "tab", is read in this class.
	 */
	private static final String[] LEVEL_KEYS = {"page", "tab", "subtab"};
	public int depth = 0;
	public PageInfo parent;

	public String pageName;
	public Map<String, Object> params = new HashMap<String, Object>();
	public Map<String, Object> extraParams;
	public long[] analyse;
	public long[] counters;
	public String router;
	public int fpsCount;
	public boolean reported;
	/**
	 * 页面默认处于选中状态（由 PageTrack 注解给出）
	 */
	public boolean selected;
	/**
	 * 页面来源（由 PageTrack 注解给出）
	 */
	public String source;
	/**
	 * 页面被打开的次数
	 */
	public int visit;
	public HashSet<PageInfo> children;

	public PageInfo()
	{
		this.children = new HashSet<PageInfo>();
		reset();
	}

	/**
	 * Depth is the parent's plus one. Nodes made with the no-arg constructor have depth 0, which
	 * isRoot checks instead of parent.
	 */
	public PageInfo(PageInfo parent) {
		this();
		this.parent = parent;
		this.depth = parent.depth +1;
	}

	private void reset() {
		// Seven slots. FpsModel reads slots 0, 3, 5 and 6.
		this.analyse = new long[7];
		Arrays.fill(this.analyse, 0);
		this.counters = new long[7];
		Arrays.fill(this.counters, 0);
		this.fpsCount = 0;
	}

	public final Map<String, Object> collectParams() {
		return this.collectParams(true);
	}

	public final Map<String, Object> buildParams() {
		return collectParams();
	}

	public final Map<String, Object> getMap() {
		return collectParams();
	}

	/**
	 * Recurses upward through parent.collectParams(), which always passes true, so
	 * includeBaseParam affects only this level. False removes the inherited router, but a
	 * non-empty router of this node is added back. Later writes win, in this order: parent keys,
	 * params, extraParams, page, router. For example, parent {page:"home", tab:"a"} and child
	 * params {tab:"b"} with pageName "detail" give {page:"detail", tab:"b"}.
	 */
	protected final Map<String, Object> collectParams(boolean includeBaseParam) {
		Map<String, Object> result;
		// A node whose parent is itself counts as a root, which stops the recursion.
		boolean isRoot = (parent == null || parent == this);
		result = isRoot ?new HashMap<String, Object>():parent.collectParams();

		if (!isRoot && !includeBaseParam) {
			result.remove("router");
		}

		if (!params.isEmpty()) {
			for (Map.Entry<String, Object> param : params.entrySet()) {
				result.put(param.getKey(), param.getValue());
			}
		}

		if (extraParams != null) {
			result.putAll(extraParams);
		}

		// page is always overwritten with this node's name, even when that name is null.
		result.put("page", pageName);
		if (!TextUtils.isEmpty(router)) {
			result.put("router", router);
		}

		return result;
	}

	public final void incVisit() {
		this.visit++;
	}

	public final boolean isRoot() {
		return this.depth == 0;
	}

	/**
	 * 最外层页面的页面名
	 */
	public final String getRootPageName() {
		PageInfo root = this;
		// The same self-parent check ends the climb.
		while (root.parent != null && root.parent != root) {
			root = root.parent;
		}
		return root.pageName;
	}

	/**
	 * 页面所在的 tab 名，没有 tab 时为 null
	 */
	public final String getSubPageName() {
		// Because of merging, this is this node's own tab if set, otherwise the nearest
		// ancestor's.
		Object tab = collectParams().get(LEVEL_KEYS[1]);
		return tab != null ? tab.toString() : null;
	}

	public final PageModel toPageModel() {
		return new PageModel(this);
	}

	@Keep
	public static class PageModel
	{
		public List<PageInfo.PageModel> children;
		public Map id;
		public long[] analyse = new long[7];

		/**
		 * Copies the counters and merged params, converts the children recursively, then zeroes
		 * analyse and clears children. A second snapshot of the same node therefore has zero
		 * counters and no children; counters is left untouched.
		 */
		public PageModel(PageInfo pageInfo) {
			for (int i = 0; i < 7; i++)
				this.analyse[i] = pageInfo.analyse[i];
			this.id = pageInfo.collectParams();
			this.children = new ArrayList<PageInfo.PageModel>();
			for (PageInfo pi : pageInfo.children) {
				this.children.add(pi.toPageModel());
			}
			Arrays.fill(pageInfo.analyse, 0);
			pageInfo.children.clear();
		}
	}

	@Keep
	public static class FpsModel
	{
		public Map id;
		public long duration;
		public long frames;
		public long pc;
		public long pv;

		/**
		 * Reads the same slots without resetting them, unlike PageModel.
		 */
		public FpsModel(PageInfo pageInfo) {
			this.id = pageInfo.collectParams();
			this.frames = pageInfo.analyse[6];
			this.duration = pageInfo.analyse[0];
			this.pv = pageInfo.analyse[5];
			this.pc = pageInfo.analyse[3];
		}
	}
}
