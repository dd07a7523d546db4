/*
 * Shows folder tag names in a RecyclerView. The row whose position equals selectedPosition is
 * shown as selected: its title is marked selected and bold, and its underline view is visible.
 * Every other row is normal with the line hidden. selectedPosition starts at 0, so the first row
 * is highlighted until a caller changes it. Nothing here refreshes rows when that field changes.
 */
package com.torbelio.android.jinnang.adapter.user;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixletro.ui.adapter.ExRvAdapter;
import com.ixletro.ui.adapter.ExRvViewHolder;
import com.ixletro.utils.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.FolderTagListBean;

public class UserCollectionFolderListTagAdapter extends ExRvAdapter<UserCollectionFolderListTagAdapter.ViewHolder, FolderTagListBean> {

    /**
     * Rows read this only while binding, so the caller has to rebind the rows after changing it.
     */
    public int selectedPosition;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateLayout(parent, R.layout.item_collection_list_tag_text));
    }


    class ViewHolder extends ExRvViewHolder<FolderTagListBean> {

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.vLine)
        View     vLine;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The click listener is registered once for each holder.
            bindOnClickListener(this);
        }

        @Override
        public void invalidateItemView(int position, FolderTagListBean folderTagListBean) {
            tvTitle.setText(folderTagListBean.getTag_name());
            // Both branches set the selected state, the typeface and the line, so a recycled row
            // never keeps an old highlight.
            if(position == selectedPosition){
                tvTitle.setSelected(true);
                tvTitle.setTypeface(null, Typeface.BOLD);//加粗
                ViewUtil.showView(vLine);
            }else{
                tvTitle.setSelected(false);
                tvTitle.setTypeface(null, Typeface.NORMAL);//正常
                ViewUtil.hideView(vLine);
            }
        }
    }
}
