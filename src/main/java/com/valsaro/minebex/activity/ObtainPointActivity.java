/*
 * Shows a grid of ways to obtain points, fetched from the server when the screen opens. onCreate
 * wires a GridView to an adapter over adsList, puts the empty view in its fetching state and sends
 * GetObtainMethodsRequest. The listener fills adsList on success and refreshes the adapter on
 * completion. On error it shows a failed state whose click retries through the same request path.
 * A sentinel entry whose img is "more" is appended after the real items and drawn as a separate
 * placeholder cell. onDestroy finishes the most recent request.
 */
package com.valsaro.minebex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.log.Logger;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.adapter.BaseListAdapter;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.ObtainPointLists;
import com.valsaro.minebex.model.net.request.GetObtainMethodsRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取贝币的方法
 * 
 */
@Router(bundleName = "Base", isPublic = false, login = true, value = { "bb/user/get_shell" })
@PageTrack
public class ObtainPointActivity extends BaseSwipeBackActivity {
	// This list is changed only in place, never reassigned, and is handed to the adapter in
	// onCreate.
	private List<Ads> adsList = new ArrayList<Ads>();
	private EmptyView emptyView;
	private GridView gridView;
	private ObtainPointAdapter adapter;
	// Holds only the latest request; each retry overwrites it, and onDestroy finishes whichever
	// one is stored.
	private GetObtainMethodsRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_obtain_point);
		mActionBar.setTitle(R.string.title_get_point);
		adapter = new ObtainPointAdapter(this, adsList);
		gridView = (GridView) findViewById(R.id.gv_obtain_point);
		emptyView = (EmptyView) findViewById(R.id.ev_empty);
		// The grid switches to emptyView while the adapter has no items, which is what makes the
		// fetching, empty and failed states visible.
		gridView.setEmptyView(emptyView);
		gridView.setAdapter(adapter);
		emptyView.resetAsFetching();
		requestObtainMethods();
	}

	private RequestListener<ObtainPointLists> requestListener = new RequestListener<ObtainPointLists>() {

		@Override
		public void onComplete() {
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onSuccess(ObtainPointLists data) {
			// A null result or an empty list shows a fixed message, and adsList is left as it was
			// in that case.
			if (null == data || data.obtainPointLists.size() == 0) {
				emptyView.resetAsEmpty("此功能正在开发中，敬请期待...", -1, null);
			} else {
				adsList.clear();
				adsList.addAll(data.obtainPointLists);

				// Appends the sentinel cell. getView recognises it only by img equal to "more", so
				// any item with that img is drawn the same way.
				Ads mAds = new Ads();
				mAds.desc = "更多玩法敬请期待";
				mAds.img = "more";
				adsList.add(mAds);
			}
		}

		@Override
		public void onError(Exception e) {
			handleException(e);
			// The retry click resets the view to fetching and sends a new request through the same
			// listener.
			emptyView.resetAsFailed(new View.OnClickListener(){
					/*eventinject start*/
                @Override
                public void onClick(View v){
                    Logger.debug("View onClick eventinject:" + v);
					/*eventinject middle*/
					emptyView.resetAsFetching();
					/*eventinject end*/
					requestObtainMethods();
				}
			});
		}
	};

	private void requestObtainMethods() {
		request = new GetObtainMethodsRequest();
		request.setRequestListener(requestListener);
		RequestSender.send(request);
	}

	private class ObtainPointAdapter extends BaseListAdapter<Ads> {

		public ObtainPointAdapter(Activity activity, List<Ads> entities) {
			super(activity, entities);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		private class ViewHolder {
			private ImageView icon;
			private TextView title;
			private RelativeLayout container;

			private LinearLayout normalMethods;
			private LinearLayout moreMethods;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(ObtainPointActivity.this).inflate(
						R.layout.item_obtain_point, parent, false);

				viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_obtain_point);
				viewHolder.title = (TextView) convertView.findViewById(R.id.tv_obtain_point);
				viewHolder.container = (RelativeLayout) convertView
						.findViewById(R.id.rl_obtain_point);
				viewHolder.normalMethods = (LinearLayout) convertView
						.findViewById(R.id.ll_methods_normal);
				viewHolder.moreMethods = (LinearLayout) convertView
						.findViewById(R.id.ll_methods_more);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					DisplayUtils.getScreenWidth((Context) ObtainPointActivity.this) / 2);
			viewHolder.container.setLayoutParams(params);
			// Both panels are toggled on every bind because a recycled view may have shown the
			// other kind of cell.
			if (TextUtils.equals(mData.get(position).img, "more")) {
				viewHolder.moreMethods.setVisibility(View.VISIBLE);
				viewHolder.normalMethods.setVisibility(View.GONE);
			} else {
				viewHolder.moreMethods.setVisibility(View.GONE);
				viewHolder.normalMethods.setVisibility(View.VISIBLE);
				viewHolder.title.setTextColor(ObtainPointActivity.this.getResources().getColor(R.color.text_main_66));
				viewHolder.title.setText(mData.get(position).desc);
				ImageLoader.with(mActivity).load(mData.get(position).img).into(viewHolder.icon);
				// The click reads mData at the captured position when the cell is tapped, not when
				// it is bound.
				viewHolder.container.setOnClickListener(new View.OnClickListener() {
					/*eventinject start*/
                @Override
                public void onClick(View v){
                    Logger.debug("View onClick eventinject:" + v);
					/*eventinject middle*/
						AdRouter.openAd(mData.get(position), ObtainPointActivity.this.mContext);
						/*eventinject end*/
					}
				});
			}
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (request != null) {
			request.finish();
		}
	}
}
