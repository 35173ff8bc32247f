/*
 * Empty subclass of BaseFragment that adds no members of its own.
 */
package com.valsaro.minebex.life;

import com.valsaro.minebex.fragment.BaseFragment;

public class LifeBaseFragment extends BaseFragment {
}
