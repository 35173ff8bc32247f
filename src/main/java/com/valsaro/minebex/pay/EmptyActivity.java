package com.valsaro.minebex.pay;

import android.app.Activity;
import android.os.Bundle;

import com.valsaro.minebex.hybrid.HybridActionTradeConfirmForMemberCard;

/**
 * A screen with no view of its own: started by HybridActionTradeConfirmForMemberCard, it runs the
 * hook that action left (which opens the pay screen) and closes.
 */
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HybridActionTradeConfirmForMemberCard.Hook hook = HybridActionTradeConfirmForMemberCard.sHook;
        if (hook != null) {
            hook.startPayment(this);
        }
        finish();
    }
}
