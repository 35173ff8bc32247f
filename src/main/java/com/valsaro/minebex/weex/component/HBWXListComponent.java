/*
 * Shows a Weex list as a pull-to-refresh RecyclerView whose adapter calls back into this component
 * for item counts, ids, view types and view holders. addChild appends each child to mChildren and
 * files it under a view type built from its numeric ref, or shared by every child with the same
 * scope attribute; onCreateViewHolder later picks an unused cell of that type or falls back to a
 * zero-size placeholder. Recycled holders collect in mRecycledViews, and their images are cleared
 * once scrolling goes idle, while image loading pauses during drags and flings. Scroll state,
 * pull-to-refresh and appear or disappear bindings are passed on to Weex listeners, instance
 * events and a HeaderHelper that holds the sticky map.
 */
package com.valsaro.minebex.weex.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.Component;
import com.taobao.weex.common.OnWXScrollListener;
import com.taobao.weex.common.WXRuntimeException;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.Scrollable;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXLoading;
import com.taobao.weex.ui.component.WXRefresh;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.helper.WXStickyHelper;
import com.taobao.weex.ui.component.list.WXCell;
import com.taobao.weex.ui.view.listview.adapter.IRecyclerAdapterListener;
import com.taobao.weex.ui.view.listview.adapter.ListBaseViewHolder;
import com.taobao.weex.ui.view.listview.adapter.RecyclerViewBaseAdapter;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Component(lazyload = false)
public class HBWXListComponent extends WXVContainer<PullToRefreshRecyclerView> implements Scrollable, IRecyclerAdapterListener<ListBaseViewHolder> {

    public static final String TRANSFORM = "transform";
    public static final String LOADMOREOFFSET = "loadmoreoffset";
    /**
     * When more view types than this are registered, checkRecycledViewPool stops RecyclerView from
     * pooling holders of any type.
     */
    private static final int MAX_VIEWTYPE_ALLOW_CACHE = 9;

    /**
     * Both flags are static, so every list in the process shares them, and nothing here sets them
     * back. The first turns false once a list passes the type limit; the second records that the
     * pool limits were set to zero.
     */
    private static boolean mAllowCacheViewHolder = true;
    private static boolean mDownForBidCacheViewHolder = false;

    /**
     * Maps a scope attribute to the view type of the first child seen with that scope, so every
     * scoped child reuses one type.
     */
    private ArrayMap<String, Long> mRefToViewType;
    /**
     * Groups children by view type so onCreateViewHolder can search the matching group for a
     * component not in use.
     */
    private SparseArray<ArrayList<WXComponent>> mViewTypes;

    private String TAG = "ListComponent";

    private boolean isRefreshAble = true;

    /**
     * Holders given back by RecyclerView since the last cleanup; clearRecycleViewHolder empties
     * the list.
     */
    private ArrayList<ListBaseViewHolder> mRecycledViews = new ArrayList<>();

    private WXStickyHelper stickyHelper = new WXStickyHelper(this);
    private HeaderHelper mHeaderHelper = new HeaderHelper(this);

