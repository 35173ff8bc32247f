/*
 * Declares an empty fragment that adds nothing to BaseFragment.
 */
package com.valsaro.minebex.martshow.productdetail;

import com.valsaro.minebex.fragment.BaseFragment;

public class BeiMaFragment extends BaseFragment{
}
