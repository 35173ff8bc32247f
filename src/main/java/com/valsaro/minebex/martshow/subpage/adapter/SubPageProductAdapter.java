/*
 * Shows a horizontal strip of product cells in which the last position is always a "view more"
 * cell rather than a product. Product cells show a title, a price, a struck-through original price
 * and an image, and open the item's own target or the brand page with its iid. The more cell opens
 * the adapter-wide target, or the brand page by eventId. eventId and target are set from outside
 * and read only when a cell is clicked, so they can be set after binding.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.subpage.SubPageMSItem;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.views.PriceTextView;

import java.util.List;

public class SubPageProductAdapter extends HeaderFooterAdapter<SubPageMSItem> {
  /**
   * The brand id for both fallbacks. It stays 0 until setEventId is called.
   */
  private int eventId;
  /**
   * The route for the more cell. When it is null or empty, the more cell uses eventId instead.
   */
  private String target;

  public SubPageProductAdapter(Context paramContext, List<SubPageMSItem> paramList) {
    super(paramContext, paramList);
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public int getBasicItemCount() {
    return this.mData.size();
  }

  @Override
  public int getBasicItemType(int paramInt) {
    return 0;
  }

  /**
   * Reports exactly the number of data items. For example, with 5 items the positions run from 0
   * to 4.
   */
  @Override
  public int getItemCount() {
    return this.mData.size();
  }

  /**
   * An empty list gives a count of 0, so this method is never called and the index arithmetic
   * below never sees an empty list.
   */
  @Override
  public void onBindBasicItemView(RecyclerView.ViewHolder paramViewHolder, int paramInt) {
    SubPageProductViewHolder localSubPageProductViewHolder = (SubPageProductViewHolder)paramViewHolder;
    // the last cell is the "view more" entry
    if (paramInt == -1 + this.mData.size()) {
      // The product views are hidden with GONE and the icon is shown. The else branch reverses all
      // of these, because holders move between the two roles.
      localSubPageProductViewHolder.moreIcon.setVisibility(View.VISIBLE);
      localSubPageProductViewHolder.title.setVisibility(View.GONE);
      localSubPageProductViewHolder.price.setVisibility(View.GONE);
      localSubPageProductViewHolder.oldPrice.setVisibility(View.GONE);
      localSubPageProductViewHolder.image.setVisibility(View.GONE);
      localSubPageProductViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
        {
          if (Boolean.FALSE)
            System.out.println(Hack.class);
        }

        @Override
        public void onClick(View paramAnonymousView) {
          // Reads the fields at click time, so the latest setTarget and setEventId values apply
          // even if they were set after this bind.
          if (!TextUtils.isEmpty(SubPageProductAdapter.this.target))
            HBRouter.open(SubPageProductAdapter.this.mContext, SubPageProductAdapter.this.target);
          else
            BrandNavigator.openBrand((Activity) SubPageProductAdapter.this.mContext, SubPageProductAdapter.this.eventId);
        }
      });
    } else {
      // Every product view is made visible again, in case this holder last served as the more
      // cell.
      localSubPageProductViewHolder.moreIcon.setVisibility(View.GONE);
      final SubPageMSItem item = this.mData.get(paramInt);
      localSubPageProductViewHolder.title.setVisibility(View.VISIBLE);
      localSubPageProductViewHolder.price.setVisibility(View.VISIBLE);
      localSubPageProductViewHolder.oldPrice.setVisibility(View.VISIBLE);
      localSubPageProductViewHolder.image.setVisibility(View.VISIBLE);
      localSubPageProductViewHolder.title.setText(item.mTitle);
      localSubPageProductViewHolder.price.setPrice(item.price);
      localSubPageProductViewHolder.oldPrice.setText("¥" + ScreenSizeUtil.deRound(item.mPriceOrig, 100));
      // setFlags replaces all the paint flags: anti-aliasing plus a strike-through line across the
      // original price.
      localSubPageProductViewHolder.oldPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
      ImageLoader.with(this.mContext).load(item.img).middle().into(localSubPageProductViewHolder.image);
      localSubPageProductViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
        {
          if (Boolean.FALSE)
            System.out.println(Hack.class);
        }

        @Override
        public void onClick(View paramAnonymousView) {
          // An item's own target route takes priority. Without one, the page opens on the brand
          // identified by the adapter's eventId, with the item's iid passed along.
          if (!TextUtils.isEmpty(item.target))
            HBRouter.open(SubPageProductAdapter.this.mContext, item.target);
          else
            BrandNavigator.openBrandWithIid((Activity) SubPageProductAdapter.this.mContext, SubPageProductAdapter.this.eventId, item.iid);
        }
      });
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup paramViewGroup, int paramInt) {
    return new SubPageProductViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.martshow_item_firstpage_martshow_product, paramViewGroup, false));
  }

  /**
   * Affects only clicks that happen after this call; no cell is rebound.
   */
  public void setEventId(int paramInt) {
    this.eventId = paramInt;
  }

  /**
   * Like setEventId, this is read only on click, so there is no need to refresh the list.
   */
  public void setTarget(String paramString) {
    this.target = paramString;
  }

  /**
   * Looks up the cell's views once by id. The same holder serves either as a product cell or as
   * the more cell, depending on the position it is bound at.
   */
  public class SubPageProductViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private ImageView image;
    private PriceTextView price;
    private TextView oldPrice;
    private ImageView moreIcon;

    /**
     * The whole cell view, used as the click target in both roles.
     */
    private View rootView;

    public SubPageProductViewHolder(View paramView) {
      super(paramView);
      this.title = ((TextView) paramView.findViewById(R.id.tv_product_title));
      this.image = ((ImageView) paramView.findViewById(R.id.iv_product_img));
      this.price = ((PriceTextView) paramView.findViewById(R.id.tv_product_price));
      this.oldPrice = ((TextView) paramView.findViewById(R.id.tv_product_old_price));
      this.moreIcon = ((ImageView) paramView.findViewById(R.id.iv_view_more));
      this.rootView = paramView;

      if (Boolean.FALSE)
        System.out.println(Hack.class);
    }

  }
}
