/*
 * Builds mixed rows from item providers, one per view type. finishInitialize reads the providers
 * and registers each type's layout with a MultiTypeDelegate that gets the type from
 * getItemViewType. The type then picks the provider that inflates, binds and handles clicks for
 * the row. finishInitialize must run before rows are created, since both view creation and binding
 * look up the delegate and the providers.
 */
package com.ixletro.ui.extension.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * An adapter of mixed rows: each item's view type picks the provider that gives its layout and binds it. Subclasses
 * call finishInitialize() once their providers can be built.
 */
public abstract class BaseMultipleRvAdapter<T, V extends BaseViewHolder> extends BaseRvAdapter<T, V> {

    private final SparseArray<BaseItemProvider> mProviders = new SparseArray<>();

    public BaseMultipleRvAdapter() {
        // Passes layout id 0 because every row's layout comes from its provider.
        super(0);
    }

    public BaseMultipleRvAdapter(List<T> data) {
        super(0, data);
    }

    protected abstract int getItemViewType(T item);

    protected abstract List<BaseItemProvider> getItemProviders();

    public void finishInitialize() {
        MultiTypeDelegate<T> delegate = new MultiTypeDelegate<T>() {
            @Override
            protected int getItemType(T item) {
                return getItemViewType(item);
            }
        };
        for (BaseItemProvider provider : getItemProviders()) {
            // If two providers return the same viewType, the later one replaces the earlier one in
            // the map.
            mProviders.put(provider.viewType(), provider);
            delegate.registerItemType(provider.viewType(), provider.layout());
        }
        setMultiTypeDelegate(delegate);
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The layout is looked up by view type from the delegate set in finishInitialize.
        return createBaseViewHolder(inflateItemView(getMultiTypeDelegate().getLayoutId(viewType), parent));
    }

    /** Without an item click listener a row's click goes to its provider. */
    @Override
    @SuppressWarnings("unchecked")
    protected void onItemViewClick(V holder, View view, int position) {
        BaseItemProvider provider = mProviders.get(holder.getItemViewType());
        // An item click listener set on the adapter takes precedence over the provider's onClick.
        if (getOnItemClickListener() == null && provider != null) {
            provider.onClick(holder, getItem(position), position);
        } else {
            super.onItemViewClick(holder, view, position);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(V helper, T item) {
        BaseItemProvider provider = mProviders.get(helper.getItemViewType());
        // A row whose type has no provider is left unbound.
        if (provider == null) {
            return;
        }
        // The provider's context and data list are refreshed before each bind, so they follow the
        // latest data.
        provider.mContext = helper.itemView.getContext();
        provider.mData = getData();
        // Header rows are subtracted from the adapter position, e.g. with 1 header a holder at
        // adapter position 3 binds data position 2.
        provider.convert(helper, item, helper.getAdapterPosition() - getHeaderLayoutCount());
    }
}
