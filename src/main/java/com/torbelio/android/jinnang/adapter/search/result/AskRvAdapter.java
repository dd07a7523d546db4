/*
 * Search results for questions, in a multi-type RecyclerView adapter. getItemViewType sends
 * product lists to AskItemProductProvider and every other item to the private AskProvider.
 * onCreateDefViewHolder builds the product row's holder with an AskProductHeaderWidget. The
 * activity and keyword set in the constructor are read by both providers and by markKeyword, so
 * they are assigned before finishInitialize is called.
 */
package com.torbelio.android.jinnang.adapter.search.result;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseMultipleRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.rentalor.util.TextUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.activity.bbs.ask.AskProductHeaderWidget;
import com.torbelio.android.jinnang.adapter.search.ISearchAllType;
import com.torbelio.android.jinnang.adapter.search.provider.AskItemProductProvider;
import com.torbelio.android.jinnang.bean.bbs.ask.ASKItem;
import com.torbelio.android.jinnang.bean.search.SearchAskItem;
import com.torbelio.android.jinnang.bean.search.SearchModelProductList;

import java.util.ArrayList;
import java.util.List;

/**
 * Questions found by a keyword (the keyword marked green in the titles), with the sponsored
 * question ("推广") among them: title, text, author and answer count of each; above them, the
 * keyword's products (AskItemProductProvider), whose "more" opens the keyword's deal list.
 */
public class AskRvAdapter extends BaseMultipleRvAdapter<ISearchAllType, BaseViewHolder> {

    /**
     * Question rows use ASKItem's view type, and sponsored SearchAskItem entries share it, so both
     * are bound by AskProvider.
     */
    private static final int TYPE_ASK = ASKItem.ITEM_TYPE;

    private final Activity mActivity;
    private final String mKeyword;

    public AskRvAdapter(Activity activity, String keyword) {
        mActivity = activity;
        mKeyword = keyword;
        finishInitialize();
    }

    @Override
    protected int getItemViewType(ISearchAllType item) {
        // Anything that is not a SearchModelProductList gets TYPE_ASK, including unknown types,
        // which reach AskProvider's last branch and get a blank row.
        return item instanceof SearchModelProductList ? SearchModelProductList.ITEM_TYPE : TYPE_ASK;
    }

    @Override
    protected List<BaseItemProvider> getItemProviders() {
        List<BaseItemProvider> providers = new ArrayList<>();
        providers.add(new AskProvider());
        providers.add(new AskItemProductProvider(mActivity, mKeyword));
        return providers;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The product row needs a holder that carries a header widget tied to the activity. It is
        // built here from the layout the delegate has for that type; every other type falls back
        // to the base holder.
        if (viewType == SearchModelProductList.ITEM_TYPE) {
            return new AskItemProductProvider.ProductProvider(inflateItemView(getMultiTypeDelegate().getLayoutId(viewType), parent),
                    new AskProductHeaderWidget(mActivity));
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    private class AskProvider extends BaseItemProvider<ISearchAllType, BaseViewHolder> {

        @Override
        public int viewType() {
            return TYPE_ASK;
        }

        @Override
        public int layout() {
            return R.layout.item_jn_search_ask;
        }

        @Override
        public void convert(BaseViewHolder helper, ISearchAllType item, int position) {
            // Normal questions get the keyword-marked title and the numeric answer count, and hide
            // the sponsored mark.
            if (item instanceof ASKItem) {
                ASKItem ask = (ASKItem) item;
                helper.setText(R.id.tvTitle, markKeyword(ask.getTitle()));
                helper.setText(R.id.tvContent, ask.getContent());
                helper.setText(R.id.tvInfo, TextUtil.filterNull(ask.getAuthorStr()) + "  " + ask.getAnswer_num() + "个回答");
                helper.setGone(R.id.tvAd, false);
            } else if (item instanceof SearchAskItem) {
                // Sponsored entries keep a plain title and show tvAd. Their answer count goes
                // through filterNull just like the author.
                SearchAskItem ad = (SearchAskItem) item;
                helper.setText(R.id.tvTitle, ad.getTitle());
                helper.setText(R.id.tvContent, ad.getContent());
                helper.setText(R.id.tvInfo, TextUtil.filterNull(ad.getAuthorStr()) + "  " + TextUtil.filterNull(ad.getAnswer_num()) + "个回答");
                helper.setGone(R.id.tvAd, true);
            } else {
                // Any other item clears all three texts and hides the mark, so a reused holder
                // shows nothing from an earlier row.
                helper.setText(R.id.tvTitle, "");
                helper.setText(R.id.tvContent, "");
                helper.setText(R.id.tvInfo, "");
                helper.setGone(R.id.tvAd, false);
            }
        }
    }

    /**
     * Colours only the first, case-sensitive match found by indexOf. Example: keyword 东京 in the
     * title 东京到大阪 spans 0 to 2 and turns green. A title without the keyword, or an empty keyword,
     * comes back uncoloured. The title passes through filterNull before the SpannableString is
     * built.
     */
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
