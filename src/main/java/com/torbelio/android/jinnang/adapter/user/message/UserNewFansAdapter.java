package com.torbelio.android.jinnang.adapter.user.message;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.UserWebMsg;

/**
 * The user's new fans: who followed and when, with a button to follow back ("回粉") or, once
 * following, "已关注" (a tap on it unfollows).
 */
public class UserNewFansAdapter extends BaseRvAdapter<UserWebMsg.Msg, BaseViewHolder> {

    public UserNewFansAdapter() {
        super(R.layout.item_jn_message_fans);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserWebMsg.Msg item) {
        helper.setText(R.id.tvName, item.getUsername());
        helper.setText(R.id.tvMessage, item.getMsg());
        helper.setText(R.id.tvTime, item.getDateline());
        String relationship = item.getAuthor_info() == null ? null : item.getAuthor_info().getRelationship();
        boolean followBack = relationship == null || "fans".equals(relationship) || "none".equals(relationship);
        helper.setText(R.id.tvFollow, followBack ? "回粉" : "已关注");
        helper.addOnClickListener(R.id.tvFollow);
    }
}
