/*
 * Displays one collocation: a header with image, title and description, a two-column product grid,
 * price totals and buy buttons that open CollocationBuyActivity. The activity fetches the detail
 * by cid, and each successful response replaces the hosted CollocationDetailFragment. EventBus
 * links the two classes in a loop: a pull on the list posts a PageSwitchEvent with the
 * neighbouring cid, the activity requests that cid, and the request's completion posts a
 * RefreshCompleteEvent that stops the list's refresh animation. The static iidList is shared
 * state: the activity writes it on each successful load, and the fragment's buy buttons read it.
 */
package com.valsaro.minebex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.R;
import com.valsaro.minebex.adapter.DoubleItemAdapter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CollocationDetailItem;
import com.valsaro.minebex.model.CollocationDetailProp;
import com.valsaro.minebex.model.SKU;
import com.valsaro.minebex.model.net.request.GetCollocationDetailRequest;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SquareImageView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CollocationDetailActivity extends BaseSwipeBackActivity {
	private View mHideTopLayout;
	private View mBackBtn;
	/**
	 * Read from the "cid" extra in onCreate; -1 when the extra is absent.
	 */
	private int mCollocationCid;
	private CollocationDetailItem mDetailItem;
	/**
	 * Null until the first pull gesture. After that it keeps the most recent switch, so showDetail
	 * can pick an animation direction.
	 */
	private PageSwitchEvent pageEvent;
	private EmptyView mEmptyView;
	/**
	 * Static so the static nested fragment can read it. It always holds the ids of the most
	 * recently loaded detail, whichever activity instance loaded it.
	 */
	static String iidList;
	private GetCollocationDetailRequest mDetailRequest;
	/**
	 * Only non-null results that have a prop list replace mDetailItem and the fragment. An empty
	 * or null response keeps the current page but still hides the empty view.
	 */
	private RequestListener<CollocationDetailItem> detailListener = new RequestListener<CollocationDetailItem>() {
		@Override
		public void onSuccess(CollocationDetailItem result) {
			mEmptyView.setVisibility(View.GONE);
			// 根据mCollocationCid拿到搭配数据
			if (result != null && result.mDetailProp != null) {
				// 如果请求回来的数据不为空,那么赋值给当前页面的数据
				mDetailItem = result;
				// Reset before concatenating so ids from a previous page never carry over.
				iidList = "";
				firstIId = mDetailItem.mDetailProp.get(0).mIId;
				// Example: props with IIds 11, 22 and 33 build "11_22_33_", and the trailing
				// underscore is then cut to give "11_22_33". The loop relies on the prop list
				// having at least one entry, as get(0) just above also does.
				for (int i = 0; i < mDetailItem.mDetailProp.size(); i++) {
					//拼接IId号,用"_"分割开来
					iidList = iidList + mDetailItem.mDetailProp.get(i).mIId + "_";
				}
				//去掉拼接结果末尾多余的"_"
				iidList = iidList.substring(0, iidList.length() - 1);
				//把取到的数据传到显示搭配购页面和产品适配器
				showDetail(result);
			}
		}
		
		@Override
		public void onError(Exception e) {
			e.printStackTrace();
		}
		
		@Override
		public void onComplete() {
			// The current fragment subscribes to this event and ends its pull-to-refresh animation
			// when it arrives.
			EventBus.getDefault().post(new RefreshCompleteEvent());
		}
	};
	private int firstIId;
	private SKU sku;
	/**
	 * Keeps the last non-null SKU it receives; null results leave the previous value in place.
	 */
	private SimpleListener<SKU> skuListener = new SimpleListener<SKU>() {
		@Override
		public void onSuccess(SKU result) {
			if (result != null) {
				sku = result;
			}
		}
		
		@Override
		public void onError(Exception e) {
			e.printStackTrace();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		useToolBarHelper(false);
		setContentView(R.layout.activity_collocation_detail);
		
		if (mCollocationCid == -1) {
			ToastUtils.showShortToast("\u83b7\u53d6\u5546\u54c1\u8be6\u60c5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
			return;
		}
		
		// The top bar's background starts fully transparent (alpha 0).
		mHideTopLayout = findViewById(R.id.ll_hide_top);
		mHideTopLayout.getBackground().setAlpha(0);
		
		mBackBtn = findViewById(R.id.iv_back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
		mEmptyView.resetAsFetching();
		
		// A prop passed by the caller seeds a partial item (image, title, cid, times) so the
		// header can show before the network reply. The empty view stays visible only when no such
		// prop was passed.
		CollocationDetailProp tempProp = (CollocationDetailProp) getIntent().getSerializableExtra("prop");
		mCollocationCid = getIntent().getIntExtra("cid", -1);
		if (tempProp != null) {
			mDetailItem = new CollocationDetailItem();
			mDetailItem.mImg = tempProp.mImage;
			mDetailItem.mTitle = tempProp.mTitle;
			mDetailItem.mCid = tempProp.mCid;
			mDetailItem.mBegin = tempProp.mBeginTime;
			mDetailItem.mEnd = tempProp.mEndTime;
			mEmptyView.setVisibility(View.GONE);
		} else
			mEmptyView.setVisibility(View.VISIBLE);
		
		// This early showDetail has no prop list, so the fragment shows the header without a
		// product grid or footer until requestDetail returns.
		if (mDetailItem != null) {
			showDetail(mDetailItem);
		}
		
		// The request is sent even when a seed item exists, because the seed lacks the product
		// list and the neighbouring cids.
		requestDetail(mCollocationCid);
		
		// Registered last. It pairs with the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Called on the main thread for each pull in the fragment. The event is stored first so the
	 * showDetail that follows the response animates in the matching direction.
	 */
	public void onEventMainThread(PageSwitchEvent pageSwitchEvent) {
		pageEvent = pageSwitchEvent;
		requestDetail(pageEvent.cid);
		
	}
	
	//显示搭配购页面
	void showDetail(CollocationDetailItem result) {
		//获取到当前界面的FragmentManager
		FragmentManager fm = getSupportFragmentManager();
		//创建事务
		FragmentTransaction transaction = fm.beginTransaction();
		//实例化CollocationDetailFragment
		CollocationDetailFragment collocationFragment = (CollocationDetailFragment) Fragment
			.instantiate(this, CollocationDetailFragment.class.getName());
		//设置搭配购页面的数据
		collocationFragment.setItem(result);
		// On the first display pageEvent is null, so the replace has no custom animation. A
		// pull-up (isNext true) uses the up animations and a pull-down uses the down ones.
		if (pageEvent != null) {
			// 设置自定义Fragment过场动画
			if (!pageEvent.isNext) {
				transaction.setCustomAnimations(R.anim.down_in, R.anim.down_out);
			} else {
				transaction.setCustomAnimations(R.anim.up_in, R.anim.up_out);
			}
		}
		//把实例化的页面添加进来
		transaction.replace(R.id.fl_main, collocationFragment);
		//记录并提交对Fragment的改变
		transaction.commitAllowingStateLoss();
		//立即执行挂起的事务
		fm.executePendingTransactions();
	}
	
	//从服务器请求数据
	private void requestDetail(int collocationCid) {
		//创建获取搭配购详情的请求
		mDetailRequest = new GetCollocationDetailRequest().setId(collocationCid);
		//设置请求监听
		mDetailRequest.setRequestListener(detailListener);
		//添加请求到队列中
		addRequestToQueue(mDetailRequest);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	//显示搭配购页面类
	public static class CollocationDetailFragment extends BaseFragment {
		/**
		 * Set by setItem to the same list as detailItem.mDetailProp. It is null when the item came
		 * only from the intent seed.
		 */
		ArrayList<CollocationDetailProp> mPropList;
		CollocationDetailItem detailItem;
		private TextView mHeaderTitle;
		private TextView mHeaderDes;
		private AutoLoadMoreListView mListView;
		private SquareImageView mHeaderImage;
		LinearLayout footerLayout;
		Button btn;
		private Button btnFooter;
		private TextView mTotalPrice;
		private TextView mDiscount;
		private AutoLoadMoreListView.LoadMoreListView mList;
		private TextView mFooterTotalPrice;
		private TextView mFooterDiscount;
		private String mClosedTip;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflated with a null parent, so the root's own layout params are not applied from a
			// container.
			View view = View.inflate(container.getContext(), R.layout.fragment_collocation_detail, null);
			
			//未开始的商品数
			int notStart = 0;
			//卖光的商品数
			int selledOut = 0;
			//过时的商品数
			int endNum = 0;
			// Each prop is counted in at most one bucket, checked in this order: not started, then
			// ended, then out of stock. An ended prop with zero stock therefore counts only as
			// ended, and the three counts never add up to more than the list size.
			if (mPropList != null) {
				//确定每种情况商品的数量
				for (final CollocationDetailProp prop : mPropList) {
					if (TimeUtils.elapsedSince(prop.mBeginTime) < 0L) {
						notStart++;
					} else if (TimeUtils.elapsedSince(prop.mEndTime) > 0L) {
						endNum++;
					} else if (prop.mStock <= 0) {
						selledOut++;
					}
				}
			}
			
			// This floating buy bar is hidden until the scroll listener decides which buy bar
			// should show.
			footerLayout = (LinearLayout) view.findViewById(R.id.collocation_detail_footer);
			footerLayout.setVisibility(View.GONE);
			
			// 底部的购买按钮和其点击事件,跳转到计算和购买页面
			btn = (Button) view.findViewById(R.id.btn_collocation_buy);
			// The default action passes the shared iidList and the full prop list to the buy
			// screen. The same action is repeated for btnFooter below.
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), CollocationBuyActivity.class);
					//传递从collocationDetailActivity得到的iids数据
					intent.putExtra("IId", iidList);
					//传递从collocationDetailActivity得到的产品信息数据
					intent.putExtra("data", mPropList);
					UserNavigator.startActivityWithAnim2(getActivity(), intent);
					
				}
			});
			//初始化金额数目显示
			mTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
			//初始化减免数目显示
			mDiscount = (TextView) view.findViewById(R.id.tv_discount);
			
			//初始化搭配购列表
			mListView = (AutoLoadMoreListView) view.findViewById(R.id.collocation_listview);
			// Headers and footers are added to this inner ListView, not to the pull-to-refresh
			// wrapper.
			mList = (AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();
			//设置头部视图
			final View headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.collocation_detail_header,
				mList, false);
			
			//初始化头图
			mHeaderImage = (SquareImageView) headerView.findViewById(R.id.iv_colo_detail_header_image);
			//初始化头部标题
			mHeaderTitle = (TextView) headerView.findViewById(R.id.tv_colo_detail_header_title);
			//初始化头部描述
			mHeaderDes = (TextView) headerView.findViewById(R.id.tv_colo_detail_header_des);
			
			//初始化尾部
			final View footerView = LayoutInflater.from(view.getContext()).inflate(R.layout.collocation_detail_footer,
				mList, false);
			// Kept INVISIBLE rather than GONE so it still takes up its space as the list's last
			// row while the floating bar is showing.
			footerView.setVisibility(View.INVISIBLE);
			
			//初始化尾部的按钮
			btnFooter = (Button) footerView.findViewById(R.id.btn_collocation_buy);
			//按钮点击事件,跳转到搭配购页面
			btnFooter.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), CollocationBuyActivity.class);
					//传递从collocationDetailActivity得到的iids数据
					intent.putExtra("IId", iidList);
					//传递从collocationDetailActivity得到的产品信息数据
					intent.putExtra("data", mPropList);
					UserNavigator.startActivityWithAnim2(getActivity(), intent);
				}
			});
			
			//所有商品都不可购买时,按钮置灰并改为提示
			if (mPropList != null && mPropList.size() == (endNum + selledOut + notStart)) {
				// Reached only when every prop is unbuyable. Example: 3 props with one not started
				// and two ended give 1 + 0 + 2 = 3, which equals the size. An empty list gives 0
				// == 0 and also lands here, with no tip chosen.
				btnFooter.setBackgroundResource(R.drawable.btn_radius_closed);
				btn.setBackgroundResource(R.drawable.btn_radius_closed);
				
				// When several reasons apply, the tip follows this priority: not started first,
				// then ended, then sold out.
				if (notStart != 0) {   //开售时间
					mClosedTip = "\u642d\u914d\u8d2d\u4e70\u672a\u5f00\u59cb\uff0c\u60a8\u53ef\u4ee5\u6536\u85cf\u54e6~";
				} else if (endNum != 0) {
					mClosedTip = "\u642d\u914d\u62a2\u8d2d\u5df2\u7ed3\u675f\uff0c\u4e0b\u6b21\u65e9\u70b9\u6765\u5427";
				} else if (selledOut != 0) {
					mClosedTip = "\u5546\u54c1\u5df2\u62a2\u5149\uff0c\u4e0b\u6b21\u65e9\u70b9\u6765\u5427";
				} 
				// A final copy is taken because the anonymous listeners below need it. Both
				// buttons now show a toast and no longer navigate.
				final String tip = mClosedTip;
				btnFooter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtils.showShortToast(tip);
					}
				});
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtils.showShortToast(tip);
					}
				});
			}
			
			mFooterTotalPrice = (TextView) footerView.findViewById(R.id.tv_total_price);
			mFooterDiscount = (TextView) footerView.findViewById(R.id.tv_discount);
			
			//在listView中添加头部
			mList.addHeaderView(headerView);
			//在listView中添加尾部
			if (mPropList != null) {
				// Without a prop list no footer row is added, so the scroll check below compares
				// against the header only.
				mList.addFooterView(footerView);
			}
			
			mList.setFastScrollEnabled(false);
			//设置滑动监听
			mList.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
				//根据当前listView的滑动来确定当前显示哪个搭配购按钮
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// getCount includes the header and the footer. When the last row (the in-list
					// footer) is visible, the floating bar hides and the footer row shows.
					// Otherwise the floating bar returns, but only when a prop list exists.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						footerLayout.setVisibility(View.GONE);
						footerView.setVisibility(View.VISIBLE);
					} else {
						if (mPropList != null) {
							footerLayout.setVisibility(View.VISIBLE);
							footerView.setVisibility(View.INVISIBLE);
						}
					}
				}
			});
			//给listView添加适配器来填充数据
			if (detailItem != null) {
				// Without props the adapter is set to null, so only the header and any footer rows
				// appear.
				if (mPropList != null) {
					CollocationProductAdapter adapter = new CollocationProductAdapter(getActivity(), mPropList);
					mList.setAdapter(adapter);
				} else {
					mList.setAdapter(null);
				}
				//根据图片网址给头图赋值
				ImageLoader.with(this).load(detailItem.mImg).into(mHeaderImage);
				//给头部标题赋值
				mHeaderTitle.setText(detailItem.mTitle);
				//给头部描述赋值
				mHeaderDes.setText(detailItem.mDes);
				//下拉刷新的监听,用于滑动加载上一项或者下一项
				mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// A pull-down asks for the previous collocation, with isNext false so the
						// down animations are used.
						EventBus.getDefault().post(new PageSwitchEvent(detailItem.mPreCId, false));
					}
					
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						EventBus.getDefault().post(new PageSwitchEvent(detailItem.mNextCId, true));
						// Hides the floating buy button during a pull-up. The fragment that
						// replaces this one after a successful load creates a fresh button.
						btn.setVisibility(View.GONE);
					}
				});
				
				//根据得到的NextCid和PreCid来设置下拉刷新所能使用的模式.
				if (detailItem.mNextCId != 0 && detailItem.mPreCId != 0) {
					// A cid of 0 means there is no neighbour on that side. Example: mNextCId 5 and
					// mPreCId 0 select PULL_FROM_END, so only the pull-up to the next page is
					// enabled.
					mListView.setMode(PullToRefreshBase.Mode.BOTH);
				} else if (detailItem.mNextCId != 0) {
					mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				} else if (detailItem.mPreCId != 0) {
					mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					mListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				
				//累加搭配商品的现价和原价
				if (detailItem.mDetailProp != null) {
					// total sums the current prices and discount sums the original prices. Both
					// stay integers until formatDecimal formats them for display, and both bars
					// show the same pair.
					int total = 0;
					int discount = 0;
					for (CollocationDetailProp listProp : detailItem.mDetailProp) {
						total += listProp.mPrice;
						discount += listProp.mPriceOri;
					}
					mFooterTotalPrice.setText("\uffe5" + AppUtils3.formatDecimal(total, 100, 2));
					mFooterDiscount.setText("\uffe5" + AppUtils3.formatDecimal(discount, 100, 2));
					// The original-price sum is struck through by setting the paint flags. The
					// flags are replaced as a whole, so anti-aliasing is set again here along with
					// strike-through.
					mFooterDiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
					
					mTotalPrice.setText("\uffe5" + AppUtils3.formatDecimal(total, 100, 2));
					mDiscount.setText("\uffe5" + AppUtils3.formatDecimal(discount, 100, 2));
					mDiscount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				}
			}
			
			// Registered here and unregistered in onDestroyView, matching the view's lifetime.
			// Each recreated view registers again after the previous view has unregistered.
			EventBus.getDefault().register(this);
			
			return view;
		}
		
		/**
		 * Stops the refresh animation that was started by the pull which posted the
		 * PageSwitchEvent.
		 */
		public void onEventMainThread(RefreshCompleteEvent refreshCompleteEvent) {
			//收到同步信号后,停止刷新动画
			mListView.onRefreshComplete();
		}
		
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			EventBus.getDefault().unregister(this);
		}
		
		/**
		 * Must run before onCreateView, as showDetail does before it commits the transaction; the
		 * view is built only from these two fields. The raw cast reuses the item's list itself.
		 */
		public final void setItem(CollocationDetailItem item) {
			detailItem = item;
			mPropList = (ArrayList) item.mDetailProp;
		}
		//搭配购展示具体列表的适配器
		final class CollocationProductAdapter extends DoubleItemAdapter<CollocationDetailProp> {
			
			public CollocationProductAdapter(Activity context, List<CollocationDetailProp> Listdata) {
				super(context, Listdata);
			}
			
			@Override
			public final int getDataSize() {
				return mData.size();
			}
			
			//两个商品一行,单数时行数加一
			@Override
			public final int getCount() {
				// Two products go in each row, rounded up. Example: 5 products give (5 + 1) / 2 =
				// 3 rows.
				return (mData.size() + 1) / 2;
			}
			
			@Override
			public final void bindItemView(int position, ViewGroup container, ViewGroup convertView) {
				ProductViewHolder2 viewHolder;
				// 生成产品某一项布局的item_layout
				if (container == null) {
					// A new container is inflated and its views are cached in a holder stored as
					// the tag. Later calls with a non-null container reuse that holder instead of
					// looking the views up again.
					viewHolder = new ProductViewHolder2();
					container = (ViewGroup) View.inflate(mActivity, R.layout.item_collocation_detail, convertView);
					//获取一些控件并记录下来方便赋值
					viewHolder.defaultContainer = ((RelativeLayout) container.findViewById(R.id.main_container_default));
					viewHolder.mainContainer = ((RelativeLayout) container.findViewById(R.id.main_container));
					viewHolder.bestImage = ((SquareImageView) container.findViewById(R.id.iv_best_image));
					viewHolder.sellOutImage = ((CustomImageView) container.findViewById(R.id.iv_sellout_img));
					viewHolder.outOfTimeImage = (CustomImageView) container.findViewById(R.id.out_of_time_img);
					viewHolder.bestTitle = ((TextView) container.findViewById(R.id.tv_best_title));
					viewHolder.bestPrice = ((TextView) container.findViewById(R.id.tv_best_price));
					viewHolder.bestRmb = ((TextView) container.findViewById(R.id.tv_best_rmb));
					viewHolder.clickNumView = ((TextView) container.findViewById(R.id.tv_best_click_num));
					viewHolder.collectionTip = ((TextView) container.findViewById(R.id.tv_collection_tip));
					viewHolder.tipsLayout = ((RelativeLayout) container.findViewById(R.id.fl_tips));
					//在容器中记录下相关数据
					container.setTag(viewHolder);
				} else {
					viewHolder = (ProductViewHolder2) container.getTag();
				}
				
				// Positions index mData directly. A position past the end hides the main container
				// instead of binding a product.
				if (position < mData.size()) {
					final CollocationDetailProp prop = this.mData.get(position);
					viewHolder.defaultContainer.setVisibility(View.GONE);
					//加载商品图片
					ImageRequest request = ImageLoader.with(mActivity).load(prop.mImage);
					request.displayMode = 3;
					request.into(viewHolder.bestImage);
					
					//规定方形图框大小
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						(AppUtils2.getScreenWidth4((Context) mActivity) - 24) / 2,
						(AppUtils2.getScreenWidth4((Context) mActivity) - 64) / 2);
					
					// The tips overlay size comes from the screen width. Example: a width of 1080
					// gives (1080 - 24) / 2 = 528 wide and (1080 - 64) / 2 = 508 high.
					viewHolder.tipsLayout.setLayoutParams(layoutParams);
					// All three badges are reset before the checks so a recycled row never keeps a
					// badge from its previous product.
					viewHolder.sellOutImage.setVisibility(View.GONE);
					viewHolder.collectionTip.setVisibility(View.GONE);
					viewHolder.outOfTimeImage.setVisibility(View.GONE);
					//判断商品是否未开始、过期或者已经卖光
					if (TimeUtils.elapsedSince(prop.mBeginTime) < 0L) {
						viewHolder.collectionTip.setVisibility(View.VISIBLE);
						//设置时间,通过SimpleDateFormat来设置时间为"MM-dd HH:mm"型
						Date time = new Date(prop.mBeginTime * 1000L);
						SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
						// The start time is formatted in GMT+8 no matter what the device's time
						// zone is.
						TimeZone tZone = TimeZone.getTimeZone("GMT+8");
						sdf.setTimeZone(tZone);
						String startDate = sdf.format(time);
						startDate += "\u5f00\u62a2";
						viewHolder.collectionTip.setText(startDate);
						
					} else if (TimeUtils.elapsedSince(prop.mEndTime) > 0L) {
						viewHolder.outOfTimeImage.setVisibility(View.VISIBLE);
						// Ended products get a translucent dark overlay on the tips area as well
						// as the badge.
						viewHolder.tipsLayout.setBackgroundColor(Color.parseColor("#34000000"));
					} else if (prop.mStock <= 0) {
						viewHolder.sellOutImage.setVisibility(View.VISIBLE);
					}
					
					viewHolder.bestTitle.setText(prop.mTitle);
					viewHolder.bestPrice.setText(AppUtils3.formatDecimal(prop.mPrice, 100, 2));
					// The click count is converted to text by string concatenation.
					viewHolder.clickNumView.setText(prop.mClickNumber + "");
					//为item绑定单击监听
					container.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Opens the product by its IId and VId, passing this activity's name
							// as the source.
							UserNavigator.openTuanProductWithSource(getFragment().getActivity(), prop.mIId, prop.mVId,
								"CollocationDetailActivity");
						}
					});
				} else {
					viewHolder.mainContainer.setVisibility(View.GONE);
				}
			}
			
			final CollocationDetailFragment getFragment() {
				// Gives the adapter's listeners access to the enclosing fragment, so they can
				// reach its activity at click time.
				return CollocationDetailFragment.this;
			}
		}
		
		final class ProductViewHolder2 {
			RelativeLayout defaultContainer;
			RelativeLayout mainContainer;
			CustomImageView sellOutImage;
			CustomImageView outOfTimeImage;
			TextView bestTitle;
			TextView bestPrice;
			TextView bestRmb;
			TextView clickNumView;
			TextView collectionTip;
			RelativeLayout tipsLayout;
			SquareImageView bestImage;
			private CollocationDetailFragment owner = CollocationDetailFragment.this;
		}
	}
	
	//滑动事件完成时，向页面发送的信号
	static final class PageSwitchEvent {
		/**
		 * cid is the collocation to load. isNext is true for a pull-up to the next page and false
		 * for a pull-down to the previous one.
		 */
		int cid;
		boolean isNext;
		
		PageSwitchEvent(int collocationCid, boolean isDown) {
			cid = collocationCid;
			isNext = isDown;
		}
	}
	
	//数据请求结束时,通知列表停止刷新动画
	static final class RefreshCompleteEvent {}
}
