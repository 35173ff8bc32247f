/*
 * Click handler for the seller strip (msg_rl) that opens a C2C chat with the seller. The nick,
 * avatar and uid come from activity fields that initViews sets only when event_type is c2c.
 */
package com.valsaro.minebex.activity;

import android.view.View;

import com.valsaro.minebex.c2c.bean.C2CIMParams;
import com.valsaro.minebex.utils.PageNavigator;

class RatingActivity$9 implements View.OnClickListener{

	final RatingActivity activity ;
	
	RatingActivity$9(RatingActivity ra){
		
		activity = ra;
	}
	 @Override
     public void onClick(View v) {
		    C2CIMParams param = new C2CIMParams();
            param.setmNick(activity.sellerNick);
            param.setmAvater(activity.sellerAvatar);
            param.setmUid(activity.sellerUid);
            
            PageNavigator.openC2CChat(activity, param);
     }
}
