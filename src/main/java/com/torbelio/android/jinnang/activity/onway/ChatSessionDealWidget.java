package com.torbelio.android.jinnang.activity.onway;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rentalor.plugin.ExBaseWidget;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.widget.FrescoImageView;

/**
 * The deal that a consultation chat is about, over the messages: its picture, title and supplier,
 * a button to send it as a message and one to close the panel (both handed to the screen).
 */
public class ChatSessionDealWidget extends ExBaseWidget {

    private final FrescoImageView mFivCover;
    private final TextView mTvTitle;
    private final TextView mTvSupplier;

    public ChatSessionDealWidget(Activity activity, View container) {
        super(activity);
        View view = View.inflate(activity, R.layout.view_chat_session_deal, null);
        ((android.view.ViewGroup) container).addView(view);
        setContentView(container);
        mFivCover = (FrescoImageView) view.findViewById(R.id.fivDealCover);
        mTvTitle = (TextView) view.findViewById(R.id.tvDealTitle);
        mTvSupplier = (TextView) view.findViewById(R.id.tvSupplierName);
        view.findViewById(R.id.tvSend).setOnClickListener(this::callbackWidgetViewClickListener);
        view.findViewById(R.id.ivClose).setOnClickListener(this::callbackWidgetViewClickListener);
    }

    public void invalidateView(String cover, String title, String supplierName) {
        mFivCover.setImageURI(cover);
        mTvTitle.setText(title);
        mTvSupplier.setText(supplierName);
    }
}
