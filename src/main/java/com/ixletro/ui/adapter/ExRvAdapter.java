package com.ixletro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter of a data list whose holders bind themselves; holders registered with bindOnClickListener
 * report clicks with their position and item.
 */
public abstract class ExRvAdapter<VH extends ExRvViewHolder<T>, T> extends RecyclerView.Adapter<VH> {

    private List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemClickListener<T> mOnItemLongClickListener;

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.invalidateItemView(position, getItem(position));
    }

    protected View inflateLayout(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemClickListener<T> listener) {
        mOnItemLongClickListener = listener;
    }

    /** Clicks on the holder's row go to the OnItemClickListener. */
    protected void bindOnClickListener(final VH holder) {
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(position, v, getItem(position));
            }
        });
    }

    /** Clicks on the given views of the holder's row go to the OnItemClickListener, with the view tapped. */
    protected void bindOnClickListener(final VH holder, View... views) {
        for (View view : views) {
            view.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(position, v, getItem(position));
                }
            });
        }
    }

    /** Long clicks on the holder's row go to the long-click listener. */
    protected void bindOnLongClickListener(final VH holder) {
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemLongClickListener == null || position == RecyclerView.NO_POSITION) {
                return false;
            }
            mOnItemLongClickListener.onItemClick(position, v, getItem(position));
            return true;
        });
    }
}
