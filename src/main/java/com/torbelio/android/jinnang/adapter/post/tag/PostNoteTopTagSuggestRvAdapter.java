package com.torbelio.android.jinnang.adapter.post.tag;

import com.ixletro.ui.extension.adapter.BaseRvAdapter;
import com.ixletro.ui.extension.adapter.BaseViewHolder;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.adapter.post.ISearchUgcAllType;
import com.torbelio.android.jinnang.bean.post.SearchUgcItem;

/**
 * The place suggestions above the note keyboard, one chip each: the lead "add a place" chip (type 5),
 * a loading chip (4), the suggested places (2) and "more" (3).
 */
public class PostNoteTopTagSuggestRvAdapter extends BaseRvAdapter<ISearchUgcAllType, BaseViewHolder> {

    public PostNoteTopTagSuggestRvAdapter() {
        super(R.layout.item_post_note_top_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, ISearchUgcAllType item) {
        String text;
        switch (item.getItemIType()) {
            case 2:
                text = ((SearchUgcItem) item).getName();
                break;
            case 3:
                text = "更多";
                break;
            case 4:
                text = "加载中…";
                break;
            default:
                text = "添加地点";
                break;
        }
        helper.setText(R.id.tvTag, text);
    }
}
