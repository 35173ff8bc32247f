/*
 * Lays out similar-search results two per row and reports which item ids are in view for tracking.
 * getCount turns the item list into rows, getView picks the data index of each of the two cells in
 * a row, and getItemView inflates or reuses a card inside each cell before bindItem fills it and
 * sets up a click that records a tracking event and opens the product page. The three getAnalyse
 * methods turn row numbers back into item indices, pairing row n with items 2n and 2n + 1, and
 * build comma-separated id strings or lists grouped by track data. Any failure inside them is
 * caught and yields null instead of an exception.
 */
package com.valsaro.minebex.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.R;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.IdAnalyse.PagedToStringList;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageRequest;
import com.valsaro.minebex.model.MartShowItem;
import com.valsaro.minebex.model.PageToStringHelpClass;
import com.valsaro.minebex.model.SearchItem;
import com.valsaro.minebex.utils.AppUtils2;
import com.valsaro.minebex.utils.LabelIconUtils;
import com.valsaro.minebex.utils.Logger;
import com.valsaro.minebex.utils.UserNavigator;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 搜索相似商品页Adapter
 */
public final class SearchSimilarAdapter<T extends SearchItem> extends
        BaseDataAdapter<T> {
    private int columnCount = 2;

    /**
     * Read only when a card is clicked, not when it is bound, so the page index sent to the detail
     * page is the value at click time.
     */
    private int pageIndex;
    /**
     * When true, the sold-out overlay stays hidden whatever the stock.
     */
    private boolean soldOutHidden;

    /**
     * Sent as "scene_id" in the click tracking data.
     */
    public String sceneId;
    /**
     * Added as "f_item_id" only when it is greater than zero.
     */
    public int parentItemId;
    private String eventId;

    public SearchSimilarAdapter(Activity activity, List<T> data) {
        super(activity, data);
    }

    /**
     * Rounds up to whole rows, so 5 items give (5 + 1) / 2 = 3 rows and the last row has one card.
     */
    @Override
    public final int getCount() {
        return (mData.size() + columnCount - 1) / columnCount;
    }

    /**
     * The row position doubles as the id, so ids follow positions rather than items.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }


    /**
     * 这里的思路是：每行有一个容器,容器包裹左右两个子View,左右View分别对应左和右商品
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The row's two cell containers are looked up once and kept in its tag for recycled rows.
        RowHolder rowHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_martshow_item, null);
            rowHolder = new RowHolder();
            rowHolder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.rl_product_left);
            rowHolder.rightContainer = (RelativeLayout) convertView.findViewById(R.id.rl_product_right);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (RowHolder) convertView.getTag();
        }

        // Rows get bottom padding only; the space between rows comes from the row above.
        final int padding = AppUtils2.dpToPx(mActivity, 6.0f);

        //设置商品底部间距
        convertView.setPadding(0, 0, 0, padding);

        // Doubling the row gives its first item index: row 2 covers items 4 and 5.
        int dataBeginIndex = position << 1;
        for (int i = 0; i < columnCount; i++) {
            // 根据列Index取出列
            ViewGroup parentViewGroup;
            if (i == 0) {
                parentViewGroup = rowHolder.leftContainer;
            } else {
                parentViewGroup = rowHolder.rightContainer;
            }

            // On the last row of an odd list the right cell gets an index equal to mData.size(),
            // which getItemView turns into a hidden cell.
            int columnIndex = dataBeginIndex + i;
            // 检查容器中有没有子View
            if (parentViewGroup.getChildCount() == 0) {
                // 没有就新建，填充到当前容器parentViewGroup中
                getItemView(columnIndex, null, parentViewGroup);
            } else {
                // 有的话就直接复用容器，只更新数据
                getItemView(columnIndex, parentViewGroup, parentViewGroup);
            }
        }
        return convertView;
    }

    // 获取小格子View
    private View getItemView(int index, View convertView, ViewGroup parent) {
        // Returns the container that holds the card; a tag that is not a SearchItemHolder ends
        // with null, or with an exception when logging is enabled.
        final SearchItemHolder holder;
        if (convertView == null) {
            // With attachToRoot true the container is returned, so the holder and tag live on the
            // container and the next pass can reuse it.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_search_similar,
                    parent, true);
            holder = new SearchItemHolder();

            holder.titleText = (TextView) convertView.findViewById(R.id.group_buying_title);
            holder.productImage = (CustomImageView) convertView.findViewById(R.id.group_buying_img);
            holder.priceView = (PriceTextView) convertView.findViewById(R.id.tv_price);
            holder.originPriceText = (TextView) convertView.findViewById(R.id.tv_origin_price);
            holder.discountText = (TextView) convertView.findViewById(R.id.tv_discount);
            holder.selloutImage = (CustomImageView) convertView.findViewById(R.id.group_sellout_img);
            holder.newPicImage = (CustomImageView) convertView.findViewById(R.id.iv_new_pic);

            holder.itemRoot = convertView;
            holder.tagsLayout = (LinearLayout) convertView.findViewById(R.id.ll_img_tags);

            holder.mainContainer = (RelativeLayout) convertView.findViewById(R.id.main_container);
            holder.defaultContainer = (RelativeLayout) convertView.findViewById(R.id.main_container_default);

            holder.saleNumText = (TextView) convertView.findViewById(R.id.sale_num);

            convertView.setTag(holder);
        } else if (convertView.getTag() instanceof SearchItemHolder) {
            // Reuses the holder stored on the container by an earlier inflate.
            holder = (SearchItemHolder) convertView.getTag();
        } else {
            if (Logger.enabled) {
                throw new RuntimeException("unknown view for BrandAdapter");
            }
            return null;
        }

        //超出数据范围的格子隐藏
        if (index >= mData.size()) {
            ((View) holder.mainContainer.getParent()).setVisibility(View.INVISIBLE);
            holder.itemRoot.setOnClickListener(null);
            return convertView;
        } else {
            ((View) holder.mainContainer.getParent()).setVisibility(View.VISIBLE);
            // A cell with data hides the default placeholder and shows the card's parent again,
            // undoing the hidden state left from an empty last cell.
            holder.defaultContainer.setVisibility(View.GONE);
            bindItem(holder, mData.get(index), index);
        }

        return convertView;
    }

    /**
     * Sizes the image square, fills prices, discount, sales, title and promotion icons, and sets
     * the click handler; position is the item index, used for click tracking.
     */
    private void bindItem(SearchItemHolder holder, final SearchItem item, final int position) {
        mActivity.getResources();
        // Half the screen width less a 6dp gap; if 6dp is 18px, a 1080px screen gives (1080 - 18)
        // / 2 = 531px.
        int width = (int) ((AppUtils2.getScreenWidth4(AppGlobals.getApplication()) - AppUtils2
                .dpToPx(AppGlobals.getApplication(), 6.0f)) / 2.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        holder.productImage.setLayoutParams(params);

        // The current price goes straight to the price view, while the original price is formatted
        // with a factor of 100 and prefixed with ￥.
        String price = AppUtils2.formatTrimmedDecimal(item.mPriceOri, 100);
        holder.priceView.setPriceText(item.mPrice);
        holder.originPriceText.setText("￥" + price);

        // price style
        holder.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);

        // The sold-out overlay shows only when stock is zero or less and soldOutHidden is false.
        if (item.mStock > 0 || soldOutHidden) {
            holder.selloutImage.setVisibility(View.GONE);
        } else {
            holder.selloutImage.setVisibility(View.VISIBLE);
        }

        // A discount of 100 or more means no markdown, so only the crossed-out original price is
        // hidden; the discount text is handled below.
        if (item.mDiscount >= 100) {
            holder.originPriceText.setVisibility(View.INVISIBLE);
        } else {
            holder.originPriceText.setVisibility(View.VISIBLE);
        }

        // Color and size are set on every bind, so a recycled card always gets the same discount
        // style.
        holder.discountText.setTextColor(mActivity.getResources().getColor(R.color.text_main_99));
        holder.discountText.setTextSize(12);
        // The discount is divided by 10 for display, so 85 shows 8.5折; zero or a negative value
        // clears the text.
        if (item.mDiscount > 0) {
            holder.discountText.setText(item.mDiscount / 10.0f + "折");
        } else {
            holder.discountText.setText("");
        }
        // The sale count is written just before its suffix with no space, for example 12 gives
        // "12已购买".
        holder.saleNumText.setText(item.mSaleNum+"已购买");

        holder.titleText.setText(item.mTitle);

        // The helper fills tagsLayout from the item's promotion icons on every bind.
        LabelIconUtils.showIconPromotions(mActivity, item.mIconPromotions, holder.tagsLayout);

        // The listener is set on itemRoot, which is the whole cell container, so the entire cell
        // is clickable.
        holder.itemRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Snapshots pageIndex when the click happens; it is passed as the last argument to
                // the detail page.
                int index = pageIndex;
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("item_id", item.mIId);
                data.put("event_id", eventId);
                data.put("scene_id", sceneId);
                // Optional keys are added only when they have a value, so the tracking map holds
                // just item, event and scene ids plus whatever exists.
                if (getPageFromItem(item) != null)
                    data.put("page_track_data", getPageFromItem(item));
                if (!TextUtils.isEmpty(item.analyseIdTrackData()))
                    data.put("item_track_data", item.analyseIdTrackData());
                if (!TextUtils.isEmpty(item.analyseRecomId()))
                    data.put("recom_id", item.analyseRecomId());
                if (parentItemId > 0)
                    data.put("f_item_id", parentItemId);
                // The tracking event is recorded before the product page opens.
                analyse(position, "商品列表_点击", data);

                UserNavigator.openProductDetail(mActivity, item.mIId, item.mVId, true, -1, index);
            }
        });

        // The thumbnail derived from this request, with circleCrop applied, is what goes into
        // productImage; the full request is only set up, with its scaleType set before thumbnail
        // is called.
        ImageRequest request = ImageLoader.with(mActivity).load(item.mImage);
        request.scaleType = 3;

        ImageRequest thumbRequest = request.thumbnail();
        thumbRequest.circleCrop();
        thumbRequest.into(holder.productImage);
    }

    /**
     * Row holder kept in the row's tag: just the left and right cell containers.
     */
    static final class RowHolder {
        RelativeLayout leftContainer;
        RelativeLayout rightContainer;
    }

    /**
     * Collects the ids of all items from row 0 through row page, not only those of that row;
     * returns null for a null list, for a page outside the row range, or when no item has an id.
     */
    @Override
    public String getAnalyseIds(int page) {
        if(mData==null){
            return null;
        }

        // Row count rounded up, the same as getCount, so the last valid page is count - 1.
        int count=(mData.size()+1)/2;
        if(page<0||page>=count){
            return null;
        }
        int size=mData.size();
        StringBuilder str=new StringBuilder();
        int index=0;
        try{
            // Steps one row at a time through the first item of each row; with 3 items and page 1,
            // row 0 adds items 0 and 1, and row 1 adds item 2 while its missing second item is
            // skipped.
            for(int i=index;i<(page+1)*2&&i<size;i+=2){
                SearchItem item=mData.get(i);
                String id=item.analyseId();
                if(id!=null){
                    str.append(id);
                    str.append(",");
                }

                //每行的第二个商品
                //判断是否越界
                if (i+1 < size) {
                    // Checked against size first so that an odd last row does not read past the
                    // list.
                    SearchItem latterItem = mData.get(i+1);
                    //get String id
                    String latterId = latterItem.analyseId();
                    if (latterId != null) {
                        str.append(latterId);
                        str.append(",");
                    }
                }

            }
            // Drops the trailing comma, so ids "a", "b", "c" give "a,b,c".
            int len=str.length();
            if(len>0){
                return str.substring(0, len-1);
            }
            return null;
        }catch(Exception e){
        }

        // Reached only when an exception was caught above.
        return null;
    }

    /**
     * Joins the ids of items from row begin through row end; returns null for a null list, a
     * reversed range, indices outside the list, or when no item contributes an id.
     */
    @Override
    public String getAnalyseIds(int begin, int end) {
        if(mData==null){
            return null;
        }
        if(end<begin){
            return null;
        }
        int size=mData.size();
        // Row end's last item is end*2+1; if that equals size, the last row holds one item and the
        // index drops to size - 1; with 5 items, rows 1 to 2 become items 2 through 4.
        int endIndex=end*2+1;
        if(endIndex==size){ //最后一行只有一个时修正下标
            endIndex=size-1;
        }
        // Any other index that falls past the list, such as rows beyond the data, makes the whole
        // call return null instead of a partial list.
        if(begin*2<0||begin*2>=size||endIndex<0||endIndex>=size){
            return null;
        }
        StringBuilder str=new StringBuilder();

        try{
            for(int i=begin*2;i<=endIndex;i++){
                Object item=mData.get(i);
                // Only MartShowItem entries contribute ids here; other SearchItem types are
                // skipped.
                if((item instanceof MartShowItem)){
                    MartShowItem mItem=(MartShowItem)item;
                    String id=mItem.analyseId();
                    if(id!=null){
                        str.append(id);
                        str.append(",");
                    }
                }
            }

            int len=str.length();
            if(len>0){
                return str.substring(0, len-1);
            }
            return null;
        }catch(Exception e){
            return null;
        }

    }

    /**
     * Groups the in-view items by their track data and returns one PageToStringHelpClass for each
     * group, or null when nothing was collected or anything fails.
     */
    @Override
    public Object getAnalysePagedIds(int begin, int end,
                                     Map<Object, Object> infoMap) {
        // Rows map to item indices as in the other getAnalyse methods; the last row's second index
        // is included even when that row has one card.
        int startIndex=begin*2;
        int endIndex=end*2+1;    //不满一行显示也要跟踪

        // With no rows there is nothing to track.
        if(getCount() * 2 <=0){
            return null;
        }
        // The upper bound is rows times two, so with 5 items it is 6, one past the last item
        // index, because a half-filled last row still counts as two slots.
        int size = getCount() * 2;  //总数
        if(startIndex<0||startIndex>=size||endIndex<0||endIndex>=size){
            return null;
        }

        try{
            HashMap<Object, PagedToStringList> map=new HashMap<Object, PagedToStringList>();

            for(int i=startIndex;i<=endIndex;i++){
                // Items come from getItem, and only those that implement IdAnalyse are added to
                // the map.
                Object obj=getItem(i);
                if(obj instanceof IdAnalyse){
                    IdAnalyse item=(IdAnalyse)obj;
                    // Each item adds itself to map under its own key, so items that share track
                    // data end up in the same list.
                    item.fillPagedMap(infoMap,map);
                }

            }

            // Result order follows HashMap iteration, so it is not tied to item order.
            if(!map.isEmpty()){
                ArrayList<PageToStringHelpClass> result=new ArrayList<PageToStringHelpClass>();

                Iterator<Entry<Object, PagedToStringList>> iterator=map.entrySet().iterator();
                while(iterator.hasNext()){
                    Entry<Object, PagedToStringList> info=iterator.next();

                    // Each entry's key becomes track_data and its list's toString output becomes
                    // ids.
                    PageToStringHelpClass helpClass=new PageToStringHelpClass();
                    helpClass.ids=info.getValue().toString();
                    helpClass.track_data=info.getKey();
                    result.add(helpClass);
                }
                return result;
            }
            return null;
        }catch(Exception e){
            return null;
        }

    }

    /**
     * Card holder kept in a cell container's tag; mainContainer's parent is toggled for empty
     * cells and defaultContainer is hidden whenever data is bound.
     */
    protected static final class SearchItemHolder {
        View itemRoot;
        TextView titleText;
        CustomImageView productImage;
        CustomImageView newPicImage;
        PriceTextView priceView;
        TextView originPriceText;
        TextView discountText;
        CustomImageView selloutImage;
        LinearLayout tagsLayout;
        RelativeLayout mainContainer;
        RelativeLayout defaultContainer;

        TextView saleNumText;

    }
}
