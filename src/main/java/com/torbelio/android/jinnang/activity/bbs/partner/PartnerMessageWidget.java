/*
 * Wraps three text fields found in an existing view and hands out their trimmed text. onInitView
 * finds the fields in the view given to the constructor. Each getter reads the field afresh, so it
 * returns what is typed at that moment. isEmpty tells whether anything at all is written, and
 * checkData tells whether a post may go out.
 */
package com.torbelio.android.jinnang.activity.bbs.partner;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.rentalor.plugin.ExViewWidget;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.jinnang.R;

/**
 * The text of a partner post being written: its title, how to contact the author and what the trip is.
 */
public class PartnerMessageWidget extends ExViewWidget {

    private EditText mEtTitle;
    private EditText mEtContacts;
    private EditText mEtContent;

    public PartnerMessageWidget(Activity activity, View contentView) {
        super(activity, contentView);
    }

    @Override
    protected void onInitView(View contentView, Object... args) {
        mEtTitle = (EditText) contentView.findViewById(R.id.etTitle);
        mEtContacts = (EditText) contentView.findViewById(R.id.etContacts);
        mEtContent = (EditText) contentView.findViewById(R.id.etContent);
    }

    public String getTitle() {
        // The trim means a field holding only spaces counts as empty in both isEmpty and
        // checkData.
        return mEtTitle.getText().toString().trim();
    }

    public String getContacts() {
        return mEtContacts.getText().toString().trim();
    }

    public String getContent() {
        return mEtContent.getText().toString().trim();
    }

    public boolean isEmpty() {
        // True only when all three fields are empty; any one filled field makes it false.
        return TextUtil.isEmpty(getTitle()) && TextUtil.isEmpty(getContacts()) && TextUtil.isEmpty(getContent());
    }

    /** A post needs a title and its text; a toast says which is missing. */
    public boolean checkData() {
        // The title is checked first, so when both are missing only the title message shows. The
        // contacts field is not required.
        if (TextUtil.isEmpty(getTitle())) {
            ToastUtil.showToast(getActivity().getString(R.string.partner_send_title_empty_erro));
            return false;
        }
        if (TextUtil.isEmpty(getContent())) {
            ToastUtil.showToast(getActivity().getString(R.string.partner_send_content_empty_erro));
            return false;
        }
        return true;
    }
}
