/*
 * Generic adapter over a mutable list, which getView subclasses render. The list is never null
 * after construction unless setData passes null. The getAnalyse* methods walk an inclusive range
 * of items, collect ids from items that implement IdAnalyse, and join them with commas. They
 * return null when the range is invalid, when no item has an id, or when reading an id throws.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.superclass.AnalyseBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter<T> extends AnalyseBaseAdapter {

	/**
	 * Public and shared by reference with subclasses, which read it directly in getView.
	 */
	public List<T> mData;
	protected Activity mActivity;

	public BaseListAdapter(Activity context, List<T> data){
		mActivity = context;
		mData = data;

		// Replacing a null list with an empty one lets append and clear work without first being
		// given data.
		if(mData==null){
			mData=new ArrayList<>();
		}
	}

	@Override
	public int getCount() {
		return mData==null?0:mData.size();
	}
	
	@Override
	public T getItem(int position) {
		T t = null;
		// An out-of-range position gives null instead of an exception, so callers must handle a
		// null item.
		try {
			t = mData.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// Returns no view; subclasses such as CouponAdapter must override this.
		return null;
	}
	
	public List<T> getData() {
		return mData;
	}

	@Deprecated
	public void setData(List<T> data) {
		// Swaps the list reference without copying it; a null here turns append and clear into
		// no-ops.
		mData = data;
	}

	public void append(T data){
		if(mData!=null){
			mData.add(data);
		}
	}
	
	public void append( List<T> data){
		if(mData!=null){
			mData.addAll(data);
		}
	}	
	
	@SuppressWarnings("unchecked")
	public String getAnalyseIds(int lastVisiblePosition) {
		if (mData != null) {
			int size = mData.size();

			// 容错
			if (lastVisiblePosition < 0 || lastVisiblePosition >= size) {
				return null;
			}

			StringBuilder sb = new StringBuilder();
			try {
				for (int i = 0; i <= lastVisiblePosition; i++) {
					T data = mData.get(i);
					if (data instanceof IdAnalyse) {
						String analyseId = ((IdAnalyse) data).analyseId();
						if (analyseId != null) {
							sb.append(analyseId).append(",");
						}
					}
				}

				int length = sb.length();
				if (length > 0) {
					return sb.substring(0, length - 1); // 去掉最后个“,”
				}
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	@Override
	public String getAnalyseIds(int firstPosition, int lastPosition) {
		if (mData != null) {
			int size = mData.size();

			// 容错
			if (firstPosition < 0 || firstPosition >= size || lastPosition < 0 || lastPosition >= size) {
				return null;
			}

			StringBuilder sb = new StringBuilder();
			try {
				for (int i = firstPosition; i <= lastPosition; i++) {
					T data = mData.get(i);
					if (data instanceof IdAnalyse) {
						String analyseId = ((IdAnalyse) data).analyseId();
						if (analyseId != null) {
							sb.append(analyseId).append(",");
						}
					}
				}

				int length = sb.length();
				if (length > 0) {
					return sb.substring(0, length - 1); // 去掉最后个“,”
				}
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	@Override
	public String getAnalyseRecomIds(int firstPosition, int lastPosition) {
		if (mData != null) {
			int size = mData.size();

			// 容错
			if (firstPosition < 0 || firstPosition >= size || lastPosition < 0 || lastPosition >= size) {
				return null;
			}

			StringBuilder sb = new StringBuilder();

			try {
				for (int i = firstPosition; i <= lastPosition; i++) {
					T data = mData.get(i);
					if (data instanceof IdAnalyse) {
						String analyseRecomId = ((IdAnalyse) data).analyseRecomId();
						if (analyseRecomId != null) {
							sb.append(analyseRecomId).append(",");
						}
					}
				}

				int length = sb.length();
				if (length > 0) {
					return sb.substring(0, length - 1); // 去掉最后个“,”
				}
			} catch (Exception e) {
				return null;
			}
		}

		return null;
	}

	@SuppressWarnings("unchecked")
	protected String getIdsFromPosition(int pos) {
		int size = mData.size();
		// On an empty list pos becomes -1, the loop is skipped and the result is null.
		pos = pos > size - 1 ? size-1 : pos;

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= pos; i++) {
			Object ho = mData.get(i);
			if (ho instanceof IdAnalyse) {
				if (!TextUtils.isEmpty(((IdAnalyse) ho).analyseId())) {
					sb.append(((IdAnalyse) ho).analyseId()).append(",");
				}
			}
		}

		int len = sb.length();
		String ids = null;
		if (len > 0) {
			ids = sb.substring(0, len - 1);
		}
		return ids;

	}

	public void clear() {
		if (mData != null) {
			mData.clear();
		}
	}

	public int getDataCount() {
		return mData == null ? 0 : mData.size();
	}
}
