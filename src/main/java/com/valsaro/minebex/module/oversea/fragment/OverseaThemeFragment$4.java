package com.valsaro.minebex.module.oversea.fragment;

import com.handmark.pulltorefresh.library.f;

class OverseaThemeFragment$4 extends f {
    final OverseaThemeFragment fragment;

    OverseaThemeFragment$4(OverseaThemeFragment overseathemefragment) {
        super();
        this.fragment = overseathemefragment;
    }

    @Override
    public boolean a() {
        return fragment.hasMore;
    }

    @Override
    public void b() {
        fragment.loadNextPage();
    }
}
