/*
 * Shows a captain area block on the product detail page: a title line and a row of round avatar
 * images taken from the model's item detail. createView inflates the layout, builds an updater
 * that rebinds those views, and registers the holder as an observer of the model's itemDetail.
 * Each update() call reruns that updater.
 */
package com.valsaro.minebex.pdtdetail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.pdtdetail.model.CaptainArea;
import com.valsaro.minebex.pdtdetail.model.PdtDetailModel;
import com.makeramen.RoundedImageView;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class CaptainAreaHolder implements Observer {
    PdtDetailModel detailModel;
    Activity activity;
    View rootView;
    TextView tipText;
    LinearLayout avatarContainer;

    private Runnable updater;

    public CaptainAreaHolder(Activity activity, PdtDetailModel detailModel) {
        this.activity = activity;
        this.detailModel = detailModel;
    }

    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.pdtdetail_captain_area_layout,parent,false);
        tipText = (TextView) rootView.findViewById(R.id.captain_tip_text);
        avatarContainer = (LinearLayout) rootView.findViewById(R.id.captain_avatars);

        // Built here rather than in the constructor because it closes over the views found above,
        // so update() must not run before createView.
        updater = new Runnable() {
            @Override
            public void run() {
                // Any missing link in the model chain hides the whole block instead of leaving
                // stale content on screen.
                if (null == detailModel || null == detailModel.itemDetail || null == detailModel.itemDetail.value
                        || null == detailModel.itemDetail.value.mCaptainArea) {
                    rootView.setVisibility(View.GONE);
                    return;
                }
                rootView.setVisibility(View.VISIBLE);
                CaptainArea data = detailModel.itemDetail.value.mCaptainArea;
                tipText.setText(data.mTitle);
                // Clearing first keeps repeated updates from stacking duplicate avatars; one image
                // view is then inflated per icon URL, in list order.
                avatarContainer.removeAllViews();
                List<String> imgs = data.mIcons;
                for (String url : imgs) {
                    RoundedImageView img = (RoundedImageView) LayoutInflater.from(activity).inflate(R.layout.
                            pdtdetail_round_image_item,avatarContainer,false);
                    ImageLoader.with(activity).load(url).into(img);
                    avatarContainer.addView(img);
                }
            }
        };
        detailModel.addObserver(detailModel.itemDetail,this);
        return rootView;
    }

    @Override
    public void update(Observable o, Object arg) {
        updater.run();
    }
}
