/*
 * Maps list items to RecyclerView view types, builds the holder for each type and binds models to
 * holders. getViewType picks a constant from the item's class and its type string.
 * createViewHolder turns that int back into a holder class, and the bindViewHolder overloads pass
 * a BizModel2 to a BaseBizHolder. The "type_autumn" path is the one with shared state. Its view
 * type is made from the ad id and kept in the static autumnIds set, so getViewType must see an
 * autumn item before createViewHolder is asked for that type.
 */
package com.valsaro.minebex.bizview.factory;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valsaro.minebex.bizview.holder.AutumnHolder;
import com.valsaro.minebex.bizview.holder.BaseBizHolder;
import com.valsaro.minebex.store.home.holder.BundleLineHolder;
import com.valsaro.minebex.bizview.holder.HotSpotAdHolder;
import com.valsaro.minebex.bizview.holder.IconHolder;
import com.valsaro.minebex.bizview.holder.ImageBannerHolder;
import com.valsaro.minebex.bizview.holder.ItemLineHolder;
import com.valsaro.minebex.bizview.holder.PosterHolder;
import com.valsaro.minebex.bizview.holder.ProductViewHolder;
import com.valsaro.minebex.bizview.holder.ThreeBlockAdHolder;
import com.valsaro.minebex.martshow.collectex.product.adapter.TitleHolder;
import com.valsaro.minebex.bizview.model.BizModel;
import com.valsaro.minebex.bizview.model.BizModel2;
import com.valsaro.minebex.bizview.model.ProductBizModel;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class BizHolderFactory {
    /**
     * Static, process-wide and only ever added to. It is the only way createViewHolder can tell
     * that a derived int belongs to an autumn holder.
     */
    private static Set<Integer> autumnIds = new HashSet<>();

    /**
     * 按业务类型返回 viewType；秋季广告的 viewType 由广告 id 偏移生成并记录下来
     */
    public static <T> int getViewType(T bean) {
        // ProductBizModel is checked first, so a ProductBizModel gets the product type before any
        // BizModel check is tried.
        if (bean instanceof ProductBizModel) {
            return 268435457;
        } else if (bean instanceof BizModel) {
            BizModel model = (BizModel) bean;
            // type must be non-null here, because equals is called on it directly.
            String type = model.type;
            if (type.equals("type_poster")) {
                return 268435458;
            } else if (type.equals("type_title")) {
                return 268435459;
            } else if (type.equals("type_bundle_line")) {
                return 268435460;
            } else if (type.equals("type_item_line")) {
                return 268435461;
            } else if (type.equals("type_hotspot_ad")) {
                return 268435462;
            } else if (type.equals("type_three_block_ad")) {
                return 268435463;
            } else if (type.equals("type_icon_ad")) {
                return 268435464;
            } else if (type.equals("type_autumn")) {
                // Each ad id gets its own view type, so RecyclerView does not pool autumn holders
                // that belong to different ads. Example: mAdId 35 gives 20035, which is added to
                // autumnIds. autumnModel must be non-null for this line.
                int autumnViewType = 20000 + model.autumnModel.mAdId;
                autumnIds.add(autumnViewType);
                return autumnViewType;
            } else if (type.equals("type_img_banner")) {
                return 268435465;
            }
        }

        // Returned for any other class, or for a BizModel whose type matches none of the strings
        // above. createViewHolder has no branch for this value and falls back to a
        // BundleLineHolder.
        return -268435456;
    }

    @Deprecated
    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Passes null params, so IconHolder and AutumnHolder are created with no extra parameters.
        return createViewHolder(parent, viewType, null);
    }

    /**
     * params is keyed by holder class. Only IconHolder and AutumnHolder read their own entry, and
     * every other holder ignores params.
     */
    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Map<Class, Map<String, Object>> params) {
        if (viewType == 268435457) {
            return ProductViewHolder.create(parent.getContext(), parent);
        }else if (viewType == 268435458) {
            return PosterHolder.create(parent.getContext(), parent);
        } else if (viewType == 268435460) {
            return BundleLineHolder.create(parent.getContext(), parent);
        } else if (viewType == 268435461) {
            return ItemLineHolder.create(parent.getContext(), parent);
        } else if (viewType == 268435459) {
            return TitleHolder.create(parent.getContext(), parent);
        } else if (viewType == 268435462) {
            return HotSpotAdHolder.create(parent.getContext(), parent);
        } else if (viewType == 268435463) {
            return ThreeBlockAdHolder.create(parent.getContext(), parent);
        } else if (viewType == 268435464) {
            return IconHolder.create(parent.getContext(), parent, params != null ? params.get(IconHolder.class) : null);
        } else if (autumnIds.contains(viewType)) {
            return AutumnHolder.create(parent.getContext(), parent, params != null ? params.get(AutumnHolder.class) : null);
        }else if (viewType == 268435465) {
            return ImageBannerHolder.create(parent.getContext(), parent);
        }
        // The default holder for any view type not matched above, including the -268435456
        // fallback.
        return BundleLineHolder.create(parent.getContext(), parent);
    }

    @Deprecated
    public static <T> void bindViewHolder(RecyclerView.ViewHolder holder, T bizModel) {
        // Holders of any other class are skipped without an error, and so are models of any other
        // class.
        if (!(holder instanceof BaseBizHolder)) {
            return;
        }
        if (!(bizModel instanceof BizModel2)) {
            return;
        }
        ((BaseBizHolder) holder).bind((BizModel2) bizModel, -1);
    }

    public static <T> void bindViewHolder(RecyclerView.ViewHolder holder, T bizModel, int position) {
        if (!(holder instanceof BaseBizHolder)) {
            return;
        }
        if (!(bizModel instanceof BizModel2)) {
            return;
        }
        ((BaseBizHolder) holder).bind((BizModel2) bizModel, position);
    }

}
