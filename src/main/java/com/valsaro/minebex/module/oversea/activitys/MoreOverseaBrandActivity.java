/*
 * Shows the brands of one category, taken from the "cat" extra, in an alphabet-indexed list.
 * onCreate wires the list, adapter, letter lookup and empty view, then calls loadBrands. The
 * request listener refills the brands list, which both the adapter and the letter lookup read.
 * Retry clicks call loadBrands again, and each call finishes the previous request before replacing
 * it.
 */
package com.valsaro.minebex.module.oversea.activitys;

import android.os.Bundle;
import android.view.View;

import com.valsaro.minebex.R;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.oversea.model.GetMoreOverseaBrand;
import com.valsaro.minebex.module.oversea.model.MoreOverseaBrand;
import com.valsaro.minebex.module.oversea.model.MoreOverseaBrandList;
import com.valsaro.minebex.views.AlphabetListView;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.minebex.views.SimpleTopBar;
import com.valsaro.minebex.views.TopBarSelectListener;

import java.util.ArrayList;
import java.util.List;

public class MoreOverseaBrandActivity extends BaseActivity implements TopBarSelectListener {
    MartGroupPagerAdapter adapter;
    /**
     * Cleared and refilled in place rather than reassigned, so the adapter and the letter lookup
     * keep pointing at the same list.
     */
    List<MoreOverseaBrand> brands = new ArrayList<MoreOverseaBrand>();
    private GetMoreOverseaBrand request;
    private AlphabetListView letterListView;
    EmptyView emptyView;
    private String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_more_oversea_brand);
        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        setupTopBar(topBar);
        category = getIntent().getStringExtra("cat");
        letterListView = (AlphabetListView) findViewById(R.id.martshow_name_listview);
        adapter = new MartGroupPagerAdapter(this, brands);
        // The letter listener reads brands at lookup time, so it stays correct after every reload.
        letterListView.setAdapter(adapter, new MoreOverseaBrandActivity$1(this));
        
        emptyView = (EmptyView) findViewById(R.id.ev_name_empty);
        // The empty view takes the list's place while there are no rows, which lets it show
        // fetching and failed states.
        letterListView.getListView().setEmptyView(emptyView);
        // Put into the fetching state before the first request so that the screen does not look
        // empty during loading.
        emptyView.resetAsFetching();
        loadBrands();
    }
    
    final void loadBrands() {
        
        // Any earlier request is finished before a new one replaces it. Retries from the empty
        // view come through here too.
        if(request != null) {
            request.finish();
        }
        request = new GetMoreOverseaBrand(category);
        request.setRequestListener(listener);
        addRequestToQueue(request);
    }
    
    /**
     * Field initializers run at construction, before onCreate, so the listener is set by the time
     * loadBrands first uses it.
     */
    private ApiRequestListener<MoreOverseaBrandList> listener = new MoreOverseaBrandActivity$2(this);
    
    private SimpleTopBar topBar;
    
    public void setupTopBar(SimpleTopBar topBar) {
        topBar.clearViews();
        topBar.setMiddleTextViewVisible(true);
        topBar.setLeftViewVisible(true);
        topBar.setMiddleTuanLayoutVisible(false);
        topBar.setBackgroundResource(R.color.white);
        topBar.setTitleColorResource(R.color.text_main_33);
        topBar.setMiddleText("全部品牌");
        // back button, id 1
        topBar.addLeftItem(1, R.drawable.ic_actbar_back, 0, R.drawable.mypage_btn_pressed);
    }

    @Override
    public void onTopBarSelected(View view) {
        switch (view.getId()) {
            // Id 1 is the back item added in setupTopBar.
            case 1:
                onBackPressed();
                break;

            default:
                break;
        }

    }
}
