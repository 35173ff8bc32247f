package com.valsaro.minebex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.ProductProp;

import java.util.ArrayList;

/**
 * Lists a product's properties, passed as a ProductProp list under properties. Each one becomes an
 * inflated row in a vertical container, with divider lines between rows.
 */
public class ProductPropsActivity extends BaseSwipeBackActivity {
    private LinearLayout propsContainer;
    private ArrayList<ProductProp> properties;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_properties);
        propsContainer = (LinearLayout) findViewById(R.id.ll_properties_container);
        mActionBar.setTitle("商品参数");
        properties = getIntent().getParcelableArrayListExtra("properties");
        // A missing extra leaves the container empty.
        if (properties != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            int size = properties.size();
            for (int i = 0; i < size; i++) {
                View propsItem = getLayoutInflater().inflate(R.layout.item_product_props, null);
                TextView tvName = (TextView) propsItem.findViewById(R.id.tv_props_name);
                TextView tvValue = (TextView) propsItem.findViewById(R.id.tv_props_value);

                // A divider is built on every pass but added only when another row follows. Three
                // properties give three rows and two 1 px dividers.
                View v = new View(this);
                v.setBackgroundColor(getResources().getColor(R.color.text_main_e4));
                // The name column shows mPriceOrig and the value column shows mDiscount.
                tvName.setText(properties.get(i).mPriceOrig);
                tvValue.setText(properties.get(i).mDiscount);
                propsContainer.addView(propsItem);
                if (i < size - 1) {
                    v.setLayoutParams(lp);
                    propsContainer.addView(v);
                }
            }
        }
    }
}
