package com.torbelio.android.jinnang.adapter.bbs;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.adapter.main.providers.post.TravelNoteProvider;
import com.torbelio.android.jinnang.adapter.search.ISearchAllType;

import java.util.ArrayList;
import java.util.List;

/**
 * Forum threads of any forum or search, as the feed shows them (TravelNoteProvider): articles
 * (type 36) and ads in the form of one (type 39).
 */
public class GlobalThreadRvAdapter extends BaseMultipleRvAdapter<ISearchAllType, BaseViewHolder> {

    public GlobalThreadRvAdapter() {
        finishInitialize();
    }

    @Override
    protected int getItemViewType(ISearchAllType item) {
        return item.getItemIType();
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> providers = new ArrayList<>();
        providers.add(new TravelNoteProvider());
        providers.add(new TravelNoteProvider() {
            @Override
            public int viewType() {
                return 39;
            }
        });
        return providers;
    }
}
