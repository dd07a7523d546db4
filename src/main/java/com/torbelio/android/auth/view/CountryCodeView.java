/*
 * Text view that shows a formatted country code, starting at "86", and launches
 * CountryCodeActivity for a result when tapped. onClick starts that activity from mActivity, so
 * the caller must first pass the hosting activity through init(Activity). A newly chosen code is
 * given back through updateCode, which strips leading zeros, reformats the text and stores the
 * code for getCountryCode.
 */
package com.torbelio.android.auth.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixletro.utils.TextUtil;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.activity.CountryCodeActivity;
import com.torbelio.android.auth.manager.CountryCodeListener;

/**
 * 功能：选择国家代码
 */
public class CountryCodeView extends AppCompatTextView implements View.OnClickListener {
    private Activity mActivity;
    /**
     * The code the private init shows until updateCode replaces it.
     */
    private String mCountryCode = "86";
    private CountryCodeListener listener;

    public CountryCodeView(Context context) {
        super(context);
        init(context);
    }

    public CountryCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountryCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(CountryCodeListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        setText(context.getString(R.string.fmt_account_country_code, mCountryCode));
        setOnClickListener(this);
    }

    /**
     * Overload of the private init(Context) that only stores the activity onClick launches from.
     */
    public void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * 更新国家代码
     */
    public void updateCode(String countryCode) {
        mCountryCode = getSimpleCountryCode(countryCode);
        setText(getContext().getString(R.string.fmt_account_country_code, mCountryCode));
    }

    @Override
    public void onClick(View v) {
        // The optional listener is notified before the picker is launched; the picker opens
        // whether or not a listener is set.
        if (listener != null) {
            listener.onCodeListener();
        }
        // 1223 is passed as the request code for the picker.
        CountryCodeActivity.startActivityForResult(mActivity, 1223);
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getSimpleCountryCode(String countryCode) {
        if (!TextUtil.isEmptyTrim(countryCode)) {
            // Removes the leading zeros one per pass, e.g. "0086" becomes "086" and then "86".
            // "000" ends as an empty string, where startsWith fails and the loop stops.
            while (countryCode.startsWith("0") && countryCode.length() > 0) {
                countryCode = countryCode.substring(1);
            }
        }
        return countryCode;
    }
}
