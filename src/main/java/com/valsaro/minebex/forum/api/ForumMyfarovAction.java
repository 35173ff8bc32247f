/*
 * Action that hands back the favorites fragment class itself, not an instance, for its caller to
 * open.
 */
package com.valsaro.minebex.forum.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.forum.favorites2.fragment.ForumMyFavorFragment;

/**
 * 我的收藏
 */
public class ForumMyfarovAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        return ForumMyFavorFragment.class;
    }
}
