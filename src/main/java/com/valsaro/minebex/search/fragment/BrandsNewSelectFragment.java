/*
 * Shows a brand list grouped under sticky initial-letter headers, with an alphabet side index. The
 * names are fetched through GetMartShowNameRequest each time the fragment becomes visible. A
 * successful response is appended to CategoryAdapter2, which inserts label rows that separate sale
 * brands from shop brands. Tapping a brand with more than one show opens a dialog listing those
 * shows through BrandAdapter2. A brand with a single show navigates straight away through HBRouter
 * routes or an activity intent and reports a click event. The arguments can select the oversea
 * source and supply a biz_type that goes into click reports.
 */
package com.valsaro.minebex.search.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.analyse.annotation.PageAnalyse;
import com.valsaro.minebex.annotation.ViewInject;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.logic.DimenUtils;
import com.valsaro.minebex.search.model.BrandsNewSelectListInfo;
import com.valsaro.minebex.search.model.MartShowName;
import com.valsaro.minebex.search.model.MartShowNameList;
import com.valsaro.minebex.search.request.GetMartShowNameRequest;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.PageNavigator;
import com.valsaro.minebex.views.AlphabetListView;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

@PageAnalyse
public class BrandsNewSelectFragment extends BaseFragment {
	/**
	 * Static, so every instance of this fragment shares it. isOverseaSource overwrites it with the
	 * biz_type argument on each load, and shop-brand click reports in CategoryAdapter2 read it.
	 */
	private static String bizType;

	@ViewInject
	private AlphabetListView alphabetListView;
	@ViewInject
	CategoryAdapter2 categoryAdapter;
	@ViewInject
	EmptyView emptyView;
	@ViewInject
	ListView brandListView;
	@ViewInject
	BrandAdapter2 brandAdapter;
	@ViewInject
	Dialog brandDialog;
	/**
	 * Base size of the brand dialog. onBrandsSelected subtracts 6dp from the width and 100dp from
	 * the height before applying them.
	 */
	int dialogWidth;
	int dialogHeight;

