/*
 * Empty abstract class that adds nothing to BaseFragment and serves only as a shared parent type
 * for its subclasses.
 */
package com.valsaro.minebex.oversea;

import com.valsaro.minebex.fragment.BaseFragment;

public abstract class OverseaBaseFragment extends BaseFragment {
}
