/*
 * Binds OverseaMartShow products into cells that show a square image, a price, an original price,
 * a discount, a title and up to two property labels. Each bind sizes the image so two cells fill
 * the screen width less a small gap. It fills the text from the model and wires a click that
 * records analytics and then opens the product's event by mIId. View holders are reused, so every
 * bind rewrites visibility and listeners rather than relying on what the holder had before.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.frame.support.RecyclerListAdapter;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.OverseaMartShow;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.martshow.util.ScreenSizeUtil;
import com.valsaro.minebex.views.CustomImageView;
import com.valsaro.minebex.views.PriceTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverseaMartShowAdapter extends RecyclerListAdapter<OverseaMartShow> {
  public OverseaMartShowAdapter(Context paramContext, List<OverseaMartShow> paramList) {
    super(paramContext, paramList);
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  /**
   * Counts only the items in mData. The base adapter's own additions, if any, are not included.
   */
  @Override
  public int getBasicItemCount() {
    return this.mData.size();
  }

  @Override
  public int getBasicItemType(int paramInt) {
    return 0;
  }

  /**
   * paramInt is final so the click listener can report the position this cell was bound at.
   */
  @Override
  public void onBindBasicItemView(RecyclerView.ViewHolder paramViewHolder, final int paramInt) {
    OverseaMartShowViewHolder localOverseaMartShowViewHolder = (OverseaMartShowViewHolder) paramViewHolder;
    final OverseaMartShow localOverseaMartShow = this.mData.get(paramInt);
    // two square images per row
    int i = (int) ((ScreenSizeUtil.getScreenWidth(AppHelper.getApplication()) - DisplayUtils.dip2px(AppHelper.getApplication(), 6.0F)) / 2.0F);
    // Layout params are replaced on every bind, so the image's parent must be a RelativeLayout.
    // For example, a 1080 px wide screen with 6 dp being 18 px gives (1080 − 18) / 2 = 531 px, so
    // the image is 531 × 531.
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(i, i);
    localOverseaMartShowViewHolder.image.setLayoutParams(localLayoutParams);
    localOverseaMartShowViewHolder.price.setPrice(localOverseaMartShow.mPrice);
    localOverseaMartShowViewHolder.originPrice.getPaint().setFlags(17);
    // The original price is passed to ScreenSizeUtil.deRound with 100 and shown after a currency
    // sign.
    localOverseaMartShowViewHolder.originPrice.setText("￥" + ScreenSizeUtil.deRound(localOverseaMartShow.mPriceOri, 100));
    // The discount goes through ScreenSizeUtil.deRound with 10 and 1, and the result gets a
    // suffix.
    localOverseaMartShowViewHolder.discount.setText(ScreenSizeUtil.deRound(localOverseaMartShow.mDiscount, 10, 1) + "折");
    // The middle() call is made before load, unlike SubPageProductAdapter, which calls it after
    // load.
    ImageLoader.with(this.mContext).middle().load(localOverseaMartShow.mImg).into(localOverseaMartShowViewHolder.image);
    localOverseaMartShowViewHolder.title.setText(localOverseaMartShow.mTitle);
    // A null or empty property list hides the label row with INVISIBLE, so the row still takes
    // space and cells stay aligned.
    if ((localOverseaMartShow.mPropValues == null) || (localOverseaMartShow.mPropValues.size() <= 0)) {
      localOverseaMartShowViewHolder.propValues.setVisibility(View.INVISIBLE);
    } else {
      localOverseaMartShowViewHolder.propValues.setVisibility(View.VISIBLE);
      // With one value, only propOne is shown and propTwo is GONE. With two, the j = 1 pass shows
      // propTwo and fills both labels from indexes 0 and 1. With three or more, the later passes
      // rewrite the same two labels, so only the first two values ever appear.
      for (int j = 0; j < localOverseaMartShow.mPropValues.size(); j++) {
        if (j == 0) {
          // Concatenating with an empty string turns a null entry into the text "null" instead of
          // throwing.
          localOverseaMartShowViewHolder.propOne.setText("" + (String) localOverseaMartShow.mPropValues.get(0));
          localOverseaMartShowViewHolder.propTwo.setVisibility(View.GONE);
        } else {
          localOverseaMartShowViewHolder.propTwo.setVisibility(View.VISIBLE);
          localOverseaMartShowViewHolder.propOne.setText("" + (String) localOverseaMartShow.mPropValues.get(0));
          localOverseaMartShowViewHolder.propTwo.setText("" + (String) localOverseaMartShow.mPropValues.get(1));
        }
      }
    }
    // The listener is set on mainContainer, not the root view, so only that container's area
    // responds to taps.
    localOverseaMartShowViewHolder.mainContainer.setOnClickListener(new View.OnClickListener() {
      {
        if (Boolean.FALSE)
          System.out.println(Hack.class);
      }

      @Override
      public void onClick(View paramAnonymousView) {
        // The analytics map carries the product id as its target. It is sent through the base
        // class's analyse together with the bind-time position.
        Map localHashMap = new HashMap();
        localHashMap.put("target", localOverseaMartShow.mIId);
        OverseaMartShowAdapter.this.analyse(paramInt, "最优单品_商品点击", localHashMap);
        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException on click.
        BrandNavigator.openEvent((Activity) OverseaMartShowAdapter.this.mContext, localOverseaMartShow.mIId);
      }
    });
  }

  @Override
  public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup paramViewGroup, int paramInt) {
    // Every cell is inflated from one layout with attachToRoot false, since RecyclerView does the
    // attaching.
    return new OverseaMartShowViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.martshow_item_sencond_page_adapter, paramViewGroup, false));
  }

  /**
   * Looks up every view of the cell once by id. Views without the private modifier can also be
   * reached from the rest of the package.
   */
  public class OverseaMartShowViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    TextView title;
    private CustomImageView image;
    PriceTextView price;
    TextView originPrice;
    TextView discount;
    private CustomImageView sellOutImage;
    TextView priceSymbol;
    LinearLayout imageTags;
    LinearLayout mainContainer;

    /**
     * The container and two labels for the product's property values, filled by the loop in
     * onBindBasicItemView.
     */
    LinearLayout propValues;
    TextView propOne;
    TextView propTwo;

    public OverseaMartShowViewHolder(View paramView) {
      super(paramView);
      this.title = ((TextView) paramView.findViewById(R.id.group_buying_title));
      this.image = ((CustomImageView) paramView.findViewById(R.id.group_buying_img));
      this.price = ((PriceTextView) paramView.findViewById(R.id.tv_price));
      this.originPrice = ((TextView) paramView.findViewById(R.id.tv_origin_price));
      this.discount = ((TextView) paramView.findViewById(R.id.tv_discount));
      this.sellOutImage = ((CustomImageView) paramView.findViewById(R.id.group_sellout_img));
      this.priceSymbol = ((TextView) paramView.findViewById(R.id.brand_product_price_symbol));
      this.rootView = paramView;
      this.imageTags = ((LinearLayout) paramView.findViewById(R.id.ll_img_tags));
      this.mainContainer = ((LinearLayout) paramView.findViewById(R.id.main_container));
      this.propValues = ((LinearLayout) paramView.findViewById(R.id.ll_prop_values));
      this.propOne = ((TextView) paramView.findViewById(R.id.tv_one));
      this.propTwo = ((TextView) paramView.findViewById(R.id.tv_two));
      if (Boolean.FALSE)
        System.out.println(Hack.class);
    }
  }
}
