package com.torbelio.android.jinnang.adapter.wallet;

import android.app.Activity;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;

/**
 * The amounts a withdrawal may take (the wallet settings' draw_range), one cell each; a tapped cell is the one chosen,
 * the first until one is tapped.
 */
public class WalletNumAdapter extends BaseRvAdapter<String, BaseViewHolder> {

    private int selected;

    public WalletNumAdapter(Activity activity) {
        super(R.layout.item_wallet_num);
    }

    public void clickItem(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    /** The chosen amount, "0" while there is none. */
    public String getNum() {
        return selected < getRealItemCount() ? getItem(selected) : "0";
    }

    @Override
    protected void convert(BaseViewHolder holder, String num) {
        holder.setText(R.id.tvNum, num + "元");
        holder.getView(R.id.tvNum).setSelected(holder.getAdapterPosition() - getHeaderLayoutCount() == selected);
    }
}
