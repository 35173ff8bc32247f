package com.valsaro.minebex.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * List adapter over {@link HeaderFooterAdapter}: holds the data list, adds header and footer rows
 * and hands clicks to the listeners. Subclasses override one hook of each kind (count, view type,
 * create, bind) under whichever name they use; each name falls through to the next, ending at the
 * list's size, type 0, and an error for a row no hook creates or binds.
 */
public abstract class BaseRecyclerViewAdapter<T> extends HeaderFooterAdapter<T> {

    /** The data list under the other names subclasses read it by. */
    protected List<T> mList;
    protected List<T> mDataList;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    /** Told after each data row is bound. */
    public OnItemBindListener dataBindListener;

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    public BaseRecyclerViewAdapter(Context context, List<T> data) {
        super(context, data);
        onDataSet();
    }

    public BaseRecyclerViewAdapter(Fragment fragment, List<T> data) {
        super(fragment, data);
        onDataSet();
    }

    private void onDataSet() {
        mList = mData;
        mDataList = mData;
        mDatas = mData;
        // Some adapters are built before they have a context and pass null.
        mInflater = mContext == null ? null : LayoutInflater.from(mContext);
    }

    /** Replaces the list and redraws. */
    public void setData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        setOnItemLongClickListener(new HeaderFooterAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                return listener.onItemLongClick(position);
            }
        });
    }

    public boolean isHeader(int position) {
        return isHeaderView(position);
    }

    public boolean isFooter(int position) {
        return isFooterView(position);
    }

    public boolean hasHeader() {
        return hasHeaderView();
    }

    public boolean hasFooter() {
        return hasFooterView();
    }

    @Override
    public int getBasicItemCount() {
        return getDataCount();
    }

    public int getDataCount() {
        return getItemCount2();
    }

    public int getItemCount2() {
        return getDataItemCount();
    }

    public int getDataItemCount() {
        return getItemDataCount();
    }

    public int getItemDataCount() {
        return getRealItemCount();
    }

    public int getRealItemCount() {
        return mData.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // A subclass that names its types under getDataItemViewType, getItemType or getViewType (each
        // falls through to the next) is asked first: PageRecyclerViewAdapter answers getItemViewType2
        // with 0, which would hide them.
        int type = getDataItemViewType(position);
        return type != 0 ? type : getItemViewType2(position);
    }

    public int getItemViewType2(int position) {
        return getDataViewType(position);
    }

    public int getDataViewType(int position) {
        return getDataItemViewType(position);
    }

    public int getDataItemViewType(int position) {
        return getItemType(position);
    }

    public int getItemType(int position) {
        return getItemDataViewType(position);
    }

    public int getItemDataViewType(int position) {
        return getRealItemViewType(position);
    }

    public int getRealItemViewType(int position) {
        return getViewType(position);
    }

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder2(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return onCreateDataViewHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " creates no holder for type " + viewType);
    }

    /**
     * The header and footer rows are bound here (HeaderFooterAdapter's binding), also for a subclass that binds its
     * data rows under onBindViewHolder itself: that one is handed only its data rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (isHeaderView(position) || isFooterView(position)) {
            super.onBindViewHolder(holder, position);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
        if (dataBindListener != null) {
            dataBindListener.onBindBasicItemView(holder, position);
        }
    }

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder2(holder, position);
    }

    public void onBindViewHolder2(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindDataViewHolder(holder, position);
    }

    public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindHolder(holder, position);
    }

    public void onBindHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        throw new IllegalStateException(getClass().getName() + " binds no holder at " + position);
    }
}
