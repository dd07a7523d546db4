package com.torbelio.android.jinnang.adapter.search.result;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.search.ISearchAllType;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.bean.search.SearchAskItem;

/**
 * Questions found by a keyword (the keyword marked green in the titles), with the sponsored
 * question ("推广") among them: title, text, author and answer count of each.
 */
public class AskRvAdapter extends BaseRvAdapter<ISearchAllType, BaseViewHolder> {

    private final Activity mActivity;
    private final String mKeyword;

    public AskRvAdapter(Activity activity, String keyword) {
        super(R.layout.item_jn_search_ask);
        mActivity = activity;
        mKeyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, ISearchAllType item) {
        if (item instanceof ASKItem) {
            ASKItem ask = (ASKItem) item;
            helper.setText(R.id.tvTitle, markKeyword(ask.getTitle()));
            helper.setText(R.id.tvContent, ask.getContent());
            helper.setText(R.id.tvInfo, TextUtil.filterNull(ask.getAuthorStr()) + "  " + ask.getAnswer_num() + "个回答");
            helper.setGone(R.id.tvAd, false);
        } else if (item instanceof SearchAskItem) {
            SearchAskItem ad = (SearchAskItem) item;
            helper.setText(R.id.tvTitle, ad.getTitle());
            helper.setText(R.id.tvContent, ad.getContent());
            helper.setText(R.id.tvInfo, TextUtil.filterNull(ad.getAuthorStr()) + "  " + TextUtil.filterNull(ad.getAnswer_num()) + "个回答");
            helper.setGone(R.id.tvAd, true);
        } else {
            helper.setText(R.id.tvTitle, "");
            helper.setText(R.id.tvContent, "");
            helper.setText(R.id.tvInfo, "");
            helper.setGone(R.id.tvAd, false);
        }
    }

    private CharSequence markKeyword(String title) {
        String text = TextUtil.filterNull(title);
        SpannableString span = new SpannableString(text);
        if (TextUtil.isNotEmpty(mKeyword)) {
            int start = text.indexOf(mKeyword);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.qa_text_green)), start,
                        start + mKeyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
