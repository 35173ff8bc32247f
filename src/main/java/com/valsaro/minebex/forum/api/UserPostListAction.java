/*
 * Action, declared on the raw AbstractAction type, that returns the ForumPostsFragment class so a
 * caller can show a user's post list.
 */
package com.valsaro.minebex.forum.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.forum.yuerbao.fragment.ForumPostsFragment;

/**
 * 个人贴子列表
 */
public class UserPostListAction extends AbstractAction {
    @Override
    public Object action() {
        return ForumPostsFragment.class;
    }
}
