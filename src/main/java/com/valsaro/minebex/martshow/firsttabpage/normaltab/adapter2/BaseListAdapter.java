/*
 * Adapts a list of T to list rows whose layout is picked by a key. getItemViewType gets the key
 * from getItemKey, turns it into a type index through ViewTypeRegistry and stores it in itemKey.
 * getView then gets an ItemBinder for that key from the subclass, inflates and sets it up once per
 * new view, keeps it in the view's tag, and binds the item. It also joins analyse ids over ranges
 * of rows.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.adapter2;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;
import com.valsaro.minebex.beibeiapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 继承自AnalyseBaseAdapter
 */
public abstract class BaseListAdapter<T> extends AnalyseBaseAdapter implements BinderProvider<T> {

	protected List<T> items;
	protected LayoutInflater inflater;
	protected int viewTypeCount = 1;
	protected ViewTypeRegistry typeRegistry;
	protected Context context;
	public Fragment mFrgment;

	protected Object itemKey;

	/**
	 * Keeps the caller's list itself, not a copy, and a null list becomes an empty one. mFrgment
	 * stays null here, so binders get a null fragment in init.
	 */
	protected BaseListAdapter(Context context, List<T> items, int viewTypeCount) {
		this.context = context;
		this.items = items != null ? items : new ArrayList<T>();
		this.viewTypeCount = viewTypeCount;
		typeRegistry = new ViewTypeRegistry();
	}

	protected BaseListAdapter(Fragment fragment, List<T> items, int viewTypeCount) {
		this.mFrgment = fragment;
		this.context = mFrgment.getContext();
		this.items = items != null ? items : new ArrayList<T>();
		this.viewTypeCount = viewTypeCount;
		typeRegistry = new ViewTypeRegistry();
	}

	protected BaseListAdapter(Context context, List<T> items) {
		this(context, items, 1);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
	
	public List<T> getItems(){
		return items;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	@Deprecated
	public int getItemViewType(int position) {
		// getView reads itemKey, so this must run for the same position just before it. The
		// default key puts every row at index 0, and the indices must stay below viewTypeCount.
		itemKey = getItemKey(items.get(position));
		return typeRegistry.getOrAddIndex(itemKey);
	}

	public Object getItemKey(T item){
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(inflater == null) {
			inflater = LayoutInflater.from(parent.getContext());
		}

		ItemBinder binder;

		if (view == null) {
			// Only new views get a binder and the one-time init; recycled views reuse the binder
			// kept on their tag.
			binder = getBinder(itemKey);

			view = inflater.inflate(binder.getLayoutId(), parent, false);
			view.setTag(R.id.tag_item, binder);
			binder.initView(view);
			binder.init(context, mFrgment);
		} else {
			binder = (ItemBinder) view.getTag(R.id.tag_item);
		}

		binder.bind(resolveItem(items.get(position), itemKey), position);

		return view;
	}

	/**
	 * The default passes the raw item, but a subclass may hand the binder something else for each
	 * key.
	 */
	public Object resolveItem(T item, Object key){
		return item;
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	public void clear(){
		if (items != null){
			items.clear();
		}
	}

	@Override
	public String getAnalyseIds(int end) {
		int length;
		if (items == null || (length = items.size()) == 0 || end < 0 || end >= length){
			return null;
		}
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i <= end; i++) {
				T t = items.get(i);
				if (t instanceof IdAnalyse) {
					String temp = ((IdAnalyse) t).analyseId();
					if (temp != null) {
						sb.append(temp).append(",");
					}
				}
			}
			length = sb.length();
			if (length > 0) {
				return sb.substring(0, length - 1);
			}
		} catch (Exception e){
			return null;
		}
		return null;
	}

	@Override
	public String getAnalyseIds(int start, int end) {
		int length;
		if (items == null || (length = items.size()) == 0 || start < 0 || start >= length ||
				end < 0 || end >= length){
			return null;
		}
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = start; i <= end; i++) {
				T t = items.get(i);
				if (t instanceof IdAnalyse) {
					String temp = ((IdAnalyse) t).analyseId();
					if (temp != null) {
						sb.append(temp).append(",");
					}
				}
			}
			length = sb.length();
			if (length > 0) {
				return sb.substring(0, length - 1);
			}
		} catch (Exception e){
			return null;
		}
		return null;
	}
}
