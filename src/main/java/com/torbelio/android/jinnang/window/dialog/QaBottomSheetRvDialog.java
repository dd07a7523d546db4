/*
 * Builds a bottom sheet from one inflated layout whose title, list and cancel views are looked up
 * once in the constructor. The list is a vertical RecyclerView fed by an adapter the dialog
 * creates and keeps for its whole life. Callers push strings through setData, which hands them to
 * that adapter and redraws the list, and can reach the same adapter through getAdapter.
 */
package com.torbelio.android.jinnang.window.dialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletro.ui.view.bottomsheet.JBottomSheetDialog;
import com.torbelio.android.jinnang.R;
import com.torbelio.android.jinnang.window.dialog.adapter.QaBottomSheetDialogRvAdapter;

import java.util.List;

/**
 * A sheet from the bottom with a title, a list of text choices and a cancel button that closes it.
 */
public class QaBottomSheetRvDialog extends JBottomSheetDialog {

    private final View mTvTitle;
    private final QaBottomSheetDialogRvAdapter mAdapter = new QaBottomSheetDialogRvAdapter();

    public QaBottomSheetRvDialog(Context context) {
        super(context);
        View content = inflateLayout(R.layout.dialog_qa_bottom_sheet_rv);
        setContentView(content);
        mTvTitle = content.findViewById(R.id.tvTitle);
        RecyclerView recyclerView = content.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(mAdapter);
        // Cancel only dismisses the sheet; no listener hears about it.
        content.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
    }

    public void setData(List<String> items) {
        mAdapter.setData(items);
        // The whole list is redrawn after each setData, since the adapter is not told which rows
        // changed.
        mAdapter.notifyDataSetChanged();
    }

    public void hideTitle() {
        // GONE removes the title's space as well; nothing in this class shows it again.
        mTvTitle.setVisibility(View.GONE);
    }

    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }
}
