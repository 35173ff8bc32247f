/*
 * Fragment that shows one ad as a title, a description and an image, taken from the Ads parcelable
 * in its arguments. The image is loaded asynchronously and scaled to a fixed height. A tap
 * anywhere on the view passes the ad to AdsDispatcher.
 */
package com.valsaro.minebex.oversea.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.imageloader.ImageLoadListener;
import com.valsaro.minebex.utils.DisplayUtils;
import com.valsaro.minebex.utils.ads.AdsDispatcher;

@Deprecated
public class OverseaBulltinsFragment extends BaseFragment{

	private TextView titleView;
	private TextView descView;
	private ImageView imageView;
	
	private Ads ads;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.oversea_layout_bulletins, null);
		// The fragment must be created with arguments holding an Ads parcelable under the key
		// "ads"; the fields below are read from it at once.
		ads = getArguments().getParcelable("ads");
		
		titleView = (TextView) content.findViewById(R.id.bulletins_title);
		descView = (TextView) content.findViewById(R.id.bulletins_desc);
		imageView = (ImageView) content.findViewById(R.id.bulletins_img);
		
		titleView.setText(ads.title);
		descView.setText(ads.desc);
		
		ImageLoader.with(mApp).load(ads.img).listener(new ImageLoadListener() {
			
			@Override
			public void onLoadStarted(View view) {
			}
			
			@Override
			public void onLoadSuccessed(View view, String imageUrl, Object loadedObj) {
				if(loadedObj != null && loadedObj instanceof Bitmap){
					Bitmap bmp = (Bitmap) loadedObj;
					// Height is fixed at dp2px(12) pixels and width follows the bitmap's aspect
					// ratio with integer division. If dp2px gives 24 and the bitmap is 200x50, the
					// width is 200*24/50 = 96.
					int height = DisplayUtils.dp2px(12.0F);
					int width = bmp.getWidth() * height / bmp.getHeight();
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
					imageView.setLayoutParams(params);
					
					bmp.getWidth();
					
					imageView.setImageBitmap(bmp);
				}
			}
			
			@Override
			public void onLoadFailed(View view, String imageUrl, String failCause) {
			}
		}).fetch();
		
		// The whole inflated view is clickable, not just the image.
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdsDispatcher.handleClick(ads,getActivity());
			}
		});
		
		return content;
	}
	
}
