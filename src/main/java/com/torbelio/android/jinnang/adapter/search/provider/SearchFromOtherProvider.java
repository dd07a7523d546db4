/*
 * Builds the "filtered results" banner row as one styled SpannableString in tvFromOther. Type 26
 * shows the active filter title in bold dark text and turns the trailing "全部结果" words into a bold
 * blue clickable span that forwards to the TextView's own click. Type 27 shows the total hotel
 * count and the title with the title bolded, plus a right arrow drawable. Any other type binds
 * nothing. Span offsets are computed from the fixed text pieces, so changing the literal strings
 * means changing the offsets too.
 */
package com.torbelio.android.jinnang.adapter.search.provider;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.rentalor.util.DensityUtil;
import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.QaApplication;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.search.SearchFromOther;

public class SearchFromOtherProvider extends BaseItemProvider<SearchFromOther, BaseViewHolder> {
    /**
     * Set by the caller; returned as the view type and used in convert to pick the banner form.
     */
    private int type;

    public SearchFromOtherProvider(int type) {
        this.type = type;
    }


    @Override
    public int viewType() {
        return type;
    }

    @Override
    public int layout() {
        return R.layout.view_search_add_from_other;
    }

    @Override
    public void convert(BaseViewHolder helper, SearchFromOther data, int position) {
        if (type == 26) {
            final SearchFromOther mFromOther = data;
            SpannableString mSpanString = new SpannableString("已筛选 " + mFromOther.getTitleContent() + " 下的搜索结果，切换到 全部结果");
            // "已筛选 " is four characters, so the title starts at index 4. A title "Tokyo" gives end
            // 9, and the styling spans cover indexes 4 to 9.
            int end = 4 + mFromOther.getTitleContent().length();
            mSpanString.setSpan(new ForegroundColorSpan(QaApplication.getContext().getResources().getColor(R.color.black_trans90)), 4, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpanString.setSpan(new AbsoluteSizeSpan(15, true), 4, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpanString.setSpan(new StyleSpan(Typeface.BOLD), 4, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The last five characters are the space plus "全部结果", and these receive the blue
            // color, the larger size and bold.
            mSpanString.setSpan(new ForegroundColorSpan(QaApplication.getContext().getResources().getColor(R.color.ugc_blue)), mSpanString.length() - 5, mSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpanString.setSpan(new AbsoluteSizeSpan(15, true), mSpanString.length() - 5, mSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpanString.setSpan(new StyleSpan(Typeface.BOLD), mSpanString.length() - 5, mSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mSpanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // A tap on the span becomes a click on the whole TextView, so the row's own
                    // click handling runs.
                    helper.getView(R.id.tvFromOther).performClick();

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                }
            }, mSpanString.length() - 5, mSpanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) helper.getView(R.id.tvFromOther)).setText(mSpanString);
        } else if (type == 27) {
            TextView tvResult = (TextView) helper.getView(R.id.tvFromOther);
            SpannableString mSpanString = new SpannableString("全部" + data.getHotelTotalNum() + "家 " +
                    data.getTitleContent() + " 酒店，搜索预订");

            // "全部" before the count and "家 " after it add up to four characters, so end is where
            // the title begins. For example, a count of "120" gives "全部120家 " of length 7, so end
            // is 7.
            int end = 4 + data.getHotelTotalNum().length();
            // end2 marks the end of the title, and only the range from end to end2 is styled.
            int end2 = data.getTitleContent().length() + end;
            mSpanString.setSpan(new ForegroundColorSpan(QaApplication.getContext().getResources().getColor(R.color.black_trans90)), end, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpanString.setSpan(new AbsoluteSizeSpan(15, true), end, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpanString.setSpan(new StyleSpan(Typeface.BOLD), end, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvResult.setText(mSpanString);

            Drawable drawable = tvResult.getResources().getDrawable(R.drawable.ic_arrow_black_right);
            // setCompoundDrawables uses the drawable's bounds as given, so the drawable is first
            // sized to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvResult.setCompoundDrawables(null, null, drawable, null);
            tvResult.setCompoundDrawablePadding(DensityUtil.dip2px(5.0F));
        }
    }
}
