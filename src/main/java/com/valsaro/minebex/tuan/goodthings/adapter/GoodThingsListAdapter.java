/*
 * Feeds a paged list that mixes goods rows with inserted list or banner cards. appendData keeps
 * goods and insert cards in two private lists, and mergeInsertItems rebuilds mData from both on
 * each non-empty page, placing each card at its requested spot among the goods. Binding picks a
 * holder by the class of each entry, records insert card theme ids for an exposure event, and
 * wires taps to tracking and navigation. On the home list, tapping want changes the count at once,
 * plays a two-step icon animation and only then calls the collect or delete listener; the owner
 * reports the outcome through onCollectFinished or onDeleteFinished, which undoes the count on
 * failure and re-enables the button.
 */
package com.valsaro.minebex.tuan.goodthings.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.valsaro.minebex.account.AccountManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageInfoManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.adapter.PageRecyclerViewAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.tuan.goodthings.model.GoodThingsDetailedListModel;
import com.valsaro.minebex.tuan.goodthings.model.GoodThingsModel;
import com.valsaro.minebex.tuan.support.TuanUtils;
import com.valsaro.minebex.tuan.support.CollectionCache;
import com.valsaro.minebex.tuan.support.TuanNavigator;
import com.valsaro.minebex.tuan.util.AdsJumpHelper;
import com.valsaro.minebex.utils.IntentUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GoodThingsListAdapter extends PageRecyclerViewAdapter<Object>{

    /**
     * Called when the collect animation ends on the home list; while null, tapping want on an item
     * not yet wanted does nothing.
     */
    private WantCollectListener collectListener;
    /**
     * Called when the delete animation ends on the home list, or at once on the want list; while
     * null, un-wanting does nothing.
     */
    private WantDeleteListener deleteListener;

    /**
     * Every insert card received so far, kept across pages so a card can be placed once enough
     * goods have loaded to reach its location.
     */
    private final ArrayList<GoodThingsDetailedListModel> detailedModels = new ArrayList<>();
    /**
     * Every goods row received so far, in arrival order; mData is rebuilt from it, so an insert
     * card's mLocation counts positions within this list.
     */
    private final ArrayList<GoodThingsModel> goodThingsModels = new ArrayList<>();

    /**
     * Theme ids of insert cards bound since the last clearThemeIds; reported as one exposure event
     * in getAnalysePagedIds. The set drops duplicates when a card is rebound.
     */
    private final HashSet<Integer> themeIds = new HashSet<>();
    /**
     * Chooses event names and the want icon state, and decides whether a failed delete restores
     * the count.
     */
    private Type type;

    /**
     * Returned by getDataItemViewType and matched in onCreateDataViewHolder and
     * onBindDataViewHolder, so all three must agree.
     */
    private final static int VIEW_TYPE_ITEM = 10;
    private final static int VIEW_TYPE_INSERT_LIST_ITEM = 12;

    /**
     * Built once and reused for every description; setSpannedText lays it over the placeholder
     * word.
     */
    private final ImageSpan startSpan;

    public enum Type{
        TYPE_HOME_LIST,  //好物列表页中的好物列表
        TYPE_WANT,   //我想要列表
    }
    public GoodThingsListAdapter(Activity context , Type type) {
        super(context, new ArrayList<>());
        this.type = type;
        Drawable start = ContextCompat.getDrawable(context , R.drawable.good_things_tips_start);
        // A drawable's bounds start empty, so they are set to its intrinsic size or the span would
        // draw nothing.
        start.setBounds(0 , 0 , start.getIntrinsicWidth() , start.getIntrinsicHeight());
        startSpan = new ImageSpan(start , DynamicDrawableSpan.ALIGN_BASELINE);
    }

    /**
     * getAnalysePagedIds never empties the set itself, so until this is called the same ids are
     * reported again on each call.
     */
    public void clearThemeIds(){
        themeIds.clear();
    }


    public void setCollectListener(WantCollectListener collectListener) {
        this.collectListener = collectListener;
    }


    public void setDeleteListener(WantDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getDataItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // View types other than the two constants, such as 0 or -1 from getDataItemViewType, match
        // no case and yield null.
        RecyclerView.ViewHolder viewHolder = null;
        View root;
        switch (viewType){
            case VIEW_TYPE_ITEM:
                root = LayoutInflater.from(mContext).inflate(R.layout.goodthings_main_list_item , parent , false);
                viewHolder = new ItemViewHolder(root);
                break;
            case VIEW_TYPE_INSERT_LIST_ITEM:
                root = LayoutInflater.from(mContext).inflate(R.layout.goodthings_list_insert_qingdan_item , parent ,false);
                viewHolder = new InsertViewHolder(root);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getDataItemViewType(position)){
            case VIEW_TYPE_ITEM:
                bindItem((ItemViewHolder) holder , position);
                break;
            case VIEW_TYPE_INSERT_LIST_ITEM:
                bindInsertItem((InsertViewHolder) holder , position);
                break;
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        int viewType = -1;
        // 0 is returned for an empty list and -1 for an entry of neither model class; no holder or
        // binder exists for either.
        if (getDataItemCount() == 0) {
            viewType = 0;
        } else {
            Object item = mData.get(position);
            if (item instanceof GoodThingsModel) {
                viewType = VIEW_TYPE_ITEM;
            } else if (item instanceof GoodThingsDetailedListModel){
                viewType = VIEW_TYPE_INSERT_LIST_ITEM;
            }
        }
        return viewType;
    }

    @Override
    public void clear() {
        super.clear();
        goodThingsModels.clear();
        detailedModels.clear();
    }


    @Override
    public Object getAnalysePagedIds(int model, int pos, Map<Object, Object> params) {
        if (!themeIds.isEmpty()){
            Map<String , Object> args = new HashMap<>();
            args.put("router" , PageInfoManager.getInstance().getCurrentPage().router);
            args.put("e_name" ,  "好物_清单曝光" );
            StringBuffer sb = new StringBuffer();
            for (int id : themeIds){
                sb.append(id).append(",");
            }
            args.put("ids" , sb.toString());
            AnalyseManager.getInstance().trackEvent("list_show", args);
        }
        return super.getAnalysePagedIds(model, pos, params);
    }

    private void setSpannedText(TextView textView , String desc){
        if (desc == null){
            textView.setText("");
            return;
        }
        // The leading space and the word "oval" fill indices 0 to 4, so the range 1 to 5 covers
        // just the word; desc "abc" becomes " oval abc" and shows as a space, the image, a space,
        // then "abc".
        SpannableString ssb = new SpannableString(" oval " + desc);
        ssb.setSpan(startSpan , 1, 5 , 17);
        textView.setText(ssb);
    }

    private void bindInsertItem(InsertViewHolder holder , final int pos){
        final GoodThingsDetailedListModel model = (GoodThingsDetailedListModel) mData.get(pos);
        // mergeInsertItems skips null cards, so this hides the row only if a null entry reaches
        // mData another way.
        if (model == null){
            holder.root.setVisibility(View.GONE);
            return;
        }
        holder.root.setVisibility(View.VISIBLE);
        holder.titleView.setText(model.mTitle);
        holder.descView.setText(model.mDesc);
        holder.productCountView.setText(String.format("%d件商品" , model.mTotalCount));
        // Added on every bind, including rebinds after scrolling; the set keeps each theme id
        // once.
        themeIds.add(model.mThemeId);

        // Template 1 shows three product thumbnails and template 2 one banner; mergeInsertItems
        // already dropped template 1 cards with fewer than three products and template 2 cards
        // without a banner url.
        if (model.mTemplateType == 1){
            holder.bannerImage.setVisibility(View.GONE);
            holder.productContainer.setVisibility(View.VISIBLE);
            loadInsertImages(holder ,model);
        } else if(model.mTemplateType == 2){
            holder.productContainer.setVisibility(View.GONE);
            holder.bannerImage.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(model.mBannerImgUrl).withDefaultPlaceholder()
                    .into(holder.bannerImage);
        }
        holder.root.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Logger.debug("View onClick eventinject:" + v);
                trackInsertClick(model , pos , type);
                // The click is tracked first, so with an empty target the tap only records the
                // event.
                if(!TextUtils.isEmpty(model.mJumpTarget)){
                    Ads ad = new Ads();
                    ad.target = model.mJumpTarget;
                    AdRouter.openAd(ad , mContext);
                }
            }
        });
    }

    /**
     * Reports the card's theme id as moment_id along with its position, under an event name chosen
     * by list type, through the inherited analyse method.
     */
    private void trackInsertClick(GoodThingsDetailedListModel model , int pos , Type type) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("moment_id" , model.mThemeId);
        dataMap.put("position" , pos);
        String eventName = null;
        switch (type){
            case TYPE_HOME_LIST:
                eventName = "好物_清单点击";
                break;
            case TYPE_WANT:
                eventName = "好物_我想要_清单点击";
                break;
        }
        analyse(pos, eventName , dataMap);
    }

    private void loadInsertImages(InsertViewHolder holder, GoodThingsDetailedListModel model) {
        // Indexes 0 to 2 exist because mergeInsertItems admits template 1 cards only with at least
        // three products; any beyond the third are not shown.
        ImageLoader.with(mContext).load(model.mItemProductList.get(0).imageUrl).withDefaultPlaceholder()
                .into(holder.productImage1);
        ImageLoader.with(mContext).load(model.mItemProductList.get(1).imageUrl).withDefaultPlaceholder()
                .into(holder.productImage2);
        ImageLoader.with(mContext).load(model.mItemProductList.get(2).imageUrl).withDefaultPlaceholder()
                .into(holder.productImage3);
    }

    private void bindItem(final ItemViewHolder holder , final int pos){
        final GoodThingsModel model = (GoodThingsModel) mData.get(pos);

        ImageLoader.with(mContext).load(model.mImg).productListStyle()
                .withDefaultPlaceholder().into(holder.productImage);

        if (!TextUtils.isEmpty(model.mCountryCircleIcon)) {
            holder.countryIcon.setVisibility(View.VISIBLE);
            ImageLoader.with(mContext).load(model.mCountryCircleIcon).into(holder.countryIcon);
        } else {
            holder.countryIcon.setVisibility(View.GONE);
        }

        holder.titleView.setText(model.mTitle);
        setSpannedText(holder.descView, model.mDesc);

        if(model.mTags != null && !model.mTags.isEmpty()){
            holder.bottomTag.setVisibility(View.VISIBLE);
            // Only the first tag is shown.
            holder.bottomTag.setText(model.mTags.get(0));
        } else {
            holder.bottomTag.setVisibility(View.GONE);
        }
        // -1 marks a count not to display; the whole want block, and with it the want button, is
        // hidden.
        if(model.mFollowedNum == -1){
            holder.wantInfo.setVisibility(View.GONE);
        } else {
            holder.wantInfo.setVisibility(View.VISIBLE);
            holder.wantCountInfo.setText(formatWantCount(model.mFollowedNum));
        }

        // On the home list the icon follows the local collection cache, looked up by mProductId;
        // on the want list every row is already wanted, so it always shows as selected.
        if(type == Type.TYPE_HOME_LIST){
            if(isWanted(model.mProductId)) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_goodthings_want_selected);
                holder.wantIcon.setImageDrawable(drawable);
            }else {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_goodthings_want_default);
                holder.wantIcon.setImageDrawable(drawable);
            }
        } else if(type == Type.TYPE_WANT) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_goodthings_want_selected);
            holder.wantIcon.setImageDrawable(drawable);
        }

        holder.wantInfo.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Logger.debug("View onClick eventinject:" + v);
                // Without login the tap only opens the login screen and leaves isClickable
                // untouched.
                if(!AccountManager.isLoggedIn()) {
                    mContext.startActivity(IntentUtils.getLoginIntent((Context) mContext));
                } else if(type == Type.TYPE_HOME_LIST){
                    // isClickable is cleared here and set back only by onCollectFinished or
                    // onDeleteFinished, so repeat taps are ignored while a request is pending.
                    if (model.isClickable){
                        model.isClickable = false;
                        // The cache is read at tap time, before the animation, to choose between
                        // delete and collect.
                        if(isWanted(model.mProductId) && deleteListener != null){
                            trackWantClick(model.mIId , "好物_取消我想要按钮点击");
                            updateWantState(WantAction.ACTION_DELETE , model , holder);
                        } else if(!isWanted(model.mProductId) && collectListener != null){
                            trackWantClick(model.mIId , "好物_我想要按钮点击");
                            updateWantState(WantAction.ACTION_COLLECT , model , holder);
                        }
                    }
                }else if(type == Type.TYPE_WANT){
                    if (model.isClickable){
                        model.isClickable = false;
                        // On the want list the delete goes straight to the listener, with no
                        // animation and no change to the count.
                        if(deleteListener != null) {
                            trackWantClick(model.mIId , "好物_取消我想要按钮点击");
                            deleteListener.onDelete(model);
                        }
                    }
                }
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Logger.debug("View onClick eventinject:" + v);
                trackItemClick(model , pos , type);
                // A non-empty jump target takes priority over opening the item detail page by
                // mIId.
                if (!TextUtils.isEmpty(model.mJumpTarget)) {
                    AdsJumpHelper.openAdTarget(mContext, model.mJumpTarget);
                } else {
                    TuanNavigator.openItemDetail((Activity)mContext, model.mIId);
                }
            }
        });
    }

    public void appendData(List<GoodThingsModel> newItems, List<GoodThingsDetailedListModel> newInsertItems) {
        // A null or empty goods page returns early, so insert cards sent with it are dropped and
        // never kept.
        if(newItems == null || newItems.isEmpty())
            return;
        goodThingsModels.addAll(newItems);

        if (newInsertItems != null && !newInsertItems.isEmpty()){
            detailedModels.addAll(newInsertItems);
        }
        // The whole accumulated card list is passed, not only newInsertItems, because mData is
        // rebuilt from scratch.
        mergeInsertItems(detailedModels);
        notifyDataSetChanged();
    }

    private void mergeInsertItems(List<GoodThingsDetailedListModel> insertItems){
        mData.clear();
        mData.addAll(goodThingsModels);
        // Counts the cards placed so far, each of which pushes later goods down by one.
        int offset = 0;
        for (GoodThingsDetailedListModel model : insertItems){
            if (model == null){
                continue;
            }
            //插入项图片不足三个不插入
            if(model.mTemplateType == 1 &&
                    (model.mItemProductList == null ||model.mItemProductList.size() < 3)){
                continue;
            }
            //广告项但是广告图为空不插入
            if(model.mTemplateType == 2 &&
                    TextUtils.isEmpty(model.mBannerImgUrl)){
                continue;
            }
            // mLocation counts goods only, so offset shifts it past earlier cards, and a location
            // equal to the current size appends. With 10 goods and cards at 2 and 5, the first
            // goes to index 2, offset becomes 1, and the second goes to index 6, just before the
            // sixth goods row. A card at 20 is skipped without raising offset, and is placed on a
            // later page once enough goods exist.
            if(model.mLocation < 0 || (model.mLocation + offset) > mData.size()){
                continue;
            }
            mData.add(model.mLocation + offset, model);
            offset++;
        }

    }

    private void updateWantState(WantAction action , final GoodThingsModel model , final ItemViewHolder holder){
        if (action == null || model == null || holder == null){
            return;
        }
        // The count moves before the listener runs; onCollectFinished and onDeleteFinished undo it
        // on failure.
        switch (action){
            case ACTION_COLLECT:
                playCollectAnimation(holder , model);
                ++model.mFollowedNum;
                break;
            case ACTION_DELETE:
                playDeleteAnimation(holder , model);
                --model.mFollowedNum;
                break;
        }
        // Only this row's count text is refreshed here; the icon is changed by the animation.
        holder.wantCountInfo.setText(formatWantCount(model.mFollowedNum));
    }

    /**
     * The icon grows to 1.3 times its size while fading out over 150 ms, then the second set swaps
     * in the selected icon and shrinks back while fading in over another 150 ms; the collect
     * listener is called only when that second set ends, about 300 ms after the tap.
     */
    private void playCollectAnimation(final ItemViewHolder holder , final GoodThingsModel model){
            final AnimatorSet animShrink = new AnimatorSet();//两个animatorset一起使用，一个表现为变大，一个表现为变小
            ObjectAnimator animScaleXS = ObjectAnimator.ofFloat(holder.wantIcon, "scaleX", 1.0f ,1.3f);
            ObjectAnimator animScaleYS = ObjectAnimator.ofFloat(holder.wantIcon, "scaleY", 1.0f ,1.3f);
            ObjectAnimator animAlphaS = ObjectAnimator.ofFloat(holder.wantIcon, "alpha", 1.0f ,0.0f);
            animShrink.playTogether(animScaleXS, animScaleYS,animAlphaS);
            animShrink.setDuration(150);

            final AnimatorSet animExp = new AnimatorSet();
            ObjectAnimator animScaleXE = ObjectAnimator.ofFloat(holder.wantIcon, "scaleX", 1.3f ,1.0f);
            ObjectAnimator animScaleYE = ObjectAnimator.ofFloat(holder.wantIcon, "scaleY", 1.3f ,1.0f);
            ObjectAnimator animAlphaE = ObjectAnimator.ofFloat(holder.wantIcon, "alpha", 0.0f ,1.0f);
            animExp.playTogether(animScaleXE, animScaleYE ,animAlphaE);
            animExp.setDuration(150);

            animShrink.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animExp.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

            });
            animExp.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    Drawable drawable_selected = mContext.getResources().getDrawable(R.drawable.ic_goodthings_want_selected);
                    holder.wantIcon.setImageDrawable(drawable_selected);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    holder.wantIcon.setAlpha(1.0f);
                    // No null check here; the click handler starts this path only while
                    // collectListener is non-null.
                    collectListener.onCollect(model);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

            });
            animShrink.start();
    }
    /**
     * Same two-step sequence as playCollectAnimation, but the default icon is swapped in and
     * deleteListener is called at the end.
     */
    private void playDeleteAnimation(final ItemViewHolder holder , final GoodThingsModel model){
            final AnimatorSet animShrink = new AnimatorSet();//两个animatorset一起使用，一个表现为变大，一个表现为变小
            ObjectAnimator animScaleXS = ObjectAnimator.ofFloat(holder.wantIcon, "scaleX", 1.0f ,1.3f);
            ObjectAnimator animScaleYS = ObjectAnimator.ofFloat(holder.wantIcon, "scaleY", 1.0f ,1.3f);
            ObjectAnimator animAlphaS = ObjectAnimator.ofFloat(holder.wantIcon, "alpha", 1.0f ,0.0f);
            animShrink.playTogether(animScaleXS, animScaleYS ,animAlphaS);
            animShrink.setDuration(150);

            final AnimatorSet animExp = new AnimatorSet();
            ObjectAnimator animScaleXE = ObjectAnimator.ofFloat(holder.wantIcon, "scaleX", 1.3f ,1.0f);
            ObjectAnimator animScaleYE = ObjectAnimator.ofFloat(holder.wantIcon, "scaleY", 1.3f ,1.0f);
            ObjectAnimator animAlphaE = ObjectAnimator.ofFloat(holder.wantIcon, "alpha", 0.0f ,1.0f);
            animExp.playTogether(animScaleXE, animScaleYE,animAlphaE);
            animExp.setDuration(150);

            animShrink.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animExp.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

            });
            animExp.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    Drawable drawable_default = mContext.getResources().getDrawable(R.drawable.ic_goodthings_want_default);
                    holder.wantIcon.setImageDrawable(drawable_default);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    holder.wantIcon.setAlpha(1.0f);
                    deleteListener.onDelete(model);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

            });
            animShrink.start();

    }

    private void trackItemClick(GoodThingsModel model , int pos , Type type) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("item_id" , model.mIId);
        dataMap.put("page_track_data" , getPageTrackData(model));
        if(model.item_track_data == null){
            // The empty string is written back into the model, so later taps reuse it.
            model.item_track_data = "";
        }
        dataMap.put("item_track_data" , model.item_track_data);
        String eventName =  null;
        switch (type){
            case TYPE_HOME_LIST:
                eventName = "好物_单品点击";
                break;
            case TYPE_WANT:
                eventName = "好物_我想要_单品点击";
                break;
        }
        analyse(pos, eventName , dataMap);
    }

    /**
     * Sends the item id under item_id, passing no view to the tracker.
     */
    private void trackWantClick(int itemId , String eventName){
        Map<String, Object> clickMap = new HashMap<>();
        clickMap.put("item_id", itemId);
        EventTracker.getInstance().onClick(null, eventName , clickMap);
    }

    private String formatWantCount(int count){
        return TuanUtils.formatCount(count, "人想要");
    }

    /**
     * Finds the first row whose mIId matches; on failure it undoes the increment from
     * updateWantState. notifyDataSetChanged then rebinds every row, so the icon is redrawn from
     * the collection cache.
     */
    public void onCollectFinished(boolean success, int iid) {
        for (Object obj : getData()) {
            if (obj instanceof GoodThingsModel && ((GoodThingsModel) obj).mIId == iid) {
                if(!success){
                    --((GoodThingsModel) obj).mFollowedNum;
                }
                ((GoodThingsModel) obj).isClickable = true;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void onDeleteFinished(boolean success, int iid){
        for (Object obj : getData()) {
            if (obj instanceof GoodThingsModel && ((GoodThingsModel) obj).mIId == iid) {
                // Only the home list lowered the count before the request, so only there is a
                // failure rolled back; the want list just re-enables the button.
                if(!success && type == Type.TYPE_HOME_LIST){
                        ++((GoodThingsModel) obj).mFollowedNum;
                }
                ((GoodThingsModel) obj).isClickable = true;
                break;
            }
        }
        notifyDataSetChanged();
    }

    public interface WantCollectListener{
        void onCollect(GoodThingsModel model);
    }

    public interface WantDeleteListener{
        void onDelete(GoodThingsModel model);
    }

    /**
     * Called with mProductId in bindItem and the click handler, while the finish callbacks match
     * rows by mIId.
     */
    private boolean isWanted(int item_id) {
        return CollectionCache.containsProduct(mContext, item_id);
    }

    private enum WantAction{
        ACTION_COLLECT,
        ACTION_DELETE
    }

    /**
     * Views of an insert card; root is the whole item view so it can be hidden for a null entry.
     */
    private static class InsertViewHolder extends RecyclerView.ViewHolder{

        private View root;
        private TextView titleView;
        private TextView descView;
        private View productContainer;
        private ImageView productImage1;
        private ImageView productImage2;
        private ImageView productImage3;
        private ImageView bannerImage;
        private TextView productCountView;

        public InsertViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            productContainer = itemView.findViewById(R.id.ll_pdt_container);
            productImage1 = (ImageView) itemView.findViewById(R.id.iv_pdt_1);
            productImage2 = (ImageView) itemView.findViewById(R.id.iv_pdt_2);
            productImage3 = (ImageView) itemView.findViewById(R.id.iv_pdt_3);
            bannerImage = (ImageView) itemView.findViewById(R.id.iv_banner);
            productCountView = (TextView) itemView.findViewById(R.id.tv_pdt_count);

        }
    }

    /**
     * Views of a goods row; wantInfo takes the want taps, and wantIcon is the image the animations
     * scale and fade.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder{

        private View container;
        private ImageView productImage;
        private ImageView countryIcon;
        private TextView titleView;
        private TextView descView;
        private TextView bottomTag;
        private ImageView wantIcon;
        private TextView wantCountInfo;
        private View wantInfo;

        public ItemViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ll_container);
            productImage = (ImageView) view.findViewById(R.id.iv_product_img);
            countryIcon = (ImageView) view.findViewById(R.id.iv_country_icon);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            descView = (TextView) view.findViewById(R.id.tv_desc);
            bottomTag = (TextView) view.findViewById(R.id.tv_bottom_tag);
            wantIcon = (ImageView) view.findViewById(R.id.iv_want_default);
            wantCountInfo = (TextView) view.findViewById(R.id.tv_want_count_info);
            wantInfo = view.findViewById(R.id.ll_want_info);

        }
    }
}
