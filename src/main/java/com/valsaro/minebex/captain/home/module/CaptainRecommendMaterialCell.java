/*
 * Shows the recommended-material section as a vertical list. initViews creates an empty materials
 * list and passes it to RecomMaterialAdapter. bindData refills that list with a synthetic header
 * item, the section's material items and a synthetic footer item, then notifies the adapter.
 * createMaterialItem builds the two synthetic entries from the section's header and footer.
 */
package com.valsaro.minebex.captain.home.module;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.captain.R;
import com.valsaro.minebex.captain.home.adapter.RecomMaterialAdapter;
import com.valsaro.minebex.captain.home.bean.CaptainHomeBean;
import com.valsaro.minebex.captain.home.bean.MaterialItemsBean;
import com.valsaro.minebex.captain.home.bean.MaterialSectionBean;

import java.util.ArrayList;
import java.util.List;

public class CaptainRecommendMaterialCell extends BaseCell {

    private RecyclerView recyclerView;
    /**
     * This list is passed to the adapter's constructor and afterwards mutated in place rather than
     * reassigned.
     */
    private List<MaterialItemsBean> materials;
    private RecomMaterialAdapter materialAdapter;

    @Keep
    public CaptainRecommendMaterialCell(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected Object extractBean(Object o) {
        CaptainHomeBean homeBean = (CaptainHomeBean) o;
        return homeBean != null ? homeBean.recomMaterial : null;
    }

    @Override
    protected void initViews(Context context) {
        materials = new ArrayList<>();
        recyclerView = (RecyclerView) findView(R.id.rv_recom_material);
        recyclerView.setFocusable(false);
        materialAdapter = new RecomMaterialAdapter(this.context, materials);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(materialAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.captain_home_cell_captain_recom_material;
    }

    @Override
    protected void bindData() {
        // A null or empty section hides the cell and stops there. show3() below undoes a hide from
        // an earlier bind.
        if (((MaterialSectionBean) bean).materialItems == null
                || ((MaterialSectionBean) bean).materialItems.isEmpty()) {
            hide();
            return;
        }
        show3();
        materials.clear();
        // header item (type 2) and footer item (type 3) wrap the material list
        materials.add(createMaterialItem(2));
        // With three materials the list ends up with five rows: the header, the three items and
        // the footer.
        materials.addAll(((MaterialSectionBean) bean).materialItems);
        materials.add(createMaterialItem(3));
        materialAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a placeholder item with only itemType set. For type 2 it copies the header's title
     * and icon, and for type 3 the footer's title and target. When the header or footer is
     * missing, or for any other type, nothing else is copied.
     */
    private MaterialItemsBean createMaterialItem(int itemType) {
        // This local named bean shadows the inherited field, which is why the section is read
        // through this.bean below.
        MaterialItemsBean bean = new MaterialItemsBean();
        bean.itemType = itemType;
        if (itemType == 2) {
            if (((MaterialSectionBean) this.bean).header != null) {
                bean.title = ((MaterialSectionBean) this.bean).header.title;
                bean.icon = ((MaterialSectionBean) this.bean).header.icon;
            }
        } else if (itemType == 3) {
            if (((MaterialSectionBean) this.bean).footer != null) {
                bean.title = ((MaterialSectionBean) this.bean).footer.title;
                bean.target = ((MaterialSectionBean) this.bean).footer.target;
            }
        }
        return bean;
    }
}
