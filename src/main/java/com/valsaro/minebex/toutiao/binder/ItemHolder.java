/*
 * Owns one list item's inflated view and a map from child view id to binder, where key 0 stands
 * for the root. Factories fill the map through addBinder, addRootBinder and setBinder. bindData
 * then walks the map: it resolves each id to a view, hands that view and id to the binder, and
 * calls onBind with the model. The position is stored before any binder runs, and each stored
 * binder can reach the shared ItemState through viewHolder.
 */
package com.valsaro.minebex.toutiao.binder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;

/**
 * 位于RecycleView中，此为ReycieView的一个item的ViewBinder的管理类，负责：
 * 1.去管理作为根节点加载的视图
 * 2.给子视图绑定具体的Binder实现类，去处理不同视图的具体绑定逻辑
 * 3.初始化的元数据
 */
public class ItemHolder {
    private static final String TAG = ItemHolder.class.getSimpleName();
    private final SparseArray<ViewBinder> binders;
    public final Context context;
    public final ViewGroup root;
    public final ItemState data;
    public RecyclerView.ViewHolder holder;
    public int position;

    public ItemHolder(ViewGroup parent, int layoutId, ItemState data) {
        // attachToRoot is false, so the inflated view is not added to parent here. The layout's
        // root must be a ViewGroup, or the cast throws.
        this((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(layoutId,
                parent, false), data);
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ItemHolder(ViewGroup item, ItemState data) {
        root = item;
        context = item.getContext();
        binders = new SparseArray<>();
        this.data = data;
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setHolder(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    public void bindData(Object model, int position) {
        this.position = position;
        // SparseArray keeps its keys sorted, so binders run in ascending view-id order, with the
        // root key 0 ahead of the layout's resource ids. A binder whose view cannot be found is
        // skipped for this bind.
        for (int i = 0; i < binders.size(); i++) {
            ViewBinder binder = bindViewAt(i);
            if (binder != null) {
                binder.onBind(model);
            }
        }
    }

    /**
     * 添加一个viewId和对应binder
     */
    public ItemHolder addBinder(int viewId, ViewBinder binder) {
        return putBinder(viewId, binder, false);
    }

    /**
     * 添加根节点的binder
     */
    public ItemHolder addRootBinder(ViewBinder binder) {
        return addBinder(0, binder);
    }

    /**
     * 与addBinder不同点在于：
     * 若binderAt[viewId]存在，则会替换该binder而不是叠加新的binder
     */
    public ItemHolder setBinder(int viewId, ViewBinder binder) {
        return putBinder(viewId, binder, true);
    }

    /**
     * 获取到对应viewId的原View，并对关联对应的binder
     */
    private ViewBinder bindViewAt(int binderPosition) {
        int viewId = binders.keyAt(binderPosition);
        // The view is looked up again on every bind; id 0 maps to the root itself.
        View view = viewId == 0 ? root : root.findViewById(viewId);
        if (view == null) {
            Log.w(TAG, "View not find with id:" + String.valueOf(binders.keyAt(binderPosition)));
            return null;
        }
        ViewBinder binder = binders.valueAt(binderPosition);
        binder.view = view;
        binder.viewId = viewId;
        return binder;
    }

    /**
     * 添加viewId和对应的binder映射关系
     *
     * @param viewId  被修改的view的原始id
     * @param binder  对修改view的绑定器，所绑定的数据逻辑都在binder中
     * @param replace 是否替换binders.get(viewId)的值
     */
    private ItemHolder putBinder(int viewId, ViewBinder binder, boolean replace) {
        if (binder == null) {
            // A null binder removes the entry only when replacing; through addBinder it is
            // ignored.
            if (replace) {
                binders.remove(viewId);
            }
            return this;
        }
        ViewBinder old = binders.get(viewId);
        if (old != null && !replace) {
            // Wraps the old and new binders so both run, old first. A third addition nests them as
            // CompositeBinder(CompositeBinder(a, b), c). viewHolder is then set on the stored
            // binder, which is the composite whenever wrapping happened.
            binder = new CompositeBinder(old, binder);
        }
        binder.viewHolder = this;
        binders.put(viewId, binder);
        return this;
    }
}
