/*
 * Lists the readable pages of one catalog in a plain ListView and opens the reader on a tap.
 * initContentView keeps only the catalog's pages whose is_jnpage is 1 and stamps each with the
 * catalog id and the guide's name and id. It stores them in mPages beside a parallel list of names
 * for the adapter. The tap handler hands mPages and the tapped index to PageReaderDetailActivity,
 * so the reader steps through the same filtered pages.
 */
package com.torbelio.android.guide.online.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixletro.ui.fragment.BaseUiFragment;
import com.torbelio.android.guide.R;
import com.torbelio.android.guide.bean.dest.JnInfoJson;
import com.torbelio.android.guide.bean.online.PageDetail;
import com.torbelio.android.guide.bean.online.PageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A "cover-list" catalog: its readable pages (is_jnpage 1) by name; a tap opens the reader there,
 * with the catalog's pages in sequence.
 */
public class PageListFragment extends BaseUiFragment {

    /**
     * Same order and length as the names shown, so a list position is also an index here.
     */
    private List<PageInfo> mPages;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(new ListView(getActivity()));
    }

    @Override
    protected void initContentView() {
        // pageDetail is read without a null check, so newInstance must be given one.
        PageDetail pageDetail = getArguments().getParcelable("pageDetail");
        final JnInfoJson jnInfo = getArguments().getParcelable("jnInfo");
        mPages = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (pageDetail.getPagelist() != null) {
            for (PageInfo page : pageDetail.getPagelist()) {
                // Pages with any other is_jnpage value are skipped; a catalog with none of them
                // gives an empty list.
                if (page.getIs_jnpage() == 1) {
                    // Modifies the PageInfo objects taken from the arguments, so the reader
                    // receives pages that carry the catalog id and guide fields.
                    page.setCatalogId(pageDetail.getId());
                    if (jnInfo != null) {
                        page.setJn_name(jnInfo.getNameCn());
                        page.setJn_id(String.valueOf(jnInfo.getJnId()));
                    }
                    mPages.add(page);
                    names.add(page.getName());
                }
            }
        }
        ListView listView = (ListView) getContentView();
        listView.setBackgroundResource(R.color.white);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.qy_guide_item_tag_group, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PageInfo page = mPages.get(position);
            // position indexes mPages, so the reader opens on the tapped page and moves only
            // through the filtered pages; the cover is "" when no guide was given.
            PageReaderDetailActivity.startActivity(getActivity(), mPages, page, page.getJn_name(), page.getJn_enname(),
                    jnInfo == null ? "" : jnInfo.getCover260390(), page.getJn_id(), position, true);
        });
    }

    public static PageListFragment newInstance(FragmentActivity activity, List<PageDetail> allPage, PageDetail pageDetail,
                                               JnInfoJson jnInfo, boolean withCover) {
        final Bundle args = new Bundle();
        args.putParcelable("pageDetail", pageDetail);
        args.putParcelable("jnInfo", jnInfo);
        // The cast needs allPage to be an ArrayList or null; any other List type throws
        // ClassCastException here.
        args.putParcelableArrayList("allPage", (ArrayList<? extends Parcelable>) allPage);
        args.putBoolean("withCover", withCover);
        return (PageListFragment) Fragment.instantiate(activity, PageListFragment.class.getName(), args);
    }
}
