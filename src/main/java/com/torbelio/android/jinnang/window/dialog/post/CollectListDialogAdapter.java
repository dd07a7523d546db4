/*
 * Binds each collect folder to one row of the folder layout, setting only its name; the base
 * adapter builds the rows from the layout id passed to super.
 */
package com.torbelio.android.jinnang.window.dialog.post;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.CollectFolderList;

/**
 * The user's collect folders in the collect sheet, one name a row.
 */
public class CollectListDialogAdapter extends BaseRvAdapter<CollectFolderList.ListBean, BaseViewHolder> {

    public CollectListDialogAdapter() {
        super(R.layout.item_collect_dialog_folder);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectFolderList.ListBean item) {
        helper.setText(R.id.tvName, item.getName());
    }
}
