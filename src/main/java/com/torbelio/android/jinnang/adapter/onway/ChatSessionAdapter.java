/*
 * Renders a chat conversation as a list, choosing one of eleven row layouts from each message's
 * contentType and filling it from a Chat record. Each row's ViewHolder looks up whichever views
 * its layout contains and wires those present to the host's OnItemClickListener. On each bind it
 * fills in the avatar, text, scaled image, send-state indicators, risk warnings and cards parsed
 * from caret-delimited content text. Http/https links in text, and marked words in two known
 * warnings, become clickable spans that open a page or trigger a report. The listener, context and
 * lazily loaded warning strings live on the adapter and are shared by every holder.
 */
package com.torbelio.android.jinnang.adapter.onway;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.DensityUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.TimeUtil;
import com.rentalor.view.ProgressView;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.manager.onway.DBManager.Chat;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.utils.QaDimenConstant;
import com.torbelio.android.jinnang.utils.ResourcesUtil;
import com.torbelio.android.jinnang.view.VerticalImageSpan;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatSessionAdapter extends ExAdapter<Chat> implements QaDimenConstant {

    /**
     * Stays null until setOnItemClickListener is called; every dispatch checks it first, so taps
     * before then are dropped rather than failing.
     */
    private OnItemClickListener mItemClickListener;
    /**
     * Loaded together on the first warning bind and then reused by all holders; a warning's
     * content text is matched against them by exact equality, not by search.
     */
    private String              togetherSysWarning;
    private String              badWordsWarningReceive;

    /**
     * Fixed at construction, so the official badge is shown or hidden the same way on every row.
     */
    private boolean isOfficial = false;

    private int     chatHeadPicSize  = DensityUtil.dip2px(45);
    /**
     * Bounding box for image messages; adjustImg fits the longer side of the picture to one of
     * these and scales the other side.
     */
    private int     chatMsgSizeWidth = DensityUtil.dip2px(120);
    private int     chatMsgSizeHeight = DensityUtil.dip2px(120);
    /**
     * Link and warning clicks cast this to Activity, so the adapter must be built with an Activity
     * context.
     */
    private Context context;

    public ChatSessionAdapter(Context context, boolean isOfficial) {
        this.context = context;
        this.isOfficial = isOfficial;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The value comes straight from the message and must lie in 0..13, the range that
        // getViewTypeCount's 14 allows.
        return getItem(position).contentType;
    }

    @Override
    protected ExViewHolder getViewHolder(int postion) {
        return new ViewHolder(postion);
    }

    @Override
    public int getViewTypeCount() {
        // One more than the highest type id (13), since Android requires every view type to fall
        // in [0, count).
        return 14;
    }


    /**
     * Ids 4, 6 and 7 are not defined here, so getConvertViewRid gives them no layout.
     */
    private interface TYPE {
        int TYPE_TEXT_RCV  = 0;
        int TYPE_TEXT_SEND = 1;
        int TYPE_IMG_RCV   = 2;
        int TYPE_IMG_SEND  = 3;

        int TYPE_SYS        = 5;
        int TYPE_SYS_WALL   = 8;
        int TYPE_TOGETHER_S = 9;
        int TYPE_TOGETHER_R = 10;
        int TYPE_REC_TIP    = 11;

        int TYPE_DEAL_RECEIVE = 12;
        int TYPE_DEAL_SEND = 13;

    }

    /**
     * The views are optional: a field stays null when the current layout lacks that id, and each
     * later step checks for null before use.
     */
    private final class ViewHolder extends ExViewHolderBase {

        TextView       chatTextMsg;
        TextView       chatSysMsg;
        FrescoImageView    chatImgMsg;
        ImageView      chatImgFailure;
        ProgressView   chatProgressbar;
        FrescoImageView    chatImgHead;
        ImageView      ivIsOfficial;
        View           rlImgDiv;
        TextView       SysRiskWaring;
        TextView       chatTogetherTopic;
        TextView       chatTogetherMsg;
        TextView       chatTogetherPost;

        RelativeLayout rlDeal;
        FrescoImageView fivDealCover;
        TextView        tvDealTitle;
        TextView        tvSupplierName;

        /**
         * mPosition is read inside each listener when the event fires, not copied at setup.
         */
        public ViewHolder(int position) {
            mPosition = position;
        }

        @Override
        public int getConvertViewRid() {
            // Any type id without a case here returns -1.
            switch (getItemViewType(mPosition)) {
                case TYPE.TYPE_TEXT_RCV:
                    return R.layout.chat_session_item_received_text_msg_view;
                case TYPE.TYPE_TEXT_SEND:
                    return R.layout.chat_item_sent_text_msg_view;
                case TYPE.TYPE_IMG_RCV:
                    return R.layout.chat_session_item_received_img_msg_view;
                case TYPE.TYPE_IMG_SEND:
                    return R.layout.chat_item_sent_img_msg_view;
                case TYPE.TYPE_SYS:
                    return R.layout.chat_item_system_msg_view;
                case TYPE.TYPE_SYS_WALL:
                    return R.layout.chat_item_system_msg_view2;
                case TYPE.TYPE_TOGETHER_S:
                    return R.layout.chat_session_item_send_together_msg;
                case TYPE.TYPE_TOGETHER_R:
                    return R.layout.chat_session_item_receive_together_msg;
                case TYPE.TYPE_REC_TIP:
                    return R.layout.chat_session_item_intrest_together_msg;
                case TYPE.TYPE_DEAL_RECEIVE:
                    return R.layout.chat_session_item_receive_deal_msg;
                case TYPE.TYPE_DEAL_SEND:
                    return R.layout.chat_session_item_send_deal_msg;
                default:
                    return -1;
            }
        }

        @Override
        public void initConvertView(View view) {
            chatTextMsg = (TextView) view.findViewById(R.id.chatMsg);
            chatSysMsg = (TextView) view.findViewById(R.id.chatSysMsg);
            chatImgMsg = (FrescoImageView) view.findViewById(R.id.chatImgMsg);
            chatImgFailure = (ImageView) view.findViewById(R.id.chatImgFailure);
            chatProgressbar = (ProgressView) view.findViewById(R.id.chatProgressbar);
            chatImgHead = (FrescoImageView) view.findViewById(R.id.chatHeadPic);
            ivIsOfficial = (ImageView) view.findViewById(R.id.ivOfficial);
            rlImgDiv = view.findViewById(R.id.rlImgDiv);
            SysRiskWaring = view.findViewById(R.id.chatSysWaring);
            chatTogetherTopic = view.findViewById(R.id.tvTogetherTopic);
            chatTogetherMsg = view.findViewById(R.id.tvTogetherTitle);
            chatTogetherPost = view.findViewById(R.id.tvTogetherPost);

            rlDeal = view.findViewById(R.id.rlDeal);
            fivDealCover = view.findViewById(R.id.fivDealCover);
            tvDealTitle = view.findViewById(R.id.tvDealTitle);
            tvSupplierName = view.findViewById(R.id.tvSupplierName);


            // Only image layouts contain this container. Tap opens the image; long press reports
            // it along with its direction.
            if (rlImgDiv != null) {
                rlImgDiv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mItemClickListener) {
                            mItemClickListener.onImgMsgClick(mPosition);
                        }
                    }
                });
                rlImgDiv.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        if (mItemClickListener != null) {
                            // The tag tells the listener the direction: true means a received
                            // image.
                            v.setTag(getItemViewType(mPosition) == TYPE.TYPE_IMG_RCV);
                            mItemClickListener.onImgMsgLongClick(v, mPosition);
                        }

                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;
                    }
                });
            }
            if (chatTextMsg != null) {
                chatTextMsg.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (null != mItemClickListener) {
                            // For text the tag is true for a sent message, the opposite sense from
                            // the image handler's received check.
                            v.setTag(getItemViewType(mPosition) == TYPE.TYPE_TEXT_SEND);
                            mItemClickListener.onTextMsgClick(v, mPosition);
                        }

                        return true;
                    }
                });
            }
            if (chatImgHead != null) {
                chatImgHead.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mItemClickListener) {
                            mItemClickListener.onHeadClick(mPosition);
                        }
                    }
                });
            }
            if (ivIsOfficial != null) {
                // INVISIBLE rather than GONE, so the badge keeps its space and the row layout does
                // not shift.
                ivIsOfficial.setVisibility(isOfficial ? View.VISIBLE : View.INVISIBLE);
            }
            // This reads the visibility the freshly inflated layout starts with;
            // invalidateConvertView later resets the listener from the real send status.
            if (chatImgFailure != null && chatImgFailure.getVisibility() == View.VISIBLE) {
                chatImgFailure.setOnClickListener(onRetryClickListener);
            }
            if (SysRiskWaring != null) {
                // LinkMovementMethod is what lets the ClickableSpans added in invalidateWaringMsg
                // receive taps; the transparent highlight stops the tapped span from flashing a
                // selection color.
                SysRiskWaring.setHighlightColor(Color.TRANSPARENT);
                SysRiskWaring.setMovementMethod(LinkMovementMethod.getInstance());
            }
            if (chatTogetherMsg != null) {
                chatTogetherMsg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mItemClickListener) {
                            // The recommendation-tip layout reuses this view id, but taps on it
                            // are ignored.
                            if (getItemViewType(mPosition) != TYPE.TYPE_REC_TIP) {
                                mItemClickListener.onTogetherMsgClick(mPosition);
                            }
                        }
                    }
                });
            }
            if (chatTogetherPost != null) {
                chatTogetherPost.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mItemClickListener) {
                            mItemClickListener.onTogetherPostClick(mPosition);
                        }
                    }
                });
            }

            if (rlDeal != null) {
                // outerAdapter() reaches the same adapter field the other handlers use directly.
                rlDeal.setOnClickListener(v -> {
                    if (outerAdapter().mItemClickListener != null) {
                        outerAdapter().mItemClickListener.onDealProductClick(mPosition);
                    }
                });
            }

        }

        /**
         * Field initializer, so the listener already exists when initConvertView runs. It is
         * attached only while the message is in the failed state.
         */
        private OnClickListener onRetryClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mItemClickListener) {
                    mItemClickListener.onRetryClick(v, mPosition);
                }
            }
        };

        @Override
        public void invalidateConvertView() {
            Chat chat = getItem(mPosition);
            // A null item leaves the row showing whatever it was bound to before.
            if (null == chat) {
                return;
            }
            if (null != chatImgHead && chat.user != null) {
                chatImgHead.setImageURI(chat.user.userAvatar);
            }
            if (null != chatTextMsg) {
                chatTextMsg.setText(chat.contentText);
                // Must run after setText, because it rewrites link spans in the text just set.
                interceptHttpLink(chatTextMsg);
            }
            if (null != chatImgMsg) {
                adjustImg(chat);
            }
            if (chatSysMsg != null) {
                chatSysMsg.setText(TimeUtil.getFormatTime(chat.time));
            }
            if (SysRiskWaring != null) {
                invalidateWaringMsg(chat, mPosition);
            }
            if (chatImgFailure != null && chatProgressbar != null) {
                // 11: sending, 13: send failed
                if (chat.sendStatus == 11) {
                    chatImgFailure.setOnClickListener(null);
                    chatImgFailure.setVisibility(View.INVISIBLE);
                    chatProgressbar.setVisibility(View.VISIBLE);
                } else if (chat.sendStatus == 13) {
                    // Every other branch clears the listener, so a reused view from a failed row
                    // cannot trigger a retry.
                    chatImgFailure.setOnClickListener(onRetryClickListener);
                    chatImgFailure.setVisibility(View.VISIBLE);
                    chatProgressbar.setVisibility(View.INVISIBLE);
                } else {
                    chatImgFailure.setOnClickListener(null);
                    chatImgFailure.setVisibility(View.INVISIBLE);
                    chatProgressbar.setVisibility(View.INVISIBLE);
                }
            }

            if (chatTogetherTopic != null && chatTogetherMsg != null) {
                // Null when the text lacks the card prefix; the labels then keep their previous
                // contents.
                String[] strings = getTogetherMsg(chat.contentText);
                if (strings != null && chatTogetherTopic != null && chatTogetherMsg != null) {
                    chatTogetherTopic.setText(strings[0]);
                    chatTogetherMsg.setText(strings[1]);

                }
            }

            if (rlDeal != null) {
                String[] strings = getDealMsg(chat.contentText);
                // On a mismatch the method returns here. Nothing follows this block, so the return
                // only skips the deal fields.
                if (strings == null || strings.length != 4) {
                    return;
                }
                tvSupplierName.setText(strings[0]);
                tvDealTitle.setText(strings[1]);
                fivDealCover.setImageURI(strings[3]);
            }
        }

        private void adjustImg(Chat chat) {
            ViewGroup.LayoutParams chatImgMsgLayoutParams = chatImgMsg.getLayoutParams();
            int width, height;

            // Zero or negative dimensions fall through to the full square box.
            if (chat.width > 0 && chat.height > 0) {
                if (chat.width > chat.height) {
                    width = chatMsgSizeWidth;
                    // The float cast avoids integer division, which would give 0 for any landscape
                    // ratio. Example: if dip2px(120) is 240, a 400×300 image becomes 240 wide and
                    // (300/400)*240 = 180 high.
                    height = (int) (((float)chat.height / chat.width) * chatMsgSizeWidth);
                } else {
                    // Square images take this branch too, so a 500×500 picture becomes height ×
                    // height.
                    height = chatMsgSizeHeight;
                    width = (int) (((float) chat.width / chat.height) * chatMsgSizeHeight);
                }
            } else {
                width = chatMsgSizeWidth;
                height = chatMsgSizeHeight;
            }

            chatImgMsgLayoutParams.width = width;
            chatImgMsgLayoutParams.height = height;
            chatImgMsg.setLayoutParams(chatImgMsgLayoutParams);
            // Requests the image at the same size as the view it fills.
            chatImgMsg.resize(chat.imgPath, width,height);
        }

        private void invalidateWaringMsg(final Chat chat, final int position) {
            // Both strings are loaded together, so checking one is enough.
            if (togetherSysWarning == null) {
                togetherSysWarning = ResourcesUtil.getString(R.string.together_risk_notice);
                badWordsWarningReceive = ResourcesUtil.getString(R.string.bad_words_risk_notice_for_receive);
            }

            VerticalImageSpan imageSpan = new VerticalImageSpan(context, R.drawable.ic_warning);
            // The four placeholder characters are fully covered by the image span (0 to 4), so
            // only the warning icon is drawn, followed by a space.
            SpannableString spannableString = new SpannableString("icon");
            spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SysRiskWaring.setText(spannableString);
            SysRiskWaring.append(" ");

            int clickPosition = -1;
            int length = 0;
            // clickPosition stays -1 unless the text equals one of the two known warnings, in
            // which case the bracketed phrase or the last occurrence of the report word becomes
            // the clickable part.
            if (chat.contentText.equals(togetherSysWarning)) {
                clickPosition = chat.contentText.indexOf("《风险提示》");
                length = "《风险提示》".length();
            }

            if (chat.contentText.equals(badWordsWarningReceive)) {
                clickPosition = chat.contentText.lastIndexOf("举报");
                length = "举报".length();
            }
            // Copied into a final local so the anonymous span can capture it.
            final int finalLength = length;


            if (clickPosition != -1) {
                SpannableString spannableString1 = new SpannableString(chat.contentText);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {

                        // The click action is chosen by span length: the bracketed phrase has 6
                        // characters and opens the risk notice page, while the report word has 2
                        // and triggers a report.
                        if (finalLength == 6) {
                            ActivityUrlUtil2.startActivityByHttpUrl((Activity) context,"https://m.example/place/guide/zt/page/risk-notice/");
                        } else if (finalLength == 2 && mItemClickListener != null) {
                            UmengAgent.onEvent(context, "mail_badwords_report");
                            QyerAgent.onQyEvent("mail_badwords_report");
                            // Reports position - 1, the item just before this warning row.
                            mItemClickListener.onReport(position - 1);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(Color.parseColor("#4A90E2"));
                        ds.setUnderlineText(false);
                    }
                };
                // Span ends are exclusive, so the range covers exactly finalLength characters
                // starting at clickPosition.
                spannableString1.setSpan(clickableSpan, clickPosition, clickPosition + finalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SysRiskWaring.append(spannableString1);
            } else {
                SysRiskWaring.append(chat.contentText);
            }
        }


        private void interceptHttpLink(TextView view) {
            // Set even when no links are found, so the view still delivers taps to spans.
            view.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = view.getText();
            // Plain String text is left alone; only Spannable text can carry URLSpans.
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable spanText = (Spannable) view.getText();
                URLSpan[] urlSpans = spanText.getSpans(0, end, URLSpan.class);
                if (urlSpans.length == 0) {
                    return;
                }
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                // Offsets come from spanText, the original text, because the span has already been
                // removed from the copy in style.
                for (URLSpan span : urlSpans) {
                    // 此处只针对http,https才进行拦截实现跳转 根据实际情况有所改变
                    String url = span.getURL();
                    // indexOf == 0 means the URL starts with that scheme; spans with other schemes
                    // keep their default URLSpan behavior.
                    if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                        style.removeSpan(span);
                        style.setSpan(new HttpUrlSpan(context, url), spanText.getSpanStart(span), spanText.getSpanEnd(span),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                view.setText(style);
            }
        }

        /**
         * Replaces the default link handling so http/https taps open through ActivityUrlUtil2
         * instead.
         */
        private class HttpUrlSpan extends ClickableSpan {
            private Context context;
            private String  url;

            public HttpUrlSpan(Context context, String url) {
                this.context = context;
                this.url = url;
            }

            @Override
            public void onClick(View widget) {
                // Requires the adapter's context to be an Activity, as the cast shows.
                ActivityUrlUtil2.startActivityByHttpUrl((Activity) context,url);
            }
        }

        private String[] getTogetherMsg(String source) {
            if (TextUtil.isEmpty(source)) {
                return null;
            }
            // Matches a fixed prefix followed by three caret-separated fields. The .+ groups are
            // greedy, so "^Biu伴^a^b^c^d" yields "a^b", "c" and "d"; only the last two carets act
            // as separators.
            Pattern pattern = Pattern.compile("^\\^Biu伴\\^(.+)\\^(.+)\\^(.+)$");
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                String[] result = new String[3];
                int end = matcher.groupCount();
                for (int i = 1; i <= end; i++) {
                    // groupCount() is fixed by the pattern at 3, so the array is always filled
                    // completely.
                    result[i - 1] = matcher.group(i);
                }
                return result;
            } else return null;
        }

        private String[] getDealMsg(String source) {
            if (TextUtil.isEmpty(source)) {
                return null;
            }
            // Same scheme with a different prefix and four fields: the display uses index 0 as
            // supplier name, index 1 as title and index 3 as cover image URL.
            Pattern pattern = Pattern.compile("^\\^穷游商城\\^(.+)\\^(.+)\\^(.+)\\^(.+)$");
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                String[] result = new String[4];
                int end = matcher.groupCount();
                for (int i = 1; i <= end; i++) {
                    result[i - 1] = matcher.group(i);
                }
                return result;
            } else return null;
        }

        /**
         * Gives the lambda in initConvertView an explicit reference to the enclosing adapter.
         */
        private ChatSessionAdapter outerAdapter(){
            return ChatSessionAdapter.this;
        }

    }


    /**
     * Every callback receives the holder's mPosition at the moment of the event; view arguments
     * carry a Boolean tag or the tapped view itself.
     */
    public interface OnItemClickListener {
        void onHeadClick(int position);

        void onImgMsgClick(int position);

        void onRetryClick(View view, int position);

        void onTextMsgClick(View view, int position);

        void onImgMsgLongClick(View view, int position);

        void onTogetherMsgClick(int position);

        void onTogetherPostClick(int position);

        void onWallMsgClick(int position);

        void onReport(int position);

        void onDealProductClick(int position);
    }


}