	/**
	 * The request in flight, kept so loadData can finish it before issuing a new one.
	 */
	private GetMartShowNameRequest request;
	private String tabKey;
	/**
	 * Passed to CategoryAdapter2 at construction and scanned by the alphabet index to find where a
	 * letter starts.
	 */
	List<MartShowName> martShowNames = new ArrayList<MartShowName>();
	private List<BrandsNewSelectListInfo> brandInfos = new ArrayList<BrandsNewSelectListInfo>();
	/**
	 * Handles the brand-name response. A null result or an error puts the empty view in its failed
	 * state, with a retry that reloads and shows fetching again. A non-null result is appended to
	 * the category adapter, which inserts its label rows.
	 */
	private RequestListener<MartShowNameList> requestListener = new RequestListener<MartShowNameList>() {

		@Override
		public void onComplete() {
		}

		@Override
		public void onSuccess(MartShowNameList result) {
			if (result==null) {
				emptyView.resetAsFailed(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						loadData();
						emptyView.resetAsFetching();
					}
				});
				return;
			}
			// Empties martShowNames before the new names are appended, so each reload starts that
			// list from nothing.
			martShowNames.clear();
			categoryAdapter.append(result.mMartshowNames);
			categoryAdapter.notifyDataSetChanged();
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException(e);
			emptyView.resetAsFailed(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					loadData();
					emptyView.resetAsFetching();
				}
			});
		}
	};

	/**
	 * Each MartShowName row is either a brand, with mType 0 for a sale brand or 1 for a shop
	 * brand, or a label row of type -1 or -2 that append inserts. Rows are grouped under sticky
	 * headers by the first character of mPinYin.
	 */
	static final class CategoryAdapter2 extends BaseDataAdapter<MartShowName> implements StickyListHeadersAdapter {
		String categoryKey;
		public OnBrandsSelectListener listener;
		/**
		 * lastPinYin and lastType persist between append calls and decide when a new label is
		 * needed. lastPinYin is set only when a sale-brand label is inserted; lastType is set
		 * whenever any label is inserted.
		 */
		private String lastPinYin;
		private int lastType = -1;

		final class ItemHolder {
			public View layoutView;
			public View typeContainer;
			public TextView titleView;
			public TextView countView;
			public View container;
			public View dividerView;
			public CustomImageView iconView;

			private CategoryAdapter2 adapter = CategoryAdapter2.this;

			ItemHolder() {

			}
		}

		final class LabelHolder {
			public TextView titleView;

			private CategoryAdapter2 adapter = CategoryAdapter2.this;

		}

		final class GroupHolder {
			public TextView titleView;

			private CategoryAdapter2 adapter = CategoryAdapter2.this;
		}

		/**
		 * Receives every show of a brand that has more than one, when that brand's row is tapped.
		 */
		public abstract static class OnBrandsSelectListener {
			public abstract void onBrandsSelected(List<BrandsNewSelectListInfo> brands);
		}
		/**
		 * typeItem and typeHeader match the brand mType values 0 and 1, which getView draws with
		 * the same brand row layout.
		 */
		private final int typeItem = 0;
        private final int typeHeader = 1;
        private final int typeAlt = 0;
        private final int typeAltHeader = 1;
        public CategoryAdapter2(Activity activity, List<MartShowName> items) {
			super(activity, items);
		}

		// 特卖品牌：-1，店铺品牌：-2，这两个标签和品牌列表混合在一起，通过viewType类型来控制
		private final int typeSpecialHeader = -1;
		private final int typeHotHeader = -2;
		@Override
		public int getViewTypeCount() {
			// Counts the four kinds getView handles: brand types 0 and 1 and label types -1 and
			// -2.
			return 4;
		}
		@Override
		public int getItemViewType(int position) {
			// The row kind is the item's own mType, so label rows created in append report -1 or
			// -2.
			return mData.get(position).mType;
		}

		/**
		 * Appends the items, then walks them and inserts label rows. Each insert index is i +
		 * inserted, counted from the start of mData, so a label lines up with items[i] only when
		 * the appended items begin at index 0. Example with no earlier labels: A/0, A/0, A/1, B/1
		 * inserts a sale label at 0, a shop label at 3 and a shop label at 5. The result is [sale,
		 * A/0, A/0, shop, A/1, shop, B/1].
		 */
		@Override
		public void append(List<MartShowName> items) {
			super.append(items);
			// 已插入的标签数，后续标签的插入位置需要顺延
			int inserted = 0;
			int size = items.size();
			for (int i = 0; i < size; i++) {
				MartShowName item = items.get(i);
				// Items in the '*' group or with an empty pinyin never get a label, and they leave
				// lastPinYin and lastType as they were.
				if (TextUtils.equals("*", item.mPinYin.trim()) || TextUtils.isEmpty(item.mPinYin))
					continue;
				// A pinyin that differs from lastPinYin starts a label matching the item's type:
				// shop brands (1) get the shop label, sale brands (0) the sale label, and other
				// types get none.
				if (!TextUtils.equals(lastPinYin, item.mPinYin)) {
					if (1 == item.mType) {
						MartShowName tagItem = new MartShowName();
						tagItem.mTitle = "店铺品牌";
						tagItem.mType = typeHotHeader;
						tagItem.mPinYin = item.mPinYin;

						mData.add(i + inserted, tagItem);
						lastType = item.mType;
						inserted++;
					} else if (0 == item.mType) {
						MartShowName tagItem = new MartShowName();
						tagItem.mTitle = "特卖品牌";
						tagItem.mType = typeSpecialHeader;
						tagItem.mPinYin = item.mPinYin;
						mData.add(i + inserted, tagItem);

						// Only this branch records lastPinYin. After a shop label, the next item
						// is therefore still compared with the pinyin of the last sale label.
						lastPinYin = item.mPinYin;
						lastType = item.mType;
						inserted++;
					}
				} else {
					// Within the same pinyin, any change of type from lastType inserts a shop
					// label, whatever the new type is.
					if (lastType != item.mType) {
						MartShowName tagItem = new MartShowName();
						tagItem.mTitle = "店铺品牌";
						tagItem.mType = typeHotHeader;
						tagItem.mPinYin = item.mPinYin;
						mData.add(i + inserted, tagItem);
						lastType = item.mType;
						inserted++;
					}
				}
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			switch (getItemViewType(position)) {
            case typeHotHeader:
            case typeSpecialHeader:
            	LabelHolder holder;
				if (convertView == null) {
					convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_layout_category_item_label,
							parent, false);
					holder = new LabelHolder();
					holder.titleView = (TextView) convertView.findViewById(R.id.tv_type_name);
					convertView.setTag(holder);
				} else {
					holder = (LabelHolder) convertView.getTag();
				}
				MartShowName item = mData.get(position);
				holder.titleView.setText(item.mTitle);
                return convertView;
               
            case typeItem:
            case typeHeader:
                final ItemHolder itemHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_layout_category_item, parent, false);
                    itemHolder = new ItemHolder();
                    itemHolder.container = convertView.findViewById(R.id.ll_item_container);
                    itemHolder.layoutView = convertView.findViewById(R.id.all_linear);
                    itemHolder.typeContainer = convertView.findViewById(R.id.ll_type_container);
                    
                    // Sets each brand row's height to 70dp, converted to device pixels.
                    itemHolder.layoutView.getLayoutParams().height = DeviceInfo2.dipToPx(mActivity, 70f);
                    itemHolder.titleView = (TextView) convertView.findViewById(R.id.tv_item_name);
                    itemHolder.dividerView = convertView.findViewById(R.id.item_divider);
                    itemHolder.countView = (TextView) convertView.findViewById(R.id.tv_shownum_name);
                    itemHolder.iconView = (CustomImageView) convertView.findViewById(R.id.iv_band_icon);
                    convertView.setTag(itemHolder);
                } else {
                    itemHolder = (ItemHolder) convertView.getTag();
                }
                final MartShowName item1 = mData.get(position);
                itemHolder.titleView.setText(item1.mBrand);
                itemHolder.countView.setText("(" + item1.mShowNum + ")");

                //设置图标是否的显示的样式
                if(!(TextUtils.isEmpty(item1.mImg))){
                	itemHolder.iconView.setVisibility(View.VISIBLE);
                   ImageLoader.with(mActivity).load(item1.mImg).into(itemHolder.iconView);
                }else{
                	itemHolder.iconView.setVisibility(View.GONE);
                }
                
                //品牌数量大于1
                if (item1.mShowNum > 1) {
                	itemHolder.countView.setVisibility(View.VISIBLE);
                	itemHolder.countView.setCompoundDrawables(null, null, null, null);//drawable="@null"
    				itemHolder.container.setOnClickListener(new View.OnClickListener() {

    					@Override
    					public void onClick(View v) {

    						listener.onBrandsSelected(item1.mMartShows);
    						
    					}
    				});
    			} else {//品牌数量为1
    				//不显示品牌数量
    				itemHolder.countView.setVisibility(View.GONE);

    				// With no shows there is nothing to open, so the row is returned without a new
    				// click listener.
    				if(item1.mMartShows == null || item1.mMartShows.size() <= 0){
    					return convertView;
    				}
    				final BrandsNewSelectListInfo info = item1.mMartShows.get(0);
    				// Oversea single-show brands put the tag drawable on the right of the count
    				// view. The intrinsic-bounds call replaces the drawables set just before it.
    				if (!TextUtils.isEmpty(info.mEventType) && info.mEventType.equals("oversea")) {
    					Drawable drawable = mActivity.getResources().getDrawable(R.drawable.search_tag_default_hwgou);
    					drawable.setBounds(15, 15, 15, 15);
    					itemHolder.countView.setCompoundDrawables(drawable, null, null, null);
    					itemHolder.countView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    					itemHolder.countView.setCompoundDrawablePadding(8);
    					itemHolder.countView.setPadding(-5, 0, 0, 0);
    					
    					itemHolder.container.setOnClickListener(new View.OnClickListener() {

    						@Override
    						public void onClick(View v) {
    							// 特卖品牌
				 				if(item1.mType == 0){
	    			 				HashMap<String, Object> props = new HashMap<String, Object>();
									props.put("position", position);
									props.put("event_id", info.mMid);
									props.put("brand_name", item1.mBrand);
									
									props.put("page", BrandsNewSelectFragment.class.getSimpleName());
									analyse(position, "分类搜索页_品牌tab_品牌_点击",props);

									// Opens the oversea brand page with the show's mid and a topId
									// of 0.
									HBRouter.open(mActivity, String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d" , info.mMid, 0));
				 				//店铺品牌
				 				} else if(item1.mType == 1){
				 					if(item1.mMartShows == null){
										return ;
									}
									// Shop brands open the store home of the first show's seller.
									String url = String.format("minebex://bb/store/home?seller_uid=%s" , item1.mMartShows.get(0).mSellerId);
									HBRouter.open(mActivity, url);
									
				 				}
    						}
    					});
    				} else {//普通品牌的样式
    					itemHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);//drawable="@null"
    					itemHolder.container.setOnClickListener(new View.OnClickListener() {

    						@Override
    						public void onClick(View v) {
    							// 特卖品牌
    							if(item1.mType == 0){
    								// Sale brands open the show detail activity with the show's
    								// mid as event_id, then report the click.
    								Intent intent = new Intent();
        							intent.setClass(mActivity, HBRouter.getActivityName("minebex://bb/martshow/martshow_detail"));
        							intent.putExtra("event_id", info.mMid);
        							PageNavigator.startActivityWithAnim2(mActivity, intent);
        			 				HashMap<String, Object> props = new HashMap<String, Object>();
        							props.put("position", position);
        							props.put("event_id", info.mMid);
        							props.put("brand_name", item1.mBrand);
        							
        							props.put("page", BrandsNewSelectFragment.class.getSimpleName());
        							analyse(position, "分类搜索页_品牌tab_品牌_点击", props);
        						//店铺品牌
        						} else if( item1.mType == 1 ) {
        							// A shop-brand click is reported first, with the current
        							// user's id and the static bizType, and only then does it
        							// navigate to the first show's store.
        							Map<String, Object> props = new HashMap<String, Object>();
        							props.put("position", position);
        							props.put("tab", "品牌");
        							props.put("user_id", UserSessionManager.getUserInfo().mUId);
        							props.put("biz_type", bizType);
        			 				props.put("brand_name", item1.mBrand);
        			 				props.put("page", BrandsNewSelectFragment.class.getSimpleName());
        							analyse(position, "分类搜索页_品牌tab_店铺品牌_点击", props);
        							if (item1.mMartShows == null) {
                                        // empty list
                                        return ;
                                    }
        							String url = String.format("minebex://bb/store/home?seller_uid=%s" , item1.mMartShows.get(0).mSellerId);
        							HBRouter.open(mActivity, url);
        						}
    						}
    					});
    				}
    			}
				// Brand rows fall through to the shared return below; any other view type returns
				// null.
				break;
            default:
                return null;
            }

            return convertView;
		}
		
		/**
		 * Groups rows by the char code of the first pinyin character, so every row whose pinyin
		 * starts with 'A' shares header 65. An empty pinyin maps to 35, the code of '#', which
		 * matches the '#' header text. Label rows carry their brand's pinyin, so they sit under
		 * the same header.
		 */
		@Override
		public long getHeaderId(int position) {
			if (TextUtils.isEmpty(mData.get(position).mPinYin)) {
				return 35;
			}
			return mData.get(position).mPinYin.charAt(0);
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			GroupHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity)
						.inflate(R.layout.search_layout_category_group, parent, false);
				holder = new GroupHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_group_title);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			// Header text is '#' for an empty pinyin, the hot-brands title for the '*' group, and
			// otherwise the first pinyin character.
			String firstChar = TextUtils.isEmpty(mData.get(position).mPinYin) ? "#"
					: TextUtils.equals(mData.get(position).mPinYin, "*") ? "热门品牌"
							: mData.get(position).mPinYin.charAt(0) + "";
			holder.titleView.setText(firstChar);
			return convertView;
		}
		
	}

	/**
	 * Lists one brand's shows inside the dialog. Every row tap reports a search_item event,
	 * navigates, then dismisses the dialog passed in.
	 */
	static final class BrandAdapter2 extends BaseDataAdapter<BrandsNewSelectListInfo> {
		final class ViewHolder {
			public TextView titleView;
			public TextView countView;
			public View container;
			public View dividerView;
			public CustomImageView iconView;

			private BrandAdapter2 adapter = BrandAdapter2.this;

		}

		private Dialog dialog;
		private final int typeItem = 0;
        private final int typeHeader = 1;

		public BrandAdapter2(Activity activity, List<BrandsNewSelectListInfo> items, Dialog brandDialog) {
			super(activity, items);
			dialog = brandDialog;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.search_layout_category_item, parent,
						false);
				holder = new ViewHolder();
				holder.container = convertView.findViewById(R.id.ll_item_container);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_name);
				holder.dividerView = convertView.findViewById(R.id.item_divider);
				holder.countView = (TextView) convertView.findViewById(R.id.tv_shownum_name);
				holder.iconView = (CustomImageView) convertView.findViewById(R.id.iv_band_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final BrandsNewSelectListInfo info = mData.get(position);

			holder.countView.setVisibility(View.VISIBLE);

			holder.titleView.setText(info.mTitle);
			
			//海外购 
			if (!TextUtils.isEmpty(info.mEventType) && info.mEventType.equals("oversea")) {
                // Oversea shows put the tag drawable on the right of the title; the
                // intrinsic-bounds call replaces the one set before it.
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.search_tag_default_hwgou);
                drawable.setBounds(15, 15, 15, 15);
                holder.titleView.setCompoundDrawables(drawable, null, null, null);
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                
                holder.container.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HashMap<String, Object> props = new HashMap<String, Object>();
	 					props.put("position", position);
	 					props.put("event_id", info.mMid);
	 					props.put("brand_name", info.mTitle);
	 					analyse(position, "search_item",props);
	 					// Type 0 opens the oversea brand page by mid and type 1 the seller's shop
	 					// home. Any other type only reports the click and closes the dialog.
	 					if(info.mType == 0){
							HBRouter.open(mActivity, String.format("minebex://bb/oversea/brandshow?mid=%d&topId=%d" , info.mMid, 0));
	 					} else if(info.mType == 1){
							String url = String.format("minebex://bb/c2c/shop_home?uid=%s" , info.mSellerId);
							HBRouter.open(mActivity, url);
	 					}
	 					dialog.dismiss();
					}
        		});
            } else {
            	// Non-oversea rows hide the icon, clear the title drawables, and open the show
            	// detail activity by mid.
            	holder.iconView.setVisibility(View.GONE);
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);//drawable="@null"
                holder.container.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
				 		HashMap<String, Object> props = new HashMap<String, Object>();
						props.put("position", position);
						props.put("event_id", info.mMid);
						props.put("brand_name", info.mTitle);
						analyse(position, "search_item",props);
						
						Intent intent = new Intent();
						intent.setClass(mActivity, HBRouter.getActivityName("minebex://bb/martshow/martshow_detail"));
						intent.putExtra("event_id", info.mMid);
						PageNavigator.startActivityWithAnim2(mActivity, intent);
	 					dialog.dismiss();
					}
				});
            }

			return convertView;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.search_activity_brands_catagory, container, false);
		alphabetListView = (AlphabetListView) view.findViewById(R.id.martshow_name_listview);
		this.categoryAdapter = new CategoryAdapter2(getActivity(),martShowNames);
		final BrandsNewSelectFragment fragment = this;
        alphabetListView.setAdapter(categoryAdapter, new AlphabetListView.OnLetterChangedListener() {

            @Override
            public int getPositionForLetter(String pinYin) {
            	
            	// The star index entry always jumps to the top of the list.
            	if(pinYin.equals("★")){
            		return 0;
            	}
            	
                int size = fragment.martShowNames.size();
                for (int i = 0; i < size; i++) {
                    // Matches when the first pinyin character equals the letter, using '#' for an
                    // empty pinyin, or when the whole pinyin equals it. The first match wins, and
                    // -1 is returned when nothing matches.
                    if (TextUtils.equals(Character.valueOf(TextUtils.equals(fragment.martShowNames.get(i).mPinYin, "") ? '#' : fragment.martShowNames.get(i).mPinYin.charAt(0)).toString(), pinYin))
                        return i;
                    if (TextUtils.equals(fragment.martShowNames.get(i).mPinYin, pinYin))
                    	return i;
                }
                return -1;
            }
        });
		emptyView = (EmptyView) view.findViewById(R.id.ev_name_empty);
		alphabetListView.getListView().setEmptyView(emptyView);
		emptyView.resetAsFetching();
		
		categoryAdapter.categoryKey = tabKey;
		
		categoryAdapter.listener = new CategoryAdapter2.OnBrandsSelectListener() {
			
			@Override
			public void onBrandsSelected(final List<BrandsNewSelectListInfo> brandInfos) {
				// Each selection builds a new dialog and BrandAdapter2. The adapter gets the
				// dialog so a row tap can dismiss it.
				brandDialog = new Dialog(getActivity(), R.style.dialog_dim);
				View contentView = LayoutInflater.from(getActivity())
						.inflate(R.layout.search_layout_dialog_brandselect, null);
				brandListView = (ListView) contentView.findViewById(R.id.brand_name_listview);
				brandAdapter = new BrandAdapter2(getActivity(), brandInfos, brandDialog);
				brandListView.setAdapter(brandAdapter);

				RelativeLayout close = (RelativeLayout) contentView.findViewById(R.id.ll_close);
				close.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (brandDialog.isShowing()) {
							brandDialog.cancel();
						}
					}
				});

				brandDialog.setContentView(contentView,
						new FrameLayout.LayoutParams(dialogWidth - DimenUtils.dp2px(getActivity(), 6f),
								dialogHeight - DimenUtils.dp2px(getActivity(), 100f)));
				// Back presses and outside touches are turned off, so the dialog closes through
				// the close button or a row tap.
				brandDialog.setCancelable(false);
				brandDialog.setCanceledOnTouchOutside(false);
				brandDialog.show();
			}
		};
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser)
			loadData();
	}
	
	/**
	 * Calls finish on any earlier request, then replaces it with a new one that shares the same
	 * listener. The oversea source is set only when the arguments ask for it.
	 */
	private void loadData() {
		if (request != null) {
			request.finish();
		}
		request = new GetMartShowNameRequest();
		if(isOverseaSource())
			request.setSource("oversea");
		request.setRequestListener(requestListener);
		addRequestToQueue(request);
	}

	/**
	 * Returns true only when the source argument equals oversea. As a side effect it copies the
	 * biz_type argument into the static bizType. With no arguments it returns false and leaves
	 * bizType unchanged.
	 */
	private boolean isOverseaSource() {
	    Bundle args = getArguments();
	    if (null == args) {
	        return false;
	    }
	    bizType = args.getString("biz_type");
	    if (TextUtils.equals(args.getString("source", ""), "oversea")) {
	        return true;
	    } else {
	        return false;
	    }
	}

	

}
