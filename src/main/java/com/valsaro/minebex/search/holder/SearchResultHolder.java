/*
 * Renders one product cell of the search result grid. createView inflates the cell into the given
 * container and stores its child views. bindData then resets and refills every part of the cell
 * from a SearchResultItem: property chips or a two-line title, title padding for the country and
 * flag labels, business and ad icons, the main image, either the price with cashback text or the
 * VIP price, sales or new-arrival text, sale-state overlays, a favourite toggle and an optional
 * find-similar button. Because DoubleItemHolder2 reuses one holder per container, each branch sets
 * visibility, child lists and listeners explicitly so that nothing carries over from an earlier
 * item. sourceType and sortType are copied in before bindData.
 */
package com.valsaro.minebex.search.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.bizview.factory.ColorParser;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.CollectionProduct;
import com.valsaro.minebex.model.CollectionResult;
import com.valsaro.minebex.model.LabelItem;
import com.valsaro.minebex.model.net.request.AddCollectionRequest;
import com.valsaro.minebex.module.vip.priceinfo.VipPriceInfoView;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.search.R;
import com.valsaro.minebex.search.adapter.SearchResultAdapter3;
import com.valsaro.minebex.search.logic.CollectionHelper;
import com.valsaro.minebex.search.logic.CollectionHelper$1;
import com.valsaro.minebex.search.logic.CollectionHelper$2;
import com.valsaro.minebex.search.logic.SearchController;
import com.valsaro.minebex.search.model.SearchAdIcon;
import com.valsaro.minebex.search.model.SearchResultItem;
import com.valsaro.minebex.search.request.DeleteCollectionRequest;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.CollectionCache;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.TimeUtils;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.List;

/**
 * 搜索结果页商品条目
 */
public class SearchResultHolder extends BaseHolder<SearchResultItem> {

    public static final String TAG = "d";

    private View rootView;

    private ImageView bestImage;
    private ImageView adIcon;
    private TextView titleView;
    private PriceTextView priceView;

    private TextView flagView;
    private LinearLayout overseaContainer;
    private LinearLayout labelContainer;
    private LinearLayout propertyContainer;
    private ImageView countryIcon;
    private ImageView favorIcon;
    private ImageView similarIcon;
    private RelativeLayout titlePropertyRow;

    private CustomImageView soldOutImage;

    private TextView soldCountView;

    // 返现UI
    private View cashbackPanel;
    private TextView cashbackPrefixView;
    private TextView cashbackDescView;

    // vip价格信息UI
    private VipPriceInfoView vipPriceView;

    private SearchResultAdapter3.ItemClickListener listener;

    /**
     * Keeps the local collection cache in step with the server. A successful add stores a
     * CollectionProduct carrying the product id, and a successful delete removes that id. Both
     * steps are skipped when context is null.
     */
    private CollectionHelper.CollectionListener collectionListener = new CollectionHelper.CollectionListener() {
        @Override
        public void addCollectionSuccess(CollectionResult result, int productId) {
            if (context != null) {
                CollectionProduct product = new CollectionProduct();
                product.productId = productId;
                CollectionCache.addCollectionProduct(context, product);
            }
        }

        @Override
        public void delCollectionSuccess(CollectionResult result, int productId) {
            if (context != null) {
                CollectionCache.removeCollectionProduct(context, productId);
            }
        }
    };
    /**
     * Copied from DoubleItemHolder2 before each bindData call. A sourceType of "3" hides the
     * property row, and sortType is compared with the search_order_new string.
     */
    String sourceType;
    String sortType;

