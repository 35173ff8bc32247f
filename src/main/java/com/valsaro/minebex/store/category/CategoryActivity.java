/*
 * Shows a seller's shop categories as a scrolling list and opens a product search when one is
 * tapped. On creation it reads the seller uid from the launch extras, and requestCategories then
 * queues a GET request. Its success callback turns the response into views appended to one
 * vertical container. Categories that have subcategories get a title row followed by two-per-row
 * cells, while categories without them get a single row plus a divider. Every tap logs an
 * analytics event and routes to the search page with the category name, its id, the response's
 * cidFlag and the seller uid, and a failed request leaves a retry control in the empty view.
 */
package com.valsaro.minebex.store.category;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.android.hbrouter.HBRouter;
import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.analyse.annotation.AnalyseKey;
import com.valsaro.minebex.analyse.annotation.PageTrack;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.store.R;
import com.valsaro.minebex.store.R2;
import com.valsaro.minebex.store.category.data.ClassificationsModel;
import com.valsaro.minebex.store.category.data.GetWpshopRequest;
import com.valsaro.minebex.store.category.data.SubclassificationsModel;
import com.valsaro.minebex.store.category.data.WpshopModel;
import com.valsaro.minebex.utils.AppUtils3;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.EmptyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The route path declared here is the same value each click handler reports under the "router" key
 * of its analytics event.
 */
@Router(bundleName = "Store", value = {"bb/store/category"})
@PageTrack(pageName = "新店铺类目", trackExposure = true, trackDuration = true)
public class CategoryActivity extends BaseSwipeBackActivity {

    @BindView(R2.id.store_category_container)
    LinearLayout mLinerLayout;

    @BindView(R2.id.ev_empty)
    EmptyView mEmptyView;

    @BindView(R2.id.store_category_hbtopbar)
    HBTopbar mHBTopBar;

    // Read from the launch extras in onCreate, where zero means absent; the value is also sent
    // with every click event and every search link.
    @AnalyseKey(key = "seller_uid")
    int sellerUid;

    // Copied from the latest successful response before any view is built; the click handlers read
    // the field when tapped, so they use the value current at tap time.
    int cidFlag;

