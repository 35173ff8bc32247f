/*
 * Shows the brand category screen: it reads a seller uid and a brand id from the launching intent
 * and hands both to ShopCategoryBrandFragment in a bundle. The keys it reads match the right-hand
 * names in the router's transfer list.
 */
package com.valsaro.minebex.shop.activity;

import android.os.Bundle;

import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.shop.R;
import com.valsaro.minebex.shop.fragment.ShopCategoryBrandFragment;
import com.valsaro.minebex.utils.FragmentSwitcher;

/**
 * Description 品牌分类界面
 */
@Router(bundleName = "Shop", isPublic = true, value = {"bb/shop/brand_category"},
        transfer = {"sellerID=>uid", "seller_uid=>uid", "brand_id=>brandid"}
)
public class ShopCategoryActivity extends BaseSwipeBackActivity {

    private String uid;
    private String brandId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_category);
        mActionBar.setTitle("品牌分类");

        // getStringExtra returns null when the extra is absent, and a null value is then put into
        // the bundle unchanged.
        uid = getIntent().getStringExtra("uid");
        brandId = getIntent().getStringExtra("brandid");

        FragmentSwitcher fragmentSwitcher = new FragmentSwitcher(this);
        Bundle bundle = new Bundle();
        // The fragment receives the same key names, uid and brandid, that were read from the
        // intent.
        bundle.putString("uid", uid);
        bundle.putString("brandid", brandId);
        fragmentSwitcher.showFragment(ShopCategoryBrandFragment.class.getName(), bundle);
    }
}
