/*
 * Backs the search suggestion list with at most four rows: a history header and a row of recent
 * search labels, then a hot word header and a row of hot word labels, each pair shown only when
 * its list is non-empty. Positions are worked out afresh on every call from the two lists, so
 * getItemCount, getItemViewType and onBindViewHolder stay consistent with whatever the lists hold
 * at that moment. Label taps either post a KeywordEvent on the default EventBus or open a hot
 * word's target link, and hot word taps and history deletion are logged through EventTracker.
 */
package com.obterel.yuerbao.search.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obterel.yuerbao.routing.UrlRouter;
import com.obterel.yuerbao.search.fragment.SearchHotWordFragment;
import com.obterel.yuerbao.search.holder.KeywordEvent;
import com.obterel.yuerbao.search.model.HotKey;
import com.obterel.yuerbao.search.widget.ItemFlowLayout;
import com.obterel.yuerbao.search.widget.SearchKeywordLabelLayout;
import com.valsaro.minebex.toutiao.util.CollectionUtils;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.forum.R;
import com.valsaro.minebex.forum.raisetool.SearchHistoryManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchHotWordAdapter extends RecyclerView.Adapter {
	/**
	 * Both header types use HistoryHeaderHolder and both list types use the same label layout,
	 * differing only in which list gets bound.
	 */
	private static final int VIEW_TYPE_HOT_WORD_HEADER = 0;
	private static final int VIEW_TYPE_HOT_WORD = 1;
	private static final int VIEW_TYPE_HISTORY_HEADER = 2;
	private static final int VIEW_TYPE_HISTORY = 3;

	/**
	 * Analytics event names passed to EventTracker for a hot word tap and for the history delete
	 * tap.
	 */
	private static final String EVENT_SEARCH_CHECK_HOT_WORD_CLICK = "\u641c\u7d22\u9875-\u5927\u5bb6\u90fd\u5728\u641c\u70b9\u51fb";
	private static final String EVENT_SEARCH_DELETE_HISTORY_CLICK = "\u641c\u7d22\u9875-\u5220\u9664\u6700\u8fd1\u641c\u7d22\u70b9\u51fb";

	/**
	 * Passed to EventTracker as the context of every logged event.
	 */
	private SearchHotWordFragment fragment;
	/**
	 * Read directly on each bind; entries may be plain strings or HotKey objects, which the click
	 * handler treats differently.
	 */
	public List<Object> hotWords = new ArrayList<>();
	/**
	 * Set to null by the delete button, which hasHistory counts as empty, and recreated by
	 * setHistory.
	 */
	private List<Object> history = new ArrayList<>();
	
	public SearchHotWordAdapter(SearchHotWordFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Replaces the history with newList's entries and redraws every row; a null or empty list
	 * returns early, leaving the current history and rows as they are.
	 */
	public final void setHistory(List<String> newList) {
		if (CollectionUtils.isEmpty(newList)) {
			return;
		}

		// Needed because the delete button leaves history null.
		if (history == null) {
			history = new ArrayList<>();
		} else {
			history.clear();
		}

		history.addAll(newList);
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {	
		if (viewType == VIEW_TYPE_HOT_WORD_HEADER) {
			return new HistoryHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_search_hot_word_header, parent, false));
		} else if (viewType == VIEW_TYPE_HISTORY_HEADER) {
			return new HistoryHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tool_search_history_header, parent, false));
		}

		// Both label rows share this layout; the click listener is attached once here, so a
		// recycled view keeps handling taps while binding only swaps its items.
		SearchKeywordLabelLayout itemView = (SearchKeywordLabelLayout) LayoutInflater
				.from(parent.getContext()).inflate(R.layout.tool_search_hot_word_item, parent, false);
	
		itemView.setOnItemClickListener(new ItemFlowLayout.OnItemClickListener<Object>() {
			@Override
			public void onItemClick(View item, Object word) {
				// Strings come from the history row and only post their text as a new search
				// keyword.
				if (word instanceof String) {
					EventBus.getDefault().post(new KeywordEvent((String) word));
				} else if (word instanceof HotKey) {
					HotKey hotKey = (HotKey) word;
					// A HotKey without a target searches its title; one with a target opens that
					// link through UrlRouter instead. Both log the title under the same event
					// name.
					if (TextUtils.isEmpty(hotKey.target)) {
						EventBus.getDefault().post(new KeywordEvent(hotKey.title));
						HashMap<String, String> map = new HashMap<>();
						map.put("key",hotKey.title );
						EventTracker.getInstance().trackEvent(fragment,EVENT_SEARCH_CHECK_HOT_WORD_CLICK, map );
					} else {
						HashMap<String, String> map = new HashMap<>();
						map.put("key", hotKey.title);
						EventTracker.getInstance().trackEvent(fragment, EVENT_SEARCH_CHECK_HOT_WORD_CLICK, map);
						UrlRouter.openUrl(hotKey.target, item.getContext());
	        }
	      }
	    }
	  });

	  return new RecyclerView.ViewHolder((View)itemView) {};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The hot word header matches none of these checks, because isHotWordRow excludes its
		// position, so it gets nothing bound.
		if (isHotWordRow(position)) {
			SearchKeywordLabelLayout itemView = (SearchKeywordLabelLayout)holder.itemView;
			itemView.setItems(hotWords);
			itemView.setSpacing(0.0F, 11.0F, 10.0F, 0.0F);
			itemView.populate();
		} else if (isHistoryRow(position)) {
			SearchKeywordLabelLayout itemView = (SearchKeywordLabelLayout)holder.itemView;
			itemView.setItems(history);
			itemView.setSpacing(0.0F, 11.0F, 10.0F, 0.0F);
			itemView.populate();
		} else if (isHistoryHeaderRow(position)) {
			((HistoryHeaderHolder) holder).deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SearchHistoryManager.getInstance(AppGlobals.application).clear();
					history = null;
					notifyDataSetChanged();
					EventTracker.getInstance().trackEvent(fragment,EVENT_SEARCH_DELETE_HISTORY_CLICK,null);
				}
			});
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The hot word header follows the two history rows when history exists
		if (hasHotWords() && position == (hasHistory() ? 2 : 0))
			return VIEW_TYPE_HOT_WORD_HEADER;
		
		if (isHotWordRow(position))
			return VIEW_TYPE_HOT_WORD;
		
		if (isHistoryHeaderRow(position))
			return VIEW_TYPE_HISTORY_HEADER;
		
		return VIEW_TYPE_HISTORY;
	}
	
	
	// 总共有几行，用于RecyclerView显示
	@Override
	public int getItemCount() {
		// Example: history and hot words both present give 2 + 2 = 4 rows; only hot words give 2.
		return (hasHistory() ? 2 : 0) + (hasHotWords() ? 2 : 0);
	}

	private boolean isHotWordRow(int row) {
		if (!hasHotWords()) {
			return false;
		}
		
		// With history the hot word header sits at 2, so only row 3 qualifies (greater than 2,
		// less than 4); without history only row 1 qualifies.
		return row > (hasHistory() ? 2 : 0) && row < getItemCount();
	}
	
	private boolean isHistoryHeaderRow(int row) {
		// History, when present, always takes the first two positions.
		return hasHistory() && row == 0;
	}

	private boolean isHistoryRow(int row) {
		return hasHistory() && row == 1;
	}
	
	private boolean hasHotWords() {
		return !CollectionUtils.isEmpty(hotWords);
	}

	private boolean hasHistory() {
		return !CollectionUtils.isEmpty(history);
	}

	/**
	 * Used for both header layouts; deleteButton gets a listener only at the history header
	 * position.
	 */
	final class HistoryHeaderHolder extends RecyclerView.ViewHolder {
		public View deleteButton;

		private HistoryHeaderHolder(View itemView) {
			super(itemView);
			deleteButton = itemView.findViewById(R.id.iv_del_history);
		}
  }
}
