/*
 * Declares a subclass of NewBrandActivity that adds no behaviour of its own, so it runs exactly as
 * NewBrandActivity does.
 */
package com.valsaro.minebex.martshow.brand;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.martshow.newbrand.NewBrandActivity;

public class BrandActivityReco extends NewBrandActivity{

    public BrandActivityReco(){
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
