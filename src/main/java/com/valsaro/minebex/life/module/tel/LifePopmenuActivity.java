/*
 * Shows a list dialog built from a JSON string passed in the launching intent under "jsonstr",
 * then finishes itself once an item is chosen, the dialog is dismissed or cancelled, or the root
 * view is tapped. The JSON carries a "title" and a "targetmaps" array whose entries supply a "tip"
 * label, a "target" and an optional "data" string. A target starting with "tel:" opens the dialer
 * and may report a tracking event. Any other target is handed to AdRouter. Any parse failure while
 * building the dialog finishes the activity.
 */
package com.valsaro.minebex.life.module.tel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.common.analyse.AnalyseManager;
import com.minebex.log.Logger;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotations.ClickTrack;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.utils.ads.AdRouter;
import com.valsaro.minebex.utils.location.CityLocationHelper;
import com.valsaro.minebex.views.ListDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话列表Activity
 */
@Router(value = {"bb/life/popmenu"}, isPublic = true, bundleName="Life")
@ClickTrack(value = "拨号选择页")
public class LifePopmenuActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.life_popmenu_activity);
        // Tapping the root view behind the dialog closes the whole activity.
        this.findViewById(R.id.popmenu_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Logger.log("View onClick eventinject:" + v);
                LifePopmenuActivity.this.finish();
            }
        });

    	// Reading the extra and building the dialog are posted as a later message on the main
    	// thread, so they run after onCreate has returned.
    	new Handler().post(new Runnable() {
    		@Override
    		public void run(){
            	String jsonstr = getIntent().getStringExtra("jsonstr");
            	showPopmenu(jsonstr);
    		}
    	});

    }
    
    // Expects jsonstr to hold a JSON object; a missing "title" or "targetmaps" key makes the
    // getters throw, and the catch at the end finishes the activity.
    private void showPopmenu(String jsonstr) {
    	try {

            JSONObject jsonObject = new JSONObject(jsonstr);
            String title = jsonObject.getString("title");
    		final JSONArray targetMaps = jsonObject.getJSONArray("targetmaps");

    		// getJSONArray throws rather than returning null, so in practice this check only
    		// finishes on an empty array, where there is nothing to show.
    		if (targetMaps == null || targetMaps.length() < 1) {
                finish();
                return;
            }

    		ListDialog listDialog = new ListDialog(this);

    		// tips is kept parallel to targetMaps, so the index passed to onItemClick selects the
    		// matching target entry.
    		String[] tips = new String[targetMaps.length()];
    		for (int i = 0; i < targetMaps.length(); ++i) {
    			// An entry that is not a JSON object makes this cast throw, which finishes the
    			// activity through the outer catch.
    			JSONObject target = (JSONObject) targetMaps.get(i);
    			tips[i] = target.getString("tip");
    		}
    		listDialog.show(title, tips);
    		listDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					LifePopmenuActivity.this.finish();
				}
			});
    		listDialog.setListener(new ListDialog.ListDialogListener() {
				
				@Override
				public void onItemClick(String str, int index, String uri) {
					try {
						String target = targetMaps.getJSONObject(index).getString("target");
						if (!TextUtils.isEmpty(target)) {
							if (target.startsWith("tel:")) {
								//调用拨打电话框
								Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(target));
								startActivity(intent);
								
								// Tracking is reported only for phone targets that also carry a
								// "data" field, after the dialer has already been started.
								if (targetMaps.getJSONObject(index).has("data")) {	//上报执行拨打电话行为
									String data = targetMaps.getJSONObject(index).getString("data");
									reportMerchantCall(data);
				                }
							}else{
								// Any non-phone target, whatever its scheme, is wrapped in an Ads
								// object so AdRouter decides where it leads.
								Ads ads = new Ads();
								ads.target = target;				
								AdRouter.openAd(ads, LifePopmenuActivity.this);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					LifePopmenuActivity.this.finish();
				}
				
				@Override
				public void onCancel() {
					LifePopmenuActivity.this.finish();
				}
			});
    		
            
		} catch (Exception e) {
			e.printStackTrace();
			finish();
        }
    }

    // data is itself a JSON string; "router" and "shop_id" are copied only when present, and the
    // current city is always added. Malformed data is logged and dropped, so the dial is never
    // undone.
    private void reportMerchantCall(String data) {
        try {
            JSONObject dataObj = new JSONObject(data);
            androidx.collection.ArrayMap<String, Object> params = new androidx.collection.ArrayMap<>();

            if (dataObj.has("router")) {
                params.put("router", dataObj.getString("router"));
            }
            if (dataObj.has("shop_id")) {
                params.put("shop_id", dataObj.getString("shop_id"));
            }

            params.put("city", CityLocationHelper.getInstance().getCity());

            AnalyseManager.getInstance().trackEvent("商户电话拨打", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
