/*
 * Fills one floor with a row per question, showing its title and its answer count in a format
 * string. The rows are inflated anew on every bind, not recycled.
 */
package com.torbelio.android.jinnang.adapter.dest.providers.country;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.bean.dest.country.DestAskListData;

/**
 * The questions asked about a destination: each with its number of answers. A click on the floor opens the
 * destination's questions (through the adapter's item click listener).
 */
public class DestAskProvider extends BaseItemProvider<DestAskListData, BaseViewHolder> {

    private final Activity mActivity;

    public DestAskProvider(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int viewType() {
        return 27;
    }

    @Override
    public int layout() {
        return R.layout.item_dest_ask_list;
    }

    @Override
    public void convert(BaseViewHolder helper, DestAskListData data, int position) {
        LinearLayout list = helper.getView(R.id.llAskList);
        // Emptied first so that rebinding never stacks new rows under rows from an earlier item.
        list.removeAllViews();
        // With no ask list, or no list inside it, the floor is left empty.
        if (data.getAsk_list() == null || data.getAsk_list().getList() == null) {
            return;
        }
        for (ASKItem ask : data.getAsk_list().getList()) {
            // Inflated against the list with attachToRoot false, so the LinearLayout supplies the
            // layout params; the row is then added explicitly.
            View row = mActivity.getLayoutInflater().inflate(R.layout.item_dest_ask_row, list, false);
            ((TextView) row.findViewById(R.id.tvAskTitle)).setText(ask.getTitle());
            ((TextView) row.findViewById(R.id.tvAnswerNum)).setText(mActivity.getString(R.string.fmt_dest_ask_answer_num, ask.getAnswer_num()));
            // Rows are added in list order, so three questions give three rows in the server's
            // order.
            list.addView(row);
        }
    }
}
