/*
 * Supplies a guide entry row of view type 1 from a fixed layout; convert binds nothing from the
 * UserGuideBean, so the row looks the same for every item.
 */
package com.torbelio.android.jinnang.adapter.user.providers;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.UserGuideBean;

public class UserGuideProvider extends BaseItemProvider<UserGuideBean, BaseViewHolder> {
    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.view_user_guide_enter;
    }

    @Override
    public void convert(BaseViewHolder helper, UserGuideBean item, int position) {
        // Even a non-null item binds nothing, so only the layout's own content is shown.
        if (item == null) {
            return;
        }

    }
}
