/*
 * Shows a list of travel packages for one item so the user can choose one. onCreate parses
 * everything from the launch intent first: the item id, a JSON list of packages, the item type, a
 * product time range with a hidden flag, and a JSON list of package stock. It then hands all of
 * these to a PackageListAdapter. Any failure during parsing shows an error toast and closes the
 * page before the layout is set. The adapter reports loading and request events through a
 * listener, which this activity maps onto its own loading dialog and request queue.
 */
package com.valsaro.minebex.family.productdetail;

import android.os.Bundle;
import android.widget.ListView;

import com.minebex.android.hbrouter.annotations.Router;
import com.minebex.android.hbview.topbar.HBTopbar;
import com.google.gson.reflect.TypeToken;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.annotation.PageName;
import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.productdetail.adapter.PackageListAdapter;
import com.valsaro.minebex.family.productdetail.modle.TravelDetail;
import com.valsaro.minebex.family.productdetail.modle.TravelStockResult;
import com.valsaro.minebex.family.util.FamilyViewUtils;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

@PageName(value = "订单选择页")
@Router(bundleName = "Family", value = {"bb/family/choose_package"})
public class PkgListActivity extends BaseActivity {
    private HBTopbar topBar;
    private String iid;
    // The packages and the stock entries both arrive as JSON strings and are decoded into these
    // lists.
    private List<TravelDetail.TravelPackage> travelPackages;
    private String itemType;
    private List<TravelStockResult.PackageStock> stockList;
    // The time range defaults to 0 when the caller leaves it out, and the hidden flag defaults to
    // false.
    private long productTimeBegin;
    private long productTimeEnd;
    private boolean productTimeHidden;

    public PkgListActivity() {
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);

        // All extras are read inside one try block, so a malformed JSON extra or any other
        // exception aborts the whole screen instead of showing a partial list.
        try {
            iid = getIntent().getStringExtra("iid");
            // A TypeToken subclass captures the generic list type, so Gson can build TravelPackage
            // elements instead of untyped maps.
            Type type = new TypeToken<List<TravelDetail.TravelPackage>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }
            }.getType();
            travelPackages = JsonUtils.fromJsonType(getIntent().getStringExtra("data"),
                    type);
            itemType = getIntent().getStringExtra("item_type");
            productTimeBegin = getIntent().getLongExtra("product_time_begin",
                    0L);
            productTimeEnd = getIntent().getLongExtra("product_time_end", 0L);
            productTimeHidden = getIntent().getBooleanExtra(
                    "product_time_hidden", false);
            Type stockType = new TypeToken<List<TravelStockResult.PackageStock>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }
            }.getType();
            stockList = JsonUtils.fromJsonType(
                    getIntent().getStringExtra("product_stock_list"), stockType);
        } catch (Exception e) {
            // The method returns right after finish so that nothing below runs, because the
            // content view and adapter would otherwise be built from unparsed fields.
            e.printStackTrace();
            ToastUtils.showToast("参数错误");
            finish();
            return;
        }

        setContentView(R.layout.family_activity_list_pkgs);
        topBar = (HBTopbar) findViewById(R.id.top_bar);
        topBar.setTitle("选择套餐");
        ListView listView = (ListView) FamilyViewUtils.findActivityView(this,
                R.id.listview);
        // The adapter receives every parsed value, so the list rows and any booking they start
        // work from the same item id, time range and stock data.
        PackageListAdapter adapter = new PackageListAdapter(this, iid,
                travelPackages, itemType, productTimeBegin, productTimeEnd,
                productTimeHidden, stockList);
        // The listener connects the adapter's booking flow to this activity. It shows and hides
        // the loading dialog and registers or finishes requests through the activity's queue, so
        // they follow its lifecycle.
        adapter.setListener(new PackageBooker.PackageListListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void hideLoading() {
                dismissLoadingDialog();
            }

            @Override
            public void showLoading() {
                // A single space is passed as the message, so the dialog shows without visible
                // text.
                showLoadingDialog(" ");
            }

            @Override
            public void onRequestFinish(BaseApiRequest<? extends MineBexBaseModel> request) {
                finishRequest(request);
            }

            @Override
            public void onRequestQueued(BaseApiRequest<? extends MineBexBaseModel> request) {
                addRequestToQueue(request);
            }
        });
        listView.setAdapter(adapter);
    }
}
