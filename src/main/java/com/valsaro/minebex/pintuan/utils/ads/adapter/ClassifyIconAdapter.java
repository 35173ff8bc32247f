/*
 * Shows a list of Ads in a RecyclerView as items with an icon and a title, and opens the tapped ad
 * through AdRouter. The RecyclerView callbacks delegate to the public inflateHolder and bindItem,
 * so a subclass can change inflation or binding by overriding those two. A null list shows as
 * empty.
 */
package com.valsaro.minebex.pintuan.utils.ads.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.List;

public class ClassifyIconAdapter extends RecyclerView.Adapter<ClassifyIconAdapter.ClassifyIconHolder> {

    /**
     * Held by reference as given; when it is null, getItemCount returns 0, so bindItem is never
     * asked for an item.
     */
    private List<Ads> ads;
    private Context context;

    public ClassifyIconAdapter(Context context, List<Ads> ads) {
        this.ads = ads;
        this.context = context;
    }

    /**
     * Create a view holder for a view type.
     *
     * @param parent   the parent.
     * @param viewType the view type.
     * @return a view holder.
     */
    @Override
    public ClassifyIconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Bind a view holder with a specific position.
     *
     * @param holder   the view holder.
     * @param position the position.
     */
    @Override
    public void onBindViewHolder(ClassifyIconHolder holder, int position) {

        bindItem(holder, position);

    }

    public ClassifyIconHolder inflateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; using the
        // parent's context keeps the parent's theme for the inflated item.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fight_item_classify_icon, parent, false);
        return new ClassifyIconHolder(view);
    }

    public void bindItem(ClassifyIconHolder holder, int position) {
        // position comes from RecyclerView within 0 to getItemCount() - 1, so the list is non-null
        // and the index is in range here.
        final Ads ad = ads.get(position);
        holder.title.setText(ad.title);
        ImageLoader.with(context)
                .load(ad.img)
                .placeholderMiddle()
                .into(holder.icon);

        // The ad is stored as the container's tag and read back on click, so a recycled holder
        // always opens the ad it was last bound to.
        holder.container.setTag(ad);
        holder.container.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          AdRouter.openAd((Ads) v.getTag(), context);
                                                      }
                                                  });
    }

    @Override
    public int getItemCount() {
        return ads == null ? 0 : ads.size();
    }

    /**
     * Looks up the icon, title and container once per inflated view so binding does not search the
     * view tree again.
     */
    public final static class ClassifyIconHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;
        LinearLayout container;

        public ClassifyIconHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            title = (TextView) view.findViewById(R.id.tv_title);
            container = (LinearLayout) view.findViewById(R.id.ll_classify_container);
        }


    }
}