    @Deprecated
    public HBWXListComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean lazy) {
        this(instance, dom, parent, lazy);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public HBWXListComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent,
                             boolean lazy) {
        super(instance, dom, parent, lazy);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected MeasureOutput measure(int width, int height) {
        int screenHeight = WXViewUtils.getScreenHeight(WXEnvironment.sApplication);
        int weexHeight = WXViewUtils.getWeexHeight(getInstanceId());
        // A height larger than the smaller of the Weex viewport and the screen becomes the
        // viewport height minus the list's absolute top. With a screen of 1920, a viewport of 1800
        // and mAbsoluteY 200, a request of 5000 becomes 1600, while a request of 1000 passes
        // through unchanged.
        height = height > (weexHeight < screenHeight ? weexHeight : screenHeight) ? weexHeight - mAbsoluteY : height;
        return super.measure(width, height);
    }

    protected int getOrientation() {
        return OrientationHelper.VERTICAL;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mRecycledViews != null) {
            mRecycledViews.clear();
        }
        if (mViewTypes != null) {
            mViewTypes.clear();
        }

        if (mRefToViewType != null) {
            mRefToViewType.clear();
        }
    }

    @Override
    protected PullToRefreshRecyclerView initComponentHostView(Context context) {
        final RecyclerViewBaseAdapter mAdapter = new RecyclerViewBaseAdapter(this);
        // Stable ids come from getItemId, which parses each child's ref, so the adapter can match
        // items across insert and remove notifications.
        mAdapter.setHasStableIds(true);
        final PullToRefreshRecyclerView pullToRefreshRecyclerView = new PullToRefreshRecyclerView(context);
        final RecyclerView mListRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
        mListRecyclerView.setAdapter(mAdapter);
        mListRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mListRecyclerView.setFocusable(false);
        // Removes any listeners already attached, so this listener is the only one reacting to
        // scrolls.
        mListRecyclerView.clearOnScrollListeners();
        mListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // When scrolling stops, images in recycled holders whose component is not
                        // in use are released, and image loading resumes.
                        clearRecycleViewHolder();
                        ImageLoader.resume(getContext());
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // While dragging, the cleanup runs only after more than 15 recycled
                        // holders have built up, which keeps work small while the finger moves.
                        if (mRecycledViews.size() > 15) {
                            clearRecycleViewHolder();
                        }
                        ImageLoader.pause(getContext());
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ImageLoader.pause(getContext());
                        break;
                }
                // Each listener receives the top of the first attached child as the y offset; if
                // no child is attached, listeners get no state change.
                List<OnWXScrollListener> listeners = getInstance().getWXScrollListeners();
                if (listeners != null && listeners.size() > 0) {
                    for (OnWXScrollListener listener : listeners) {
                        if (listener != null) {
                            View firstView = recyclerView.getChildAt(0);
                            if (firstView != null && listener != null) {
                                listener.onScrollStateChanged(recyclerView, 0, firstView.getTop(), newState);
                            }
                        }

                    }
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                List<OnWXScrollListener> listeners = getInstance().getWXScrollListeners();
                if (listeners != null && listeners.size() > 0) {
                    for (OnWXScrollListener listener : listeners) {
                        if (listener != null) {
                            listener.onScrolled(recyclerView, dx, dy);
                        }
                    }
                }
                // The header helper sees the scroll only after every Weex listener has been told.
                mHeaderHelper.onBeforeScroll(dx, dy);
            }
        });

        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pulling down only fires a "refresh" event on this list's ref; the spinner stops
                // when updateProperties later receives refreshing set to true.
                getInstance().fireEvent(getRef(), "refresh");
            }
        });

        return pullToRefreshRecyclerView;
    }

    @Override
    public void addChild(WXComponent child) {
        addChild(child, -1);
    }

    @Override
    public void addChild(WXComponent child, int index) {

        // Index -1 means append; any lower index is ignored, so the child is neither added nor
        // registered.
        if (child == null || index < -1) {
            return;
        }

        if (index == -1) {
            mChildren.add(child);
        } else {
            mChildren.add(index, child);
        }
        // The view type is registered before the adapter is notified, because the adapter may at
        // once ask getItemViewType and onCreateViewHolder about the new item.
        bindViewType(child);
        // Turns -1 into the real position for the insert notice; after appending to three
        // children, index becomes 3.
        if(index == -1){
            index = mChildren.size() -1;
        }
        PullToRefreshRecyclerView mHost = getHostView();
        if (mHost != null) {
            mHost.getRefreshableView().getAdapter().notifyItemInserted(index);

        }

    }

    @Override
    protected void addSubView(View view, int index) {
        // Nothing is attached here, because RecyclerView attaches cell views through the holders
        // made in onCreateViewHolder.
        PullToRefreshRecyclerView mlistView = getHostView();
        if (mlistView == null) {
            return;
        }
    }

    @Override
    public void remove(WXComponent child) {
        remove(child, true);
    }

    @Override
    public void remove(WXComponent child, boolean destroy) {
        // The index is read before super.remove takes the child out of mChildren, so the removal
        // notice points at the old position.
        int index = mChildren.indexOf(child);
        if (destroy) {
            child.detachViewAndClearPreInfo();
        }
        unBindViewType(child);
        PullToRefreshRecyclerView mHost = getHostView();
        if (mHost != null) {
            mHost.getRefreshableView().getAdapter().notifyItemRemoved(index);
            if (WXEnvironment.isApkDebugable()) {
                WXLogUtils.d(TAG, "removeChild child at " + index);
            }
            // The child leaves mChildren only when a host view exists, and only after the adapter
            // has been notified.
            super.remove(child, destroy);
        }
    }

    @Override
    public void computeVisiblePointInViewCoordinate(PointF pointF) {
        PullToRefreshRecyclerView mHost = getHostView();
        // mHost is dereferenced without a check, so the host view must already exist when this is
        // called.
        pointF.set(mHost.getRefreshableView().computeHorizontalScrollOffset(), mHost.getRefreshableView().computeVerticalScrollOffset());
    }

    @Override
    public void onViewRecycled(ListBaseViewHolder viewHolder) {
        long start = System.currentTimeMillis();
        // Marking the holder as not in use lets clearRecycleViewHolder release its images later.
        viewHolder.setComponentUsing(false);
        mRecycledViews.add(viewHolder);

        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d(TAG, "Recycle holder " + (System.currentTimeMillis() - start) + "  Thread:" + Thread.currentThread().getName());
        }
    }

    @Override
    public void onBindViewHolder(ListBaseViewHolder holder, int position) {
        if (holder != null) {
            // The holder is marked in use before any early return, so placeholder holders count as
            // in use as well.
            holder.setComponentUsing(true);
            WXComponent child = getChild(position);
            // Refresh, loading, fixed or missing children get no data; their holders are
            // placeholders from createVHForFakeComponent.
            if (child == null || child instanceof WXRefresh || child instanceof WXLoading ||
                    (child.getDomObject() != null && child.getDomObject().isFixed())) {
                if (WXEnvironment.isApkDebugable()) {
                    WXLogUtils.d(TAG, "Bind WXRefresh & WXLoading " + holder);
                }
                return;
            }
            if (holder.getComponent() != null) {
                // The cell held by this holder is rebound with the data of the child at this
                // position, so one cell's view can serve other children of the same type.
                if (holder.getComponent() instanceof WXCell) {
                    ((WXCell) holder.getComponent()).bindData(child);
                }
            }
        }
    }

    @Override
    public ListBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        WXComponent component;
        if (mChildren != null) {
            // With no types registered yet, the only option is a placeholder.
            if (mViewTypes == null) {
                return createVHForFakeComponent(viewType);
            }
            ArrayList<WXComponent> componentsArray = mViewTypes.get(viewType);
            // Pool limits are applied before the lookup, so they take effect even when this type
            // has no group.
            checkRecycledViewPool(viewType);
            if (componentsArray == null) {
                return createVHForFakeComponent(viewType);
            }
            // The first component in the group that is not in use is taken; if every one is in
            // use, the loop ends and a placeholder is returned below.
            for (int i = 0; i < componentsArray.size(); i++) {
                component = componentsArray.get(i);
                if (component != null && !component.isUsing()) {
                    if (component.getDomObject() != null && component.getDomObject().isFixed()) {
                        return createVHForFakeComponent(viewType);
                    }
                    if (component instanceof WXCell) {
                        // A cell that already has a view is wrapped as it is; otherwise its view
                        // is built now, with lazy loading off and layout and events applied,
                        // before wrapping.
                        if (component.getRealView() != null) {
                            Log.e(TAG, "onCreateViewHolder: ");
                            return new ListBaseViewHolder(component, viewType);
                        } else {
                            Log.e(TAG, "onCreateViewHolder: 2");
                            component.lazy(false);
                            component.createView(HBWXListComponent.this, -1);
                            component.applyLayoutAndEvent(component);
                            return new ListBaseViewHolder(component, viewType);
                        }
                    } else {
                        // Any non-cell child gets a placeholder rather than a real view.
                        WXLogUtils.e(TAG, "List cannot include element except cell、header、fixed、refresh and loading");
                        return createVHForFakeComponent(viewType);
                    }
                }
            }
        }
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.e(TAG, "Cannot find request viewType: " + viewType);
        }
        return createVHForFakeComponent(viewType);
    }

    private void checkRecycledViewPool(int viewType) {
        try {
            // The limit counts every registered type, including groups left empty after removals;
            // the tenth distinct type gives a size of 10, which is above 9.
            if (mViewTypes.size() > MAX_VIEWTYPE_ALLOW_CACHE) {
                mAllowCacheViewHolder = false;
            }
            // Once the full sweep has run, each type that asks for a new holder gets a pool limit
            // of zero too, which covers types registered after the sweep.
            if (mDownForBidCacheViewHolder && getHostView() != null) {

                getHostView().getRefreshableView().getRecycledViewPool().setMaxRecycledViews(viewType, 0);
            }
            // The first time caching is turned off, every known type gets a pool limit of zero,
            // and the flag then stops this sweep from repeating.
            if (!mDownForBidCacheViewHolder && !mAllowCacheViewHolder && getHostView() != null) {
                for (int i = 0; i < mViewTypes.size(); i++) {
                    getHostView().getRefreshableView().getRecycledViewPool().setMaxRecycledViews(mViewTypes.keyAt(i), 0);

                }
                mDownForBidCacheViewHolder = true;
            }
        } catch (Exception e) {
            WXLogUtils.e(TAG, "Clear recycledViewPool error!");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is worked out again on each call; mRefToViewType keeps the result steady for
        // scoped children.
        int viewType = generateViewType(getChild(position));
        return viewType;
    }

    /**
     * bind viewType
     */
    private void bindViewType(WXComponent child) {
        // This must use the same generateViewType as getItemViewType, so the groups line up with
        // the types the adapter asks for.
        int viewType = generateViewType(child);
        if (mViewTypes == null) {
            mViewTypes = new SparseArray<>();
        }
        ArrayList<WXComponent> componentsArray = mViewTypes.get(viewType);
        if (componentsArray == null) {
            componentsArray = new ArrayList<>();
            mViewTypes.put(viewType, componentsArray);
        }
        // Adding the same child twice puts it in its group twice.
        componentsArray.add(child);
    }

    /**
     * unbind viewtype
     */
    private void unBindViewType(WXComponent child) {
        int viewType = generateViewType(child);
        if (mViewTypes != null) {
            ArrayList<WXComponent> componentsArray = mViewTypes.get(viewType);
            if (componentsArray != null) {
                // Removes one occurrence of the child; an emptied group stays in mViewTypes.
                componentsArray.remove(child);
            }
        }
    }

    private int generateViewType(WXComponent component) {
        long viewType = -1;
        try {
            // The ref must parse as an int; a non-numeric ref or a missing DOM object throws, and
            // the type becomes -1.
            viewType = Integer.parseInt(component.getDomObject().getRef());
            String viewScope = component.getDomObject().getAttrs().getScope();
            if (!TextUtils.isEmpty(viewScope)) {
                if (mRefToViewType == null) {
                    mRefToViewType = new ArrayMap<>();
                }
                // The first child seen with a scope fixes the type: refs "12" and "30" that both
                // have scope "item" both get type 12.
                if (!mRefToViewType.containsKey(viewScope)) {
                    mRefToViewType.put(viewScope, viewType);
                }
                viewType = mRefToViewType.get(viewScope);
            }
        } catch (RuntimeException e) {
            WXLogUtils.eTag(TAG, e);
            WXLogUtils.e(TAG, "getItemViewType: NO ID, this will crash the whole render system of WXListRecyclerView");
            viewType = -1;
        }
        // The narrowing cast keeps the value, because every stored type came from Integer.parseInt
        // or is -1.
        return (int) viewType;
    }

    @Override
    public int getItemCount() {
        // A null child list counts as empty.
        return mChildren != null ? mChildren.size() : 0;
    }

    @Override
    public boolean onFailedToRecycleView(ListBaseViewHolder holder) {
        if (WXEnvironment.isApkDebugable()) {
            WXLogUtils.d(TAG, "Failed to recycle " + holder);
        }
        // Returning false tells RecyclerView not to keep a holder that failed to recycle.
        return false;
    }

    @Override
    public long getItemId(int position) {
        long ref = -1;

        try {
            // The id is the child's own ref, not its scope type, so children sharing a type still
            // get distinct ids; a missing child or a bad ref gives -1 after logging.
            ref = Long.parseLong(getChild(position).getDomObject().getRef());
        } catch (RuntimeException e) {
            WXLogUtils.e(TAG, WXLogUtils.getStackTrace(e));
        }

        return ref;
    }

    private void recycleImage(View view) {
        // Walks the view tree depth-first and gives each ImageView a null image through the
        // instance's image adapter. With no adapter, debug builds throw while release builds only
        // log.
        if (view instanceof ImageView) {
            if (getInstance().getImgLoaderAdapter() != null) {
                getInstance().getImgLoaderAdapter().setImage(null, (ImageView) view, null, null);
            } else {
                if (WXEnvironment.isApkDebugable()) {
                    throw new WXRuntimeException("getImgLoaderAdapter() == null");
                } else {
                    WXLogUtils.e("Error getImgLoaderAdapter() == null");
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                recycleImage(((ViewGroup) view).getChildAt(i));
            }
        }
    }


    @WXComponentProp(name = "refreshing")
    public void setRefreshState(boolean refreshing) {
        // Only logs; the spinner is actually stopped in updateProperties.
        Log.e(TAG, "setRefreshState: " + refreshing);
    }

    private ListBaseViewHolder createVHForFakeComponent(int viewType) {
        Log.e(TAG, "createVHForFakeComponent: " + viewType);
        // A zero-size white FrameLayout lets the adapter return a holder for any position while
        // showing nothing.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        FrameLayout layout = new FrameLayout(getContext());
        layout.setBackgroundColor(Color.WHITE);
        layout.setLayoutParams(params);
        return new ListBaseViewHolder(layout, viewType);
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        // Registers with the default EventBus when the activity is created; onActivityDestroy
        // unregisters, keeping the two calls paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateProperties(Map<String, Object> props) {
        super.updateProperties(props);
        if (props != null && props.get("refreshing") != null) {
            Log.e(TAG, "updateProperties: ");
            // Only a true value completes the pull-to-refresh, and the value must be a Boolean for
            // the cast; false or a missing value leaves the spinner as it is.
            if (((Boolean) props.get("refreshing")) && mHost != null) {
                mHost.onRefreshComplete();
            }
        }
    }

    private void clearRecycleViewHolder() {
        // Images are cleared only in holders whose component is not in use, but the whole list is
        // emptied either way.
        for (ListBaseViewHolder viewHolder : mRecycledViews) {
            if (viewHolder != null) {
                if (viewHolder.getComponent() != null) {
                    if (!viewHolder.getComponent().isUsing()) {
                        recycleImage(viewHolder.getView());
                    }
                }
            }
        }
        if (mRecycledViews.size() > 5) {
        }
        mRecycledViews.clear();
    }

    @Override
    public void bindStickStyle(WXComponent child) {
        // Sticky bindings live in the header helper's map, which the helper also reads while
        // handling scrolls.
        stickyHelper.bindStickStyle(child, mHeaderHelper.getStickMap());
    }

    @Override
    public void unbindStickStyle(WXComponent child) {
        stickyHelper.unbindStickStyle(child, mHeaderHelper.getStickMap());
    }

    @Override
    public void bindAppearEvent(WXComponent child) {
        // The appear event fires at once when bound, and the header helper is then told to watch
        // the child.
        getInstance().fireEvent(child.getRef(), "appear");
        mHeaderHelper.setAppearanceWatch(mChildren, child, 0, true);
    }

    @Override
    public void bindDisappearEvent(WXComponent child) {
        getInstance().fireEvent(child.getRef(), "disappear");
        mHeaderHelper.setAppearanceWatch(mChildren, child, 1, true);
    }

    @Override
    public void unbindAppearEvent(WXComponent child) {
        mHeaderHelper.setAppearanceWatch(mChildren, child, 0, false);
    }

    @Override
    public void unbindDisappearEvent(WXComponent child) {
        mHeaderHelper.setAppearanceWatch(mChildren, child, 1, true);
    }

    @Override
    public void scrollTo(final WXComponent component, final int offset) {
        if (mHost != null) {
            // walk up to the nearest enclosing cell
            WXComponent current = component;
            WXComponent nearestCell = null;
            while (current != null) {
                if (current instanceof WXCell) {
                    nearestCell = current;
                    break;
                }
                current = current.getParent();
            }
            final WXComponent cellComp = nearestCell;
            if (cellComp != null) {
                // The position is the cell's index among the list's direct children, so the
                // enclosing cell must be a direct child.
                int position = mChildren.indexOf(cellComp);
                final PullToRefreshRecyclerView view = mHost;
                // The jump lays the cell out first; 50 ms later its view has a top, and the list
                // scrolls smoothly by offset plus top. With top 300 and offset -20, it scrolls by
                // 280 and the cell's top ends at 20.
                mHost.getRefreshableView().scrollToPosition(position);

                mHost.postDelayed(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        // getOrientation here returns vertical; subclasses that override it get
                        // the horizontal branch, which uses the cell's left edge.
                        if (getOrientation() == OrientationHelper.VERTICAL) {
                            int top = cellComp.getHostView().getTop();
                            int dy = offset + top;
                            view.getRefreshableView().smoothScrollBy(0, dy);
                        } else {
                            int left = cellComp.getHostView().getLeft();
                            int dx = offset + left;
                            view.getRefreshableView().smoothScrollBy(dx, 0);
                        }
                    }
                }, 50);


                // The header helper hears of the new position right away, without waiting for the
                // delayed smooth scroll.
                mHeaderHelper.onPostScrollToPosition(position);
            }
        }
    }


    @Override
    public int getScrollY() {
        // Reports the scroll of the pull-to-refresh container itself, not the RecyclerView's
        // content offset, and 0 while there is no host view.
        return mHost == null ? 0 : mHost.getScrollY();
    }

    @Override
    public int getScrollX() {
        return mHost == null ? 0 : mHost.getScrollX();
    }
}