    // Holds the request currently in flight so that a repeat call can finish it before replacing
    // it.
    private GetWpshopRequest categoryRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.store_category);
        // Binding has to follow setContentView because the lookups need the inflated layout; the
        // title bar and the empty view are used right after.
        ButterKnife.bind(this);
        mHBTopBar.setTitleText("店铺分类");

        Bundle args = getIntent().getExtras();
        // HBRouter.getInt falls back to 0 when the key is absent, which the next check treats as
        // an error.
        sellerUid = HBRouter.getInt(args, "seller_uid", 0);
        if (sellerUid == 0) {
            ToastUtils.showShortToast("参数错误");
            // Returning after finish keeps a closing activity from starting a request.
            finish();
            return;
        }
        requestCategories();
    }

    // Starts or restarts loading; it is called once from onCreate and again from the retry control
    // on failure, which is why it first finishes any earlier request.
    final void requestCategories() {
        if (categoryRequest != null)
            categoryRequest.finish();
        // The empty view stays in its fetching state until onSuccess hides it or onError switches
        // it to the failed state.
        mEmptyView.resetAsFetching();
        categoryRequest = new GetWpshopRequest();
        categoryRequest.setSellerUid(sellerUid);
        categoryRequest.setRequestListener(new RequestListener<WpshopModel>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(final WpshopModel model) {
                mEmptyView.setVisibility(View.GONE);
                cidFlag = model.cidFlag;

                int i = 0;
                // Classifications are processed in response order and each appends its views to
                // the end of the container, so the on-screen order matches the list.
                while (i < model.classifications.size()) {
                    final ClassificationsModel classificationsModel = model.classifications.get(i);
                    // The branch depends only on whether the classification has at least one
                    // subcategory; a null or empty list takes the single-row path in the else
                    // branch.
                    if (classificationsModel.subclassifications != null && classificationsModel.subclassifications.size() > 0) {
                        final String name = classificationsModel.name;
                        final int id = classificationsModel.classId;
                        // Inflating with the container as parent but without attaching gives the
                        // row the container's layout params; it is added explicitly once its click
                        // handler is set.
                        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.store_category_oneline4title, mLinerLayout, false);
                        ((TextView) view.findViewById(R.id.store_category_oneline4title_title)).setText(name);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Top-level rows report type 0 and subcategory cells report type
                                // 1; the other keys are the same in every handler.
                                Map<String, Object> data = new HashMap<>();
                                data.put("e_name", "分类");
                                data.put("router", "bb/store/category");
                                data.put("seller_uid", sellerUid);
                                data.put("type", 0);
                                AnalyseManager.getInstance().clickEventWithData("product_praise", data);
                                // The name is URL-encoded because it goes into the query string;
                                // for example a name "A B" with id 7 becomes keyword=A%20B and
                                // cid=7.
                                HBRouter.open(CategoryActivity.this, "minebex://bb/store/search_result?keyword=" + Uri.encode(name) + "&cid_flag=" + cidFlag + "&cid=" + id + "&seller_uid=" + sellerUid);
                            }
                        });
                        mLinerLayout.addView(view);

                        // Any exception while building the grid is printed and swallowed, so views
                        // already added stay and the loop moves on to the next classification.
                        try {
                            List<SubclassificationsModel> subclassificationsModels = classificationsModel.subclassifications;

                            if (subclassificationsModels != null && subclassificationsModels.size() != 0) {
                                // subcategories are laid out two per row; an odd last one gets a half-width cell
                                for (int k = 0; k < (subclassificationsModels).size() / 2; k++) {
                                    // Row k pairs the subcategories at indexes 2k and 2k+1; with
                                    // five subcategories, size/2 is 2, giving rows for indexes 0–1
                                    // and 2–3, and index 4 is left for the odd-count block below.
                                    final String title1 = subclassificationsModels.get(2 * k).name;
                                    final int cid1 = subclassificationsModels.get(2 * k).classId;
                                    final String title2 = subclassificationsModels.get(2 * k + 1).name;
                                    final int cid2 = subclassificationsModels.get(2 * k + 1).classId;
                                    // Each pair gets its own row view, and its two cells have
                                    // separate handlers that capture that pair's titles and ids.
                                    LinearLayout view2 = (LinearLayout) getLayoutInflater().inflate(R.layout.store_category_sqare4two, mLinerLayout, false);
                                    TextView tv1 = (TextView) view2.findViewById(R.id.store_category_sqare4two_title1);
                                    TextView tv2 = (TextView) view2.findViewById(R.id.store_category_sqare4two_title2);
                                    tv1.setText(title1);
                                    tv1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Map<String, Object> data = new HashMap<>();
                                            data.put("e_name", "分类");
                                            data.put("router", "bb/store/category");
                                            data.put("seller_uid", sellerUid);
                                            data.put("type", 1);
                                            AnalyseManager.getInstance().clickEventWithData("product_praise", data);
                                            HBRouter.open(CategoryActivity.this, "minebex://bb/store/search_result?keyword=" + Uri.encode(title1) + "&cid_flag=" + cidFlag + "&cid=" + cid1 + "&seller_uid=" + sellerUid);
                                        }
                                    });
                                    tv2.setText(title2);
                                    tv2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Map<String, Object> data = new HashMap<>();
                                            data.put("e_name", "分类");
                                            data.put("router", "bb/store/category");
                                            data.put("seller_uid", sellerUid);
                                            data.put("type", 1);
                                            AnalyseManager.getInstance().clickEventWithData("product_praise", data);
                                            HBRouter.open(CategoryActivity.this, "minebex://bb/store/search_result?keyword=" + Uri.encode(title2) + "&cid_flag=" + cidFlag + "&cid=" + cid2 + "&seller_uid=" + sellerUid);
                                        }
                                    });
                                    // Rows fill the container width and wrap their height; the
                                    // bottom margin set next separates consecutive rows.
                                    LinearLayout.LayoutParams layout_param_square4two = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    layout_param_square4two.setMargins(0, 0, 0, AppUtils3.dpToPx(3f));//square4two底部的间距
                                    mLinerLayout.addView(view2, layout_param_square4two);
                                }
                                // Only an odd count leaves an unpaired item, and it is always the
                                // final element of the list.
                                if (subclassificationsModels.size() % 2 == 1) {
                                    SubclassificationsModel nextSubclassificationsModel = subclassificationsModels.get(subclassificationsModels.size() - 1);
                                    final String nextCategoryTitle = nextSubclassificationsModel.name;
                                    final int nextCategoryCid = nextSubclassificationsModel.classId;
                                    final TextView view3 = (TextView) getLayoutInflater().inflate(R.layout.store_category_sqare4one, mLinerLayout, false);
                                    // The single cell is sized to half of the screen width minus
                                    // the 3dp gap; on a 1080 px screen where 3dp is 9 px this
                                    // gives (1080 - 9) / 2 = 535 px with integer division.
                                    view3.getLayoutParams().width = (AppUtils3.getScreenWidth(CategoryActivity.this) - AppUtils3.dpToPx(3f)) / 2;
                                    view3.setText(nextCategoryTitle);
                                    view3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Map<String, Object> data = new HashMap<>();
                                            data.put("e_name", "分类");
                                            data.put("router", "bb/store/category");
                                            data.put("seller_uid", sellerUid);
                                            data.put("type", 1);
                                            AnalyseManager.getInstance().clickEventWithData("product_praise", data);
                                            HBRouter.open(CategoryActivity.this, "minebex://bb/store/search_result?keyword=" + Uri.encode(nextCategoryTitle) + "&cid_flag=" + cidFlag + "&cid=" + nextCategoryCid + "&seller_uid=" + sellerUid);
                                        }
                                    });
                                    mLinerLayout.addView(view3);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Decides whether a divider follows this row; only the last classification
                        // in the list clears it.
                        boolean isLastSubCategoryIsOnRow = true;
                        if (i != model.classifications.size() - 1) {
                            if (model.classifications.get(i + 1).subclassifications != null) {
                                model.classifications.get(i + 1).subclassifications.size();
                            }
                        } else {
                            isLastSubCategoryIsOnRow = false;
                        }
                        final String name = classificationsModel.name;
                        final int id = classificationsModel.classId;
                        // A classification without subcategories is shown as one tappable text row
                        // that searches by its own name and id.
                        final TextView view4 = (TextView) getLayoutInflater().inflate(R.layout.store_category_oneline, mLinerLayout, false);
                        view4.setText(name);
                        view4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Map<String, Object> data = new HashMap<>();
                                data.put("e_name", "分类");
                                data.put("router", "bb/store/category");
                                data.put("seller_uid", sellerUid);
                                data.put("type", 0);
                                AnalyseManager.getInstance().clickEventWithData("product_praise", data);
                                HBRouter.open(CategoryActivity.this, "minebex://bb/store/search_result?keyword=" + Uri.encode(name) + "&cid_flag=" + cidFlag + "&cid=" + id + "&seller_uid=" + sellerUid);
                            }
                        });
                        mLinerLayout.addView(view4);
                        if (isLastSubCategoryIsOnRow) {
                            // The divider is 1dp tall and full width, shifted 12dp from the left
                            // by its margin, and the same 12dp is also applied as padding.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils3.dpToPx(1f));
                            params.setMargins(AppUtils3.dpToPx(12f), 0, 0, 0);
                            View divider = getLayoutInflater().inflate(R.layout.store_category_divider, mLinerLayout, false);
                            divider.setPadding(AppUtils3.dpToPx(12f), 0, 0, 0);
                            mLinerLayout.addView(divider, params);
                        }
                    }
                    i++;
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure the empty view shows its failed state, and tapping it reruns
                // requestCategories, which resets the view to fetching.
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestCategories();
                    }
                });
            }
        });
        // Queued through the base activity; the listener set above receives its outcome.
        addRequestToQueue(categoryRequest);
    }
}
