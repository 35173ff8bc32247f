/*
 * Backs the product rating list and shows either real rating rows or, in empty mode, a single
 * placeholder row whose empty view is put into its fetching state. getView inflates a row only
 * when there is no recycled view, then reuses it through the view holder kept in the view's tag.
 * The holder finds its child views once and keeps a Runnable that redraws them from whichever
 * rating was last bound. A row shows up to five thumbnails with separators between them, and
 * tapping a thumbnail opens the image viewer at that image.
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
import com.valsaro.minebex.utils.CommonUtils;
import com.valsaro.minebex.utils.IntentHelper;
import com.valsaro.minebex.views.EmptyView;

/**
 * 评价列表 Adapter
 */
public class RatingAdapter2 extends BaseDataAdapter<RatingInfo> {
    private boolean emptyMode;
    public interface RatingListener {

    }

    public RatingListener listener;

    public View.OnClickListener itemClickListener;

    public static class RatingViewHolder {
        /**
         * Shared row layout, set once in the static block and used by getView when it inflates a
         * rating row.
         */
        public static int layoutRes;
        static {
            layoutRes = R.layout.pdtdetail_customrate_item;
        }
        /**
         * Built once per holder and run on every bind, so the view lookups happen only when the
         * row is created.
         */
        private Runnable updater;
        /**
         * Read by the updater at run time, so bind must set it before calling run.
         */
        private RatingInfo rating;
        private boolean hideImages;

        public RatingViewHolder(final Activity activity, View itemView) {
            final TextView desc = (TextView) itemView.findViewById(R.id.desc);
            View divider = itemView.findViewById(R.id.divider);
            final TextView displayName = (TextView) itemView.findViewById(R.id.display_name);
            final ImageView avatar = (ImageView) itemView.findViewById(R.id.avatar);
            final View imageContainer = itemView.findViewById(R.id.ll_image_container);
            // Exactly five thumbnail slots, so any images past the fifth are never shown.
            final ImageView[] images = new ImageView[] {
                    (ImageView) itemView.findViewById(R.id.img_0),
                    (ImageView) itemView.findViewById(R.id.img_1),
                    (ImageView) itemView.findViewById(R.id.img_2),
                    (ImageView) itemView.findViewById(R.id.img_3),
                    (ImageView) itemView.findViewById(R.id.img_4),
            };
            // Separator i sits between thumbnail i and thumbnail i+1, which is why there is one
            // fewer separator than thumbnails.
            final View[] lines = new View[] {
                    itemView.findViewById(R.id.line_0),
                    itemView.findViewById(R.id.line_1),
                    itemView.findViewById(R.id.line_2),
                    itemView.findViewById(R.id.line_3),
            };
            updater = new Runnable() {
                @Override
                public void run() {
                    ImageLoader.with(activity)
                            .load(rating.mAvatar)
                            .small()
                            .placeholder(R.drawable.ic_c2c_avatar_default)
                            .into(avatar);

                    desc.setText(rating.mComment);
                    displayName.setText(rating.mDisplayName);

                    // With no images, or when the caller asks to hide them, the whole strip is
                    // removed, not just left blank.
                    if (rating.mImages.isEmpty() || hideImages) {
                        imageContainer.setVisibility(View.GONE);
                    } else {
                        imageContainer.setVisibility(View.VISIBLE);
                        for (int i = 0; i < images.length; i++) {
                            final ImageView imageView = images[i];

                            // Each separator is first shown here and then hidden again below if
                            // the thumbnail after it has no image. With two images, line_0 stays
                            // visible and line_1 to line_3 end up hidden.
                            if (i > 0) {
                                lines[i - 1].setVisibility(View.VISIBLE);
                            }
                            if (rating.mImages.size() > i) {
                                final int index = i;
                                final String url = rating.mImages.get(i);
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i = IntentHelper.getDisplayImageIntent(activity);
                                        // The viewer receives the full image list plus the tapped
                                        // position, so the user can page through all of this
                                        // rating's images.
                                        i.putStringArrayListExtra("images", rating.mImages);
                                        i.putExtra("index", index);
                                        IntentHelper.startActivityAnimZoomIn(activity, i);
                                    }
                                });
                                ImageLoader.with(activity)
                                        .load(url)
                                        .small()
                                        .into(imageView);
                            } else {
                                if (i > 0) {
                                    lines[i - 1].setVisibility(View.GONE);
                                }
                                imageView.setVisibility(View.GONE);
                                // A recycled row must not keep a listener from an earlier rating
                                // on a slot that is now hidden.
                                imageView.setOnClickListener(null);
                            }
                        }
                    }
                }
            };
        }

        public void bind(RatingInfo rating, boolean hideImages) {
            this.hideImages = hideImages;
            this.rating = rating;
            updater.run();
        }

    }

    /**
     * Two view types keep the empty placeholder and the rating rows from being recycled into each
     * other.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the mode, not on the position, so every row is the same kind at
        // any one time.
        return emptyMode ? 0 : 1;
    }

    protected RatingAdapter2() {
        super(null);
    }

    @Override
    public int getCount() {
        // Guards against mData being null. In empty mode the count is forced to 1 for the
        // placeholder, whatever the data size.
        int count = mData == null ? 0 : mData.size();
        return emptyMode ? 1 : count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_item_empty, parent, false);
                    // Styling and the fetching state are applied only when the view is first
                    // inflated, so a recycled placeholder keeps them.
                    convertView.findViewById(R.id.ll_empty).setBackgroundColor(Color.WHITE);
                    ((EmptyView) convertView.findViewById(R.id.empty_view)).setBackgroundColor(Color.WHITE);
                    ((EmptyView) convertView.findViewById(R.id.empty_view)).resetAsFetching();
                }
                break;
            case 1:
                RatingViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(RatingViewHolder.layoutRes, parent, false);
                    // Adds 12dp of horizontal padding in code, on top of the layout, whenever a
                    // new row is created.
                    int padding = DisplayUtils.dip2px(parent.getContext(), 12);
                    convertView.setPadding(padding, 0, padding, 0);
                    holder = new RatingViewHolder(mActivity, convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (RatingViewHolder) convertView.getTag();
                }

                // Images are always allowed here, so the strip hides only when a rating has none.
                holder.bind(mData.get(position), false);

                // The shared itemClickListener is attached only when listener has been set.
                if (listener != null) {
                    convertView.setOnClickListener(itemClickListener);
                }
                break;

            default:
                // Unreachable while getItemViewType returns only 0 or 1.
                throw new IllegalArgumentException();
        }

        return convertView;
    }
}
