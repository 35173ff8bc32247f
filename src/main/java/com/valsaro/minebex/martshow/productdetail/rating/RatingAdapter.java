/*
 * Feeds a list view with product rating rows, or with a single placeholder row while empty mode is
 * on. The shared showEmpty flag decides the view type and the row count, so every position has the
 * same type at any moment, and setEmptyMode flips the flag and refreshes the list. Each rating row
 * keeps a ViewHolder as its view tag. The holder's bind stores the rating and a skip-images flag,
 * then runs a prebuilt Runnable that fills the texts, the avatar and up to five thumbnails.
 * Tapping a thumbnail opens an image-display activity with the image list and the tapped index.
 */
package com.valsaro.minebex.martshow.productdetail.rating;

import com.valsaro.minebex.utils.DisplayUtils;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaro.minebex.adapter.BaseDataAdapter;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.martshow.model.product.RatingInfo;
import com.valsaro.minebex.martshow.productdetail.activity.DisplayImageActivity;
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.views.EmptyView;

import java.util.List;

public class RatingAdapter extends BaseDataAdapter<RatingInfo> {

    private final LayoutInflater inflater;
    public interface EmptyClickListener {
        void onEmptyClick();
    }
    /**
     * When set, each rating row gets emptyClickListener as its click handler, which forwards taps
     * to onEmptyClick.
     */
    public EmptyClickListener listener;

    /**
     * Starts false, so real ratings are shown until setEmptyMode(true) is called.
     */
    private boolean showEmpty = false;

    public RatingAdapter(Activity ctx, List<RatingInfo> list) {
        super(ctx, list);
        inflater = ctx.getLayoutInflater();
    }

    @Override
    public int getViewTypeCount() {
        // Matches the 0 and 1 returned by getItemViewType, so a recycled view only comes back to
        // the branch that inflated it.
        return 2;
    }


    @Override
    public int getItemViewType(int position) {
        // Ignores position: 0 means the placeholder row and 1 means rating rows.
        return showEmpty ? 0 : 1;
    }

