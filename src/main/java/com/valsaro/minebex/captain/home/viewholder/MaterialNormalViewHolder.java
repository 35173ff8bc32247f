/*
 * Shows a material post with an avatar, title, recommendation and description text, a three-column
 * picture grid and a share action. The constructor wires the nested RecyclerView to an
 * ImageAdapter that holds the same images list, so the grid shows whatever that list contains once
 * the adapter is notified. shareTitle, shareText and shareImages are plain public fields read only
 * when the share view is tapped, so they must be set before that tap. ImageAdapter sizes each cell
 * to a third of the grid's measured width and opens an image preview route on a tap.
 */
package com.valsaro.minebex.captain.home.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.automation.ViewBindHelper;
import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.bean.TypeProductBean;
import com.valsaro.minebex.captain.share.CaptainSaveImageDialog;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MaterialNormalViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView avatarView;
    public TextView titleView;
    public TextView recomView;
    public TextView descView;
    public TextView forwardView;
    public TextView shareView;
    private RecyclerView recycler;

    public Context context;
    public String shareTitle;
    public String shareText;
    /**
     * shareImages goes to the save-image dialog unchanged, while images is the separate list the
     * grid displays.
     */
    public ArrayList<String> shareImages;
    public List<String> images;
    public ImageAdapter adapter;

    public MaterialNormalViewHolder(Context context, View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.civ_avatar);
        titleView = itemView.findViewById(R.id.tv_title);
        recomView = itemView.findViewById(R.id.tv_recom);
        descView = itemView.findViewById(R.id.tv_desc);

        this.context = context;
        recycler = itemView.findViewById(R.id.rv_pic);
        recycler.setFocusable(false);
        images = new ArrayList<>();
        // adapter must exist before the decoration below is created, because the decoration's
        // field initializer reads adapter.spacing; swapping the order would throw a
        // NullPointerException.
        adapter = new ImageAdapter(this.context, images);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 3);
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {

            // Half of adapter.spacing, truncated to int: with a spacing of 16 px this is 8.
            private int spacing = (int) (adapter.spacing / 2);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The column is the adapter position modulo 3, matching the grid's span count.
                // With spacing 8, column 0 gets left 0 and right 8, column 1 gets left 4 and right
                // 8, and column 2 gets left 8 and right 0; every cell gets 8 above and below.
                int column = parent.getChildAdapterPosition(view) % 3;
                outRect.top = spacing;
                outRect.bottom = spacing;
                if (column == 0) {
                    outRect.left = 0;
                    outRect.right = spacing;
                } else if (column == 1) {
                    outRect.left = spacing / 2;
                    outRect.right = spacing;
                } else if (column == 2){
                    outRect.left = spacing;
                    outRect.right = 0;
                }
            }
        });
        recycler.setLayoutManager(gridLayoutManager);
        recycler.setAdapter(adapter);
        forwardView = itemView.findViewById(R.id.tv_forward);
        shareView = itemView.findViewById(R.id.tv_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside a FragmentActivity the tap does nothing, because adding the dialog needs
                // a support FragmentManager.
                if (MaterialNormalViewHolder.this.context instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) MaterialNormalViewHolder.this.context;
                    CaptainSaveImageDialog dialog = CaptainSaveImageDialog.newInstance(shareTitle,
                            shareImages, shareText, "normal_item");
                    try {
                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // has saved its state, where commit would throw. Any other exception is
                        // printed and the tap is dropped.
                        activity.getSupportFragmentManager().beginTransaction().add(dialog, "CaptainSaveImageDialog").commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static final class ImageAdapter extends RecyclerView.Adapter {

        Context context;
        /**
         * Set once from 5.5 dp; both the grid decoration and the cell size are derived from it.
         */
        public final float spacing;
        List<String> images;
        /**
         * Optional; when it is set and its getNeZha() is non-null, every bound image is tied to
         * that data through ViewBindHelper.
         */
        public TypeProductBean product;

        public ImageAdapter(Context context, List<String> images) {
            this.context = context;
            this.images = images;
            spacing = DeviceInfo2.dipToPx(context, 5.5f);
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives zero cells.
            if (images != null && !images.isEmpty()) {
                return images.size();
            }
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.captain_home_cell_captain_recom_material_item_nest_item, parent, false);
            MaterialNetListImageViewHolder holder = new MaterialNetListImageViewHolder(view);
            // Cell side = (measured grid width − 2 × spacing) / 3, truncated: a 990 px grid with a
            // spacing of 16 gives (990 − 32) / 3 = 319. The width is read at creation time, and
            // the cell keeps that size even if the grid later changes width.
            int size = (int) ((parent.getMeasuredWidth() - spacing * 2.0F) / 3f);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            holder.itemView.setLayoutParams(layoutParams);

            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Every holder here is a MaterialNetListImageViewHolder, because onCreateViewHolder
            // only ever creates that type.
            final MaterialNetListImageViewHolder imageViewHolder = (MaterialNetListImageViewHolder) holder;
            final String url = images.get(position);
            ImageLoader.with(context).load(url).into(imageViewHolder.imageView);

            imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The listener keeps the bind-time position and sends it as index, together
                    // with the whole images list. The cast needs images to be an ArrayList, which
                    // holds for the list MaterialNormalViewHolder passes in.
                    bundle.putInt("index", position);
                    bundle.putStringArrayList("images", (ArrayList<String>) images);
                    HBRouter.open(context, "minebex://bb/captain/img_preview", bundle);
                }
            });

            if (product != null && product.getNeZha() != null) {
                ViewBindHelper.manualBindItemData(imageViewHolder.imageView, product.getNeZha());
            }
        }
    }
}
