/*
 * Lists payment-related messages, each with a type icon, a name, a time and an HTML body whose
 * links open inside the app. convert chooses the icon from the message's username, then renders
 * the body through getClickableHtml. That method swaps each HTML link for a ClickableSpan that
 * hands the URL to the app's URL router. Link taps depend on the LinkMovementMethod set on the
 * message TextView. Other taps on that view are reported through the adapter's child click
 * listener.
 */
package com.torbelio.android.jinnang.adapter.user.message;

import android.app.Activity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.user.UserWebMsg;
import com.torbelio.android.jinnang.utils.ActivityUrlUtil2;
import com.torbelio.android.jinnang.widget.FrescoImageView;
import com.torbelio.qyrouterlibrary.router.MatchListener;
import com.torbelio.qyrouterlibrary.router.TypePool;
import com.torbelio.qyrouterlibrary.router.UrlOption;

public class UserMessagePaysAdapter extends BaseRvAdapter<UserWebMsg.Msg, BaseViewHolder> {

    /**
     * Used by the router callback to start screens and to read the link color.
     */
    private Activity mActivity;

    public UserMessagePaysAdapter(Activity activity) {
        super(R.layout.item_user_message_pays);
        mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserWebMsg.Msg item) {
        TextView tvMessage = helper.getView(R.id.tvMessage);
        helper.addOnClickListener(R.id.tvMessage);
        // Without this movement method the ClickableSpans would be drawn but would not receive
        // taps.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        if (item == null) {
            return;
        }
        FrescoImageView fivPic = helper.getView(R.id.fivPic);
        String username = item.getUsername();
        // Order and coupon senders get their own icons; the system sender and any other name share
        // the notice icon.
        switch (username) {
            case "订单":
                fivPic.setImageURI(R.drawable.ic_order_msg);
                break;
            case "优惠券":
                fivPic.setImageURI(R.drawable.ic_coupon_msg);
                break;
            case "系统消息":
            default:
                fivPic.setImageURI(R.drawable.ic_notice_msg);
                break;
        }
        helper.setText(R.id.tvName, username);
        helper.setText(R.id.tvTime, item.getDateline());
        tvMessage.setText(getClickableHtml(item.getMsg()));
    }

    /**
     * Parses the HTML and lays a router-backed ClickableSpan over each URLSpan's range. The
     * original URLSpans are removed from the text.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Spans are collected from the builder, not from spannedHtml, so the start and end looked
        // up later refer to the text being edited.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        // Range and flags are read before the URLSpan is removed, because after removal the
        // builder no longer reports them.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // The URL goes through the app router, and the callback returns whatever
                // ActivityUrlUtil2 returns for the matched url.
                QaApplication.getUrlRouter().doMatch(urlSpan.getURL(), new MatchListener() {

                    @Override
                    public boolean callBack(TypePool typePool, UrlOption urlOption, String url) {
                        return ActivityUrlUtil2.startActivityByHttpUrl(mActivity, typePool, urlOption, url);
                    }
                });

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Links are drawn in green without an underline.
                ds.setUnderlineText(false);
                ds.setColor(mActivity.getResources().getColor(R.color.qa_text_green));
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        // Removing the URLSpan leaves the router span as the only link on that range, so the
        // default URLSpan click does not also run.
        clickableHtmlBuilder.removeSpan(urlSpan);
    }
}
