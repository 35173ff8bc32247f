/*
 * Builds a category product pager on the AutumnPagerBox framework, with the routed "cat" choosing
 * both the preselected tab and the API URL. onCreate stores cat before calling super.onCreate, and
 * createRequest formats cat into the request URL. createPagerController adds a state listener that
 * drives the EmptyView and a factory making TuanLimitProductsV2Fragment pages. On failure, the
 * retry view reloads through the same pager controller with a freshly built request.
 */
package com.valsaro.minebex.tuan.tuanlimit;

import android.os.Bundle;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.bizview.autumn_box.AutumnBoxApiRequest;
import com.valsaro.minebex.bizview.autumn_box.ListFragmentFactory;
import com.valsaro.minebex.bizview.autumn_box.AutumnListBoxFragment;
import com.valsaro.minebex.bizview.autumn_box.AutumnPagerBoxActivity;
import com.valsaro.minebex.bizview.autumn_box.AutumnPagerController;
import com.valsaro.minebex.bizview.autumn_box.BoxLoader;
import com.valsaro.minebex.tuan.R;
import com.valsaro.minebex.tuan.tuanlimit.fragment.TuanLimitProductsV2Fragment;
import com.valsaro.minebex.views.EmptyView;

@Router(bundleName = "TuanLimit", value = {"bb/tuan/category_v1"})
@PageTrack
public class TuanLimitCategoryV2Activity extends AutumnPagerBoxActivity {

    private String cat;

    EmptyView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle data = getIntent().getExtras();
        // Read before super.onCreate so cat is set before any request is built from it.
        cat = HBRouter.getString(data, "cat", "");
        super.onCreate(savedInstanceState);
        setCenterTitle("分类");
        // Set after super.onCreate, which is where the inherited pagerController is available.
        pagerController.selectedId = cat;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tuan_limit_activity_category_v2;
    }

    @Override
    public AutumnPagerController createPagerController() {
        AutumnPagerController pagerController = super.createPagerController();
        // Looked up here so the StateListener has the view to drive as soon as the controller
        // reports a state.
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        pagerController.stateListener = new StateListener();
        pagerController.fragmentFactory = new ListFragmentFactory() {
            @Override
            public AutumnListBoxFragment create() {
                return new TuanLimitProductsV2Fragment();
            }
        };
        return pagerController;
    }

    @Override
    public AutumnBoxApiRequest createRequest() {
        // Only cat varies. Example: cat "food" gives ".../tuan_v2/<page>-food-0-0-5.html", with
        // "<page>" left literal in the template and the starting page set to 1 below.
        String url = String.format("http://api.shop.example/martgoods/tuan_v2/<page>-%s-0-0-5.html", cat);
        AutumnBoxApiRequest request = new AutumnBoxApiRequest()
                .setUrlTemplate(url)
                .setPage(1)
                .setApiMethodName("minebex.martgoods.tuan.get.v2");
        request.router = "bb/tuan/category_v1";
        return request;
    }

    class StateListener implements BoxLoader.StateListener {
        // state 0 hides the empty view after a short delay, 1 shows loading, 2 shows the retry view
        @Override
        public void onStateChanged(int state) {
            if (state == 0) {
                // The 200 ms delay keeps the empty view over the pager briefly before it is
                // removed.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emptyView.setVisibility(View.GONE);
                    }
                }, 200L);
            } else if (state == 1) {
                emptyView.resetAsFetching();
            } else if (state == 2) {
                emptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.resetAsFetching();
                        // createRequest builds a new request from page 1 with the same cat.
                        pagerController.load(createRequest(), null, null);
                    }
                });
            }
        }
    }
}
