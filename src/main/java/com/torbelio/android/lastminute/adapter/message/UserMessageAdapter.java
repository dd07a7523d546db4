/*
 * Lists user messages whose layout depends on a message type chosen at construction. For the
 * promotion type the date, content and "read detail" views are hidden, and for every other type
 * they are shown. Each row holder finds its views once in initConvertView. invalidateConvertView
 * refills the title, date, content and optional cover for the current mPosition. A click forwards
 * to the base item-click callback and then logs an analytics event when the message has a
 * non-empty URL.
 */
package com.torbelio.android.lastminute.adapter.message;

import android.app.Activity;
import android.view.View;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.rentalor.view.QaBoldTextView;
import com.rentalor.view.QaTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.lastminute.R;
import com.torbelio.android.lastminute.bean.message.UserMessage;
import com.torbelio.android.lastminute.utils.FrescoUtil;
import com.torbelio.android.lib.util.UmengAgent;

/**
 * 消息适配器
 */
public class UserMessageAdapter extends ExAdapter<UserMessage> {
    /**
     * The screen width minus a 10 dp margin on each side. For example, 1080 px with 20 dp equal to
     * 60 px at density 3 gives 1020 px.
     */
    private int aivWidth;//图片宽度
    private Activity mActivity;
    /**
     * Only compared against TYPE_PROMOTION below, and assigned only in the constructor.
     */
    private int mType;
    public static final int TYPE_ALL = 0;
    public static final int TYPE_PROMOTION = 1;
    public static final int TYPE_ORDER = 2;
    public static final int TYPE_NOTIFICATION = 3;
    public static final int TYPE_COUPON = 4;

    public UserMessageAdapter (Activity activity, int type) {
        mActivity = activity;
        mType = type;
        aivWidth = DeviceUtil.getScreenWidth() - DensityUtil.dip2px(20);
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        // A fresh holder is created each time. The position argument is not used.
        return new UserMessageViewHolder();
    }

    class UserMessageViewHolder extends ExViewHolderBase {
        QaBoldTextView tvTitle;
        private QaTextView tvDate;//时间
        private QaTextView tvContent;//消息内容
        private QaTextView tvReadDetail;//查看详情
        private SimpleDraweeView aivPic;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_user_message;
        }

        @Override
        public void initConvertView(final View convertView) {
            tvTitle = (QaBoldTextView) convertView.findViewById(R.id.tvTitle);
            tvDate = (QaTextView) convertView.findViewById(R.id.tvDate);
            tvContent = (QaTextView) convertView.findViewById(R.id.tvContent);
            tvReadDetail = (QaTextView) convertView.findViewById(R.id.tvReadDetail);
            aivPic = (SimpleDraweeView) convertView.findViewById(R.id.aivCover);
            // Visibility is set once when the view is created, since mType does not change for
            // this adapter.
            if (mType == TYPE_PROMOTION) {
                ViewUtil.goneView(tvReadDetail);
                ViewUtil.goneView(tvDate);
                ViewUtil.goneView(tvContent);
            } else {
                ViewUtil.showView(tvReadDetail);
                ViewUtil.showView(tvDate);
                ViewUtil.showView(tvContent);

            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // mPosition is read when the click happens rather than captured here, so the
                    // callback gets whichever row the view shows at that moment.
                    callbackOnItemViewClickListener(mPosition, convertView);
                    UserMessage msg = getItem(mPosition);
                    // The event is sent only for messages that have a URL, with the title and URL
                    // packed into one query-style string.
                    if (msg != null && TextUtil.isNotEmpty(msg.getUrl())) {
                        UmengAgent.onEvent(mActivity, "Infoyouhui", "title=" + msg.getTitle() + "&url=" + msg.getUrl());
                    }
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            // The title, date and content are filled for every type, even where the views are
            // hidden.
            UserMessage msg = getItem(mPosition);
            tvTitle.setText(msg.getTitle());
            tvDate.setText(msg.getTimedesc());
            tvContent.setText(msg.getContent());
            // A blank or whitespace-only cover hides the image. Otherwise the image is shown
            // again, which matters when a recycled row had it hidden.
            if (TextUtil.isEmptyTrim(msg.getCover())) {
                ViewUtil.goneView(aivPic);
            } else {
                ViewUtil.showView(aivPic);
                aivPic.setImageURI(FrescoUtil.getUriFromyNetImg(msg.getCover()));
            }
        }
    }
}
