/*
 * Shows the goods of a live or replay show as a scrolling list. The data arrives as a JSON string
 * in the fragment arguments and is parsed once in onCreate. onActivityCreated hands the parsed
 * list to GoodsAdapter and writes the item count into the header. Each row shows the image,
 * sold-out state, title with an optional promotion label, prices and a buy button. The button
 * either sends a group-join request, whose JoinGroupListener then opens the SKU picker, or opens
 * the picker directly with AddToCartListener; hiding the list is signalled through HideGoodsEvent.
 */
package com.valsaro.minebex.live.liveshow;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.interfaces.SkuRouter;
import com.valsaro.minebex.live.R;
import com.valsaro.minebex.live.liveshow.event.HideGoodsEvent;
import com.valsaro.minebex.live.liveshow.event.SkuFinishedEvent;
import com.valsaro.minebex.live.liveshow.model.LiveGoodsModel;
import com.valsaro.minebex.live.liveshow.request.LiveJoinFightGroupRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.recyclerview.BaseRecyclerViewAdapter;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.GsonUtils;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.views.PriceTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播购物商品列表
 */

public class LiveGoodListFragment extends BaseFragment {

    /**
     * Read from the arguments in onCreate. AddToCartListener and the row click handler read
     * liveId, uid and type through GoodsAdapter.getFragment() when they build analytics
     * parameters.
     */
    String liveId;
    /**
     * Stays null when the live_product_json argument is empty, and is handed to GoodsAdapter as it
     * is.
     */
    private List<LiveGoodsModel> products;
    int uid;
    /**
     * Show type from the arguments; 2 selects the live-detail analytics names and any other value
     * selects the replay names.
     */
    int type;

    private TextView goodsCountView;
    private RecyclerView goodsList;
    GoodsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle.
        liveId = getArguments().getString("live_id");
        String mData = getArguments().getString("live_product_json");
        uid = getArguments().getInt("uid");
        type = getArguments().getInt("type");

