/*
 * Adapter over deal filter name groups that lays out each group as one leading row plus rows of up
 * to three names. Only the row count is computed here; view types are left to ExAdapter.
 */
package com.torbelio.android.lastminute.adapter.search.filter;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.util.CollectionUtil;
import com.torbelio.android.lastminute.bean.deal.filter.DealFilterNameList;

public class FilterTypicalAdapter extends ExAdapter<DealFilterNameList> {

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return null;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (DealFilterNameList item : getData()) {
            count += 1;
            // Ceiling division by three: 7 names give (7+2)/3 = 3 rows, so that group counts as 4,
            // while an empty list adds no rows beyond the leading one.
            count += (CollectionUtil.size(item.getList()) + 2) / 3;
        }
        return count;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
