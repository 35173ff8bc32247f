/*
 * Wraps a subclass's data rows with an optional header at adapter position 0 and an optional
 * footer at the last position, and converts between adapter positions and data indices.
 * getItemCount adds one for each extra view, getItemViewType returns reserved types for them, and
 * onCreateViewHolder and onBindViewHolder handle those types directly while forwarding every other
 * row to the abstract methods with the header offset removed. The add, move, remove and clear
 * methods change mData under a lock and send notify calls shifted by one when a header exists.
 * Clicks on data rows reach this adapter and are forwarded with a data index worked out through
 * the attached RecyclerView. The getAnalyse methods collect ids from IdAnalyse items across a
 * range of data indices.
 */
package com.valsaro.minebex.recyclerview;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.IdAnalyse;
import com.valsaro.minebex.analyse.IdAnalyse.PagedToStringList;
import com.valsaro.minebex.analyse.superclass.AnalyseRecyclerAdapter;
import com.valsaro.minebex.model.PageToStringHelpClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 支持头尾布局的Adapter基类，同时也代理了Item点击事件和长按事件
 */
public abstract class HeaderFooterAdapter<T> extends AnalyseRecyclerAdapter
        implements OnClickListener, OnLongClickListener {
  private static final String TAG = HeaderFooterAdapter.class.getSimpleName();

  /**
   * The two reserved types differ by one (MIN_VALUE is -MAX_VALUE - 1); getBasicItemType must
   * return neither value, or a data row would be treated as a header or footer.
   */
  private static final int VIEW_TYPE_HEADER = Integer.MIN_VALUE; // 头header type
  private static final int VIEW_TYPE_FOOTER = -Integer.MAX_VALUE; // 尾footer type

  public Context mContext;
  public Fragment mFragment;
  /**
   * The constructors replace a null list with an empty one; data indices into this list are
   * adapter positions minus one when a header exists.
   */
  public List<T> mData;
  @Deprecated
  protected LayoutInflater mLayoutInflater;
  /**
   * Receives a data index; the two ItemClickListeners fields below receive only the view.
   */
  protected OnItemClickListener mItemClickListener; // Item点击事件
  protected OnItemLongClickListener mItemLongClickListener; // Item长按事件
  public ItemClickListeners.OnItemClickListener mOnItemClickListener;
  public ItemClickListeners.OnItemLongClickListener mOnItemLongClickListener;
  public View mHeaderView; // 头
  protected View mFootView; // 尾
  /**
   * Set in onAttachedToRecyclerView and read to turn a clicked view into a position; if the
   * adapter is attached to several RecyclerViews, only the last one is kept.
   */
  private RecyclerView mRv; // 记住外部包装的RecyclerView用于内部的点击事件的获取，避免直接与headerView打交道的尴尬

  /**
   * Serialises the mutation methods' changes and their notify calls; readers such as getItem and
   * getItemCount do not take it.
   */
  private final Object lock = new Object();

  public interface OnItemClickListener {
    /**
     * 单击回调
     *
     * @param view
     * @param position 已经考虑了adapter传递过来的position误差
     */
    void onItemClick(View view, int position);
  }

  public interface OnItemLongClickListener {
    /**
     * 长按回调
     *
     * @param view
     * @param position 已经考虑了adapter传递过来的position误差
     */
    boolean onItemLongClick(View view, int position);
  }

  public List<T> getData() {
    // Returns the backing list itself, so changes made through it skip the lock and the notify
    // calls.
    return mData;
  }

  /**
   * 设置点击事件
   */
  public void setOnItemClickListener(OnItemClickListener listener) {
    mItemClickListener = listener;
  }

  /**
   * 设置长按事件
   */
  public void setOnItemLongClickListener(OnItemLongClickListener listener) {
    mItemLongClickListener = listener;
  }

  /**
   * 子类加载数据的时候将数据源丢给HeaderFooterAdapter管理
   * 同时，HeaderFooterAdapter通过这个初始化一个 {@link LayoutInflater}
   *
   * @param context 上下文
   * @param data    数据源
   */
  public HeaderFooterAdapter(Context context, List<T> data) {
    super();
    mContext = context;
    mData = data;
    if (mData == null) {
      mData = new ArrayList<>();
    }
    mLayoutInflater = LayoutInflater.from(mContext);
    // Nuwa热修复所需的类引用，运行时不会执行
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }
  /**
   * 子类加载数据的时候将数据源丢给HeaderFooterAdapter管理
   * 同时，HeaderFooterAdapter通过这个初始化一个 {@link LayoutInflater}
   *
   * @param fragment fragment
   * @param data     数据源
   */
  public HeaderFooterAdapter(Fragment fragment, List<T> data) {
    super();
    mFragment = fragment;
    // getActivity() must be non-null here, so the fragment needs to be attached, because
    // LayoutInflater.from uses this context.
    mContext = mFragment.getActivity();
    mData = data;
    if (mData == null) {
      mData = new ArrayList<>();
    }
    mLayoutInflater = LayoutInflater.from(mContext);
    // Nuwa热修复所需的类引用，运行时不会执行
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  /**
   * 设置item的点击回调，会设置给item所属的view，用于展示的布局一定要设置clickable=false,
   * 否则会阻断点击事件的传递
   *
   * @param listener 点击回调
   */
  @Deprecated
  public void setOnItemClickListener(ItemClickListeners.OnItemClickListener listener) {
    // When both click listener kinds are set, onClick calls this one first, then the
    // position-based one.
    mOnItemClickListener = listener;
  }

  /**
   * 设置item的长按回调，会设置给item所属的view，用于展示的布局一定要设置clickable=false,
   * 否则会阻断长按事件的传递
   *
   * @param listener 长按回调
   */
  @Deprecated
  public void setOnItemLongClickListener(ItemClickListeners.OnItemLongClickListener listener) {
    mOnItemLongClickListener = listener;
  }

  /**
   * 设置头部view
   *
   * @param headerView 头部view
   */
  public void setHeaderView(View headerView) {
    // Changes the count and the position mapping without any notify call, so the list only
    // reflects it the next time the adapter is notified.
    mHeaderView = headerView;
  }

  /**
   * 设置尾部view
   *
   * @param footView 尾部view
   */
  public void setFooterView(View footView) {
    mFootView = footView;
  }

  public boolean hasFooterView() {
    return mFootView != null;
  }

  public boolean hasHeaderView() {
    return mHeaderView != null;
  }

  /**
   * 是否是头部view
   */
  public boolean isHeaderView(int position) {
    // Position 0 is the header whenever one is set, regardless of data size.
    return mHeaderView != null && position == 0;
  }

  /**
   * 是否是尾部view
   */
  public boolean isFooterView(int position) {
    // The footer's position depends on getItemCount, which already counts the header and footer.
    return mFootView != null && position == getItemCount() - 1;
  }

  /**
   * 子类通过返回数据源总数，用于本类当中计算getItemCount
   *
   * @return 数据源总数
   */
  public abstract int getBasicItemCount();

  /**
   * 子类通过这个方法来获取类型
   *
   * @param position 数组位置
   * @return type
   */
  public abstract int getBasicItemType(int position);

  /**
   * 子类返回自定义的 {@link ViewHolder}
   *
   * @param parent viewGroup
   * @param type   数据源类型
   * @return {@link ViewHolder}
   */
  public abstract ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int type);

  /**
   * 子类通过这个方法来加载每个view的布局文件，进行数据绑定,注意，这里的position是基于调整前的position
   *
   * @param vh       来自 {@link RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)}
   * @param position 数组位置，注意，这里的position是基于调整前的position
   */
  public abstract void onBindBasicItemView(ViewHolder vh, int position);

  /**
   * 允许外部增加一个元素
   * @param index 放置元素的位置
   * @param item 元素
   */
  public void add(int index, T item) {
    synchronized (lock) {
      mData.add(index, item);
      // index is a data index; for example, with a header, add(0, x) notifies an insertion at
      // adapter position 1.
      notifyItemInserted(index + (hasHeaderView() ? 1 : 0));
    }
  }

  /**
   * 允许外部添加一个元素到最后
   * @param item 元素
   */
  public boolean add(T item) {
    synchronized (lock) {
      // Size is captured before adding, because the new item's data index is the old size.
      int index = mData.size();
      boolean result = mData.add(item);

      // Notifies only when the list reports a change.
      if (result) {
        notifyItemInserted(index + (hasHeaderView() ? 1 : 0));
      }

      return result;
    }
  }

  /**
   * 允许外部吧更多元素添加到另一个元素的位置
   * @param index 元素插入位置
   * @param collection 待插入元素的集合
   * @return 数据源是否有变化
   */
  public boolean addAll(int index, Collection<? extends T> collection) {
    synchronized (lock) {
      boolean result = mData.addAll(index, collection);

      if (result) {
        // An empty collection makes addAll return false, so no range is notified.
        notifyItemRangeInserted(index + (hasHeaderView() ? 1 : 0), collection.size());
      }

      return result;
    }
  }

  /**
   * 允许外部添加更多个元素到最后
   * @param collection 元素集合
   * @return 数据源是否有变化
   */
  public boolean addAll(Collection<? extends T> collection) {
    synchronized (lock) {
      int index = mData.size();
      boolean result = mData.addAll(collection);

      if (result) {
        notifyItemRangeInserted(index + (hasHeaderView() ? 1 : 0), collection.size());
      }

      return result;
    }
  }

  /**
   * 允许外部调用移动数据
   * @param fromPosition
   * @param toPosition
   */
  public void move(int fromPosition, int toPosition) {
    synchronized (lock) {
      // Exchanges the two entries in place, and both indices are shifted by the header the same
      // way for the notification.
      Collections.swap(mData, fromPosition, toPosition);
      notifyItemMoved(fromPosition + (hasHeaderView() ? 1 : 0), toPosition + (hasHeaderView()
          ? 1 : 0));
    }
  }

  /**
   * 允许外部调用移除某个元素
   * @param index
   */
  public void remove(int index) {
    synchronized (lock) {
      mData.remove(index);
      notifyItemRemoved(index + (hasHeaderView() ? 1 : 0));
    }
  }

  /**
   * 清空列表中的所有数据
   */
  public void clear() {
    synchronized (lock) {
      mData.clear();
      // A full refresh, because every data row disappears while the header and footer stay.
      this.notifyDataSetChanged();
    }
  }

  /**
   * @return 用于放置footer view的空容器
   */
  private ViewGroup getFootViewGroup() {
    // A fresh full-width container for each footer holder; onBindViewHolder moves mFootView into
    // it.
    ViewGroup viewGroup = new LinearLayout(mContext);
    LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    viewGroup.setLayoutParams(lp);
    return viewGroup;
  }

  /**
   * 由父类统一处理viewType,统一处理HeaderView,FooterView的ViewHolder创建,
   * 子类只关心数据部分View的创建
   *
   * @param parent   viewGroup
   * @param viewType 数据源类型
   */
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // 如果type是头,加载头部view的viewHolder
    ViewHolder viewHolder;
    if (viewType == VIEW_TYPE_HEADER) {
      // 创建一个HeaderView的holder
      viewHolder = new HeaderViewHolder(mHeaderView);
    } else
      // 如果type是尾,加载尾部view的viewHolder
      if (viewType == VIEW_TYPE_FOOTER) {
        // 创建一个FooterView的holder
        viewHolder = new FooterViewHolder(getFootViewGroup());
      } else {
        // Only data rows get the adapter as click and long-click listener; the header and footer
        // are never clickable through it.
        viewHolder = onCreateBasicItemViewHolder(parent, viewType);
        // 设置点击事件
        viewHolder.itemView.setOnClickListener(this);
        // 设置长按事件
        viewHolder.itemView.setOnLongClickListener(this);
      }
    return viewHolder;
  }

  /**
   * 由父类统一绑定viewHolder,同时填充mFootView，对头尾View不做绑定
   *
   * @param holder   由 {@link #onCreateViewHolder(ViewGroup, int)} 创建的holder集合
   * @param position 数据源位置
   */
  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // 如果是头部view
    if (position == 0 && holder.getItemViewType() == VIEW_TYPE_HEADER) {
      Log.i(TAG, "onBindViewHolder VIEW_TYPE_HEADER");
    } else
      // 如果是底部view
      if (position == getItemCount() - 1 && holder.getItemViewType() == VIEW_TYPE_FOOTER) {
        Log.i(TAG, "onBindViewHolder VIEW_TYPE_FOOTER");
        ((ViewGroup) holder.itemView).removeAllViews();
        // A View can have only one parent, so the footer is detached from any earlier container
        // before it is added here; otherwise addView throws IllegalStateException.
        if (mFootView.getParent() != null) {
          ((ViewGroup) mFootView.getParent()).removeAllViews();
        }
        ((ViewGroup) holder.itemView).addView(mFootView);
      } else {
        // 如果有头部View则偏移一个position，给到基础数据View
        final int itemPosition = mHeaderView != null ? position - 1 : position;
        // Example: with a header, adapter position 3 binds data index 2.
        onBindBasicItemView(holder, itemPosition); // 子类绑定ItemView
      }
  }

  /**
   * 由父类对position进行修改，子类继续修改和返回，其中头尾的type不给子类修改
   *
   * @param position 数据源位置
   * @return type
   */
  @Override
  public int getItemViewType(int position) {
    // The header is checked first, so with a header, a footer and no data, position 0 is the
    // header and position 1 the footer.
    if (position == 0 && mHeaderView != null) { // 第一个位置（index0），如果头部view存在，type=VIEW_TYPE_HEADER
      return VIEW_TYPE_HEADER;
    } else {
      if (position == getItemCount() - 1 && mFootView != null) { // 最后一个位置，如果尾部view存在，type=VIEW_TYPE_FOOTER
        return VIEW_TYPE_FOOTER;
      }
    }
    // 由子类来实现数据源类型
    // 如果有头部View则偏移一个position，给到基础数据View；
    final int itemPosition = mHeaderView != null ? position - 1 : position;
    // Data rows get the subclass's type for the header-adjusted index.
    return getBasicItemType(itemPosition);
  }

  /**
   * 在用户获取item数量的时候，如果有头开始算，如果有尾在末尾算
   *
   * @return 计算后的总数量
   */
  @Override
  public int getItemCount() {
    // Example: 10 data rows with both a header and a footer give 12, with the header at 0, data at
    // 1 to 10 and the footer at 11.
    int size = getBasicItemCount();
    size = mHeaderView != null ? size + 1 : size;
    size = mFootView != null ? size + 1 : size;
    return size;
  }

  /**
   * 获取某项数据，要考虑到头部的偏移
   *
   * @param position
   * @return 对应的数据类
   */
  @Override
  public T getItem(int position) {
    // Indexes mData directly, so callers pass a data index, as getAnalysePagedIds does.
    return mData.get(position);
  }

  /**
   * 获取数据源的Item在列表中的位置
   *
   * @param item
   * @return int 在列表中的位置
   */
  public int getPositionForItem(T item) {
    // Returns a data index, not an adapter position, or -1 when the item is absent.
    return mData.indexOf(item);
  }


  public boolean isEmpty() {
    return mData == null || mData.isEmpty();
  }

  /**
   * header view保存类
   */
  public class HeaderViewHolder extends ViewHolder {

    public HeaderViewHolder(View itemView) {
      super(itemView);
      // Nuwa热修复所需的类引用，运行时不会执行
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }
  }

  /**
   * footer view占用的ViewHolder，本身不用绑定任何东西
   */
  public class FooterViewHolder extends ViewHolder {

    public FooterViewHolder(View itemView) {
      super(itemView);
      // Nuwa热修复所需的类引用，运行时不会执行
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }
  }

  /**
   * 单击代理事件
   *
   * @param v view
   */
  @Override
  public void onClick(View v) {
    if (mOnItemClickListener != null) {
      // Calls the view-only listener first; the position listener below also fires if it is set.
      mOnItemClickListener.onItemClick(v);
    }
    if (mItemClickListener != null) {
      // Example: with a header, a view at adapter position 4 reports data index 3.
      mItemClickListener.onItemClick(v, mRv.getChildAdapterPosition(v) - (hasHeaderView() ? 1 : 0));
    }
  }

  /**
   * 长按代理事件
   *
   * @param v view
   * @return 是否拦截事件传递, true则Onclick后onUp不会进入onClick
   */
  @Override
  public boolean onLongClick(View v) {
    boolean consume = false;
    // Only one long-click listener runs, and the view-only one takes precedence; returning true
    // consumes the event, so no click follows it.
    if (mOnItemLongClickListener != null) {
      consume = mOnItemLongClickListener.onItemLongClick(v);
    } else {
      if (mItemLongClickListener != null) {
        consume = mItemLongClickListener.onItemLongClick(v, mRv.getChildAdapterPosition(v) - (hasHeaderView() ? 1 : 0));
      }
    }
    return consume;
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // Stored so that onClick and onLongClick can ask for a child's adapter position.
    mRv = recyclerView;
  }

  // 获取数据id的
  @Override
  public String getAnalyseIds(int firstVisibleItemPo) {
    // Collects ids from data index 0 through firstVisibleItemPo inclusive. For example, with
    // firstVisibleItemPo 2 and items whose ids are "a", null and "c", it returns "a,c". An empty
    // result, an index out of range or any exception gives null.
    if (mData != null) {
      int size = mData.size();
      if (firstVisibleItemPo >= 0 && firstVisibleItemPo < size) {
        StringBuilder builder = new StringBuilder();
        try {
          for (int i = 0; i <= firstVisibleItemPo; ++i) {
            T model = mData.get(i);
            if (model instanceof IdAnalyse) {
              String id = ((IdAnalyse) model).analyseId();
              if (id != null) {
                builder.append(id)
                        .append(",");
              }
            }
          }
          int builderLength = builder.length();
          if (builderLength > 0) {
            // Drops the trailing comma left by the loop.
            return builder.substring(0, builderLength - 1);
          }
        } catch (Exception e) {
          return null;
        }
      }
    }
    return null;
  }

  public String getAnalyseIds(int firstVisibleItemPo, int lastVisibleItemPo) {
    if (mData != null) {
      int size = mData.size();
      // Both ends must be valid data indices; if first is greater than last, the loop does nothing
      // and the result is null.
      if (firstVisibleItemPo >= 0 && firstVisibleItemPo < size && lastVisibleItemPo >= 0 && lastVisibleItemPo < size) {
        StringBuilder builder = new StringBuilder();
        try {
          for (int i = firstVisibleItemPo; i <= lastVisibleItemPo; ++i) {
            T model = mData.get(i);
            if (model instanceof IdAnalyse) {
              String id = ((IdAnalyse) model).analyseId();
              if (id != null) {
                builder.append(id)
                        .append(",");
              }
            }
          }
          int builderLength = builder.length();
          if (builderLength > 0) {
            return builder.substring(0, builderLength - 1);
          }
        } catch (Exception e) {
          return null;
        }
      }
    }
    return null;
  }

  /**
   * Same walk as the two-argument getAnalyseIds, but joins analyseRecomId values instead.
   */
  public String getAnalyseRecomIds(int firstVisibleItemPo, int lastVisibleItemPo) {
    if (mData != null) {
      int size = mData.size();
      if (firstVisibleItemPo >= 0 && firstVisibleItemPo < size && lastVisibleItemPo >= 0 && lastVisibleItemPo < size) {
        StringBuilder builder = new StringBuilder();
        try {
          for (int i = firstVisibleItemPo; i <= lastVisibleItemPo; ++i) {
            T model = mData.get(i);
            if (model instanceof IdAnalyse) {
              String id = ((IdAnalyse) model).analyseRecomId();
              if (id != null) {
                builder.append(id)
                        .append(",");
              }
            }
          }
          int builderLength = builder.length();
          if (builderLength > 0) {
            return builder.substring(0, builderLength - 1);
          }
        } catch (Exception e) {
          return null;
        }
      }
    }
    return null;
  }

  @Override
  public Object getAnalysePagedIds(int startPosition, int endPosition, Map<Object, Object> pagedMap) {
    // Bounds are data indices checked against getBasicItemCount, and getItem reads mData with no
    // header offset.
    if (getBasicItemCount() > 0) {
      int itemCount = getBasicItemCount();
      if (startPosition >= 0 && startPosition < itemCount && endPosition >= 0 && endPosition < itemCount) {
        try {
          // Each IdAnalyse item fills this map via fillPagedMap, together with the caller's
          // pagedMap; each resulting entry becomes one PageToStringHelpClass, with ids taken from
          // the value's toString and track_data from the key.
          HashMap<Object, PagedToStringList> hashMap = new HashMap<Object, PagedToStringList>();
          for (int i = startPosition; i <= endPosition; i++) {
            T model = getItem(i);
            if (model instanceof IdAnalyse) {
              ((IdAnalyse) model).fillPagedMap(pagedMap,hashMap);
            }
          }
          if (!hashMap.isEmpty()) {
            List<Object> list = new ArrayList<Object>();
            // HashMap iteration order is unspecified, so the order of the returned list is not
            // tied to item order.
            for (Entry<Object, PagedToStringList> entry : hashMap.entrySet()) {
              PageToStringHelpClass stringHelpClass = new PageToStringHelpClass();
              stringHelpClass.ids = entry.getValue().toString();
              stringHelpClass.track_data = entry.getKey();
              list.add(stringHelpClass);
            }
            return list;
          }
        } catch (Exception e) {
          return null;
        }
      }
    }
    return null;
  }

}
