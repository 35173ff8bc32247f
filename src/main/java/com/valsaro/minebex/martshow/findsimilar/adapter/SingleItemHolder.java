/*
 * Holds the views of one similar-product card plus the tracking values that the click listeners
 * read. create inflates the card layout. The constructor then binds the annotated view fields
 * through ButterKnife and stores the context and tracking values.
 */
package com.valsaro.minebex.martshow.findsimilar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsaro.minebex.martshow.R;
import com.valsaro.minebex.martshow.R2;

public class SingleItemHolder extends RecyclerView.ViewHolder {
    @BindView(R2.id.iv_product)
    ImageView mIvProduct;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.tv_tip)
    TextView mTvTip;
    @BindView(R2.id.tv_price)
    TextView mTvPrice;
    @BindView(R2.id.tv_sale)
    TextView mTvSaled;
    @BindView(R2.id.tv_find_similar)
    TextView mTvFindSimilar;
    @BindView(R2.id.ll_container)
    LinearLayout mLLContainer;

    /**
     * These fields are package-private so the click listeners in this package can read them;
     * context is later cast to Activity.
     */
    Context context;
    String sceneId;
    String pageTrackData;
    String recomId;
    int fItemId;

    private SingleItemHolder(View view, Context context, String sceneId, String pageTrackData, String recomId, int fItemId) {
        super(view);
        // Binding runs in the constructor so every view field is set before the adapter binds data
        // to this holder.
        ButterKnife.bind(this, view);
        this.pageTrackData = pageTrackData;
        this.recomId = recomId;
        this.fItemId = fItemId;
        this.context = context;
        this.sceneId = sceneId;
    }

    public static SingleItemHolder create(Context context, ViewGroup parent, String sceneId, String pageTrackData, String recomId, int fItemId) {
        // Inflates with attachToRoot false so that the RecyclerView attaches the view itself.
        return new SingleItemHolder(LayoutInflater.from(context).inflate(R.layout.find_similar_sinlge_item, parent, false), context, sceneId, pageTrackData, recomId, fItemId);
    }
}
