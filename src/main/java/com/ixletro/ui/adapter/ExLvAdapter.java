package com.ixletro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView/GridView adapter of a data list whose rows are ExLvViewHolders kept in the row views' tags.
 */
public abstract class ExLvAdapter<VH extends ExLvViewHolder<T>, T> extends BaseAdapter {

    private List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;
    private Context mContext;

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = onCreateViewHolder(parent, getItemViewType(position));
            convertView = holder.getItemView();
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        holder.setPosition(position);
        holder.invalidateItemView(position, getItem(position));
        return convertView;
    }

    protected View inflateLayout(ViewGroup parent, int layoutId) {
        mContext = parent.getContext();
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /** A colour of the resources of the list the rows were inflated for. */
    protected int getColor(int colorRes) {
        return mContext.getResources().getColor(colorRes);
    }

    /** A click on the view tells the item click listener the holder's row. */
    protected void bindOnClickListener(final VH holder, View view) {
        view.setOnClickListener(v -> callbackOnItemClickListener(holder.getPosition(), v));
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    /** Tells the item click listener that the row at the position was clicked (through the view). */
    protected void callbackOnItemClickListener(int position, View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, view, getItem(position));
        }
    }
}