    public void setEmptyMode(boolean emptyMode) {
        // Refreshes the list only when the mode actually changes.
        if (showEmpty != emptyMode) {
            showEmpty = emptyMode;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // In empty mode the count is 1 whatever the data holds, so 7 ratings still give 1 row.
        // Otherwise it is the list size, and 0 when mData is null.
        int realCount = mData == null ? 0 : mData.size();
        return showEmpty ? 1 : realCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                // The placeholder is styled and set to its fetching state only when it is first
                // inflated. A recycled placeholder is returned unchanged.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_item_empty, parent, false);
                    convertView.findViewById(R.id.ll_empty).setBackgroundColor(Color.WHITE);
                    ((EmptyView) convertView.findViewById(R.id.empty_view)).setBackgroundColor(Color.WHITE);
                    ((EmptyView) convertView.findViewById(R.id.empty_view)).resetAsFetching();
                }
                break;

            case 1:
                ViewHolder vh;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.pdt_assess_item, parent, false);
                    // Adds 12dp of horizontal padding, converted to pixels, with zero top and
                    // bottom padding.
                    int padding = DisplayUtils.dip2px(parent.getContext(), 12.0F);
                    convertView.setPadding(padding, 0, padding, 0);
                    vh = new ViewHolder(mActivity, convertView);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolder) convertView.getTag();
                }
                // Passing false keeps thumbnails visible whenever the rating has images.
                vh.bind(mData.get(position), false);
                if (listener != null) {
                    convertView.setOnClickListener(emptyClickListener);
                }
                break;

            default:
                // Cannot be reached while getItemViewType returns only 0 or 1.
                throw new IllegalArgumentException();
        }
        return convertView;
    }

    /**
     * Checks listener again at click time, because the field is public and may be cleared after
     * the handler is attached.
     */
    public View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onEmptyClick();
            }
        }
    };

    public static class ViewHolder {
        /**
         * Built once per row, with the looked-up views captured. Each bind supplies new data
         * through the two fields below.
         */
        private Runnable binder;
        private boolean imagesHidden;
        private RatingInfo ratingInfo;

        public ViewHolder(final Activity activity, View root) {
            final TextView descView = (TextView) root.findViewById(R.id.desc);
            final TextView skuView = (TextView) root.findViewById(R.id.tv_sku_attrubtes);
            final TextView nameView = (TextView) root.findViewById(R.id.display_name);
            final TextView stateView = (TextView) root.findViewById(R.id.tv_state);
            final ImageView avatarView = (ImageView) root.findViewById(R.id.avatar);
            final View imageContainer = root.findViewById(R.id.ll_image_container);
            // Five slots. A rating with more than five images shows only the first five, but a tap
            // passes the whole list to the viewer.
            final ImageView[] imageViews = {
                    (ImageView) root.findViewById(R.id.img_0),
                    (ImageView) root.findViewById(R.id.img_1),
                    (ImageView) root.findViewById(R.id.img_2),
                    (ImageView) root.findViewById(R.id.img_3),
                    (ImageView) root.findViewById(R.id.img_4),
            };
            // Four separators, and lineViews[i - 1] belongs to the gap before imageViews[i].
            final View[] lineViews = {
                    root.findViewById(R.id.line_0),
                    root.findViewById(R.id.line_1),
                    root.findViewById(R.id.line_2),
                    root.findViewById(R.id.line_3),
            };

            binder = new Runnable() {
                @Override
                public void run() {
                    ImageLoader.with(activity).load(ratingInfo.mAvatar).small().placeholder(
                            R.drawable.ic_c2c_avatar_default).into(avatarView);
                    descView.setText(ratingInfo.mComment);
                    skuView.setText(ratingInfo.mSKUDes);
                    stateView.setText(ratingInfo.mAgeOfBaby);
                    nameView.setText(ratingInfo.mDisplayName);

                    // mImages must not be null here, because isEmpty is called on it directly.
                    if (!ratingInfo.mImages.isEmpty() && !imagesHidden) {
                        imageContainer.setVisibility(View.VISIBLE);
                        for (int index = 0; index < imageViews.length; index++) {
                            final ImageView imageView = imageViews[index];
                            if (index > 0) {
                                // The separator is shown first and hidden again below if its slot
                                // has no image. With 2 images, slots 0 and 1 and line_0 are
                                // visible, while line_1 to line_3 and slots 2 to 4 are gone.
                                lineViews[index - 1].setVisibility(View.VISIBLE);
                            }
                            if (ratingInfo.mImages.size() > index) {
                                final String url = ratingInfo.mImages.get(index);
                                // Copies the loop index into a final local so the click handler
                                // can capture it.
                                final int imageIndex = index;
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(activity, DisplayImageActivity.class);
                                        // Reads the holder's ratingInfo field when the tap
                                        // happens. If the row was rebound since, the viewer gets
                                        // the newer rating's images.
                                        intent.putStringArrayListExtra("images", ratingInfo.mImages);
                                        intent.putExtra("index", imageIndex);
                                        IntentHelper.startActivityAnimZoomIn(activity, intent);
                                    }
                                });
                                ImageLoader.with(activity).load(url).small().into(imageView);
                            } else {
                                if (index > 0) {
                                    lineViews[index - 1].setVisibility(View.GONE);
                                }
                                imageView.setVisibility(View.GONE);
                                // Clears any handler left from an earlier binding, so a hidden
                                // slot in a reused row does not keep the old rating's click.
                                imageView.setOnClickListener(null);
                            }
                        }
                    } else {
                        imageContainer.setVisibility(View.GONE);
                    }
                }
            };
        }

        public void bind(RatingInfo info, boolean skipImages) {
            // Both fields must be set before binder.run(), because the Runnable reads them.
            this.imagesHidden = skipImages;
            this.ratingInfo = info;
            binder.run();
        }
    }
}
