/*
 * Shows a grid of brand cells, each with a logo, a description and a right-hand divider. Each cell
 * is bound from a MartShow in mData. Every bind resets the divider colour, the logo visibility and
 * the click listener, because RecyclerView reuses view holders across positions. A click first
 * records an analytics event, then opens the brand's link through AdRouter, or the brand page by
 * mEId when there is no link.
 */
package com.valsaro.minebex.martshow.subpage.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.PageAnalyseManager;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.util.BrandNavigator;
import com.valsaro.minebex.recyclerview.HeaderFooterAdapter;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BigBrandAdapter extends HeaderFooterAdapter<MartShow>
{
  public BigBrandAdapter(Context paramContext, List<MartShow> paramList)
  {
    super(paramContext, paramList);
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  /**
   * Counts only the MartShow entries in mData; items the HeaderFooterAdapter base adds are not
   * counted here.
   */
  @Override
  public int getBasicItemCount()
  {
    return this.mData.size();
  }

  /**
   * Every data cell uses the same view type, so all positions share one kind of
   * BigBrandViewHolder.
   */
  @Override
  public int getBasicItemType(int paramInt)
  {
    return 0;
  }

  @Override
  public void onBindBasicItemView(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    BigBrandViewHolder localBigBrandViewHolder = (BigBrandViewHolder)paramViewHolder;
    // The divider is set to the base colour first, so a recycled holder that was last bound to a
    // row-end cell doesn't keep a white divider.
    int i = R.color.bg_base;
    localBigBrandViewHolder.dividerRight.setBackgroundResource(i);
    // last column of each row of three
    if ((1 + paramInt) % 3 == 0)
      localBigBrandViewHolder.dividerRight.setBackgroundResource(R.color.white);
    // The MartShow is final so the click listener can read it after this method returns.
    final MartShow localMartShow = this.mData.get(paramInt);
    // Only a brand with a logo URL gets a visible logo and a click action. Otherwise the else
    // branch blanks the cell.
    if (!TextUtils.isEmpty(localMartShow.mLogo))
    {
      localBigBrandViewHolder.logo.setVisibility(View.VISIBLE);
      ImageLoader.with(this.mContext).load(localMartShow.mLogo).into(localBigBrandViewHolder.logo);
      // The bind-time position is copied into a final local so the listener reports the position
      // the cell had when it was bound.
      final int position = paramInt;
      localBigBrandViewHolder.rootView.setOnClickListener(new View.OnClickListener()
      {
        {
          if (Boolean.FALSE)
            System.out.println(Hack.class);
        }

        @Override
        public void onClick(View paramAnonymousView)
        {
          // The analytics map carries the position, the link and the brand name. It is sent before
          // the navigation branch, so it is recorded whether or not mLink is empty.
          Map localHashMap = new HashMap();
          localHashMap.put("position", position);
          localHashMap.put("target", localMartShow.mLink);
          localHashMap.put("title", localMartShow.mBrand);
          PageAnalyseManager.getInstance().onClick(BigBrandAdapter.this.mFragment, "大牌推荐_点击", localHashMap);
          // A non-empty mLink wins: it is wrapped in an Ads object as its target and handed to
          // AdRouter. An empty or null link falls back to the brand id.
          if (!TextUtils.isEmpty(localMartShow.mLink))
          {
            Ads localAds = new Ads();
            localAds.target = localMartShow.mLink;
            AdRouter.openAd(localAds, BigBrandAdapter.this.mContext);
          }
          else
          {
            // The cast requires the adapter's context to be an Activity; any other Context throws
            // ClassCastException here on click.
            BrandNavigator.openBrand((Activity)BigBrandAdapter.this.mContext, localMartShow.mEId);
          }
        }
      });
    }
    else
    {
      // A cell without a logo always gets a white divider, wherever it sits in its row.
      localBigBrandViewHolder.dividerRight.setBackgroundResource(R.color.white);
      // The listener is cleared so a recycled holder can't keep a click action from the brand it
      // showed before.
      localBigBrandViewHolder.rootView.setOnClickListener(null);
      // INVISIBLE rather than GONE keeps the logo's space, so the cell keeps its size.
      localBigBrandViewHolder.logo.setVisibility(View.INVISIBLE);
    }
    // The description is set in both branches, so a cell without a logo still shows its text.
    localBigBrandViewHolder.name.setText(localMartShow.mDesc);
  }

  @Override
  public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // The cell is inflated with attachToRoot false, because RecyclerView attaches the view itself.
    return new BigBrandViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.martshow_second_page_layout_big_brand, paramViewGroup, false));
  }

  /**
   * Holds the cell's views, looked up once by id, so each bind reuses them instead of searching
   * the layout again.
   */
  public class BigBrandViewHolder extends RecyclerView.ViewHolder
  {
    private View dividerBottom;
    private View dividerRight;
    private ImageView logo;
    private TextView name;
    private View rootView;

    public BigBrandViewHolder(View paramView)
    {
      super(paramView);
      this.logo = ((ImageView)paramView.findViewById(R.id.iv_logo));
      this.name = ((TextView)paramView.findViewById(R.id.tv_name));
      this.dividerRight = paramView.findViewById(R.id.divide_right);
      this.dividerBottom = paramView.findViewById(R.id.divide_bottom);
      // The root view is kept as the click target, so the whole cell responds to taps.
      this.rootView = paramView;
      if (Boolean.FALSE)
        System.out.println(Hack.class);
    }
  }
}