        // Only non-empty JSON is parsed. The TypeToken carries the full generic type
        // List<LiveGoodsModel> so the elements are built as LiveGoodsModel objects.
        if(!TextUtils.isEmpty(mData)){
           products = (List<LiveGoodsModel>) GsonUtils.fromJson4(mData, new TypeToken<List<LiveGoodsModel>>(){}.getType());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_goods, container, false);
        goodsCountView = view.findViewById(R.id.tv_goods_count);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button does not remove this fragment; it only posts
                // HideGoodsEvent, on which the live page hides the list.
                EventBus.getDefault().post(new HideGoodsEvent());
            }
        });
        goodsList = view.findViewById(R.id.rcy_goods);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so goodsList and goodsCountView are already bound here.
        goodsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new GoodsAdapter(getActivity(), products);
        goodsList.setAdapter(adapter);
        // The header count is taken from the adapter once, right after it is created.
        showGoodsCount(adapter.getItemCount());
    }

    //动态显示商品数
    final void showGoodsCount(int count) {
        // For a count of 12 this builds 全部商品12件. The fixed prefix is four characters long, so the
        // span from 4 to 4+2 colours exactly the digits red.
        SpannableStringBuilder builder = new SpannableStringBuilder("全部商品");
        String numStr = String.valueOf(count);
        builder.append(numStr);
        builder.append("件");
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red_ff4965)), 4, 4+numStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        goodsCountView.setText(builder);
    }

    //动态切换商品标题与标签
    private void renderTitleLabels(List<String> labels, String itemTitle, TextView titleView, LinearLayout labelsContainer) {
        // Adds one small red TextView per label, then prefixes the title with enough spaces to
        // cover the labels' total width, so the labels appear to sit in front of the first title
        // line. Clearing comes first because a recycled row still holds the labels of the item it
        // showed before. Example: where 1dp is 2px, one label with 40px of text adds 40 + 10 (5dp
        // margin) + 6 + 6 (3dp padding each side) = 62px; with a 4px space this gives 15 leading
        // spaces.
        labelsContainer.removeAllViews();
        if (labels != null && labels.size() > 0) {
            float labelAll = 0;
            for (String label : labels) {
                TextView labelView = new TextView(getActivity());
                labelView.setText(label);
                labelView.setTextSize(11);
                labelView.setTextColor(getResources().getColor(R.color.bg_red_ff4965));
                labelView.setBackgroundResource(R.drawable.live_bg_title_label);
                getResources();
                labelView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                int paddingLeft = AppUtils3.dpToPx(3);
                int paddingRight = AppUtils3.dpToPx(3);
                labelView.setPadding(paddingLeft, AppUtils3.dpToPx(1), paddingRight, AppUtils3.dpToPx(1));
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int rightMargin = AppUtils3.dpToPx(5);
                linearLayoutParams.setMargins(0, 0, rightMargin, 0);
                labelsContainer.addView(labelView, linearLayoutParams);
                // Measured with the label's own paint, so the size-11 text setting already
                // applies; the width does not depend on layout having run.
                labelAll += measureTextWidth(label, labelView) + rightMargin + paddingLeft + paddingRight;
            }
            String spaceStr = " ";
            float spaceWidth = measureTextWidth(spaceStr, titleView);
            // The cast truncates, so the gap of spaces can be up to one space narrower than the
            // labels.
            int spaceSize = (int) (labelAll / spaceWidth);
            titleView.setText(buildSpaces(spaceSize) + itemTitle);
        } else {
            titleView.setText(itemTitle);
        }
    }

    /**
     * Returns an empty string for a count of zero or less.
     */
    private static String buildSpaces(int spaceSize) {
        StringBuilder spaceBuilder = new StringBuilder();
        for (int i = 0; i < spaceSize; i++) {
            spaceBuilder.append(" ");
        }
        return spaceBuilder.toString();
    }

    /**
     * Layout.getDesiredWidth gives the unwrapped width in pixels of the text drawn with the view's
     * current paint.
     */
    private static float measureTextWidth(String text, TextView view) {
        return Layout.getDesiredWidth(text, view.getPaint());
    }

    /**
     * Binds LiveGoodsModel rows into item_live_goods_list views. As an inner class it reaches the
     * fragment's fields through getFragment(), both from its own listeners and from
     * AddToCartListener.
     */
    final class GoodsAdapter extends BaseRecyclerViewAdapter<LiveGoodsModel> {

        private GoodsAdapter(Context context, List<LiveGoodsModel> data) {
            super(context, data);
        }

        @Override
        public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_goods_list, parent, false);
            return new GoodsViewHolder(view);
        }

        @Override
        public void bindItemHolder(RecyclerView.ViewHolder holder, final int position) {
            // A null item skips all binding, so the recycled row keeps the content it showed
            // before.
            final LiveGoodsModel goods = (LiveGoodsModel) getItem(position);
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
            if (goods != null) {
                ImageLoader.with(getActivity()).load(goods.mImg).applyDefaultOptions().into(goodsViewHolder.goodImg);
                // Only a stock of exactly 0 counts as sold out; in that case the button is greyed
                // and disabled.
                if (goods.mStock == 0) {
                    goodsViewHolder.soldOutView.setVisibility(View.VISIBLE);
                    goodsViewHolder.robButton.setBackgroundResource(R.drawable.live_drawable_radius_cccccc);
                    goodsViewHolder.robButton.setText("已抢光");
                    goodsViewHolder.robButton.setEnabled(false);
                } else {
                    goodsViewHolder.soldOutView.setVisibility(View.GONE);

                    // mIsPintuan equal to 1 routes the button to the group-join flow; any other
                    // value routes it to the plain add-to-cart SKU picker.
                    if (goods.mIsPintuan == 1) {
                        goodsViewHolder.robButton.setText("去参团");
                        goodsViewHolder.robButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The list is asked to hide before the join request is sent.
                                EventBus.getDefault().post(new HideGoodsEvent());
                                LiveGoodListFragment f = getFragment();
                                int iid = goods.mIid;
                                // A new request is sent only when none exists yet or the last one
                                // has finished, so repeated taps while a request is in flight do
                                // nothing.
                                if (f.joinRequest == null || f.joinRequest.isFinished) {
                                    f.joinRequest = new LiveJoinFightGroupRequest();
                                    // An iid of 0 leaves the iid parameter out of the request.
                                    if (iid != 0) {
                                        f.joinRequest.mEntityParams.put("iid",iid);
                                    }
                                    if (!TextUtils.isEmpty("live")) {
                                        f.joinRequest.mEntityParams.put("sence_name","live");
                                    }
                                    // When the request completes, JoinGroupListener opens the
                                    // group-join SKU picker for this same iid.
                                    f.joinRequest.setRequestListener(new JoinGroupListener(iid));
                                    f.addRequestToQueue(f.joinRequest);
                                }
                            }
                        });
                        goodsViewHolder.robButton.setClickable(true);
                    } else {
                        goodsViewHolder.robButton.setText("加入购物车");
                        goodsViewHolder.robButton.setClickable(true);
                        goodsViewHolder.robButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Resolves the SKU component from an action URL that carries this
                                // item's iid, and casts the result to SkuRouter.
                                SkuRouter skuRouter = (SkuRouter) ActionRouter.resolve("beibeiaction://bb/base/sku?iid="
                                        + goods.mIid + "&isPintuan=false&senceName=live");
                                skuRouter.loadSku(new AddToCartListener(GoodsAdapter.this, goods));
                            }
                        });
                    }
                    // Runs for both in-stock branches. It re-enables and recolours a button that
                    // an earlier sold-out binding of this recycled row may have disabled.
                    goodsViewHolder.robButton.setEnabled(true);
                    goodsViewHolder.robButton.setBackgroundResource(R.drawable.live_drawable_radius_ff4965);
                }

                // A non-empty promotion becomes the only label in front of the title; without one
                // the title is set as it is.
                if (!TextUtils.isEmpty(goods.mPromotion)) {
                    List<String> labels = new ArrayList<String>();
                    labels.add(goods.mPromotion);
                    renderTitleLabels(labels, goods.mTitle, goodsViewHolder.titleView, goodsViewHolder.labelContainer);
                } else {
                    goodsViewHolder.titleView.setText(goods.mTitle);
                }

                // priceView is pinned to the bottom when there is no separate original price, and
                // is stacked above the original-price view otherwise. Passing 0 as the subject
                // removes a rule, so each branch undoes the rule the other one may have left on a
                // recycled row.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)goodsViewHolder.priceView.getLayoutParams();
                // Equal current and original prices mean there is no struck-through price to show.
                if (goods.mPrice == goods.mYJPrice) {
                    goodsViewHolder.originPriceView.setVisibility(View.GONE);
                    goodsViewHolder.originPriceText.setVisibility(View.GONE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ABOVE, 0);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    params.addRule(RelativeLayout.ABOVE, R.id.ptv_origin_price);
                    goodsViewHolder.originPriceView.setVisibility(View.VISIBLE);
                    goodsViewHolder.originPriceText.setVisibility(View.VISIBLE);
                }

                // Shows a 1-based position number, for example 1 for the first row.
                goodsViewHolder.orderNumView.setText(String.valueOf(position + 1));
                goodsViewHolder.priceView.setPrice(goods.mPrice);
                goodsViewHolder.originPriceView.setPrice(goods.mYJPrice);
                // Fixed opaque grey ARGB colour for the original price.
                goodsViewHolder.originPriceView.setPriceTextColor(0xFF8F8F8F);

                // A row tap opens the item's target URL through AdRouter and records a click with
                // the same ids as the add-to-cart event. When the fragment still has an activity,
                // it then asks LiveShowActivity to send a buying command tagged detail.
                goodsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Ads ads = new Ads();
                        ads.target = goods.mTargetUrl;
                        AdRouter.openAd(ads, mContext);
                        Map<String, Object> params = new HashMap<>();
                        params.put("uid", getFragment().uid);
                        params.put("item_id", goods.mIid);
                        params.put("live_id", getFragment().liveId);
                        params.put("moment_id", goods.mMomentId);
                        params.put("status", getFragment().type);
                        EventTracker.getInstance().trackClick(getFragment().getActivity(), getFragment().type == 2 ?
                                "直播详情页_商品列表_商品点击" : "回放详情页_商品列表_商品点击", params);
                        // The cast requires the host activity to be a LiveShowActivity.
                        if(getFragment().getActivity() != null) {
                            ((LiveShowActivity) getFragment().getActivity()).sendBuyingCommand(goods, getFragment().uid, "detail");
                        }
                    }
                });
            }
        }

        @Override
        public int getDataCount() {
            return mData.size();
        }

        @Override
        public int getDataViewType(int position) {
            // Every row uses the same single view type.
            return 0;
        }

        /**
         * Looks up the row's child views once per inflated item, so bindItemHolder does no
         * findViewById calls.
         */
        final class GoodsViewHolder extends RecyclerView.ViewHolder {
            private TextView orderNumView;
            private ImageView goodImg;
            private View soldOutView;
            private TextView titleView;
            private PriceTextView priceView;
            private PriceTextView originPriceView;
            private TextView originPriceText;
            private TextView robButton;
            private LinearLayout labelContainer;

            private GoodsViewHolder(View itemView) {
                super(itemView);
                orderNumView = itemView.findViewById(R.id.tv_order_num);
                goodImg = itemView.findViewById(R.id.iv_good_img);
                soldOutView = itemView.findViewById(R.id.iv_soldout);
                titleView = itemView.findViewById(R.id.tv_goods_title);
                priceView = itemView.findViewById(R.id.ptv_price);
                originPriceView = itemView.findViewById(R.id.ptv_origin_price);
                originPriceText = itemView.findViewById(R.id.tv_origin_price_text);
                robButton = itemView.findViewById(R.id.tv_rob);
                labelContainer = itemView.findViewById(R.id.ll_label_container);
            }
        }

        final LiveGoodListFragment getFragment() {
            return LiveGoodListFragment.this;
        }
    }

    /**
     * Held on the fragment rather than per row, so the in-flight check covers every row of the
     * list.
     */
    private LiveJoinFightGroupRequest joinRequest;
    //加入拼团
    static final class JoinGroupListener implements RequestListener {

        /**
         * The SKU picker is opened from onComplete, not from onSuccess, and the response object is
         * never read. Being a static class, the listener holds no reference to the fragment, only
         * the iid.
         */
        private int iid;

        JoinGroupListener(int iid) {
            this.iid = iid;
        }

        @Override
        public final void onComplete() {
            // Same SKU route as add-to-cart, but with isPintuan and joinFightGroup set to true.
            String targetStr = "beibeiaction://bb/base/sku?iid=" + this.iid + "&isPintuan=true&joinFightGroup=true&senceName=live";
            SkuRouter skuRouter  = (SkuRouter)ActionRouter.resolve(targetStr);
            // In this flow only onSkuReady posts SkuFinishedEvent; choosing an SKU produces no
            // toast and no analytics.
            skuRouter.loadSku(new SkuRouter.SkuStatusListener() {

                @Override
                public final void onSkuChanged(int skuId, int qty) {
                }

                @Override
                public final void onSkuReady() {
                    EventBus.getDefault().post(new SkuFinishedEvent());
                }
            });
        }

        @Override
        public final void onSuccess(Object o) {
        }

        @Override
        public final void onError(Exception e) {
            // The failure is only printed; the user gets no feedback.
            e.printStackTrace();
        }
    }
}
