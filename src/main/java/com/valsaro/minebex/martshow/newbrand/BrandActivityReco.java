/*
 * Subclass adding no members, so it acts as NewBrandActivity.
 */
package com.valsaro.minebex.martshow.newbrand;

public class BrandActivityReco extends NewBrandActivity {

}
