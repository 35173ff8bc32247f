package com.valsaro.minebex.activity;

import android.os.Bundle;

import com.valsaro.minebex.R;
import com.valsaro.minebex.utils.FragmentNavigator;

public class FragmentHolderActivity extends BaseActivity {



    /**
     * "fragment" names what FragmentNavigator attaches, and "args" is passed through to it. A
     * missing "title" extra gives a null title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);

        String mTitle = getIntent().getStringExtra("title");
        String mFragment = getIntent().getStringExtra("fragment");
        Bundle args = getIntent().getBundleExtra("args");
        mActionBar.setTitle(mTitle);
        new FragmentNavigator(this).showFragment(mFragment, args);
    }
}
