/*
 * Gives DiffUtil the rules for refreshing a list of tag groups. Entries match by tag id and count
 * as changed only when their select flag differs. That change is reported as a partial-update
 * payload, and a null list counts as empty.
 */
package com.torbelio.android.jinnang.adapter.main.providers.post;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.torbelio.android.jinnang.bean.post.TagGroup;

import java.util.List;

/**
 * 用于标签分组的刷新
 */

public class TagGroupDiffUtilCallBack extends DiffUtil.Callback {
    private List<TagGroup> mListOld;
    private List<TagGroup> mListNew;


    public TagGroupDiffUtilCallBack(List<TagGroup> mListOld, List<TagGroup> mListNew) {
        this.mListOld = mListOld;
        this.mListNew = mListNew;
    }

    @Override
    public int getOldListSize() {
        // With a size of 0 for a null list, DiffUtil never asks for an item from that list.
        if (mListOld == null)
            return 0;
        return mListOld.size();
    }

    @Override
    public int getNewListSize() {
        if (mListNew == null)
            return 0;
        return mListNew.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // TextUtils.equals is null-safe, so two groups whose ids are both null count as the same
        // item.
        return TextUtils.equals(mListOld.get(oldItemPosition).getTag_id(), mListNew.get(newItemPosition).getTag_id());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Only the select flag is compared, so a change to any other field of a group with the
        // same id starts no rebind.
        return mListOld.get(oldItemPosition).isSelect() == mListNew.get(newItemPosition).isSelect();
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {

        TagGroup oldPart = mListOld.get(oldItemPosition);
        TagGroup newPart = mListNew.get(newItemPosition);

        // DiffUtil asks for a payload only when ids match but contents differ, so here the bundle
        // gets the "select" key with the new flag. An empty bundle falls back to the default
        // payload.
        Bundle diffBundle = new Bundle();
        if (newPart.isSelect() != oldPart.isSelect()) {
            diffBundle.putBoolean("select", newPart.isSelect());
        }

        if (diffBundle.size() == 0)
            return super.getChangePayload(oldItemPosition, newItemPosition);
        return diffBundle;
    }
}
