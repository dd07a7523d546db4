/*
 * Gives each ticket item a row type taken from the item's own code, and lists the three row
 * providers that draw those rows. The ticket and notice providers are built with the hosting
 * activity.
 */
package com.torbelio.android.jinnang.adapter.dest;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.adapter.dest.providers.poi.TicketItemAttentionProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.poi.TicketItemProvider;
import com.torbelio.android.jinnang.adapter.dest.providers.poi.TicketItemSeeMoreProvider;
import com.torbelio.android.jinnang.bean.main.IMainDestItemV2;

import java.util.ArrayList;
import java.util.List;

/**
 * The tickets of one kind of a place: the tickets (21), a "more tickets" row (22) and the notices (23).
 */
public class PoiTicketAdapter extends BaseMultipleRvAdapter<IMainDestItemV2, BaseViewHolder> {

    private final Activity mActivity;

    public PoiTicketAdapter(Activity activity) {
        mActivity = activity;
        // Called only after mActivity is assigned, because getItemProviders passes mActivity to
        // the ticket and notice providers. Moving this call above the assignment risks building
        // those providers with a null activity.
        finishInitialize();
    }

    @Override
    protected int getItemViewType(IMainDestItemV2 item) {
        // The row type is the item's own code, returned without mapping, so that code must match
        // one of the providers' view types.
        return item.getItemIType();
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> list = new ArrayList<>();
        list.add(new TicketItemProvider(mActivity));
        list.add(new TicketItemSeeMoreProvider());
        list.add(new TicketItemAttentionProvider(mActivity));
        return list;
    }
}
