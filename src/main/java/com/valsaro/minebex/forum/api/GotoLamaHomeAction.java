/*
 * Action returning the YuerFragment class itself, not an instance, as the home screen target.
 */
package com.valsaro.minebex.forum.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.forum.home.fragment.YuerFragment;

public class GotoLamaHomeAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return YuerFragment.class;
    }
}
