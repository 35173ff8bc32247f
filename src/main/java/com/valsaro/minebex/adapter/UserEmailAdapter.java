/*
 * Suggestion adapter for an AutoCompleteEditText, where each item is a Map whose "txt" entry is
 * the text shown. allItems keeps a copy of the starting data; EmailFilter picks matching maps from
 * it and publishes them through setData, which swaps mData and refreshes the list. Tapping a row
 * copies its text into searchInput, moves the cursor to the end and closes the popup.
 * removeSavedEmails drops the entries stored in a secure preference from allItems and clears that
 * preference.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.views.AutoCompleteEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public final class UserEmailAdapter extends BaseDataAdapter implements Filterable {
	EditText searchInput;

	private EmailFilter filter;
	/**
	 * Filtering reads from this full set. It is filled only in the constructors, so later setData
	 * calls never shrink it.
	 */
	private List<Map<String, String>> allItems = new ArrayList<Map<String, String>>();
	private int layoutRes = R.layout.item_popup_user_info;
	private LayoutInflater inflater = LayoutInflater.from(mActivity);

	@SuppressWarnings("unchecked")
	public UserEmailAdapter(Activity context, List data, EditText searchInput) {
		super(context, data);
		this.searchInput = searchInput;
		allItems.addAll(mData);
	}

	public  UserEmailAdapter(Activity context, List data, EditText searchInput, @LayoutRes int layoutRes) {
		super(context, data);
		this.searchInput = searchInput;
		allItems.addAll(mData);
		this.layoutRes = layoutRes;
	}

	@Override
	public void setData(List data) {
		mData = data;
		notifyDataSetChanged();
	}

	/**
	 * The preference holds entries joined by ';'. Each one is removed as a one-entry map
	 * {txt=value}, which equals only items holding exactly that entry, and List.remove drops just
	 * the first match. mData is not touched, so the rows shown change only after the next
	 * filtering.
	 */
	public void removeSavedEmails() {
		String savedUserEmails = PreferenceUtils.getSecureString(mActivity, "minebex_pref_user_email");
		String[] saved = null;
		if (!TextUtils.isEmpty(savedUserEmails)) {
			saved = savedUserEmails.split(";");
		}
		if (saved != null) {
			for (String s : saved) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("txt", s);
				allItems.remove(map);
			}
		}
		PreferenceUtils.putSecureString(mActivity, "minebex_pref_user_email", null);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.tv_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> item;
		if (mData != null && mData.size() > 0) {
			item = (Map<String, String>) mData.get(position);
			if(holder.textView != null) {
				holder.textView.setText(item.get("txt"));
			}
		}
		// The text is read back from the view, trimmed and captured for the click handler. The
		// handler casts searchInput, so searchInput must be an AutoCompleteEditText.
		final String text = holder.textView.getText().toString().trim();
		holder.textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchInput.setText(text);
				// The selection is set on a later turn of the message queue, after setText has
				// been handled.
				searchInput.post(new Runnable() {
					@Override
					public void run() {
						searchInput.setSelection(searchInput.getText().length());
					}
				});
				((AutoCompleteEditText)searchInput).dismissPopup();
				
			}
			
		});
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new EmailFilter();
		}
		return filter;
	}

	final class EmailFilter extends Filter {
		private UserEmailAdapter adapter;

		EmailFilter() {
			adapter = UserEmailAdapter.this;
		}

		/**
		 * Keeps items whose text starts with the input but not with '@'. The early return gives
		 * results with null values; setData then makes mData null, which getCount reads as 0.
		 * Example: with items "ab" and "abc" and input "ab", the first item matches exactly, so
		 * nothing is suggested.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults result = new FilterResults();
			String str = constraint.toString();
			List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			if (adapter.allItems != null && adapter.allItems.size() > 0) {
				for (int i = 0; i < adapter.allItems.size(); i++) {
					Map<String, String> map = adapter.allItems.get(i);

					if (map.get("txt").startsWith(str) && !map.get("txt").startsWith("@")) {
						data.add(map);
					}

					// An exact match or empty input yields no suggestions
					if (TextUtils.equals(map.get("txt"), str) || str.length() <= 0) {
						return new FilterResults();
					}

				}
			}

			result.count = data.size();
			result.values = data;
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			List<Map<String, String>> list = (List<Map<String, String>>) results.values;
			setData(list);
		}
	}

	static final class ViewHolder {
		TextView textView;
	}
}
