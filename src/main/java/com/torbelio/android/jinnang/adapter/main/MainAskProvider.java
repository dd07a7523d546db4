/*
 * Item provider that renders a question-and-answer entry as view type 37 inside a multi-type list.
 * It shows the title, the answer text, and an author line in two shades of grey. Up to two tag
 * chips are shown: the first tag name, and the first category name. The category name goes in the
 * first chip when there are no tags, and in the second chip otherwise.
 */
package com.torbelio.android.jinnang.adapter.main;

import android.graphics.Color;

import com.ixletro.ui.extension.adapter.BaseItemProvider;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.ixletro.utils.CollectionUtil;
import com.ixletro.utils.SpannableStringUtils;
import com.ixletro.utils.TextUtil;
import com.torbelio.android.jinnang.R;

class MainAskProvider extends BaseItemProvider<MainAskItem, BaseViewHolder> {
    @Override
    public int viewType() {
        return 37;
    }

    @Override
    public int layout() {
        return R.layout.item_main_post_ask;
    }

    @Override
    public void convert(BaseViewHolder holder, MainAskItem item, int position) {

        holder.setText(R.id.tvTitle, item.getTitle());

        // A missing answer shows empty text instead of leaving the previous row's content.
        holder.setText(R.id.tvContent, item.getAnswer() == null ? "" : item.getAnswer().getInfo());

        // The author line is empty when there is no answer or no author; otherwise an ARGB black
        // prefix at about 25% opacity is followed by the name at about 80%.
        holder.setText(R.id.answerAuthor, item.getAnswer() == null || TextUtil.isEmpty(item.getAnswer().getAuthor()) ? "" :
                new SpannableStringUtils.Builder().append("问答来自 ")
                        .setForegroundColor(Color.parseColor("#40000000"))
                        .append(item.getAnswer().getAuthor()).setForegroundColor(Color.parseColor("#CC000000")).create());


        // With tags, chip one shows the first tag's name; without, it is hidden until the category
        // check below may reuse it.
        if (CollectionUtil.isNotEmpty(item.getTags())) {
            holder.setVisible(R.id.tag1, true);
            holder.setText(R.id.tag1, item.getTags().get(0).getName());
        } else {
            holder.setVisible(R.id.tag1, false);
        }
        // Example: no tags and one category puts the category in chip one and hides chip two; tags
        // plus a category fill both; no categories hides chip two.
        if (CollectionUtil.isNotEmpty(item.getCategorys())) {
            if (CollectionUtil.isEmpty(item.getTags())) {
                holder.setVisible(R.id.tag1, true);
                holder.setText(R.id.tag1, item.getCategorys().get(0).getName());
                holder.setVisible(R.id.tag2, false);
            } else {
                holder.setVisible(R.id.tag2, true);
                holder.setText(R.id.tag2, item.getCategorys().get(0).getName());

            }
        } else {
            holder.setVisible(R.id.tag2, false);
        }
    }
}
