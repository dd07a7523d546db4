/*
 * Suggestion list for deal destinations. The caller sets the current keywords with setKeywords,
 * and each bind colours the first match of them in the group name. It also lists the item's tag
 * names on a second line, hiding that line when there are none. A tap on a row goes to the
 * adapter's item view click listener with its position.
 */
package com.torbelio.android.jinnang.adapter.deal;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.rentalor.adapter.ExAdapter;
import com.rentalor.adapter.ExViewHolder;
import com.rentalor.adapter.ExViewHolderBase;
import com.rentalor.util.TextUtil;
import com.rentalor.util.ViewUtil;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.bean.deal.DealDestAutoComplete;

/**
 * Deal destinations suggested for the typed keywords, the typed text in green; a tapped row goes
 * to the suggestion list's listener.
 */
public class DealDestAutoCompleteAdapter extends ExAdapter<DealDestAutoComplete> {

    private final Activity mActivity;
    /**
     * Read on every bind, so the list must be redrawn after a change for the highlight to follow;
     * an empty value means no highlight.
     */
    private String mKeywords;

    public DealDestAutoCompleteAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setKeywords(String keywords) {
        mKeywords = keywords;
    }

    @Override
    protected ExViewHolder getViewHolder(int viewType) {
        // All rows share one layout, so the same holder type is returned whatever the argument.
        return new ViewHolder();
    }

    class ViewHolder extends ExViewHolderBase {

        private TextView tvName;
        private TextView tvTags;

        @Override
        public int getConvertViewRid() {
            return R.layout.item_search_city_autocomplete;
        }

        @Override
        public void initConvertView(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_cnname);
            tvTags = (TextView) view.findViewById(R.id.tv_enname);
            view.setOnClickListener(v -> callbackOnItemViewClickListener(mPosition, v));
        }

        @Override
        public void invalidateConvertView() {
            DealDestAutoComplete item = getItem(mPosition);
            String name = TextUtil.filterNull(item.getGroup_name());
            SpannableString span = new SpannableString(name);
            // Only the first occurrence is coloured, and the match is exact. For example, name
            // 曼谷芭提雅 with keywords 芭提 gives start 2 and colours characters 2 and 3 (end 4,
            // exclusive). No match gives -1 and no span.
            int start = TextUtil.isEmpty(mKeywords) ? -1 : name.indexOf(mKeywords);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.green)),
                        start, start + mKeywords.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvName.setText(span);
            StringBuilder tags = new StringBuilder();
            if (item.getTag_list() != null) {
                for (DealDestAutoComplete.TagListBean tag : item.getTag_list()) {
                    // Tags are joined with two spaces and nothing before the first; for example,
                    // tags A, B and C give "A  B  C".
                    tags.append(tags.length() == 0 ? "" : "  ").append(tag.getTag_name());
                }
            }
            tvTags.setText(tags);
            // An empty tag line is set to gone so the row shrinks. A recycled row that hid it
            // shows it again when the next item has tags.
            if (tags.length() == 0) {
                ViewUtil.goneView(tvTags);
            } else {
                ViewUtil.showView(tvTags);
            }
        }
    }
}
