/*
 * Lists chat sessions, one row per session, showing the sender's name and avatar, the last
 * message, a formatted time, an unread marker and a certification badge. Each row gets a private
 * holder, which forwards clicks and long clicks to the adapter callbacks with the row's current
 * position.
 */
package com.torbelio.android.jinnang.adapter.onway;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.NumberUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.newchat.NewChat;
import com.torbelio.android.jinnang.utils.QaTimeUtil;
import com.torbelio.android.jinnang.widget.FrescoImageView;

public class SessionListAdapter extends ExAdapter<NewChat.ListEntity> {

    private Context mContext;

    public SessionListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected ExViewHolder getViewHolder(int mPosition) {
        return new ViewHolder();
    }

    /**
     * Holds one row's views, found once in initConvertView and refilled from getItem(mPosition) in
     * invalidateConvertView.
     */
    private final class ViewHolder extends ExViewHolderBase {
        TextView chatUnreadNum;
        TextView chatUsername;
        TextView chatTime;
        TextView chatMsg;
        FrescoImageView chatHeadPic;
        ImageView ivCertification;
        private int size;

        @Override
        public int getConvertViewRid() {
            return R.layout.chat_item_session_view;
        }

        @Override
        public void initConvertView(View convertView) {
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    callbackOnItemViewLongClickListener(mPosition, v);
                    // Returning true consumes the long press, so a normal click does not also
                    // fire.
                    return true;
                }
            });
            chatUnreadNum = (TextView) convertView.findViewById(R.id.tvUnReadNum);
            chatUsername = (TextView) convertView.findViewById(R.id.tvUserName);
            chatTime = (TextView) convertView.findViewById(R.id.tvDateTime);
            chatMsg = (TextView) convertView.findViewById(R.id.tvContent);
            chatHeadPic = (FrescoImageView) convertView.findViewById(R.id.chatHeadPic);

            // Avatar request edge in pixels, from 54dp.
            size = DensityUtil.dip2px(54);

            ivCertification = (ImageView) convertView.findViewById(R.id.ivCertification);
        }

        @Override
        public void invalidateConvertView() {
            NewChat.ListEntity session = getItem(mPosition);
            if (session != null) {
                chatMsg.setText(session.getMessage());
                chatTime.setText(QaTimeUtil.getCommonTimeFormatText(session.getDateline()));
                // An unparsable count becomes 0, and a session whose isnew value is "0" is treated
                // as fully read, e.g. msgcount "3" with isnew "0" hides the marker.
                int unreadCount = NumberUtil.parseInt(session.getMsgcount(), 0);
                if ("0".equals(session.getIsnew())) {
                    unreadCount = 0;
                }
                if (unreadCount == 0) {
                    // INVISIBLE rather than GONE keeps the marker's space, so the row layout does
                    // not shift; only visibility changes here, not the text.
                    chatUnreadNum.setVisibility(View.INVISIBLE);
                } else {
                    chatUnreadNum.setVisibility(View.VISIBLE);
                }
                chatUsername.setText(session.getMsgfrom_uname());
                chatHeadPic.resize(session.getMsgfrom_avatar(), size, size);

                // Each known qualification type maps to its own badge; null or any other value
                // clears the image so a recycled row loses a previous badge.
                String type = session.getFromuser_qualif();
                if ("member".equals(type)) {//穷游个人用户扩展
                    ivCertification.setImageResource(R.drawable.ic_auth_personal_red);
                } else if ("company".equals(type)) {//穷游企业用户扩展
                    ivCertification.setImageResource(R.drawable.ic_auth_enterprise_blue);
                } else if ("qyer".equals(type)) {//穷游官方用户扩展
                    ivCertification.setImageResource(R.drawable.ic_auth_official_green);
                } else {
                    ivCertification.setImageDrawable(null);
                }
            }

        }

    }

}
