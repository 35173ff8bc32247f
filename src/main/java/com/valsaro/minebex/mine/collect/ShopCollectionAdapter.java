/*
 * Binds the user's collected shops, turning each FavorShopItem in mData into one row of a single
 * view type. Each bind fills the logo, nickname, verification info and a new-products line, and
 * wires three click targets. The go button and the row itself open the shop's home page, and the
 * row also logs the click with its bound position. The more button hands the item to an
 * OnShopActionListener registered through setOnShopActionListener and does nothing while none is
 * set.
 */
package com.valsaro.minebex.mine.collect;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.c2c.view.C2CAuthView;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.FavorShopItem;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.views.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class ShopCollectionAdapter extends RecyclerListAdapter<FavorShopItem> {

    private final String typeOne = "1";

    private final String typeTwo = "2";

    private OnShopActionListener shopListener;
    private ShopCollectionFragment shopFragment;
    private Activity activity;

    /**
     * The context must be an Activity because it is cast and used for navigation and image
     * loading.
     */
    public ShopCollectionAdapter(Context context, List<FavorShopItem> data, ShopCollectionFragment shopFragment) {
        super(context, data);
        activity = (Activity) context;
        this.shopFragment = shopFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout attributes are not turned into
        // layout params at this point.
        View shopItemView = mLayoutInflater.inflate(R.layout.item_my_shop_collection, null);
        return new ShopViewHolder(shopItemView);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {

        ShopViewHolder shopViewHolder = (ShopViewHolder) holder;
        final FavorShopItem item = mData.get(position);

        // The uid is stored on the logo view under the tag_uid key so it can be read back from
        // that view.
        shopViewHolder.logoImage.setTag(R.id.tag_uid, item.mUid);
        ImageLoader.with(activity).load(item.mAvatar).small().placeholder(R.drawable.default_base).into(shopViewHolder.logoImage);
        shopViewHolder.nameText.setText(item.mNick);

        // mTalentInfo and mMallInfo are dereferenced directly, so both must be non-null.
        shopViewHolder.authView.setAuthInfo(item.mTalentInfo.mVerificationText,
                item.mMallInfo.mMallText, item.mTalentInfo.mVerificationType);

        int mLatestProductNum = item.mLatestProductNum;
        // A count of zero shows a fixed label. Any other count is placed between fixed texts; for
        // example, 3 gives 本周上新3件.
        if (mLatestProductNum == 0) {
            shopViewHolder.countText.setText("热销中");
        } else {
            shopViewHolder.countText.setText("本周上新" + mLatestProductNum + "件");
        }

        shopViewHolder.goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.jumpToShopHomeActivity(activity, String.valueOf(item.mUid));
            }
        });

        shopViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shopListener != null) {
                    shopListener.onShopAction(item);
                }
            }
        });

        // Opens the shop first, then logs the bind-time position with the shop's nickname under
        // the user_id key.
        shopViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.jumpToShopHomeActivity(activity, String.valueOf(item.mUid));

                HashMap<String, Object> eventParam = new HashMap<>();
                eventParam.put("position", position);
                eventParam.put("user_id", item.mNick);
                PageAnalyseManager.getInstance().onClick(shopFragment, "‘我的收藏’里店铺点击", eventParam);

            }
        });

    }

    /**
     * Every row uses the same single view type.
     */
    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public int getBasicItemCount() {
        return mData.size();
    }

    private class ShopViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        CircleImageView logoImage;
        TextView nameText;
        C2CAuthView authView;
        TextView countText;
        Button goButton;
        ImageButton moreButton;

        public ShopViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            logoImage = (CircleImageView) itemView.findViewById(R.id.iv_shop_logo);
            nameText = (TextView) itemView.findViewById(R.id.tv_shop_name);
            authView = (C2CAuthView) itemView.findViewById(R.id.av_shop_info);
            countText = (TextView) itemView.findViewById(R.id.tv_shop_product_count);
            goButton = (Button) itemView.findViewById(R.id.btn_go_and_see);
            moreButton = (ImageButton) itemView.findViewById(R.id.ibtn_more);
        }
    }

    /**
     * Lets the owner handle the more button; it receives the bound shop item.
     */
    public interface OnShopActionListener {
        public void onShopAction(FavorShopItem shopItem);
    }

    public void setOnShopActionListener(OnShopActionListener l) {
        shopListener = l;
    }

}