    public SearchResultHolder(Context context, SearchResultAdapter3.ItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public final View createView(ViewGroup parent) {

        // This attaches the layout to parent and returns parent, so rootView, and the row click
        // listener set on it later, belong to the container passed in.
        rootView = inflater.inflate(R.layout.search_result_item_two, parent);

        bestImage = rootView.findViewById(R.id.iv_best_image);

        // 商品状态图

        soldOutImage = rootView.findViewById(R.id.iv_sellout_img);

        titleView = rootView.findViewById(R.id.tv_best_title);

        priceView = rootView.findViewById(R.id.tv_best_price);

        // 特卖标签
        flagView = rootView.findViewById(R.id.tv_temai_flag);

        // 海淘
        overseaContainer = rootView.findViewById(R.id.icon_over_sea);

        // 国家标
        countryIcon = rootView.findViewById(R.id.iv_country_icon);

        // 收藏
        favorIcon = rootView.findViewById(R.id.iv_product_favor);

        // 销量
        soldCountView = rootView.findViewById(R.id.tv_have_sold);

        // 标签
        labelContainer = rootView.findViewById(R.id.ll_label_container);

        // parameters、ingredients etc
        propertyContainer = rootView.findViewById(R.id.ll_properties);

        titlePropertyRow = rootView.findViewById(R.id.rl_title_and_property);

        similarIcon = rootView.findViewById(R.id.iv_find_similar);

        adIcon = rootView.findViewById(R.id.ad_icon);

        cashbackPrefixView = rootView.findViewById(R.id.cashback_prefix);
        cashbackDescView = rootView.findViewById(R.id.cashback_desc);
        cashbackPanel = rootView.findViewById(R.id.cashback_panel);

        vipPriceView = rootView.findViewById(R.id.vip_price_info_view);

        return rootView;
    }

    public final void bindData(final SearchResultItem item, final int position) {
        // A null item returns early and leaves the views showing whatever the previous bind put
        // there.
        if (item == null) {
            return;
        }

        //** Part1 属性
        propertyContainer.removeAllViews();
		// There are three title layouts. Source "3" gives a single line with a wrap-content row
		// height. Items with properties get a single line in a 46dp row. Items without properties
		// get two lines with 4dp of extra spacing in the same 46dp row.
		if (TextUtils.equals(sourceType, "3")) {
            propertyContainer.setVisibility(View.GONE);
            titleView.setSingleLine(true);
            titleView.setLineSpacing(0, 1.0f);
            titlePropertyRow.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        } else {
            if (item.mProperties != null && item.mProperties.size() > 0) {
                propertyContainer.setVisibility(View.VISIBLE);
                titleView.setSingleLine(true);
                titleView.setLineSpacing(0, 1.0f);
                titlePropertyRow.getLayoutParams().height = AppUtils3.dpToPx(context, 46);

                // One chip TextView is built per property, in list order. The container was
                // cleared above, so chips never pile up across binds.
                LinearLayout linearLayout = propertyContainer;
                List<SearchResultItem.ItemProperty> itemPropertyList = item.mProperties;
                for (int i = 0, s = itemPropertyList.size(); i < s; i++) {
                    TextView textView = new TextView(context);
                    LinearLayout.LayoutParams lytp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    //1.设置布局参数
                    textView.setLayoutParams(lytp);
                    //2.设置文本内容居中
                    textView.setGravity(Gravity.CENTER);
                    //3.设置内部边距
                    int dp6 = AppUtils3.dpToPx(context, 7);
                    textView.setPadding(dp6, 0, dp6, 0);
                    //4.设置背景样式
                    textView.setBackgroundResource(R.drawable.search_bg_propertys_small);
                    //5.设置文本颜色
                    textView.setTextColor(ContextCompat.getColor(context, R.color.search_main_gray));
                    //6.设置文本只现实一行
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    //7.设置文字大小
                    textView.setTextSize(11);
                    //8.设置文本内容
                    textView.setText(itemPropertyList.get(i).value);
                    //9.添加到布局中
                    linearLayout.addView(textView);
                }
            } else {
                propertyContainer.setVisibility(View.GONE);
                titleView.setSingleLine(false);
                titleView.setLineSpacing(AppUtils3.dpToPx(context, 4), 1.0f);
                titleView.setLines(2);
                titlePropertyRow.getLayoutParams().height = AppUtils3.dpToPx(context, 46);
            }
        }

        // 国家icon，标题前空出位置
        if (!TextUtils.isEmpty(item.mCountryCircleIcon)) {
            // Trimming first removes padding left by an earlier bind of the same item, because the
            // padding is written back into mTitle. The five spaces reserve room for the country
            // icon before the title text.
            item.mTitle = item.mTitle.trim();
            item.mTitle = "     " + item.mTitle;
            countryIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(context).load(item.mCountryCircleIcon).into(countryIcon);
        } else {
            countryIcon.setVisibility(View.GONE);
        }

        //标签
        if (!TextUtils.isEmpty(item.mTitle) && !TextUtils.isEmpty(item.mBusinessText)) {
            // This trim also strips the five spaces added just above. The final padding is 15
            // spaces with both the country icon and flag text, 10 with only the flag text, and 5
            // with only the country icon.
            item.mTitle = item.mTitle.trim();
            if (!TextUtils.isEmpty(item.mCountryCircleIcon)) {
                item.mTitle = "               " + item.mTitle;
            } else {
                item.mTitle = "          " + item.mTitle;
            }
            flagView.setVisibility(View.VISIBLE);
            flagView.setText(item.mBusinessText);
            titleView.setText(item.mTitle);
        } else {
            flagView.setVisibility(View.GONE);
            titleView.setText(item.mTitle);
        }

        // 特惠部分
        labelContainer.removeAllViews();
        // Each business icon is 12dp high, with width in proportion and a 4dp right margin. For
        // example, at density 3 an 80x24 icon gets wh = 36 and wp = 36*80/24 = 120px.
        int wh = AppUtils3.dpToPx(context, 12);
		int wp = 0;
        int pd = AppUtils3.dpToPx(context, 4);
		if (item.mBusinessIcons != null && !item.mBusinessIcons.isEmpty()) {
            for (LabelItem l : item.mBusinessIcons) {
                if (l == null) {
                    continue;
                }
                // Skipping non-positive sizes keeps the width division below from dividing by
                // zero.
                if (l.mHeight <= 0 || l.mWidth <= 0) {
                    continue;
                }
                if(l.mImg.isEmpty()){
                    continue;
                }
                ImageView iconView = new ImageView(context);
				wp = wh * l.mWidth / l.mHeight;
                LinearLayout.LayoutParams lpsp =
                        new LinearLayout.LayoutParams(wp, wh);
                lpsp.setMargins(0, 0, pd, 0);
                iconView.setLayoutParams(lpsp);

                ImageRequest request = ImageLoader.with(context).load(l.mImg);
                request.errorResId = Integer.MIN_VALUE;
                request.into(iconView);
                labelContainer.addView(iconView);
            }
        }

        // 广告icon
        if (item.mAdIcons != null && !item.mAdIcons.isEmpty()) {
            // Only the first ad icon is used, and it is shown only when its Android URL is
            // non-empty.
            SearchAdIcon adLabel = item.mAdIcons.get(0);
            if (!TextUtils.isEmpty(adLabel.mAndroidUrl)) {
                ImageRequest request = ImageLoader.with(context).load(adLabel.mAndroidUrl);
                request.errorResId = Integer.MIN_VALUE;
                request.into(adIcon);
                adIcon.setVisibility(View.VISIBLE);
            } else {
                adIcon.setVisibility(View.GONE);
            }
        } else {
            adIcon.setVisibility(View.GONE);
        }

        // 海淘标签
        overseaContainer.removeAllViews();
        // LabelIconUtils fills the container that was just cleared; with no promotions it stays
        // empty.
        if (item.mIconPromotions != null && !item.mIconPromotions.isEmpty()) {
            LabelIconUtils.showIconPromotions(context, item.mIconPromotions, overseaContainer);
        }

        ImageRequest request = ImageLoader.with(context).load(item.mImage);
        request.displayType = 3;
        request.centerCrop().into(bestImage);

        // 价格

        if (item.mVipPriceInfo != null) {
            // VIP price info replaces both the plain price and the cashback panel. The else branch
            // must show both again, because a reused cell may have hidden them.
            priceView.setVisibility(View.GONE);
            cashbackPanel.setVisibility(View.GONE);
            vipPriceView.setVisibility(View.VISIBLE);
            vipPriceView.bindInfo(item.mVipPriceInfo);
        } else {
            priceView.setVisibility(View.VISIBLE);
            cashbackPanel.setVisibility(View.VISIBLE);
            vipPriceView.setVisibility(View.GONE);

            // Colors come from the item, and each literal hex value is passed to ColorParser as
            // the fallback.
            priceView.setTextColor(ColorParser.parseColorOrDefault(item.mPriceColor, "#FF1A1A"));
            priceView.setPrice(item.mPrice);

            String cashbackPrefix = item.mCashbackPrefix == null ? "" : item.mCashbackPrefix;
            cashbackPrefixView.setTextColor(ColorParser.parseColorOrDefault(item.mCmsColor, "#666666"));
            cashbackPrefixView.setText(cashbackPrefix);

            String cashbackDesc = item.mCashbackDesc != null ? item.mCashbackDesc : "";
            cashbackDescView.setTextColor(ColorParser.parseColorOrDefault(item.mCmsColor, "#666666"));
			cashbackDescView.setText(cashbackDesc);

            Paint pricePf = priceView.getPaint();
            Paint cashbackPf = cashbackPrefixView.getPaint();
            Paint cashbackDf = cashbackDescView.getPaint();

            // Bold goes to the price when either cashback text is empty, and to both cashback
            // texts when both are present. Because fake bold is set on the Paint objects, each
            // case sets all three explicitly.
            if (TextUtils.isEmpty(item.mCashbackPrefix) || TextUtils.isEmpty(item.mCashbackDesc)) {
                pricePf.setFakeBoldText(true);
                cashbackPf.setFakeBoldText(false);
                cashbackDf.setFakeBoldText(false);
            } else {
                pricePf.setFakeBoldText(false);
                cashbackPf.setFakeBoldText(true);
                cashbackDf.setFakeBoldText(true);
            }
        }

        // 销量
      	if (TextUtils.equals(sortType, context.getResources().getString(R.string.search_order_new))) {
            // 上新排序时，显示商品的上新标签
            if (item.mTimeGoodsTags != null) {
                // The sort type is matched against the search_order_new resource string, so
                // sortType must hold that resource's text.
                soldCountView.setVisibility(View.VISIBLE);
                soldCountView.setText(item.mTimeGoodsTags);
            } else {
                soldCountView.setVisibility(View.GONE);
            }
        } else {
            // Other sorts show the buying info, and a null value hides the line.
            if (item.mBuyingInfo != null) {
                soldCountView.setVisibility(View.VISIBLE);
                soldCountView.setText(item.mBuyingInfo);
            } else {
                soldCountView.setVisibility(View.GONE);
            }
        }
	    //重置位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) soldOutImage.getLayoutParams();
        // The top margin scales with screen width. For example, a 1080px screen at density 3 gives
        // (1080 - 24) / 4 - 90 = 174px. The overlay is hidden here and shown again only by the
        // sale-state checks below.
        params.setMargins(0, (AppUtils3.getScreenWidth(context) - 24) / 4 -
                AppUtils3.dpToPx(context, 30), 0, 0);
        soldOutImage.setVisibility(View.GONE);
        soldOutImage.setLayoutParams(params);

        // The listener and icon are cleared on every bind, so a reused cell shows the favourite
        // toggle only for items whose sale has not started.
        favorIcon.setOnClickListener(null);
        favorIcon.setVisibility(View.GONE);
		//未开始售卖
		if (TimeUtils.secondsUntil(item.mBeginTime) > 0) {
			// Before the sale starts, the sales line is hidden, the ready-to-sell overlay and
			// favourite icon are shown, and the icon reflects the CollectionCache state for mPid.
			soldCountView.setVisibility(View.GONE);
            soldOutImage.setVisibility(View.VISIBLE);
            soldOutImage.setImageResource(R.drawable.search_img_ready_sell);
            favorIcon.setVisibility(View.VISIBLE);
            boolean collected = CollectionCache.isProductCollected(AppGlobals.getApplication(), item.mPid);
            if (collected) {
                favorIcon.setImageResource(R.drawable.ic_c2c_topic_like_red);
            } else {
                favorIcon.setImageResource(R.drawable.ic_c2c_topic_like);
            }
            // The click uses collected as it was read at bind time. It swaps the icon at once,
            // then sends either a delete by mPid or an add by mIId with vid 0, and routes the
            // results to collectionListener. Without a user session the click does nothing.
            favorIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(UserSessionManager.hasSession()) {
                        if (collected) {
                            favorIcon.setImageResource(R.drawable.ic_c2c_topic_like);
                            DeleteCollectionRequest deleteRequest = new DeleteCollectionRequest();
                            deleteRequest.mEntityParams.put("pids", String.valueOf(item.mPid));
                            deleteRequest.setRequestListener(
                                    new CollectionHelper$2(item, collectionListener));
                            RequestSender.send(deleteRequest);
                        } else {
                            favorIcon.setImageResource(R.drawable.ic_c2c_topic_like_red);
                            AddCollectionRequest addRequest = new AddCollectionRequest();
                            addRequest.setItemId(item.mIId).setVid(0L)
                                    .setRequestListener(
                                            new CollectionHelper$1(item, collectionListener, context));
                            RequestSender.send(addRequest);
                        }
                    }
                }
            });
        } else if (TimeUtils.secondsUntil(item.mBeginTime) >= 0 || TimeUtils.elapsedSince(item.mEndTime) >= 0) {
            // 结束
            soldOutImage.setVisibility(View.VISIBLE);
            // Reached when the not-yet-on-sale branch did not run and either TimeUtils check
            // returns zero or more; it shows the ended overlay.
            soldOutImage.setImageResource(R.drawable.search_img_favor_end);
        }
		// 商品售罄
		if (item.mStock <= 0) {
            // This check runs last, so stock of zero or less overrides the ready-to-sell or ended
            // image.
            soldOutImage.setVisibility(View.VISIBLE);
            soldOutImage.setImageResource(R.drawable.search_img_sellout);
        }

        // The find-similar button follows the static SearchController flag, which is read on each
        // bind. Its click is dropped when listener is null.
        if (SearchController.sExperimentEnabled) {
            similarIcon.setVisibility(View.VISIBLE);
            similarIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onSimilarClick(item);
                }
            });
        } else {
            similarIcon.setVisibility(View.GONE);
        }

        // 列表项点击事件
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item, position);
            }
        });

        ViewBindHelper.manualBindItemData(rootView, item.getNeZha());
    }

}
