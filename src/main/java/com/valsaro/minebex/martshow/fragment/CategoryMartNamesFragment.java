/*
 * Loads brand names for a key taken from the fragment's arguments and shows them in a list under
 * sticky letter headers. onCreate reads the key, onCreateView builds the list and its empty view,
 * and onActivityCreated sends the first request. Because of that order, the key is already set
 * when the request goes out. On success the callback replaces the rows, but an empty result leaves
 * the old rows in place and shows the empty view. Tapping a row opens one of two destinations,
 * chosen by the item's event type.
 */
package com.valsaro.minebex.martshow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.common.BrandShowRouter;
import com.valsaro.minebex.martshow.model.CateMartName;
import com.valsaro.minebex.martshow.model.CateMartNameList;
import com.valsaro.minebex.martshow.request.GetCateMartNamesRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CategoryMartNamesFragment extends BaseFragment{
	
	private ListView listView;
	EmptyView emptyView;
	private String requestKey;
	List<CateMartName> martNames = new ArrayList<>();
	NameListAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.martshow_layout_categorymart_names, container, false);
		listView = (ListView) view.findViewById(R.id.martshow_name_listview);
		adapter = new NameListAdapter(getActivity(), martNames);
		listView.setAdapter(adapter);
		emptyView = (EmptyView) view.findViewById(R.id.ev_name_empty);
		listView.setEmptyView(emptyView);
		emptyView.resetAsFetching();
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments bundle, since getArguments() returns null
		// otherwise and this call would throw.
		String key = getArguments().getString("requestKey");
		// An empty or missing key leaves requestKey null, and that null is what the request is
		// sent with.
		if(!TextUtils.isEmpty(key)){
			requestKey = key;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requestData();
	}
	
	void requestData(){
		// The old request is finished before it is replaced, so its callback cannot fire after the
		// new one is queued.
		if(request != null){
			request.finish();
		}
		request = new GetCateMartNamesRequest();
		request.setName(requestKey);
		request.setRequestListener(callback);
		addRequestToQueue(request);
	}

    private GetCateMartNamesRequest request;
    private RequestListener<CateMartNameList> callback = new RequestListener<CateMartNameList>() {
		@Override
		public void onComplete() {
			 
		}

		@Override
		public void onSuccess(CateMartNameList result) {
			// On an empty result the previous rows are kept; only the empty view's state changes.
			if (result == null || result.mMartshowNames.isEmpty()) {
				emptyView.setVisibility(View.VISIBLE);
				emptyView.resetAsEmpty(R.string.no_mart_show_item, -1, null);
			} else {
				martNames.clear();
				martNames.addAll(result.mMartshowNames);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);
			// Retrying resends the same key and shows the fetching state until the callback runs
			// again.
			emptyView.resetAsFailed(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestData();
					emptyView.resetAsFetching();
				}
			});
		}
	};


	/**
	 * Supplies the rows plus the section headers used by the sticky-header list, reading each
	 * item's pinyin for grouping and its event type for the row icon and tap target.
	 */
	static final class NameListAdapter extends BaseDataAdapter<CateMartName> implements StickyListHeadersAdapter{
		public NameListAdapter(Activity act,List<CateMartName> list) {
			super(act,list);
		}

		// names are grouped by the first pinyin letter, '#' when there is none
		@Override
		public long getHeaderId(int i) {
			if (TextUtils.isEmpty(mData.get(i).mPinYin)) {
				return '#';
			}
			// The char widens to a long, so "bing" gives 98 and an empty pinyin gives 35, the code
			// of '#'; rows that are next to each other with the same id share one header.
			return mData.get(i).mPinYin.charAt(0);
		}

		@Override
		public View getHeaderView(int i, View view, ViewGroup viewGroup) {
			View tempView = view;
			GroupHolder groupHolder = null;
			if (tempView == null) {
				tempView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_layout_category_group,viewGroup,false);
				groupHolder = new GroupHolder();
				groupHolder.titleView = (TextView) tempView.findViewById(R.id.tv_group_title);
				tempView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) tempView.getTag();
			}
			if (TextUtils.isEmpty(mData.get(i).mPinYin)) {
				// Headers for names without pinyin are hidden, though their title is still set, so
				// a recycled view keeps a consistent label.
				tempView.setVisibility(View.GONE);
				groupHolder.titleView.setText("热门品牌");
			} else {
				// A pinyin of "*" gets the same fixed title as the hidden group; any other pinyin
				// shows just its first letter.
				groupHolder.titleView.setText(TextUtils.equals(mData.get(i).mPinYin, "*")?"热门品牌":mData.get(i).mPinYin.charAt(0)+"");
			}
			return tempView;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			View tempView = view;
			ItemHolder itemHolder = null;
			if (tempView == null) {
				tempView = LayoutInflater.from(mActivity).inflate(R.layout.martshow_layout_category_item,viewGroup,false);
				itemHolder = new ItemHolder();
				itemHolder.containerView = tempView.findViewById(R.id.ll_item_container);
				itemHolder.nameView = (TextView) tempView.findViewById(R.id.tv_item_name);
				itemHolder.dividerView = tempView.findViewById(R.id.item_divider);
				tempView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) tempView.getTag();
			}
			final CateMartName martName = mData.get(position);
			// Views are recycled, so the else branch clears the icon a previous "oversea" row may
			// have left behind.
			if (!TextUtils.isEmpty(martName.mEventType) && martName.mEventType.equals("oversea")) {
				Drawable drable = mActivity.getResources().getDrawable(R.drawable.ic_form);
				itemHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drable, null);
			} else {
				itemHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			// The listener is attached again on every bind so that it captures this position's
			// item, not the one the recycled view last showed.
			itemHolder.containerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(martName.mEventType) && martName.mEventType.equals("oversea")) {
						// Oversea items open a router URL, with the item's mEId as mid and topId
						// fixed at 0; %d needs mEId to be an integer type.
						HBRouter.open(mActivity, String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d", martName.mEId, 0));
					} else {
						// Other items open the brand page through an intent that carries mEId as
						// "event_id".
						Intent intent = PageNavigator.createBrandIntent();
						intent.putExtra("event_id", martName.mEId);
						BrandShowRouter.startActivityWithAnim2(mActivity, intent);
					}
				}
			});
			itemHolder.nameView.setText(martName.mTitle);
			return tempView;
		}

		static final class ItemHolder{
			public View containerView;
			public TextView nameView;
			public View dividerView;
		}

		static final class GroupHolder{
			public TextView titleView;
		}
		
	}
	
	
}
