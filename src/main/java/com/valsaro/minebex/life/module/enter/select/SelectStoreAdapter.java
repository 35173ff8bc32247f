/*
 * RecyclerView adapter for the store search results, drawing ordinary shop rows and a create-place
 * row for items typed shop_more. getItemViewType chooses the holder in createItemViewHolder and
 * again in bindItemViewHolder. Row taps depend on selectMode: in selection mode a tap posts
 * ShopSelectedEvent and closes the activity; otherwise a shop with a shopTarget route opens that
 * route for editing. Both paths record a click through trackItemClick. Shop-row taps cast the
 * context to SelectStoreActivity to read its city, apply ids and keyword, so the adapter must be
 * built with that activity.
 */
package com.valsaro.minebex.life.module.enter.select;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.log.Logger;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.loadmore.BaseRecyclerAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.life.tracking.CharUtils;
import com.valsaro.minebex.life.tracking.LifeViewUtils;
import com.valsaro.minebex.utils.location.CityLocationHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class SelectStoreAdapter
  extends BaseRecyclerAdapter<ShopListModel>
{
  /**
   * True in common place-selection mode; set once in the constructor.
   */
  private boolean selectMode = false;
  /**
   * View type returned for shop_more items; every other item uses the base adapter's view type.
   */
  private int createPlaceViewType = 1;
  public String keyword = "";

  public SelectStoreAdapter(Context context, List<ShopListModel> list, boolean selectMode)
  {
    super(context, list);
    this.selectMode = selectMode;
  }

  @Override
  public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType)
  {
    if (viewType == this.createPlaceViewType)
      return new CreatePlaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.life_enter_item_create_place, parent, false));
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.life_enter_item_shop, parent, false));
  }

  @Override
  public int getItemViewType(int position)
  {
    // The type string comes from TypeModel. A shop_more item, appended by the activity from the
    // response's shopMore block, gets the create-place layout.
    if (TextUtils.equals(this.mList.get(position).getType(), "shop_more"))
      return this.createPlaceViewType;
    return super.getItemViewType(position);
  }

  @Override
  public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position)
  {
    ShopListModel shopListModel = this.mList.get(position);
    // The holder kind is decided by the same getItemViewType call as in createItemViewHolder, so the
    // cast matches.
    if (getItemViewType(position) == this.createPlaceViewType)
    {
      CreatePlaceViewHolder createPlaceHolder = (CreatePlaceViewHolder)viewHolder;
      // The create-place row shows image, title and address but no distance, and loads its image
      // without the center crop used for shop rows.
      ImageLoader.with(this.context).load(shopListModel.shopImg).into(createPlaceHolder.ivShopPhoto);
      createPlaceHolder.tvShopTitle.setText(shopListModel.shopName);
      createPlaceHolder.tvShopAdress.setText(shopListModel.detailAddress);
      createPlaceHolder.itemView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          Logger.debug("View onClick eventinject:" + view);
          // Opens the create-place web page with the activity's city name, id and current keyword,
          // the same target as the activity's empty-state button. Nothing happens for any other
          // context.
          if ((SelectStoreAdapter.this.context instanceof SelectStoreActivity))
            LifeViewUtils.openUrl(view, String.format("https://mc.store.example/n/life/create_place.html?city_name=%s&city_id=%s&keyword=%s", new Object[] { ((SelectStoreActivity)SelectStoreAdapter.this.context).cityName, Integer.valueOf(((SelectStoreActivity)SelectStoreAdapter.this.context).cityId), ((SelectStoreActivity)SelectStoreAdapter.this.context).listPresenter.keyword }));
        }
      });
    }
    else
    {
      ViewHolder shopHolder = (ViewHolder)viewHolder;
      shopHolder.tvShopTitle.setText(shopListModel.shopName);
      shopHolder.tvShopAdress.setText(shopListModel.detailAddress);
      shopHolder.tvShopFeature.setText(shopListModel.distance);
      ImageLoader.with(this.context).load(shopListModel.shopImg).centerCrop().into(shopHolder.ivShopPhoto);
      shopHolder.itemView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          Logger.debug("View onClick eventinject:" + view);
          // In selection mode the item is posted before finish so the caller receives it. The
          // click is tracked with the position captured when the row was bound.
          if (SelectStoreAdapter.this.selectMode)
          {
            EventBus.getDefault().post(new ShopSelectedEvent(shopListModel));
            ((SelectStoreActivity)SelectStoreAdapter.this.context).finish();
            SelectStoreAdapter.this.trackItemClick(shopListModel, position);
          }
          else if (!TextUtils.isEmpty(shopListModel.shopTarget))
          {
            // Outside selection mode, the shop's own target route opens with status edit plus the
            // shop, city and apply ids, then the click is tracked and the page closes. A shop with
            // an empty shopTarget does nothing on tap.
            Bundle bundle = new Bundle();
            bundle.putInt("city_id", ((SelectStoreActivity)SelectStoreAdapter.this.context).cityId);
            bundle.putInt("shop_id", shopListModel.shopId);
            bundle.putString("city_name", ((SelectStoreActivity)SelectStoreAdapter.this.context).cityName);
            bundle.putInt("apply_id", ((SelectStoreActivity)SelectStoreAdapter.this.context).applyId);
            bundle.putInt("apply_shop_id", ((SelectStoreActivity)SelectStoreAdapter.this.context).applyShopId);
            bundle.putString("status", "edit");
            HBRouter.open(SelectStoreAdapter.this.context, shopListModel.shopTarget, bundle);
            SelectStoreAdapter.this.trackItemClick(shopListModel, position);
            ((SelectStoreActivity)SelectStoreAdapter.this.context).finish();
          }
        }
      });
    }
  }

  private void trackItemClick(ShopListModel shopListModel, int position)
  {
    // Sends shopId as footprint_id. The event name is chosen as in the activity's exposure
    // tracker: the recommended list when the helper's city name differs from CharUtils.toCityName
    // of getCity(), the nearby list otherwise.
    HashMap clickParams = new HashMap();
    clickParams.put("footprint_id", shopListModel.shopId);
    trackClickEvent(position, !TextUtils.equals(CityLocationHelper.getInstance().getCityName(), CharUtils.toCityName(CityLocationHelper.getInstance().getCity())) ? "地点选择页_推荐地点列表_点击" : "地点选择页_附近地点列表_点击", clickParams);
  }

  /**
   * Holder for the create-place row; ButterKnife binds its fields in the constructor.
   */
  public static class CreatePlaceViewHolder extends RecyclerView.ViewHolder
  {

    @BindView
    ImageView ivShopPhoto;

    @BindView
    TextView tvShopAdress;

    @BindView
    TextView tvShopFeature;

    @BindView
    TextView tvShopTitle;

    public CreatePlaceViewHolder(View view)
    {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Holder for ordinary shop rows, where tvShopFeature shows the distance.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder
  {

    @BindView
    ImageView ivShopPhoto;

    @BindView
    TextView tvShopAdress;

    @BindView
    TextView tvShopFeature;

    @BindView
    TextView tvShopTitle;

    public ViewHolder(View view)
    {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
