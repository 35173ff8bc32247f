/*
 * Click listener on codeImage that reloads the image code from the URL part of the server reply
 * split in the parent listener.
 */
package com.valsaro.minebex.activity;

import android.view.View;

import com.valsaro.minebex.imageloader.ImageLoader;

class PayActivity$6$1 implements View.OnClickListener {
    final PayActivity$6 this$1;
    /**
     * Holds the two-element split result; only index 1, the URL, is used.
     */
    final String[] val$s;

    PayActivity$6$1(PayActivity$6 listener, String[] parts) {
        this.this$1 = listener;
        this.val$s = parts;
    }

    public void onClick(View view) {
        // reload the image code, the timestamp avoids a cached image
        ImageLoader.with(this.this$1.this$0).load(this.val$s[1] + "&ts=" + System.currentTimeMillis()).into(this.this$1.this$0.codeImage);
    }
}
