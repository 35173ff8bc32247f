package com.valsaro.minebex.bizview.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.android.hbautumn.AutumnManager;
import com.minebex.android.hbautumn.adapter.ItemBinder;
import com.minebex.android.hbautumn.viewholder.AtmnViewHolder;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.BizModel2;

import java.util.Map;

/**
 * Renders a "type_autumn" item: the item's autumn data through the template it names, with the
 * AutumnManager handed in under "key_autumn_instance".
 */
public class AutumnHolder extends BaseBizHolder {

    private final AtmnViewHolder autumnViewHolder;
    private final ItemBinder binder;

    private AutumnHolder(AtmnViewHolder autumnViewHolder, ItemBinder binder) {
        super(autumnViewHolder.itemView);
        this.autumnViewHolder = autumnViewHolder;
        this.binder = binder;
    }

    /**
     * params may be null; without an AutumnManager the item is not shown.
     */
    public static AutumnHolder create(Context context, ViewGroup parent, Map<String, Object> params) {
        Object manager = params != null ? params.get("key_autumn_instance") : null;
        ItemBinder binder = manager instanceof AutumnManager ? new ItemBinder((AutumnManager) manager) : null;
        // The template name is set for each item on bind.
        return new AutumnHolder(ItemBinder.createHolder(parent, ""), binder);
    }

    @Override
    public void bindViewHolder(BizModel2 model, int position) {
        BizModel.Autumn autumn = model instanceof BizModel ? ((BizModel) model).autumnModel : null;
        if (binder == null || autumn == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        autumnViewHolder.cellKey = autumn.mAdTemplateName;
        binder.bind(autumn.data, autumnViewHolder);
    }
}
