/*
 * Groups country codes into letter sections and binds each code to a row with an optional section
 * header. The caller passes the list to the static setSortContent, which writes a section onto the
 * first code of each group and returns the groups. invalidateItemView later reads that section
 * back, so the header appears only above a group's first row.
 */
package com.torbelio.android.auth.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletro.ui.adapter.ExLvAdapter;
import com.ixletro.ui.adapter.ExLvViewHolder;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.auth.R;
import com.torbelio.android.auth.bean.CountryCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The full country code list: rows grouped by index letter, the letter shown above the first row of its group.
 */
public class CountryCodeSearchAdapter extends ExLvAdapter<CountryCodeSearchAdapter.CodeHolder, CountryCode> {

    /**
     * The codes grouped by the first letter of their pinyin, groups in letter order (codes without a letter under "#"
     * at the end); the first code of each group carries the group's section.
     */
    public static List<List<CountryCode>> setSortContent(Context context, List<CountryCode> codes) {
        // TreeMap keeps the keys in String order, so "A" to "Z" come first and "~" (which sorts
        // after any ASCII letter) comes last.
        Map<String, List<CountryCode>> groups = new TreeMap<>();
        for (CountryCode code : codes) {
            String pinyin = TextUtil.filterNull(code.getPinyin()).toUpperCase();
            // Example: pinyin "zhongguo" becomes "ZHONGGUO" and goes under key "Z". An empty
            // pinyin, or one starting with a digit or a symbol, goes under "~".
            String letter = pinyin.length() > 0 && Character.isLetter(pinyin.charAt(0)) ? pinyin.substring(0, 1) : "~";
            if (!groups.containsKey(letter)) {
                groups.put(letter, new ArrayList<CountryCode>());
            }
            // Within a group, codes keep the order they had in the input list.
            groups.get(letter).add(code);
        }
        List<List<CountryCode>> result = new ArrayList<>();
        for (Map.Entry<String, List<CountryCode>> group : groups.entrySet()) {
            // Each group was created while adding a code, so get(0) always exists. The "~" key is
            // shown as "#".
            group.getValue().get(0).setSection("~".equals(group.getKey()) ? "#" : group.getKey());
            result.add(group.getValue());
        }
        return result;
    }

    @Override
    public CodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CodeHolder(inflateLayout(parent, R.layout.item_country_code));
    }

    class CodeHolder extends ExLvViewHolder<CountryCode> {

        private final TextView tvSection;
        private final TextView tvName;
        private final TextView tvCode;

        CodeHolder(View itemView) {
            super(itemView);
            tvSection = itemView.findViewById(R.id.tvSection);
            tvName = itemView.findViewById(R.id.tvName);
            tvCode = itemView.findViewById(R.id.tvCode);
            // A tap reports this holder's position to the adapter's item-click callback.
            itemView.setOnClickListener(v -> callbackOnItemClickListener(getPosition(), v));
        }

        @Override
        public void invalidateItemView(int position, CountryCode item) {
            tvSection.setText(item.getSection());
            // Every row except a group's first has no section, so the header is hidden. This also
            // clears a header left on a recycled view.
            tvSection.setVisibility(TextUtil.isEmpty(item.getSection()) ? View.GONE : View.VISIBLE);
            tvName.setText(item.getName());
            // Leading zeros are stripped and "+" is prepended. For example, "0086" becomes "+86".
            tvCode.setText("+" + item.getCode().replaceFirst("^0+", ""));
        }
    }
}
