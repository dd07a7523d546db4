/*
 * Lists map points of interest that end with a load-end footer, picking a view provider for each
 * item by the type code the item reports. Selection is one index, lastSelectPos, shared by
 * setSelectPos and the payload branch of onBindViewHolder. A selection change flips the flag on
 * two MapPoi items and notifies both with a Boolean payload, so only the selection overlay is
 * rebound. isNeedSort is handed to MapPoiProvider when the providers are built, and it decides
 * whether rank marks show.
 */
package com.torbelio.android.jinnang.adapter.dest.map;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.map.IMapListType;
import com.torbelio.android.jinnang.bean.map.MapLoadEnd;
import com.torbelio.android.jinnang.bean.map.MapPoi;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CityPoiMapListAdapter extends BaseMultipleRvAdapter<IMapListType, BaseViewHolder> {

    public CityPoiMapListAdapter(Activity activity) {
        mActivity = activity;
        finishInitialize();
    }

    /**
     * Starts at 0, so a first call to setSelectPos(0) returns early without notifying.
     */
    private int lastSelectPos = 0;
    private Activity mActivity;
    /**
     * Read by getItemProviders; setData stores a new value before initialising again.
     */
    public boolean isNeedSort = true;

    public void setSelectPos(int selectPos) {
        // Out-of-range indices and items that are not MapPoi are ignored.
        if (selectPos <= getRealItemCount() - 1 && getItem(selectPos) instanceof MapPoi) {
            if (selectPos == lastSelectPos) {
                return;
            }
            // select the new item first, then clear the previous one
            int last = lastSelectPos;
            lastSelectPos = selectPos;
            ((MapPoi) Objects.requireNonNull(getItem(selectPos))).setSelecrt(true);
            notifyItemChanged(selectPos, true);
            if (getItem(last) instanceof MapPoi) {
                ((MapPoi) Objects.requireNonNull(getItem(last))).setSelecrt(false);
                notifyItemChanged(last, false);
            }
        }
    }

    public void setData(List<IMapListType> data, boolean isNeedSort) {
        this.isNeedSort = isNeedSort;
        // The footer is added to the caller's own list, so it sits after every passed item.
        data.add(new MapLoadEnd());
        setData(data);
        // Runs again after isNeedSort is stored; getItemProviders passes that flag to the
        // MapPoiProvider it creates.
        finishInitialize();
    }

    @Override
    protected void convert(BaseViewHolder helper, IMapListType item) {
        super.convert(helper, item);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, the holder gets a full bind through its provider.
        if (CollectionUtil.isEmpty(payloads)) {
            onBindViewHolder(holder, position);
        } else {
            // partial update: payload carries the selection state of a poi item
            if (getItemViewType(position) == 1) {
                if (CollectionUtil.isNotEmpty(payloads)) {
                    // Only the first payload is read, and it must be the Boolean that setSelectPos
                    // sends.
                    Boolean prex = (Boolean) payloads.get(0);
                    if (prex) {
                        // Keeps the stored index in step with the item that now shows as selected.
                        lastSelectPos = position;
                        holder.setVisible(R.id.viewSelect, true);
                    } else {
                        holder.setVisible(R.id.viewSelect, false);
                    }

                }
            }

        }

    }

    @Override
    protected int getItemViewType(IMapListType imapListType) {
        // Each item's code must match some provider's viewType(), for example 1 for
        // MapPoiProvider.
        return imapListType.getItemIType();
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> list = new ArrayList<>();
        list.add(new MapPoiProvider(isNeedSort));
        list.add(new MapPoiEndViewProvider(mActivity));
        return list;
    }
}
