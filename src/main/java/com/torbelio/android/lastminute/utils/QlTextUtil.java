/*
 * Static text helpers: shrink the tail of an HTML-tagged price string, map a numeric identity code
 * to a display name, dial a number through a tel: intent, and strip a string down to letters,
 * digits and CJK ideographs.
 */
package com.torbelio.android.lastminute.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.rentalor.util.DeviceUtil;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ToastUtil;
import com.torbelio.android.lastminute.R;

import java.util.regex.Pattern;

public class QlTextUtil {

    private static String[] identityNames = {"护照", "身份证", "港澳通行证", "大陆居民往来台湾通行证", "回乡证", "台胞证", "其他"};

    /**
     * The end index is measured after the opening tags are removed, and the closing tag then
     * becomes a space, so text from that index onward is drawn at 0.67 size. For example,
     * "<em>199</em>up" becomes "199 up" with the span over 3..6, which covers " up". If there is
     * no closing tag, or it sits at index 0, the span is empty.
     */
    public static SpannableString replaceHtmlPriceText(String priceText) {
        int indexEnd = priceText.replace("<em>", "").indexOf("</em>");
        priceText = priceText.replace("<em>", "").replace("</em>", " ");
        int lenghtEnd = priceText.length();
        indexEnd = indexEnd <= 0 ? lenghtEnd : indexEnd;
        SpannableString msp = new SpannableString(priceText);
        msp.setSpan(new RelativeSizeSpan(0.67f), indexEnd, lenghtEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * Codes 1 to 6 pick the matching array entry, while 99 and anything outside 1..7 fall back to
     * the seventh entry. Non-numeric or null input makes parseInt throw, so an empty string is
     * returned.
     */
    public static String getIdentityName(String identity_type) {
        int type;
        String identityName = "";
        try {
            type = Integer.parseInt(identity_type);
            if (type == 99) {
                type = 7;
            }
            if (type < 1 || type > 7) {
                type = 7;
            }
            identityName = identityNames[type - 1];
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return identityName;
    }

    public static void takeCall(Context context, String tel) {
        if (!TextUtil.isEmpty(tel)) {
            if (!DeviceUtil.hasPhone()) {
                ToastUtil.showToast(R.string.toast_call_with_phone);
            } else {
                Uri uri = Uri.parse("tel:" + tel);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(it);
            }
        }
    }
    /**
     * Every character outside a-z, A-Z, 0-9 and U+4E00..U+9FA5 is removed, spaces included, so "ab
     * c-1" becomes "abc1".
     */
    public static String StringFilter(String nameStr) {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern pattern = Pattern.compile(regEx);
        return pattern.matcher(nameStr).replaceAll("").trim();
    }
}
