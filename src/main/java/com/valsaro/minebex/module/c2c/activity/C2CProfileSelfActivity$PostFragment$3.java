package com.valsaro.minebex.module.c2c.activity;

import com.handmark.pulltorefresh.library.f;

/**
 * Load-more helper. a() allows loading only while hasMore is true, and b() requests page + 1
 * through clearInjectedFields.
 */
class C2CProfileSelfActivity$PostFragment$3 extends f {
    final C2CProfileSelfActivity$PostFragment fragment;

    C2CProfileSelfActivity$PostFragment$3(C2CProfileSelfActivity$PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean a() {
        return this.fragment.hasMore;
    }

    @Override
    public void b() {
        this.fragment.clearInjectedFields();
    }
}
