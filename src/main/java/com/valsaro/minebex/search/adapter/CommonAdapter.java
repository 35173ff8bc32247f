/*
 * Binds a list of Common entries to rows inflated from search_list_item, each showing the entry's
 * name, and reports a tapped row's name and position to the registered OnCommonClickListener. Rows
 * are recycled through a CommonViewHolder kept in the view's tag.
 */
package com.valsaro.minebex.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.model.Common;

import java.util.List;

/**
 * 显示名称列表并回传点击项的 Adapter
 */
public class CommonAdapter extends BaseDataAdapter<Common> {

	/**
	 * Receives row taps; it must be set through setListener before any row is tapped, because the
	 * click handler calls it without a null check.
	 */
	private OnCommonClickListener listener;
    
    public void setListener(OnCommonClickListener listener) {
        this.listener = listener;
    }
    
	public CommonAdapter(Activity activity, List<Common> data) {
		super(activity, data);
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    final Common common = mData.get(position);
		CommonViewHolder holder = null;
		if (convertView == null) {
			holder = new CommonViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_list_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_search_filter_topbar);
			holder.titleView.setText(common.name);
			convertView.setTag(holder);
		} else {
			holder = (CommonViewHolder) convertView.getTag();
		}
		
		// The handler is attached on every bind, not only on inflation, so a recycled row reports
		// the entry and position it is currently bound to.
		convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                listener.onCommonClick(common.name,position);
            }
        });
		return convertView;
	}
	
	
	private static class CommonViewHolder {
		private TextView titleView;
	}

	public interface OnCommonClickListener{
		public void onCommonClick(String name, int position);
	}
}
