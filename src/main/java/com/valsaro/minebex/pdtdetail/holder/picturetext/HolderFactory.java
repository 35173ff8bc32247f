/*
 * Maps type names to holder classes and creates a holder for a given type. Each key is the
 * String.hashCode of a type name such as "title" or "tips". Callers pass that hash and get a new
 * instance of the registered class, or null when the hash is unknown or the class cannot be
 * instantiated.
 */
package com.valsaro.minebex.pdtdetail.holder.picturetext;

import android.util.SparseArray;

/**
 * 创建Holder对应view的工厂类
 */
public final class HolderFactory {
    /**
     * Filled once in the static block below; a later put with an equal hash replaces the class
     * stored earlier.
     */
    private static SparseArray<Class<? extends PictureTextHolder>> holderTypes = new SparseArray<>();

    static {
        holderTypes.put("title".hashCode(), TitleViewHolder.class);
        holderTypes.put("brand_licence".hashCode(), BrandLicenceHolder.class);
        holderTypes.put("recom_info".hashCode(), RecomInfoHolder.class);
        holderTypes.put("sub_title".hashCode(), SubTitleHolder.class);
        holderTypes.put("props".hashCode(), PropsHolder.class);
        holderTypes.put("size_table".hashCode(), TableHolder.class);
        holderTypes.put("image".hashCode(), ImageHolder.class);
        holderTypes.put("faqs".hashCode(), FaqHolder.class);
        holderTypes.put("type_bundle_line".hashCode(), DividerLineHolder.class);
        holderTypes.put("float_start".hashCode(), FloatStartHolder.class);
        holderTypes.put("tips".hashCode(), TipsHolder.class);
        holderTypes.put("sub_title_with_icon".hashCode(), SubTitleWithIconHolder.class);
    }

    public static PictureTextHolder createHolder(int typeHash) {
        Class<? extends PictureTextHolder> clazz = holderTypes.get(typeHash);
        // Unregistered hashes yield null, so callers must handle a missing holder.
        if (clazz == null) return null;
        try {
            // Reflective creation needs an accessible no-argument constructor; when it fails the
            // trace is printed and null is returned below.
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
