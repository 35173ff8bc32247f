/*
 * Shows one atlas image in a zoomable TouchImageView, using the URL passed in the arguments. A
 * long press opens a dialog built from dialogItems. Picking the first item fetches the image again
 * through ImageLoader, inserts the bitmap into the MediaStore image collection and toasts the
 * result. Picking the second item only dismisses the dialog. A confirmed single tap posts a
 * ToutiaoAtlasClickEvent on the default EventBus. When the URL is non-null the image is loaded
 * fit-centered straight into the view.
 */
package com.valsaro.minebex.toutiao.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.toutiao.event.ToutiaoAtlasClickEvent;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.TouchImageView;

import de.greenrobot.event.EventBus;

public class ToutiaoAtlasFragment extends BaseFragment {

    /**
     * Stores the image URL and summary under the keys read back later; only "img_url" is read in
     * this class.
     */
    public static ToutiaoAtlasFragment newInstance(String imgUrl, String summary) {
        ToutiaoAtlasFragment fragment = new ToutiaoAtlasFragment();
        Bundle args = new Bundle();
        args.putString("img_url", imgUrl);
        args.putString("summary", summary);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.toutiao_fragment_atlas, container, false);
        // getArguments() returns null when no arguments were set, so this line needs the fragment
        // to come from newInstance.
        final String imgUrl = getArguments().getString("img_url");
        TouchImageView imgAtlas = (TouchImageView) root.findViewById(R.id.iv_atlas_image);
        imgAtlas.setMaxZoom(4f);
        imgAtlas.setDoubleTapZoom(1.5f);
        imgAtlas.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Dialog items are matched by their text, not by index. Because the two strings in
                // dialogItems differ, which == 0 takes the save branch and which == 1 takes the
                // cancel branch.
                new AlertDialog.Builder(getContext())
                        .setItems(dialogItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Saving needs a non-null URL. With a null URL the first item does
                                // nothing beyond the dialog closing itself after the item click.
                                if (TextUtils.equals(dialogItems[which], dialogItems[0]) && imgUrl != null) {
                                    ImageLoader.with(getContext()).load(imgUrl).listener(new ImageLoadListener() {
                                        @Override
                                        public void onLoadStarted(View view) {

                                        }

                                        @Override
                                        public void onLoadFailed(View view, String url, String message) {

                                        }

                                        @Override
                                        public void onLoadSuccessed(View view, String url, Object source) {
                                            try {
                                                // The loaded source is cast to Bitmap. A
                                                // ClassCastException or a failed insert falls into
                                                // the catch and shows the failure toast. The current
                                                // time in milliseconds becomes the image title.
                                                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), (Bitmap) source, System.currentTimeMillis() + "", "description");
                                                ToastUtils.show("图片保存到相册成功");
                                            } catch (Exception e) {
                                                ToastUtils.show("图片保存到相册失败");
                                            }
                                        }
                                    }).fetch();
                                } else if (TextUtils.equals(dialogItems[which], dialogItems[1])) {
                                    dialog.dismiss();
                                }
                            }
                        }).create().show();
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
        // Only the confirmed single tap is claimed. Both double-tap callbacks return false, so
        // double taps are not consumed here.
        imgAtlas.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only after the gesture detector has ruled out a
                // double tap, so a zoom double tap does not also post this event.
                EventBus.getDefault().post(new ToutiaoAtlasClickEvent());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
        // With a null URL the view stays empty. All three load callbacks are no-ops.
        if (imgUrl != null) {
            ImageLoader.with(getActivity()).load(imgUrl).fitCenter().listener(new ImageLoadListener() {
                @Override
                public void onLoadStarted(View view) {

                }

                @Override
                public void onLoadFailed(View view, String url, String message) {

                }

                @Override
                public void onLoadSuccessed(View view, String url, Object source) {

                }
            }).into(imgAtlas);
        }
        return root;
    }

    /**
     * The field initializer runs at construction, before onCreateView, so the dialog always has
     * both items. Index 0 is the save action and index 1 is cancel.
     */
    final String dialogItems[] = new String[]{"保存图片到相册", "取消"};
}
