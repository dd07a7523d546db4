package com.torbelio.android.jinnang.adapter.user.message;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.newchat.NewChat;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The user's chat sessions in the message center: the other user's avatar and name, the last
 * message, its time and a dot while the session has unread messages.
 */
public class UserMessageCenterAdapter extends BaseRvAdapter<NewChat.ListEntity, BaseViewHolder> {

    public UserMessageCenterAdapter() {
        super(R.layout.item_jn_message_session);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewChat.ListEntity item) {
        FrescoImageView avatar = helper.getView(R.id.fivAvatar);
        avatar.setImageURI(item.getMsgfrom_avatar());
        helper.setText(R.id.tvName, item.getMsgfrom_uname());
        helper.setText(R.id.tvMessage, item.getMessage());
        helper.setText(R.id.tvTime, QaTimeUtil.getCommonTimeFormatText(item.getDateline() * 1000));
        helper.setVisible(R.id.vUnread, "1".equals(item.getIsnew()));
    }
}
