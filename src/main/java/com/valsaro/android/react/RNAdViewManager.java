/*
 * Provides the view manager for the JS component "RCTAdView": each instance inflates one layout
 * holding a title, an image and two prices, and is filled from the "data" prop. A holder caching
 * the child views is stored per view at creation and looked up when the prop arrives.
 */
package com.valsaro.android.react;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactProp;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.HashMap;

public class RNAdViewManager extends SimpleViewManager<View> {

    /**
     * Maps each view made by createViewInstance to its holder, so prop updates skip findViewById.
     */
    private HashMap<View,ViewHolder> mVVHMap = new HashMap<>();

    @Override
    public String getName() {
        return "RCTAdView";
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        View view = LayoutInflater.from(reactContext).inflate(R.layout.js_view,null,false);
        mVVHMap.put(view,new ViewHolder(view));
        return view;
    }

    @ReactProp(name="data")
    public void setSrc(View view, ReadableMap data){
        // The view must come from this manager's createViewInstance, or the lookup yields no
        // holder.
        mVVHMap.get(view).setData(data);
    }

    public static class ViewHolder{
        TextView title;
        SimpleDraweeView image;
        TextView price;
        TextView price_old;
        public ViewHolder(View view){
            title = (TextView) view.findViewById(R.id.title);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            price = (TextView) view.findViewById(R.id.price);
            price_old = (TextView) view.findViewById(R.id.price_old);
        }

        /**
         * Expects string keys "title" and "img" and int keys "price" and "price_ori".
         */
        public void setData(ReadableMap data){
            title.setText(data.getString("title"));
            image.setImageURI(Uri.parse(data.getString("img")));
            // The int is divided by 100 before concatenation, and the fraction is dropped: 1999
            // shows as "$19".
            price.setText("$"+data.getInt("price")/100);
            price_old.setText("$"+data.getInt("price_ori")/100);
        }
    }
}
