/*
 * Shows a button that opens and closes a filter panel holding a three-column grid of brand
 * category titles. Tapping a category toasts its title and position and closes the panel. onCreate
 * fills the item list with fixed titles before building the adapter. The expanded flag mirrors the
 * panel's visibility across the button handler and the item handler.
 */
package com.valsaro.minebex.martshow.brand;

import android.app.Activity;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.martshow.brand.adapter.BrandItem;
import com.valsaro.minebex.martshow.brand.adapter.BrandFilterAdapter;
import com.valsaro.minebex.recyclerview.BaseHeaderFooterAdapter;

import java.util.ArrayList;

public class BrandRecycleActivity extends Activity implements View.OnClickListener{

    Button showButton;
    RelativeLayout filterContainer;
    RecyclerView recyclerView;
    private ArrayList<BrandItem> items = new ArrayList<>();
    /**
     * Tracks whether the panel is shown. Because it starts false, the first button tap makes the
     * panel VISIBLE. An item tap resets it while hiding the panel, so the next button tap opens
     * the panel again.
     */
    private boolean expanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.martshow_activity_brand_recycle);
        // initData runs first so that items is already filled when initViews hands it to the
        // adapter.
        initData();
        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btn_show_recycle_view:
                // Visibility is chosen from the state before the flip. false gives VISIBLE and
                // then becomes true; true gives GONE and then becomes false.
                int visibility = expanded ? View.GONE : View.VISIBLE;
                filterContainer.setVisibility(visibility);
                expanded = !expanded;
                break;
        }
    }

    private void initViews(){
        showButton = (Button)findViewById(R.id.btn_show_recycle_view);
        showButton.setOnClickListener(this);

        filterContainer = (RelativeLayout)findViewById(R.id.rl_filter_recycle_container);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        BrandFilterAdapter adapter = new BrandFilterAdapter(this,items);
        adapter.setOnItemClickListener(new BaseHeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position is used directly as an index into items to find the tapped title.
                Toast.makeText(getApplicationContext(),items.get(position).getTitle()+" pos : "+ position,Toast.LENGTH_LONG).show();
                filterContainer.setVisibility(View.GONE);
                expanded = false;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Three columns: the 17 titles fill five full rows plus a sixth row of two.
        RecyclerView.LayoutManager lm = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(lm);
        // Lets the RecyclerView skip re-measuring itself when adapter contents change, since its
        // size does not depend on them.
        recyclerView.setHasFixedSize(true);

    }

    /**
     * Adds 17 titled items in display order. This is the only place the list is filled.
     */
    private void initData(){
        BrandItem item1 = new BrandItem();
        item1.setTitle("裙装");
        items.add(item1);
        BrandItem item2 = new BrandItem();
        item2.setTitle("今夏爆款");
        items.add(item2);
        BrandItem item3 = new BrandItem();
        item3.setTitle("初夏新品");
        items.add(item3);
        BrandItem item4 = new BrandItem();
        item4.setTitle("卫衣专区");
        items.add(item4);
        BrandItem item5 = new BrandItem();
        item5.setTitle("T恤专区");
        items.add(item5);
        BrandItem item6 = new BrandItem();
        item6.setTitle("母婴用品");
        items.add(item6);
        BrandItem item7 = new BrandItem();
        item7.setTitle("美妆");
        items.add(item7);
        BrandItem item8 = new BrandItem();
        item8.setTitle("孕装");
        items.add(item8);
        BrandItem item9 = new BrandItem();
        item9.setTitle("美食");
        items.add(item9);
        BrandItem item10 = new BrandItem();
        item10.setTitle("微信支付");
        items.add(item10);
        BrandItem item11 = new BrandItem();
        item11.setTitle("婴儿装");
        items.add(item11);
        BrandItem item12 = new BrandItem();
        item12.setTitle("测试");
        items.add(item12);
        BrandItem item13 = new BrandItem();
        item13.setTitle("全球购");
        items.add(item13);
        BrandItem item14 = new BrandItem();
        item14.setTitle("裙子");
        items.add(item14);
        BrandItem item15 = new BrandItem();
        item15.setTitle("运动装");
        items.add(item15);
        BrandItem item16 = new BrandItem();
        item16.setTitle("新装新款");
        items.add(item16);
        BrandItem item17 = new BrandItem();
        item17.setTitle("鞋子");
        items.add(item17);
    }


}
